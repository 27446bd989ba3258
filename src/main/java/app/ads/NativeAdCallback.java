package app.ads;

public interface NativeAdCallback extends AdLoader.Callback {
    /**
     * Besides AdLoader.Callback, a native ad tells when the user closes it.
     */
    void onAdClosed();
}
