package app.ads;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * AdMob helpers: the id that marks this device as a test device, and the text of a load error.
 */
public final class AdDeviceUtils {
    public static String getTestDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is hashed as empty text instead of throwing. Upper-casing in a fixed
        // locale keeps the result the same whatever the device language.
        return DeviceInfo.digestHex(androidId == null ? "" : androidId).toUpperCase(Locale.ENGLISH);
    }

    // AdMob's load error codes
    public static String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 0:
                return "Internal error";
            case 1:
                return "Invalid request";
            case 2:
                return "Network error";
            case 3:
                return "No fill";
            // Codes other than 0 to 3 keep their number in the text.
            default:
                return "Unknown error " + errorCode;
        }
    }
}
