package app.ads;

import android.content.Context;

import com.absworkout.exercise.keepfit.R;

/**
 * The ad SDK's shared state, set up by init at the application's start: the application context,
 * the app's SDK key, the config server's address, key and iv (all settings), and the reporter of
 * config requests.
 */
public final class SdkContext {
    public Context context;
    private String sdkKey;
    private final Config config = new Config();
    private final Reporter reporter = new Reporter();

    public static final class Config {
        public final Server server = new Server();
    }

    public static final class Server {
        public String url;
        public String key;
        public String iv;
    }

    private SdkContext() {}

    private static final class InstanceHolder {
        /**
         * Holder idiom: the instance is built on the first get(), made thread-safe by class
         * loading.
         */
        private static final SdkContext instance = new SdkContext();
    }

    public static SdkContext get() {
        return InstanceHolder.instance;
    }

    public static void init(Context context) {
        SdkContext sdk = get();
        // Keeps only the application context, so an activity passed in is not held.
        sdk.context = context.getApplicationContext();
        // These fields stay null until init has run.
        sdk.sdkKey = context.getString(R.string.sdk_key);
        sdk.config.server.url = context.getString(R.string.sdk_config_url);
        sdk.config.server.key = context.getString(R.string.sdk_config_key);
        sdk.config.server.iv = context.getString(R.string.sdk_config_iv);
    }

    public final boolean isDebug() {
        // Reads Logger.debug at each call.
        return Logger.debug;
    }

    public final Config getConfig() {
        return config;
    }

    public final String getSdkKey() {
        return sdkKey;
    }

    public final Reporter getReporter() {
        return reporter;
    }

    /**
     * Reports how a placement's config request ended, and runs the strategy request the ad chain
     * falls back on.
     */
    public static final class Reporter {
        /**
         * An operation report of the strategy stage: status 1 when the config named candidates for
         * the placement, else 0 with the reason; source tells where the config came from.
         */
        public final void reportRequest(int status, int source, String message, String placement,
                                        String id, String sessionId, String requestId, String csv) {
            // Relies on the context set by init.
            Context context = get().context;
            OperationInfo.Builder builder = new OperationInfo.Builder(context);
            // channel carries the strategy appKey; remark carries the config source.
            builder.channel = StrategyConfig.getInstance().appKey;
            builder.stage = AdStage.STRATEGY;
            builder.result = String.valueOf(status);
            builder.errorMsg = message;
            builder.remark = String.valueOf(source);
            builder.placementId = placement;
            builder.businessId = id;
            builder.groupId = sessionId;
            builder.planId = requestId;
            builder.confId = csv;
            ReportManager.reportOperation(context, builder.build());
        }

        /**
         * Asks again for the strategy config of the app's start-up request (a cached one younger
         * than four hours serves); the result reaches the callback.
         */
        public final void reportCallback(AdShowCallback callback) {
            // Passes false, so a cached config may serve. Uses the ids of the last
            // StrategyConfig.request, which are null before any request.
            new StrategyRequest(callback, false, StrategyConfig.getInstance().ids).start(get().context);
        }
    }
}
