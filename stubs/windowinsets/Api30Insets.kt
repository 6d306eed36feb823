// Stand-in for androidx.window's API 30 insets (an AAR), handed on to android-all.
package windowinsets

import android.app.Activity
import android.view.WindowInsets

class Api30Insets private constructor() {
    fun computeInsets(activity: Activity): WindowInsets = activity.windowManager.currentWindowMetrics.windowInsets

    companion object {
        @JvmField val INSTANCE = Api30Insets()
    }
}
