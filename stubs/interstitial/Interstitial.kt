// Stand-in for the ads SDK's interstitial (the ads SDK can't be had here): every load is filled on
// the main thread, and showing opens a plain dialog.
package interstitial

import adtypes.LoadRequest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import callbacks.LoadCallback

class Interstitial private constructor(private val unitId: String) {
    fun show(activity: Activity) {
        AlertDialog.Builder(activity).setTitle("Ad").setMessage("Interstitial $unitId").show()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, unitId: String, request: LoadRequest, callback: LoadCallback) {
            Handler(Looper.getMainLooper()).post { callback.onLoaded(Interstitial(unitId)) }
        }
    }
}
