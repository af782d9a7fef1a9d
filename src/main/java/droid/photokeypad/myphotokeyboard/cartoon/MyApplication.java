/*
 * Application entry point that sets the global Mobile Ads request settings and creates the one
 * AppOpenManager, kept with this instance in static fields; showAdThenRun forwards to that
 * manager.
 */
package droid.photokeypad.myphotokeyboard.cartoon;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.util.Arrays;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs; showAdThenRun relies on it being set.
     */
    public static AppOpenManager appOpenManager;

    public static MyApplication instance;

    public interface AdCompletionListener {
        void onComplete();
    }

    public void showAdThenRun(Activity activity, AdCompletionListener listener) {
        appOpenManager.showAdThenRun(activity, listener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // An empty list marks no device as a test device, and every later ad request is capped at
        // the PG content rating.
        List<String> testDeviceIds = Arrays.asList(new String[0]);
        RequestConfiguration configuration =
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(testDeviceIds)
                        .setMaxAdContentRating("PG")
                        .build();
        MobileAds.setRequestConfiguration(configuration);
        // Created after the request configuration is set, so its ad loads use that configuration.
        appOpenManager = new AppOpenManager(this);
    }
}
