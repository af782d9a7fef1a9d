// Stand-in for the mobile ads SDK's entry point: no network; the configuration is not used.
package com.google.android.gms.ads;

public class MobileAds {
    /**
     * Ignores the configuration, which the SDK applies to later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
