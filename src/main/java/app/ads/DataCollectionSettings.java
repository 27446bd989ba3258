/*
 * Event payload saying whether data collection is on; the analytics logger listens for it.
 */
package app.ads;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class DataCollectionSettings {
    @KeepForSdk
    public boolean enabled;
}
