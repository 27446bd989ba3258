package app.ads;

import android.content.Context;
import android.os.Looper;

/**
 * One strategy request for a set of config ids, run by CachedConfigLoader; its result goes to
 * listener. Unless refresh is asked for (enabled), a cached config younger than four hours is
 * handed on without asking the server.
 */
public final class StrategyRequest {
    final int[] ids;
    final boolean enabled;
    final AdShowCallback listener;

    StrategyRequest(AdShowCallback listener, boolean enabled, int... ids) {
        this.listener = listener;
        this.enabled = enabled;
        this.ids = ids;
    }

    /** Runs the request on the background pool; the result comes back on the main thread when started there. */
    final void start(Context context) {
        CachedConfigLoader loader = new CachedConfigLoader(context, this);
        // Checked on the calling thread, before the loader moves to the pool.
        loader.async = Looper.myLooper() == Looper.getMainLooper();
        TaskRunner.execute(loader);
    }

    /**
     * Ids are joined by commas in their given order, so {3, 7} gives "3,7". Null or empty ids give
     * an empty string.
     */
    public final String joinIds() {
        StringBuilder joined = new StringBuilder();
        if (ids != null) {
            for (int id : ids) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(id);
            }
        }
        return joined.toString();
    }

    /** The key the config of all the request's ids is cached under. */
    public final String sign() {
        return sign(joinIds());
    }

    /** The key the config of the given ids is cached under, for this app. */
    public final String sign(String ids) {
        // For example, app key "k" and ids "3,7" give "k_3,7". Order matters: {7, 3} caches under
        // a different key. Before setAppConfig the key starts with "null".
        return StrategySdk.appKey + "_" + ids;
    }
}
