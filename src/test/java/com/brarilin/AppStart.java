/*
 * Walks the app's start as a chain of screens. It takes the launch intent from the package
 * manager, then builds and sets up each activity the current intent names. After that it follows
 * whatever that activity started next, until one starts nothing. The simple class names are joined
 * with arrows and printed with the final activity's full name. The test fails only when no
 * launcher is declared or a step throws.
 */
package com.brarilin;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the launcher activity from the manifest, as the phone
 * would, follows the screens it opens, and prints where the app lands.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        StringBuilder path = new StringBuilder();
        Activity activity = null;
        // getNextStartedActivity consumes the recorded intent, and the loop ends when the last
        // built activity started nothing.
        for (Intent next = launch; next != null; next = shadowOf(activity).getNextStartedActivity()) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            path.append(path.length() == 0 ? "" : " -> ").append(activity.getClass().getSimpleName());
        }
        System.out.println("App started: " + path + "; landed on " + activity.getClass().getName());
    }
}
