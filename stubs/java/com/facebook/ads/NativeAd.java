/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): a native ad.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
