/*
 * Hosts a bundled web app in a WebView and surrounds it with consent, banner ad and rating-dialog
 * setup. onCreate starts ad SDK initialization and a consent request on the requester's executor.
 * Only if the consent info already allows ads does it add a banner to adContainer, and it leaves
 * the banner's loading to a global-layout listener. It then gives the WebView a JavaScript bridge
 * and an asset loader that serves a virtual https host from the app's assets. The adSize getter
 * derives an anchored adaptive banner size from the window bounds and adContainer's width, so
 * adContainer must be initialized before adSize is read.
 */
package com.peldetec.generator

import compat.InitTask
import compat.InsetsBuilder29
import compat.InsetsBuilder30
import compat.InsetsBuilderLegacy

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import adsinit.MobileAds

import assetloader.AssetLoader
import assetloader.AssetPathHandler
import assetloader.InternalPathRule

import consentform.ConsentFormHelper

import platform.ConsentInfo
import platform.UserMessagingPlatform

import ui.AlertDialogBuilder
import ui.AppCompatActivity

import windowmetrics.WindowBoundsCompat

import windowinsets.Api30Insets

import interstitial.Interstitial

import handlers.ErrorListener
import handlers.InitCallback
import ads.InterceptingWebClient
import ads.JsBridge
import ads.LayoutListener

import drawables.DrawableLoader

import rating.RatingDialogBuilder

import requestparams.AdRequestBuilder

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

import registry.Registry

import debugsettings.TestDeviceConfigurator

import banner.AdSize
import banner.BannerAd

import valentinadev.peldetec.generator.genalpha.R

class MainActivity : AppCompatActivity() {

    /**
     * Stays null when canRequestAds() was false in onCreate, which is why the lifecycle callbacks
     * below use safe calls.
     */
    @JvmField
    var bannerAd: BannerAd? = null
    lateinit var consentInfo: ConsentInfo

    lateinit var webView: WebView
    lateinit var adContainer: FrameLayout

    companion object {
        @JvmField
        var instance: MainActivity? = null
    }

    @JvmField
    var interstitialAd: Interstitial? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        MobileAds.getInstance().initialize(this, InitCallback())

        // The debug geography and the test device id are set and built before the consent request
        // below is started.
        val debugSettings = TestDeviceConfigurator(this)
        debugSettings.debugGeography = 1
        debugSettings.testDeviceHashedIds.add("D7B4248E4C88617953AEA4523AEEB81D")
        debugSettings.build()

        //AD
        val builder = AdRequestBuilder()
        val request = AdRequestBuilder(builder)

        consentInfo = UserMessagingPlatform.obtain(this).consentHolder.consentInfo
        val formHelper = ConsentFormHelper(this)
        val errorListener = ErrorListener()
        // The flag is written under consentInfo.lock so that code synchronizing on the same lock
        // sees it.
        synchronized(consentInfo.lock) {
            consentInfo.consentRequested = true
        }
        val requester = consentInfo.requester
        val requestTask = InitTask(requester, this, request, formHelper, errorListener)
        // Nothing here waits for this task, so the canRequestAds() check below reads the consent
        // state without awaiting the request.
        requester.executor.execute(requestTask)

        // When this is false, adContainer is never assigned, and reading adSize would then throw
        // UninitializedPropertyAccessException.
        if (consentInfo.canRequestAds()) {
            adContainer = findViewById(R.id.adContainer)

            // The extras carry a bottom collapsible placement and a new random request id each
            // time onCreate runs. They go to LayoutListener along with the activity rather than
            // being used here.
            val extras = Bundle().apply {
                putString("collapsible", "bottom")
                putString("collapsible_request_id", UUID.randomUUID().toString())
            }

            val banner = BannerAd(this)
            bannerAd = banner
            adContainer.addView(banner)

            // Waiting for layout matters because adSize uses adContainer's width when it is
            // nonzero. Before layout that width is 0, and the window width is used instead.
            adContainer.viewTreeObserver.addOnGlobalLayoutListener(LayoutListener(this, extras, 0))
        }

        //App
        instance = this
        webView = findViewById<WebView>(R.id.webView)
        // Exposes JsBridge to page JavaScript as the global named Android. It is registered before
        // loadUrl so that the first page load already has it.
        webView.addJavascriptInterface(JsBridge(this), "Android")

        val settings: WebSettings = webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.domStorageEnabled = true // sin esto no funcion la storage database de js
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        settings.setGeolocationEnabled(true)
        settings.allowContentAccess = true
        webView.settings.databaseEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        settings.cacheMode = WebSettings.LOAD_DEFAULT

        // Both path prefixes map to an AssetPathHandler, and each pair becomes a rule for the
        // appassets.androidplatform.net host.
        val domainHelpers = mutableListOf(
                "/assets/" to AssetPathHandler(this),
                "/assets/src/" to AssetPathHandler(this))

            val assetLoader = AssetLoader(domainHelpers.map {
                InternalPathRule("appassets.androidplatform.net", it.first, false, it.second)
            })

        webView.webViewClient = InterceptingWebClient(assetLoader) // autoriza el uso de webserver dinamico

        // for local assets webapp
        webView.loadUrl("https://appassets.androidplatform.net/assets/index.html")

        // show() is called on every onCreate, including when a configuration change recreates the
        // activity.
        val ratingDialog = RatingDialogBuilder(this)
        ratingDialog.minStars = 2
        ratingDialog.maxStars = 5
        ratingDialog.icon = DrawableLoader.load(this, R.mipmap.ic_launcher)
        ratingDialog.cancelable = true
        // This is given the color resource id, not a resolved color value.
        ratingDialog.accentColor = R.color.purple_200
        ratingDialog.title = "Did you find this app useful?"
        ratingDialog.message = "Please take a moment to rate us. It helps us immensely."
        ratingDialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    } //Here in this method, we are just inflating the file to provide the menu to the screen.

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu1 -> {
                // Try to start Google Play Store Activity
                try {
                    // The market: URI targets a store app. If no activity handles it, the
                    // ActivityNotFoundException branch opens the web listing for the same package
                    // instead.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    // Play Store couldn't be opened
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }

                return true
            }
            R.id.menu2 -> {
                val builder = AlertDialogBuilder(this)
                val params = builder.params
                params.title = "Peldetec Generator"
                params.message = "Developed by Sample Studio \u00a9 2024"
                // The label is the platform yes string, resolved through the dialog params'
                // context, and no listener is attached to the button.
                params.positiveButtonText = params.context.getText(android.R.string.yes)
                params.positiveButtonListener = null
                builder.create().show()
                return true
            }
            R.id.menu3 -> {
                // Finishing the activity leads to onDestroy, which destroys the banner if one was
                // created.
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        bannerAd?.pause()
    }

    override fun onResume() {
        super.onResume()
        bannerAd?.resume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The call is skipped when no banner was created because ads could not be requested.
        bannerAd?.destroy()
    }

    private var isExecuteTask: AtomicBoolean = AtomicBoolean(false)

    @JvmField
    var initialized = false

    /**
     * The getter first finds the window bounds for the running API level, then turns the width
     * into dp and picks a height within screen-based limits.
     */
    val adSize: AdSize
        get() {
        Registry.decorator.decorate(WindowBoundsCompat.INSTANCE)
        // On R and later, WindowManager's current metrics are used. On Q, the framework's
        // windowConfiguration is read through reflection. P uses WindowBoundsCompat, and older
        // versions measure the default display.
        val bounds: Rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = getSystemService(
                WindowManager::class.java
            ).currentWindowMetrics
            windowMetrics.bounds
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val configuration = resources.configuration
            try {
                // windowConfiguration and getBounds are hidden members. Any
                // ReflectiveOperationException is logged and the code falls back to
                // WindowBoundsCompat.computeBounds.
                val field: Field = Configuration::class.java.getDeclaredField("windowConfiguration")
                field.isAccessible = true
                val windowConfiguration = field[configuration]
                val getBounds: Method = windowConfiguration.javaClass.getDeclaredMethod("getBounds")
                // The result is copied into a new Rect so that later code never works on the
                // framework's own instance.
                Rect(getBounds.invoke(windowConfiguration) as Rect)
            } catch (e: ReflectiveOperationException) {
                Log.w("b", e)
                WindowBoundsCompat.computeBounds(this)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowBoundsCompat.computeBounds(this)
        } else {

            val bounds: Rect = Rect()
            val defaultDisplay = windowManager.defaultDisplay
            defaultDisplay.getRectSize(bounds)
            // In multi-window mode, the display rect from getRectSize is kept as it is.
            if (!isInMultiWindowMode) {
                // Add the navigation bar back when it sits at the bottom or right edge of the display.
                val realSize = Point()
                defaultDisplay.getRealSize(realSize)
                val resources = this.resources
                val navBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                // getIdentifier returns 0 when the dimen does not exist. The bar height is then 0,
                // and both checks below just compare the rect with the real size.
                val navBarHeight = if (navBarId > 0) resources.getDimensionPixelSize(navBarId) else 0
                // For example, with a rect bottom of 1794, a 126 px bar and a real height of 1920,
                // 1794 + 126 = 1920, so bottom becomes 1920. Only one edge is ever extended, and
                // the bottom edge is tested first.
                if (bounds.bottom + navBarHeight == realSize.y) {
                    bounds.bottom = bounds.bottom + navBarHeight
                } else if (bounds.right + navBarHeight == realSize.x) {
                    bounds.right = bounds.right + navBarHeight
                }
            }
            bounds
        }

        val insets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                throw Exception("Incompatible SDK version")
            }
            Api30Insets.INSTANCE.computeInsets(this)
        } else {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InsetsBuilder30()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                InsetsBuilder29()
            } else {
                InsetsBuilderLegacy()
            }).build()
        }
        val left = bounds.left
        val top = bounds.top
        val right = bounds.right
        val bottom = bounds.bottom
        // Bounds where left exceeds right, or top exceeds bottom, are rejected with
        // IllegalArgumentException before any size is derived.
        if (left > right) {
            throw IllegalArgumentException("Left must be less than or equal to right, left: $left, right: $right")
        }
        if (top > bottom) {
            throw IllegalArgumentException("top must be less than or equal to bottom, top: $top, bottom: $bottom")
        }
        val windowBounds = Rect(left, top, right, bottom)
        val containerWidth = adContainer.width.toFloat()
        val widthPixels = if (containerWidth == 0f) windowBounds.width().toFloat() else containerWidth
        val adDensity = this.resources.displayMetrics.density
        // The width is converted to dp and truncated. For example, 1080 px at density 2.75 gives
        // 392.7, which becomes 392.
        val adWidth = (widthPixels / adDensity).toInt()

        // Determine the maximum height for an anchored adaptive banner.
        val appResources = (applicationContext ?: this).resources
        val displayMetrics = appResources?.displayMetrics
        // -1 marks missing resources, display metrics or configuration, and leads to
        // AdSize.INVALID below.
        val heightDp = if (appResources != null && displayMetrics != null && appResources.configuration != null) {
            // The screen height in dp.
            Math.round(displayMetrics.heightPixels / displayMetrics.density)
        } else {
            -1
        }
        val anchorSize = if (heightDp == -1) {
            AdSize.INVALID
        } else {
            // The height is capped at 15% of the screen height and never above 90 dp. A 731 dp
            // screen gives 110, so the cap is 90.
            val maxHeight = Math.min(90, Math.round(heightDp * 0.15f))

            // Each width band scales a standard banner aspect ratio. For example, 392 dp falls to
            // the last branch: 392 / 320 * 50 = 61.25, which rounds to 61. min(61, 90) is 61, and
            // max(61, 50) gives AdSize(392, 61).
            val unrestrictedHeight = when {
                adWidth > 655 -> Math.round(adWidth / 728f * 90f)
                adWidth > 632 -> 81
                adWidth > 526 -> Math.round(adWidth / 468f * 60f)
                adWidth > 432 -> 68
                else -> Math.round(adWidth / 320f * 50f)
            }
            val restrictedHeight = Math.min(unrestrictedHeight, maxHeight)
            // The 50 dp floor wins even over the cap. On a 300 dp tall screen the cap is 45, yet
            // the height is still 50.
            val height = Math.max(restrictedHeight, 50)
            AdSize(adWidth, height)
        }
        // The adaptive flag is set on whichever size is returned, including AdSize.INVALID.
        anchorSize.adaptive = true
        return anchorSize
    }
}
