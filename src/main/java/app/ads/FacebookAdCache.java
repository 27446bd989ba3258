/*
 * Holds the Facebook wrapper that last loaded for each ad unit, under one lock. getAd returns the
 * underlying SDK ad only while the wrapper's isReady holds, so an unloaded or invalidated ad reads
 * as a miss, though its entry stays until removeAd.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

public class FacebookAdCache {
    private static volatile FacebookAdCache instance;

    private final Object lock = new Object();
    private Map<String, FacebookCachedAd> ads = new HashMap<>();

    public static FacebookAdCache getInstance() {
        if (instance == null) {
            synchronized (FacebookAdCache.class) {
                if (instance == null) {
                    instance = new FacebookAdCache();
                }
            }
        }
        return instance;
    }

    private FacebookAdCache() { }

    /**
     * Ad unit "u" is stored as "fb_u"; callers pass the bare unit id.
     */
    private static String cacheKey(String adUnitId) {
        return String.format("fb_%s", adUnitId);
    }

    /**
     * Holds the lock across the check and the read, so a concurrent removeAd can't run between
     * containsKey and get.
     */
    public final Object getAd(String adUnitId) {
        synchronized (lock) {
            if (ads.containsKey(cacheKey(adUnitId))) {
                FacebookCachedAd cachedAd = ads.get(cacheKey(adUnitId));
                if (cachedAd != null && cachedAd.isReady()) {
                    return cachedAd.getLoadedAd();
                }
            }
            return null;
        }
    }

    public final void putAd(String adUnitId, FacebookCachedAd cachedAd) {
        synchronized (lock) {
            ads.put(cacheKey(adUnitId), cachedAd);
        }
    }

    public final void removeAd(String adUnitId) {
        synchronized (lock) {
            if (ads.containsKey(cacheKey(adUnitId))) {
                ads.remove(cacheKey(adUnitId));
            }
        }
    }
}
