/*
 * Backs KeyValueStore with one private SharedPreferences file, opened once in the constructor. put
 * picks the typed editor call from the value's runtime class and writes with apply. Each getter
 * reads the same file and returns the caller's default when the key is absent.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * KeyValueStore over one private SharedPreferences file.
 */
public class SharedPrefsStore implements KeyValueStore {
    private final SharedPreferences prefs;

    public SharedPrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A SharedPreferences file always takes writes.
     */
    @Override
    public boolean isWritable() {
        return true;
    }

    /**
     * Stored by the value's type: Boolean, Integer, Long, else String.
     */
    @Override
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Every other type, Float or Set among them, is cast to String, and a non-String value
            // throws ClassCastException. A null value passes the cast, and putString with null
            // removes the key.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory map at once and writes to disk in the background, so getters
        // see the value immediately but a failed disk write is not reported.
        editor.apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
