/*
 * Robolectric tests that start the finish screen with a Day in the "data" extra, read its text
 * views, then tap the fifth star of its rating dialog and check the activity it starts. Both
 * screen tests set "key_rated" and "key_full_rating_shown" to false in the shared AppPrefs
 * singleton before building, because their checks expect a rating dialog to be the latest dialog.
 * The last test calls GoogleUtil.openMarket directly with the application rather than an activity.
 */
package com.brarilin.training;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.Day;
import com.brarilin.db.TrainingMovement;
import com.brarilin.rate.CustomRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ads.AppPrefs;
import app.ads.GoogleUtil;
import app.ads.RatingDialog;
import app.ads.RatingUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 and 7: the finish screen's figures for a day, and its first rating prompt, where five
 * stars open the store page and end the prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingFinishActivityTest {

    private static TrainingMovement movement(int duration, boolean finished) {
        TrainingMovement movement = new TrainingMovement(1, 0, duration);
        // The tests treat any nonzero finishTime as a finished movement and 0 as unfinished.
        movement.finishTime = finished ? 1000L : 0L;
        return movement;
    }

    private static String text(TrainingFinishActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDayFiguresAndAHighRatingOpensTheStorePage() {
        AppPrefs.getInstance().putBoolean("key_rated", false);
        AppPrefs.getInstance().putBoolean("key_full_rating_shown", false);
        Day day = new Day();
        day.planId = 2;
        day.indexInPlan = 4;
        day.movements.add(movement(50, true));
        day.movements.add(movement(70, true));
        day.movements.add(movement(65, true));
        // This 40 s movement is unfinished, so it stays out of the totals: 50 + 70 + 65 = 185 s.
        day.movements.add(movement(40, false));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingFinishActivity.class)
                .putExtra("data", day);
        // setup() drives the activity through create, start, resume and visible, so its views are
        // filled and the dialog is shown before any check.
        TrainingFinishActivity finish = Robolectric.buildActivity(TrainingFinishActivity.class, intent).setup().get();

        // 185 s finished: 74 kcal at 24 kcal a minute, 03:05.
        assertEquals("74", text(finish, R.id.tv_kcal));
        assertEquals("03", text(finish, R.id.tv_min));
        assertEquals("05", text(finish, R.id.tv_second));
        assertEquals("4", text(finish, R.id.tv_exe_day));
        // indexInPlan 4 is shown raw in tv_exe_day but as day 5 in the completion text.
        assertEquals("Day 5 completed. Well done!", text(finish, R.id.tv_complete));

        // getLatestDialog returns the most recently shown dialog, which these checks expect to be
        // the rating prompt.
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        CustomRatingBar stars = rating.findViewById(R.id.rating_bar);
        // Child 4 is the fifth star.
        stars.getChildAt(4).performClick();
        Intent store = shadowOf(finish).getNextStartedActivity();
        assertEquals("market://details?id=" + finish.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        assertFalse(rating.isShowing());
        // A five-star tap should also leave the rate type at 0.
        assertEquals(0, RatingUtils.getRateType());
    }

    @Test
    public void withoutTheStoreAppAHighRatingOpensTheStorePageInTheBrowser() {
        AppPrefs.getInstance().putBoolean("key_rated", false);
        AppPrefs.getInstance().putBoolean("key_full_rating_shown", false);
        Day day = new Day();
        // One finished movement is enough here, since only the store link is checked.
        day.movements.add(movement(50, true));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingFinishActivity.class)
                .putExtra("data", day);
        TrainingFinishActivity finish = Robolectric.buildActivity(TrainingFinishActivity.class, intent).setup().get();
        // The device has a browser but no store app.
        String page = "https://play.google.com/store/apps/details?id=" + finish.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web page intent has a handler, so the market intent has none.
        shadowOf(finish.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checkActivities on, starting an intent that nothing resolves fails, so the market
        // intent cannot start and the web page is expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        ((CustomRatingBar) rating.findViewById(R.id.rating_bar)).getChildAt(4).performClick();
        assertEquals(page, shadowOf(finish).getNextStartedActivity().getDataString());
    }

    @Test
    public void aWebLinkOpenedFromTheApplicationStartsInANewTask() {
        Application app = RuntimeEnvironment.getApplication();
        // The application context has no task of its own, so any activity started from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        GoogleUtil.openMarket(app, "https://example.com/help");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://example.com/help", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
