/*
 * Receives load results for AppOpenAdManager: success stores the ad and stamps loadTime, which
 * starts its availability window, while failure only clears loading so the next loadAd can retry.
 */
package ads;

import adtypes.LoadFailure;

import android.util.Log;

import callbacks.LoadCallback;

import com.google.android.gms.internal.ads.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends LoadCallback {
    public final AppOpenAdManager manager;

    public AppOpenLoadCallback(AppOpenAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailedToLoad(LoadFailure error) {
        AppOpenAdManager m = manager;
        // The held ad reference is left unchanged on failure.
        m.loading = false;
        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + error.message);
    }

    @Override
    public final void onLoaded(Object ad) {
        AppOpenAd appOpenAd = (AppOpenAd) ad;
        AppOpenAdManager m = manager;
        m.appOpenAd = appOpenAd;
        m.loading = false;
        m.loadTime = new Date().getTime();
        Log.d("AppOpenAdManager", "onAdLoaded.");
    }
}
