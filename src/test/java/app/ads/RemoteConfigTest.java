/*
 * Checks the remote config fetch (ConfigFetcher) and the strategy config request against a
 * LocalServer, covering their cache, offline and server-error paths. Before each test the server
 * starts at the settings port and serves CONFIG_FILE encrypted with the config key and IV from
 * resources. After each test it stops, and the strategy ids and AdBlocklist ids a test may
 * overwrite are put back. fetch hands a ConfigFetcher a listener that appends each success or
 * failure to results as a two-element array, then polls with SoundDownloadTest.await until an
 * entry arrives.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.BekeleApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServer;

import static app.ads.SoundDownloadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the config (ConfigFetcher) and the strategy config (CachedConfigLoader) against the
 * config and strategy servers (the stand-in), their caches and their failure answers.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * A path relative to the working directory; the server serves it and config() reads it back as
     * the expected content.
     */
    private static final File CONFIG_FILE = new File("stubs/server/config.json");
    /**
     * One minute in milliseconds, used to place cached timestamps just inside or just past the
     * refresh interval.
     */
    private static final long MINUTE = 60_000;
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by fetch's listener and emptied by fetch, so each fetch returns only the result of
     * its own request.
     */
    private final List<Object[]> results = new ArrayList<>();
    // static state the strategy test changes: later tests see the app's own
    private final String[] adIds = {AdBlocklist.classQuitAdId, AdBlocklist.interstitialLeaveAppId, AdBlocklist.beforeRestAdId};
    /**
     * Fields are set per test instance, so these hold the values from before each test, and
     * stopServer restores them.
     */
    private final int[] strategyIds = StrategyConfig.getInstance().ids;
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Unlike SoundDownloadTest's class-wide server, this one is per test, so answers set by
        // one test do not reach the next.
        server = LocalServer.atSettingsPort();
        // The same key and IV pair decrypts the posted request further down.
        server.serveConfig("/config", CONFIG_FILE, app.getString(R.string.sdk_config_key), app.getString(R.string.sdk_config_iv));
    }

    @After
    public void stopServer() {
        server.stop();
        StrategyConfig.getInstance().ids = strategyIds;
        AdBlocklist.classQuitAdId = adIds[0];
        AdBlocklist.interstitialLeaveAppId = adIds[1];
        AdBlocklist.beforeRestAdId = adIds[2];
    }

    /** Runs a ConfigFetcher for the key, as AdLoadChain does, and waits for its one result. */
    private Object[] fetch(String key) throws Exception {
        // The listener's key names the SdkPrefs entry that fetch looks up as its cache.
        new ConfigFetcher(app, new ListenerHolder(key, new ResponseListener() {
            @Override public void onSuccess(JSONObject config, boolean fromNetwork) { results.add(new Object[]{config, fromNetwork}); }
            @Override public void onFailure(ResultCode result, boolean fromTimeout) { results.add(new Object[]{result, fromTimeout}); }
        })).start();
        await(() -> !results.isEmpty());
        // Removing the first entry leaves results empty for the next fetch's wait.
        return results.remove(0);
    }

    private static String config() throws Exception {
        return new String(Files.readAllBytes(CONFIG_FILE.toPath()), "UTF-8");
    }

    @Test
    public void aCachedConfigIsHandedOnWithinItsRefreshTimeThenAskedForAgain() throws Exception {
        // written as ConfigFetcher writes a config the server gave
        long refresh = RefreshConfig.getRefreshInterval(app);
        // The entry's age is one minute less than the refresh interval; with a 60-minute interval
        // it would be 59 minutes old. It is returned as it stands, with fromNetwork false and no
        // post to the server.
        SdkPrefs.putValue(app, "fresh", new TimestampedText(System.currentTimeMillis() - refresh + MINUTE, config()).toString());
        Object[] result = fetch("fresh");
        assertEquals(new JSONObject(config()).toString(), result[0].toString());
        assertEquals(false, result[1]);
        assertTrue(server.posts("/config").isEmpty());

        // One minute past the refresh interval, so the fetch goes to the server.
        SdkPrefs.putValue(app, "stale", new TimestampedText(System.currentTimeMillis() - refresh - MINUTE, config()).toString());
        result = fetch("stale");
        // The first post is the encrypted request body; decrypting it shows the SDK key was sent.
        String request = CipherUtil.decryptFromHex(server.posts("/config").get(0), app.getString(R.string.sdk_config_key), app.getString(R.string.sdk_config_iv));
        assertTrue(request, request.contains(app.getString(R.string.sdk_key)));
        // the answer's fields are read under hidden (empty) names, so the served config is not found
        assertEquals(ResultCode.ERROR_CANCELLED, result[0]);
    }

    @Test
    public void offlineAndServerErrorAnswersReachTheFailureCall() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the active network can be restored after the offline case.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Object[] result = fetch("offline");
        // With no active network, no request is posted; the failure arrives with its second flag
        // false.
        assertEquals(ResultCode.ERROR_UNKNOWN, result[0]);
        assertEquals(false, result[1]);
        assertTrue(server.posts("/config").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.answer("/config", 500, "");
        result = fetch("error");
        // A 500 answer yields code 2000, with the second flag true, after exactly one post.
        assertEquals(2000, ((ResultCode) result[0]).code);
        assertEquals(true, result[1]);
        assertEquals(1, server.posts("/config").size());
    }

    @Test
    public void aStrategyServiceWithoutConfigsIsDroppedAsAMalformedConfig() throws Exception {
        // Both configs below carry a service object with no "configs" array, and the quit ad id
        // must come out unchanged.
        String quitAdId = AdBlocklist.classQuitAdId;
        ((BekeleApplication) app).onConfigLoaded(new JSONObject("{\"service_287\":{}}"));
        ((BekeleApplication) app).onConfigLoaded(new JSONObject("{\"service_119\":{}}"));
        assertEquals(quitAdId, AdBlocklist.classQuitAdId);
    }

    @Test
    public void aFailedStrategyRequestHandsOnTheCachedConfigToAdStrategy() throws Exception {
        // set as SdkCoreIdCallback sets them at start-up
        StrategySdk.setAppConfig(app.getString(R.string.strategy_url), app.getString(R.string.strategy_app_key), app.getString(R.string.strategy_secret));
        StrategySdk.setChannel(app.getString(R.string.strategy_iv));
        StrategyConfig.getInstance().context = app;
        // The strategy endpoint fails, so only the cache written below can supply the config.
        server.answer("/strategy", 500, "");
        // cached five hours ago, as CachedConfigLoader caches a config the server gave (ids of this
        // test's own, so the config stays out of the ad chain's strategy cache in later tests)
        Prefs.putStrategyValue(app, new StrategyRequest(null, false, 901, 902).sign(),
                new TimestampedText(System.currentTimeMillis() - 300 * MINUTE, config()).toString());
        // The ids 901 and 902 match those signed into the cache key above, so the request finds
        // that entry.
        StrategyConfig.getInstance().request(new StrategyConfigResultCallback(StrategyConfig.getInstance(), (BekeleApplication) app), false, 901, 902);
        // The server only answers 500, so this value can arrive only from the cached config.
        await(() -> "local-quit-ad".equals(AdBlocklist.classQuitAdId));
        // The request still went out, carrying the ids joined by a comma.
        assertTrue(server.posts("/strategy").stream().anyMatch(body -> body.contains("901,902")));
        assertTrue(AdStrategy.isFlagEnabled("local-quit-ad"));
    }
}
