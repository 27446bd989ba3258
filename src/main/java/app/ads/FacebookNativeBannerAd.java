/*
 * Loads a Facebook native banner for an ad unit and reuses a ready cached one from FacebookAdCache
 * instead of requesting again. The work runs in a task given to TaskRunner.post. The SDK listener
 * passes on media, click and impression events, caches this wrapper on load, drops it on
 * impression and destroys the ad on error.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.internal.settings.AdInternalSettings;

public final class FacebookNativeBannerAd extends FacebookCachedAd {
    private Context context;
    NativeBannerAd nativeBannerAd;

    @Override
    protected final Object getLoadedAd() {
        return nativeBannerAd;
    }

    /**
     * Requires an ad that is both loaded and not invalidated; FacebookAdCache.getAd relies on this
     * to reject stale entries.
     */
    public final boolean isReady() {
        return nativeBannerAd != null && nativeBannerAd.isAdLoaded() && !nativeBannerAd.isAdInvalidated();
    }

    @Override
    public final void destroy() {
        // The cache entry is removed at once, while listener removal, unregisterView and destroy
        // happen in the posted task.
        FacebookAdCache.getInstance().removeAd(adUnitId);
        if (nativeBannerAd != null) {
            TaskRunner.post(new Runnable() {
                @Override public final void run() {
                    nativeBannerAd.setAdListener(null);
                    nativeBannerAd.unregisterView();
                    nativeBannerAd.destroy();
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
                // The cache returns only ready ads, so a stale entry falls through to a new
                // NativeBannerAd.
                if (ad != null && ad instanceof NativeBannerAd) {
                    // A cache hit sends no request; the listener below takes over the cached ad's
                    // events.
                    nativeBannerAd = (NativeBannerAd) ad;
                    if (eventListener != null) {
                        eventListener.onAdLoaded(new AdResult(ad, adUnitId, true));
                    }
                }
                if (isTest) {
                    AdInternalSettings.setTestMode(true);
                }
                // The local shadows the field: onError and the final loadAd act on this local, and
                // onAdLoaded updates the field explicitly.
                final NativeBannerAd nativeBannerAd = ad instanceof NativeBannerAd ? (NativeBannerAd) ad
                        : new com.facebook.ads.NativeBannerAd(context, adUnitId);
                nativeBannerAd.setAdListener(new NativeAdListener() {
                    public final void onMediaDownloaded(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onMediaDownloaded(ad);
                        }
                    }

                    public final void onAdLoaded(Ad ad) {
                        if (ad instanceof com.facebook.ads.NativeBannerAd) {
                            // The loaded ad becomes the field, so isReady and destroy act on it.
                            FacebookNativeBannerAd.this.nativeBannerAd = (NativeBannerAd)ad;
                        }
                        // Replaces any earlier wrapper cached for the same unit.
                        FacebookAdCache.getInstance().putAd(FacebookNativeBannerAd.this.adUnitId, FacebookNativeBannerAd.this);
                        if (eventListener != null) {
                            eventListener.onAdLoaded(ad);
                        }
                    }

                    public final void onLoggingImpression(Ad ad) {
                        // A shown banner leaves the cache, so the next load gets a fresh one.
                        FacebookAdCache.getInstance().removeAd(FacebookNativeBannerAd.this.adUnitId);
                        if (eventListener != null) {
                            eventListener.onAdImpression();
                        }
                    }

                    public final void onError(Ad failedAd, AdError error) {
                        if (eventListener != null) {
                            eventListener.onAdFailed(new AdLoadError(error.getErrorMessage(), "" + error.getErrorCode()));
                        }
                        // Only the failed instance is torn down; any cache entry for the unit is
                        // left untouched.
                        nativeBannerAd.setAdListener(null);
                        nativeBannerAd.destroy();
                    }

                    public final void onAdClicked(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onAdClicked();
                        }
                    }
                });
                // Cache hit: no request and no onAdRequested. The listener was still replaced, and
                // onAdLoaded was already sent with an AdResult whose last argument is true.
                if (nativeBannerAd == ad) {
                    return;
                }
                if (eventListener != null) {
                    eventListener.onAdRequested(adUnitId);
                }
                nativeBannerAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            }
        });
    }
}
