/*
 * Receives the resolved device id and uses it, with SdkCore's state, to configure reporting and
 * strategy fetching. It sets up EventReporter and ReportManager and queues a BasicReportTask. It
 * then configures StrategyConfig and StrategySdk and issues a strategy request whose result goes
 * to the wrapped callback, and finally tells the SdkCore listener the id is ready. The core must
 * already be initialized, and its config, options, endpoints and listener must be non-null, since
 * each is read without checks.
 */
package app.ads;

import android.content.Context;

public final class SdkCoreIdCallback implements UniqueIdProvider.IdCallback {
    final StrategyConfig.Callback callback;
    final SdkCore core;
    final String appId;

    public SdkCoreIdCallback(SdkCore core, String appId, StrategyConfig.Callback callback) {
        this.core = core;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public final void onIdResult(String deviceId) {
        EventReporter reporter = EventReporter.getInstance();
        // getApplication and isEnabled throw if the core is not initialized, which stops the setup
        // before anything is configured.
        Context context = core.getApplication();
        String channel = core.channel;
        boolean enabled = core.isEnabled();
        TrackerOptions options = core.config.options;
        // The reporter keeps the application context rather than the Application reference. Its
        // initialized flag mirrors the core's enabled flag, which also sets ReportManager's debug
        // mode.
        reporter.context = context.getApplicationContext();
        reporter.initialized = enabled;
        ReportManager.setDebugMode(enabled);
        ReportManager.setDeviceId(deviceId);
        ReportManager.setCustomTag(StringDecoder.decode("") + appId);
        ReportManager.getInstance().setEndpoints(options.endpoint, options.backupEndpoint);
        ReportManager.getInstance().setAuthInfo(options.authId, options.authKey, options.authSecret);
        ReportManager.getInstance().setAppKey(reporter.context, channel);
        // With the reporting set up, the device's row goes first
        TaskExecutor.getInstance().submit(new BasicReportTask(TaskExecutor.getInstance(), reporter.context,
                channel, AppConfig.getInstance().getChannel(reporter.context), null));

        StrategyConfig appConfig = StrategyConfig.getInstance();
        int state = core.state;
        StrategyOptions endpoints = core.config.endpoints;
        appConfig.appKey = channel;
        appConfig.channelId = state;
        StrategySdk.setStrategyId(deviceId);
        StrategySdk.setChannel(appId);
        StrategySdk.setAppConfig(endpoints.appId, endpoints.appKey, endpoints.appSecret);
        StrategySdk.getInstance(appConfig.context);
        // The strategy callback is installed before the request below is issued.
        StrategySdk.setCallback(new StrategyConfigStrategyCallback(appConfig));

        // The request's result reaches the callback given to the constructor through
        // StrategyConfigResultCallback.
        StrategyConfig.getInstance().request(new StrategyConfigResultCallback(StrategyConfig.getInstance(), callback), false, 249, 247, 243, 245);
        core.listener.onDeviceIdReady(deviceId);
    }
}
