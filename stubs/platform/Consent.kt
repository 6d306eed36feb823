// Stand-in for the consent SDK (user messaging platform), which can't be had here: consent is
// never required, so no form is ever shown.
package platform

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class FormError(@JvmField val message: String)

class UserMessagingPlatform private constructor(private val app: Context) {
    val consentHolder = ConsentHolder()

    fun interface FormDismissedListener {
        fun onDismissed(error: FormError?)
    }

    companion object {
        private var current: UserMessagingPlatform? = null

        /** One per application. */
        @JvmStatic
        fun obtain(context: Context): UserMessagingPlatform {
            val app = context.applicationContext
            return current?.takeIf { it.app === app } ?: UserMessagingPlatform(app).also { current = it }
        }

        /** Consent is never required here, so no form loads and the listener hears back at once. */
        @JvmStatic
        fun loadAndShowConsentFormIfRequired(activity: Activity, listener: FormDismissedListener) {
            listener.onDismissed(null)
        }
    }
}

class ConsentHolder {
    val consentInfo = ConsentInfo()
}

class ConsentInfo {
    /** Consent is never required here, so it is never obtained either. */
    enum class Status { UNKNOWN, NOT_REQUIRED }

    val lock = Any()
    var consentRequested = false
    var status = Status.UNKNOWN
    val requester = Requester(this)

    fun canRequestAds() = status == Status.NOT_REQUIRED

    /** Runs update requests on the main thread's queue. */
    class Requester(val info: ConsentInfo) {
        val executor = Executor { Handler(Looper.getMainLooper()).post(it) }
    }
}
