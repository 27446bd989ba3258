/*
 * Drives launch routing. SplashActivity opens SelectPlanActivity while the stored plan id is 0 and
 * PlanDetailActivity once a plan has been stored. The level screen writes that id either from a
 * tapped row or from its close button. Each route is read from the intent the built activity
 * started.
 */
package com.brarilin.main;

import android.content.Intent;
import android.widget.ListView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.main.frame.activity.PlanDetailActivity;
import com.brarilin.main.splash.SplashActivity;
import com.brarilin.main.start.SelectPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the splash routes by the stored plan id; a level tap stores its id and opens the
 * plan detail, which the next launch then goes to.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRoutingTest {

    /**
     * Builds the screen through resume and returns the class name of the first activity it
     * started; it throws if that activity started none.
     */
    private static String nextScreen(Class<? extends android.app.Activity> screen) {
        Intent next = shadowOf(Robolectric.buildActivity(screen).setup().get()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchChoosesLevelThenStoredPlanOpensDetail() {
        // AppPrefs keeps the first test's Application for the whole run: 0 is "no plan stored".
        AppPrefs.getInstance().putInt("key_plan_id", 0);
        assertEquals(SelectPlanActivity.class.getName(), nextScreen(SplashActivity.class));

        SelectPlanActivity select = Robolectric.buildActivity(SelectPlanActivity.class).setup().get();
        ListView list = select.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking position 2, the third row, stores id 3, so ids run from 1 in list order.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(3, AppPrefs.getInstance().getInt("key_plan_id", 0));
        assertEquals(PlanDetailActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());

        assertEquals(PlanDetailActivity.class.getName(), nextScreen(SplashActivity.class));
    }

    @Test
    public void closingLevelSelectionStoresFirstPlan() {
        SelectPlanActivity select = Robolectric.buildActivity(SelectPlanActivity.class).setup().get();
        // Closing without choosing a level falls back to plan 1.
        select.findViewById(R.id.btn_close).performClick();
        assertEquals(1, AppPrefs.getInstance().getInt("key_plan_id", 0));
        assertEquals(PlanDetailActivity.class.getName(), nextScreen(SplashActivity.class));
    }
}
