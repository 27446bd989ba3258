package app.ads;

/**
 * Events of one network's ad (AdItem), from the request to the close.
 */
public interface AdEventListener {
    /**
     * Called before the network request, with the unit id being loaded.
     */
    void onAdRequested(String adUnitId);

    // The network's ad, or an AdResult when it came from a cache
    void onAdLoaded(Object ad);

    void onAdFailed(AdLoadError error);

    void onAdDisplayed();

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();

    void onMediaDownloaded(Object ad);

    void onRewarded();
}
