// Stand-in for androidx.window's bounds calculator (an AAR), handed on to android-all.
package windowmetrics

import android.app.Activity
import android.graphics.Rect

class WindowBoundsCompat private constructor() {
    companion object {
        @JvmField val INSTANCE = WindowBoundsCompat()

        @JvmStatic
        fun computeBounds(activity: Activity): Rect = Rect().also { activity.windowManager.defaultDisplay.getRectSize(it) }
    }
}
