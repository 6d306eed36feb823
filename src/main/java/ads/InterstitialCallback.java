package ads;

import adtypes.LoadFailure;

import callbacks.LoadCallback;

import com.peldetec.generator.MainActivity;

import interstitial.Interstitial;

/**
 * Keeps activity.interstitialAd in step with the load result. A null value means no interstitial
 * is ready.
 */
public final class InterstitialCallback extends LoadCallback {
    public final MainActivity activity;

    public InterstitialCallback(MainActivity activity) {
        this.activity = activity;
    }

    // Cuando el anuncio se carga correctamente
    @Override
    public final void onLoaded(Object ad) {
        activity.interstitialAd = (Interstitial) ad;
    }

    // Cuando falla la carga
    @Override
    public final void onFailedToLoad(LoadFailure error) {
        activity.interstitialAd = null;
    }
}
