/*
 * Runs the Yes choice after select-all. The background step sets isAllRepeat true and both photo
 * extras false, clears the four customization flags in the activity's editor, resets row "1" of
 * the theme database and then saves the editor. A wait dialog the user can't dismiss covers the
 * work, and onPostExecute closes it and broadcasts the intent.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import belnobex.AdPrefs;

@SuppressWarnings("deprecation")
class CheckedRepeatTask extends AsyncTask<Void, Void, Void> {
	final CheckedRepeatListener listener;
	ProgressDialog progressDialog;

	CheckedRepeatTask(CheckedRepeatListener listener) {
		this.listener = listener;
	}

	protected Void doInBackground(Void... params) {
		listener.intent.putExtra("isAllRepeat", true);
		listener.intent.putExtra("isPhotoSet", false);
		listener.intent.putExtra("isLandScapePhotoSet", false);
		listener.activity.editor.putBoolean("isPhotoSet", false);
		listener.activity.editor.putBoolean(
				"isLandScapePhotoSet", false);
		listener.activity.editor
				.putBoolean("ispotraitbgcolorchange", false);
		listener.activity.editor
				.putBoolean("islandscapebgcolorchange", false);
		// ThemesStartActivity.instance must already exist when this runs, and the call runs off
		// the UI thread.
		ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1,
				null, null, 0, 0, 0, 0);
		if (AdPrefs.sdkSupported) {
			listener.activity.editor.apply();
		} else {
			listener.activity.editor.commit();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		listener.activity.sendBroadcast(listener.intent);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(listener.activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("Please Wait");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
}
