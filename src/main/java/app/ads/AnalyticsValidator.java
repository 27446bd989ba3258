package app.ads;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * The checks FirebaseAnalyticsLogger runs before handing an event or a user property on: each
 * needs an origin and a name.
 */
public final class AnalyticsValidator {
    public static boolean isAllowedOrigin(String origin) {
        return !TextUtils.isEmpty(origin);
    }

    /**
     * params is not checked. Only a non-empty name is required.
     */
    public static boolean isValidEventParams(String name, Bundle params) {
        return !TextUtils.isEmpty(name);
    }

    /**
     * origin and params are not checked here.
     */
    public static boolean isAllowedEvent(String origin, String name, Bundle params) {
        return !TextUtils.isEmpty(name);
    }

    public static boolean isAllowedUserProperty(String origin, String name) {
        return !TextUtils.isEmpty(name);
    }
}
