package app.ads;

/** @noinspection unused*/
public final class AppConfig4 {
    public String prefix = "";
    public String appKey = StringDecoder.decode("");

    public int mode = 1;
    public int[] appIds;
    public TrackerOptions options;
    public StrategyOptions endpoints;

    private AppConfig4() {}

    public static final class Builder {
        public app.ads.AppConfig4 config;

        public Builder() {
            config = new AppConfig4();
        }
    }
}
