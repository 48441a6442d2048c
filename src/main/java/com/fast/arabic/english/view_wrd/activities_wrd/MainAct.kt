/*
 * Main screen of the keyboard app. Three buttons lead to the keypad test screen, the settings
 * dashboard and the extra items screen, and the last two are gated behind an interstitial ad that
 * is preloaded in onCreate and reloaded after each close. A native ad is loaded once, animated
 * into the layout when it arrives, and held so onDestroy can release it. onResume and a delayed
 * focus handler track in keyboardActive whether this app's input method is enabled and the
 * default, and they send the user to the microphone permission screen when RECORD_AUDIO is
 * missing.
 */
package com.fast.arabic.english.view_wrd.activities_wrd

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import ads.core.nativead.loader.NativeAdLoader

import com.fast.arabic.english.ExtraItems
import com.fast.arabic.english.TestKeypad
import com.fast.arabic.english.ViewIds
import com.fast.arabic.english.util.PermissionChecker
import com.fast.arabic.english.keyboard.R
import com.fast.arabic.english.services_wrd.InputMethodService
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import de.hdodenhof.circleimageview.CircleImageView

class MainAct : AppCompatActivity(), View.OnClickListener {
    /**
     * Shared by both gated buttons. Each tap replaces its listener, so when the ad closes, the
     * screen opened is the one for the button tapped last, and a new load starts for the next tap.
     */
    private lateinit var interstitialAd: InterstitialAd

    /**
     * Set false in onResume when this package is not in the enabled input method list, and true
     * when it is enabled and also the default; in any other case it keeps its previous value.
     */
    var keyboardActive = false
    /**
     * Kept only so onDestroy can call destroy on the ad being displayed; it stays null until a
     * native ad has loaded.
     */
    private var shownNativeAd: UnifiedNativeAd? = null

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnEnableKeyboard -> startActivity(Intent(this, TestKeypad::class.java))
            R.id.btnSetting -> {
                // If no ad is ready, the settings screen opens at once; otherwise it opens from
                // onAdClosed below.
                if (interstitialAd.isLoaded)
                    interstitialAd.show()
                else
                    startActivity(Intent(this, SettingDashboardAct::class.java))

                interstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        val intent = Intent(
                            this@MainAct,
                            SettingDashboardAct::class.java
                        )
                        startActivity(intent)
                        // A new request is made so that isLoaded can become true again before the
                        // next tap.
                        val adRequest = AdRequest.Builder().build()
                        interstitialAd.loadAd(adRequest)
                    }
                }
            }
            R.id.more_options -> {
                // Same pattern as the settings button, with ExtraItems as the destination.
                if (interstitialAd.isLoaded)
                    interstitialAd.show()
                else
                    startActivity(Intent(this, ExtraItems::class.java))

                interstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        startActivity(Intent(this@MainAct, ExtraItems::class.java))
                        val adRequest = AdRequest.Builder().build()
                        interstitialAd.loadAd(adRequest)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The interstitial is created and loaded before the click listeners are attached, because
        // onClick reads this lateinit property and would throw if it were still unset.
        interstitialAd = InterstitialAd(this)
        interstitialAd.adUnitId = getString(R.string.intrestitial_ad)
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)

        // onClick dispatches on R.id values, so these ViewIds ids must resolve to the same ids for
        // the taps to be handled.
        findViewById<Button>(ViewIds.btnEnableKeyboard).setOnClickListener(this)
        findViewById<Button>(ViewIds.more_options).setOnClickListener(this)
        findViewById<Button>(ViewIds.btnSetting).setOnClickListener(this)

        val nativeAdResId = getString(R.string.native_advance)
        // The loaded ad is handed to populateNativeAd, which returns without doing anything if the
        // ad is null.
        NativeAdLoader.load(this, 1, nativeAdResId, 0,
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
                populateNativeAd(unifiedNativeAd)
            })

        // Opens the permission screen on top of this one; PermissonAct checks again and finishes
        // at once if the permission has been granted in the meantime.
        if (!PermissionChecker.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
            startActivity(Intent(this,PermissonAct::class.java))
        }
    }

    /**
     * Fills the native ad view and assigns each asset view to the ad view so the SDK can track it,
     * then animates the ad view into sight. The icon and call to action are optional: a null asset
     * hides its view, and a present one makes it visible again, so the same layout works for ads
     * with or without them.
     */
    private fun populateNativeAd(nativeAd : UnifiedNativeAd?) {
        if (nativeAd == null)
            return

        val unifiedNativeAdView: UnifiedNativeAdView =
            findViewById(ViewIds.nativeAdview)

        val tvAdTitle: TextView =
            unifiedNativeAdView.findViewById(ViewIds.tvAdTitle)
        tvAdTitle.text = nativeAd.headline
        unifiedNativeAdView.headlineView = tvAdTitle

        unifiedNativeAdView.mediaView = unifiedNativeAdView.findViewById(ViewIds.ad_media)
        // Each ImageView that the media view adds as a child is switched to center crop, so the
        // image fills the media area.
        unifiedNativeAdView.mediaView.setOnHierarchyChangeListener(ImageScaleListener())

        if (nativeAd.icon == null) {
            unifiedNativeAdView.findViewById<CircleImageView>(ViewIds.ivAdIcon).visibility = View.GONE
        } else {
            val ivAdIcon : CircleImageView =
                unifiedNativeAdView.findViewById(ViewIds.ivAdIcon)
            ivAdIcon.visibility = View.VISIBLE
            val icon = nativeAd.icon
            ivAdIcon.setImageDrawable(icon.drawable)
            unifiedNativeAdView.iconView = ivAdIcon
        }

        if (nativeAd.callToAction == null) {
            unifiedNativeAdView.findViewById<Button>(ViewIds.btnAdCallToAction).visibility = View.GONE
        } else {
            unifiedNativeAdView.findViewById<Button>(ViewIds.btnAdCallToAction).visibility = View.VISIBLE

            val btnAdCallToAction : Button =
                unifiedNativeAdView.findViewById(ViewIds.btnAdCallToAction)
            btnAdCallToAction.text = nativeAd.callToAction
            unifiedNativeAdView.callToActionView = unifiedNativeAdView.findViewById(ViewIds.btnAdCallToAction)
        }

        // This is called after the asset views are assigned, so they are registered with this ad.
        unifiedNativeAdView.setNativeAd(nativeAd)
        shownNativeAd = nativeAd

        // Fade plus a slide in from the end edge. beginDelayedTransition must run before the
        // visibility change so that the change is animated, and addTarget limits the animation to
        // the ad view inside rootMain.
        val transition = TransitionSet()
        transition.addTransition(androidx.transition.Fade())
        transition.addTransition(Slide(Gravity.END))


        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ViewIds.rootMain), transition.addTarget(unifiedNativeAdView))
        unifiedNativeAdView.visibility = FrameLayout.VISIBLE
    }
    /**
     * Only added children matter here; removal needs no handling.
     */
    class ImageScaleListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View?, child: View?) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }
        override fun onChildViewRemoved(parent: View?, child: View?) {

        }
    }

    override fun onBackPressed() {
        // After the default back handling, ExitAct is opened with name set to Main, and finish
        // ensures this activity is not kept.
        super.onBackPressed()
        val intent = Intent(this, ExitAct::class.java)
        intent.putExtra("name", "Main")
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // The ?. skips the call when no native ad ever loaded.
        shownNativeAd?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The enabled list is converted to its text form and searched for the package name, so a
        // match anywhere in that text counts as enabled.
        val enabledInputMethods = imm.enabledInputMethodList.toString()
        if (!enabledInputMethods.contains(packageName)) {
            keyboardActive = false
        } else {
            // keyboardActive becomes true only when the app is both enabled and the default;
            // enabled but not default leaves it unchanged.
            if (isDefaultKeyboard()) {
                if (enabledInputMethods.contains(packageName)) {
                    keyboardActive = true
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Re-check the keyboard state shortly after the window regains focus
            Handler().postDelayed({
                // Handler() is bound to the main thread's looper here, so this block runs on the
                // UI thread 500 ms after focus returns.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                val enabledInputMethods = imm.enabledInputMethodList.toString()
                if (!enabledInputMethods.contains(packageName)) {
                    keyboardActive = false
                } else {
                    // Compares the system default input method with this app's service. An unset or
                    // unparseable setting gives null, which never matches.
                    if (ComponentName.unflattenFromString(
                            Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD) ?: ""
                        ) == ComponentName(applicationContext, InputMethodService::class.java)
                    ) {
                        // Default keyboard: report it as active, and ask for the microphone
                        // permission if it is still missing.
                        onKeyboardStateChanged(true)
                        if(!PermissionChecker.hasPermission(this, Manifest.permission.RECORD_AUDIO)){
                            val intent = Intent(this,PermissonAct::class.java)
                            startActivity(intent)
                        }
                    } else {
                        // Not the default: report inactive if the keyboard was marked active;
                        // otherwise report true and keep keyboardActive false.
                        if (keyboardActive) {
                            onKeyboardStateChanged(false)
                        } else {
                            keyboardActive = false
                            onKeyboardStateChanged(true)
                        }
                    }
                }
            }, 500)
        }
    }

    /**
     * Reads the system default input method and compares it with this app's InputMethodService
     * component. A missing setting becomes an empty string, which gives false.
     */
    fun isDefaultKeyboard(): Boolean {
        val defaultInputMethod = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        val mLocalComponentName = ComponentName(this, InputMethodService::class.java)
        val defaultComponent = ComponentName.unflattenFromString(defaultInputMethod ?: "")
        if (mLocalComponentName == defaultComponent) {
            return true
        } else {
            return false
        }
    }

    fun onKeyboardStateChanged(active: Boolean) {}
}
