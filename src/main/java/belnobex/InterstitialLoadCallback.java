package belnobex;

import android.content.Context;

class InterstitialLoadCallback extends b2.b_2 {
    final AdManager adManager;
    final Context context;

    InterstitialLoadCallback
            (AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    /**
     * Clears the stored ad and sets the pending flag, so the next prepare or show call retries the
     * load.
     */
    @Override
    public void a(r1.i_2 adError) {
        super.a(adError);
        AdManager.interstitialAd = null;
        AdManager.isAFullLoading = false;
        AdManager.pendingAFullShow = true;
    }

    /**
     * Publishes the ad for showAFullIfLoaded and attaches the show callback.
     */
    @Override
    public void b(b2.a_2 interstitialAdTemp) {
        super.b(interstitialAdTemp);
        AdManager.interstitialAd = interstitialAdTemp;
        interstitialAdTemp.c(new InterstitialShowCallback(this));
    }
}
