// Stand-in for the consent SDK's update request (the consent SDK can't be had here): with an active
// network the update answers "not required"; without one it fails.
package compat

import android.app.Activity
import android.net.ConnectivityManager
import platform.ConsentInfo
import platform.FormError
import requestparams.AdRequestBuilder

class InitTask(
    private val requester: ConsentInfo.Requester,
    private val activity: Activity,
    private val request: AdRequestBuilder,
    private val success: SuccessListener,
    private val failure: FailureListener,
) : Runnable {
    fun interface SuccessListener {
        fun onConsentInfoUpdated()
    }

    fun interface FailureListener {
        fun onConsentInfoUpdateFailed(error: FormError)
    }

    /** Runs on the requester's executor, which is the main thread's queue: listeners hear back there. */
    override fun run() {
        val network = activity.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        if (network == null || !network.isConnected) {
            failure.onConsentInfoUpdateFailed(FormError("No active network: the consent update failed."))
            return
        }
        requester.info.status = ConsentInfo.Status.NOT_REQUIRED
        success.onConsentInfoUpdated()
    }
}
