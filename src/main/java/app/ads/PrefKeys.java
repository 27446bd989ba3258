package app.ads;

/**
 * Preference keys of the event reporting settings (ReportManager).
 */
public final class PrefKeys {
    /**
     * Renaming a key loses the value saved under its old name.
     */
    public static final String APP_KEY = "report_app_key";
    public static final String CHANNEL = "report_channel";
    public static final String VERSION = "report_version";
}
