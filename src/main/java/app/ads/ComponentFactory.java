/*
 * Builds one component of type T from dependencies resolved through a container.
 */
package app.ads;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface ComponentFactory<T> {
    @KeepForSdk
    public T create(ComponentContainer container);
}
