/*
 * Screen that asks the user to make this app's keyboard the default input method, then hands off
 * to MainAct. checkDefaultKeyboard reads the system's default input method and, on a match, starts
 * MainAct and finishes. It is called from onCreate, onResume and every window focus change, and
 * the redirectPending flag lets only the first match redirect. The choose button shows an
 * interstitial whose close callback opens the input method picker and requests the next
 * interstitial, or it opens the picker directly when no ad is ready. The exit dialog and native ad
 * handling follow the same pattern as EnableKeypad.
 */
package com.fast.arabic.english;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.fast.arabic.english.view_wrd.activities_wrd.MainAct;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SwitchKeypad extends AppCompatActivity {

    private static final int dialogTheme = AlertDialog.THEME_TRADITIONAL;
    InterstitialAd interstitialAd;
    /**
     * Starts true; checkDefaultKeyboard sets it false after its one redirect, since several
     * callbacks can see the match before the activity is gone.
     */
    Boolean redirectPending = true;
    /**
     * Last bound native ad, released in onDestroy; null until one loads.
     */
    UnifiedNativeAd shownNativeAd;

    /**
     * Binds the loaded native ad to the views of the switch_keyboard layout. Every id looked up
     * must exist there, as none of the found views is null-checked.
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
        // Any ImageView that the media view adds is switched to center crop; removals need no
        // handling.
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

        // A null body hides its view, and nothing here shows it again.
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

        adView.setNativeAd(nativeAd);
        // Stored only after binding, so onDestroy destroys the ad that is on screen.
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
     * Builds an AdLoader for adUnitId that hands every loaded native ad to listener, and requests
     * adCounter ads with one default request; adChoicesPlacement goes to the options unchanged.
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
        setContentView(R.layout.switch_keyboard);
        // The first check runs right after the layout is set. If this keyboard is already the
        // default, MainAct starts and finish() is called, but onCreate still runs to its end and
        // sets up the ads and the button.
        checkDefaultKeyboard();

        Button button = findViewById(R.id.choosebtn);

        // Requested at creation so an interstitial may be ready by the first tap.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.intrestitial_ad));
        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        /*animation*/
        Animation animTranslate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_translate);
        button.startAnimation(animTranslate);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When isLoaded() returns false, the picker shows at once. Otherwise show() is
                // called, and showing the picker is left to the listener's onAdClosed() override.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // The manager is null-checked before the picker is shown.
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showInputMethodPicker();
                    }
                }

                // A new listener replaces the previous one on every tap.
                interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (inputMethodManager != null) {
                            inputMethodManager.showInputMethodPicker();
                        }
                        /*Pre-Load another interstitial ad from the same add unit Id with this method*/
                        interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

                    }
                });
            }
        });
        // If the first check already redirected, redirectPending is now false and this call starts
        // nothing more.
        checkDefaultKeyboard();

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
        // Catches a default that changed while this screen was in the background.
        checkDefaultKeyboard();


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every gain and loss of window focus, such as when a dialog over this window
        // closes, so a newly chosen default is noticed at once.
        checkDefaultKeyboard();
    }

    void showExitDialog() {

        // A fresh dialog and a fresh banner request are made on every back press.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, dialogTheme);
        LayoutInflater inflater = getLayoutInflater();
        String titleText = "Are you Sure you want to Exit without switch keyboard?";

        builder.setTitle(titleText);
        // Inflated with a null parent because the dialog hosts the view.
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
                // If no installed app can handle the view intent, ActivityNotFoundException is
                // caught and a toast is shown instead.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SwitchKeypad.this, " unable to find market app",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The "default_input_method" secure setting holds the id of the current default input method,
     * in package/service form. The contains check matches when that id includes this app's package
     * name; an unset setting (null) never matches.
     */
    public void checkDefaultKeyboard() {
        String defaultInputMethod = android.provider.Settings.Secure.getString(this
                .getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);

        if (defaultInputMethod != null && defaultInputMethod.contains(getPackageName())) {
            // Example: when the user picks this keyboard, the first call sees the match and
            // redirects; any later call, such as onWindowFocusChanged after finish(), finds
            // redirectPending false and does nothing.
            if (redirectPending) {

                Intent intent = new Intent(SwitchKeypad.this, MainAct.class);
                startActivity(intent);
                this.finish();
                // Cleared after finish() because finish() does not return early; the caller keeps
                // running and may call this method again.
                redirectPending = false;

            }
        }
    }

}
