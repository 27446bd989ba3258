/*
 * Supplies the analytics logger to a component container as one shared, stateless factory.
 */
package app.ads;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class AnalyticsLoggerComponent implements ComponentFactory {
    public static final ComponentFactory FACTORY = new AnalyticsLoggerComponent();

    private AnalyticsLoggerComponent() {
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Each call resolves the app, context and event bus from the container, but getInstance
        // returns the logger built on its first successful call.
        return FirebaseAnalyticsLogger.getInstance(container.get(FirebaseApp.class),
                container.get(Context.class), container.get(EventBus.class));
    }
}
