// Stand-in for the mobile ads SDK's media content of a native ad: it has no video.
package com.google.android.gms.ads;

public class MediaContent {
    /**
     * Returns nothing, unlike the SDK, which returns a VideoController.
     */
    public void getVideoController() {
    }
}
