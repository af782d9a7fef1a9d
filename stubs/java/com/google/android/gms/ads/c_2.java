// Stand-in for the mobile ads SDK's ad request (obfuscated name c_2), built by new c_2.a_2().c(): carries nothing.
package com.google.android.gms.ads;

public class c_2 {
    public static class a_2 {
        public c_2 c() {
            return new c_2();
        }
    }
}
