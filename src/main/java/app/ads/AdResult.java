package app.ads;

/**
 * A network's ad handed to AdEventListener.onAdLoaded; cached is true when it came from the
 * network's cache instead of a new request.
 */
public final class AdResult {
    /**
     * Kept as Object so any network's ad type fits, and receivers must cast it.
     */
    public final Object ad;
    public final String adUnitId;
    public final boolean cached;

    public AdResult(Object ad, String adUnitId, boolean cached) {
        this.ad = ad;
        this.adUnitId = adUnitId;
        this.cached = cached;
    }
}
