package app.ads;

/**
 * Loads a Facebook native banner ad.
 */
public final class BackgroundTask extends Task {
    @Override
    protected final AdItem createItem() {
        // Each call builds a new native banner ad.
        return new FacebookNativeBannerAd();
    }
}
