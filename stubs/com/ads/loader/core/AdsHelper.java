// Stand-in for com.ads.loader.core.AdsHelper, an ad loading helper library that is not served here.
// It loads through the Google Mobile Ads stand-in, so native ads never arrive and interstitials
// never load.
package com.ads.loader.core;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdsHelper {

    private AdsHelper() {
    }

    /**
     * Requests adCounter native ads for adUnitId and hands each loaded ad to listener. choices is
     * the corner of the ad choices icon.
     */
    public static void loadNativeAd(Context context, int adCounter, String adUnitId, int choices,
                                    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(listener);
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(choices).build());
        builder.build().loadAds(new AdRequest.Builder().build(), adCounter);
    }

    /**
     * Makes an interstitial for adUnitId and starts loading it.
     */
    public static InterstitialAd loadInterstitialAd(Context context, String adUnitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }
}
