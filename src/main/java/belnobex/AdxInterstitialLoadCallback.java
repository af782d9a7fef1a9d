package belnobex;

import android.content.Context;

class AdxInterstitialLoadCallback extends b2.b_2 {
    final AdManager adManager;
    final Context context;

    AdxInterstitialLoadCallback
            (AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    /**
     * Clears the stored ad and sets the pending flag, so the next prepare or show call retries the
     * Ax load.
     */
    @Override
    public void a(r1.i_2 adError) {
        super.a(adError);
        AdManager.adxInterstitialAd = null;
        AdManager.isAdxFullLoading = false;
        AdManager.pendingAdxFullShow = true;
    }

    /**
     * Publishes the ad for showAxFullIfLoaded and attaches the show callback.
     */
    @Override
    public void b(b2.a_2 adxInterstitialAdTemp) {
        super.b(adxInterstitialAdTemp);
        AdManager.adxInterstitialAd = adxInterstitialAdTemp;
        adxInterstitialAdTemp.c(new AdxInterstitialShowCallback(this));
    }
}
