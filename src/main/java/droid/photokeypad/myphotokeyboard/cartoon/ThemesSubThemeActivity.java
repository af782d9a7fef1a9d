/*
 * Lists the images of one asset folder and applies the user's choice to the keyboard. The choice
 * is saved in shared preferences, written to row "1" of the theme database held by
 * ThemesStartActivity.instance and broadcast as an OUT_KEYBOARD_THEME_CHANGED intent. A list tap
 * applies one theme, and the toggle applies the whole folder or, when switched off, the folder's
 * first theme. When a photo or background-color flag is saved, an alert hands the choice to a
 * listener/task pair from this package, which resets or keeps the flags off the UI thread with
 * this activity's editor. Otherwise a local AsyncTask resets them directly, and every such task
 * shows a wait dialog and broadcasts when done.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import belnobex.AdManager;
import belnobex.AdPrefs;
import belnobex.SubThemeAdapter;

@SuppressWarnings({"deprecation", "rawtypes", "unchecked"})
public class ThemesSubThemeActivity extends Activity implements
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

	// Built in onCreate with the asset URLs, the saved theme URL and the select-all flag; the
	// click handlers move its highlight through setSelectedItem and setShowAll.
	SubThemeAdapter adapter;
	ArrayList<String> themeList = new ArrayList<String>();
	String[] themeFiles;
	int[] textColors, swipeColors;
	ListView gridView;
	// In onCreate, editor is opened on AdPrefs.themePrefs and folderEditor on
	// AdPrefs.defaultPrefs; the listener tasks of this package flush editor from their background
	// thread.
	SharedPreferences.Editor editor, folderEditor;
	// Set only when keyboard_image.png exists in the app's files directory; otherwise it stays
	// null.
	String keyboardImagePath = null;
	private String themePrefsName = "THEME_PREFS";// name of mater apps
													// perference filr
	Context masterContext;
	ImageButton backButton;
	ToggleButton keyboardSettingToggle;
	// True only while onItemClick unchecks the toggle itself, so onCheckedChanged returns at once
	// instead of applying the folder's first theme over the tapped one.
	boolean suppressListener;
	// This app's own preferences, AdPrefs.prefsName, which hold ChatAd, ChatAdAds, TotalClick and
	// ClickCount.
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	AdManager adManager;
	// Null until the delayed show in onCreate creates it.
	PopupWindow popupWindow = null;

	// Returns the names of the entries directly under path in the APK assets; a folder that can't
	// be listed throws IOException.
	private String[] listAssets(String path) throws IOException {

		return getAssets().list(path);
	}

	// Reads ChatAd (default "blank") and calls prepareAFull for the first recognised value,
	// prepareAxFull for the second and both for the third; any other value, including the default,
	// does nothing.
	private void showAdForPrefs() {
		if (prefs.getString("ChatAd", "blank").equals("admob")) {

			adManager.prepareAFull(this, this);
		} else if (prefs.getString("ChatAd", "blank").equals("adx")) {
			adManager.prepareAxFull(this, this);
		} else if (prefs.getString("ChatAd", "blank").equals("ad-adx")) {
			adManager.prepareAFull(this, this);
			adManager.prepareAxFull(this, this);
		}
	}

	// Counts taps from zero and does the ad work before counting. With ClickCount 2 and stored
	// TotalClick 0, 1, 2, 3, the checks 0%2, 1%2, 2%2 and 3%2 fire on the first and third calls.
	// With no stored count, the first call always takes the ad path. Only the item-tap tasks call
	// this, from onPostExecute on the UI thread.
	final void trackClickAndMaybeAd() {
		if (prefs.getInt("TotalClick", 0) % prefs.getInt("ClickCount", 2) == 0) {
			showAdForPrefs();
			updateAdVisibility();
		}
		prefsEditor.putInt("TotalClick", prefs.getInt("TotalClick", 0) + 1);
		prefsEditor.commit();
		prefsEditor.apply();
	}
	
	// Builds the popup, wires its close button and shows it below the select-all toggle. It is
	// dismissed by that button, by back, or by the 10-second timer set in onCreate.
	private void showPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.sspopupwindowscreen, null);

		popupWindow = new PopupWindow(v, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		// Not focusable after all, so key presses, back included, reach the activity, where
		// onBackPressed can close the popup.
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
		final ImageButton cancel = v
				.findViewById(R.id.imageButton1);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(keyboardSettingToggle);
	}

	// Starts the delayed ad matching ChatAd, and unrecognised values start nothing. For the
	// combined value, ChatAdAds (default true) decides and is then flipped and saved: true starts
	// startDelayedA and stores false, so the next call takes startDelayedAx.
	public void updateAdVisibility() {
		if (prefs.getString("ChatAd", "blank").equals("admob")) {
			adManager.startDelayedA();
		} else if (prefs.getString("ChatAd", "blank").equals("adx")) {
			adManager.startDelayedAx();
		} else if (prefs.getString("ChatAd", "blank").equals("ad-adx")) {
			// alternate between both ad networks on each call
			if (prefs.getBoolean("ChatAdAds", true)) {
				adManager.startDelayedA();
				prefsEditor.putBoolean("ChatAdAds", false);
			} else {
				adManager.startDelayedAx();
				prefsEditor.putBoolean("ChatAdAds", true);
			}
			prefsEditor.commit();
			prefsEditor.apply();
		}
	}
	@Override
	public void onBackPressed() {
		// Null when the delayed show has not run yet or threw before assigning the window.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onBackPressed();
	}
	// Must run before any click handler, because it fills the preferences, editors, color arrays,
	// theme list and adapter those handlers use. Requires ThemesMainActivity.instance to be set
	// and a folderName extra in the launching intent; the popup is scheduled for 100 ms after
	// creation.
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ssactivity_sub_theme);
		AdPrefs.masterPackage = getResources().getString(
				R.string.master_app_package);

		try {
			// createPackageContext throws NameNotFoundException when the package isn't installed;
			// the catch only logs, so masterContext stays null.
			masterContext = ThemesMainActivity.instance.createPackageContext(
					AdPrefs.masterPackage, 0);
		} catch (PackageManager.NameNotFoundException e2) {

			e2.printStackTrace();
		}

		prefs = getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		adManager = new AdManager(getApplicationContext());
		// Without the master app there is no context to read; the default preferences below serve.
		if (masterContext != null) {
			AdPrefs.themePrefs = masterContext.getSharedPreferences(
					themePrefsName, Context.MODE_PRIVATE);
		}
		AdPrefs.themePrefs = AdPrefs.defaultPrefs;

		textColors = getResources().getIntArray(R.array.text_color_array);

		swipeColors = getResources().getIntArray(R.array.swipe_color_array);

		backButton = findViewById(R.id.BackButton);
		keyboardSettingToggle = findViewById(R.id.btnkeyboardSetting);

		// Opened after AdPrefs.themePrefs is assigned above, so it edits whatever object that
		// assignment left in place.
		editor = AdPrefs.themePrefs.edit();
		folderEditor = AdPrefs.defaultPrefs.edit();
		// Folder saved by the last apply (default staticTheme), compared below with this folder.
		String firstFolderName = AdPrefs.themePrefs.getString("folderName",
				"staticTheme");

		// A missing folderName extra leaves this null, and the equals call below then throws
		// NullPointerException.
		AdPrefs.folderName = getIntent().getStringExtra("folderName");
		String myPackage = getPackageName();
		String tempFolderName;
		// The themes folder is stored under this app's package name, as the click handlers save
		// it, while any other folder keeps its own name; so the extra themes gives a
		// tempFolderName equal to getPackageName().
		if (AdPrefs.folderName.equals("themes")) {
			tempFolderName = myPackage;
		} else {
			tempFolderName = getIntent().getStringExtra("folderName");
		}
		// A carried-over select-all survives only when the saved folder matches this one; opening
		// another folder clears it.
		if (AdPrefs.selectAllChecked) {
			if (tempFolderName.equals(firstFolderName)) {
			} else {
				AdPrefs.selectAllChecked = false;
			}

		}

		// Set before the listener is attached, so restoring the state doesn't run onCheckedChanged
		// and rebroadcast.
		keyboardSettingToggle.setChecked(AdPrefs.selectAllChecked);

		keyboardSettingToggle.setOnCheckedChangeListener(this);

		try {
			themeFiles = listAssets(AdPrefs.folderName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		for (int i = 0; i < themeFiles.length; i++) {
			themeList.add("file:///android_asset/" + AdPrefs.folderName + "/"
					+ themeFiles[i]);
		}

		gridView = findViewById(R.id.gridView1);

		// Stored without the asset prefix, so the prefix is added back before the adapter compares
		// it with list entries.
		String tempSelectedTheme = AdPrefs.themePrefs.getString(
				"selectedTheme", "");
		adapter = new SubThemeAdapter(ThemesSubThemeActivity.this, themeList,
				"file:///android_asset/" + tempSelectedTheme,
				AdPrefs.selectAllChecked);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// Only when keyboard_image.png exists is its path kept and the file decoded as ARGB_8888.
		File photo = new File(getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");
		if (!photo.exists()) {

		} else {
			keyboardImagePath = getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png";
			Bitmap bmp = null;
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bmp = BitmapFactory.decodeFile(keyboardImagePath, opts);
		}
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		// Shows the popup 100 ms after creation and records "popupflg". The flag is written even
		// when showing the popup throws.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				try {
					showPopupWindow();

				} catch (Exception e) {
				}

				folderEditor.putBoolean("popupflg", true);
				folderEditor.commit();

			}
		}, 100);
		// The empty catch absorbs the exception when popupWindow was never assigned.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				try {
					popupWindow.dismiss();

				} catch (Exception e) {
				}

			}
		}, 10000);

	}

	@Override
	protected void onDestroy() {
		System.gc();

		super.onDestroy();
	}

	// Applies the tapped theme alone. It clears select-all, saves the theme and this package as
	// folder, writes both to row "1", then resets or keeps customizations through a dialog or
	// directly, and that path ends by broadcasting the intent.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		suppressListener = true;
		keyboardSettingToggle.setChecked(false);
		suppressListener = false;
		AdPrefs.selectAllChecked = false;
		adapter.setSelectedItem(themeList.get(position));
		final Intent intent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
		intent.putExtra("isOnline", true);
		intent.putExtra("position", position);
		// textColors and swipeColors need an entry for every asset file, or a later position
		// throws ArrayIndexOutOfBoundsException.
		intent.putExtra("textColorCode", textColors[position]);
		intent.putExtra("swipeColorCode", swipeColors[position]);
		intent.putExtra("selectedTheme", themeList.get(position).replace(
				"file:///android_asset/", ""));
		intent.putExtra("folderName", getPackageName());
		intent.putExtra("folderPosition", 0);
		AdPrefs.selectedTheme = themeList.get(position).replace(
				"file:///android_asset/", "");
		editor.putString("selectedTheme", AdPrefs.selectedTheme);
		editor.putString("folderName", "" + getPackageName());
		folderEditor.putString("folderName", "" + getPackageName());
		folderEditor.putBoolean("staticTheme", false);
		AdPrefs.currentFolder = "" + getPackageName();
		// commit writes synchronously, so the choice is saved before the dialog or task starts.
		editor.commit();
		folderEditor.commit();
		ThemesStartActivity.instance.themeDb.updateTheme("1", 0, 0, themeList.get(
				position).replace("file:///android_asset/", ""), ""
				+ getPackageName(), -1, -1, -1, -1);

		// With any of the four customization flags set, ItemResetListener (Yes) clears them and
		// ItemKeepListener (No) keeps them; both broadcast the same intent.
		if (AdPrefs.themePrefs.getBoolean("isPhotoSet", false)
				|| AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false)
				|| AdPrefs.themePrefs.getBoolean("ispotraitbgcolorchange",
						false)
				|| AdPrefs.themePrefs.getBoolean("islandscapebgcolorchange",
						false)) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			// Not cancellable, so the dialog only ends through one of its two buttons.
			dialog.setCancelable(false);
			dialog.setMessage(R.string.Alert_string)
					.setPositiveButton("Yes",

							new ItemResetListener(this, intent))

					.setNegativeButton("No",

							new ItemKeepListener(this, intent
							)).show();
		} else {
			// Does the same reset as ItemResetTask, ad tracking included, but captures editor and
			// intent from this method instead of going through a listener.
			class ItemApplyTask extends AsyncTask<Void, Void, Void> {
				ProgressDialog progressDialog;

				protected Void doInBackground(Void... params) {
					editor.putBoolean("isPhotoSet", false);
					editor.putBoolean("isLandScapePhotoSet", false);
					editor.putBoolean("ispotraitbgcolorchange", false);
					editor.putBoolean("islandscapebgcolorchange", false);
					ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null,
							null, 0, 0, 0, 0);
					intent.putExtra("photochange", true);
					intent.putExtra("isPhotoSet", false);
					intent.putExtra("isLandScapePhotoSet", false);
					if (AdPrefs.sdkSupported) {
						editor.apply();
					} else {
						editor.commit();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					progressDialog.dismiss();
					sendBroadcast(intent);
					trackClickAndMaybeAd();

				}

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					progressDialog = new ProgressDialog(
							ThemesSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
					progressDialog.setMessage("Please Wait");
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				}
			}
			// sdkSupported picks the thread pool, so this task can run alongside other tasks, or
			// else the default serial execute.
			if (AdPrefs.sdkSupported) {
				new ItemApplyTask().executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			} else {
				new ItemApplyTask().execute((Void[]) null);
			}

		}

	}

	// Checking applies the whole folder with isSelectAll, and unchecking reverts to the first
	// asset. Each branch then resets or keeps customizations as onItemClick does, but without ad
	// tracking. Every call that isn't suppressed ends with the shared folder save below.
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (suppressListener) {
			return;
		}
		if (isChecked) {
			AdPrefs.selectAllChecked = true;
			adapter.setShowAll(true);

			final Intent intent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
			// For select-all, the intent's selectedTheme is the package name, while the stored
			// selectedTheme becomes the first asset path.
			intent.putExtra("selectedTheme", getPackageName());
			intent.putExtra("folderName", getPackageName());
			intent.putExtra("isSelectAll", true);
			intent.putExtra("isOnline", true);
			intent.putExtra("folderPosition", 0);
			intent.putExtra("totalOnlineThemes", themeList.size());
			// get(0) needs at least one asset in the folder; an empty folder throws
			// IndexOutOfBoundsException here and in the unchecked branch.
			AdPrefs.selectedTheme = themeList.get(0).replace(
					"file:///android_asset/", "");
			editor.putString("folderName", getPackageName());
			editor.putString("selectedTheme", AdPrefs.selectedTheme);
			editor.commit();

			ThemesStartActivity.instance.themeDb.updateTheme("1", 1, -1, getPackageName(),
					getPackageName(), -1, -1, -1, -1);
			if (AdPrefs.themePrefs.getBoolean("isPhotoSet", false)
					|| AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet",
							false)
					|| AdPrefs.themePrefs.getBoolean("ispotraitbgcolorchange",
							false)
					|| AdPrefs.themePrefs.getBoolean("islandscapebgcolorchange",
							false)) {
				// Yes goes to CheckedRepeatListener, which clears the flags and sets isAllRepeat
				// true; No goes to CheckedNoRepeatListener, which keeps them.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setCancelable(false);
				dialog.setMessage(R.string.Alert_string)
						.setPositiveButton("Yes",

								new CheckedRepeatListener(this, intent
								))

						.setNegativeButton("No",

								new CheckedNoRepeatListener(this, intent
								)).show();
			} else {
				// Does the same work as CheckedRepeatTask, run directly because there is nothing
				// to ask about.
				class CheckedApplyTask extends AsyncTask<Void, Void, Void> {
					ProgressDialog progressDialog;

					protected Void doInBackground(Void... params) {
						editor.putBoolean("isPhotoSet", false);
						editor.putBoolean("isLandScapePhotoSet", false);
						editor.putBoolean("ispotraitbgcolorchange", false);
						editor.putBoolean("islandscapebgcolorchange", false);

						ThemesStartActivity.instance.themeDb
								.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
						intent.putExtra("isPhotoSet", false);
						intent.putExtra("isLandScapePhotoSet", false);
						intent.putExtra("isAllRepeat", true);
						if (AdPrefs.sdkSupported) {
							editor.apply();
						} else {
							editor.commit();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						progressDialog.dismiss();
						sendBroadcast(intent);


					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressDialog = new ProgressDialog(
								ThemesSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
						progressDialog.setMessage("Please Wait");
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}
				}
				if (AdPrefs.sdkSupported) {
					new CheckedApplyTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				} else {
					new CheckedApplyTask().execute((Void[]) null);
				}

			}

		} else {
			AdPrefs.selectAllChecked = false;
			// Moves the highlight back to the first asset, whose colors below are textColors[0]
			// and swipeColors[0].
			adapter.setSelectedItem(themeList.get(0));

			final Intent intent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
			intent.putExtra("isOnline", true);
			intent.putExtra("position", 0);
			intent.putExtra("textColorCode", textColors[0]);
			intent.putExtra("swipeColorCode", swipeColors[0]);
			intent.putExtra("selectedTheme", themeList.get(0).replace(
					"file:///android_asset/", ""));
			intent.putExtra("folderName", getPackageName());
			intent.putExtra("folderPosition", 0);
			AdPrefs.selectedTheme = themeList.get(0).replace(
					"file:///android_asset/", "");
			editor.putString("selectedTheme", AdPrefs.selectedTheme);
			editor.commit();

			ThemesStartActivity.instance.themeDb.updateTheme("1", 0, -1, themeList.get(0)
					.replace("file:///android_asset/", ""), getPackageName(),
					-1, -1, -1, -1);
			if (AdPrefs.themePrefs.getBoolean("isPhotoSet", false)
					|| AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet",
							false)
					|| AdPrefs.themePrefs.getBoolean("ispotraitbgcolorchange",
							false)
					|| AdPrefs.themePrefs.getBoolean("islandscapebgcolorchange",
							false)) {
				// Yes goes to CheckedResetListener, which clears the flags and sets photochange
				// true; No goes to UncheckedKeepListener, which keeps them.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setCancelable(false);
				dialog.setMessage(R.string.Alert_string)
						.setPositiveButton("Yes",

								new CheckedResetListener(this, intent
								))

						.setNegativeButton("No",

								new UncheckedKeepListener(this, intent
								)).show();
			} else {
				// Does the same work as CheckedResetTask, run directly because no flag is set.
				class UncheckedApplyTask extends AsyncTask<Void, Void, Void> {
					ProgressDialog progressDialog;

					protected Void doInBackground(Void... params) {
						intent.putExtra("isPhotoSet", false);
						intent.putExtra("isLandScapePhotoSet", false);
						editor.putBoolean("isPhotoSet", false);
						editor.putBoolean("isLandScapePhotoSet", false);
						editor.putBoolean("ispotraitbgcolorchange", false);
						editor.putBoolean("islandscapebgcolorchange", false);
						ThemesStartActivity.instance.themeDb
								.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
						intent.putExtra("photochange", true);
						if (AdPrefs.sdkSupported) {
							editor.apply();
						} else {
							editor.commit();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);
						progressDialog.dismiss();
						sendBroadcast(intent);


					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressDialog = new ProgressDialog(
								ThemesSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
						progressDialog.setMessage("Please Wait");
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					}
				}
				if (AdPrefs.sdkSupported) {
					new UncheckedApplyTask().executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				} else {
					new UncheckedApplyTask().execute((Void[]) null);
				}

			}

		}
		// Runs for both states right after the dialog or task is started, not after it finishes:
		// this package becomes the saved folder and row "1" is updated once more.
		folderEditor.putBoolean("staticTheme", false);
		folderEditor.putString("folderName", "" + getPackageName());
		folderEditor.commit();
		ThemesStartActivity.instance.themeDb.updateTheme("1", -1, 0, null, null, -1, -1,
				-1, -1);
		AdPrefs.currentFolder = "" + getPackageName();
		if (AdPrefs.sdkSupported) {
			editor.apply();
		} else {
			editor.commit();
		}

	}

}
