/*
 * Logs the failure's message as a warning tagged ErrorListener; AdsTest looks for it there when no
 * network is active.
 */
package handlers;

import android.util.Log;

import compat.InitTask;

import platform.FormError;

/** Consent update failure: the error is only logged. */
public final class ErrorListener implements InitTask.FailureListener {
    @Override
    public final void onConsentInfoUpdateFailed(FormError error) {
        Log.w("ErrorListener", error.message);
    }
}
