/*
 * Handles the Yes button of the reset question shown after a single theme is tapped while a photo
 * or color customization is saved. It starts an ItemResetTask that reads this listener's activity
 * and intent.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import belnobex.AdPrefs;

@SuppressWarnings("deprecation")

class ItemResetListener implements DialogInterface.OnClickListener {
	final ThemesSubThemeActivity activity;
	final Intent intent;

	ItemResetListener(ThemesSubThemeActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	/**
	 * Ignores which button fired. sdkSupported chooses parallel or serial execution.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (AdPrefs.sdkSupported) {
			new ItemResetTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
		} else {
			new ItemResetTask(this).execute((Void[]) null);
		}
	}
}
