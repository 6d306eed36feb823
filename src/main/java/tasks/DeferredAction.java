/*
 * Holds one action until proceed runs it. Kind 16, the only kind handled, needs a SplashTimer as
 * captured and leaves that timer's splash; any other kind does nothing.
 */
package tasks;

import android.content.Intent;

import ads.SplashTimer;

import com.peldetec.generator.MainActivity;
import com.peldetec.generator.SplashActivity;

/** What runs once the splash is done; kind picks the action, captured holds what it acts on. */
public final class DeferredAction {
    public final int kind;
    public final Object captured;

    public DeferredAction(int kind, Object captured) {
        this.kind = kind;
        this.captured = captured;
    }

    public final void proceed() {
        switch (kind) {
            case 16: {
                // Leaves the splash for the main screen.
                SplashActivity splash = ((SplashTimer) captured).activity;
                splash.startActivity(new Intent(splash, MainActivity.class));
                // Finishing keeps the splash out of the back stack.
                splash.finish();
                return;
            }
        }
    }
}
