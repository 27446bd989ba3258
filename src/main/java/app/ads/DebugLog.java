package app.ads;

import android.util.Log;

/**
 * 事件上报的调试日志: written only while debug mode is on (ReportManager.setDebugMode).
 */
public final class DebugLog {
    /**
     * Off until setEnabled(true), and messages logged before that are dropped.
     */
    private static boolean enabled = false;

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
