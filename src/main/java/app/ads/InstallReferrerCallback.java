package app.ads;

/**
 * Callback for install referrer service connection events.
 */
public interface InstallReferrerCallback {

    /**
     * Notifies about finalization of setup.
     */
    void onInstallReferrerSetupFinished(int responseCode);

    /**
     * Notifies that the referrer service was disconnected.
     */
    void onInstallReferrerServiceDisconnected();
}
