/*
 * Tracks one app open ad for the application. loadAd starts a request only when none is in flight
 * and no fresh ad is held. AppOpenLoadCallback later stores the ad with its load time, or clears
 * loading on failure. SplashTimer reads isAdAvailable and showing to decide whether to show the
 * ad. AppOpenShowCallback clears the ad and calls loadAd again after the ad is dismissed or fails
 * to show, and all of this state lives in public fields that those classes write directly.
 */
package ads;

import adtypes.LoadRequest;

import android.content.Context;
import android.os.RemoteException;

import background.LoadTask;

import checks.ThreadChecks;

import client.AdLoaderCall;
import client.AdLoaderStub;
import client.AdSpec;
import client.ClientFactory;
import client.ClientRegistry;
import client.FlagStore;
import client.RequestData;

import com.peldetec.generator.MyApplication;
import com.google.android.gms.internal.ads.AdExecutors;
import com.google.android.gms.internal.ads.AppOpenAd;
import com.google.android.gms.internal.ads.AppOpenLoadListener;
import com.google.android.gms.internal.ads.BooleanFlag;
import com.google.android.gms.internal.ads.Flags;
import com.google.android.gms.internal.ads.RequestParcels;
import com.google.android.gms.internal.ads.tk;

import logging.ClientLog;

import support.RequestBuilder;

import java.util.Date;

public final class AppOpenAdManager {
    /**
     * Null when no ad is held; the load callback sets it, and it is cleared after the ad is shown
     * or fails to show.
     */
    public AppOpenAd appOpenAd;
    public boolean loading;
    public boolean showing;
    public final MyApplication application;
    /**
     * Wall-clock milliseconds of the last successful load, zero until then.
     */
    public long loadTime;

    // A loaded ad counts as available for four hours.
    public final boolean isAdAvailable() {
        // The comparison is strict: an ad loaded at time t is available at t plus 14399999 ms but
        // not at t plus 14400000 ms.
        return this.appOpenAd != null && new Date().getTime() - this.loadTime < 14400000L;
    }

    public final void loadAd(Context context) {
        // Returns without doing anything when a load is pending or a fresh ad is held, so repeated
        // calls start at most one request.
        if (!this.loading && !this.isAdAvailable()) {
            this.loading = true;
            RequestBuilder builder = new RequestBuilder(13);
            LoadRequest request = new LoadRequest(builder);
            AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(this);
            if (context == null) {
                throw new NullPointerException("Context cannot be null.");
            } else {
                ThreadChecks.checkMainThread("#008 Must be called on the main UI thread.");
                Flags.initialize(context);
                // Both flags must be true for the load to move to the background executor;
                // otherwise the loader is built and called on the calling thread.
                if (((Boolean) BooleanFlag.APP_OPEN_BACKGROUND_LOADING.get())
                        .booleanValue() && ((Boolean) FlagStore.instance.flags.get(Flags.APP_OPEN_LOAD_IN_BACKGROUND)).booleanValue()) {
                    AdExecutors.BACKGROUND.execute(new LoadTask(context, "APP_OPEN_AD_UNIT_ID", request, loadCallback, 4, 0));
                } else {
                    RequestData requestInfo = request.data;
                    tk tkHolder = new tk();

                    try {
                        AdSpec config = AdSpec.create();
                        ClientFactory factory = ClientRegistry.instance.factory;
                        AdLoaderStub adLoader = (AdLoaderStub) (new AdLoaderCall(factory, context, config, "APP_OPEN_AD_UNIT_ID", tkHolder)).create(context, false);

                        // If no loader can be created, nothing is requested and loading is cleared.
                        if (adLoader != null) {
                            adLoader.setListener(new AppOpenLoadListener(loadCallback, "APP_OPEN_AD_UNIT_ID"));
                            // On this path loading stays true until the listener reports success
                            // or failure through loadCallback.
                            adLoader.load(RequestParcels.create(context, requestInfo));
                        } else {
                            this.loading = false;
                        }


                    } catch (RemoteException ex) {
                        // Remote failures are logged and not rethrown; loading is cleared so a later
                        // loadAd can try again.
                        ClientLog.error("#007 Could not call remote method.", ex);
                        this.loading = false;
                    }

                }
            }
        }
    }

    public AppOpenAdManager(MyApplication application) {
        this.application = application;
        this.appOpenAd = null;
        this.loading = false;
        this.showing = false;
        this.loadTime = 0L;
    }
}
