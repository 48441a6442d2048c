// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions (Google Mobile Ads), which is not
// served here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Options for native ad requests.
 */
public class NativeAdOptions {
    private final int imageOrientation;
    private final int adChoicesPlacement;
    private final VideoOptions videoOptions;

    NativeAdOptions(Builder builder) {
        this.imageOrientation = builder.imageOrientation;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.videoOptions = builder.videoOptions;
    }

    public static class Builder {
        private int imageOrientation;
        private int adChoicesPlacement;
        private VideoOptions videoOptions;

        public Builder() {
        }

        /**
         * Sets the image orientation.
         */
        public Builder b(int imageOrientation) {
            this.imageOrientation = imageOrientation;
            return this;
        }

        /**
         * Sets the corner of the ad choices icon.
         */
        public Builder a(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        /**
         * Sets the video options.
         */
        public Builder a(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /**
         * Builds the options.
         */
        public NativeAdOptions a() {
            return new NativeAdOptions(this);
        }
    }
}
