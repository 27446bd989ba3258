package app.ads;

import org.json.JSONObject;

/**
 * Hears the end of a ConfigFetcher request: the config (fresh from the server or from the cache),
 * or why there is none.
 */
public interface ResponseListener {
    /**
     * fromNetwork is false when the config came from the cache.
     */
    void onSuccess(JSONObject config, boolean fromNetwork);

    void onFailure(ResultCode result, boolean fromTimeout);
}
