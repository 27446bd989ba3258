package app.ads;

/**
 * A store of named values that BasePrefs reads and writes.
 */
interface KeyValueStore {

    boolean isWritable();

    /**
     * The value is an Object, so each store decides how types are kept.
     */
    void put(String key, Object value);

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);
}
