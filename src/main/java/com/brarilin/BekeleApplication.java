/*
 * Starts the app in onCreate: it wires the SDK context, the activity tracker, the training
 * database and the plan, movement and day data, then the connectivity receiver, the downloader,
 * the sound files, the lifecycle hook and Firebase. Finally it fills SdkCore with the tracker and
 * strategy settings and asks UniqueIdProvider for the device id. The SdkListener methods only log
 * each start-up step. The strategy config arrives later through onConfigLoaded, which feeds
 * AdStrategy, or through onConfigFailed, which logs the failure.
 */
package com.brarilin;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.DaoSession;
import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.greendao.database.StandardDatabase;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

import app.ads.StrategyConfig;
import app.ads.SdkConfig;
import app.ads.AdStrategy;
import app.ads.AppStateManager;
import app.ads.BaseApplication;
import app.ads.DayManager;
import app.ads.LifecycleHookProvider;
import app.ads.Logger;
import app.ads.MovementManager;
import app.ads.NetworkMonitor;
import app.ads.PlanManager;
import app.ads.SdkContext;
import app.ads.SdkCore;
import app.ads.SdkCoreIdCallback;
import app.ads.SdkListener;
import app.ads.SoundEffectManager;
import app.ads.StrategyOptions;
import app.ads.TrackerOptions;
import app.ads.UniqueIdProvider;

/**
 * The application: starts what the app's screens and the SDK code need, and hears the SDK's
 * start-up steps and its strategy config.
 */
public class BekeleApplication extends BaseApplication implements SdkListener, StrategyConfig.Callback {
    public DaoSession daoSession;
    public AppStateManager activityTracker;

    /**
     * The cast throws ClassCastException if BaseApplication.getInstance returns an application of
     * another type.
     */
    public static BekeleApplication getInstance() {
        return (BekeleApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SdkContext is set first because later steps read SdkContext.get(), as core.enabled does
        // below.
        SdkContext.init(this);
        activityTracker = new AppStateManager(this);
        // The database file training.db is opened, or created, in private mode. The DaoSession
        // constructor adds its table when the file lacks it.
        daoSession = new DaoSession(new StandardDatabase(openOrCreateDatabase("training.db", MODE_PRIVATE, null)));
        // Plans and movements before days: loading the days sets each plan's day count and names
        // each day's movements.
        PlanManager.loadPlans();
        MovementManager.loadMovements();
        DayManager.loadAll();
        NetworkMonitor monitor = NetworkMonitor.getInstance();
        // The monitor holds the application only through a weak reference.
        monitor.mContext = new WeakReference<>(this);
        // ConnectivityReceiver is an inner class, so it must be created through the monitor
        // instance it belongs to.
        monitor.setReceiver(monitor.new ConnectivityReceiver());
        registerReceiver(monitor.getReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        FileDownloader.setup(this);
        SoundEffectManager.downloadSounds(this);
        LifecycleHookProvider.getImpl().attach(this);
        FirebaseApp.initializeApp(this);
        // The SDK's start-up chain: once the device id is known, SdkCoreIdCallback sets up the
        // event reporting (ReportManager) and the strategy service, then asks for the config.
        SdkCore core = SdkCore.getInstance();
        core.application = this;
        core.channel = getString(R.string.sdk_channel);
        // The SDK core follows the debug flag: enabled in a debug build, disabled otherwise.
        core.enabled = SdkContext.get().isDebug();
        // The Builder's config object is taken as it is, and its nested option objects are then
        // filled field by field.
        core.config = new SdkConfig.Builder().config;
        core.config.options = new TrackerOptions();
        core.config.options.endpoint = getString(R.string.tracker_endpoint);
        core.config.options.backupEndpoint = getString(R.string.tracker_backup_endpoint);
        core.config.options.authId = getString(R.string.tracker_auth_id);
        core.config.options.authKey = getString(R.string.tracker_auth_key);
        core.config.options.authSecret = getString(R.string.tracker_auth_secret);
        core.config.endpoints = new StrategyOptions();
        // The strategy server's URL is stored under appId.
        core.config.endpoints.appId = getString(R.string.strategy_url);
        core.config.endpoints.appKey = getString(R.string.strategy_app_key);
        core.config.endpoints.appSecret = getString(R.string.strategy_secret);
        core.listener = this;
        // The initialized flag is set only after every field above has been filled.
        core.initialized = true;
        // StrategyConfig gets the application as its context before the id fetch starts the chain
        // that asks for the config.
        StrategyConfig.getInstance().context = this;
        // The strategy iv is the one strategy value handed to SdkCoreIdCallback directly rather
        // than through core.config.
        UniqueIdProvider.fetchId(this, new SdkCoreIdCallback(core, getString(R.string.strategy_iv), this));
    }

    @Override
    public void onDeviceIdReady(String deviceId) {
        Logger.debug(tag, "device id ready: " + deviceId);
    }

    @Override
    public void onConversionDataLoaded() {
        Logger.debug(tag, "conversion data loaded");
    }

    @Override
    public void onConversionFailure() {
        Logger.debug(tag, "conversion failed");
    }

    @Override
    public void onAppOpenAttribution() {
        Logger.debug(tag, "app open attribution");
    }

    @Override
    public void onAttributionFailure() {
        Logger.debug(tag, "attribution failed");
    }

    /**
     * The start-up strategy config gives AdStrategy its ad ids and then its switches (in that
     * order, see AdStrategy).
     */
    @Override
    public void onConfigLoaded(JSONObject config) {
        // A JSONException from either call is logged and not rethrown. If loadInAppIds throws,
        // loadFeatureFlags is skipped.
        try {
            AdStrategy.loadInAppIds(config);
            AdStrategy.loadFeatureFlags(config);
        } catch (JSONException e) {
            Logger.error(tag, e);
        }
    }

    @Override
    public void onConfigFailed(String message) {
        // Only a warning is logged. AdStrategy is not touched on this path.
        Logger.warn(tag, "no strategy config: " + message);
    }
}
