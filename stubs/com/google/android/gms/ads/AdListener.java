// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

/**
 * Ad event callbacks, each empty by default. No ad loads here, so none of them is ever called.
 */
public class AdListener {

    public AdListener() {
    }

    public void onAdClosed() {
    }

    /**
     * The ad failed to load with errorCode.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
