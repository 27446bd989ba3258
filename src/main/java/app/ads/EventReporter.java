package app.ads;

import android.content.Context;

/**
 * The event reporting's context and debug flag, set by SdkCoreIdCallback when the device id is
 * known.
 */
public final class EventReporter {
    private static volatile EventReporter instance;

    /**
     * Unset until SdkCoreIdCallback fills it.
     */
    public Context context;
    public boolean initialized;

    private EventReporter() {
    }

    /**
     * Double-checked lazy creation; the volatile field lets other threads see the finished
     * instance.
     */
    public static EventReporter getInstance() {
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }
}
