package app.ads;

/**
 * Hears the steps of the app's strategy requests (StrategyEvents) and logs them with the app's
 * channel.
 */
public final class StrategyConfigStrategyCallback implements StrategySdk.Callback {
    private static final String TAG = "StrategyConfig";
    final StrategyConfig appConfig;

    public StrategyConfigStrategyCallback(StrategyConfig appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public final void onEvent(String ids) {
        // Reads the app key at the moment of the event, not when this callback was made.
        Logger.debug(TAG, "strategy " + ids + " channel:" + appConfig.appKey);
    }
}
