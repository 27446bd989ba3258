package app.ads;

/**
 * Hears the steps of the app's strategy requests (StrategyEvents) and logs them with the app's
 * channel.
 */
public final class AppConfig3StrategyCallback implements StrategySdk.Callback {
    private static final String TAG = "AppConfig3";
    final AppConfig3 appConfig;

    public AppConfig3StrategyCallback(AppConfig3 appConfig) {
        this.appConfig = appConfig;
    }

    @Override
    public final void onEvent(String ids) {
        Logger.debug(TAG, "strategy " + ids + " channel:" + appConfig.appKey);
    }
}
