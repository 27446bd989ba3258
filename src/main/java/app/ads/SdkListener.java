package app.ads;

/**
 * Hears the SDK's start-up steps: the device id (SdkCoreIdCallback) and the attribution results
 * (AttributionManager).
 */
public interface SdkListener {
    /**
     * Receives the device id once it is known. The other methods report attribution outcomes.
     */
    void onDeviceIdReady(String deviceId);

    void onConversionDataLoaded();

    void onConversionFailure();

    void onAppOpenAttribution();

    void onAttributionFailure();
}
