package app.ads;

/**
 * The networks reached through AdMob: their ads load through AdMob's rewarded video.
 */
public final class NetworkAdapter {
    final AdItem createItem() {
        // Hands out AdMobRewardedVideo's getInstance result rather than a new ad.
        return AdMobRewardedVideo.getInstance();
    }
}
