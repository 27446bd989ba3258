/*
 * Gathers the device and app values that report rows carry, reading each one fresh on every call
 * from Build, Locale, TimeZone, system services or the package manager. It also keeps the Google
 * id and two tags set from outside in static fields. Methods without a Context parameter that need
 * one reach system services through BaseApplication.getInstance(), so they need the application
 * object to exist.
 */
package app.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 上报行的设备参数 (static and per-row values of ReportManager and BasicReportTask), and the ids and
 * tags set through ReportManager.
 */
public final class ReportDeviceInfo {
    /**
     * Starts as an empty string rather than null, so getGoogleId returns an empty string before
     * any setGoogleId call.
     */
    private static String googleId = "";
    /**
     * The two tags have setters but no getters here, and each stays null until it is set.
     */
    private static String logTag;
    private static String customTag;

    public static void setGoogleId(String id) {
        googleId = id;
    }

    public static String getGoogleId() {
        return googleId;
    }

    public static void setLogTag(String tag) {
        logTag = tag;
    }

    public static void setCustomTag(String tag) {
        customTag = tag;
    }

    /**
     * Builds a new SimpleDateFormat on each call, because the class keeps state between calls.
     * Both formatters use the default time zone, so a time of 0 formats as 1969-12-31 in a zone
     * west of UTC and as 1970-01-01 at or east of it.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * A stored row is valid while its flag (the date it was created on) is set.
     */
    public static boolean isValid(String flag) {
        // A null flag and an empty flag both make the row invalid.
        return !TextUtils.isEmpty(flag);
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getCountry(Context context) {
        return AppUtils.getCountryCode(context);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns 0 when the package manager cannot find the app's own package.
     */
    public static int getProductVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getProductVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static int getCpu() {
        return CpuUtil.getCpuCount();
    }

    /**
     * Total RAM in bytes, taken from the totalMem field that getMemoryInfo fills in.
     */
    public static long getRam() {
        ActivityManager manager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.totalMem;
    }

    public static String getRom() {
        // Block count times block size, both longs, so large partitions do not overflow. For
        // example, 1,000,000 blocks of 4096 bytes give "4096000000".
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns an empty string when the telephony service is not available.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static int getDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The package counts as present exactly when the lookup does not throw NameNotFoundException.
     */
    public static boolean hasPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }
}
