/*
 * Runs once the consent information has updated. The messaging platform loads and shows the form
 * only when one is needed. Its completion callback then sets up the banner, whether or not a form
 * error came back.
 */
package consentform;

import android.util.Log;

import ads.BannerSetup;

import com.peldetec.generator.MainActivity;

import compat.InitTask;

import platform.UserMessagingPlatform;

/** Consent update success: the consent form is shown when required, then the ads are loaded. */
public final class ConsentFormHelper implements InitTask.SuccessListener {
    public final MainActivity activity;

    public ConsentFormHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdated() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, error -> {
            if (error != null) {
                // Logged at warning level under the tag ConsentFormHelper.
                Log.w("ConsentFormHelper", error.message);
            }
            // loadBanner itself loads nothing unless ads can be requested.
            new BannerSetup(activity).loadBanner();
        });
    }
}
