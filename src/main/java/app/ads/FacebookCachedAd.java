/*
 * Base for the Facebook wrappers: holds the ad unit id, and the default show drops that unit from
 * FacebookAdCache.
 */
package app.ads;

public abstract class FacebookCachedAd implements AdItem {
    protected String adUnitId;

    public void show(AdEventListener adEventListener) {
        FacebookAdCache.getInstance().removeAd(adUnitId);
    }

    protected abstract Object getLoadedAd();
}
