/*
 * Only kind 10 does anything; any other kind returns at once. Kind 10 reads interstitialAd when
 * the task runs, not when it is made, so an ad loaded or cleared in between is what counts. It
 * throws ClassCastException when captured is not a MainActivity.
 */
package ads;

import android.util.Log;

import com.peldetec.generator.MainActivity;

/** Runnable whose work depends on kind: 10 shows the interstitial that the captured MainActivity holds. */
public final class ShowInterstitialTask implements Runnable {
    public final int kind;
    public final Object captured;

    public ShowInterstitialTask(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                MainActivity activity = (MainActivity) captured;
                if (activity.interstitialAd != null) {
                    activity.interstitialAd.show(activity);
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                }
                return;
            }
        }
    }
}
