// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot for layouts. It stays empty, because no banner is ever fetched.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ads are not served, so the request is dropped.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
