/*
 * Delayed Runnable posted by AdManager.startDelayedAx; it moves to the activity's UI thread, where
 * AdxInterstitialRunTask calls showAxFullIfLoaded with the stored activity and context.
 */
package belnobex;

import android.app.Activity;
import android.content.Context;

class AdxInterstitialPostTask implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context context;

    AdxInterstitialPostTask(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new AdxInterstitialRunTask(this));
    }
}
