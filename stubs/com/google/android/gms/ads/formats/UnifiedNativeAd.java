// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd (Google Mobile Ads), which is not
// served here.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/**
 * A loaded native ad and its assets. Ads are not served, so no instance is ever made.
 */
public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    /**
     * Same as getHeadline().
     */
    public String e() {
        return getHeadline();
    }

    /**
     * The body text.
     */
    public abstract String c();

    public abstract String getCallToAction();

    /**
     * Same as getCallToAction().
     */
    public String d() {
        return getCallToAction();
    }

    public abstract NativeAd.Image getIcon();

    /**
     * Same as getIcon().
     */
    public NativeAd.Image f() {
        return getIcon();
    }

    /**
     * The price.
     */
    public abstract String h();

    /**
     * The star rating.
     */
    public abstract Double i();

    /**
     * The store.
     */
    public abstract String j();

    /**
     * The advertiser.
     */
    public abstract String b();

    /**
     * The controller of the ad's video.
     */
    public abstract VideoController k();

    /**
     * Destroys the ad.
     */
    public abstract void a();

    /**
     * Receives each native ad a loader loads.
     */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
