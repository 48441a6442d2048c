// Stand-in for ads.core.nativead.loader.NativeAdLoader, a native ad loading library that is not
// served here. It loads through the Google Mobile Ads stand-in, so the listener is never called.
package ads.core.nativead.loader;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class NativeAdLoader {

    private NativeAdLoader() {
    }

    /**
     * Requests adCounter native ads for adUnitId and hands each loaded ad to listener. choices is
     * the corner of the ad choices icon.
     */
    public static void load(Context context, int adCounter, String adUnitId, int choices,
                            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.forUnifiedNativeAd(listener);
        builder.withNativeAdOptions(new NativeAdOptions.Builder().a(choices).a());
        builder.a().loadAds(new AdRequest.Builder().build(), adCounter);
    }
}
