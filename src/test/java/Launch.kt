/*
 * Walks the screens one after another: the intent each activity starts becomes the next one to
 * build. The walk stops when nothing is started or at the first intent with no component, such as
 * a store link. For each screen, show prints its class and title, whether it is finishing, the
 * WebView's URL, any showing alert dialog and the menu items.
 */
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app's start, as the device launcher does it under Robolectric: the manifest's launcher
 * activity, the 4 s splash, then each screen reached. Run alone: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val launcher = context.packageManager.queryIntentActivities(intent!!, 0).first().activityInfo
        // An explicit component lets the loop load the activity class by name.
        intent.setClassName(launcher.packageName, launcher.name)
        var first = true
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            // Only the splash needs its four seconds; later screens are printed as they are once
            // set up.
            if (first) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
            first = false
            show(activity)
            intent = shadowOf(activity).nextStartedActivity
            if (intent?.component == null) intent = null
        }
    }

    private fun show(activity: Activity) {
        println("Screen: ${activity.javaClass.simpleName} \"${activity.title}\"${if (activity.isFinishing) " (finished)" else ""}")
        val webView = activity.window.decorView.findView(WebView::class.java)
        webView?.let { println("  WebView loaded: ${shadowOf(it).lastLoadedUrl}") }
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
            println("  Dialog: \"${shadowOf(it).title}\" - ${shadowOf(it).message}")
        }
        val menu = RoboMenu(activity)
        // A menu is printed only when the activity asks for one and fills it.
        if (activity.onCreateOptionsMenu(menu) && menu.size() > 0) {
            println("  Menu: " + (0 until menu.size()).joinToString { menu.getItem(it).title.toString() })
        }
    }

    private fun <T> android.view.View.findView(type: Class<T>): T? {
        // Searches depth first and returns the first match in pre-order, the starting view
        // included.
        if (type.isInstance(this)) return type.cast(this)
        if (this is android.view.ViewGroup) for (i in 0 until childCount) getChildAt(i).findView(type)?.let { return it }
        return null
    }
}
