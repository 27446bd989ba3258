/*
 * Keeps an int count per string key in one shared instance from SingletonHolder; null or empty
 * keys are never stored and read back as 0.
 */
package app.ads;

import android.text.TextUtils;

import java.util.HashMap;

public final class AdStateTracker {
    private HashMap<String, Integer> imgCountMap = new HashMap<>();

    private AdStateTracker() {
    }

    /**
     * 得到记录的次数
     *
     * @param key 键
     * @return 记录的次数，没有记录时为0
     */
    public final int getCount(String key) {
        // Checking containsKey first avoids unboxing a missing entry's null, which would throw;
        // e.g. getCount("x") before any setCount returns 0.
        if (!TextUtils.isEmpty(key) && imgCountMap.containsKey(key)) {
            return imgCountMap.get(key);
        }
        return 0;
    }

    /**
     * 设置次数，key为空时忽略
     *
     * @param key   键
     * @param count 次数
     */
    public final void setCount(String key, int count) {
        if (!TextUtils.isEmpty(key)) {
            imgCountMap.put(key, count);
        }
    }

    public static final class SingletonHolder {
        private static AdStateTracker instance = new AdStateTracker();

        public static AdStateTracker getInstance() {
            return SingletonHolder.instance;
        }
    }
}
