/*
 * UI-thread step of the Ax interstitial chain: calls showAxFullIfLoaded with the activity and
 * context held by postTask.
 */
package belnobex;

class AdxInterstitialRunTask implements Runnable {
    final AdxInterstitialPostTask postTask;

    AdxInterstitialRunTask(AdxInterstitialPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.adManager.showAxFullIfLoaded(postTask.activity, postTask.context);
    }
}
