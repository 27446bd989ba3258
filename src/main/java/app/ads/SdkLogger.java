/*
 * Thin gate over android.util.Log: each level writes under one shared tag, and only when enabled
 * is true. enabled is read from SdkContext's debug flag once, at class load, but it is a public
 * field and can be changed later.
 */
package app.ads;

import android.util.Log;

/** @noinspection unused*/
public final class SdkLogger {
    public static String tag = app.ads.StringDecoder.decode("");

    public static boolean enabled = app.ads.SdkContext.get().isDebug();

    public static void verbose(String message) {
        if (!enabled) return;
        Log.v(tag, message);
    }

    public static void debug(String message) {
        if (!enabled) return;
        Log.d(tag, message);
    }

    public static void info(String message) {
        if (!enabled) return;
        Log.i(tag, message);
    }

    public static void warn(String message) {
        if (!enabled) return;
        Log.w(tag, message);
    }

    public static void error(String message) {
        if (!enabled) return;
        Log.e(tag, message);
    }
}
