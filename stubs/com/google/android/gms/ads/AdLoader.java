// Stand-in for com.google.android.gms.ads.AdLoader (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads. Ads are not served, so a request never calls the listener back.
 */
public class AdLoader {

    /**
     * Requests one ad. It is dropped, so nothing is called back.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Requests count ads. They are dropped, so nothing is called back.
     */
    public void loadAds(AdRequest adRequest, int count) {
    }

    /**
     * Takes the ad unit, the listeners and the options of a loader; with no ad ever arriving, none
     * of them is called.
     */
    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
