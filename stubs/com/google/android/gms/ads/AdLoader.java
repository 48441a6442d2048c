// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads. Ads are not served, so a request never calls the listener back.
 */
public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final NativeAdOptions nativeAdOptions;
    private final AdListener adListener;

    AdLoader(Builder builder) {
        this.context = builder.context;
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.nativeAdOptions = builder.nativeAdOptions;
        this.adListener = builder.adListener;
    }

    /**
     * Requests one ad. It is dropped, so nothing is called back.
     */
    public void a(AdRequest adRequest) {
    }

    /**
     * Requests count ads. They are dropped, so nothing is called back.
     */
    public void loadAds(AdRequest adRequest, int count) {
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private NativeAdOptions nativeAdOptions;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        /**
         * Sets the listener that receives each loaded native ad.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        /**
         * Same as forUnifiedNativeAd.
         */
        public Builder a(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return forUnifiedNativeAd(listener);
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            this.nativeAdOptions = options;
            return this;
        }

        /**
         * Same as withNativeAdOptions.
         */
        public Builder a(NativeAdOptions options) {
            return withNativeAdOptions(options);
        }

        /**
         * Sets the listener for ad events.
         */
        public Builder a(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * Builds the loader.
         */
        public AdLoader a() {
            return new AdLoader(this);
        }
    }
}
