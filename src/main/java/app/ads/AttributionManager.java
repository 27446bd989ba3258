/*
 * Keeps a single lazily created manager whose inner listener receives install-attribution
 * callbacks from the AppsFlyer SDK. Each callback first forwards a notification to the SdkCore
 * listener when one is set. For loaded conversion data, the listener pulls a channel value from
 * the map and caches it in shared preferences via SdkPrefs. It then joins the map entries into one
 * string and compares it with lastAttribution, so a repeated delivery of the same data is
 * recognised. The outer instance's context field is passed to StrategySdk.getInstance when the
 * channel is written.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/** @noinspection unused*/
public class AttributionManager {
    private static volatile AttributionManager instance;

    /**
     * Joined text of the last conversion map seen. It starts as null, so the first non-empty map
     * always replaces it, and later it changes only when a map's joined text differs.
     */
    public String lastAttribution;

    Context context;

    final class ConversionListener implements AppsFlyerConversionListener {
        @Override
        public final void onInstallConversionDataLoaded(Map<String, String> data) {
            // SdkCore's listener is optional, so each callback checks it before notifying.
            if (SdkCore.getInstance().listener != null) {
                SdkCore.getInstance().listener.onConversionDataLoaded();
            }

            // extractValue returns null for a null map or when a lookup throws; a null or empty
            // channel skips the preference write below.
            String channel = extractValue(data);

            AttributionManager.ensureReady();
            if (!TextUtils.isEmpty(channel)) {
                SdkPrefs.putValue(StrategySdk.getInstance(context).context, Prefs.PrefKeys.cachedChannelKey, channel);
            }

            // An empty map leaves lastAttribution unchanged.
            if (data.size() > 0) {
                StringBuilder attribution = new StringBuilder();
                // Keys and values are appended in the map's iteration order, so the same entries
                // iterated in a different order give a different string.
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    attribution.append(entry.getKey());
                    attribution.append("");
                    attribution.append(entry.getValue());
                    attribution.append("");
                }

                String builtString = attribution.toString();
                builtString.substring(0, attribution.length() - 1);
                // Only a change in the joined text updates lastAttribution; an identical
                // redelivery falls through with no effect.
                if (!builtString.equals(lastAttribution)) {
                    lastAttribution = builtString;
                    if (!SdkCore.getInstance().initialized) {
                        throw new NullPointerException("");
                    }
                }
            }
        }

        @Override
        public final void onInstallConversionFailure(String errorMessage) {
            if (SdkCore.getInstance().listener != null) {
                SdkCore.getInstance().listener.onConversionFailure();
            }
        }

        @Override
        public final void onAppOpenAttribution(Map<String, String> data) {
            if (SdkCore.getInstance().listener != null) {
                SdkCore.getInstance().listener.onAppOpenAttribution();
            }
        }

        @Override
        public final void onAttributionFailure(String errorMessage) {
            if (SdkCore.getInstance().listener != null) {
                SdkCore.getInstance().listener.onAttributionFailure();
            }
        }
    }

    private AttributionManager() {
    }

    /**
     * Double-checked locking on the class, with the volatile field, so concurrent first calls
     * create one instance.
     */
    public static AttributionManager getInstance() {
        try {
            if (instance == null) {
                synchronized (AttributionManager.class) {
                    if (instance == null) {
                        instance = new AttributionManager();
                    }
                }
            }
        } catch (Exception e) {
            if (SdkLogger.enabled) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Looks up a primary key first; when that is empty, a second key's value decides between a
     * fixed fallback and a third key's value. Any exception during lookup is swallowed, and
     * channel keeps whatever it held at that point.
     */
    private static String extractValue(Map<String, String> data) {
        String channel = null;
        try {
            if (data != null) {
                channel = data.get(StringDecoder.decode(""));
                if (TextUtils.isEmpty(channel)) {
                    if (TextUtils.equals(data.get(StringDecoder.decode("")), "")) {
                        channel = StringDecoder.decode("");
                    } else {
                        channel = data.get(StringDecoder.decode(""));
                    }
                }
            }
        } catch (Exception e) {
            if (SdkLogger.enabled) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * Empty body, so the call before the channel write has no effect.
     */
    static void ensureReady() {
    }
}
