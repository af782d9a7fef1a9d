// Stand-in for the mobile ads SDK's native ad loader (obfuscated name b_2): no network; a load answers on the main looper with a plain native ad, or a load error when the unit id is empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b_2 {
    String unitId;
    com.google.android.gms.ads.nativead.a_2.c_2 nativeListener;
    r1.b_2 adListener;

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (unitId == null || unitId.isEmpty()) {
                adListener.e(new r1.i_2("No ad unit id"));
            } else {
                nativeListener.a(new com.google.android.gms.ads.nativead.a_2());
            }
        });
    }

    public static class a_2 {
        final b_2 loader = new b_2();

        public a_2(Context context, String unitId) {
            loader.unitId = unitId;
        }

        public a_2 c(com.google.android.gms.ads.nativead.a_2.c_2 listener) {
            loader.nativeListener = listener;
            return this;
        }

        public a_2 e(r1.b_2 listener) {
            loader.adListener = listener;
            return this;
        }

        public b_2 a() {
            return loader;
        }
    }
}
