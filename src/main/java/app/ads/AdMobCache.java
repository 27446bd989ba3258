/*
 * Keeps one process-wide map from prefixed ids to AdMobCachedAd wrappers. putAd, getAd and
 * removeAd each hold the same lock, and getAd returns the underlying loaded ad only while its
 * wrapper reports isReady; otherwise it returns null.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

public class AdMobCache {
    /**
     * Built lazily with double-checked locking; volatile lets threads that skip the synchronized
     * block see a fully constructed cache.
     */
    private static volatile AdMobCache instance;

    private final Object lock = new Object();
    private Map<String, AdMobCachedAd> ads = new HashMap<>();

    public static AdMobCache getInstance() {
        if (instance == null) {
            synchronized (AdMobCache.class) {
                if (instance == null) {
                    instance = new AdMobCache();
                }
            }
        }
        return instance;
    }

    private AdMobCache() {
    }

    /**
     * Every public method passes ids through here, so callers give the bare id: id "x" is stored
     * under "admob_x".
     */
    private static String cacheKey(String id) {
        return String.format("admob_%s", id);
    }

    public final Object getAd(String id) {
        synchronized (lock) {
            if (ads.containsKey(cacheKey(id))) {
                AdMobCachedAd cachedAd = ads.get(cacheKey(id));
                if (cachedAd != null && cachedAd.isReady()) {
                    return cachedAd.getLoadedAd();
                }
            }
            return null;
        }
    }

    public final void putAd(String id, AdMobCachedAd cachedAd) {
        synchronized (lock) {
            ads.put(cacheKey(id), cachedAd);
        }
    }

    public final void removeAd(String id) {
        synchronized (lock) {
            if (ads.containsKey(cacheKey(id))) {
                ads.remove(cacheKey(id));
            }
        }
    }
}
