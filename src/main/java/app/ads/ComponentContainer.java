/*
 * Resolves registered dependencies by class, either as a ready instance or through a provider.
 */
package app.ads;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface ComponentContainer {
    @KeepForSdk
    <T> ComponentProvider<T> getProvider(Class<T> type);

    @KeepForSdk
    <T> T get(Class<T> type);
}
