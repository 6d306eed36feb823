// Stand-in for the ads SDK's internal classes that the app's code calls (the ads SDK can't be had
// here); ql0 and qz0 hand on to android-all and plain Java.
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
import ui.AlertParams
import wrapping.ObjectHandle

/** Flag keys; b() puts their defaults in the flag store. */
class be {
    companion object {
        @JvmField val G8 = "gads:app_open_load_in_background:enabled"

        @JvmStatic
        fun b(context: Context) {
            FlagStore.instance.flags.putIfAbsent(G8, false)
        }
    }
}

/** A Boolean flag read from the flag store, with its default. */
class af(private val key: String, private val default: Boolean) {
    fun j(): Any = FlagStore.instance.flags[key] ?: default

    companion object {
        @JvmField val d = af("gads:app_open_background_loading:enabled", false)
    }
}

class jr {
    companion object {
        @JvmField val b = Executor { Thread(it, "ads-load").start() }
    }
}

class gm {
    companion object {
        @JvmStatic
        fun z(context: Context, data: RequestData) = data
    }
}

class tk

/** Hands a load's result to the app's callback. */
class ma(private val callback: LoadCallback, private val unitId: String) {
    fun onAdLoaded(ad: na) = callback.onLoaded(ad)
}

/** A loaded app open ad: b carries the full-screen callback, a shows the ad as a plain dialog. */
class na {
    @JvmField var a = Presenter()
    @JvmField val b = Callbacks()

    class Callbacks {
        @JvmField var i: FullScreenCallback? = null
    }

    open class Presenter {
        @Throws(RemoteException::class)
        open fun I0(handle: ObjectHandle, callbacks: Callbacks) {
            val activity = handle.value as? Activity
            if (activity == null || activity.isFinishing) {
                callbacks.i?.onFailedToShow(AdFailure("The ad can't be shown without an open activity."))
                return
            }
            AlertDialog.Builder(activity).setTitle("Ad").setMessage("App open ad")
                .setOnDismissListener { callbacks.i?.onDismissed() }
                .show()
            callbacks.i?.onShowed()
        }
    }
}

/** Alert dialog builder: k holds the parameters, h() builds the dialog. */
class ql0(context: Context) {
    @JvmField val k = AlertParams(context)

    fun h(): AlertDialog = AlertDialog.Builder(k.context)
        .setTitle(k.title)
        .setMessage(k.message)
        .setPositiveButton(k.positiveButtonText, k.positiveButtonListener)
        .create()
}

class qz0(message: String, cause: Throwable) : Error(message, cause)
