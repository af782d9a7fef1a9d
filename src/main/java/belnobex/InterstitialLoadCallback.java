/*
 * Receives the result of an A interstitial load started by AdManager.showAFullAd and records it in
 * AdManager's static fields for showAFullIfLoaded.
 */
package belnobex;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final AdManager adManager;
    final Context context;

    InterstitialLoadCallback
            (AdManager adManager, Context context) {
        this.adManager = adManager;
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        // On failure the stored ad is dropped and loading is unblocked. pendingAFullShow then
        // makes prepareAFull or showAFullIfLoaded retry the load.
        AdManager.interstitialAd = null;
        AdManager.isAFullLoading = false;
        AdManager.pendingAFullShow = true;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAdTemp) {
        super.onAdLoaded(interstitialAdTemp);
        // The show callback uses this object's adManager and context to load the next ad after
        // dismissal.
        AdManager.interstitialAd = interstitialAdTemp;
        interstitialAdTemp.setFullScreenContentCallback(new InterstitialShowCallback(this));
    }
}
