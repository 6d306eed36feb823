// Stand-in for the ads SDK's background load (the ads SDK can't be had here): the same load as on
// the main thread, run on the executor it is handed to; the ad is still delivered on the main thread.
package background

import adtypes.LoadRequest
import android.content.Context
import callbacks.LoadCallback
import client.AdLoaderCall
import client.AdLoaderStub
import client.AdSpec
import client.ClientRegistry
import com.google.android.gms.internal.ads.AppOpenLoadListener
import com.google.android.gms.internal.ads.RequestParcels
import com.google.android.gms.internal.ads.tk

class LoadTask(
    private val context: Context,
    private val unitId: String,
    private val request: LoadRequest,
    private val callback: LoadCallback,
    format: Int,
    orientation: Int,
) : Runnable {
    override fun run() {
        val loader = AdLoaderCall(ClientRegistry.instance.factory, context, AdSpec.create(), unitId, tk())
            .create(context, false) as AdLoaderStub
        loader.setListener(AppOpenLoadListener(callback, unitId))
        loader.load(RequestParcels.create(context, request.data))
    }
}
