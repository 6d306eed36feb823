/*
 * Ends an app open ad's display: dismissal and a show failure both clear the manager's ad and
 * showing flag, run the deferred splash action, then request the next ad using the splash activity
 * as context.
 */
package ads;

import adtypes.AdFailure;

import android.app.Activity;
import android.util.Log;

import com.peldetec.generator.SplashActivity;

import display.FullScreenCallback;

import tasks.DeferredAction;

public final class AppOpenShowCallback extends FullScreenCallback {
    public final Activity activity;
    public final DeferredAction callback;
    public final AppOpenAdManager manager;

    public AppOpenShowCallback(SplashActivity activity, DeferredAction callback, AppOpenAdManager manager) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onDismissed() {
        // Clearing the ad first makes isAdAvailable false; otherwise loadAd below would return
        // without requesting a new one.
        manager.appOpenAd = null;
        manager.showing = false;
        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
        this.callback.proceed();
        manager.loadAd(this.activity);
    }

    @Override
    public final void onFailedToShow(AdFailure error) {
        manager.appOpenAd = null;
        manager.showing = false;

        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + error.message);
        this.callback.proceed();
        manager.loadAd(this.activity);
    }

    @Override
    public final void onShowed() {
        // Only logs; showing stays true until dismissal or failure.
        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
