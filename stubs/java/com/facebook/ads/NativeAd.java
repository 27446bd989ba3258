package com.facebook.ads;

import android.content.Context;

/* Ad service stand-in for Facebook Audience Network (no network is reached): a native ad. */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
