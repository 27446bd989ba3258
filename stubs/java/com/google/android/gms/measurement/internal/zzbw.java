/*
 * Stand-in for the measurement service's entry point (not served here): one per process, holding
 * the AppMeasurement it was first started with.
 */
package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

public final class zzbw {
    private static zzbw instance;
    private final AppMeasurement measurement;

    private zzbw(zzan options) {
        measurement = new AppMeasurement(options.dataCollectionDefaultEnabled);
    }

    public static synchronized zzbw zza(Context context, zzan options) {
        if (instance == null) {
            instance = new zzbw(options);
        }
        return instance;
    }

    public AppMeasurement zzkm() {
        return measurement;
    }
}
