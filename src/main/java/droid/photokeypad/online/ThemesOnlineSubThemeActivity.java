/*
 * Shows the themes of one folder as a list and applies either the tapped theme or, through the
 * select-all toggle, the whole folder to the keyboard. onCreate picks the source from the isStatic
 * and isMaster extras: the staticTheme and background asset folders of the master package, a named
 * asset folder of the master package, or the "themes" assets of the installed package named by
 * folderName. A tap or toggle change writes the choice into AdPrefs.themePrefs,
 * AdPrefs.defaultPrefs, static AdPrefs fields and the theme database, then runs an AsyncTask
 * behind a progress dialog that saves the rest and sends an OUT_KEYBOARD_THEME_CHANGED broadcast
 * from onPostExecute. When a photo or background-colour flag is set, a dialog may first ask
 * whether to clear those flags, depending on the path and on static mode. Only item taps also
 * advance an interstitial-ad click counter.
 */
package droid.photokeypad.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ToggleButton;

import droid.photokeypad.myphotokeyboard.cartoon.R;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesMainActivity;
import droid.photokeypad.myphotokeyboard.cartoon.ThemesStartActivity;

import belnobex.AdManager;
import belnobex.AdPrefs;
import belnobex.AppInfo;

import app.themes.ThemeListAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The activity is its own listener for both the list (item taps) and the select-all toggle. The
 * two handlers share one pattern: record the choice synchronously on the main thread, build an
 * OUT_KEYBOARD_THEME_CHANGED intent, and let an AsyncTask add the photo-related extras and
 * broadcast the intent once its background work is done.
 */
public class ThemesOnlineSubThemeActivity extends Activity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Read once in onCreate from the isPhotoSet key of AdPrefs.themePrefs; the same value is also
     * copied into AdPrefs.photoSetOnStart at that moment.
     */
    boolean photoSet;
    /**
     * Built in onCreate from themeItems; the handlers call setSelectedKey or setSelectionActive on
     * it so the highlighted row follows the saved choice.
     */
    ThemeListAdapter themeAdapter;
    /**
     * One AppInfo per listed asset, in the order the asset listing returned them, so a list
     * position indexes straight into it. Each title is an asset path such as "2abc/x.png" or
     * "themes/x.png". The toggle handler reads get(0), so it needs at least one entry.
     */
    ArrayList<AppInfo> themeItems = new ArrayList<>();
    /**
     * The list bound to themeItems through themeAdapter; this activity handles its item taps.
     */
    ListView gridView;
    ImageButton backButton;
    /**
     * The select-all toggle; it is also the anchor below which showPopup places its popup.
     */
    ToggleButton settingToggle;
    /**
     * True only when the stored isSelectedAll flag is set and the stored folderName equals this
     * screen's folder; decided once in onCreate.
     */
    boolean selectedAll;
    /**
     * The preference file named by AdPrefs.prefsName; it holds the ad settings ShowChatAds,
     * ClickCount, TotalClick and ShowChatAdsAds.
     */
    SharedPreferences appSharedPrefs;
    SharedPreferences.Editor appPrefsEditor;
    /**
     * Editor of AdPrefs.themePrefs, shared by every handler and background task here. A put in
     * one step is written by whichever commit or apply comes next, so puts made before a commit
     * are saved together with it.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Editor of AdPrefs.defaultPrefs; the handlers put folderName and staticTheme into it, and the
     * delayed popup runnable puts popupflg.
     */
    SharedPreferences.Editor settingPrefsEditor;
    /**
     * Raw asset listings. In static mode backgroundNames is indexed with the same index as
     * themeNames, so the background folder must list at least as many entries as the theme folder.
     */
    String[] themeNames, backgroundNames;
    AdManager am;
    /**
     * Starts as the master package name; in the non-master online case onCreate replaces it with
     * folderName before listPackageAssets reads it. The adapter receives the final value.
     */
    String packageName;
    /**
     * From the isMaster extra, default false. In onCreate static mode is checked first, so
     * masterMode only chooses the source when isStatic is false.
     */
    boolean masterMode;
    boolean staticMode;
    /**
     * From the folderName extra. In online (non-master) mode it is the package name whose
     * resources and assets are read; in static mode onCreate overwrites it with "staticTheme".
     */
    String folderName;
    /**
     * Set only when keyboard_image.png exists in the master package's files directory; otherwise
     * it stays null.
     */
    String imagePath = null;
    /**
     * Null until showPopup runs; both the back handler and the delayed dismiss runnable may find
     * it null.
     */
    PopupWindow popupWindow = null;

    /**
     * Lists the entries under packageDir in the assets of the package named by the packageName
     * field, so that field must be set first. Returns null when the package is not installed; an
     * IOException from the listing goes to the caller.
     */
    private String[] listPackageAssets(String packageDir) throws IOException {
        PackageManager manager = this.getPackageManager();
        Resources resource = null;
        try {
            resource = manager.getResourcesForApplication(packageName);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        AssetManager assetManager = resource.getAssets();
        return assetManager.list(packageDir);
    }

    /**
     * Lists the entries under packageDir in the assets of the master package, using the package
     * manager of ThemesMainActivity.instance, so that static instance must already be set. Returns
     * null when the package is missing or the listing throws IOException.
     */
    private String[] listMasterAssets(String packageDir) {
        AssetManager assetManager = null;
        Resources resources = null;
        PackageManager pmanager = ThemesMainActivity.instance.getPackageManager();
        try {
            resources = pmanager.getResourcesForApplication(getResources().getString(R.string.master_app_package));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        assetManager = resources.getAssets();
        try {
            return assetManager.list(packageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the extras and stored selection, restores the toggle, fills themeItems from the chosen
     * asset source, binds the adapter and schedules the hint popup. Everything after the editors
     * are created sits inside one try block, so any failure while building the list ends in the
     * toast and leaves the screen without an adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.ssactivity_sub_theme);
        appSharedPrefs = getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
        appPrefsEditor = appSharedPrefs.edit();
        am = new AdManager(getApplicationContext());
        // Default source package; the online branch replaces it with folderName.
        packageName = getResources().getString(R.string.master_app_package);
        masterMode = getIntent().getBooleanExtra("isMaster", false);
        staticMode = getIntent().getBooleanExtra("isStatic", false);
        folderName = getIntent().getStringExtra("folderName");
        backButton = findViewById(R.id.BackButton);
        settingToggle = findViewById(R.id.btnkeyboardSetting);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Editors are created once and reused by every handler and task, so puts made in one
        // handler stay pending until the next commit or apply on the same editor.
        prefsEditor = AdPrefs.themePrefs.edit();
        settingPrefsEditor = AdPrefs.defaultPrefs.edit();
        selectedAll = AdPrefs.themePrefs.getBoolean("isSelectedAll", false);
        // Falls back to "staticTheme" when no folder was ever stored; used only to decide whether
        // the saved select-all state belongs to this folder.
        String currentSelectedFolderName = AdPrefs.themePrefs.getString("folderName", "staticTheme");
        // Assigns the stored isPhotoSet flag to both the field and AdPrefs.photoSetOnStart in one
        // step.
        AdPrefs.photoSetOnStart = photoSet = AdPrefs.themePrefs.getBoolean("isPhotoSet", false);
        Context themeContext = null;
        try {
            try {
                // If the master package is missing, themeContext stays null and the getFilesDir
                // call below throws a NullPointerException, which the outer catch turns into the
                // toast.
                themeContext = createPackageContext(AdPrefs.masterPackage, Context.CONTEXT_RESTRICTED);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            File imageFile = new File(themeContext.getFilesDir().getAbsolutePath() + "/keyboard_image.png");

            // "Select all" only stays on when this screen shows the folder that was selected
            if (!selectedAll || !folderName.equals(currentSelectedFolderName)) {
                selectedAll = false;
            }
            // The state is restored before the listener is registered, so setting it here does not
            // call onCheckedChanged and sends no broadcast.
            settingToggle.setChecked(selectedAll);
            settingToggle.setOnCheckedChangeListener(this);
            // Static mode wins over masterMode; only when isStatic is false does isMaster choose
            // between the master folder and the online package.
            if (!staticMode) {
                if (masterMode) {
                    // A null listing (package missing or listing failed) throws at the length
                    // check and ends in the outer catch and its toast.
                    themeNames = listMasterAssets(folderName);
                    for (int i = 0; i < themeNames.length; i++) {
                        AppInfo menuItemData = new AppInfo();
                        // The title is "folder/asset", e.g. folder "2abc" and asset "x.png" give
                        // "2abc/x.png". The handlers later cut the folder back out at the last
                        // slash and parse its first character as the folder position, so here
                        // folder names need a leading digit.
                        menuItemData.title = "" + folderName + "/" + themeNames[i];
                        themeItems.add(menuItemData);
                    }
                } else {
                    // In online mode the folder extra is a package name, and listPackageAssets
                    // reads the packageName field, so it must be replaced before the call.
                    packageName = folderName;
                    try {
                        // An IOException is only printed, leaving themeNames null so the loop
                        // below throws and ends in the outer catch.
                        themeNames = listPackageAssets("themes");
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    for (int i = 0; i < themeNames.length; i++) {
                        AppInfo menuItemData = new AppInfo();
                        // Online titles start with "themes/"; the handlers use folderName rather
                        // than the title to name the folder in this mode.
                        menuItemData.title = "themes/" + themeNames[i];
                        themeItems.add(menuItemData);
                    }
                }
            } else {
                // Static mode ignores the folderName extra; its titles become "staticTheme/asset".
                folderName = "staticTheme";
                themeNames = listMasterAssets(folderName);
                backgroundNames = listMasterAssets("background");
                for (int i = 0; i < themeNames.length; i++) {
                    AppInfo menuItemData = new AppInfo();
                    menuItemData.title = "" + folderName + "/" + themeNames[i];
                    if (!photoSet) {
                        // Pairs the i-th theme asset with the i-th background asset by index; the
                        // adapter receives that path as the item's url.
                        menuItemData.url = "background/" + backgroundNames[i];
                    } else {
                        menuItemData.url = "background/" + backgroundNames[i];
                    }
                    themeItems.add(menuItemData);
                }
            }
            gridView = findViewById(R.id.gridView1);
            // The stored key, or an empty string when none is saved, is handed to the adapter to
            // mark the current theme.
            String selectedTheme = AdPrefs.themePrefs.getString("selectedTheme", "");
            // The adapter gets the source package and static flag so it can load the previews from
            // the right place.
            themeAdapter = new ThemeListAdapter(this, themeItems, selectedTheme, selectedAll, packageName, staticMode);
            gridView.setAdapter(themeAdapter);
            gridView.setOnItemClickListener(this);
            if (imageFile.exists()) {
                imagePath = themeContext.getFilesDir().getAbsolutePath() + "/keyboard_image.png";
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                BitmapFactory.decodeFile(imagePath, bmOptions);
            }
            // The popup is posted 100 ms later instead of being shown directly in onCreate, so it
            // runs after the layout is attached. Any exception from showPopup is swallowed, and
            // popupflg is written as true whether or not the popup appeared.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        showPopup();
                    } catch (Exception e) {
                    }
                    settingPrefsEditor.putBoolean("popupflg", true);
                    settingPrefsEditor.commit();
                }
            }, 100);
            // Dismisses the popup after 10000 ms, i.e. 10 seconds; the swallowed exception covers
            // a popupWindow that is still null because showPopup failed.
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 10000);
        } catch (Exception ex) {
            // Reached by any exception in the setup above, such as a missing master package or a
            // null asset listing.
            Toast.makeText(getApplicationContext(), "Please Open Main App at least One Time!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the hint popup, which is anchored to this activity's toggle, before the activity
     * itself finishes.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onBackPressed();
    }

    /**
     * The stored ShowChatAds value picks the network: "admob" calls prepareAFull, "adx" calls
     * prepareAxFull, "ad-adx" calls both; any other value, including the default "blank", prepares
     * nothing.
     */
    private void showInterstitialAd() {
        if (appSharedPrefs.getString("ShowChatAds", "blank").equals("admob")) {
            am.prepareAFull(this, this);
        } else if (appSharedPrefs.getString("ShowChatAds", "blank").equals("adx")) {
            am.prepareAxFull(this, this);
        } else if (appSharedPrefs.getString("ShowChatAds", "blank").equals("ad-adx")) {
            am.prepareAFull(this, this);
            am.prepareAxFull(this, this);
        }
    }

    /**
     * Uses the stored TotalClick value before incrementing it. With the default ClickCount of 2,
     * clicks with counts 0, 2, 4 show an ad and counts 1, 3 do not, so the first counted click
     * already shows one. A stored ClickCount of 0 makes the modulo throw ArithmeticException.
     */
    final void countClickAndShowAd() {
        if (appSharedPrefs.getInt("TotalClick", 0) % appSharedPrefs.getInt("ClickCount", 2) == 0) {
            showInterstitialAd();
            refreshAds();
        }
        // The increment is written after the check, so the next call sees the count one higher.
        appPrefsEditor.putInt("TotalClick", appSharedPrefs.getInt("TotalClick", 0) + 1);
        appPrefsEditor.commit();
        appPrefsEditor.apply();
    }

    /**
     * Builds the hint popup from sspopupwindowscreen, sized to its content and placed below the
     * select-all toggle; imageButton1 inside it closes it.
     */
    private void showPopup() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.sspopupwindowscreen, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Turns off the focus requested in the constructor, so key events such as back still reach
        // the activity and onBackPressed can close the popup.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PauseDialogAnimation);
        ImageButton imageButton1 = popupView.findViewById(R.id.imageButton1);
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(settingToggle);
    }

    /**
     * Uses the same ShowChatAds switch as showInterstitialAd. For "ad-adx" the ShowChatAdsAds
     * flag, default true, picks the network: the first call starts startDelayedA and stores false,
     * the next starts startDelayedAx and stores true, and so on.
     */
    public void refreshAds() {
        if (appSharedPrefs.getString("ShowChatAds", "blank").equals("admob")) {
            am.startDelayedA();
        } else if (appSharedPrefs.getString("ShowChatAds", "blank").equals("adx")) {
            am.startDelayedAx();
        } else if (appSharedPrefs.getString("ShowChatAds", "blank").equals("ad-adx")) {
            // Alternates between the two ad networks on each call
            if (appSharedPrefs.getBoolean("ShowChatAdsAds", true)) {
                am.startDelayedA();
                appPrefsEditor.putBoolean("ShowChatAdsAds", false);
            } else {
                am.startDelayedAx();
                appPrefsEditor.putBoolean("ShowChatAdsAds", true);
            }
            appPrefsEditor.commit();
            appPrefsEditor.apply();
        }
    }

    @Override
    protected void onDestroy() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    // Set while the toggle is changed from code, so the change listener ignores it
    boolean suppressToggle;

    /**
     * Switching on selects the whole folder: the folder name becomes the selected theme key and
     * the broadcast carries isSelectAll. Switching off falls back to the first item of the list as
     * a single theme. Both directions commit the choice to both preference files and the database
     * on the main thread, then finish in an AsyncTask that broadcasts the intent. Changes made
     * from code while suppressToggle is set are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean state) {
        if (suppressToggle) {
            return;
        }
        if (state) {
            // Stays pending in the shared editor and is written by the commit further down in this
            // branch.
            prefsEditor.putBoolean("isSelectedAll", true);
            // The intent is a local that every task below captures; extras are added on the main
            // thread first and by the task later, and the intent is only sent from onPostExecute.
            Intent intent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
            themeAdapter.setSelectionActive(true);
            intent.putExtra("staticTheme", staticMode);
            if (masterMode) {
                // In select-all mode the selected key is the folder itself rather than a single
                // asset path.
                String selectedTheme = folderName;
                intent.putExtra("selectedTheme", selectedTheme);
                intent.putExtra("folderName", folderName);
                intent.putExtra("isSelectAll", true);
                if (!staticMode) {
                    // The folder position is the first character of the folder name parsed as an
                    // int, e.g. "4abc" gives 4; a name starting with a non-digit throws
                    // NumberFormatException.
                    intent.putExtra("folderPosition", Integer.parseInt(folderName.substring(0, 1)));
                } else {
                    intent.putExtra("folderPosition", 0);
                }
                AdPrefs.selectedThemeKey = selectedTheme;
                prefsEditor.putString("selectedTheme", AdPrefs.selectedThemeKey);
                prefsEditor.putString("folderName", folderName);
                settingPrefsEditor.putString("folderName", folderName);
                settingPrefsEditor.putBoolean("staticTheme", staticMode);
                AdPrefs.selectedFolder = folderName;
                prefsEditor.commit();
                settingPrefsEditor.commit();
                // Every updateTheme call in this activity targets the row passed as "1". The calls
                // that record a choice fill the second to sixth arguments and pass -1 for the last
                // four, while the calls that clear the photo flags pass -1, -1, null, null and
                // zeros for the last four.
                ThemesStartActivity.instance.themeDb.updateTheme("1", 1, (staticMode ? 1 : 0), AdPrefs.selectedThemeKey, folderName, -1, -1, -1, -1);
            } else {
                String selectedTheme = folderName;
                intent.putExtra("selectedTheme", selectedTheme);
                intent.putExtra("folderName", folderName);
                intent.putExtra("isSelectAll", true);
                intent.putExtra("isOnline", true);
                intent.putExtra("folderPosition", 0);
                // Tells the receiver how many themes the online folder holds, taken from the size
                // of the list built in onCreate.
                intent.putExtra("totalOnlineThemes", themeItems.size());
                // Takes the first item's title as the stored key, which requires a non-empty list.
                AdPrefs.selectedThemeKey = themeItems.get(0).title;
                prefsEditor.putString("selectedTheme", AdPrefs.selectedThemeKey);
                prefsEditor.putString("folderName", folderName);
                settingPrefsEditor.putString("folderName", folderName);
                settingPrefsEditor.putBoolean("staticTheme", staticMode);
                AdPrefs.selectedFolder = folderName;
                prefsEditor.commit();
                settingPrefsEditor.commit();
                ThemesStartActivity.instance.themeDb.updateTheme("1", 1, (staticMode ? 1 : 0), AdPrefs.selectedThemeKey, folderName, -1, -1, -1, -1);
            }
            // No question is asked in static mode or when none of the four photo and
            // background-colour flags is set; otherwise the user must choose whether to clear
            // them.
            if ((staticMode) || !(AdPrefs.themePrefs.getBoolean("isPhotoSet", false) || AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false) || AdPrefs.themePrefs.getBoolean("ispotraitbgcolorchange", false) || AdPrefs.themePrefs.getBoolean("islandscapebgcolorchange", false))) {
                // Outside static mode it clears the four flags in preferences and the database and
                // sends false for both photo extras. In static mode it leaves the flags alone and
                // forwards their stored values. In both cases it marks the broadcast with
                // isAllRepeat true.
                class SelectAllTask extends AsyncTask<Void, Void, Void> {
                    ProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The dialog cannot be cancelled by back or an outside touch, so it stays
                        // up until onPostExecute dismisses it.
                        progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... voidFun) {
                        if (!staticMode) {
                            intent.putExtra("isPhotoSet", false);
                            intent.putExtra("isLandScapePhotoSet", false);
                            // These four keys are the same flags tested by the condition that
                            // chose this path.
                            prefsEditor.putBoolean("isPhotoSet", false);
                            prefsEditor.putBoolean("isLandScapePhotoSet", false);
                            prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                            prefsEditor.putBoolean("islandscapebgcolorchange", false);
                            ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                            // The sdkSupported flag chooses between the asynchronous apply and the
                            // blocking commit; both write every put still pending on the shared
                            // editor.
                            if (AdPrefs.sdkSupported) {
                                prefsEditor.apply();
                            } else {
                                prefsEditor.commit();
                            }
                        } else {
                            intent.putExtra("isPhotoSet", AdPrefs.themePrefs.getBoolean("isPhotoSet", false));
                            intent.putExtra("isLandScapePhotoSet", AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false));
                            if (AdPrefs.sdkSupported) {
                                prefsEditor.apply();
                            } else {
                                prefsEditor.commit();
                            }
                        }
                        intent.putExtra("isAllRepeat", true);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        progressDialog.dismiss();
                        // Runs on the main thread after doInBackground, so the receiver only gets
                        // the intent once the flags have been written (commit) or queued (apply).
                        sendBroadcast(intent);
                    }
                }
                // With sdkSupported the task runs on the parallel thread pool and saves with apply.
                // Otherwise it goes through AsyncTask's default serial executor and saves with
                // commit.
                if (AdPrefs.sdkSupported) {
                    new SelectAllTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new SelectAllTask().execute();
                }
            } else {
                // The dialog cannot be cancelled, so one of the two buttons always runs a task and
                // a broadcast always follows. Yes clears the four flags and sends isAllRepeat
                // true; No keeps them, forwards the stored photo flags and sends isAllRepeat
                // false.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Same executor and save split as the select-all task: with sdkSupported
                        // the task runs on the thread pool and saves with apply, otherwise it runs
                        // on the default serial executor and saves with commit.
                        if (AdPrefs.sdkSupported) {
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... voidFun) {
                                    intent.putExtra("isAllRepeat", true);
                                    prefsEditor.putBoolean("isPhotoSet", false);
                                    prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                    prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                    prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                    intent.putExtra("isPhotoSet", false);
                                    intent.putExtra("isLandScapePhotoSet", false);
                                    // Clears the photo and colour fields of the database row in
                                    // step with the preference flags reset above.
                                    ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                                    if (AdPrefs.sdkSupported) {
                                        prefsEditor.apply();
                                    } else {
                                        prefsEditor.commit();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    progressDialog.dismiss();
                                    sendBroadcast(intent);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... voidFun) {
                                    intent.putExtra("isAllRepeat", true);
                                    prefsEditor.putBoolean("isPhotoSet", false);
                                    prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                    prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                    prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                    intent.putExtra("isPhotoSet", false);
                                    intent.putExtra("isLandScapePhotoSet", false);
                                    ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                                    if (AdPrefs.sdkSupported) {
                                        prefsEditor.apply();
                                    } else {
                                        prefsEditor.commit();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    progressDialog.dismiss();
                                    sendBroadcast(intent);
                                }
                            }.execute();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AdPrefs.sdkSupported) {
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... voidFun) {
                                    // The No answer keeps the flags, so the broadcast repeats
                                    // their stored values instead of false.
                                    intent.putExtra("isAllRepeat", false);
                                    intent.putExtra("isPhotoSet", AdPrefs.themePrefs.getBoolean("isPhotoSet", false));
                                    intent.putExtra("isLandScapePhotoSet", AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false));
                                    if (AdPrefs.sdkSupported) {
                                        prefsEditor.apply();
                                    } else {
                                        prefsEditor.commit();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    progressDialog.dismiss();
                                    sendBroadcast(intent);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... voidFun) {
                                    intent.putExtra("isAllRepeat", false);
                                    intent.putExtra("isPhotoSet", AdPrefs.themePrefs.getBoolean("isPhotoSet", false));
                                    intent.putExtra("isLandScapePhotoSet", AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false));
                                    if (AdPrefs.sdkSupported) {
                                        prefsEditor.apply();
                                    } else {
                                        prefsEditor.commit();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    progressDialog.dismiss();
                                    sendBroadcast(intent);
                                }
                            }.execute();
                        }
                    }
                });
                builder.show();
            }
        } else {
            // Switching off returns to a single theme, the first item of the list, instead of the
            // whole folder.
            prefsEditor.putBoolean("isSelectedAll", false);
            Intent intent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
            if (masterMode) {
                AdPrefs.customThemeActive = false;
                // Moves the adapter's highlight to the first item, matching the key stored below.
                themeAdapter.setSelectedKey(themeItems.get(0).title);
                intent.putExtra("isOnline", false);
                intent.putExtra("position", 0);
                intent.putExtra("selectedTheme", themeItems.get(0).title);
                // The folder is the title up to its last slash, e.g. "2abc/x.png" gives "2abc";
                // master titles are built as "folder/asset" in onCreate, so the slash is present.
                intent.putExtra("folderName", themeItems.get(0).title.substring(0, themeItems.get(0).title.lastIndexOf("/")));
                if (!staticMode) {
                    // Same digit rule as for select-all, e.g. "2abc/x.png" gives 2.
                    intent.putExtra("folderPosition", Integer.parseInt(themeItems.get(0).title.substring(0, 1)));
                } else {
                    intent.putExtra("folderPosition", 0);
                }
                AdPrefs.selectedThemeKey = themeItems.get(0).title;
                prefsEditor.putString("selectedTheme", AdPrefs.selectedThemeKey);
                // In this master branch the folder is written only to the default preferences, not
                // to themePrefs.
                settingPrefsEditor.putString("folderName", themeItems.get(0).title.substring(0, themeItems.get(0).title.lastIndexOf("/")));
                prefsEditor.commit();
                AdPrefs.selectedFolder = themeItems.get(0).title.substring(0, themeItems.get(0).title.lastIndexOf("/"));
                settingPrefsEditor.commit();
                ThemesStartActivity.instance.themeDb.updateTheme("1", 0, (staticMode ? 1 : 0), AdPrefs.selectedThemeKey, themeItems.get(0).title.substring(0, themeItems.get(0).title.lastIndexOf("/")), -1, -1, -1, -1);
            } else {
                AdPrefs.customThemeActive = false;
                themeAdapter.setSelectedKey(themeItems.get(0).title);
                intent.putExtra("isOnline", true);
                intent.putExtra("position", 0);
                Resources resources = null;
                try {
                    // Reads the resources of the package named by folderName; if the package is
                    // not found the error is only printed and resources stays null.
                    resources = getApplicationContext().getPackageManager().getResourcesForApplication(folderName);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The text colour comes from the integer resource "colorCode0" of type color in
                // the theme package and has no fallback, while "swipeColorCode0" is optional and
                // leaves -1 when it cannot be read.
                int color = resources.getInteger(resources.getIdentifier("colorCode" + 0, "color", folderName));
                int swipeColor = -1;
                try {
                    swipeColor = resources.getInteger(resources.getIdentifier("swipeColorCode" + 0, "color", folderName));
                } catch (Exception e) {
                }
                intent.putExtra("textColorCode", color);
                intent.putExtra("swipeColorCode", swipeColor);

                // The online fallback also uses the first list item as the selected theme, with
                // folder position 0.
                String selectedTheme = themeItems.get(0).title;
                intent.putExtra("selectedTheme", selectedTheme);
                intent.putExtra("folderName", folderName);
                intent.putExtra("folderPosition", 0);
                AdPrefs.selectedThemeKey = selectedTheme;
                prefsEditor.putString("selectedTheme", AdPrefs.selectedThemeKey);
                settingPrefsEditor.putString("folderName", folderName);
                prefsEditor.commit();
                AdPrefs.selectedFolder = folderName;
                settingPrefsEditor.commit();
                ThemesStartActivity.instance.themeDb.updateTheme("1", 0, (staticMode ? 1 : 0), AdPrefs.selectedThemeKey, folderName, -1, -1, -1, -1);
            }
            // Unlike the select-all case, static mode does not skip the question here; only the
            // four flags decide whether the dialog is shown.
            if (!(AdPrefs.themePrefs.getBoolean("isPhotoSet", false) || AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false) || AdPrefs.themePrefs.getBoolean("ispotraitbgcolorchange", false) || AdPrefs.themePrefs.getBoolean("islandscapebgcolorchange", false))) {
                // Clears the four flags in preferences and the database, sends false photo extras
                // and sets photochange true so the receiver knows the photo state changed.
                class ApplyFolderThemeTask extends AsyncTask<Void, Void, Void> {
                    ProgressDialog progressDialog;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        progressDialog.setMessage("Please Wait");
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();
                    }

                    @Override
                    protected Void doInBackground(Void... voidFun) {
                        intent.putExtra("isPhotoSet", false);
                        intent.putExtra("isLandScapePhotoSet", false);
                        prefsEditor.putBoolean("isPhotoSet", false);
                        prefsEditor.putBoolean("isLandScapePhotoSet", false);
                        prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                        prefsEditor.putBoolean("islandscapebgcolorchange", false);
                        ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                        intent.putExtra("photochange", true);
                        if (AdPrefs.sdkSupported) {
                            prefsEditor.apply();
                        } else {
                            prefsEditor.commit();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        progressDialog.dismiss();
                        sendBroadcast(intent);
                    }
                }
                if (AdPrefs.sdkSupported) {
                    new ApplyFolderThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new ApplyFolderThemeTask().execute();
                }
            } else {
                // Yes clears the four flags and sends photochange true; No keeps them, forwards
                // their stored values and sends photochange false.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AdPrefs.sdkSupported) {
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... voidFun) {
                                    // Marks the broadcast as a photo change, because the flags
                                    // below are cleared.
                                    intent.putExtra("photochange", true);
                                    prefsEditor.putBoolean("isPhotoSet", false);
                                    prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                    prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                    prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                    intent.putExtra("isPhotoSet", false);
                                    intent.putExtra("isLandScapePhotoSet", false);
                                    if (AdPrefs.sdkSupported) {
                                        prefsEditor.apply();
                                    } else {
                                        prefsEditor.commit();
                                    }
                                    // In this path the database row is cleared after the
                                    // preferences are saved, the reverse of the order used by the
                                    // automatic task.
                                    ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    progressDialog.dismiss();
                                    sendBroadcast(intent);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... voidFun) {
                                    intent.putExtra("photochange", true);
                                    prefsEditor.putBoolean("isPhotoSet", false);
                                    prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                    prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                    prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                    intent.putExtra("isPhotoSet", false);
                                    intent.putExtra("isLandScapePhotoSet", false);
                                    if (AdPrefs.sdkSupported) {
                                        prefsEditor.apply();
                                    } else {
                                        prefsEditor.commit();
                                    }
                                    ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    progressDialog.dismiss();
                                    sendBroadcast(intent);
                                }
                            }.execute();
                        }
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (AdPrefs.sdkSupported) {
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... voidFun) {
                                    intent.putExtra("isPhotoSet", AdPrefs.themePrefs.getBoolean("isPhotoSet", false));
                                    intent.putExtra("isLandScapePhotoSet", AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false));
                                    // The No answer leaves the photo state as it was, so the
                                    // receiver is told nothing changed.
                                    intent.putExtra("photochange", false);
                                    if (AdPrefs.sdkSupported) {
                                        prefsEditor.apply();
                                    } else {
                                        prefsEditor.commit();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    progressDialog.dismiss();
                                    sendBroadcast(intent);
                                }
                            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new AsyncTask<Void, Void, Void>() {
                                ProgressDialog progressDialog;

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                    progressDialog.setMessage("Please Wait");
                                    progressDialog.setCancelable(false);
                                    progressDialog.setCanceledOnTouchOutside(false);
                                    progressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... voidFun) {
                                    intent.putExtra("isPhotoSet", AdPrefs.themePrefs.getBoolean("isPhotoSet", false));
                                    intent.putExtra("isLandScapePhotoSet", AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false));
                                    intent.putExtra("photochange", false);
                                    if (AdPrefs.sdkSupported) {
                                        prefsEditor.apply();
                                    } else {
                                        prefsEditor.commit();
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    progressDialog.dismiss();
                                    sendBroadcast(intent);
                                }
                            }.execute();
                        }
                    }
                });
                builder.show();
            }
        }
    }

    /**
     * Applies the tapped theme alone: clears select-all, records the theme in both preference
     * files, the static AdPrefs fields and the database, then asks about clearing the photo flags
     * or goes straight to the task. Every path ends with a broadcast followed by
     * countClickAndShowAd.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Without the flag, unchecking the toggle would call onCheckedChanged with false, which
        // applies the first item and sends its own broadcast before this tap is handled.
        suppressToggle = true;
        settingToggle.setChecked(false);
        suppressToggle = false;
        prefsEditor.putBoolean("isSelectedAll", false);
        Intent intent = new Intent("OUT_KEYBOARD_THEME_CHANGED");
        // The static flag is stored in the AdPrefs field and in both preference files, and reaches
        // the receiver through the intent further down.
        AdPrefs.staticThemeActive = staticMode;
        prefsEditor.putBoolean("staticTheme", staticMode);
        settingPrefsEditor.putBoolean("staticTheme", staticMode);
        if (masterMode) {
            AdPrefs.customThemeActive = false;
            themeAdapter.setSelectedKey(themeItems.get(position).title);
            intent.putExtra("isOnline", false);
            intent.putExtra("position", position);
            intent.putExtra("selectedTheme", themeItems.get(position).title);
            // The folder is taken from the tapped title up to its last slash, e.g. "2abc/x.png"
            // gives "2abc".
            intent.putExtra("folderName", themeItems.get(position).title.substring(0, themeItems.get(position).title.lastIndexOf("/")));
            if (!staticMode) {
                // In master, non-static mode the first character of the title gives the folder
                // position, e.g. "2abc/x.png" gives 2.
                intent.putExtra("folderPosition", Integer.parseInt(themeItems.get(position).title.substring(0, 1)));
            } else {
                intent.putExtra("folderPosition", 0);
            }
            AdPrefs.selectedThemeKey = themeItems.get(position).title;
            prefsEditor.putString("selectedTheme", AdPrefs.selectedThemeKey);
            settingPrefsEditor.putString("folderName", themeItems.get(position).title.substring(0, themeItems.get(position).title.lastIndexOf("/")));
            prefsEditor.commit();
            AdPrefs.selectedFolder = themeItems.get(position).title.substring(0, themeItems.get(position).title.lastIndexOf("/"));
            settingPrefsEditor.commit();
            // Stores the tapped title and its folder in the database row, with 0 as the second
            // argument where select-all passes 1.
            ThemesStartActivity.instance.themeDb.updateTheme("1", 0, ((staticMode ? 1 : 0)), themeItems.get(position).title, themeItems.get(position).title.substring(0, themeItems.get(position).title.lastIndexOf("/")), -1, -1, -1, -1);
        } else {
            AdPrefs.customThemeActive = false;
            themeAdapter.setSelectedKey(themeItems.get(position).title);
            intent.putExtra("isOnline", true);
            intent.putExtra("position", position);
            Resources resources = null;
            try {
                // Online themes read their colours from the installed package named by folderName;
                // a missing package is only printed and leaves resources null.
                resources = getApplicationContext().getPackageManager().getResourcesForApplication(folderName);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }
            int swipeColor = -1;
            // The resource name is built from the position, e.g. position 5 reads "colorCode5" and
            // "swipeColorCode5". The text colour has no fallback, so the package needs a colorCode
            // entry for every listed theme; the swipe colour stays -1 when its lookup fails.
            int color = resources.getInteger(resources.getIdentifier("colorCode" + position, "color", folderName));
            try {
                swipeColor = resources.getInteger(resources.getIdentifier("swipeColorCode" + position, "color", folderName));
            } catch (Exception e) {
            }
            intent.putExtra("swipeColorCode", swipeColor);
            intent.putExtra("textColorCode", color);

            intent.putExtra("selectedTheme", themeItems.get(position).title);
            intent.putExtra("folderName", folderName);
            intent.putExtra("folderPosition", 0);
            AdPrefs.selectedThemeKey = themeItems.get(position).title;
            prefsEditor.putString("selectedTheme", AdPrefs.selectedThemeKey);
            // Unlike the master branch, the online branch writes the folder into themePrefs as
            // well as the default preferences.
            prefsEditor.putString("folderName", folderName);
            settingPrefsEditor.putString("folderName", folderName);
            Log.d("main", "set FolderName  " + AdPrefs.currentFolder);
            prefsEditor.commit();
            AdPrefs.selectedFolder = folderName;
            settingPrefsEditor.commit();
            ThemesStartActivity.instance.themeDb.updateTheme("1", 0, ((staticMode ? 1 : 0)), AdPrefs.selectedThemeKey, folderName, -1, -1, -1, -1);
        }
        // Added after both branches so master and online broadcasts carry the static flag.
        intent.putExtra("staticTheme", staticMode);
        // Static mode never asks and never clears the flags; outside static mode the dialog
        // appears only when at least one of the four flags is set.
        if (!staticMode && (AdPrefs.themePrefs.getBoolean("isPhotoSet", false) || AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false) || AdPrefs.themePrefs.getBoolean("ispotraitbgcolorchange", false) || AdPrefs.themePrefs.getBoolean("islandscapebgcolorchange", false))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (AdPrefs.sdkSupported) {
                        new AsyncTask<Void, Void, Void>() {
                            ProgressDialog progressDialog;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                            }

                            @Override
                            protected Void doInBackground(Void... voidFun) {
                                intent.putExtra("isPhotoSet", false);
                                intent.putExtra("isLandScapePhotoSet", false);
                                prefsEditor.putBoolean("isPhotoSet", false);
                                prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                                intent.putExtra("photochange", true);
                                if (AdPrefs.sdkSupported) {
                                    prefsEditor.apply();
                                } else {
                                    prefsEditor.commit();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                progressDialog.dismiss();
                                sendBroadcast(intent);
                                // Counted after the broadcast, so the ad check follows the theme
                                // change rather than delaying it.
                                countClickAndShowAd();
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new AsyncTask<Void, Void, Void>() {
                            ProgressDialog progressDialog;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                            }

                            @Override
                            protected Void doInBackground(Void... voidFun) {
                                intent.putExtra("isPhotoSet", false);
                                intent.putExtra("isLandScapePhotoSet", false);
                                prefsEditor.putBoolean("isPhotoSet", false);
                                prefsEditor.putBoolean("isLandScapePhotoSet", false);
                                prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                                prefsEditor.putBoolean("islandscapebgcolorchange", false);
                                ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                                intent.putExtra("photochange", true);
                                if (AdPrefs.sdkSupported) {
                                    prefsEditor.apply();
                                } else {
                                    prefsEditor.commit();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                progressDialog.dismiss();
                                sendBroadcast(intent);
                                countClickAndShowAd();
                            }
                        }.execute();
                    }
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (AdPrefs.sdkSupported) {
                        new AsyncTask<Void, Void, Void>() {
                            ProgressDialog progressDialog;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                            }

                            @Override
                            protected Void doInBackground(Void... voidFun) {
                                // The No answer forwards the stored photo flags and reports no
                                // photo change.
                                intent.putExtra("isPhotoSet", AdPrefs.themePrefs.getBoolean("isPhotoSet", false));
                                intent.putExtra("isLandScapePhotoSet", AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false));
                                intent.putExtra("photochange", false);
                                if (AdPrefs.sdkSupported) {
                                    prefsEditor.apply();
                                } else {
                                    prefsEditor.commit();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                progressDialog.dismiss();
                                sendBroadcast(intent);
                                countClickAndShowAd();
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new AsyncTask<Void, Void, Void>() {
                            ProgressDialog progressDialog;

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                                progressDialog.setMessage("Please Wait");
                                progressDialog.setCancelable(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.show();
                            }

                            @Override
                            protected Void doInBackground(Void... voidFun) {
                                intent.putExtra("isPhotoSet", AdPrefs.themePrefs.getBoolean("isPhotoSet", false));
                                intent.putExtra("isLandScapePhotoSet", AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false));
                                intent.putExtra("photochange", false);
                                if (AdPrefs.sdkSupported) {
                                    prefsEditor.apply();
                                } else {
                                    prefsEditor.commit();
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                super.onPostExecute(result);
                                progressDialog.dismiss();
                                sendBroadcast(intent);
                                countClickAndShowAd();
                            }
                        }.execute();
                    }
                }
            });
            builder.show();
        } else {
            // Outside static mode it clears the four flags in preferences and the database and
            // sends false photo extras. In static mode it forwards the stored flags without saving
            // anything, since the choice itself was already committed in onItemClick. Both cases
            // set photochange true.
            class ApplyItemThemeTask extends AsyncTask<Void, Void, Void> {
                ProgressDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = new ProgressDialog(ThemesOnlineSubThemeActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    progressDialog.setMessage("Please Wait");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

                @Override
                protected Void doInBackground(Void... voidFun) {
                    if (!staticMode) {
                        intent.putExtra("isPhotoSet", false);
                        intent.putExtra("isLandScapePhotoSet", false);
                        prefsEditor.putBoolean("isPhotoSet", false);
                        prefsEditor.putBoolean("isLandScapePhotoSet", false);
                        prefsEditor.putBoolean("ispotraitbgcolorchange", false);
                        prefsEditor.putBoolean("islandscapebgcolorchange", false);
                        intent.putExtra("photochange", true);
                        ThemesStartActivity.instance.themeDb.updateTheme("1", -1, -1, null, null, 0, 0, 0, 0);
                        if (AdPrefs.sdkSupported) {
                            prefsEditor.apply();
                        } else {
                            prefsEditor.commit();
                        }
                    } else {
                        intent.putExtra("isPhotoSet", AdPrefs.themePrefs.getBoolean("isPhotoSet", false));
                        intent.putExtra("isLandScapePhotoSet", AdPrefs.themePrefs.getBoolean("isLandScapePhotoSet", false));
                        intent.putExtra("photochange", true);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    progressDialog.dismiss();
                    sendBroadcast(intent);
                    countClickAndShowAd();
                }
            }
            // The executor follows sdkSupported as in the other tasks: thread pool when set,
            // default serial executor otherwise.
            if (AdPrefs.sdkSupported) {
                new ApplyItemThemeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new ApplyItemThemeTask().execute();
            }
        }
    }
}
