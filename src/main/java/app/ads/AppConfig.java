package app.ads;

import android.content.Context;
import android.text.TextUtils;

/**
 * 事件上报的配置: addresses, auth values, app key and channel set through ReportManager. The app key
 * and channel are also kept in PrefsStore (ReportManager.setAppKey), which they are read back from
 * when not yet set in this process.
 */
public final class AppConfig {
    /**
     * volatile so the double-checked getInstance never hands out a half-built instance.
     */
    private static volatile AppConfig instance;

    public String endpointA;
    public String endpointB;
    public String authKey;
    public String authSecret;
    public String authToken;
    public String appKey;
    public String channel;
    public int version;
    /** 1 = reporting on; nothing in the code turns it off. */
    public int status = 1;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    public int getStatus(Context context) {
        return status;
    }

    public String getAppKey(Context context) {
        // Empty counts as unset, so PrefsStore is read again on each call until a non-empty key is
        // found, and then that key is kept.
        if (TextUtils.isEmpty(appKey)) {
            appKey = PrefsStore.get(context).getString(PrefKeys.APP_KEY, "");
        }
        return appKey;
    }

    public String getChannel(Context context) {
        // Unlike the app key, only null counts as unset. A stored empty channel is kept and never
        // read again.
        if (channel == null) {
            channel = PrefsStore.get(context).getString(PrefKeys.CHANNEL, null);
        }
        return channel;
    }
}
