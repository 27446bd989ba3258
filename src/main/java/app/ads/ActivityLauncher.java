package app.ads;

/**
 * Loads a Facebook interstitial, which opens over the app when shown.
 */
public final class ActivityLauncher extends Task {
    @Override
    protected final AdItem createItem() {
        // Each call builds a new interstitial, so no ad object is shared between tasks.
        return new FacebookInterstitialAd();
    }
}
