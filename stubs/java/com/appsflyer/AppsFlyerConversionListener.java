/*
 * Stand-in for the AppsFlyer attribution listener (an attribution service not served here): what
 * AttributionManager's ConversionListener is told about the install's attribution.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onInstallConversionDataLoaded(Map<String, String> data);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> data);

    void onAttributionFailure(String errorMessage);
}
