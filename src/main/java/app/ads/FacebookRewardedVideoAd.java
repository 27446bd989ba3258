/*
 * Loads and shows a Facebook rewarded video for an ad unit, reusing a ready cached ad from
 * FacebookAdCache. load works inside a task given to TaskRunner.post and keeps a single field for
 * the ad, which the SDK listener updates on load. Rewards are reported when the video completes,
 * and the cache entry is dropped on impression or destroy. show plays the ad only when it is
 * loaded and valid.
 */
package app.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.internal.settings.AdInternalSettings;

public final class FacebookRewardedVideoAd extends FacebookCachedAd {
    com.facebook.ads.RewardedVideoAd rewardedVideoAd;
    Context context;

    @Override
    protected final Object getLoadedAd() {
        return rewardedVideoAd;
    }

    /**
     * Loaded and not invalidated; the cache hands the ad out only while this holds.
     */
    public final boolean isReady() {
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public final void destroy() {
        FacebookAdCache.getInstance().removeAd(adUnitId);
        if (rewardedVideoAd != null) {
            TaskRunner.post(new Runnable() {
                @Override public final void run() {
                    rewardedVideoAd.setAdListener(null);
                    rewardedVideoAd.destroy();
                }
            });
        }
    }

    /**
     * Does not call the base show, so the cache entry stays until the impression callback or
     * destroy removes it.
     */
    @Override
    public final void show(final AdEventListener adEventListener) {
        if (this.rewardedVideoAd != null && this.rewardedVideoAd.isAdLoaded() && !this.rewardedVideoAd.isAdInvalidated()) {
            this.rewardedVideoAd.show();
        }
    }

    @Override
    public final void load(final Context context, final String adUnitId, final AdEventListener eventListener, final boolean isTest) {
        this.adUnitId = adUnitId;
        this.context = context;
        TaskRunner.post(new Runnable() {
            @Override public final void run() {
                Object ad = FacebookAdCache.getInstance().getAd(adUnitId);
                if (ad != null && ad instanceof com.facebook.ads.RewardedVideoAd) {
                    // A cache hit sends no request; the listener below takes over the ad's events.
                    rewardedVideoAd = (com.facebook.ads.RewardedVideoAd)ad;
                    if (eventListener != null) {
                        eventListener.onAdLoaded(new AdResult(ad, adUnitId, true));
                    }
                } else {
                    // The next call overrides this one: test mode ends up equal to isTest, so a
                    // false value switches it off.
                    if (isTest) {
                        AdInternalSettings.setTestMode(true);
                    }
                    AdInternalSettings.setTestMode(isTest);
                    // Built with the stored context, which was set from the same argument above.
                    rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(FacebookRewardedVideoAd.this.context, adUnitId);
                }
                rewardedVideoAd.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
                    // The error reaches eventListener before the failed ad is torn down.
                    public final void onError(Ad failedAd, AdError error) {
                        if (eventListener != null) {
                            eventListener.onAdFailed(new AdLoadError(error.getErrorMessage(), "" + error.getErrorCode()));
                        }
                        // The failed ad is destroyed; when it is still the field's ad, isReady is
                        // expected to be false for it.
                        ((com.facebook.ads.RewardedVideoAd) failedAd).setAdListener(null);
                        ((com.facebook.ads.RewardedVideoAd) failedAd).destroy();
                    }

                    // Completion of the video is the only event mapped to onRewarded; closing
                    // reports onAdClosed separately.
                    public final void onRewardedVideoCompleted() {
                        if (eventListener != null) {
                            eventListener.onRewarded();
                        }
                    }

                    public final void onAdLoaded(Ad ad) {
                        if (ad instanceof com.facebook.ads.RewardedVideoAd) {
                            rewardedVideoAd = (com.facebook.ads.RewardedVideoAd)ad;
                        }
                        // Caching the wrapper lets a later load of this unit reuse the ad while
                        // isReady holds.
                        FacebookAdCache.getInstance().putAd(FacebookRewardedVideoAd.this.adUnitId, FacebookRewardedVideoAd.this);
                        if (eventListener != null) {
                            eventListener.onAdLoaded(ad);
                        }
                    }

                    public final void onLoggingImpression(Ad ad) {
                        // The impression removes the unit, so after a shown video the next load
                        // sends a new request.
                        FacebookAdCache.getInstance().removeAd(FacebookRewardedVideoAd.this.adUnitId);
                        if (eventListener != null) {
                            eventListener.onAdImpression();
                        }
                    }

                    public final void onAdClicked(Ad ad) {
                        if (eventListener != null) {
                            eventListener.onAdClicked();
                        }
                    }

                    public final void onRewardedVideoClosed() {
                        if (eventListener != null) {
                            eventListener.onAdClosed();
                        }
                    }
                });
                // For a cache hit the listener is replaced and the method ends; only a new ad is
                // loaded.
                if (rewardedVideoAd == ad) {
                    return;
                }
                // Here loadAd comes before onAdRequested, the reverse of the other Facebook
                // wrappers.
                rewardedVideoAd.loadAd();
                if (eventListener != null) {
                    eventListener.onAdRequested(adUnitId);
                }
            }
        });
    }
}
