/*
 * Keeps at most one app-open ad loaded and shows it when the app returns to the foreground or
 * before a caller's action. The constructor hooks into the activity callbacks, which keep
 * currentActivity pointing at the latest started or resumed activity, and into the process
 * lifecycle, whose ON_START event calls onStart. Loads go through AppOpenAd.load with an ad unit
 * id read from shared prefs, falling back to a string resource, and store the result in appOpenAd.
 * Each dismissal clears appOpenAd and starts the next load, and the static isShowingAd flag stops
 * a second ad from being shown over one already on screen.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import belnobex.AdPrefs;
import belnobex.AppFlags;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Replaced on every load request, so it holds only the callback passed to the latest load
     * started by loadAd or showAdThenRun.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final Application application;
    /**
     * The loaded ad. It stays set while on screen and is cleared only in the dismissal callbacks,
     * so while it is non-null loadAd requests nothing.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Set on each activity start and resume and cleared when that same activity is destroyed;
     * loadAd needs it non-null, and showAdIfAvailable shows the ad on it.
     */
    public Activity currentActivity;

    /**
     * Static, so every instance shares it. It is set only in onAdShowedFullScreenContent and
     * cleared only in onAdDismissedFullScreenContent, so while it stays true showAdIfAvailable shows nothing.
     */
    public static boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds of the last ad loaded through showAdThenRun; loads made by loadAd
     * leave it unchanged.
     */
    public long loadTime;
    SharedPreferences prefs;

    /** Constructor. */
    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        prefs = application.getSharedPreferences(AdPrefs.prefsName, Context.MODE_PRIVATE);
        // Both observers are registered here, so activities are tracked only from this point on;
        // an activity already running is picked up at its next start or resume.
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Load an ad.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // Success stores the ad for a later show. A failure is dropped and appOpenAd stays null,
        // so the next showAdIfAvailable or onStart requests again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = createAdRequest();
        // With no tracked activity no request is made, even though the load itself uses the
        // application context, and appOpenAd stays null.
        if (currentActivity != null) {
            AppOpenAd.load(
                    application, prefs.getString("AppOpenId", application.getResources().getString(R.string.appOpen)),
                    request,
                    1,
                    loadCallback);
        }
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Check if ad exists and is ready to be shown.
     */
    public boolean isAdAvailable() {
        return (appOpenAd != null);
    }

    /**
     * Shows the loaded ad on currentActivity unless an ad is already on screen; otherwise it only
     * starts a load. In this class it is reached only from onStart, with currentActivity non-null.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {

            Log.d("AppOpenManager", "Will show ad.");

            // On dismissal the ad reference and the flag are cleared before loadAd runs, because
            // loadAd returns early while appOpenAd is still set.
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            loadAd();
                        }

                        // A failed show leaves appOpenAd in place, so a later call shows the same
                        // ad again.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d("AppOpenManager", "Error display show ad." + adError.getMessage());
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            isShowingAd = true;
                        }
                    };
            Log.d("AppOpenManager", String.valueOf(currentActivity));
            // The callback is attached before show so that the shown and dismissed events reach
            // it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d("AppOpenManager", "Can not show ad.");

            loadAd();
        }
    }

    /**
     * Runs the listener after an app-open ad, or at once when the isShowAppOpen pref is false.
     * Across the three paths below, onComplete runs once: after dismissal, after a failed load or
     * a failed show, or right away.
     */
    public void showAdThenRun(Activity activity, MyApplication.AdCompletionListener listener) {
        // Load a new ad and show it once loaded when no ad is ready
        // and app open ads are enabled.
        if ((isShowingAd || !isAdAvailable()) && prefs.getBoolean("isShowAppOpen", false)) {

            loadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;

                            loadTime = (new Date()).getTime();

                            appOpenAd.setFullScreenContentCallback(
                                    new FullScreenContentCallback() {

                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            // Set the reference to null so isAdAvailable() returns false.
                                            appOpenAd = null;
                                            isShowingAd = false;
                                            loadAd();
                                            listener.onComplete();
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                                            listener.onComplete();
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // Called when fullscreen content is shown.
                                            isShowingAd = true;
                                        }
                                    });

                            appOpenAd.show(activity);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            listener.onComplete();
                        }
                    };
            AdRequest request = createAdRequest();
            AppOpenAd.load(
                    application, prefs.getString("AppOpenId", application.getResources().getString(R.string.appOpen)),
                    request,
                    1,
                    loadCallback);
            return;
        }

        // If the pref is true here, the first check failed on its ad condition, so no ad is
        // showing and appOpenAd is non-null. The loaded ad is shown directly.
        if(prefs.getBoolean("isShowAppOpen", false)) {
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                            listener.onComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                            listener.onComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            isShowingAd = true;
                        }
                    });

            appOpenAd.show(activity);
        }else{
            // With the pref false nothing is shown or loaded, and the caller's action continues at
            // once.
            listener.onComplete();
        }
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d("Data", "onActivityCreated: ====> create");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> destroy");
        // Cleared only when the tracked activity is destroyed; loadAd then does nothing until
        // another activity starts or resumes.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> pause");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> resume");
        // Both resume and start update the tracked activity, so it follows whichever activity most
        // recently came to the front.
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d("Data", "onActivityCreated: ====> save");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;

        Log.d("Data", "onActivityCreated: ====> started");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("Data", "onActivityCreated: ====> stopped");
    }

    /**
     * LifecycleObserver methods.
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs once when the whole process comes to the foreground, not once per activity. Both
        // the isShowAppOpen pref and AppFlags.active must be true. An ad is then shown only if an
        // activity is tracked and AppFlags.enabled is set; otherwise the call only loads.
        if(prefs.getBoolean("isShowAppOpen", false) && AppFlags.active) {
            if (currentActivity != null) {
                if (AppFlags.enabled) {
                    showAdIfAvailable();
                } else {
                    loadAd();
                }
            } else {
                loadAd();
            }
        }
        Log.d("AppOpenManager", "onStart");
    }
}
