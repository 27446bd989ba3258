/*
 * Reads and writes single values in a SharedPreferences file, by default the one named by
 * prefsName. Writes pick a typed put from the value's runtime type and store any other object as
 * its toString text. Reads pick a typed getter from the default value's type and return null for
 * any other type. Each write or removal goes through EditorApplier, which looks up Editor.apply
 * once by reflection, with a direct apply as fallback. Write failures are printed only when
 * SdkLogger is enabled; read failures yield null.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** @noinspection unused*/
public final class SdkPrefs {
    static final String prefsName = app.ads.StringDecoder.decode("");

    public static void putValue(Context context, String key, Object value) {
        putValueInPrefs(context, key, value, prefsName);
    }

    public static void putValueInPrefs(Context context, String key, Object value, String prefsName) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            // A value of any other type, such as Double or a custom object, is stored as its
            // toString text, so reading it back requires a String default.
            if (value instanceof String) {
                String str = (String) value;
                editor.putString(key, str);
            } else if (value instanceof Integer) {
                int num = (Integer) value;
                editor.putInt(key, num);
            } else if (value instanceof Boolean) {
                boolean conf = (Boolean) value;
                editor.putBoolean(key, conf);
            } else if (value instanceof Float) {
                float f = (Float) value;
                editor.putFloat(key, f);
            } else if (value instanceof Long) {
                long lon = (Long) value;
                editor.putLong(key, lon);
            } else {
                // A null value makes toString throw; the catch swallows it and nothing is written.
                String json = value.toString();
                editor.putString(key, json);
            }
            EditorApplier.applyEditor(editor);
        } catch (Exception e) {
            if (SdkLogger.enabled) e.printStackTrace();
        }
    }

    static final class EditorApplier {
        /**
         * Resolved once when EditorApplier loads; it is null if the method cannot be found, which
         * sends every call to the direct apply.
         */
        private static final java.lang.reflect.Method applyMethod = findApplyMethod();

        private static java.lang.reflect.Method findApplyMethod() {
            try {
                return android.content.SharedPreferences.Editor.class
                        .getMethod("apply");
            } catch (NoSuchMethodException e) {
                if (app.ads.SdkLogger.enabled) e.printStackTrace();
            }
            return null;
        }

        /**
         * A successful reflective apply returns early. If the lookup failed, or the invocation
         * threw an argument, access or target error, control falls through to calling apply
         * directly.
         */
        static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                if (app.ads.SdkLogger.enabled) e.printStackTrace();
            } catch (IllegalAccessException e) {
                if (app.ads.SdkLogger.enabled) e.printStackTrace();
            } catch (InvocationTargetException e) {
                if (app.ads.SdkLogger.enabled) e.printStackTrace();
            }
            editor.apply();
        }
    }

    public static void removeValue(Context context, String key) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
            editor.remove(key);
            EditorApplier.applyEditor(editor);
        } catch (Exception e) {
            if (SdkLogger.enabled) e.printStackTrace();
        }
    }

    /**
     * The return type follows defaultValue: an Integer default returns an Integer, for example.
     * Callers cast the result, as UniqueIdProvider does with a String default.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        return getValueFromPrefs(context, key, defaultValue, prefsName);
    }

    public static Object getValueFromPrefs(Context context, String key, Object defaultValue, String prefsName) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A null default, or one of an unsupported type, matches no branch and yields null. A
            // stored value whose type differs from the default makes the getter throw
            // ClassCastException, which is caught and also yields null.
            if (defaultValue instanceof String) {
                String str = (String) defaultValue;
                return sp.getString(key, str);
            } else if (defaultValue instanceof Integer) {
                int num = (Integer) defaultValue;
                return sp.getInt(key, num);
            } else if (defaultValue instanceof Boolean) {
                boolean conf = (Boolean) defaultValue;
                return sp.getBoolean(key, conf);
            } else if (defaultValue instanceof Float) {
                float f = (Float) defaultValue;
                return sp.getFloat(key, f);
            } else if (defaultValue instanceof Long) {
                long lon = (Long) defaultValue;
                return sp.getLong(key, lon);
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return null;
    }
}
