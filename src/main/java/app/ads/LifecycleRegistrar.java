/*
 * Registers and unregisters one ActivityTracker as an Application's activity lifecycle callbacks;
 * the tracker is created on the first attach and reused afterwards.
 */
package app.ads;

import android.app.Application;

public final class LifecycleRegistrar implements AppLifecycleHook {
    private ActivityTracker callbacks;

    @Override
    public final void attach(Application app) {
        if (callbacks == null) {
            callbacks = new ActivityTracker();
        }
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public final void detach(Application app) {
        // A detach before any attach does nothing, since no tracker exists yet.
        if (callbacks != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
