/*
 * Callbacks for a video ad: impression, close, and a fully watched rewarded video.
 */
package app.ads;

public interface VideoAdCallback extends AdLoader.Callback {
    void onAdImpression();

    void onAdClosed();

    void onRewardedVideoCompleted();
}
