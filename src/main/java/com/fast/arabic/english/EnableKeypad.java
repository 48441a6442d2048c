/*
 * Screen that asks the user to enable this app's keyboard in the system input method settings,
 * showing ads along the way. onCreate starts loading an interstitial and one native ad. The select
 * button either shows the interstitial, whose close callback opens the settings, or opens the
 * settings directly. Each onResume checks whether the app's package appears among the enabled
 * input methods and, if so, moves on to SwitchKeypad and finishes. Back presses go to an exit
 * dialog that carries a banner ad, and the native ad held in shownNativeAd is destroyed in
 * onDestroy.
 */
package com.fast.arabic.english;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fast.arabic.english.keyboard.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EnableKeypad extends AppCompatActivity {

    /**
     * Theme used for every exit dialog this activity builds.
     */
    private static final int dialogTheme = AlertDialog.THEME_TRADITIONAL;
    /**
     * Created and first loaded in onCreate; the select button's click handler reads it and
     * replaces its listener.
     */
    InterstitialAd interstitialAd;
    Button selectButton;
    /**
     * Last native ad bound by populateNativeAd, kept so onDestroy can release it; null until one
     * loads.
     */
    UnifiedNativeAd shownNativeAd;

    /**
     * Binds a loaded native ad into the enable_keyboard layout. All five view ids must exist in
     * that layout, since none of the found views is null-checked. Asset views are registered with
     * the ad view before setNativeAd is called at the end.
     */
    private void populateNativeAd(UnifiedNativeAd nativeAd) {

        UnifiedNativeAdView adView = findViewById(R.id.nativeAdview);

        TextView headline = findViewById(R.id.tvAdTitle);
        CircleImageView icon = findViewById(R.id.ivAdIcon);
        TextView body = findViewById(R.id.tvAdBody);
        Button cta = findViewById(R.id.ad_call_to_action);
        MediaView mediaView = findViewById(R.id.ad_media);


        // The headline is set without a null check, unlike the body, icon and call to action
        // below.
        headline.setText(nativeAd.getHeadline());


        adView.setMediaView(mediaView);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setIconView(icon);
        // Any ImageView that the media view adds as a child is switched to center crop; removals
        // need no handling.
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

        // A null body hides the text view; unlike the icon and call to action, the body is never
        // set back to visible here.
        if (nativeAd.getBody() != null) {
            body.setText(nativeAd.getBody());
        } else {
            body.setVisibility(View.GONE);
        }

        // The icon and call to action are switched to visible or gone in both directions.
        if (nativeAd.getIcon() == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());

        }

        if (nativeAd.getCallToAction() == null) {
            cta.setVisibility(View.GONE);
        } else {
            cta.setVisibility(View.VISIBLE);
            cta.setText(nativeAd.getCallToAction());
            // The call-to-action view is registered only when the ad has text for it.
            adView.setCallToActionView(cta);
        }

        adView.setNativeAd(nativeAd);
        shownNativeAd = nativeAd;

        // The ad view is made visible only after every asset is bound.
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad before teardown; null when no ad ever loaded.
        if (shownNativeAd != null) {
            shownNativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Requests adCounter native ads for adUnitId and hands each loaded ad to listener.
     * adChoicesPlacement is passed to the options builder unchanged.
     */
    public void loadNativeAd(Context context, int adCounter, String adUnitId, int adChoicesPlacement, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);

        builder.forUnifiedNativeAd(listener);
        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        adOptions.setImageOrientation(2);
        adOptions.setAdChoicesPlacement(adChoicesPlacement);
        builder.withNativeAdOptions(adOptions.build());
        builder.build().loadAds(new com.google.android.gms.ads.AdRequest.Builder().build(), adCounter);
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen directly; only the dialog's Yes button finishes it.
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enable_keyboard);


        // The interstitial is requested as soon as the screen is created, so it may be ready by
        // the first tap.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intrestitial_ad));
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());


        selectButton = findViewById(R.id.btnselect);
        /*animation*/
        Animation animTranslate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_translate);
        selectButton.startAnimation(animTranslate);

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLoaded() returns false, the settings screen opens at once. Otherwise show()
                // is called, and opening settings is left to the listener's onAdClosed() override.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Toast.makeText(EnableKeypad.this, R.string.selections, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK lets the settings screen start in its own task.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }

                // Each tap installs a new listener. Its onAdClosed() override repeats the toast and
                // settings launch of the else branch.
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Unlike SwitchKeypad's listener, this one requests no new interstitial after
                    // the ad closes.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        Toast.makeText(EnableKeypad.this, R.string.selections, Toast.LENGTH_LONG).show();
                        Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);


                    }
                });


            }
        });
        // Asks for one native ad with adChoicesPlacement 0; populateNativeAd runs when it arrives.
        loadNativeAd(this, 1, getString(R.string.native_advance), 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

                populateNativeAd(nativeAd);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The check searches the string form of the enabled input method list for this package's
        // name.
        String enabledInputMethods = imeManager.getEnabledInputMethodList().toString();

        // Runs on every resume, including the return from input method settings, so enabling the
        // keyboard there moves the user straight to SwitchKeypad; finish() removes this screen so
        // Back does not return to it.
        if (enabledInputMethods.contains(getPackageName())) {

            Intent intent = new Intent(EnableKeypad.this, SwitchKeypad.class);
            startActivity(intent);
            this.finish();
        }

    }

    void showExitDialog() {

        // A fresh dialog and a fresh banner request are made on every back press.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        String titleText = "Are you Sure you want to Exit without switch keyboard?";


        builder.setTitle(titleText);
        // Inflated with a null parent because the dialog, not this activity, hosts the view.
        final View view = inflater.inflate(R.layout.adss, null);


        //AdBack
        final AdView adBack = view.findViewById(R.id.adBack);

        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        adBack.setVisibility(View.VISIBLE);
        adBack.loadAd(adRequest);

        builder.setView(view);

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {


                // Yes is the only path from the back button that finishes this activity.
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {

            // No does nothing itself; the dialog just dismisses.
            public void onClick(DialogInterface dialog, int id) {
            }
        }).setNeutralButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Uri myAppsUri = Uri.parse("https://play.google.com/store/apps/details?id=com.fast.arabic.english.keyboard");
                final Intent intent = new Intent(Intent.ACTION_VIEW, myAppsUri);
                // ActivityNotFoundException is thrown when no installed app can handle the view
                // intent; a toast reports it instead of a crash.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(EnableKeypad.this, " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

}
