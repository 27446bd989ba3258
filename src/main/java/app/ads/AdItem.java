package app.ads;

import android.content.Context;

/**
 * One network's ad: loaded for an ad unit, reporting to an AdEventListener, shown once ready.
 */
public interface AdItem {
    void load(Context context, String adUnitId, AdEventListener eventListener, boolean isTest);

    /**
     * Call only once isReady is true. The listener given here gets the events raised while the ad
     * is shown.
     */
    void show(AdEventListener adEventListener);

    void destroy();

    boolean isReady();
}
