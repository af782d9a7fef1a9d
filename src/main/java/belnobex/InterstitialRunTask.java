/*
 * UI-thread step of the A interstitial chain: calls showAFullIfLoaded with the activity and
 * context held by postTask.
 */
package belnobex;

class InterstitialRunTask implements Runnable {
    final InterstitialPostTask postTask;

    InterstitialRunTask(InterstitialPostTask postTask) {
        this.postTask = postTask;
    }

    @Override
    public void run() {
        postTask.adManager.showAFullIfLoaded(postTask.activity, postTask.context);
    }
}
