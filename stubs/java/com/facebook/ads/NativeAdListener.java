/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): events of a native
 * ad.
 */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
