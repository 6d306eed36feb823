/*
 * Logs a debug line under InitCallback once the ads SDK reports that initialization is complete.
 */
package handlers;

import android.util.Log;

import adsinit.MobileAds;

public final class InitCallback implements MobileAds.InitListener {
    @Override
    public final void onInitialized() {
        Log.d("InitCallback", "Mobile ads SDK initialized.");
    }
}
