package app.ads;

import android.content.Context;

/**
 * The strategy service's settings, set once at start-up by SdkCoreIdCallback: the server's
 * address (appId), the app's key, the key and iv of the config in its answers (appSecret,
 * appChannel), the device id sent with each request, and the callback that hears StrategyEvents.
 */
public final class StrategySdk {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile StrategySdk instance;

    /**
     * Plain statics shared by every instance and read without locking. They are set once at
     * start-up.
     */
    static String appId;
    static String appKey;
    static String appSecret;
    static String appChannel;
    static String strategyId;
    static Callback callback;

    public final Context context;

    public interface Callback {
        void onEvent(String ids);
    }

    private StrategySdk(Context context) {
        this.context = context;
    }

    public static StrategySdk getInstance(Context context) {
        if (instance == null) {
            synchronized (StrategySdk.class) {
                if (instance == null) {
                    // Holds the application context. The first caller's context is kept for the
                    // process's lifetime.
                    instance = new StrategySdk(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void setStrategyId(String id) {
        strategyId = id;
    }

    public static void setChannel(String channel) {
        appChannel = channel;
    }

    public static void setAppConfig(String id, String key, String secret) {
        appId = id;
        appKey = key;
        appSecret = secret;
    }

    public static void setCallback(Callback strategyCallback) {
        callback = strategyCallback;
    }
}
