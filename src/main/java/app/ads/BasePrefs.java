/*
 * Typed preference accessors over a NamedPrefs store that each subclass must assign in its
 * constructor. Every put and get first checks the dead flag: writes are then dropped and reads
 * return the caller's default. Writes also go through only when the store reports itself writable,
 * and each is logged with key, value and store before being boxed and passed on.
 */
package app.ads;

import android.content.Context;

/**
 * 所有存储类的抽象父类
 */
abstract class BasePrefs {
    protected final String tag = this.getClass().getSimpleName();
    Context context;
    NamedPrefs store;
    // 不能死
    private boolean dead = false;

    BasePrefs(Context context) {
        this.context = context;
    }

    abstract String getName();

    /**
     * Logs a warning on every call made while dead, so each access to a dead store shows up in the
     * log.
     */
    private boolean isDead() {
        if (dead) {
            Logger.warn(tag, "I am dead.");
        }
        return dead;
    }

    public void putBoolean(String key, boolean value) {
        if (isDead()) {
            return;
        }
        KeyValueStore store = this.store;
        // A non-writable store drops the value without any log line.
        if (store.isWritable()) {
            StoreLog.debug("put '" + key + "=" + value + "' into " + store);
            store.put(key, Boolean.valueOf(value));
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        if (isDead()) {
            return defaultValue;
        }
        // Reads skip the writability check; only the dead flag forces the default.
        return store.getBoolean(key, defaultValue);
    }

    public void putInt(String key, int value) {
        if (isDead()) {
            return;
        }
        KeyValueStore store = this.store;
        if (store.isWritable()) {
            StoreLog.debug("put '" + key + "=" + value + "' into " + store);
            store.put(key, Integer.valueOf(value));
        }
    }

    public int getInt(String key, int defaultValue) {
        if (isDead()) {
            return defaultValue;
        }
        return store.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        if (isDead()) {
            return;
        }
        KeyValueStore store = this.store;
        if (store.isWritable()) {
            StoreLog.debug("put '" + key + "=" + value + "' into " + store);
            store.put(key, Long.valueOf(value));
        }
    }

    public long getLong(String key, long defaultValue) {
        if (isDead()) {
            return defaultValue;
        }
        return store.getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        if (isDead()) {
            return;
        }
        KeyValueStore store = this.store;
        if (store.isWritable()) {
            // String values are quoted in the log so empty or whitespace values stay visible.
            StoreLog.debug("put '" + key + "=\"" + value + "\"' into " + store);
            store.put(key, value);
        }
    }

    public String getString(String key, String defaultValue) {
        if (isDead()) {
            return defaultValue;
        }
        return store.getString(key, defaultValue);
    }
}
