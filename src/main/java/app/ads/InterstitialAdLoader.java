/*
 * Supplies its task with a new FacebookInterstitialAd each time createItem runs.
 */
package app.ads;

/**
 * Loads a Facebook interstitial.
 */
public final class InterstitialAdLoader extends Task {
    @Override
    protected final AdItem createItem() {
        return new FacebookInterstitialAd();
    }
}
