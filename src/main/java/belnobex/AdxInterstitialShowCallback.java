package belnobex;

class AdxInterstitialShowCallback extends r1.h_2 {
    final AdxInterstitialLoadCallback loadCallback;

    AdxInterstitialShowCallback(AdxInterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Resets both Ax flags, sets AppFlags.active to true and immediately starts loading the next
     * Ax ad.
     */
    @Override
    public void b() {
        super.b();
        AdManager.isAdxFullLoading = false;
        AdManager.pendingAdxFullShow = false;
        AppFlags.active = true;
        loadCallback.adManager.showAxFullAd(loadCallback.context);
    }

    /**
     * Resets only the loading flag. The pending flag is untouched and no new load starts.
     */
    @Override
    public void c(r1.a_2 adError) {
        super.c(adError);
        AdManager.isAdxFullLoading = false;
        AppFlags.active = true;
    }

    /**
     * The only place in this class that sets AppFlags.active to false.
     */
    @Override
    public void e() {
        super.e();
        AdManager.isAdxFullLoading = false;
        AppFlags.active = false;
    }
}
