// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

/**
 * Ad event callbacks, each empty by default. No ad loads here, so none of them is ever called.
 */
public class AdListener {

    public AdListener() {
    }

    /**
     * The ad was closed.
     */
    public void a() {
    }

    /**
     * The ad failed to load with errorCode.
     */
    public void a(int errorCode) {
    }

    /**
     * The ad was loaded.
     */
    public void d() {
    }

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
