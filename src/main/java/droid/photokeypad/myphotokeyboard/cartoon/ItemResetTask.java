/*
 * Runs the Yes choice after a theme tap. The background step sets photochange true and both photo
 * extras false, clears the four customization flags, saves the activity's editor and only then
 * resets row "1" of the theme database. A wait dialog the user can't dismiss covers the work, and
 * onPostExecute closes it, broadcasts the intent and calls trackClickAndMaybeAd.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import belnobex.AdPrefs;

@SuppressWarnings("deprecation")
class ItemResetTask extends AsyncTask<Void, Void, Void> {
	final ItemResetListener listener;
	ProgressDialog progressDialog;

	ItemResetTask(ItemResetListener listener) {
		this.listener = listener;
	}

	protected Void doInBackground(Void... params) {
		listener.intent.putExtra("photochange", true);
		listener.intent.putExtra("isPhotoSet", false);
		listener.intent.putExtra("isLandScapePhotoSet", false);
		listener.activity.editor.putBoolean("isPhotoSet", false);
		listener.activity.editor.putBoolean(
				"isLandScapePhotoSet", false);
		listener.activity.editor
				.putBoolean("ispotraitbgcolorchange", false);
		listener.activity.editor
				.putBoolean("islandscapebgcolorchange", false);
		if (AdPrefs.sdkSupported) {
			listener.activity.editor.apply();
		} else {
			listener.activity.editor.commit();
		}
		// Needs ThemesStartActivity.instance to be set, and runs on the background thread after
		// the editor save.
		ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1,
				null, null, 0, 0, 0, 0);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		progressDialog.dismiss();
		listener.activity.sendBroadcast(listener.intent);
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
