/*
 * Runs the No choice after select-all is switched off. The background step copies the saved
 * isPhotoSet and isLandScapePhotoSet flags into the intent with photochange false and saves the
 * activity's editor, clearing nothing. A wait dialog the user can't dismiss covers the work, and
 * onPostExecute closes it and broadcasts the intent without counting the click.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import belnobex.AdPrefs;

@SuppressWarnings("deprecation")
class UncheckedKeepTask extends AsyncTask<Void, Void, Void> {
	final UncheckedKeepListener listener;
	ProgressDialog progressDialog;

	UncheckedKeepTask(UncheckedKeepListener listener) {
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
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		// The broadcast always follows the background step, so the extras set there are already in
		// the intent.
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
