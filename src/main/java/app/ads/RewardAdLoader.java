package app.ads;

/**
 * Loads a Facebook rewarded video.
 */
public final class RewardAdLoader extends Task {
    /**
     * Builds a new rewarded video object for every load attempt.
     */
    @Override
    protected final AdItem createItem() {
        return new FacebookRewardedVideoAd();
    }
}
