/*
 * Exposes two methods to page JavaScript in a WebView: one shows an interstitial through the main
 * activity, the other opens the app's store listing.
 */
package ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.peldetec.generator.MainActivity;

public final class JsBridge {
    public final Context context;

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showAdFromJs() {
        // Uses the static MainActivity.instance rather than the stored context, and moves to the
        // UI thread because WebView calls interface methods off it.
        Activity activity = MainActivity.instance;
        activity.runOnUiThread(new ShowInterstitialTask(10, activity));
    }


    @JavascriptInterface
    public void RateUs(){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=exampledev.peldetec.generator.genalpha"));
        try {
            // The market: link is tried first, for an installed store app.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles the market: scheme, so the store's web page is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=exampledev.peldetec.generator.genalpha")));
        }
    }

}
