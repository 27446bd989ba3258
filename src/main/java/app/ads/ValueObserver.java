/*
 * Single-method callback that receives a value of type T, which may be null.
 */
package app.ads;

import android.support.annotation.Nullable;

public interface ValueObserver<T> {
    void onChanged(@Nullable T t);
}
