/*
 * Ad service stand-in for Google AdMob (no network is reached): the app's rewarded video. A video
 * loads when an ad unit id is given and the device is online, answering later on the main looper
 * (error 1: invalid request, 2: network error). Shown, it opens, plays to its end, rewards and
 * closes.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored here; the real call sends it, with its test devices, to the ad
     * service.
     */
    public void loadAd(final String adUnitId, AdRequest adRequest) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                int errorCode = adUnitId == null || adUnitId.isEmpty() ? 1 : online() ? -1 : 2;
                if (listener == null) {
                    return;
                }
                if (errorCode >= 0) {
                    listener.onRewardedVideoAdFailedToLoad(errorCode);
                } else {
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        });
    }

    public void destroy(Context context) {
        loaded = false;
        listener = null;
    }

    private boolean online() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
