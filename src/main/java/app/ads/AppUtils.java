/*
 * Static helpers that query the Android framework for facts about the running app and the device:
 * install time and version name, the launcher activity of a package, the country, the screen state
 * and whether the code runs in the app's main process. Most of them catch lookup failures and
 * return a fallback such as 0, null or an empty string instead of throwing, printing the stack
 * trace either always or only when Logger.debug is set. isMainProcess depends on
 * getCurrentProcessName, which asks ActivityManager first and falls back to reading the output of
 * a spawned command.
 */
package app.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class AppUtils {
    private static UsageStatsManager usageStatsManager;
    /**
     * Uses the application context held by SdkContext and returns 0 when the package lookup fails.
     */
    public static long getFirstInstallTime(){
        long time=0;
        try {
            PackageManager manager= SdkContext.get().context.getPackageManager();
            PackageInfo info= manager.getPackageInfo(SdkContext.get().context.getPackageName(), 0);
                time=info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return time;
    }
    public static String getLocaleString(){
        Locale locale=Locale.getDefault();
        return String.format(Locale.ENGLISH, "", locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
    }
    /**
     * Returns the task affinity declared for the activity, as read with meta-data; returns null
     * when the activity is null or cannot be found.
     */
    public static String resetTaskAffinity(Activity activity) {
        if (activity == null) {
            return null;
        }
        PackageManager pm = activity.getPackageManager();
        ActivityInfo targetActInfo;
        try {
            targetActInfo = pm.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            String taskAffinity = targetActInfo.taskAffinity;
            targetActInfo.taskAffinity = activity.getPackageName();
            return taskAffinity;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the class name of an activity in the given package that answers MAIN with the
     * LAUNCHER category, or an empty string when the package is not installed or has no such
     * activity. Checking the package first means a missing package returns before the intent query
     * runs.
     */
    public static String getLauncherActivity(Context context, String packageName) {
        PackageInfo info;
        try {
            info = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        String pkgName = null;
        String launchActivity = "";
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(info.packageName);
        List<ResolveInfo> resolveInfoList = context.getApplicationContext()
                .getPackageManager()
                .queryIntentActivities(resolveIntent, 0);
        Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
        // Only the first match counts; with several launcher activities the winner is whichever
        // queryIntentActivities lists first.
        ResolveInfo resolveinfo = iterator.hasNext() ? iterator.next() : null;
        if (resolveinfo != null) {
            pkgName = resolveinfo.activityInfo.packageName;
            launchActivity = resolveinfo.activityInfo.name;
        }
        return launchActivity;
    }
    /**
     * True only when the current process name equals the package name, which is the default name
     * of an app's main process; an unknown name or any exception gives false.
     */
    public static boolean isMainProcess(Context context) {
        try {
            String processName = getCurrentProcessName(context);
            if (processName != null) {
                return processName.equals(context.getPackageName());
            }
        } catch (Exception e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
        }
        return false;
    }
    public static String getVersionName(Context context) {
        if(context == null) {
            return null;
        }
        String versionName = "";
                try {
                    PackageInfo packageInfo;
                    // Locks on the passed context object, so callers sharing one context perform
                    // this lookup one at a time.
                    synchronized (context) {
                        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    }
                    versionName = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    if (Logger.debug) {
                        e.printStackTrace();
                    }
                }
        return versionName;
    }
    /**
     * Prefers the SIM country and upper-cases it; falls back to the default locale's country when
     * telephony is missing, the SIM value is empty or any Throwable is raised. Example: a SIM
     * value of us gives US, while no SIM with locale en_GB gives GB.
     */
    public static String getCountryCode(Context context) {
        String countryCode = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simOperator = tm.getSimCountryIso();
                countryCode = simOperator.toUpperCase();
            }
        } catch (Throwable e) {
            if (Logger.debug) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Locale.getDefault().getCountry().toUpperCase();
        }
        return countryCode;
    }
    public static boolean isScreenOn(Context context) {
        // Stays false when the power service is unavailable.
        boolean screenOn = false;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            screenOn = powerManager.isScreenOn();
        }
        return screenOn;
    }
    /**
     * Returns the process name for this pid from the running-process list; if the pid is not
     * listed, parses the output of a spawned command, and returns null when that fails too.
     */
    private static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String nowPackageName = null;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == pid) {
                    nowPackageName = info.processName;
                    return nowPackageName;
                }
            }
        }
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("" + pid);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // The first output line is skipped; only the second line is split, and its last
            // element is taken as the name. If either line is missing, the method returns null.
            line = reader.readLine();
            if (line == null) {
                return nowPackageName;
            }
            Log.i("Test", "line: " + line);
            line = reader.readLine();
            if (line == null) {
                return nowPackageName;
            }
            Log.i("Test", "line: " + line);
            String[] array = line.split("", Integer.MAX_VALUE);
            nowPackageName = array[array.length - 1];
            return nowPackageName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }
}
