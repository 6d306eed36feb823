/*
 * Listens for global layout of the ad container and, on the first pass, gives MainActivity's
 * banner its unit id and size, then loads it with the extras bundle passed in by BannerSetup.
 */
package ads;

import adtypes.LoadRequest;

import android.os.Bundle;
import android.view.ViewTreeObserver;

import banner.AdSize;

import com.peldetec.generator.MainActivity;

import support.RequestBuilder;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final Bundle bundle;
    /**
     * Selects a switch branch; BannerSetup passes 1, which takes the default branch, and both
     * branches run the same steps.
     */
    public final int index;

    public LayoutListener(MainActivity activity, Bundle bundle, int index) {
        this.index = index;

        this.activity = activity;
        this.bundle = bundle;
    }

    // Sets up and loads the banner once, on the first layout pass.
    @Override
    public final void onGlobalLayout() {
        int variant = index;
        Bundle extras = this.bundle;
        MainActivity main = this.activity;
        switch (variant) {
            case 0: {
                if (!main.initialized) {
                    main.initialized = true;
                    main.bannerAd.setAdUnitId("BANNER_AD_UNIT_ID");
                    AdSize size = main.getAdSize();
                    main.bannerAd.setAdSize(size);


                    RequestBuilder builder = new RequestBuilder(13);
                    builder.addExtras(extras);
                    LoadRequest request = new LoadRequest(builder);
                    main.bannerAd.load(request);
                }
                return;

            }

            default: {
                // The listener does not remove itself, so it fires on every later layout pass; the
                // activity's initialized flag lets only the first pass set up and load the banner.
                if (!main.initialized) {
                    main.initialized = true;
                    main.bannerAd.setAdUnitId("BANNER_AD_UNIT_ID");
                    AdSize size = main.getAdSize();
                    main.bannerAd.setAdSize(size);


                    RequestBuilder builder = new RequestBuilder(13);
                    // The extras carry the collapsible settings built in BannerSetup.
                    builder.addExtras(extras);
                    LoadRequest request = new LoadRequest(builder);
                    main.bannerAd.load(request);
                }
                return;
            }
        }

    }
}
