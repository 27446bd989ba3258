/*
 * Concrete store that passes a context and store name straight to SharedPrefsStore.
 */
package app.ads;

import android.content.Context;

/**
 * 和文件关联的Prefs类
 */
public final class NamedPrefs extends SharedPrefsStore {
    public NamedPrefs(Context context, String name) {
        super(context, name);
    }
}
