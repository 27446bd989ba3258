/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): its settings. Test
 * mode is kept; the stand-in serves the same ads either way.
 */
package com.facebook.ads.internal.settings;

public class AdInternalSettings {
    static boolean testMode;

    public static void setTestMode(boolean testMode) {
        AdInternalSettings.testMode = testMode;
    }
}
