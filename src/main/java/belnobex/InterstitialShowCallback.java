package belnobex;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialShowCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Resets both flags, sets AppFlags.active to true and immediately starts loading the next ad.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.isAFullLoading = false;
        AdManager.pendingAFullShow = false;
        AppFlags.active = true;
        loadCallback.adManager.showAFullAd(loadCallback.context);
    }

    /**
     * Resets only the loading flag. The pending flag is untouched and no new load starts.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.isAFullLoading = false;
        AppFlags.active = true;
    }

    /**
     * The only place in this class that sets AppFlags.active to false.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        AdManager.isAFullLoading = false;
        AppFlags.active = false;
    }
}
