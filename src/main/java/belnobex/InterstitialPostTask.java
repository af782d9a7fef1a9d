/*
 * Delayed Runnable posted by AdManager.startDelayedA; it moves to the activity's UI thread, where
 * InterstitialRunTask calls showAFullIfLoaded.
 */
package belnobex;

import android.app.Activity;
import android.content.Context;

class InterstitialPostTask implements Runnable {
    final AdManager adManager;
    final Activity activity;
    final Context context;

    InterstitialPostTask(AdManager adManager, Activity activity, Context context) {
        this.adManager = adManager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new InterstitialRunTask(this));
    }
}
