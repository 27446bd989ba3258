/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): an interstitial.
 * Shown, it is displayed, counts an impression and, with no one to tap it here, is dismissed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends StandInAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadAd() {
        request();
    }

    public boolean show() {
        return present(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onLoggingImpression(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
