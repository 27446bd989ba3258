package app.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start-up strategy request's result: a loaded config gives AdStrategy its ad ids and then its
 * switches (in that order, see AdStrategy), then goes to the app's callback.
 */
public final class AppConfig3ResultCallback implements AdShowCallback {
    private static final String TAG = "AppConfig3";
    final AppConfig3 appConfig;
    final AppConfig3.Callback callback;

    public AppConfig3ResultCallback(AppConfig3 appConfig, AppConfig3.Callback callback) {
        this.appConfig = appConfig;
        this.callback = callback;
    }

    @Override
    public final void onConfigLoaded(JSONObject config, int source) {
        try {
            AdStrategy.loadInAppIds(config);
            AdStrategy.loadFeatureFlags(config);
        } catch (JSONException e) {
            Logger.error(TAG, e);
        }
        if (callback != null) {
            callback.onConfigLoaded(config);
        }
    }

    @Override
    public final void onConfigFailed(String message, int source) {
        Logger.debug(TAG, "config failed: " + message + " source:" + source);
        if (callback != null) {
            callback.onConfigFailed(message);
        }
    }
}
