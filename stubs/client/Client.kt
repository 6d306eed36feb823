// Stand-in for the ads SDK's loader client (the ads SDK can't be had here): every request is
// filled, and the ad is delivered on the main thread.
package client

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException

import com.google.android.gms.internal.ads.AppOpenAd
import com.google.android.gms.internal.ads.AppOpenLoadListener
import com.google.android.gms.internal.ads.tk

class RequestData(@JvmField val extras: Bundle)

class FlagStore {
    @JvmField val flags = HashMap<Any, Any>()

    companion object {
        @JvmField val instance = FlagStore()
    }
}

class AdSpec {
    companion object {
        @JvmStatic fun create() = AdSpec()
    }
}

class ClientFactory {
    fun newLoader(unitId: String) = AdLoaderStub(unitId)
}

class ClientRegistry {
    @JvmField val factory = ClientFactory()

    companion object {
        @JvmField val instance = ClientRegistry()
    }
}

class AdLoaderCall(
    private val factory: ClientFactory,
    context: Context,
    spec: AdSpec,
    private val unitId: String,
    holder: tk,
) {
    fun create(context: Context, reuse: Boolean): Any? = factory.newLoader(unitId)
}

class AdLoaderStub(@JvmField val unitId: String) {
    private var listener: AppOpenLoadListener? = null

    fun setListener(listener: AppOpenLoadListener) {
        this.listener = listener
    }

    @Throws(RemoteException::class)
    fun load(request: RequestData) {
        val listener = listener ?: return
        Handler(Looper.getMainLooper()).post { listener.onAdLoaded(AppOpenAd()) }
    }
}
