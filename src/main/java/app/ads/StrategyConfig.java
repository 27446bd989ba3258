package app.ads;

import android.content.Context;

import org.json.JSONObject;

/**
 * The strategy config the app asks for at start-up (SdkCoreIdCallback), with the app's channel
 * (appKey) and state (channelId). The ids of the last request are asked again by the ad chain's
 * fallback (SdkContext.Reporter.reportCallback).
 */
public final class StrategyConfig {
    /**
     * Must be set before request, since it is passed to StrategyRequest.start.
     */
    public Context context;
    public String appKey;
    public int channelId;
    /**
     * Kept so reportCallback can repeat the last request; null until request has run.
     */
    int[] ids;

    /** Hears the start-up config once AdStrategy has read it, or why there is none. */
    public interface Callback {
        void onConfigLoaded(JSONObject config);

        void onConfigFailed(String message);
    }

    private StrategyConfig() {}

    private static final class InstanceHolder {
        private static final StrategyConfig instance = new StrategyConfig();
    }

    public static StrategyConfig getInstance() {
        return InstanceHolder.instance;
    }

    public final void request(AdShowCallback callback, boolean refresh, int... ids) {
        // Stored before the request starts, so a repeat asks for the same ids. refresh true skips
        // the four-hour cache.
        this.ids = ids;
        new StrategyRequest(callback, refresh, ids).start(context);
    }
}
