/*
 * Wraps one shared AdMob rewarded-video object behind a singleton whose state field tracks
 * loading, loaded, failed, opened and closed. load queues each caller's listener and sends one
 * request at a time. The SDK listener then answers every queued listener on success or failure and
 * clears the queue. Playback events after show go only to the listener passed to show, not to the
 * load listeners. isReady combines the state with the one-hour window inherited from
 * AdMobCachedAd.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.ListIterator;

public class AdMobRewardedVideo extends AdMobCachedAd {
    private static volatile AdMobRewardedVideo instance;

    private Context context;
    private RewardedVideoAd rewardedAd;
    private String adUnitId;
    private AdEventListener listener;

    /**
     * Listeners waiting on the current request; the list and its iterator are dropped once the
     * request succeeds or fails, and on destroy.
     */
    private ArrayList<AdEventListener> pendingListeners;
    private ListIterator<AdEventListener> pendingIterator;

    /**
     * Holds one of the stateX values below; it starts at 0, which matches none of them, and destroy
     * sets it back to 0.
     */
    private int state;
    private final int stateLoading = 1;
    private final int stateLoaded = 2;
    private final int stateFailed = 3;
    private final int stateOpened = 5;
    private final int stateClosed = 7;

    /**
     * Ready only after a successful load (state 2) or while shown (state 5), and then only inside
     * the inherited one-hour window; loading, failed, closed or reset states answer false.
     */
    @Override
    public final boolean isReady() {
        if ((rewardedAd != null)
                && (state == stateLoaded || state == stateOpened))
            return super.isReady();
        return false;
    }

    @Override
    public final void destroy() {
        if (rewardedAd != null) {
            // The SDK teardown and the field reset run inside a task given to TaskRunner.post, so
            // they take effect when that task runs.
            TaskRunner.post(new Runnable() {
                @Override public final void run() {
                    rewardedAd.setRewardedVideoAdListener(null);
                    rewardedAd.destroy(context);
                    listener = null;
                    pendingListeners = null;
                    pendingIterator = null;
                    state = 0;
                }
            });
        }
    }

    public static AdMobRewardedVideo getInstance() {
        if (instance == null) {
            synchronized (AdMobRewardedVideo.class) {
                if (instance == null) {
                    instance = new AdMobRewardedVideo();
                }
            }
        }
        return instance;
    }

    @Override
    protected final Object getLoadedAd() {
        return rewardedAd;
    }

    @Override
    public final void load(final Context context, final String adUnitId, final AdEventListener eventListener, final boolean isTest) {
        this.context = context;
        // A ready ad answers at once with the adUnitId of the earlier load, not the one passed in;
        // it neither queues the listener nor sends a request.
        if (isReady() && (state == stateLoaded || state == stateOpened)) {
            if (eventListener != null)
                eventListener.onAdLoaded(new AdResult(rewardedAd, this.adUnitId, true));
            return;
        }

        //把listener添加都待调用的队列里面
        if (pendingListeners == null)
            pendingListeners = new ArrayList<>();
        // The iterator is created once per load and kept, so each listener added here sits behind
        // its cursor and the load callbacks walk forward from that point.
        if (pendingIterator == null)
            pendingIterator = pendingListeners.listIterator();
        // ListIterator.add inserts before the cursor and previous steps back onto the new element,
        // so later adds land in front: after load(A) then load(B) the list is [B, A] with the
        // cursor at 0, and the callbacks reach B first.
        pendingIterator.add(eventListener);
        if (pendingIterator.hasPrevious())
            pendingIterator.previous();

        if (state == stateLoading) //再次调用load方法，只添加callback，不要发出请求
            return;

        AdRequest.Builder builder = new AdRequest.Builder();
        if (isTest) {
            builder.addTestDevice(AdDeviceUtils.getTestDeviceId(context));
        }
        // Set before the request, so any load call that arrives before a callback only queues its
        // listener.
        state = stateLoading;
        this.adUnitId = adUnitId;
        final AdRequest adRequest = builder.build();
        rewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public final void onRewardedVideoAdLoaded() {
                // state is still not stateLoaded while the loop runs, so isReady is false inside
                // these listener callbacks.
                AdMobRewardedVideo.this.markLoaded();
                if (pendingIterator != null) {
                    // nextIndex is read after next(), so it is 1 only for the first listener
                    // walked: with queue [B, A], B gets false and A gets true.
                    while (pendingIterator.hasNext()) {
                        // 第一个回调传 false，其余传 true
                        pendingIterator.next().onAdLoaded(
                                pendingIterator.nextIndex() == 1
                                        ? new AdResult(rewardedAd, AdMobRewardedVideo.this.adUnitId, false)
                                        : new AdResult(rewardedAd, AdMobRewardedVideo.this.adUnitId, true));
                    }
                    // The load is answered: the next one starts a list of its own
                    pendingListeners = null;
                    pendingIterator = null;
                }
                state = stateLoaded;
            }

            @Override
            public final void onRewardedVideoAdOpened() {
                // Opened, closed, rewarded and left-application events go to the listener stored
                // by show, which is null until show's task has stored it.
                state = stateOpened;
                if (listener != null)
                    listener.onAdImpression();
            }

            @Override
            public final void onRewardedVideoStarted() {
            }

            @Override
            public final void onRewardedVideoAdClosed() {
                state = stateClosed;
                if (listener != null)
                    listener.onAdClosed();
            }

            @Override
            public final void onRewarded(RewardItem rewardItem) {
                if (listener != null)
                    listener.onRewarded();
            }

            @Override
            public final void onRewardedVideoAdLeftApplication() {
                if (listener != null)
                    listener.onAdClicked();
            }

            @Override
            public final void onRewardedVideoAdFailedToLoad(int errorCode) {
                // Each queued listener gets the error text from AdDeviceUtils and the numeric code
                // as a string; state then becomes failed, so the next load sends a fresh request.
                if (pendingIterator != null) {
                    while (pendingIterator.hasNext()) {
                        pendingIterator.next().onAdFailed(
                                new AdLoadError(
                                        AdDeviceUtils.getErrorMessage(errorCode),
                                        String.valueOf(errorCode)
                                ));
                    }
                    pendingListeners = null;
                    pendingIterator = null;
                }
                state = stateFailed;
            }

            @Override
            public final void onRewardedVideoCompleted() {
            }
        });
        if (eventListener != null)
            eventListener.onAdRequested(adUnitId);
        // The SDK request runs in a TaskRunner task; onAdRequested has already reached the calling
        // listener.
        TaskRunner.post(new Runnable() {
            @Override public final void run() {
                rewardedAd.loadAd(adUnitId, adRequest);
            }
        });
    }

    @Override
    public final void show(final AdEventListener listener) {
        // Drops this wrapper's AdMobCache entry before anything is shown.
        super.show(listener);
        try {
            // Inside the task, a loaded ad stores listener for the playback callbacks and is
            // shown. An ad that exists but is not loaded is destroyed, and a null ad does nothing.
            TaskRunner.post(new Runnable() {
                @Override public final void run() {
                    if (rewardedAd != null && rewardedAd.isLoaded()) {
                        AdMobRewardedVideo.this.listener = listener;
                        rewardedAd.show();
                    } else if (rewardedAd != null && !rewardedAd.isLoaded()) {
                        destroy();
                    }
                }
            });
        } catch (Exception e) {
            // Reached only if posting the task throws; the ad is then torn down.
            destroy();
            e.printStackTrace();
        }
    }
}
