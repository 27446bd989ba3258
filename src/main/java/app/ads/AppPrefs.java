/*
 * Global preferences singleton: the holder class builds one instance on first getInstance, backed
 * by a store named after the package.
 */
package app.ads;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 全局公用的Prefs集合
 */
public final class AppPrefs extends BasePrefs {
    private Context appContext;

    private AppPrefs(@NonNull Context context) {
        super(context);
        this.appContext = context;
        // getName reads appContext, so that field must be assigned before this line or the name
        // lookup fails.
        store = new NamedPrefs(this.context, getName());
    }

    @Override
    protected final String getName() {
        return appContext.getPackageName();
    }

    public static AppPrefs getInstance() {
        return SingletonHolder.getInstance();
    }

    public static final class SingletonHolder {
        private static AppPrefs instance = new AppPrefs(BaseApplication.getInstance());

        public static AppPrefs getInstance() {
            return instance;
        }
    }
}
