/*
 * Ad service stand-in for Google AdMob (no network is reached): the reward a watched video earns.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
