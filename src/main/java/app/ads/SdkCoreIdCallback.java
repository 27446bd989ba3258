package app.ads;

import android.content.Context;

public final class SdkCoreIdCallback implements UniqueIdProvider.IdCallback {
    final AppConfig3.Callback callback;
    final SdkCore core;
    final String appId;

    public SdkCoreIdCallback(SdkCore core, String appId, AppConfig3.Callback callback) {
        this.core = core;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public final void onIdResult(String deviceId) {
        EventReporter reporter = EventReporter.getInstance();
        Context context = core.getApplication();
        String channel = core.channel;
        String appId = this.appId;
        boolean enabled = core.isEnabled();
        TrackerOptions options = core.config.options;
        reporter.context = context.getApplicationContext();
        reporter.initialized = enabled;
        ReportManager.getInstance();
        ReportManager.setDebugMode(enabled);
        ReportManager.getInstance();
        ReportManager.setDeviceId(deviceId);
        ReportManager.getInstance();
        ReportManager.setCustomTag(StringDecoder.decode("") + appId);
        ReportManager.getInstance().setEndpoints(options.endpoint, options.backupEndpoint);
        ReportManager.getInstance().setAuthInfo(options.authId, options.authKey, options.authSecret);
        ReportManager.getInstance().setAppKey(reporter.context, channel);
        // With the reporting set up, the device's row goes first
        TaskExecutor2.getInstance().submit(new BasicReportTask(TaskExecutor2.getInstance(), reporter.context,
                channel, AppConfig.getInstance().getChannel(reporter.context), null));

        AppConfig3 appConfig = AppConfig3.getInstance();
        int state = core.state;
        StrategyOptions endpoints = core.config.endpoints;
        appConfig.appKey = channel;
        appConfig.channelId = state;
        StrategySdk.setStrategyId(deviceId);
        StrategySdk.setChannel(appId);
        StrategySdk.setAppConfig(endpoints.appId, endpoints.appKey, endpoints.appSecret);
        StrategySdk.getInstance(appConfig.context);
        StrategySdk.setCallback(new AppConfig3StrategyCallback(appConfig));

        AppConfig3.getInstance().request(new AppConfig3ResultCallback(AppConfig3.getInstance(), callback), false, 249, 247, 243, 245);
        core.listener.onDeviceIdReady(deviceId);
    }
}
