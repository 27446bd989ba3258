/*
 * Holds platform-version flags, computed once from Build.VERSION.SDK_INT when the class loads,
 * plus a set of static constants and fields and a connectivity check. isNetworkConnected is the
 * only method; every other member is a plain value.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.lang.reflect.Method;

public final class DeviceCompat {
    /**
     * These final flags are fixed at class load, while the non-final public flags below can be
     * reassigned by any code.
     */
    public static final boolean apiAtLeast18 = Build.VERSION.SDK_INT >= 18;
    public static final boolean apiAtLeast19 = Build.VERSION.SDK_INT >= 19;
    public static final boolean apiAtLeast21 = Build.VERSION.SDK_INT >= 21;

    private static final String[] stringSlotsA = new String[]{"", "", "", ""};
    private static final String[] stringSlotsB = new String[]{"", "", "", ""};
    private static final String[] stringSlotsC = new String[]{"", ""};
    private static final String[] stringSlotsD = new String[]{"", ""};
    private static final String[] stringSlotsE = new String[]{"", "", "", "", "",
            "", ""};
    private static final String[] stringSlotsF = new String[]{"", "", "", "", "", "", "", "",
            ""};
    private static final String[] stringSlotsG = new String[]{"", "", "", ""};

    public static int defaultCode = 72;

    public static int stateIdle = 0;
    public static int stateActive = 1;
    public static int stateDone = 2;

    public static boolean apiAtLeast8 = Build.VERSION.SDK_INT >= 8;
    public static boolean apiAtLeast11 = Build.VERSION.SDK_INT >= 11;
    public static boolean apiAtLeast12 = Build.VERSION.SDK_INT >= 12;
    public static boolean apiAtLeast14 = Build.VERSION.SDK_INT >= 14;
    /**
     * True only when the API level is at least 15 and the release string also equals the given
     * literal.
     */
    public static boolean apiAtLeast15MatchingRelease = Build.VERSION.SDK_INT >= 15 && Build.VERSION.RELEASE.equals("");
    public static boolean apiAtLeast16 = Build.VERSION.SDK_INT >= 16;
    public static boolean belowApi11 = Build.VERSION.SDK_INT < 11;

    public static String deviceStrA = "";
    public static String deviceStrB = "";
    public static String deviceStrC = "";

    private static boolean initialized = false;
    private static boolean checked = false;
    private static Method cachedMethod = null;
    private static boolean cachedFlagB = false;
    private static boolean cachedFlagC = false;
    private static boolean cachedFlagD = false;
    private static boolean cachedFlagE = false;

    /**
     * Returns true only when a ConnectivityManager is obtained and reports an active, connected
     * network. A null context, a missing service or no active network each give false.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService("");
                if (cm != null) {
                    NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                    return networkInfo != null && networkInfo.isConnected();
                } else {
                    return false;
                }
            }
        } catch (NoSuchFieldError e) {
            if (SdkLogger.enabled) e.printStackTrace();
        }
        return false;
    }
}
