package app.ads;

/**
 * Implemented by the loaded ads that cover the screen: onClose is called when the loading dialog
 * in front of them closes, and shows the ad.
 */
public interface CloseCallback {
    /**
     * Called after the loading dialog closes. ScreenContent shows its ad from here.
     */
    void onClose();
}
