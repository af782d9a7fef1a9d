// Stand-in for the mobile ads SDK's native ad loader: no network; a load answers on the main looper with a plain native ad, or a load error when the unit id is empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    String unitId;
    NativeAd.OnNativeAdLoadedListener nativeListener;
    AdListener adListener;

    /**
     * Never fetches anything: a non-empty unit id always gets the same placeholder ad, where the
     * SDK requests one over the network.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
            } else {
                nativeListener.onNativeAdLoaded(new NativeAd());
            }
        });
    }

    public static class Builder {
        final AdLoader loader = new AdLoader();

        public Builder(Context context, String unitId) {
            loader.unitId = unitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            loader.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
