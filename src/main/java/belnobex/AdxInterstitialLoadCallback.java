/*
 * Receives the result of an Ax interstitial load started by AdManager.showAxFullAd and records it
 * in AdManager's static fields, where showAxFullIfLoaded later reads it.
 */
package belnobex;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class AdxInterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    AdxInterstitialLoadCallback
            (AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // On failure the stored ad is dropped and loading is unblocked. pendingAdxFullShow then
        // makes prepareAxFull or showAxFullIfLoaded retry the load.
        AdManager.adxInterstitialAd = null;
        AdManager.isAdxFullLoading = false;
        AdManager.pendingAdxFullShow = true;
    }

    @Override
    public void onAdLoaded(InterstitialAd adxInterstitialAdTemp) {
        super.onAdLoaded(adxInterstitialAdTemp);
        AdManager.adxInterstitialAd = adxInterstitialAdTemp;
        // The show callback reaches adManager and context through this object, so it can load the
        // next ad after dismissal.
        adxInterstitialAdTemp.setFullScreenContentCallback(new AdxInterstitialShowCallback(this));
    }
}
