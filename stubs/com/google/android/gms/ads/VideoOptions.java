// Stand-in for com.google.android.gms.ads.VideoOptions (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

/**
 * Options for video in ads. No ad is ever fetched, so the options are not kept.
 */
public class VideoOptions {

    public static class Builder {

        /**
         * Sets whether video starts muted.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        /**
         * Builds the options.
         */
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
