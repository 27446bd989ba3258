package app.ads;

import org.json.JSONObject;

/**
 * Hears the end of a strategy request (CachedConfigLoader): the config and where it came from
 * (0 cached, 1 server, 2 cached after a failed request), or why there is none (source as
 * CachedConfigLoader.deliverResult sets it).
 */
public interface AdShowCallback {
    /**
     * A config comes only with success. A failure goes to onConfigFailed instead.
     */
    void onConfigLoaded(JSONObject config, int source);

    void onConfigFailed(String message, int source);
}
