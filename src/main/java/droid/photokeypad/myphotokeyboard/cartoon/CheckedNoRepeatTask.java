/*
 * Runs the No choice after select-all. The background step copies the saved isPhotoSet and
 * isLandScapePhotoSet flags into the shared intent, sets isAllRepeat false and flushes the
 * activity's editor without clearing anything. onPreExecute shows a wait dialog the user can't
 * dismiss. After the background step, onPostExecute closes that dialog and broadcasts the intent.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import belnobex.AdPrefs;

@SuppressWarnings("deprecation")
class CheckedNoRepeatTask extends AsyncTask<Void, Void, Void> {
	final CheckedNoRepeatListener listener;
	ProgressDialog progressDialog;

	CheckedNoRepeatTask(CheckedNoRepeatListener listener) {
		this.listener = listener;
	}

	protected Void doInBackground(Void... params) {
		listener.intent.putExtra("isAllRepeat", false);
		listener.intent.putExtra("isPhotoSet",
				AdPrefs.themePrefs.getBoolean(
						"isPhotoSet", false));
		listener.intent.putExtra("isLandScapePhotoSet",
				AdPrefs.themePrefs.getBoolean(
						"isLandScapePhotoSet", false));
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
		// Set in onPreExecute, which AsyncTask runs before doInBackground, so it is not null here.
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
