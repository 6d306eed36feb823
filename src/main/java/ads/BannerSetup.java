/*
 * Starts ad loading for MainActivity once consent allows it: it requests an interstitial, adds a
 * new banner view to the ad container, and defers the banner's configuration and load to a layout
 * listener that reads the banner and extras back from the activity.
 */
package ads;

import adtypes.LoadRequest;

import android.os.Bundle;

import banner.BannerAd;

import com.peldetec.generator.MainActivity;

import interstitial.Interstitial;

import support.RequestBuilder;

import java.util.UUID;

import valentinadev.peldetec.generator.genalpha.R;

public final class BannerSetup {
    public final MainActivity activity;

    public BannerSetup(MainActivity activity) {
        this.activity = activity;
    }

    public final void loadBanner() {
        MainActivity activity = this.activity;
        // Without consent nothing is requested, neither the interstitial nor the banner.
        if (activity.consentInfo.canRequestAds()) {
            RequestBuilder builder2 = new RequestBuilder(13);
            LoadRequest request2 = new LoadRequest(builder2);
            // The result arrives later through InterstitialCallback, which writes it to
            // interstitialAd.
            Interstitial.load(
                    activity,
                    "INTERSTITIAL_AD_UNIT_ID",
                    request2,
                    new InterstitialCallback(activity)
            );

            // 1. Inicializar contenedor
            activity.adContainer = activity.findViewById(R.id.adContainer);
            Bundle bundle = new Bundle();
            bundle.putString("collapsible", "bottom");
            // A fresh random id is made on every call, so each setup sends a new collapsible
            // request id.
            bundle.putString("collapsible_request_id", UUID.randomUUID().toString());

            // 2. Crear y añadir banner
            BannerAd banner = new BannerAd(activity);
            // Stored on the activity before the listener is attached, because LayoutListener loads
            // through activity.bannerAd.
            activity.bannerAd = banner;
            activity.adContainer.addView(banner);

            // 3. Esperar al layout y cargar el banner
            activity.adContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new LayoutListener(activity, bundle, 1)
            );
        }
    }
}
