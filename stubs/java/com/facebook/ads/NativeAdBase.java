/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): a native ad, which
 * the app lays out itself.
 */
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase extends StandInAd<NativeAdListener> {
    public enum MediaCacheFlag {
        ALL
    }

    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    // The stand-in has no media to fetch, so the ad loads as it is
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        request();
    }

    /**
     * Empty here; the real method releases the views registered for the ad.
     */
    public void unregisterView() {
    }
}
