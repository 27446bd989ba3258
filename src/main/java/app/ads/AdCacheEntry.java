/*
 * Pairs an AdContent and its type with the millisecond time it was stored.
 */
package app.ads;

public final class AdCacheEntry {
    public AdContent ad;
    public long timestamp;
    public int type;

    // 缓存有效期30分钟
    public final boolean isFresh() {
        return System.currentTimeMillis() - timestamp < 1800000L;
    }
}
