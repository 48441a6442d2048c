// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

/**
 * Options for video in ads.
 */
public class VideoOptions {
    private final boolean startMuted;

    VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class Builder {
        private boolean startMuted;

        public Builder() {
        }

        /**
         * Sets whether video starts muted.
         */
        public Builder a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /**
         * Builds the options.
         */
        public VideoOptions a() {
            return new VideoOptions(startMuted);
        }
    }
}
