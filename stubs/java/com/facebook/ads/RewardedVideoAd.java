/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): a rewarded video.
 * Shown, it counts an impression, plays to its end and closes.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends StandInAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadAd() {
        request();
    }

    public boolean show() {
        return present(new Runnable() {
            @Override
            public void run() {
                listener.onLoggingImpression(RewardedVideoAd.this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            }
        });
    }
}
