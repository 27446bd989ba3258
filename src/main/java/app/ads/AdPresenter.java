/*
 * Loads ads for a placement key through AdLoader and keeps one result per key in AdCache.
 * AdStateTracker holds a numeric state per key, and that state gates new requests. requestAd runs
 * the gating checks and hands off to requestAdByType, which marks the key as requesting and
 * dispatches to one of four load methods. Each load callback caches the loaded ad, updates the
 * state, and on error schedules retries through the RetryHandler made for that request.
 * showInterstitialAd shows a short loading dialog for a cached ad, and destroyAd clears the cache
 * entry, state and registered listener once an ad closes.
 */
package app.ads;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brarilin.BekeleApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Singleton that drives ad loading per placement key, tracking state in AdStateTracker and loaded
 * ads in AdCache; listeners maps a placement key to the listener passed to showInterstitialAd.
 */
public final class AdPresenter {

    /**
     * Listeners registered by showInterstitialAd, keyed by the same key used for the cache. The
     * close callbacks notify the entry and destroyAd removes it, so each registration lasts for
     * one shown ad.
     */
    Map<String, AdOutcomeListener> listeners = new HashMap();
    /**
     * Source of the random dialog timeout in showInterstitialAd.
     */
    private Random random = new Random();

    /**
     * The instance is built when this holder class is first initialized, which the JVM does once,
     * so getInstance needs no locking.
     */
    public static final class InstanceHolder {
        private static AdPresenter instance = new AdPresenter();

        public static AdPresenter getInstance() {
            return InstanceHolder.instance;
        }
    }

    private AdPresenter() {
    }

    /**
     * Starts a load unless one is already running for the key. The listener here goes to the load
     * callbacks and is separate from the one registered by showInterstitialAd; requestAd always
     * passes null.
     */
    final void requestAdByType(String unitId, String placement, AdOutcomeListener listener, int type) {
        Logger.debug("AdPresenter", "try to request, state " + AdStateTracker.SingletonHolder.getInstance().getCount(placement));
        // State 1 is set just below and stays in place through every retry until the callbacks set
        // 3 or 2. A second request for the same key during a load or its retry delays is therefore
        // dropped, while other states, such as 2 after giving up or 3 after loading, let a new
        // load start.
        int state = AdStateTracker.SingletonHolder.getInstance().getCount(placement);
        if (state == 1) {
            Logger.warn("AdPresenter", "unitId=" + unitId + " ,key=" + placement + "\u5e7f\u544a\u5df2\u7ecf\u5728\u8bf7\u6c42\uff0c\u7a0d\u5019");
            return;
        }
        Logger.warn("AdPresenter", "unitId=" + unitId + " ,key=" + placement + "\u5e7f\u544a\u5f00\u59cb\u8bf7\u6c42");
        AdStateTracker.SingletonHolder.getInstance().setCount(placement, 1);
        // One handler per request, passed unchanged through every retry, so its retry budget
        // covers this request only. The no-argument Handler constructor binds to the calling
        // thread's Looper, so this method must run on a thread that has one, and retries run on
        // that thread.
        RetryHandler retryHandler = new RetryHandler();
        // Type 1 is native, 2 banner, 3 interstitial and 4 video; any other value starts no load.
        switch (type) {
            case 1:
                loadNativeAd(unitId, placement, listener, retryHandler);
                return;
            case 2:
                loadBannerAd(unitId, placement, listener, retryHandler);
                return;
            case 3:
                loadInterstitialAd(unitId, placement, listener, retryHandler);
                return;
            case 4:
                loadVideoAd(unitId, placement, listener, retryHandler);
                return;
            default:
                return;
        }
    }

    /**
     * Requests a native ad. onAdError calls back into this method with the same arguments and
     * handler, so each retry is a fresh AdLoader.load for the same key.
     */
    public final void loadNativeAd(String unitId, String placement, AdOutcomeListener listener, RetryHandler retryHandler) {
        AdLoader.load(BekeleApplication.getInstance(), unitId, new NativeAdCallback() {
            // Set by onAdClicked on this callback object only; onAdClosed reads it to tell a close
            // after a click from a close without one.
            private boolean clicked;

            @Override
            public final void onAdLoaded(AdContent ad) {
                Logger.debug("AdPresenter", "onAdLoaded:unitId=" + unitId + " ,key=" + placement);
                // Marks the key as loaded (3) and stores the ad with its load time and type 1, so
                // getValidEntry can hand it to hasCachedAd, requestAd and showInterstitialAd.
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 3);
                AdCacheEntry cacheEntry = new AdCacheEntry();
                cacheEntry.timestamp = System.currentTimeMillis();
                cacheEntry.type = 1;
                cacheEntry.ad = ad;
                AdPresenter.putCache(placement, cacheEntry);
            }

            @Override
            public final void onAdClicked() {
                Logger.debug("AdPresenter", "onAdClicked:unitId=" + unitId + " ,key=" + placement);
                this.clicked = true;
                // State 5 records the click; a later close overwrites it with 7.
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 5);
                AdPresenter.this.listeners.get(placement);
            }

            @Override
            public final void onAdClosed() {
                Logger.debug("AdPresenter", "onAdClosed:unitId=" + unitId + " ,key=" + placement);
                // State 7 lasts only until destroyAd below resets the key to 0.
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 7);
                // Closing without a click adds the placement key to the blocklist, which requestAd
                // checks, so the placement is not requested again.
                if (!this.clicked) {
                    Logger.debug("AdPresenter", "\u70b9\u51fb\u4e86\u5173\u95ed\u6309\u94ae\uff0c\u5e7f\u544a\u4e0d\u518d\u52a0\u8f7d  unitId=" + unitId + " ,key=" + placement);
                    AdBlocklist.pendingKeys.add(placement);
                }
                // The listener given at request time and the one registered under the key are both
                // told of the close; either may be null.
                if (listener != null) {
                    listener.onAdClosed();
                }
                AdOutcomeListener registered = AdPresenter.this.listeners.get(placement);
                if (registered != null) {
                    registered.onAdClosed();
                }
                // Drops the cached ad, sets the key back to state 0 and removes the registered
                // listener, so the key can be requested again unless it was just blocklisted
                // above.
                AdPresenter.this.destroyAd(placement);
            }

            @Override
            public final void onAdError(String error) {
                Logger.debug("AdPresenter", "Native onAdError: " + error + " unitId=" + unitId + " ,key=" + placement);
                // RetryHandler chooses between these two: onRetry while its budget lasts, onGiveUp
                // once it is spent.
                RetryCallback retryCallback = new RetryCallback() {
                    @Override
                    public final void onRetry() {
                        AdPresenter.this.loadNativeAd(unitId, placement, listener, retryHandler);
                    }

                    @Override
                    public final void onGiveUp() {
                        // State 2 leaves the key open to a later requestAdByType call; nothing is
                        // cached for it.
                        AdStateTracker.SingletonHolder.getInstance().setCount(placement, 2);
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }
                };
                Message message = new Message();
                message.obj = retryCallback;
                // Each error waits 30 seconds before the handler decides. With a fresh handler,
                // the first failure retries (2 to 1 left), the second retries (1 to 0), and the
                // third gives up, so a request runs at most three loads.
                retryHandler.sendMessageDelayed(message, 30000);
            }
        });
    }

    /**
     * Requests a banner ad. Unlike the other types it has no close callback: a click sets state 5,
     * calls onAdClosed on the registered listener, then destroys the ad for the key.
     */
    public final void loadBannerAd(String unitId, String placement, AdOutcomeListener listener, RetryHandler retryHandler) {
        AdLoader.load(BekeleApplication.getInstance(), unitId, new BannerAdCallback() {
            @Override
            public final void onAdLoaded(AdContent ad) {
                Logger.debug("AdPresenter", "Banner onAdLoaded:unitId=" + unitId + " ,key=" + placement);
                // Same caching as the native path, recorded with type 2.
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 3);
                AdCacheEntry cacheEntry = new AdCacheEntry();
                cacheEntry.timestamp = System.currentTimeMillis();
                cacheEntry.type = 2;
                cacheEntry.ad = ad;
                AdPresenter.putCache(placement, cacheEntry);
            }

            @Override
            public final void onAdError(String error) {
                Logger.debug("AdPresenter", "Banner onAdError: " + error + " unitId=" + unitId + " ,key=" + placement);
                RetryCallback retryCallback = new RetryCallback() {
                    @Override
                    public final void onRetry() {
                        AdPresenter.this.loadBannerAd(unitId, placement, listener, retryHandler);
                    }

                    @Override
                    public final void onGiveUp() {
                        AdStateTracker.SingletonHolder.getInstance().setCount(placement, 2);
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }
                };
                Message message = new Message();
                message.obj = retryCallback;
                retryHandler.sendMessageDelayed(message, 30000);
            }

            @Override
            public final void onAdClicked() {
                Logger.debug("AdPresenter", "Banner onAdClicked:unitId=" + unitId + " ,key=" + placement);
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 5);
                AdOutcomeListener registered = AdPresenter.this.listeners.get(placement);
                if (registered != null) {
                    registered.onAdClosed();
                }
                AdPresenter.this.destroyAd(placement);
            }
        });
    }

    /**
     * Requests an interstitial ad, the only type requestAd and PendingAdRequest ask for. Its close
     * path matches the native one except that nothing is blocklisted, whether or not the ad was
     * clicked.
     */
    public final void loadInterstitialAd(String unitId, String placement, AdOutcomeListener listener, RetryHandler retryHandler) {
        AdLoader.load(BekeleApplication.getInstance(), unitId, new InterstitialAdCallback() {
            @Override
            public final void onAdLoaded(AdContent ad) {
                Logger.debug("AdPresenter", "Interstital onAdLoaded:unitId=" + unitId + " ,key=" + placement);
                // Stored with type 3; showInterstitialAd looks the entry up by key and does not
                // check this type.
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 3);
                AdCacheEntry cacheEntry = new AdCacheEntry();
                cacheEntry.timestamp = System.currentTimeMillis();
                cacheEntry.type = 3;
                cacheEntry.ad = ad;
                AdPresenter.putCache(placement, cacheEntry);
            }

            @Override
            public final void onAdError(String error) {
                Logger.debug("AdPresenter", "Interstital onAdError: " + error + " unitId=" + unitId + " ,key=" + placement);
                RetryCallback retryCallback = new RetryCallback() {
                    @Override
                    public final void onRetry() {
                        AdPresenter.this.loadInterstitialAd(unitId, placement, listener, retryHandler);
                    }

                    @Override
                    public final void onGiveUp() {
                        AdStateTracker.SingletonHolder.getInstance().setCount(placement, 2);
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }
                };
                Message message = new Message();
                message.obj = retryCallback;
                retryHandler.sendMessageDelayed(message, 30000);
            }

            @Override
            public final void onAdImpression() {
                // An impression only logs; it changes neither the state nor the cache.
                Logger.debug("AdPresenter", "Interstital onAdImpression:unitId=" + unitId + " ,key=" + placement);
            }

            @Override
            public final void onAdClicked() {
                Logger.debug("AdPresenter", "Interstital onAdClicked:unitId=" + unitId + " ,key=" + placement);
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 5);
                AdPresenter.this.listeners.get(placement);
            }

            @Override
            public final void onAdClosed() {
                Logger.debug("AdPresenter", "Interstital onAdClosed:unitId=" + unitId + " ,key=" + placement);
                // Closing ends in destroyAd, so a shown interstitial is used once and the next
                // requestAd for the key loads a new one.
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 7);
                if (listener != null) {
                    listener.onAdClosed();
                }
                AdOutcomeListener registered = AdPresenter.this.listeners.get(placement);
                if (registered != null) {
                    registered.onAdClosed();
                }
                AdPresenter.this.destroyAd(placement);
            }
        });
    }

    /**
     * Requests a video ad; on top of the shared load, error and close handling it reports reward
     * completion.
     */
    public final void loadVideoAd(String unitId, String placement, AdOutcomeListener listener, RetryHandler retryHandler) {
        AdLoader.load(BekeleApplication.getInstance(), unitId, new VideoAdCallback() {
            @Override
            public final void onAdLoaded(AdContent ad) {
                Logger.debug("AdPresenter", "Video onAdLoaded:unitId=" + unitId + " ,key=" + placement);
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 3);
                AdCacheEntry cacheEntry = new AdCacheEntry();
                cacheEntry.timestamp = System.currentTimeMillis();
                // Stored with type 4.
                cacheEntry.type = 4;
                cacheEntry.ad = ad;
                AdPresenter.putCache(placement, cacheEntry);
            }

            @Override
            public final void onAdError(String error) {
                Logger.debug("AdPresenter", "Video onAdError: " + error + " unitId=" + unitId + " ,key=" + placement);
                RetryCallback retryCallback = new RetryCallback() {
                    @Override
                    public final void onRetry() {
                        AdPresenter.this.loadVideoAd(unitId, placement, listener, retryHandler);
                    }

                    @Override
                    public final void onGiveUp() {
                        AdStateTracker.SingletonHolder.getInstance().setCount(placement, 2);
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }
                };
                Message message = new Message();
                message.obj = retryCallback;
                retryHandler.sendMessageDelayed(message, 30000);
            }

            @Override
            public final void onAdImpression() {
                Logger.debug("AdPresenter", "Video onAdImpression:unitId=" + unitId + " ,key=" + placement);
                AdPresenter.this.listeners.get(placement);
            }

            @Override
            public final void onAdClicked() {
                Logger.debug("AdPresenter", "Video onAdClicked:unitId=" + unitId + " ,key=" + placement);
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 5);
                AdPresenter.this.listeners.get(placement);
            }

            @Override
            public final void onAdClosed() {
                Logger.debug("AdPresenter", "Video onAdClosed:unitId=" + unitId + " ,key=" + placement);
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 7);
                if (listener != null) {
                    listener.onAdClosed();
                }
                AdOutcomeListener registered = AdPresenter.this.listeners.get(placement);
                if (registered != null) {
                    registered.onAdClosed();
                }
                AdPresenter.this.destroyAd(placement);
            }

            @Override
            public final void onRewardedVideoCompleted() {
                Logger.debug("AdPresenter", "Video onRewardedVideoCompleted:unitId=" + unitId + " ,key=" + placement);
                // State 8 marks the reward as completed; a close afterwards sets 7 and destroyAd
                // then sets 0.
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 8);
                AdPresenter.this.listeners.get(placement);
            }
        });
    }

    /**
     * Shows a loading dialog for a cached ad under the given key; the argument serves as the cache
     * and listener key and is not passed to AdLoader. Without a valid entry it does nothing, and
     * the listener is neither registered nor called.
     */
    public final void showInterstitialAd(String unitId, AdOutcomeListener listener) {
        Logger.debug("AdPresenter", "showInterstitalAd: ,key=" + unitId);
        final AdCacheEntry entry = getValidEntry(unitId);
        if (entry != null) {
            // Registered before the dialog, so the load callbacks can notify it on close even when
            // no dialog is shown.
            this.listeners.put(unitId, listener);
            // With no current activity nothing is shown, and only the registration above takes
            // effect.
            Activity activity = BekeleApplication.getInstance().activityTracker.currentActivity;
            if (activity != null) {
                LoadInterstitialDialog loadInterstitialDialog = new LoadInterstitialDialog(activity);
                // Random delay of 1.5 to 2.5 seconds before the dialog closes itself
                loadInterstitialDialog.timeoutMillis = (long) (this.random.nextInt(1000) + 1500);
                // Runs when the dialog is dismissed, by its timeout or otherwise; only then, if
                // the cached ad implements CloseCallback, is its onClose called. The entry used is
                // the one read before the delay, not a fresh lookup.
                loadInterstitialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        if (entry.ad != null) {
                            AdContent adContent = entry.ad;
                            if (adContent instanceof CloseCallback) {
                                ((CloseCallback) adContent).onClose();
                            }
                        }
                    }
                });
                loadInterstitialDialog.show();
            }
        }
    }

    /**
     * Called from the close callbacks and the banner click, and public so other code can clear a
     * key directly.
     */
    public final void destroyAd(String placement) {
        Logger.warn("AdPresenter", "destoryAd: ".concat(String.valueOf(placement)));
        // Only a valid entry is removed; a stale or not-ready one stays in AdCache, where
        // getValidEntry already treats it as absent.
        if (getValidEntry(placement) != null) {
            AdCache.getInstance().remove(placement);
        }
        // State 0 is written whether or not an entry existed.
        AdStateTracker.SingletonHolder.getInstance().setCount(placement, 0);
        if (this.listeners.containsKey(placement)) {
            this.listeners.remove(placement);
        }
    }

    /**
     * Checks run in order and the first match stops the request: an empty id or key, a unitId
     * AdStrategy does not accept, the strategy flag off, a blocklisted key, a valid cached ad,
     * then no network. Only when all pass does it call requestAdByType.
     */
    public final void requestAd(String unitId, String placement) {
        if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(placement)) {
            if (!AdStrategy.isInAppId(unitId)) {
                Logger.warn("AdPresenter", "\u4e0d\u662f\u9700\u8981\u7684\u5e7f\u544aid");
            } else if (!AdStrategy.isFlagEnabled(unitId)) {
                Logger.warn("AdPresenter", "\u7b56\u7565\u63a7\u5236\u4e0d\u8bf7\u6c42\u5e7f\u544a:" + unitId);
            } else if (AdBlocklist.pendingKeys.contains(placement)) {
                Logger.warn("AdPresenter", "unitId=" + unitId + " ,key=" + placement + " \u5e7f\u544a\u5df2\u7ecf\u88ab\u4e3b\u52a8\u5173\u95ed\uff0c\u8fd9\u4e2a\u751f\u547d\u5468\u671f\u4e0d\u518d\u8bf7\u6c42");
            } else if (getValidEntry(placement) != null) {
                Logger.warn("AdPresenter", "\u5e7f\u544a\u5df2\u6709\u7f13\u5b58\uff0c\u4e0d\u8bf7\u6c42\uff1aunitId=" + unitId + " ,key=" + placement);
                // A cached ad only sets the key's state to 3; no load starts.
                AdStateTracker.SingletonHolder.getInstance().setCount(placement, 3);
            } else if (!NetworkMonitor.getInstance().isNetworkConnected()) {
                Logger.warn("AdPresenter", "\u65e0\u7f51\u7edc");
                // Retry the request once the network comes back
                // Each offline call adds another pending request; PendingAdRequest rechecks the
                // cache before requesting, so duplicates do not reload an ad that has arrived.
                NetworkMonitor.getInstance().listeners.add(new PendingAdRequest(this, placement, unitId));
            } else {
                // Always an interstitial with no listener, so close notifications reach only
                // listeners registered through showInterstitialAd.
                requestAdByType(unitId, placement, null, 3);
            }
        } else {
            Logger.warn("AdPresenter", "unitId or key is empty");
        }
    }

    public static AdPresenter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * True only for an entry getValidEntry accepts; the argument is the placement key used by
     * putCache.
     */
    public boolean hasCachedAd(String unitId) {
        return getValidEntry(unitId) != null;
    }

    /**
     * Writes under AdCache's lock; a null or empty key is ignored.
     */
    public static void putCache(String unitId, Object entry) {
        if (!TextUtils.isEmpty(unitId)) {
            AdCache instance = AdCache.getInstance();
            synchronized (instance.lock) {
                instance.cache.put(unitId, entry);
            }
        }
    }

    /**
     * Returns the cached entry only if it is an AdCacheEntry, isFresh reports true, and its ad is
     * non-null and isReady; otherwise null. PendingAdRequest calls it statically to skip a load
     * when a usable ad is already cached.
     */
    static AdCacheEntry getValidEntry(String unitId) {
        if (AdCache.getInstance().containsKey(unitId)) {
            Object cached = AdCache.getInstance().get(unitId);
            if (cached instanceof AdCacheEntry) {
                AdCacheEntry entry = (AdCacheEntry) cached;
                if (entry.isFresh() && entry.ad != null && entry.ad.isReady()) {
                    return entry;
                }
            }
        }
        return null;
    }

    // Retries a failed load up to twice, then gives up
    static final class RetryHandler extends Handler {
        /**
         * Retries left for this request; decremented once per retry and never reset, since each
         * request makes a new handler.
         */
        private int remainingRetries = 2;

        @Override
        public final void handleMessage(Message message) {
            // Messages without a RetryCallback are ignored. Example: starting at 2, the first
            // error retries leaving 1, the second retries leaving 0, and the third calls onGiveUp.
            if ((message.obj instanceof RetryCallback)) {
                RetryCallback retryCallback = (RetryCallback) message.obj;
                if (this.remainingRetries > 0) {
                    this.remainingRetries--;
                    retryCallback.onRetry();
                    return;
                }
                retryCallback.onGiveUp();
            }
        }
    }

    /**
     * Supplied by each load method's onAdError: onRetry reloads with the same arguments, onGiveUp
     * sets state 2 and reports onAdFailed.
     */
    interface RetryCallback {
        void onGiveUp();

        void onRetry();
    }
}
