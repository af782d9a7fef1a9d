package belnobex;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AdxInterstitialShowCallback extends FullScreenContentCallback {
    final AdxInterstitialLoadCallback loadCallback;

    AdxInterstitialShowCallback(AdxInterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Resets both Ax flags, sets AppFlags.active to true and immediately starts loading the next
     * Ax ad.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.isAdxFullLoading = false;
        AdManager.pendingAdxFullShow = false;
        AppFlags.active = true;
        loadCallback.adManager.showAxFullAd(loadCallback.context);
    }

    /**
     * Resets only the loading flag. The pending flag is untouched and no new load starts.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.isAdxFullLoading = false;
        AppFlags.active = true;
    }

    /**
     * The only place in this class that sets AppFlags.active to false.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.isAdxFullLoading = false;
        AppFlags.active = false;
    }
}
