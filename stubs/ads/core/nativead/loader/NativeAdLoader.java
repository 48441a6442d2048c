// Stand-in for ads.core.nativead.loader.NativeAdLoader, a native ad loading library that is not
// served here. It loads as the AdsHelper stand-in does, so the listener is never called.
package ads.core.nativead.loader;

import android.content.Context;

import com.ads.loader.core.AdsHelper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class NativeAdLoader {

    private NativeAdLoader() {
    }

    /**
     * Requests adCounter native ads for adUnitId and hands each loaded ad to listener.
     */
    public static void load(Context context, int adCounter, String adUnitId, int choices,
                            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        AdsHelper.loadNativeAd(context, adCounter, adUnitId, choices, listener);
    }
}
