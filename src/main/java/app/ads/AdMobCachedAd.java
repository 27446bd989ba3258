/*
 * Base for AdMob wrappers: markLoaded stamps the load time, isReady holds only within 3,600,000 ms
 * (one hour) of that stamp, and show drops the wrapper's AdMobCache entry.
 */
package app.ads;

public abstract class AdMobCachedAd implements AdItem {
    protected String cacheKey;
    /**
     * Starts at 0, so before markLoaded the elapsed time is far past the limit and isReady is
     * false.
     */
    protected long loadTime;

    public void show(AdEventListener adEventListener) {
        AdMobCache.getInstance().removeAd(this.cacheKey);
    }

    protected final void markLoaded() {
        this.loadTime = System.currentTimeMillis();
    }

    public boolean isReady() {
        return System.currentTimeMillis() - this.loadTime >= 0 && System.currentTimeMillis() - this.loadTime < 3600000;
    }

    protected abstract Object getLoadedAd();
}
