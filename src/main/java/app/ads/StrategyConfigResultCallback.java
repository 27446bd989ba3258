/*
 * Passes the result of the start-up strategy request from AdShowCallback to the app's
 * StrategyConfig.Callback. The config or failure message goes on unchanged, and the int source
 * argument is dropped, so the app's callback never sees it.
 */
package app.ads;

import org.json.JSONObject;

/**
 * The start-up strategy request's result, handed on to the app's callback.
 */
public final class StrategyConfigResultCallback implements AdShowCallback {
    final StrategyConfig appConfig;
    final StrategyConfig.Callback callback;

    public StrategyConfigResultCallback(StrategyConfig appConfig, StrategyConfig.Callback callback) {
        this.appConfig = appConfig;
        this.callback = callback;
    }

    @Override
    public final void onConfigLoaded(JSONObject config, int source) {
        callback.onConfigLoaded(config);
    }

    @Override
    public final void onConfigFailed(String message, int source) {
        callback.onConfigFailed(message);
    }
}
