/*
 * Sorts the active connection, as ConnectivityManager reports it, into the small integer codes
 * that getNetworkType documents.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active network, as BasicReportTask reports it.
 */
public final class NetworkUtil {
    /**
     * 0 none, 1 wifi, 2, 3 or 4 a 2G, 3G or 4G-and-later mobile network, 5 any other.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Connected types that are neither Wi-Fi nor mobile, such as Ethernet or Bluetooth, fall
        // here and give 5.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 5;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            // Every mobile subtype not listed counts as 3G: UMTS, HSPA, and NETWORK_TYPE_UNKNOWN
            // all give 3.
            default:
                return 3;
        }
    }
}
