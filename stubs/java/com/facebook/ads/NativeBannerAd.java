/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): a native banner ad.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
