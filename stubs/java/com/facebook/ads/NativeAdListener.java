package com.facebook.ads;

/* Ad service stand-in for Facebook Audience Network (no network is reached): events of a native ad. */
public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
