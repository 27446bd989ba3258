/*
 * Loads a Facebook native ad for an ad unit, reusing a ready cached one from FacebookAdCache. The
 * SDK work runs in a task given to TaskRunner.post. The listener caches this wrapper when the ad
 * loads, drops it on impression, passes on media-download and click events, and destroys the ad on
 * error.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;

public final class FacebookNativeAd extends FacebookCachedAd {
    private Context context;
    NativeAd nativeAd;

    @Override
    protected final Object getLoadedAd() {
        return nativeAd;
    }

    /**
     * Same readiness rule that FacebookAdCache applies before returning this ad: loaded and not
     * invalidated.
     */
    public final boolean isReady() {
        return nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated();
    }

    @Override
    public final void destroy() {
        // Drops the cache entry now; the posted task then detaches the listener, unregisters any
        // view the ad was bound to and destroys the ad.
        FacebookAdCache.getInstance().removeAd(adUnitId);
        if (nativeAd != null) {
            TaskRunner.post(new Runnable() {
                @Override public final void run() {
                    nativeAd.setAdListener(null);
                    nativeAd.unregisterView();
                    nativeAd.destroy();
                }
            });
        }
    }

    public final void load(final Context context, final String adUnitId, final AdEventListener eventListener, final boolean isTest) {
        this.adUnitId = adUnitId;
        this.context = context;
        TaskRunner.post(new Runnable() {
            @Override public final void run() {
                Object ad = FacebookAdCache.getInstance().getAd(adUnitId);
                if (ad != null && ad instanceof NativeAd) {
                    // A cache hit sends no request; the listener below takes over the cached ad's
                    // events.
                    nativeAd = (NativeAd) ad;
                    if (eventListener != null) {
                        eventListener.onAdLoaded(new AdResult(ad, adUnitId, true));
                    }
                }
                if (isTest) {
                    AdInternalSettings.setTestMode(true);
                }
                // The local shadows the field; every callback below except onAdLoaded uses the
                // local.
                final com.facebook.ads.NativeAd nativeAd = ad instanceof NativeAd ? (NativeAd) ad
                        : new com.facebook.ads.NativeAd(context, adUnitId);
                nativeAd.setAdListener(new NativeAdListener() {
                    public final void onLoggingImpression(Ad ad) {
                        // Removing the unit on impression keeps a shown ad from being reused by
                        // the next load.
                        FacebookAdCache.getInstance().removeAd(FacebookNativeAd.this.adUnitId);
                        if (eventListener != null) {
                            eventListener.onAdImpression();
                        }
                    }

                    public final void onAdLoaded(Ad ad) {
                        if (ad instanceof com.facebook.ads.NativeAd) {
                            FacebookNativeAd.this.nativeAd = (NativeAd)ad;
                        }
                        // Caching the wrapper lets the next load of this unit skip the request
                        // while isReady holds.
                        FacebookAdCache.getInstance().putAd(FacebookNativeAd.this.adUnitId, FacebookNativeAd.this);
                        if (eventListener != null) {
                            eventListener.onAdLoaded(ad);
                        }
                    }

                    public final void onError(Ad failedAd, AdError error) {
                        if (eventListener != null) {
                            eventListener.onAdFailed(new AdLoadError(error.getErrorMessage(), "" + error.getErrorCode()));
                        }
                        // The failed ad is detached and destroyed after eventListener has been
                        // told.
                        nativeAd.setAdListener(null);
                        nativeAd.destroy();
                    }

                    public final void onMediaDownloaded(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onMediaDownloaded(ad);
                        }
                    }

                    public final void onAdClicked(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onAdClicked();
                        }
                    }
                });
                // A cache hit returns here, after the listener swap and the onAdLoaded already
                // sent above.
                if (nativeAd == ad) {
                    return;
                }
                if (eventListener != null) {
                    eventListener.onAdRequested(adUnitId);
                }
                // A fresh request precaches all media with MediaCacheFlag.ALL; onAdRequested was
                // sent just before it.
                nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            }
        });
    }
}
