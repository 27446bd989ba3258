/*
 * Stand-in for the measurement service behind Firebase Analytics (not served here): keeps the
 * events and user properties it is given while data collection is on, instead of sending them.
 */
package com.google.android.gms.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class AppMeasurement {
    public boolean dataCollectionEnabled;
    public final List<Object[]> events = new ArrayList<>();
    public final List<Object[]> userProperties = new ArrayList<>();

    public AppMeasurement(boolean dataCollectionEnabled) {
        this.dataCollectionEnabled = dataCollectionEnabled;
    }

    /** Turns data collection on or off. */
    public synchronized void zzd(boolean enabled) {
        dataCollectionEnabled = enabled;
    }

    public synchronized void logEventInternal(String origin, String name, Bundle params) {
        if (dataCollectionEnabled) {
            events.add(new Object[]{origin, name, params});
        }
    }

    public synchronized void setUserPropertyInternal(String origin, String name, Object value) {
        if (dataCollectionEnabled) {
            userProperties.add(new Object[]{origin, name, value});
        }
    }
}
