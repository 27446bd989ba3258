/*
 * Loads and shows a Facebook interstitial for an ad unit, reusing a ready cached ad from
 * FacebookAdCache. load does its work in a task given to TaskRunner.post. The SDK listener caches
 * this wrapper when the ad loads, drops it on impression, passes on click, display and dismiss
 * events, and destroys the ad on error. show removes the cache entry first, then plays the ad only
 * if it is loaded and still valid.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;

public final class FacebookInterstitialAd extends FacebookCachedAd {
    InterstitialAd interstitialAd;

    @Override
    protected final Object getLoadedAd() {
        return interstitialAd;
    }

    /**
     * Loaded and not invalidated; the cache uses this to decide whether a stored interstitial may
     * be handed out.
     */
    public final boolean isReady() {
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public final void destroy() {
        // The cache entry is removed right away; clearing the listener and destroying the ad run
        // in the posted task.
        FacebookAdCache.getInstance().removeAd(adUnitId);
        if (interstitialAd != null) {
            TaskRunner.post(new Runnable() {
                @Override public final void run() {
                    interstitialAd.setAdListener(null);
                    interstitialAd.destroy();
                }
            });
        }
    }

    @Override
    public final void show(final AdEventListener adEventListener) {
        // The cache entry is dropped even when the ad is not shown, so a later load sends a new
        // request.
        super.show(adEventListener);
        if (this.interstitialAd != null && this.interstitialAd.isAdLoaded() && !this.interstitialAd.isAdInvalidated()) {
            this.interstitialAd.show();
        }
    }

    @Override
    public final void load(final Context context, final String adUnitId, final AdEventListener eventListener, final boolean isTest) {
        this.adUnitId = adUnitId;
        TaskRunner.post(new Runnable() {
            @Override public final void run() {
                Object ad = FacebookAdCache.getInstance().getAd(adUnitId);
                if (ad != null && ad instanceof InterstitialAd) {
                    // A cache hit builds no new ad and sends no request; the listener below takes
                    // over the cached ad's events.
                    interstitialAd = (InterstitialAd) ad;
                    if (eventListener != null) {
                        eventListener.onAdLoaded(new AdResult(ad, adUnitId, true));
                    }
                }
                if (isTest) {
                    AdInternalSettings.setTestMode(true);
                }
                // This local shadows the field. The callbacks below, onError included, act on it,
                // while onAdLoaded writes the field through FacebookInterstitialAd.this.
                final com.facebook.ads.InterstitialAd interstitialAd = ad instanceof InterstitialAd ? (InterstitialAd) ad : new InterstitialAd(context, adUnitId);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    public final void onAdClicked(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onAdClicked();
                        }
                    }

                    public final void onInterstitialDisplayed(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onAdDisplayed();
                        }
                    }

                    public final void onLoggingImpression(Ad ad) {
                        // An impression takes the unit out of the cache, so the displayed ad isn't
                        // given to another load.
                        FacebookAdCache.getInstance().removeAd(FacebookInterstitialAd.this.adUnitId);
                        if (eventListener != null) {
                            eventListener.onAdImpression();
                        }
                    }

                    public final void onInterstitialDismissed(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onAdClosed();
                        }
                    }

                    public final void onAdLoaded(Ad ad) {
                        if (ad instanceof InterstitialAd) {
                            FacebookInterstitialAd.this.interstitialAd = (InterstitialAd)ad;
                        }
                        // Each successful load replaces any earlier entry for the same unit with
                        // this wrapper.
                        FacebookAdCache.getInstance().putAd(FacebookInterstitialAd.this.adUnitId, FacebookInterstitialAd.this);
                        if (eventListener != null) {
                            eventListener.onAdLoaded(ad);
                        }
                    }

                    public final void onError(Ad failedAd, AdError error) {
                        if (eventListener != null) {
                            eventListener.onAdFailed(new AdLoadError(error.getErrorMessage(), "" + error.getErrorCode()));
                        }
                        // The listener is detached before destroy, so no further events reach
                        // eventListener.
                        interstitialAd.setAdListener(null);
                        interstitialAd.destroy();
                    }
                });
                // A cached ad is already loaded, so its listener is swapped but no onAdRequested
                // or loadAd is issued.
                if (interstitialAd == ad) {
                    return;
                }
                if (eventListener != null) {
                    eventListener.onAdRequested(adUnitId);
                }
                interstitialAd.loadAd();
            }
        });
    }

}
