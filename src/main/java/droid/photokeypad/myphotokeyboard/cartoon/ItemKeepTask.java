/*
 * Runs the No choice after a theme tap. The background step copies the saved isPhotoSet and
 * isLandScapePhotoSet flags into the intent with photochange false and saves the activity's
 * editor, leaving the flags untouched. After closing the wait dialog and broadcasting the intent,
 * onPostExecute also calls trackClickAndMaybeAd, which the select-all tasks don't.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import belnobex.AdPrefs;

@SuppressWarnings("deprecation")
class ItemKeepTask extends AsyncTask<Void, Void, Void> {
	final ItemKeepListener listener;
	ProgressDialog progressDialog;

	ItemKeepTask(ItemKeepListener listener) {
		this.listener = listener;
	}

	protected Void doInBackground(Void... params) {
		listener.intent.putExtra("isPhotoSet",
				AdPrefs.themePrefs.getBoolean(
						"isPhotoSet", false));
		listener.intent.putExtra("isLandScapePhotoSet",
				AdPrefs.themePrefs.getBoolean(
						"isLandScapePhotoSet", false));
		listener.intent.putExtra("photochange", false);
		if (AdPrefs.sdkSupported) {
			listener.activity.editor.apply();
		} else {
			listener.activity.editor.commit();
		}
		listener.activity.editor.commit();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		listener.activity.sendBroadcast(listener.intent);
		// Counts this tap on the UI thread and may prepare an ad.
		listener.activity.trackClickAndMaybeAd();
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
