package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.brarilin.training.TrainingActivity;
import com.google.android.gms.ads.MobileAds;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 9: the training screen's exit and rest ads through AdPresenter, AdLoader and the SDK's chain.
 * No network ever fills here (the chain's network names are hidden), so every load ends in an error
 * and AdPresenter's retries; a cached ad is put in by the test. The networks' rewarded videos and
 * the chain's answers, which no request reaches, are driven directly.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPresenterTest {

    // The ad ids and switches, as the strategy config hands them to AdStrategy
    private static void loadConfig(String exitId, String restId) throws Exception {
        // inapp_1 carries the exit id and inapp_3 the rest id. The service_119 block sets the two
        // switches to "1". Ids are loaded before switches, as at start-up.
        JSONObject config = new JSONObject("{\"service_287\":{\"configs\":[{\"inapp_1\":\"" + exitId
                + "\",\"inapp_3\":\"" + restId + "\"}]},\"service_119\":{\"configs\":[{\"history_banner\":\"1\","
                + "\"scan_native\":\"1\"}]}}");
        AdStrategy.loadInAppIds(config);
        AdStrategy.loadFeatureFlags(config);
    }

    private static ActivityController<TrainingActivity> startTraining() {
        // Trains day 0 of plan 1, passed as the "data" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingActivity.class)
                .putExtra("data", DayManager.getDays(1).get(0));
        return Robolectric.buildActivity(TrainingActivity.class, intent).setup();
    }

    private static int state(String key) {
        // As the tests assert: 1 while a load is in flight, 2 once the retries are spent, 3 when a
        // cached ad is marked ready.
        return AdStateTracker.SingletonHolder.getInstance().getCount(key);
    }

    // Messages waiting on the main looper: AdPresenter's retries, or AdLoadRequest's request timeouts
    // (one per load in flight); each as its handler or its runnable
    private static List<Object> queued(Class<?> owner) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Walks the looper's private message list by reflection. The queue is locked on itself
        // while reading.
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        List<Object> found = new ArrayList<>();
        synchronized (queue) {
            for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                if (owner.isInstance(m.getTarget())) {
                    found.add(m.getTarget());
                } else if (m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == owner) {
                    found.add(m.getCallback());
                }
            }
        }
        return found;
    }

    private static int pending(Class<?> owner) throws Exception {
        return queued(owner).size();
    }

    // The load in flight, as its request timeout (AdLoadRequest.timeoutTask) holds it
    private static AdLoadRequest loadInFlight() throws Exception {
        Object timeout = queued(AdLoadRequest.class).get(0);
        // this$0 is the outer instance held by a non-static inner class, so this works only while
        // timeoutTask is one.
        Field loader = timeout.getClass().getDeclaredField("this$0");
        loader.setAccessible(true);
        return (AdLoadRequest) loader.get(timeout);
    }

    // A listener of the given kind that writes down the name of each call; an ad handed over as an
    // AdResult is written down as "cached" or "fresh"
    private static <T> T recorder(Class<T> kind, List<String> calls) {
        return kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[]{kind}, (proxy, method, args) ->
                calls.add(args != null && args[0] instanceof AdResult ? (((AdResult) args[0]).cached ? "cached" : "fresh") : method.getName())));
    }

    // Lets the loads' background work (config requests) end and their errors come back
    private static void awaitRetries(int count) throws Exception {
        // Real time, with sleeps, because the config requests run on background threads.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20); System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            // Done when exactly count retries wait and no request timeout is left.
            if (pending(AdPresenter.RetryHandler.class) == count && pending(AdLoadRequest.class) == 0) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the loads did not end in " + count + " retries");
    }

    @Test
    public void exitAndRestAdsAreRequestedAtTrainingStartAndRetriedUntilTheBudgetIsSpent() throws Exception {
        loadConfig("exit-a", "rest-a");
        ActivityController<TrainingActivity> training = startTraining();
        assertEquals(1, state("exit-a"));
        assertEquals(1, state("rest-a"));
        // Destroying the screen does not stop the requests it started.
        training.pause().stop().destroy();

        // Each load fails; each request waits 30 s for its retry
        awaitRetries(2);
        // A request while one is in flight starts no load
        AdPresenter.getInstance().requestAd("exit-a", "exit-a");
        // No new timeout means no new load started.
        assertEquals(0, pending(AdLoadRequest.class));

        for (int retry = 0; retry < 2; retry++) {
            // Advancing 30 s fires both retries.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            awaitRetries(2);
            assertEquals(1, state("exit-a"));
        }
        // Two retries spent: the third error gives up
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // The third error starts no load and schedules no retry.
        assertEquals(0, pending(AdLoadRequest.class));
        assertEquals(2, state("exit-a"));
        assertEquals(2, state("rest-a"));
        assertFalse(AdPresenter.getInstance().hasCachedAd("exit-a"));
    }

    @Test
    public void cachedExitAdIsShownAfterTheLoadingDialogAndExpiresAfterThirtyMinutes() throws Exception {
        loadConfig("exit-b", "");
        final boolean[] shown = new boolean[1];
        AdCacheEntry entry = new AdCacheEntry();
        entry.timestamp = System.currentTimeMillis();
        entry.type = 3;
        entry.ad = new CachedInterstitial(shown);
        AdPresenter.putCache("exit-b", entry);

        // Cached: the training start requests nothing and marks the ad ready
        ActivityController<TrainingActivity> training = startTraining();
        // Nothing to load, so no timeout is queued.
        assertEquals(3, state("exit-b"));
        assertEquals(0, pending(AdLoadRequest.class));

        AdPresenter ads = AdPresenter.getInstance();
        assertTrue(ads.hasCachedAd("exit-b"));
        ads.showInterstitialAd("exit-b", null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadInterstitialDialog && dialog.isShowing());
        assertFalse(shown[0]);
        // The dialog closes itself within 2.5 s and the ad is shown
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertTrue(shown[0]);
        training.pause().stop().destroy();

        // An entry 30 minutes old no longer counts and a new load starts
        assertTrue(ads.hasCachedAd("exit-b"));
        // Exactly 30 minutes old already counts as expired.
        entry.timestamp -= TimeUnit.MINUTES.toMillis(30);
        assertFalse(ads.hasCachedAd("exit-b"));
        ads.requestAd("exit-b", "exit-b");
        assertEquals(1, state("exit-b"));
        awaitRetries(1);
    }

    @Test
    public void requestMadeOfflineIsReplayedWhenTheNetworkReturns() throws Exception {
        loadConfig("exit-c", "");
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.clearAllNetworks();
        // No active network, so the request is held instead of loaded.
        network.setActiveNetworkInfo(null);

        AdPresenter.getInstance().requestAd("exit-c", "exit-c");
        // Nothing was started offline.
        assertEquals(0, state("exit-c"));
        assertEquals(0, pending(AdLoadRequest.class));

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network.addNetwork(ShadowNetwork.newInstance(1), wifi);
        network.setActiveNetworkInfo(wifi);
        // Reaches the receiver the application registers for connectivity changes, which replays
        // the held request.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, state("exit-c"));
        awaitRetries(1);
    }

    @Test
    public void aNativeAdClosedWithoutAClickIsNotRequestedAgainForItsPlacement() throws Exception {
        loadConfig("native-d", "");
        AdPresenter ads = AdPresenter.getInstance();
        ads.requestAdByType("native-d", "native-key", null, 1);
        // The network tells the load in flight that its ad was closed
        loadInFlight().builder.listener.onClosed();
        ads.requestAd("native-d", "native-key");
        // The state is kept by key, here native-key, not by the ad id.
        assertEquals(0, state("native-key"));
        awaitRetries(1);
    }

    @Test
    public void aChainEndsWithAnErrorForANetworkWithoutLoaderAndForNoSettings() throws Exception {
        List<String> calls = new ArrayList<>();
        AdLoadChain chain = new AdLoadChain(RuntimeEnvironment.getApplication(), "chain-e");
        chain.listener = recorder(TaskListener.class, calls);
        chain.settings = new AdSettings();
        // A network with no loader, so its candidate ends the chain in an error.
        chain.networkConfigs = Collections.singletonList(new NetworkConfig("other-network"));
        new ChainCallback(chain).onConfigLoaded(new JSONObject("{\"chain-e\":[{\"url\":\"other-network\",\"name\":\"unit-e\"}]}"), 0);
        assertEquals(Arrays.asList("onTasksLoaded"), calls);

        // No settings: the config names no candidate, or the config request fails
        chain.settings = null;
        new ChainCallback(chain).onConfigLoaded(new JSONObject(), 0);
        new ChainCallback(chain).onConfigFailed("offline", 0);
        assertEquals(Arrays.asList("onTasksLoaded", "onTasksLoaded", "onTasksLoaded"), calls);
        // One result per end of the chain.
        assertEquals(3, chain.results.size());
    }

    @Test
    public void admobRewardedVideoAnswersEachLoadAsItsOwnAndLetsGoOfItsListeners() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AdMobRewardedVideo video = AdMobRewardedVideo.getInstance();
        List<String> first = new ArrayList<>(), shown = new ArrayList<>(), second = new ArrayList<>(), third = new ArrayList<>();
        AdEventListener firstListener = recorder(AdEventListener.class, first);
        WeakReference<AdEventListener> firstHeld = new WeakReference<>(firstListener);
        video.load(app, "admob-f", firstListener, false);
        // Drops the strong reference, so only the weak one is left to show whether the video still
        // holds the listener.
        firstListener = null;
        ShadowLooper.idleMainLooper();
        video.show(recorder(AdEventListener.class, shown));
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAdRequested", "fresh"), first);
        assertEquals(Arrays.asList("onAdImpression", "onRewarded", "onAdClosed"), shown);

        // The video was used up: the next load requests another, and the first load's listener is let go
        video.load(app, "admob-f", recorder(AdEventListener.class, second), false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAdRequested", "fresh"), second);
        // Up to five collections, since a single System.gc may not reclaim the listener.
        for (int i = 0; i < 5 && firstHeld.get() != null; i++) {
            System.gc();
        }
        assertTrue("the first load's listener is still held", firstHeld.get() == null);

        // The network drops the loaded video: showing finds none, and the next load requests another
        MobileAds.getRewardedVideoAdInstance(app).destroy(app);
        video.show(null);
        ShadowLooper.idleMainLooper();
        video.load(app, "admob-f", recorder(AdEventListener.class, third), false);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("onAdRequested", "fresh"), third);
    }

    @Test
    public void aCachedFacebookAdReportsToTheWrapperThatTookItFromTheCache() throws Exception {
        assertEquals(Arrays.asList(Arrays.asList("onAdRequested", "onAdLoaded"), Arrays.asList("cached", "onAdImpression", "onRewarded", "onAdClosed")),
                loadTakeAndShow(new FacebookRewardedVideoAd(), new FacebookRewardedVideoAd(), "fb-g"));
        assertEquals(Arrays.asList(Arrays.asList("onAdRequested", "onAdLoaded"), Arrays.asList("cached", "onAdDisplayed", "onAdImpression", "onAdClosed")),
                loadTakeAndShow(new FacebookInterstitialAd(), new FacebookInterstitialAd(), "fb-h"));
    }

    // The first wrapper loads the unit, the second takes it from the cache and shows it; what each
    // wrapper's listener heard
    private static List<List<String>> loadTakeAndShow(AdItem first, AdItem second, String unit) {
        Context app = RuntimeEnvironment.getApplication();
        List<String> firstCalls = new ArrayList<>(), secondCalls = new ArrayList<>();
        first.load(app, unit, recorder(AdEventListener.class, firstCalls), false);
        ShadowLooper.idleMainLooper();
        second.load(app, unit, recorder(AdEventListener.class, secondCalls), false);
        ShadowLooper.idleMainLooper();
        second.show(null);
        ShadowLooper.idleMainLooper();
        return Arrays.asList(firstCalls, secondCalls);
    }

    // A loaded interstitial as AdLoader hands it over: shown when the loading dialog closes
    private static final class CachedInterstitial implements AdContent, CloseCallback {
        private final boolean[] shown;

        CachedInterstitial(boolean[] shown) {
            this.shown = shown;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void onClose() {
            shown[0] = true;
        }
    }
}
