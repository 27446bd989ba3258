package app.ads;

/**
 * Loads a Facebook banner, 50 dp high.
 */
public final class BannerAdLoader extends Task {
    @Override
    protected final AdItem createItem() {
        // The size is fixed here, so a task of this type always loads a 50 dp banner.
        return new FacebookBannerAd(com.facebook.ads.AdSize.BANNER_HEIGHT_50);
    }
}
