// Stand-in for the ads SDK's thread check (the ads SDK can't be had here).
package checks

import android.os.Looper

object ThreadChecks {
    @JvmStatic
    fun checkMainThread(message: String) {
        check(Looper.myLooper() == Looper.getMainLooper()) { message }
    }
}
