/*
 * Splash screen that downloads an ad configuration, saves it into shared preferences, then opens
 * ThemesStartActivity after a delay. onCreate resets an oversized click counter, applies the font
 * and calls fetchAdConfig. When online, that posts the package name and parses the '@'-separated
 * reply into preference keys, with defaults for empty fields. It then prepares splash ads and lets
 * MyApplication run its ad before launching. Every other outcome (offline, HTTP failure, parse
 * exception) also ends in checkStoragePermissions followed by scheduleStartActivity, and a granted
 * permission request re-enters the same path. AppFlags.enabled is held false from onStart until
 * onDestroy restores it from the fetched "isLoadOnResume".
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import belnobex.AdManager;
import belnobex.AppFlags;
import belnobex.ConnectivityChecker;
import belnobex.AdPrefs;

public class ThemesSplashScreen extends Activity {

    /**
     * Store named by AdPrefs.prefsName. fetchAdConfig fills it, and the ad choice methods read it.
     * It is set in onCreate, and every other method depends on it existing.
     */
    SharedPreferences preferences;
    /**
     * One editor, created in onCreate, is reused for every write in this class. Puts made on it
     * stay pending until some later commit or apply on the same editor.
     */
    SharedPreferences.Editor editor;
    /**
     * Created in onCreate with the application context; the prepare, show and startDelayed calls
     * all go through this one instance.
     */
    AdManager adManager;
    /**
     * Assigned only in scheduleStartActivity, so it stays null until a launch has been scheduled.
     */
    Handler handler;
    /**
     * Holds the most recently scheduled launch; each scheduleStartActivity call replaces it, so
     * onBackPressed can cancel only the last one.
     */
    Runnable launchTask;

    /**
     * Chooses which full-screen ads to prepare from the "isSplash" mode. "admob" or "true"
     * prepares the A ad, "adx" prepares the Ax ad, and "ad-adx" prepares both so either can be
     * used later. "blank" or any other value prepares nothing. It is called only after the fetched
     * configuration has been committed, so the stored ad ids are the fresh ones.
     */
    private void showSplashAd() {
        if (preferences.getString("isSplash", "blank").equals("admob") || preferences.getString("isSplash", "blank").equals("true")) {
            adManager.prepareAFull(this, getApplicationContext());
        } else if (preferences.getString("isSplash", "blank").equals("adx")) {
            adManager.prepareAxFull(this, getApplicationContext());
        } else if (preferences.getString("isSplash", "blank").equals("ad-adx")) {
            adManager.prepareAFull(this, getApplicationContext());
            adManager.prepareAxFull(this, getApplicationContext());
        }
    }

    /**
     * Fetches this package's ApplicationInfo with its metadata and writes the given id under the
     * ads application key in that metaData Bundle, then logs the value read back. Any exception is
     * swallowed silently, including the one raised when the app declares no metadata and the
     * Bundle is null.
     */
    private void updateAppId(String appId) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
            Log.d("AppId", "ReNamed Found: " + bundle.getString("com.google.android.gms.ads.APPLICATION_ID"));
        } catch (Exception e) {

        }
    }

    /**
     * Starts the delayed splash ad for the current "isSplash" mode. It runs from the launch task,
     * after the next activity has been started. In "ad-adx" mode the stored "isSplashAds" flag,
     * default true, alternates the network. On the first launch it starts A and stores false, and
     * on the next launch it starts Ax and stores true. Other modes write nothing.
     */
    private void updateSplashAdState() {
        if (preferences.getString("isSplash", "blank").equals("admob") || preferences.getString("isSplash", "blank").equals("true")) {
            adManager.startDelayedA();
        } else if (preferences.getString("isSplash", "blank").equals("adx")) {
            adManager.startDelayedAx();
        } else if (preferences.getString("isSplash", "blank").equals("ad-adx")) {
            // Alternate between the two networks on each launch
            if (preferences.getBoolean("isSplashAds", true)) {
                adManager.startDelayedA();
                editor.putBoolean("isSplashAds", false);
            } else {
                adManager.startDelayedAx();
                editor.putBoolean("isSplashAds", true);
            }
            editor.commit(); editor.apply();
        }
    }

    /**
     * Fetches the remote ad configuration only when a network is available. Otherwise, and on any
     * failure, it goes straight to the permission check and the delayed launch, so the splash
     * never waits indefinitely for the server.
     */
    private void fetchAdConfig() {
        if (ConnectivityChecker.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
            AsyncHttpClient client = new AsyncHttpClient();

            RequestParams requestParams = new RequestParams();
            // The package name is the only parameter sent.
            requestParams.put("PName", getPackageName() + "");
            // The stored host has filler letters q, w and x that are stripped here
            String string = "http://" + getResources().getString(R.string.fetch1).replace("q", "").replace("Q", "").replace("w", "").replace("W", "").replace("x", "").replace("X", "");
            client.post(string, requestParams, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // Runs when the server answers with a success status. Parsing is positional:
                    // the reply needs at least 42 fields (indexes 0 to 41), each either empty (a
                    // default is used) or a value. A shorter reply throws partway through, and the
                    // catch below skips the commit. Puts already made then remain pending in the
                    // shared editor until it is next committed.
                    String result = "";
                    try {
                        // Response is an '@'-separated list of ad settings
                        result = new String(bytes);
                        // String.split drops trailing empty fields. For example, "admob@@" yields
                        // a single element, so a reply ending in empty fields fails at the first
                        // missing index rather than falling back to defaults.
                        String[] str = result.split("@");

                        // Splash ad mode <admob, true, adx, ad-adx, blank>
                        if (!(str[0].trim()).equals(""))
                            editor.putString("isSplash", str[0].trim());
                        else
                            editor.putString("isSplash", "blank");

                        // AdMob Banner Ad Unit Id <String>
                        if (!(str[1].trim()).equals(""))
                            editor.putString("ABanner", str[1].trim());
                        else
                            editor.putString("ABanner", getResources().getString(R.string.Ad_banner));

                        // AdMob Full Ad Unit Id <String>
                        if (!(str[2].trim()).equals(""))
                            editor.putString("AFull", str[2].trim());
                        else
                            editor.putString("AFull", getResources().getString(R.string.Ad_full));

                        // AdMob Native Ad Unit Id <String>
                        if (!(str[3].trim()).equals(""))
                            editor.putString("ANative", str[3].trim());
                        else
                            editor.putString("ANative", getResources().getString(R.string.Ad_native));
                        // AdMob Reward Ad Unit Id <String>
                        if (!(str[4].trim()).equals(""))
                            editor.putString("AReward", str[4].trim());
                        else
                            editor.putString("AReward", getResources().getString(R.string.Ad_reward));

                        // AdMob Banner <boolean>
                        if (!(str[5].trim()).equals(""))
                            editor.putBoolean("isABannerShow", Boolean.parseBoolean(str[5].trim()));
                        else
                            editor.putBoolean("isABannerShow", false);

                        // AdMob Full <boolean>
                        if (!(str[6].trim()).equals(""))
                            editor.putBoolean("isAFullShow", Boolean.parseBoolean(str[6].trim()));
                        else
                            editor.putBoolean("isAFullShow", false);

                        // AdMob Native <boolean>
                        if (!(str[7].trim()).equals(""))
                            editor.putBoolean("isANativeShow", Boolean.parseBoolean(str[7].trim()));
                        else
                            editor.putBoolean("isANativeShow", false);

                        // AdMob Reward <boolean>
                        if (!(str[8].trim()).equals(""))
                            editor.putBoolean("isARewardShow", Boolean.parseBoolean(str[8].trim()));
                        else
                            editor.putBoolean("isARewardShow", false);

                        // F Banner Ad Unit Id <String>
                        if (!(str[9].trim()).equals(""))
                            editor.putString("FBanner", str[9].trim());
                        else
                            editor.putString("FBanner", getResources().getString(R.string.f_banner));
                        // F Full Ad Unit Id <String>
                        if (!(str[10].trim()).equals(""))
                            editor.putString("FFull", str[10].trim());
                        else
                            editor.putString("FFull", getResources().getString(R.string.f_full));

                        // F Native Ad Unit Id <String>
                        if (!(str[11].trim()).equals(""))
                            editor.putString("FNative", str[11].trim());
                        else
                            editor.putString("FNative", getResources().getString(R.string.f_native));

                        // F Native Banner Ad Unit Id <String>
                        if (!(str[12].trim()).equals(""))
                            editor.putString("FNativeBanner", str[12].trim());
                        else
                            editor.putString("FNativeBanner", getResources().getString(R.string.f_bannernative));

                        // F Banner <boolean>
                        if (!(str[13].trim()).equals(""))
                            editor.putBoolean("isFBannerShow", Boolean.parseBoolean(str[13].trim()));
                        else
                            editor.putBoolean("isFBannerShow", false);
                        // F Full <boolean>
                        if (!(str[14].trim()).equals(""))
                            editor.putBoolean("isFFullShow", Boolean.parseBoolean(str[14].trim()));
                        else
                            editor.putBoolean("isFFullShow", false);

                        // F Native <boolean>
                        if (!(str[15].trim()).equals(""))
                            editor.putBoolean("isFNativeShow", Boolean.parseBoolean(str[15].trim()));
                        else
                            editor.putBoolean("isFNativeShow", false);
                        // F Native Banner <boolean>
                        if (!(str[16].trim()).equals(""))
                            editor.putBoolean("isFNativeBannerShow", Boolean.parseBoolean(str[16].trim()));
                        else
                            editor.putBoolean("isFNativeBannerShow", false);

                        // Back native ad source <String>
                        if (!(str[17].trim()).equals(""))
                            editor.putString("BackNative", str[17].trim());
                        else
                            editor.putString("BackNative", "admob");

                        // Home screen native ad source <String>
                        if (!(str[18].trim()).equals(""))
                            editor.putString("HomeNative", str[18].trim());
                        else
                            editor.putString("HomeNative", "admob");

                        // Chat screen ad source <String>
                        if (!(str[19].trim()).equals(""))
                            editor.putString("ChatAd", str[19].trim());
                        else
                            editor.putString("ChatAd", "admob");

                        // Chat screen ads mode <String>
                        if (!(str[20].trim()).equals(""))
                            editor.putString("ShowChatAds", str[20].trim());
                        else
                            editor.putString("ShowChatAds", "none");

                        // Preload ads <boolean>
                        if (!(str[21].trim()).equals(""))
                            editor.putBoolean("isPreload", Boolean.parseBoolean(str[21].trim()));
                        else
                            editor.putBoolean("isPreload", false);
                        // Show home <boolean>
                        if (!(str[22].trim()).equals(""))
                            editor.putBoolean("isShowHome", Boolean.parseBoolean(str[22].trim()));
                        else
                            editor.putBoolean("isShowHome", false);

                        // Ad-X Banner Ad Unit Id <String>
                        if (!(str[23].trim()).equals(""))
                            editor.putString("AxBanner", str[23].trim());
                        else
                            editor.putString("AxBanner", getResources().getString(R.string.Axbanner));

                        // Ad-X Full Ad Unit Id <String>
                        if (!(str[24].trim()).equals(""))
                            editor.putString("AdXFull", str[24].trim());
                        else
                            editor.putString("AdXFull", getResources().getString(R.string.AdXfull));

                        // Ad-X Native Ad Unit Id <String>
                        if (!(str[25].trim()).equals(""))
                            editor.putString("AxNative", str[25].trim());
                        else
                            editor.putString("AxNative", getResources().getString(R.string.Axnative));

                        // Ad-X Banner <boolean>
                        if (!(str[26].trim()).equals(""))
                            editor.putBoolean("isAxBannerShow", Boolean.parseBoolean(str[26].trim()));
                        else
                            editor.putBoolean("isAxBannerShow", false);

                        // Ad-X Full <boolean>
                        if (!(str[27].trim()).equals(""))
                            editor.putBoolean("isShowAdxFull", Boolean.parseBoolean(str[27].trim()));
                        else
                            editor.putBoolean("isShowAdxFull", false);

                        // Ad-X Native <boolean>
                        if (!(str[28].trim()).equals(""))
                            editor.putBoolean("isAxNativeShow", Boolean.parseBoolean(str[28].trim()));
                        else
                            editor.putBoolean("isAxNativeShow", false);

                        // AppOpen Ad Unit Id <String>
                        if (!(str[29].trim()).equals(""))
                            editor.putString("AppOpenId", str[29].trim());
                        else
                            editor.putString("AppOpenId", getResources().getString(R.string.appOpen));

                        // AppOpen <boolean>
                        if (!(str[30].trim()).equals(""))
                            editor.putBoolean("isShowAppOpen", Boolean.parseBoolean(str[30].trim()));
                        else
                            editor.putBoolean("isShowAppOpen", false);

                        // All Banner <String>
                        if (!(str[31].trim()).equals(""))
                            editor.putString("AllBanner", str[31].trim());
                        else
                            editor.putString("AllBanner", "none");

                        // All Full <String>
                        if (!(str[32].trim()).equals(""))
                            editor.putString("AllFull", str[32].trim());
                        else
                            editor.putString("AllFull", "none");

                        // All Native <String>
                        if (!(str[33].trim()).equals(""))
                            editor.putString("AllNative", str[33].trim());
                        else
                            editor.putString("AllNative", "none");

                        // Setting Full <String>
                        if (!(str[34].trim()).equals(""))
                            editor.putString("SettingFull", str[34].trim());
                        else
                            editor.putString("SettingFull", "none");

                        // On Back Ad <boolean>
                        if (!(str[35].trim()).equals(""))
                            editor.putBoolean("showOnBack", Boolean.parseBoolean(str[35].trim()));
                        else
                            editor.putBoolean("showOnBack", false);

                        // Setting Native <String>
                        if (!(str[36].trim()).equals(""))
                            editor.putString("SettingNative", str[36].trim());
                        else
                            editor.putString("SettingNative", "none");

                        // isFailLoad <boolean>
                        if (!(str[37].trim()).equals(""))
                            editor.putBoolean("isFailLoad", Boolean.parseBoolean(str[37].trim()));
                        else
                            editor.putBoolean("isFailLoad", false);

                        // IntroFull <String>
                        if (!(str[38].trim()).equals(""))
                            editor.putString("IntroFull", str[38].trim());
                        else
                            editor.putString("IntroFull", "none");

                        // AppId <String>
                        if (!(str[39].trim()).equals(""))
                            editor.putString("AppId", str[39].trim());
                        else
                            editor.putString("AppId", getResources().getString(R.string.AppId));

                        // ClickCount <int>
                        if (!(str[40].trim()).equals(""))
                            editor.putInt("ClickCount", Integer.parseInt(str[40].trim()));
                        else
                            editor.putInt("ClickCount", 2);

                        // OnResumeFlag <boolean>
                        if (!(str[41].trim()).equals(""))
                            editor.putBoolean("isLoadOnResume", Boolean.parseBoolean(str[41].trim()));
                        else
                            editor.putBoolean("isLoadOnResume", false);

                        // The reply is persisted before the ad calls below, because they read
                        // their ids and flags back from the same preferences.
                        editor.commit();
                        editor.apply();

                        // Reads back the AppId just stored; the resource fallback matches the
                        // default used when field 39 is empty.
                        updateAppId(preferences.getString("AppId", getResources().getString(R.string.AppId)));
                        adManager.showAFullAd(getApplicationContext());
                        adManager.showAxFullAd(getApplicationContext());
                        showSplashAd();

                        // Connectivity is checked again because the reply may arrive after the
                        // network drops. Online, the launch waits until MyApplication invokes
                        // onComplete; offline, it proceeds immediately.
                        if (ConnectivityChecker.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
                            MyApplication.instance.showAdThenRun(ThemesSplashScreen.this, new MyApplication.AdCompletionListener() {
                                @Override
                                public void onComplete() {
                                    // If permission has to be requested, this returns false and
                                    // onRequestPermissionsResult schedules the launch instead.
                                    if (checkStoragePermissions()) {
                                        scheduleStartActivity();
                                    }
                                }
                            });
                        } else {
                            if (checkStoragePermissions()) {
                                scheduleStartActivity();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in parsing or setup lands here and skips the ad steps.
                        // Examples are a short reply or a non-numeric ClickCount making
                        // Integer.parseInt throw. The launch still goes ahead.
                        if (checkStoragePermissions()) {
                            scheduleStartActivity();
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // On an HTTP failure nothing is written, so values stored by an earlier
                    // successful fetch stay in effect.
                    if (checkStoragePermissions()) {
                        scheduleStartActivity();
                    }
                }
            });
        } else {
            // Offline path: the stored configuration is left as it is and only the launch is
            // scheduled.
            if (checkStoragePermissions()) {
                scheduleStartActivity();
            }
        }
    }


    /**
     * Posts the launch task 3500 ms later on a new Handler, which binds to the calling thread's
     * Looper. Each call overwrites handler and launchTask, so two calls would post two launches
     * and leave only the second cancelable from onBackPressed.
     */
    public void scheduleStartActivity() {
        // A late answer after back has closed the splash starts nothing.
        if (isFinishing()) {
            return;
        }
        handler = new Handler();
        launchTask = new Runnable() {
            @Override
            public void run() {
                // Starts the next screen first, then records the splash ad rotation for the next
                // launch, and finishes so back does not return to the splash.
                startActivity(new Intent(getApplicationContext(), ThemesStartActivity.class));
                updateSplashAdState();
                finish();
            }};
        handler.postDelayed(launchTask, 3500);
    }



    /**
     * Returns true at once below API 23, where storage permissions are granted at install. On
     * newer versions it requests both permissions with code 201 and returns false only when both
     * are denied. If just one is denied it returns true; for example, write granted and read
     * denied lets the launch proceed.
     */
    boolean checkStoragePermissions() {
        boolean checkPermissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean checkPermissionRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermissionWrite && checkPermissionRead) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Cancels the pending launch before finishing. If no launch was scheduled, handler is null,
     * and the resulting exception is caught and ignored. A reply arriving later is stopped by the
     * isFinishing check in scheduleStartActivity.
     */
    @Override
    public void onBackPressed() {
        try {
            handler.removeCallbacks(launchTask);
        } catch (Exception e) {

        }
        finish();
    }

    /**
     * Continues the flow started by checkStoragePermissions. Both results must be granted to
     * schedule the launch; otherwise a toast is shown and the splash closes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 201:
                // Index 1 relies on the request having asked for exactly two permissions. A
                // cancelled request delivers an empty array and falls through to the denied
                // branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    scheduleStartActivity();
                } else {
                    Toast.makeText(this, "Premission not granted", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssactivity_splash_screen);

        // The preferences and editor must be set before fetchAdConfig, because its callbacks and
        // the ad choice methods use these fields.
        preferences = getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
        editor = preferences.edit();

        adManager = new AdManager(getApplicationContext());

        // Resets the stored click total once it passes 1000; for example, 1001 becomes 0, while
        // exactly 1000 is kept.
        if (preferences.getInt("TotalClick", 0) > 1000) {
            editor.putInt("TotalClick", 0);
            editor.commit(); editor.apply();
        }

        // Loads the font from the bundled assets; a missing file makes createFromAsset throw here,
        // before the fetch starts.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fontstyle/rob.ttf");
        ((TextView) findViewById(R.id.textView1)).setTypeface(typeface);
        // Called last so every field it depends on is already initialised.
        fetchAdConfig();
    }

    /**
     * When the splash goes away, the flag takes the fetched "isLoadOnResume" value, defaulting to
     * false if no fetch ever stored it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppFlags.enabled = preferences.getBoolean("isLoadOnResume", false);
    }

    /**
     * Clears the flag each time the splash becomes visible, so it stays false for as long as this
     * screen is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppFlags.enabled = false;
    }
}
