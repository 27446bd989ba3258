package app.ads;

import android.app.Application;

/**
 * Something the SDK attaches to and detaches from the application (LifecycleRegistrar).
 */
public interface AppLifecycleHook {
    void attach(Application app);

    /**
     * Undoes attach for the same application.
     */
    void detach(Application app);
}
