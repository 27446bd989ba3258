/*
 * Forwards named analytics events to Firebase Analytics through one shared instance. The name-only
 * and string-pair overloads both end in the Bundle overload, the name-only one with a null bundle.
 * The holder creates the instance on first access, using the application instance, so that must
 * exist by the first call.
 */
package app.ads;

import android.os.Bundle;

import com.brarilin.BekeleApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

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
     * Puts every pair into the event's bundle; an empty varargs array logs an empty bundle.
     */
    public final void logEvent(String event, StringPair... params) {
        Bundle eventParams = new Bundle();

        for (int i = 0; i < params.length; i++) {
            StringPair param = params[i];
            // Bundle.putString replaces an earlier value, so of two pairs with the same key the
            // later one is logged.
            eventParams.putString(param.first, param.second);
        }

        logEvent(event, eventParams);
    }

    public final void logEvent(String event, Bundle params) {
        this.analytics.logEvent(event, params);
    }

    public static final class InstanceHolder {
        /**
         * Built once, when the holder class is first used.
         */
        private static EventTracker instance = new EventTracker();

        public static EventTracker getInstance() {
            return instance;
        }
    }
}
