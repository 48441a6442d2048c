// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

/**
 * An ad request. It carries nothing, because no ad is ever fetched.
 */
public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
