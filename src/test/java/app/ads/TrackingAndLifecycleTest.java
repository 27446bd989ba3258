/*
 * Checks, under Robolectric and against the app's own Application, five things. Tracked events
 * must reach FirebaseAnalytics with their parameter bundles. The logger fetched from FirebaseApp
 * must pass on only events that carry an origin. Conversion data must be kept as the cached
 * channel. Install and device ids must persist. The ready flag must follow resumed activities.
 * Recorded event lists are shared and grow across tests, so each test reads a list's size first
 * and then inspects only the entries added after it.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;

import com.brarilin.BekeleApplication;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.zzbw;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 12 to 14: EventTracker's events at the analytics stand-in, the analytics logger that
 * Firebase builds at the app's start through AnalyticsLoggerComponent, the attribution service's
 * conversion data, the install id, and AppStateManager's foreground and background switch in the
 * app's own Application.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingAndLifecycleTest {
    /**
     * Cast to BekeleApplication so the tests can read its ready flag and activity tracker; the
     * cast fails if the manifest names another Application class.
     */
    private final BekeleApplication app = (BekeleApplication) RuntimeEnvironment.getApplication();

    @Test
    public void eventTrackerEventsReachAnalyticsWithTheirParameter() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        // The size before logging marks where this test's events start, since earlier calls may
        // already have logged to the same instance.
        int before = analytics.eventNames.size();
        EventTracker.getInstance().logEvent("l1training_allfinish_pageshow", new StringPair("l1training_allfinish_pageshow", "3"));
        EventTracker.getInstance().logEvent("l1training_actionpage_show");
        assertEquals("l1training_allfinish_pageshow", analytics.eventNames.get(before));
        Bundle params = analytics.eventParams.get(before);
        assertEquals("3", params.getString("l1training_allfinish_pageshow"));
        assertEquals("l1training_actionpage_show", analytics.eventNames.get(before + 1));
        // The one-argument call leaves no bundle at all, unlike the empty pair array in the next
        // test, which yields an empty bundle.
        assertNull(analytics.eventParams.get(before + 1));
    }

    @Test
    public void eventTrackerKeepsEveryParameterPairAndTakesNone() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        int before = analytics.eventNames.size();
        // Both pairs go into one bundle, each keyed by its first string.
        EventTracker.getInstance().logEvent("rate1_star_click", new StringPair("via", "settings"), new StringPair("score", "4"));
        EventTracker.getInstance().logEvent("rate1_star_click", new StringPair[0]);
        Bundle params = analytics.eventParams.get(before);
        assertEquals("settings", params.getString("via"));
        assertEquals("4", params.getString("score"));
        // An explicit empty pair array still produces a bundle, only with no keys.
        assertTrue(analytics.eventParams.get(before + 1).isEmpty());
    }

    @Test
    public void theAnalyticsLoggerBuiltAtStartHandsEventsWithAnOriginToMeasurement() {
        AnalyticsLogger logger = FirebaseApp.getInstance().get(AnalyticsLogger.class);
        AppMeasurement measurement = zzbw.zza(app, null).zzkm();
        int before = measurement.events.size();
        logger.logEvent("app", "level_chosen", new Bundle());
        // Two calls but only one new event: the call with an empty origin never reaches
        // measurement.
        logger.logEvent("", "level_chosen", new Bundle());
        assertEquals(before + 1, measurement.events.size());
        // Each recorded event is an array whose second slot holds the event name.
        assertEquals("level_chosen", measurement.events.get(before)[1]);
    }

    @Test
    public void conversionDataFromTheAttributionServiceKeepsItsChannel() {
        AttributionManager attribution = AttributionManager.getInstance();
        attribution.context = app;
        Map<String, String> data = new HashMap<>();
        // the channel is read under the SDK's (hidden) key
        data.put("", "spring_campaign");
        attribution.new ConversionListener().onInstallConversionDataLoaded(data);
        // kept in the SDK's preferences, through the context the strategy service was set up with
        assertEquals("spring_campaign", SdkPrefs.getValue(StrategySdk.getInstance(app).context, Prefs.PrefKeys.cachedChannelKey, ""));
        // The same channel is also kept in memory on the manager.
        assertEquals("spring_campaign", attribution.lastAttribution);
    }

    @Test
    public void theInstallIdIsMadeOnceAndKept() {
        String id = InstallIdProvider.getInstallId(app);
        assertNotEquals("", id);
        // The second call returns the stored id rather than making a new one.
        assertEquals(id, InstallIdProvider.getInstallId(app));
    }

    @Test
    public void aStoredDeviceIdIsFetchedWithoutACallback() {
        SdkPrefs.putValue(app, UniqueIdProvider.idKey, "device-1");
        // With an id already stored, a null callback is accepted without error.
        UniqueIdProvider.fetchId(app, null);
        String[] fetched = new String[1];
        UniqueIdProvider.fetchId(app, result -> fetched[0] = result);
        // The callback has already run when the assertion follows, with no looper idling, so a
        // stored id is delivered synchronously.
        assertEquals("device-1", fetched[0]);
    }

    @Test
    public void theAppIsInTheForegroundWhileOneOfItsActivitiesIsResumed() {
        // Robolectric gives each test a new Application, so no activity has resumed yet and ready
        // starts false.
        assertFalse(app.ready);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.ready);
        assertSame(first.get(), app.activityTracker.currentActivity);
        // moving to another screen: the first pauses, the second resumes, then the first stops
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The first screen's stop arrives after the second resumed, and ready must survive it; a
        // switch that cleared ready on any stop would fail here.
        first.stop();
        assertTrue(app.ready);
        assertSame(second.get(), app.activityTracker.currentActivity);
        second.pause().stop();
        // Only once the last activity is paused and stopped does ready drop and the current
        // activity clear.
        assertFalse(app.ready);
        assertNull(app.activityTracker.currentActivity);
    }
}
