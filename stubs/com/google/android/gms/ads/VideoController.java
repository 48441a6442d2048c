// Stand-in for com.google.android.gms.ads.VideoController (Google Mobile Ads), which is not served
// here.
package com.google.android.gms.ads;

/**
 * Controls the video of an ad. Without an ad there is no video content, so no callback is called.
 */
public class VideoController {

    /**
     * Whether the ad has video content.
     */
    public boolean hasVideoContent() {
        return false;
    }

    /**
     * Sets the callbacks for video events.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    /**
     * Video event callbacks, empty by default.
     */
    public static class VideoLifecycleCallbacks {

        /**
         * The video played to its end.
         */
        public void onVideoEnd() {
        }
    }
}
