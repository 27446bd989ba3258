/*
 * Stand-in for the Firebase app handle and its component runtime (Firebase is not served here):
 * the default app, with data collection on by default. Initialized, it hands itself to the
 * registered component factories as their container, as Firebase's runtime does, and keeps what
 * they build (here the analytics logger, AnalyticsLoggerComponent).
 */
package com.google.firebase;

import android.content.Context;

import app.ads.AnalyticsLogger;
import app.ads.AnalyticsLoggerComponent;
import app.ads.ComponentContainer;
import app.ads.ComponentProvider;
import app.ads.EventBus;

public final class FirebaseApp implements ComponentContainer {
    private static FirebaseApp instance;

    private final Context context;
    private final EventBus eventBus = new EventBus();
    private AnalyticsLogger analyticsLogger;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
            instance.analyticsLogger = (AnalyticsLogger) AnalyticsLoggerComponent.FACTORY.create(instance);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        return instance;
    }

    /** Whether this is the default app, whose data collection setting may change later. */
    public boolean c() {
        return true;
    }

    /**
     * Always true here; the real app reads a stored setting or the manifest.
     */
    public boolean isDataCollectionDefaultEnabled() {
        return true;
    }

    @Override
    public <T> T get(Class<T> type) {
        Object component = type == FirebaseApp.class ? this : type == Context.class ? context
                : type == EventBus.class ? eventBus : type == AnalyticsLogger.class ? analyticsLogger : null;
        return type.cast(component);
    }

    @Override
    public <T> ComponentProvider<T> getProvider(final Class<T> type) {
        return new ComponentProvider<T>() {
            @Override
            public T get() {
                return FirebaseApp.this.get(type);
            }
        };
    }
}
