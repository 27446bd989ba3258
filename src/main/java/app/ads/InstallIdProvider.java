package app.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public final class InstallIdProvider {

    private static final String prefsName = StringDecoder.decode("");
    private static final String idKey = StringDecoder.decode("");

    public static String getInstallId(Context context) {
        String id = (String) Prefs2.getValueFromPrefs(context, idKey, "", prefsName);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            Prefs2.putValueInPrefs(context, idKey, id, prefsName);
        }
        return id;
    }
}
