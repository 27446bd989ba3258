/*
 * Stand-in for the measurement service's start options (not served here): whether data collection
 * starts on, read from the bundle's "dataCollectionDefaultEnabled" (on when absent).
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public final class zzan {
    final boolean dataCollectionDefaultEnabled;

    private zzan(boolean dataCollectionDefaultEnabled) {
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    public static zzan zzc(Bundle bundle) {
        return new zzan(bundle.getBoolean("dataCollectionDefaultEnabled", true));
    }
}
