/*
 * Gives access to the SDK's strategy SharedPreferences file. Reads go straight through
 * getStrategyPrefs, and writes go through SdkPrefs.putValueInPrefs.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The strategy file of the SDK's preferences, kept through SdkPrefs: cached strategy configs.
 */
public final class Prefs {
    /**
     * Reads and writes find each other's values only because both methods use this one name.
     */
    private static final String strategyPrefsName = "strategy";

    public static final class PrefKeys {
        public static final String cachedChannelKey = "cached_channel";
    }

    public static SharedPreferences getStrategyPrefs(Context context) {
        return context.getSharedPreferences(strategyPrefsName, Context.MODE_PRIVATE);
    }

    public static void putStrategyValue(Context context, String key, Object value) {
        SdkPrefs.putValueInPrefs(context, key, value, strategyPrefsName);
    }
}
