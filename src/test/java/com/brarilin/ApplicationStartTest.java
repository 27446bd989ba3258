package com.brarilin;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.brarilin.main.start.SelectPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import app.ads.NetworkMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14's start: the Application tracks the shown screen and registers the connectivity
 * receiver, which resets the waiting listeners when the network is up.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void tracksScreenAndWatchesConnectivity() {
        BekeleApplication app = (BekeleApplication) RuntimeEnvironment.getApplication();
        ActivityController<SelectPlanActivity> screen = Robolectric.buildActivity(SelectPlanActivity.class).setup();
        assertEquals(screen.get(), app.activityTracker.currentActivity);
        screen.pause().stop();
        assertNull(app.activityTracker.currentActivity);

        AtomicInteger resets = new AtomicInteger();
        NetworkMonitor.getInstance().listeners.clear();
        NetworkMonitor.getInstance().listeners.add(resets::incrementAndGet);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, resets.get());
    }
}
