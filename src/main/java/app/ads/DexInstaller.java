package app.ads;

import android.content.Context;

/**
 * Makes the APK's secondary dex files loadable (BaseApplication.attachBaseContext). The app's
 * minSdkVersion is 21: from API 21 on, ART loads every dex file of the APK itself, so there is
 * nothing left to install.
 */
public final class DexInstaller {
    public static void install(Context context) {
    }
}
