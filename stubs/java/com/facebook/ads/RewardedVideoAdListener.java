/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): events of a rewarded
 * video.
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
