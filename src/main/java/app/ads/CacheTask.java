package app.ads;

/**
 * Loads AdMob's rewarded video, the one instance that AdMob keeps ready.
 */
public final class CacheTask extends Task {
    @Override
    protected final AdItem createItem() {
        // The shared instance, so every task of this type loads the same object.
        return AdMobRewardedVideo.getInstance();
    }
}
