package app.ads;

/**
 * Loads a Facebook native ad.
 */
public final class NativeAdLoader extends Task {
    @Override
    protected final AdItem createItem() {
        // Returns a new ad on every call.
        return new FacebookNativeAd();
    }
}
