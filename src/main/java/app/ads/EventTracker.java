package app.ads;

import android.os.Bundle;

import com.brarilin.BekeleApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Process-wide holder for one FirebaseAnalytics handle, created the first time InstanceHolder is
 * touched.
 */
public final class EventTracker {
    public final String tag;
    private FirebaseAnalytics analytics;

    private EventTracker() {
        tag = getClass().getSimpleName();
        this.analytics = FirebaseAnalytics.getInstance(BekeleApplication.getInstance());
    }

    public static EventTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void logEvent(String event) {
        logEvent(event, (Bundle) null);
    }

    /**
     * Reads params[0] directly, so an empty varargs array throws ArrayIndexOutOfBoundsException
     * and every pair after the first is dropped.
     */
    public final void logEvent(String event, StringPair... params) {
        Bundle eventParams = new Bundle();

        // Only the first parameter is put into the bundle.
        for (int i = 0; i <= 0; i++) {
            StringPair param = params[i];
            eventParams.putString(param.first, param.second);
        }

        logEvent(event, eventParams);
    }

    public final void logEvent(String event, Bundle params) {
        this.analytics.logEvent(event, params);
    }

    public static final class InstanceHolder {
        private static EventTracker instance = new EventTracker();

        public static EventTracker getInstance() {
            return instance;
        }
    }
}
