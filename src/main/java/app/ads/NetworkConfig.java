/*
 * Pairs a network name with an optional adapter and a lazily parsed table of counters, read back
 * by the first character of the name.
 */
package app.ads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkConfig {
    String name;
    NetworkAdapter adapter;
    private static final String KEY_LIMIT = StringDecoder.decode("");
    private static final String KEY_CAP = StringDecoder.decode("");
    private static final String KEY_TOTAL = StringDecoder.decode("");
    private Map<String, Integer> counters;

    public NetworkConfig(String networkType, byte creativeType) {
        this.name = networkType;
        // Only two specific names get an adapter; every other name leaves it null.
        adapter = networkType.equals(StringDecoder.decode("")) ? new NetworkAdapter() : networkType.equals(StringDecoder.decode("")) ? new NetworkAdapter() : null;
    }

    public NetworkConfig(String networkType) {
        this.name = networkType;
    }

    /**
     * Parses the JSON once and keeps the table on this instance, so later calls ignore a different
     * json argument. A parse error returns 0 and leaves the table null, so the next call tries
     * again. Empty input returns 0 without building the table.
     */
    public final long parseCount(String json) {
        if (TextUtils.isEmpty(json)) return 0;
        if (counters == null) {
            counters = new HashMap<>();
            try {
                JSONObject entry = new JSONObject(json);
                counters.put(StringDecoder.decode(""), entry.optInt(KEY_CAP, 0));
                counters.put(StringDecoder.decode(""), entry.optInt(KEY_LIMIT, 0));
                counters.put(KEY_TOTAL, entry.optInt(KEY_TOTAL, 0));
            } catch (JSONException e) {
                e.printStackTrace();
                counters = null;
                return 0;
            }
        }
        if (counters == null) return 0;
        // Splitting on the empty pattern yields single characters, so the key is the first
        // character of name: for "abc" it is "a". A missing key gives 0.
        String key = name.split("")[0];
        return counters.containsKey(key) ? (long) counters.get(name.split("")[0]) : 0;
    }
}
