/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): events of an
 * interstitial.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
