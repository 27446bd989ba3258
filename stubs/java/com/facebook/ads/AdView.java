/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): a banner view. It
 * loads like the other ads, counts an impression when put on screen and a click when tapped.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final StandInAd<AdListener> ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        ad = new StandInAd<AdListener>(context, placementId) {
        };
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ad.listener != null && ad.loaded) {
                    ad.listener.onAdClicked(AdView.this);
                }
            }
        });
    }

    public void setAdListener(final AdListener listener) {
        // Events name the view as their ad
        ad.setAdListener(listener == null ? null : new AdListener() {
            @Override
            public void onError(Ad failed, AdError adError) {
                listener.onError(AdView.this, adError);
            }

            @Override
            public void onAdLoaded(Ad loaded) {
                listener.onAdLoaded(AdView.this);
            }

            @Override
            public void onAdClicked(Ad clicked) {
                listener.onAdClicked(AdView.this);
            }

            @Override
            public void onLoggingImpression(Ad shown) {
                listener.onLoggingImpression(AdView.this);
            }
        });
    }

    public void loadAd() {
        ad.request();
    }

    public boolean isAdInvalidated() {
        return ad.isAdInvalidated();
    }

    public void destroy() {
        ad.destroy();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.listener != null && ad.loaded) {
            ad.listener.onLoggingImpression(this);
        }
    }
}
