/*
 * Defines the contract for recording analytics events and user properties, each tagged with the
 * origin that reports it.
 */
package app.ads;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

public interface AnalyticsLogger {

    @KeepForSdk
    void logEvent(@NonNull String origin, @NonNull String name, Bundle params);

    @KeepForSdk
    void setUserProperty(@NonNull String origin, @NonNull String name, Object value);
}
