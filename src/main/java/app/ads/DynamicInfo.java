package app.ads;

import android.content.Context;

/**
 * 动态参数: the values of a report row that change while the app runs (network type, foreground),
 * as one field of the row.
 */
public final class DynamicInfo {
    public static String collect(Context context) {
        // Built by hand without quoting, so both values go in as bare JSON literals.
        return "{\"networkType\":" + NetworkUtil.getNetworkType(context)
                + ",\"foreground\":" + BaseApplication.getInstance().ready + "}";
    }
}
