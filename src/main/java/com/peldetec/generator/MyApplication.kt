/*
 * Keeps one AppOpenAdManager for the whole process. Through lifecycle callbacks that the
 * application registers on itself, it records the activity most recently started; only
 * onActivityStarted does any work.
 */
package com.peldetec.generator

import android.app.Activity
import android.app.Application
import android.os.Bundle

import ads.AppOpenAdManager

/** Holds the app open ad manager and tracks the activity last started. */
class MyApplication : Application(), Application.ActivityLifecycleCallbacks {

    /**
     * Built during construction, before onCreate runs, with the application itself as the
     * argument.
     */
    @JvmField
    val appOpenAdManager = AppOpenAdManager(this)

    /**
     * Nothing here clears it on stop or destroy.
     */
    @JvmField
    var currentActivity: Activity? = null

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
