// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads), which is not
// served here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options for native ad requests. No ad is ever fetched, so the options are not kept.
 */
public class NativeAdOptions {

    public static class Builder {

        /**
         * Sets the image orientation.
         */
        public Builder setImageOrientation(int imageOrientation) {
            return this;
        }

        /**
         * Sets the corner of the ad choices icon.
         */
        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        /**
         * Sets the video options.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        /**
         * Builds the options.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
