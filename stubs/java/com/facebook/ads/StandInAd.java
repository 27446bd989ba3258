/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): what its ads share.
 * An ad fills when its placement id is set and the device is online; the answer comes later on the
 * main looper, as the service answers after its request. A shown or destroyed ad is used up.
 */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

abstract class StandInAd<L extends AdListener> implements Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final Context context;
    final String placementId;
    L listener;
    boolean loaded;
    boolean invalidated;

    StandInAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public void destroy() {
        loaded = false;
        invalidated = true;
    }

    /**
     * Loading here only checks the placement id and connectivity; the real service fetches an ad
     * over the network.
     */
    final void request() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdError error = loadError(context, placementId);
                if (listener == null || invalidated) {
                    return;
                }
                if (error != null) {
                    listener.onError(StandInAd.this, error);
                } else {
                    loaded = true;
                    listener.onAdLoaded(StandInAd.this);
                }
            }
        });
    }

    // Runs the show's events on the main looper; only a loaded ad shows, and only once
    final boolean present(final Runnable events) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        invalidated = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    events.run();
                }
            }
        });
        return true;
    }

    static AdError loadError(Context context, String placementId) {
        if (placementId == null || placementId.isEmpty()) {
            return AdError.INVALID_PLACEMENT;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? null : AdError.NETWORK_ERROR;
    }
}
