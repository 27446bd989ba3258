/*
 * Wraps one lazily built AppMeasurement instance behind the AnalyticsLogger contract. getInstance
 * creates it once under the class lock, using a double null check on a volatile field. When
 * firebaseApp.c() is true, getInstance also subscribes to DataCollectionSettings events on the
 * event bus before building it. logEvent and setUserProperty run each call through
 * AnalyticsValidator checks and drop it silently on the first failure; otherwise they forward it
 * to the measurement instance.
 */
package app.ads;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.zzan;
import com.google.android.gms.measurement.internal.zzbw;
import com.google.firebase.FirebaseApp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAnalyticsLogger implements AnalyticsLogger {

    @VisibleForTesting
    final Map<String, Object> cache;

    @VisibleForTesting
    private final AppMeasurement appMeasurement;

    /**
     * Volatile so that the unlocked null check in getInstance sees a logger another thread has
     * fully built and published.
     */
    private static volatile AnalyticsLogger instance;

    private FirebaseAnalyticsLogger(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        // Concurrent map created empty for each logger instance.
        this.cache = new ConcurrentHashMap<>();
    }

    @RequiresPermission(allOf = {"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.WAKE_LOCK"})
    @KeepForSdk
    public static AnalyticsLogger getInstance(
            FirebaseApp firebaseApp, Context context, EventBus eventBus) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(eventBus);
        // The context must also have an application context; a null one fails here before any
        // instance is built.
        Preconditions.checkNotNull(context.getApplicationContext());
        // Fast path without the lock; the second check inside the lock stops two racing threads
        // from both building a logger.
        if (instance == null) {
            synchronized (FirebaseAnalyticsLogger.class) {
                if (instance == null) {
                    // Capacity one matches the single flag added below; the bundle stays empty
                    // when c() is false.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.c()) {
                        // Forward later changes of the data collection setting to the measurement instance
                        eventBus.subscribe(
                                DataCollectionSettings.class,
                                Runnable::run,
                                event -> {
                                    // Runs on the publishing thread through Runnable::run; taking
                                    // the class lock makes a handler on another thread wait until
                                    // getInstance has assigned instance.
                                    boolean enabled = ((DataCollectionSettings) event.payload).enabled;
                                    synchronized (FirebaseAnalyticsLogger.class) {
                                        ((FirebaseAnalyticsLogger) instance)
                                                .appMeasurement.zzd(enabled);
                                    }
                                });
                        bundle.putBoolean(
                                "dataCollectionDefaultEnabled",
                                firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    // The measurement instance is built from the context and the options bundle,
                    // so the flag must be in the bundle before this line.
                    AppMeasurement appMeasurement = zzbw.zza(context, zzan.zzc(bundle)).zzkm();
                    instance = new FirebaseAnalyticsLogger(appMeasurement);
                }
            }
        }
        return instance;
    }

    @KeepForSdk
    @Override
    public final void logEvent(
            @NonNull String origin, @NonNull String name, Bundle params) {
        // Checks run in order: origin, then parameters, then origin-specific event rules; the
        // first failing check drops the event without any error.
        if (!AnalyticsValidator.isAllowedOrigin(origin)) {
            return;
        }
        if (!AnalyticsValidator.isValidEventParams(name, params)) {
            return;
        }
        if (!AnalyticsValidator.isAllowedEvent(origin, name, params)) {
            return;
        }
        appMeasurement.logEventInternal(origin, name, params);
    }

    @Override
    @KeepForSdk
    public final void setUserProperty(
            @NonNull String origin, @NonNull String name, Object value) {
        // Same silent drop: a disallowed origin or property name means nothing reaches
        // measurement.
        if (!AnalyticsValidator.isAllowedOrigin(origin)) {
            return;
        }
        if (!AnalyticsValidator.isAllowedUserProperty(origin, name)) {
            return;
        }
        appMeasurement.setUserPropertyInternal(origin, name, value);
    }
}
