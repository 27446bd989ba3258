/*
 * Shares one map of string keys to arbitrary objects; get, containsKey and remove hold lock around
 * each access, and entries are added only through the public cache field.
 */
package app.ads;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告缓存
 */

public class AdCache {
    public Object lock = new Object();
    public Map<String, Object> cache = new HashMap<>();

    private static volatile AdCache instance;

    public static AdCache getInstance() {
        // Double-checked creation: the volatile field and the recheck under the class lock keep
        // two threads from building separate caches.
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public final Object get(@NonNull String key) {
        synchronized (lock) {
            return cache.containsKey(key) ? cache.get(key) : null;
        }
    }

    public final boolean containsKey(@NonNull String key) {
        synchronized (lock) {
            return cache.containsKey(key);
        }
    }

    public final Object remove(@NonNull String key) {
        synchronized (lock) {
            return cache.remove(key);
        }
    }
}
