/*
 * Collects device and app facts: the app's version code, a country code, a hex digest of a string,
 * and whether a network is connected. getVersionCode answers only in the app's main process, found
 * by resolving the current process name through ActivityManager and, failing that, from an
 * external command's output. Most failures are caught and become fallback values: 0, the default
 * locale's country, the unchanged input, false or null.
 */
package app.ads;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public final class DeviceInfo {
    public static int getVersionCode(Context context) {
        try {
            // Locks on the passed context, so concurrent calls with the same context run one at a
            // time.
            synchronized (context) {
                // Outside the main process, or when the process name cannot be found, the method
                // falls through and returns 0.
                if (isMainProcess(context)) {
                    return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                }
            }
        } catch (Exception e) {
            if (SdkContext.get().isDebug()) {
                e.printStackTrace();
            }
            return 0;
        }
        return 0;
    }

    public static String getCountryCode(Context context) {
        String country = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // getSimCountryIso gives an empty string when the SIM country is unavailable;
                // that, or any thrown error, leads to the locale fallback below.
                country = manager.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable e) {
            if (SdkContext.get().isDebug()) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(country)) {
            // The locale's country can itself be empty, so the result may still be an empty
            // string.
            country = Locale.getDefault().getCountry().toUpperCase();
        }
        return country;
    }

    public static String digestHex(String content) {
        String result = content;
        try {
            // If the named algorithm is unavailable, the catch below leaves result as the original
            // content.
            MessageDigest digest = MessageDigest.getInstance("");
            // getBytes uses the platform default charset, so non-ASCII input is hashed according
            // to that charset.
            digest.update(content.getBytes());
            StringBuffer hex = new StringBuffer();
            byte[] hashed = digest.digest();
            for (int i = 0; i < hashed.length; i++) {
                int b = hashed[i];
                // Adding 0x100 maps signed bytes to 0–255, and the leading zero keeps two digits
                // per byte; for example, -1 gives ff and 5 gives 05.
                if (b < 0) b += 0x100;
                if (b < 0x10) hex.append("0");
                hex.append(Integer.toHexString(b));
            }
            result = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            if (SdkContext.get().isDebug()) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        // Unlike DeviceCompat.isNetworkConnected, this catches every exception and reports it as
        // false.
        if (context == null) return false;

        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    return true;
                }
            }
        } catch (Exception ignored) {}
        return false;
    }

    private static boolean isMainProcess(Context context) {
        try {
            String processName = getProcessName(context);
            // The main process's name equals the package name; a null process name counts as not
            // the main process.
            if (processName != null) return processName.equals(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Scans the running app processes for the current pid. When the list is null or no entry
     * matches, it falls back to an external command built from the pid.
     */
    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }

        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("".concat(String.valueOf(pid)));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // The first output line is skipped; the second line is split and its last element is
            // taken as the name.
            if (reader.readLine() == null) return null;

            String line = reader.readLine();
            if (line != null) {
                String[] split = line.split("", Integer.MAX_VALUE);
                return split[split.length - 1];
            }
        } catch (Throwable e) {
            e.printStackTrace();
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
