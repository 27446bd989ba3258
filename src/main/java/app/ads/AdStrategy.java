/*
 * Parses two sections of a JSON config into ad settings. loadInAppIds copies three ids into
 * AdBlocklist's shared fields and saves them to AppPrefs. loadFeatureFlags stores an on/off flag
 * keyed by each of those ids as they stand at call time, so calling it before loadInAppIds files
 * the flags under the older ids. Equal ids share one map entry, and the later put wins.
 */
package app.ads;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/** 广告配置解析 */
public final class AdStrategy {

    private static final Map<String, Boolean> flags = new HashMap<>();

    /**
     * 加载广告的开关控制
     *
     * @param config service_119
     */
    public static void loadFeatureFlags(JSONObject config) throws JSONException {
        JSONObject _service_119 = config.optJSONObject("service_119");
        if (_service_119 != null) {
            // Only the first configs entry is read. A missing or empty array throws JSONException.
            JSONObject _config = _service_119.getJSONArray("configs").getJSONObject(0);
            // A flag is on only for "1" in any letter case; a missing key reads as off.
            flags.put(AdBlocklist.classQuitAdId, "1".equalsIgnoreCase(_config.optString("history_banner")));
            flags.put(AdBlocklist.interstitialLeaveAppId, "1".equalsIgnoreCase(_config.optString("setting_native")));
            flags.put(AdBlocklist.beforeRestAdId, "1".equalsIgnoreCase(_config.optString("scan_native")));
        }
    }

    public static void loadInAppIds(@NotNull JSONObject config) throws JSONException {
        JSONObject _service_287 = config.optJSONObject("service_287");
        if (_service_287 != null) {
            // The id fields are assigned only after getJSONObject(0) succeeds, so a missing or
            // empty configs array throws and leaves the old ids and stored prefs as they were.
            JSONObject _config = _service_287.getJSONArray("configs").getJSONObject(0);
            AdBlocklist.classQuitAdId = _config.optString("inapp_1");
            AdBlocklist.interstitialLeaveAppId = _config.optString("inapp_2");
            AdBlocklist.beforeRestAdId = _config.optString("inapp_3");

            // 持久化广告id，供 AdBlocklist 初始化时读取
            AppPrefs.SingletonHolder.getInstance().putString("classquit_ad", AdBlocklist.classQuitAdId);
            AppPrefs.SingletonHolder.getInstance().putString("interstitial_leave_app_id", AdBlocklist.interstitialLeaveAppId);
            AppPrefs.SingletonHolder.getInstance().putString("beforerest_ad", AdBlocklist.beforeRestAdId);
        }
    }

    public static boolean isFlagEnabled(String feature) {
        // A feature with no entry counts as off, the same as an explicit false.
        return flags.containsKey(feature) && Boolean.TRUE.equals(flags.get(feature));
    }

    /**
     * A null appId gives false, because String.equals(null) is false.
     */
    public static boolean isInAppId(String appId) {
        return AdBlocklist.classQuitAdId.equals(appId)
                || AdBlocklist.interstitialLeaveAppId.equals(appId)
                || AdBlocklist.beforeRestAdId.equals(appId);
    }
}
