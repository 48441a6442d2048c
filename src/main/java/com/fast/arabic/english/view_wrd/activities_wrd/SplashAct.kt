/*
 * Runs the app's splash screen. It loads a native ad and an interstitial, then either waits for
 * the user to accept the policy or, once it is accepted, counts down before moving on to
 * EnableKeypad. The countdown is a coroutine held in waitJob. When it ends, the interstitial is
 * shown if it is loaded and the screen is not paused, and the keypad screen starts either right
 * away or when that ad is closed. onPause cancels the countdown, and onResume starts a fresh one
 * with the full delay if it was cancelled. Links in the policy text become spans that open the
 * page in a Custom Tab through a bound service connection, which is unbound again in onDestroy.
 */
package com.fast.arabic.english.view_wrd.activities_wrd

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import androidx.transition.Fade

import com.ads.loader.core.AdsHelper
import com.keyboard.common.prefs.PrefsManager
import com.fast.arabic.english.EnableKeypad
import com.fast.arabic.english.ViewIds
import com.fast.arabic.english.data_wrd.KEY_POLICY_ACCEPTED
import com.fast.arabic.english.keyboard.R
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Suppress("NAME_SHADOWING")
open class SplashAct : AppCompatActivity() {



    /**
     * Set on the first link tap and replaced on each later one; its isInitialized check guards
     * both unbind calls.
     */
    lateinit var mCustomTabsServiceConnection: CustomTabsServiceConnection
    lateinit var customTabsIntent: CustomTabsIntent
    /**
     * Filled in asynchronously by the service connection. The session stays null until a
     * connection has completed, and the client goes back to null on disconnect.
     */
    var customTabsClient: CustomTabsClient? = null
    var customTabsSession: CustomTabsSession? = null
    /**
     * Kept so the countdown can show it; its close listener is what continues to the keypad
     * screen.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Held only so onDestroy can release the ad that was put on screen.
     */
    private var shownNativeAd: UnifiedNativeAd? = null
    /**
     * Null until the countdown first starts, which happens only after the policy is accepted.
     */
    var waitJob: Job? = null
        private set
    var paused = false
        private set
    /**
     * Countdown length in milliseconds. Each restart waits the full value again, e.g. another 5000
     * ms after the native ad arrives or after a return from pause.
     */
    var delayMillis = 5000L


    /**
     * NEW_TASK together with CLEAR_TASK clears the current task, so this splash screen is not left
     * on the back stack for Back to return to.
     */
    private fun startEnableKeypad() {
        val intent = Intent(this, EnableKeypad::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }


    /**
     * Each call stores a new job in waitJob. After the delay exactly one path continues: the
     * interstitial, whose onAdClosed then opens the keypad screen, or a direct start of the keypad
     * screen when the ad is missing, not yet loaded or the screen is paused.
     */
    private fun waitForAWhile() {
        waitJob = lifecycleScope.launch {
            delay(delayMillis)
            // Local copy so the null check can smart-cast the mutable property.
            val interstitialAd = interstitialAd
            if (!paused && interstitialAd != null) {
                if (interstitialAd.isLoaded) {
                    interstitialAd.show()
                } else startEnableKeypad()
            } else startEnableKeypad()
        }
    }




    private fun populateNativeAd(nativeAd: UnifiedNativeAd?) {

        // With no ad, the ad view is left as the layout defines it.
        if (nativeAd == null) return

        val adView = findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview)
        adView.findViewById<TextView>(ViewIds.tvAdTitle).text = nativeAd.headline
        // Registering the asset views on the ad view lets the ads SDK track clicks on them;
        // setNativeAd comes after all of them are assigned.
        adView.headlineView = adView.findViewById(ViewIds.tvAdTitle)

        adView.mediaView = adView.findViewById(ViewIds.ad_media)
        // The media view adds its image child later, so the listener applies center-crop at that
        // moment.
        adView.mediaView.setOnHierarchyChangeListener(
            HierarchyImageListener()
        )



        // A missing icon or call to action hides its view, and only assets that are present get
        // registered with the ad view.
        if (nativeAd.icon == null) {
            adView.findViewById<View>(ViewIds.ivAdIcon).visibility = View.GONE
        } else {
            adView.findViewById<CircleImageView>(ViewIds.ivAdIcon).visibility = View.VISIBLE
            adView.findViewById<CircleImageView>(ViewIds.ivAdIcon)
                .setImageDrawable(nativeAd.icon.drawable)
            adView.iconView = adView.findViewById(ViewIds.ivAdIcon)
        }




        if (nativeAd.callToAction == null) {
            adView.findViewById<Button>(ViewIds.btnAdCallToAction).visibility = View.GONE
        } else {
            adView.findViewById<Button>(ViewIds.btnAdCallToAction).visibility = View.VISIBLE
            adView.findViewById<Button>(ViewIds.btnAdCallToAction).text = nativeAd.callToAction
            adView.setCallToActionView(adView.findViewById<Button>(ViewIds.btnAdCallToAction))
        }
        adView.setNativeAd(nativeAd)
        shownNativeAd = nativeAd


        //Animate it...
        TransitionManager.beginDelayedTransition(findViewById<ConstraintLayout>(ViewIds.rootSplash), TransitionSet().apply {
            addTransition(Fade())
            addTransition(Slide(Gravity.END))
        }.addTarget(findViewById<UnifiedNativeAdView>(ViewIds.nativeAdview)))

        // The visibility change happens after beginDelayedTransition, so it is animated by the
        // fade and the slide from the end edge, limited to the ad view.
        adView.visibility = View.VISIBLE

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The callback may arrive before or after the countdown starts; the ad is filled in either
        // way.
        AdsHelper.loadNativeAd(this, 1, getString(R.string.native_advance), 1, object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
            override fun onUnifiedNativeAdLoaded(nativeAd: UnifiedNativeAd?) {

                // The countdown exists only once the policy has been accepted. When the native ad
                // arrives while it runs, the countdown restarts from the full delay, so the ad
                // stays on screen for that long. A paused countdown is restarted by onResume.
                if (waitJob?.isActive == true) {
                    waitJob!!.cancel()
                    waitForAWhile()
                }
                populateNativeAd(nativeAd)
            }
        })

        // The close handler is the second route to the keypad screen, taken after the countdown
        // shows the ad.
        interstitialAd = AdsHelper.loadInterstitialAd(this, getString(R.string.intrestitial_ad))
        interstitialAd?.setAdListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                startEnableKeypad()
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
            }
        })



        // An accepted policy skips the consent UI and starts the countdown at once; otherwise the
        // countdown waits for the Accept tap.
        if (PrefsManager.getInstance(this).getBoolean(KEY_POLICY_ACCEPTED)) {
            waitForAWhile()
            setLoading(true)
        } else {
            setLoading(false)

            try {
                findViewById<Button>(ViewIds.btnAccept).isClickable = true
                var link = resources.getString(R.string.agree_policy_link)

                try {
                    // A failure here only leaves the terms text without working links; the Accept
                    // button is still wired below.
                    setClickableHtml(findViewById(ViewIds.tvTermsAndConditions), link)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                findViewById<Button>(ViewIds.btnAccept).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // Saving the flag lets later launches go straight to the countdown.
                        setLoading(true)
                        waitForAWhile()
                        PrefsManager.getInstance(this@SplashAct).putBoolean(KEY_POLICY_ACCEPTED, true);

                    }
                });


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }


    }


    /**
     * true shows only the spinner; false shows the Accept button and terms text and hides the
     * spinner.
     */
    @SuppressLint("CheckResult")
    private fun setLoading(isStart: Boolean) {
        if (isStart) {

            findViewById<Button>(ViewIds.btnAccept).visibility = View.GONE
            findViewById<TextView>(ViewIds.tvTermsAndConditions).visibility = View.GONE
            findViewById<SpinKitView>(ViewIds.avi).visibility = View.VISIBLE

        } else {
            findViewById<Button>(ViewIds.btnAccept).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.tvTermsAndConditions).visibility = View.VISIBLE
            findViewById<SpinKitView>(ViewIds.avi).visibility = View.GONE

        }
    }

    /**
     * Swaps a URLSpan for a ClickableSpan with the same range and flags, so a link covering
     * characters 10 to 15 stays on 10 to 15. Removing the URLSpan keeps its default handler from
     * also opening the link.
     */
    protected fun makeSpanClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {

                // The connection of an earlier tap is released before a new one replaces it.
                if (this@SplashAct::mCustomTabsServiceConnection.isInitialized) {
                    unbindService(mCustomTabsServiceConnection)
                }

                mCustomTabsServiceConnection = object : CustomTabsServiceConnection() {
                    override fun onCustomTabsServiceConnected(componentName: ComponentName, client: CustomTabsClient) {

                        customTabsClient = client
                        // Warming up and creating a session prepare the browser for this launch
                        // and later ones.
                        client.warmup(0L)

                        customTabsSession = client.newSession(null)

                    }

                    override fun onServiceDisconnected(name: ComponentName) {
                        customTabsClient = null
                    }
                }


                try {


                    // Binding is asynchronous, so the builder below uses the session from an
                    // earlier completed connection, or none on the first tap.
                    CustomTabsClient.bindCustomTabsService(this@SplashAct, "com.android.chrome", mCustomTabsServiceConnection)
                    val builder = CustomTabsIntent.Builder(customTabsSession)
                        .setToolbarColor(ContextCompat.getColor(this@SplashAct, R.color.colorPrimary))
                        .setShowTitle(true)
                    customTabsIntent = builder.build()
                    // Any failure to bind or launch is printed, and the tap then does nothing
                    // more.
                    customTabsIntent.launchUrl(this@SplashAct, Uri.parse(span.url))


                } catch (e: Exception) {
                    e.printStackTrace()
                }


            }
        }
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    protected fun setClickableHtml(text: TextView, html: String) {
        val sequence: CharSequence


        // The overload with a mode flag exists from API 24; older releases use the single-argument
        // form.
        sequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }


        val strBuilder = SpannableStringBuilder(sequence)
        // All URL spans across the whole text are collected before the loop starts changing the
        // builder.
        val urls = strBuilder.getSpans(0, sequence.length, URLSpan::class.java)
        for (span in urls) {
            makeSpanClickable(strBuilder, span)
        }
        text.text = strBuilder
        // Without LinkMovementMethod the TextView does not pass taps on to the clickable spans.
        text.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onDestroy() {
        if (this::mCustomTabsServiceConnection.isInitialized) {
            unbindService(mCustomTabsServiceConnection)
        }
        // Releases the native ad that was displayed, if any.
        shownNativeAd?.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Cancelling keeps the countdown from starting the next screen while this one is in the
        // background.
        waitJob?.cancel()

        paused = true
    }

    override fun onResume() {
        super.onResume()

        findViewById<Button>(ViewIds.btnAccept).isClickable = true
        paused = false

        // Only a cancelled countdown restarts, with the full delay. One that has finished or never
        // started is left alone, so a returning user still sees the consent screen until they tap
        // Accept.
        if (waitJob?.isCancelled == true) {
            waitForAWhile()
        }

    }

    /**
     * Attached to the native ad's media view so that each image child it adds is scaled to fill
     * it.
     */
    class HierarchyImageListener : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            if (child is ImageView) {
                child.scaleType = ImageView.ScaleType.CENTER_CROP
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {}
    }


    companion object {
    }
}
