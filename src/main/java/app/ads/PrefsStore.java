package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the SDK's preference file, the one SdkPrefs.putValue writes.
 */
public final class PrefsStore {
    public static SharedPreferences get(Context context) {
        // Must name the file SdkPrefs.putValue writes, or reads miss its values.
        return context.getSharedPreferences(SdkPrefs.prefsName, Context.MODE_PRIVATE);
    }
}
