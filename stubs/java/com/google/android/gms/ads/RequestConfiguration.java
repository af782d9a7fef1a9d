// Stand-in for the mobile ads SDK's request configuration: the settings are accepted and not used.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    /**
     * Keeps none of its settings; the SDK's builder records them in the configuration it builds.
     */
    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) {
            return this;
        }

        public Builder setMaxAdContentRating(String rating) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
