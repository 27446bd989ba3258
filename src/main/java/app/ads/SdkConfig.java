/*
 * Holds SDK settings as public mutable fields. The private constructor leaves Builder as the only
 * way to create one, and callers then set fields directly on builder.config.
 */
package app.ads;

/** @noinspection unused*/
public final class SdkConfig {
    public String prefix = "";
    public String appKey = StringDecoder.decode("");

    public int mode = 1;
    public int[] appIds;
    public TrackerOptions options;
    public StrategyOptions endpoints;

    private SdkConfig() {}

    public static final class Builder {
        public SdkConfig config;

        public Builder() {
            config = new SdkConfig();
        }
    }
}
