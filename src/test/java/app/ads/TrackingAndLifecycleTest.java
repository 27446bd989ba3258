package app.ads;

import android.app.Activity;
import android.os.Bundle;

import com.brarilin.BekeleApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 12 to 14: EventTracker's events at the analytics stand-in, the install id, and
 * AppStateManager's foreground and background switch in the app's own Application.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingAndLifecycleTest {
    private final BekeleApplication app = (BekeleApplication) RuntimeEnvironment.getApplication();

    @Test
    public void eventTrackerEventsReachAnalyticsWithTheirParameter() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(app);
        int before = analytics.eventNames.size();
        EventTracker.getInstance().logEvent("l1training_allfinish_pageshow", new StringPair("l1training_allfinish_pageshow", "3"));
        EventTracker.getInstance().logEvent("l1training_actionpage_show");
        assertEquals("l1training_allfinish_pageshow", analytics.eventNames.get(before));
        Bundle params = analytics.eventParams.get(before);
        assertEquals("3", params.getString("l1training_allfinish_pageshow"));
        assertEquals("l1training_actionpage_show", analytics.eventNames.get(before + 1));
        assertNull(analytics.eventParams.get(before + 1));
    }

    @Test
    public void theInstallIdIsMadeOnceAndKept() {
        String id = InstallIdProvider.getInstallId(app);
        assertNotEquals("", id);
        assertEquals(id, InstallIdProvider.getInstallId(app));
    }

    @Test
    public void theAppIsInTheForegroundWhileOneOfItsActivitiesIsResumed() {
        assertFalse(app.ready);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(app.ready);
        assertSame(first.get(), app.activityTracker.currentActivity);
        // moving to another screen: the first pauses, the second resumes, then the first stops
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        assertTrue(app.ready);
        assertSame(second.get(), app.activityTracker.currentActivity);
        second.pause().stop();
        assertFalse(app.ready);
        assertNull(app.activityTracker.currentActivity);
    }
}
