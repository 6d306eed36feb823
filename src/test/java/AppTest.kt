/*
 * Robolectric tests of the screens apart from the ads: the launcher entry and hand-off from the
 * splash, the WebView serving the web app from the APK's assets, the options menu, the JS RateUs
 * call and the rating dialog shown on start. A store link falls back from the market scheme to the
 * web page only when startActivity is checked and finds no market handler. That is why
 * checkActivities and addBrowserFor are used together.
 */
import ads.JsBridge
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.widget.ImageView
import android.widget.RatingBar
import com.peldetec.generator.MainActivity
import com.peldetec.generator.MyApplication
import com.peldetec.generator.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import java.time.Duration
import valentinadev.peldetec.generator.genalpha.R

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    private fun main() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Registers a handler for a VIEW of that exact URL, so a checked startActivity with it
     * resolves while other URLs still fail.
     */
    private fun addBrowserFor(url: String) = shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })

    @Test
    fun launcherSplashOpensMainScreenAndStartsAppOpenLoad() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single fails unless exactly one activity answers the launcher intent.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        assertEquals(SplashActivity::class.java.name, launcher.name)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // Either state is accepted, since the load may or may not finish within the wait.
        assertTrue(app.appOpenAdManager.loading || app.appOpenAdManager.isAdAvailable())
    }

    @Test
    fun mainScreenServesTheWebAppFromAssets() {
        val webView = main().webView
        val shadow = shadowOf(webView)
        // Page scripts reach JsBridge through the name Android.
        assertTrue(shadow.getJavascriptInterface("Android") is JsBridge)
        val url = "https://appassets.androidplatform.net/assets/index.html"
        assertEquals(url, shadow.lastLoadedUrl)
        val client = webView.webViewClient
        // Both the URL-string overload and the request overload of shouldInterceptRequest must
        // answer.
        val page = client.shouldInterceptRequest(webView, url)!!
        assertEquals("text/html", page.mimeType)
        // The served body must match index.html byte for byte.
        assertEquals(app.assets.open("index.html").readBytes().decodeToString(), page.data.readBytes().decodeToString())
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertEquals("text/html", client.shouldInterceptRequest(webView, request)!!.mimeType)
        // The /assets/src/ rule serves what the /assets/ rule can't find.
        assertNotNull(client.shouldInterceptRequest(webView, "https://appassets.androidplatform.net/assets/src/index.html"))
        // Another host, plain http, a missing asset and a path outside /assets/ all give null,
        // which leaves the WebView to load them itself.
        for (other in listOf("https://example.com/assets/index.html", "http://appassets.androidplatform.net/assets/index.html",
                "https://appassets.androidplatform.net/assets/missing.html", "https://appassets.androidplatform.net/index.html")) {
            assertNull(other, client.shouldInterceptRequest(webView, other))
        }
    }

    @Test
    fun menuRatesShowsAboutAndExits() {
        val activity = main()
        val market = "market://details?id=${activity.packageName}"
        // Without checkActivities, Robolectric starts any intent, so the market link is taken.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu1))
        assertEquals(market, shadowOf(activity).nextStartedActivity.dataString)

        // From here on, an intent that nothing resolves throws ActivityNotFoundException. The
        // market link therefore fails, and the https page, which has a browser added for it, opens
        // instead.
        shadowOf(app).checkActivities(true)
        val https = "https://play.google.com/store/apps/details?id=${activity.packageName}"
        addBrowserFor(https)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu1))
        assertEquals(https, shadowOf(activity).nextStartedActivity.dataString)

        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu2))
        val about = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Peldetec Generator", shadowOf(about).title)
        assertEquals("Developed by Sample Studio \u00a9 2024", shadowOf(about).message)
        // The about dialog's one button uses the platform's yes label.
        assertEquals(app.getText(android.R.string.yes), about.getButton(AlertDialog.BUTTON_POSITIVE).text)

        assertFalse(activity.isFinishing)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu3))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun rateUsOpensTheMarketLink() {
        val activity = main()
        // RateUs is the method that the web page calls through the Android interface.
        JsBridge(activity).RateUs()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=exampledev.peldetec.generator.genalpha", intent.dataString)

        // With no store app, the store's web page opens instead, as from the menu.
        shadowOf(app).checkActivities(true)
        val https = "https://play.google.com/store/apps/details?id=exampledev.peldetec.generator.genalpha"
        addBrowserFor(https)
        JsBridge(activity).RateUs()
        assertEquals(https, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun ratingDialogOnStartOpensTheStoreOnlyForEnoughStars() {
        // Two stars open the store and one does not; each case gets a fresh activity, and so its
        // own dialog.
        for ((stars, opensStore) in listOf(2f to true, 1f to false)) {
            val activity = main()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            assertTrue(dialog.isShowing)
            assertEquals("Did you find this app useful?", shadowOf(dialog).title)
            assertEquals("Please take a moment to rate us. It helps us immensely.", shadowOf(dialog).message)
            assertNotNull(dialog.findViewById<ImageView>(android.R.id.icon).drawable)
            assertTrue(shadowOf(dialog).isCancelable)
            val bar = shadowOf(dialog).view as RatingBar
            assertEquals(5, bar.numStars)
            // Setting the rating fires the bar's listener, which dismisses the dialog at once.
            bar.rating = stars
            assertFalse(dialog.isShowing)
            val started = shadowOf(activity).nextStartedActivity
            if (opensStore) assertEquals("market://details?id=${activity.packageName}", started.dataString) else assertNull(started)
        }
    }
}
