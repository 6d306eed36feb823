/*
 * Robolectric tests of the ad flow: an app open ad loaded on one splash and shown on the next, its
 * load, age and thread rules, interstitial and banner loading after consent, and the banner's
 * lifecycle and adaptive size. The application, and so its AppOpenAdManager, lasts through a whole
 * test, so a later splash sees a load that an earlier one began. Time moves only when the paused
 * main looper is idled, so idleFor is what lets the four-second splash wait run out.
 */
import ads.AppOpenLoadCallback
import ads.AppOpenShowCallback
import ads.InterstitialCallback
import ads.JsBridge
import ads.SplashTimer
import adtypes.AdFailure
import adtypes.LoadFailure
import android.net.ConnectivityManager
import android.os.Looper
import android.os.RemoteException
import android.view.WindowManager
import banner.BannerAd
import com.google.android.gms.internal.ads.AppOpenAd
import com.peldetec.generator.MainActivity
import com.peldetec.generator.MyApplication
import com.peldetec.generator.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Date
import kotlin.concurrent.thread
import wrapping.ObjectHandle

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication
    private val manager get() = app.appOpenAdManager
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * setup takes the activity through create, start and resume, so MyApplication's started
     * callback sees it.
     */
    private fun splash() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    @Test
    fun appOpenAdLoadedOnFirstSplashShowsOnTheNextOne() {
        val first = splash()
        // With no ad held yet, the first splash goes on to the main screen once its time runs out.
        looper.idleFor(Duration.ofSeconds(4))
        // Runs whatever was posted during the wait before the manager is checked.
        looper.idle()
        assertNotNull(shadowOf(first).nextStartedActivity)
        assertTrue(manager.isAdAvailable())
        assertFalse(manager.loading)

        val second = splash()
        looper.idleFor(Duration.ofSeconds(4))
        // An ad is now held, so the second splash shows it instead of starting the main screen.
        assertTrue(manager.showing)
        val ad = ShadowDialog.getLatestDialog()
        assertTrue(ad.isShowing)
        assertNull(shadowOf(second).nextStartedActivity)
        splash()
        looper.idleFor(Duration.ofSeconds(4))
        assertSame("a second show is blocked", ad, ShadowDialog.getLatestDialog())

        // Dismissing sends the second splash, the one that showed the ad, on to the main screen;
        // that splash finishes and showing is cleared.
        ad.dismiss()
        looper.idle()
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component!!.className)
        assertTrue(second.isFinishing)
        assertFalse(manager.showing)
        assertTrue("a fresh ad is loaded", manager.isAdAvailable())
    }

    @Test
    fun appOpenAdRules() {
        val splash = splash()
        // A failure to show goes on to the main screen and starts a fresh load.
        manager.showing = true
        AppOpenShowCallback(splash, tasks.DeferredAction(16, SplashTimer(splash)), manager).onFailedToShow(AdFailure("no"))
        assertFalse(manager.showing)
        assertTrue(manager.loading)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // A pending load blocks another: a null context would throw otherwise.
        manager.loadAd(null)
        // A load failure clears loading, after which the null context reaches the load and throws.
        AppOpenLoadCallback(manager).onFailedToLoad(LoadFailure("no fill"))
        assertFalse(manager.loading)
        assertThrows(NullPointerException::class.java) { manager.loadAd(null) }
        // Cleared so that the loads below are not blocked.
        manager.loading = false

        manager.appOpenAd = AppOpenAd()
        // 14_400_000 ms is 4 h, so an ad loaded 4 h less one minute ago still counts. One minute
        // more makes it 4 h plus the milliseconds the test has taken, which is too old.
        manager.loadTime = Date().time - 14_400_000L + 60_000L
        assertTrue(manager.isAdAvailable())
        manager.loadTime -= 60_000L
        assertFalse("an ad held for 4 h is gone", manager.isAdAvailable())

        var error: Throwable? = null
        // The load runs on a worker thread; runCatching keeps the error there, and join makes it
        // visible here.
        thread { error = runCatching { manager.loadAd(splash) }.exceptionOrNull() }.join()
        assertEquals("#008 Must be called on the main UI thread.", error?.message)

        // A show that the ad process can't take goes on to the main screen.
        val failed = splash()
        manager.appOpenAd!!.presenter = object : AppOpenAd.Presenter() {
            override fun show(handle: ObjectHandle, callbacks: AppOpenAd.Callbacks) = throw RemoteException()
        }
        // A fresh load time makes the ad available again after the age check above.
        manager.loadTime = Date().time
        // Calling onFinish directly skips the four-second wait.
        SplashTimer(failed).onFinish()
        assertFalse(manager.showing)
        assertEquals(MainActivity::class.java.name, shadowOf(failed).nextStartedActivity.component!!.className)
    }

    @Test
    fun consentLoadsInterstitialAndBannerAndJsShowsTheInterstitial() {
        // With a network present, the consent update during setup succeeds, so ads can be
        // requested.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.consentInfo.consentRequested)
        assertTrue(activity.consentInfo.canRequestAds())
        assertNotNull(activity.interstitialAd)
        assertTrue(activity.adContainer.getChildAt(0) is BannerAd)

        // The rating dialog opened on start is the latest dialog until an ad shows.
        val rating = ShadowDialog.getLatestDialog()
        JsBridge(activity).showAdFromJs()
        val shown = ShadowDialog.getLatestDialog()
        assertNotSame(rating, shown)
        assertTrue(shown.isShowing)

        InterstitialCallback(activity).onFailedToLoad(LoadFailure("no fill"))
        assertNull(activity.interstitialAd)
        JsBridge(activity).showAdFromJs()
        assertSame("nothing shows without an interstitial", shown, ShadowDialog.getLatestDialog())
    }

    @Test
    fun consentUpdateFailureIsLoggedAndLoadsNoAds() {
        // With no active network the consent update fails and the error goes to ErrorListener.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.consentInfo.consentRequested)
        assertFalse(activity.consentInfo.canRequestAds())
        assertNull(activity.interstitialAd)
        assertNull(activity.bannerAd)
        assertTrue(ShadowLog.getLogsForTag("ErrorListener").any { it.msg.contains("No active network") })
    }

    @Test
    fun bannerLoadsOnceOnFirstLayoutAndFollowsTheActivity() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val banner = activity.bannerAd!!
        assertTrue(activity.initialized)
        assertEquals("BANNER_AD_UNIT_ID", banner.adUnitId)
        assertTrue(banner.adSize!!.adaptive)
        val request = banner.request!!
        // The request asks for a collapsible banner anchored at the bottom and carries a request
        // id.
        assertEquals("bottom", request.data.extras.getString("collapsible"))
        assertNotNull(request.data.extras.getString("collapsible_request_id"))
        // A later layout pass must reuse the first request rather than load again.
        activity.adContainer.requestLayout()
        looper.idle()
        assertSame(request, banner.request)
        assertEquals(1, banner.childCount)

        // The activity's pause, resume and destroy reach the banner.
        controller.pause()
        assertTrue(banner.paused)
        controller.resume()
        assertFalse(banner.paused)
        controller.pause().stop().destroy()
        assertTrue(banner.destroyed)
    }

    @Test
    fun adaptiveBannerSizeFollowsWidthBandsAndHeightCaps() {
        // At mdpi one dp is one pixel, so widths laid out in pixels read as dp.
        RuntimeEnvironment.setQualifiers("w1000dp-h1000dp-mdpi")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Sets the screen height, lays the container out widthDp pixels wide, then reads the size
        // that the activity reports.
        fun heightFor(widthDp: Int, screenHeightDp: Int = 1000): Int {
            RuntimeEnvironment.setQualifiers("h${screenHeightDp}dp")
            activity.adContainer.layout(0, 0, widthDp, 10)
            return activity.adSize.also { assertEquals(widthDp, it.width); assertTrue(it.adaptive) }.height
        }
        assertEquals(63, heightFor(400))
        assertEquals(68, heightFor(500))
        assertEquals(77, heightFor(600))
        assertEquals(81, heightFor(640))
        assertEquals(87, heightFor(700))
        assertEquals("capped at 90", 90, heightFor(1000))
        // At 600 dp wide the band gives 77, but 15% of a 400 dp screen is 60, so the result is 60.
        // At 400 dp wide on a 300 dp screen, 15% is 45, which is below the floor, so the result is
        // 50.
        assertEquals("capped at 15% of the screen", 60, heightFor(600, 400))
        assertEquals("never below 50", 50, heightFor(400, 300))

        // A container of zero width falls back to the window's full width.
        activity.adContainer.layout(0, 0, 0, 0)
        val window = activity.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds
        assertEquals(window.width(), activity.adSize.width)
    }
}
