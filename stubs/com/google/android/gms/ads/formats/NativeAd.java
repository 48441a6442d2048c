// Stand-in for com.google.android.gms.ads.formats.NativeAd (Google Mobile Ads), which is not served
// here. Only its Image type is used.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /**
     * An image asset of a native ad.
     */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
