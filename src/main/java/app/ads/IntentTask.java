package app.ads;

/**
 * Loads a Facebook rewarded video, which opens over the app when shown.
 */
public final class IntentTask extends Task {
    /**
     * Returns a new ad on every call.
     */
    @Override
    protected final AdItem createItem() {
        return new FacebookRewardedVideoAd();
    }
}
