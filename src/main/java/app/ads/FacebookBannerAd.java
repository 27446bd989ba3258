/*
 * Loads a Facebook banner view for an ad unit, reusing a cached view from FacebookAdCache when it
 * is ready and has no parent. The work runs inside a task given to TaskRunner.post. The SDK
 * listener puts this wrapper in the cache on load, removes it on impression and destroys the view
 * on error. A reused view gets the new listener but no fresh request.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.internal.settings.AdInternalSettings;

public final class FacebookBannerAd extends FacebookCachedAd {
    com.facebook.ads.AdSize adSize;
    com.facebook.ads.AdView adView;

    @Override
    protected final Object getLoadedAd() {
        return adView;
    }

    public FacebookBannerAd(com.facebook.ads.AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * Ready as long as a view exists and the SDK hasn't invalidated it; no loaded check is made
     * here.
     */
    @Override
    public final boolean isReady() {
        return adView != null && !adView.isAdInvalidated();
    }

    @Override
    public final void destroy() {
        // The cache entry goes at once; clearing the listener and destroying the view run in the
        // posted task.
        FacebookAdCache.getInstance().removeAd(adUnitId);
        if (adView != null) {
            TaskRunner.post(new Runnable() {
                @Override public final void run() {
                    adView.setAdListener(null);
                    adView.destroy();
                }
            });
        }
    }

    @Override
    public final void load(final Context context, final String adUnitId, final AdEventListener eventListener, final boolean isTest) {
        this.adUnitId = adUnitId;
        TaskRunner.post(new Runnable() {
            @Override public final void run() {
                // A hit requires the cached wrapper's isReady, so an invalidated view comes back
                // as null.
                Object ad = FacebookAdCache.getInstance().getAd(adUnitId);
                if (ad != null && ad instanceof com.facebook.ads.AdView) {
                    adView = (com.facebook.ads.AdView)ad;
                    // A cached view that already has a parent is attached somewhere, so a new view
                    // is built instead; else the listener below takes over its events.
                    if (adView.getParent() == null) {
                        if (eventListener != null) {
                            eventListener.onAdLoaded(new AdResult(ad, adUnitId, true));
                        }
                    }
                }
                if (isTest) {
                    AdInternalSettings.setTestMode(true);
                }
                // Reuse happens only when the cached object is an AdView with no parent; otherwise
                // a new view is built for this unit and size. With a parented cached view, adView
                // keeps pointing at it until the new view's onAdLoaded.
                final com.facebook.ads.AdView view = ad instanceof com.facebook.ads.AdView && adView.getParent() == null
                        ? adView : new com.facebook.ads.AdView(context, adUnitId, adSize);
                view.setAdListener(new com.facebook.ads.AdListener() {
                    public final void onLoggingImpression(Ad ad) {
                        // Once shown, the unit leaves the cache, so no later load receives this
                        // view.
                        FacebookAdCache.getInstance().removeAd(FacebookBannerAd.this.adUnitId);
                        if (eventListener != null) {
                            eventListener.onAdImpression();
                        }
                    }

                    public final void onError(Ad failedAd, AdError error) {
                        if (eventListener != null) {
                            eventListener.onAdFailed(new AdLoadError(error.getErrorMessage(), "" + error.getErrorCode()));
                        }
                        view.setAdListener(null);
                        view.destroy();
                    }

                    public final void onAdLoaded(Ad ad) {
                        if (ad instanceof com.facebook.ads.AdView) {
                            adView = (com.facebook.ads.AdView)ad;
                        }
                        // Caches the wrapper, not the view, so FacebookAdCache.getAd checks
                        // isReady before handing out adView.
                        FacebookAdCache.getInstance().putAd(FacebookBannerAd.this.adUnitId, FacebookBannerAd.this);
                        if (eventListener != null) {
                            eventListener.onAdLoaded(ad);
                        }
                    }

                    public final void onAdClicked(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onAdClicked();
                        }
                    }
                });
                // A reused view already holds an ad, so no onAdRequested or loadAd follows; its
                // listener was still replaced above.
                if (view == ad) {
                    return;
                }
                if (eventListener != null) {
                    eventListener.onAdRequested(adUnitId);
                }
                view.loadAd();
            }
        });
    }
}
