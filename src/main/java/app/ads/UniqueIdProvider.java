/*
 * Supplies a device id and caches it in SdkPrefs under idKey. A cached non-empty id is delivered
 * on the calling thread. Otherwise a TaskRunner job reads the id, stores it only when non-empty,
 * and delivers it, or an empty string when none was found.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

public final class UniqueIdProvider {
    public final static String idKey = StringDecoder.decode("");

    public static void fetchId(final Context context, final IdCallback callback) {
        // The String default makes getValue return a String, or null on failure, and
        // TextUtils.isEmpty treats null as missing.
        String id = (String) SdkPrefs.getValue(context.getApplicationContext(), idKey, "");
        if (TextUtils.isEmpty(id)) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    String deviceId = readDeviceId(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = "";
                    } else {
                        SdkPrefs.putValue(context.getApplicationContext(), idKey, deviceId);
                    }
                    if (callback != null) {
                        callback.onIdResult(deviceId);
                    }
                }
            });
        } else if (callback != null) {
            callback.onIdResult(id);
        }
    }

    /**
     * Any exception from the advertising id lookup gives null, which fetchId turns into an empty
     * id and does not cache.
     */
    private static String readDeviceId(Context context) {
        try {
            return AdvertisingIdReader.getAdvertisingId(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public interface IdCallback {
        void onIdResult(String result);
    }
}
