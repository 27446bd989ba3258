/*
 * Process-wide singleton holding the SDK's configuration, channel, listener and application.
 * isEnabled and getApplication throw NullPointerException until initialized is true, so the fields
 * must be filled in and the flag set before they are read.
 */
package app.ads;

import android.app.Application;

/** @noinspection unused*/
public class SdkCore {
    private static volatile SdkCore instance;

    /**
     * Starts at 1 and is copied into StrategyConfig.channelId when the device id arrives.
     */
    public int state = 1;
    public SdkConfig config;
    public String channel;
    public String userKey;
    public boolean enabled;
    public boolean initialized;
    public SdkListener listener;

    public Application application;
    public int[] idList;

    private SdkCore() {}

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    public final boolean isEnabled() {
        if (!initialized) {
            throw new NullPointerException("");
        }
        return enabled;
    }

    public final Application getApplication() {
        if (!initialized) {
            throw new NullPointerException("");
        }
        return application;
    }
}
