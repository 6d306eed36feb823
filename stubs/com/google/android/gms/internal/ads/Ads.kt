// Stand-in for the ads SDK's internal classes that the app's code calls (the ads SDK can't be had
// here).
package com.google.android.gms.internal.ads

import adtypes.AdFailure
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.RemoteException
import callbacks.LoadCallback
import client.FlagStore
import client.RequestData
import display.FullScreenCallback
import java.util.concurrent.Executor
import wrapping.ObjectHandle

/** Flag keys; initialize() puts their defaults in the flag store. */
class Flags {
    companion object {
        @JvmField val APP_OPEN_LOAD_IN_BACKGROUND = "gads:app_open_load_in_background:enabled"

        @JvmStatic
        fun initialize(context: Context) {
            FlagStore.instance.flags.putIfAbsent(APP_OPEN_LOAD_IN_BACKGROUND, false)
        }
    }
}

/** A Boolean flag read from the flag store, with its default. */
class BooleanFlag(private val key: String, private val default: Boolean) {
    fun get(): Any = FlagStore.instance.flags[key] ?: default

    companion object {
        @JvmField val APP_OPEN_BACKGROUND_LOADING = BooleanFlag("gads:app_open_background_loading:enabled", false)
    }
}

class AdExecutors {
    companion object {
        @JvmField val BACKGROUND = Executor { Thread(it, "ads-load").start() }
    }
}

/** Turns a request's data into what the remote loader takes. */
class RequestParcels {
    companion object {
        @JvmStatic
        fun create(context: Context, data: RequestData) = data
    }
}

class tk

/** Hands a load's result to the app's callback. */
class AppOpenLoadListener(private val callback: LoadCallback, private val unitId: String) {
    fun onAdLoaded(ad: AppOpenAd) = callback.onLoaded(ad)
}

/** A loaded app open ad: callbacks carries the full-screen callback, presenter shows the ad as a plain dialog. */
class AppOpenAd {
    @JvmField var presenter = Presenter()
    @JvmField val callbacks = Callbacks()

    class Callbacks {
        @JvmField var fullScreenCallback: FullScreenCallback? = null
    }

    open class Presenter {
        @Throws(RemoteException::class)
        open fun show(handle: ObjectHandle, callbacks: Callbacks) {
            val activity = handle.value as? Activity
            if (activity == null || activity.isFinishing) {
                callbacks.fullScreenCallback?.onFailedToShow(AdFailure("The ad can't be shown without an open activity."))
                return
            }
            AlertDialog.Builder(activity).setTitle("Ad").setMessage("App open ad")
                .setOnDismissListener { callbacks.fullScreenCallback?.onDismissed() }
                .show()
            callbacks.fullScreenCallback?.onShowed()
        }
    }
}
