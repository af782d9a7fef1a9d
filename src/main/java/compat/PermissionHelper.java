package compat;

import android.app.Activity;

/**
 * Asks through the activity itself, so its onRequestPermissionsResult gets the answer.
 */
public class PermissionHelper {
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
