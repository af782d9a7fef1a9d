package belnobex;

class InterstitialShowCallback extends r1.h_2 {
    final InterstitialLoadCallback loadCallback;

    InterstitialShowCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Resets both flags, sets AppFlags.active to true and immediately starts loading the next ad.
     */
    @Override
    public void b() {
        super.b();
        AdManager.isAFullLoading = false;
        AdManager.pendingAFullShow = false;
        AppFlags.active = true;
        loadCallback.adManager.showAFullAd(loadCallback.context);
    }

    /**
     * Resets only the loading flag. The pending flag is untouched and no new load starts.
     */
    @Override
    public void c(r1.a_2 adError) {
        super.c(adError);
        AdManager.isAFullLoading = false;
        AppFlags.active = true;
    }

    /**
     * The only place in this class that sets AppFlags.active to false.
     */
    @Override
    public void e() {
        super.e();
        AdManager.isAFullLoading = false;
        AppFlags.active = false;
    }
}
