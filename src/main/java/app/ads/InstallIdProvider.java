/*
 * Returns a per-install identifier kept in a named preferences file, generating a random UUID and
 * storing it the first time none is found, so later calls return the same value for as long as
 * that preference survives.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public final class InstallIdProvider {

    private static final String prefsName = StringDecoder.decode("");
    private static final String idKey = StringDecoder.decode("");

    public static String getInstallId(Context context) {
        String id = (String) SdkPrefs.getValueFromPrefs(context, idKey, "", prefsName);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SdkPrefs.putValueInPrefs(context, idKey, id, prefsName);
        }
        return id;
    }
}
