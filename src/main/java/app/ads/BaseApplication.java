/*
 * Application subclass that records itself in a static field during onCreate so other classes can
 * reach the app context without being handed one.
 */
package app.ads;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    protected final String tag = this.getClass().getSimpleName();
    public boolean ready = false;

    /**
     * Throws rather than returning null when called before onCreate, such as from static
     * initialisers that run too early.
     */
    public static synchronized BaseApplication getInstance() {
        if (instance == null) {
            throw new RuntimeException("GlobalApplication is null or dead.");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so MultiDex.install sees the base context but getInstance is
        // not yet usable.
        MultiDex.install(this);
    }
}
