package app.ads;

import org.json.JSONObject;

/**
 * The start-up strategy request's result, handed on to the app's callback.
 */
public final class AppConfig3ResultCallback implements AdShowCallback {
    final AppConfig3 appConfig;
    final AppConfig3.Callback callback;

    public AppConfig3ResultCallback(AppConfig3 appConfig, AppConfig3.Callback callback) {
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
