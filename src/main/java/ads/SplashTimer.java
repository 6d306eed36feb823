/*
 * Waits four seconds on the splash screen, then hands over to the app open ad. If a fresh ad is
 * held it is shown, and the deferred action runs when the ad closes. Otherwise the action runs at
 * once and a load starts for next time.
 */
package ads;

import android.os.CountDownTimer;
import android.os.RemoteException;
import android.util.Log;

import com.peldetec.generator.MyApplication;
import com.peldetec.generator.SplashActivity;
import com.google.android.gms.internal.ads.AppOpenAd;

import logging.ClientLog;

import tasks.DeferredAction;

import wrapping.ObjectHandle;

public final class SplashTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashTimer(SplashActivity activity) {
        // The interval equals the total, so onTick carries no work and onFinish does it all.
        super(4000L, 4000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }

    @Override
    public final void onFinish() {
        MyApplication application = (MyApplication) activity.getApplication();
        DeferredAction callback = new DeferredAction(16, this);

        AppOpenAdManager manager = application.appOpenAdManager;
        if (manager.showing) {
            // The deferred action is not run on this path.
            Log.d("AppOpenAdManager", "The app open ad is already showing.");
        } else if (!manager.isAdAvailable()) {
            Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
            callback.proceed();
            manager.loadAd(manager.application.currentActivity);
        } else {
            AppOpenAd ad = manager.appOpenAd;
            Log.d("AppOpenAdManager", "Will show ad.");
            AppOpenShowCallback showCallback = new AppOpenShowCallback(activity, callback, manager);

            // The show callback is attached before show is called, so a dismissal or failure
            // reaches it and runs the deferred action.
            ad.callbacks.fullScreenCallback = showCallback;
            manager.showing = true;

            try {
                ad.presenter.show(new ObjectHandle(activity), ad.callbacks);
            } catch (RemoteException ex) {
                // A failed remote call is logged, showing is cleared and the splash goes on.
                ClientLog.error("#007 Could not call remote method.", ex);
                manager.showing = false;
                callback.proceed();
            }


        }

    }
}
