/*
 * AdLoader callback whose impression and close handlers must be implemented.
 */
package app.ads;

public interface InterstitialAdCallback extends AdLoader.Callback {
    void onAdImpression();

    void onAdClosed();
}
