package app.ads;

/**
 * The event reporting settings of SdkConfig that SdkCoreIdCallback hands to ReportManager: the two
 * endpoints (setEndpoints) and the auth values (setAuthInfo).
 */
public final class TrackerOptions {
    /**
     * Filled in BekeleApplication.onCreate before fetchId starts the chain that reads them.
     */
    public String endpoint;
    public String backupEndpoint;
    public String authId;
    public String authKey;
    public String authSecret;
}
