// Stand-in for the mobile ads SDK's native ad (obfuscated name a_2): plain texts and a solid-colour icon, no price, store, rating or video.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class a_2 {
    public interface c_2 {
        void a(a_2 nativeAd);
    }

    // The icon.
    public static class b_2 {
        public Drawable a() {
            return new ColorDrawable(0xFF3F51B5);
        }
    }

    // The media content; it has no video.
    public static class d_2 {
        public void getVideoController() {
        }
    }

    public String a() {
        return "Test advertiser";
    }

    public String b() {
        return "Test ad body";
    }

    public String c() {
        return "Open";
    }

    public String d() {
        return "Test ad";
    }

    public b_2 e() {
        return new b_2();
    }

    public d_2 f() {
        return new d_2();
    }

    public String g() {
        return null;
    }

    public Double i() {
        return null;
    }

    public String j() {
        return null;
    }
}
