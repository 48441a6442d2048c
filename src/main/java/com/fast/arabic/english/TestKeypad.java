/*
 * Activity that shows the activity_test layout and fills its native ad slot. onCreate sets the
 * layout and requests one native ad. When the ad arrives, populateNativeAd binds its headline,
 * body, icon, call to action and media into the layout's views and stores the ad in shownNativeAd,
 * which onDestroy releases.
 */
package com.fast.arabic.english;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.arabic.english.keyboard.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TestKeypad extends AppCompatActivity {
    /**
     * Null until an ad loads; read only by onDestroy.
     */
    UnifiedNativeAd shownNativeAd;

    /**
     * Needs activity_test to hold all five ids, as the found views are used without null checks.
     * The body, icon and call to action are hidden when the ad lacks them.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd) {

        UnifiedNativeAdView adView = findViewById(R.id.nativeAdview);


        TextView headline = findViewById(R.id.tvAdTitle);
        CircleImageView icon = findViewById(R.id.ivAdIcon);
        TextView body = findViewById(R.id.tvAdBody);
        Button cta = findViewById(R.id.ad_call_to_action);
        MediaView mediaView = findViewById(R.id.ad_media);


        headline.setText(nativeAd.getHeadline());


        adView.setMediaView(mediaView);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setIconView(icon);
        // Any ImageView the media view adds is switched to center crop.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });

        if (nativeAd.getBody() != null) {
            body.setText(nativeAd.getBody());
        } else {
            body.setVisibility(View.GONE);
        }

        // The icon is switched to visible or gone in both directions.
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());

        }

        // The call-to-action view is registered only when the ad has text for it.
        if (nativeAd.getCallToAction() == null) {
            cta.setVisibility(View.GONE);
        } else {
            cta.setVisibility(View.VISIBLE);
            cta.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(cta);
        }

        // The ad is bound after its asset views are registered, then stored so onDestroy can
        // release it.
        adView.setNativeAd(nativeAd);
        shownNativeAd = nativeAd;

        adView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Null when no ad ever loaded.
        if (shownNativeAd != null) {
            shownNativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Requests adCounter native ads for adUnitId. Each loaded ad goes to listener, and
     * adChoicesPlacement passes to the options builder unchanged.
     */
    public void loadNativeAd(Context context, int adCounter, String adUnitId, int adChoicesPlacement, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        // Requests adCounter ads from one AdLoader, with image orientation fixed and the placement
        // passed through.
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forUnifiedNativeAd(listener);
        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        adOptions.setImageOrientation(2);
        adOptions.setAdChoicesPlacement(adChoicesPlacement);
        builder.withNativeAdOptions(adOptions.build());
        builder.build().loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), adCounter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);


        // Asks for one ad with adChoicesPlacement 0; the callback binds it once it loads. If it
        // never loads, the ad view keeps its layout state and onDestroy has nothing to destroy.
        loadNativeAd(this, 1, getString(R.string.native_advance), 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                populateNativeAd(nativeAd);
            }
        });
    }
}
