package app.ads;

/**
 * The strategy service settings of SdkConfig that SdkCoreIdCallback hands to
 * StrategySdk.setAppConfig.
 */
public final class StrategyOptions {
    /**
     * Passed to StrategySdk.setAppConfig as id, key and secret.
     */
    public String appId;
    public String appKey;
    public String appSecret;
}
