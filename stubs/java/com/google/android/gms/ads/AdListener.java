// Stand-in for the mobile ads SDK's ad listener: a load failed, the ad was clicked, an ad loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }
}
