// Stand-in for the ads SDK's banner (the ads SDK can't be had here): once loaded it shows a plain
// solid placeholder of its size.
package banner

import adtypes.LoadRequest
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

class AdSize(val width: Int, val height: Int) {
    var adaptive = false

    companion object {
        @JvmField val INVALID = AdSize(0, 0)
    }
}

class BannerAd(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null
    var request: LoadRequest? = null
        private set
    var paused = false
        private set
    var destroyed = false
        private set

    fun load(request: LoadRequest) {
        val size = adSize
        check(size != null && adUnitId != null) { "The ad size and ad unit ID must be set before load is called." }
        this.request = request
        val density = resources.displayMetrics.density
        val placeholder = TextView(context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setBackgroundColor(Color.LTGRAY)
        }
        addView(placeholder, LayoutParams((size.width * density).toInt(), (size.height * density).toInt()))
    }

    /**
     * Only records the state, whereas the ads SDK's banner also pauses its own processing while
     * paused.
     */
    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun destroy() {
        destroyed = true
        removeAllViews()
    }
}
