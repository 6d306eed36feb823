// Stand-in for the ads SDK's log (the ads SDK can't be had here).
package logging

import android.util.Log

object ClientLog {
    @JvmStatic
    fun error(message: String, error: Throwable) {
        Log.e("Ads", message, error)
    }
}
