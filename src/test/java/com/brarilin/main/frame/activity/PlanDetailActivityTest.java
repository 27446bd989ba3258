/*
 * Each test opens PlanDetailActivity with plan 2 stored and checks it against DayManager's days
 * for that plan. The lists are RecyclerViews whose rows exist only after layout, so the main
 * looper is idled before rows are read by adapter position. Besides the day and movement lists,
 * the tests cover three more areas. One is paging in the movement explanation dialog. Another is
 * the leave countdown shown on back press when a leave-app ad is cached. The last is time
 * formatting in a half-hour-offset zone.
 */
package com.brarilin.main.frame.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.Day;
import com.brarilin.db.TrainingMovement;
import com.brarilin.training.TrainingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import app.ads.AdBlocklist;
import app.ads.AdCacheEntry;
import app.ads.AdPresenter;
import app.ads.AppPrefs;
import app.ads.DayManager;
import app.ads.LeaveCountdownDialog;
import app.ads.LoadInterstitialDialog;
import app.ads.MovementDialogFragment;
import app.ads.MovementListAdapter;
import app.ads.UnitValue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3: the plan detail lists the stored plan's days and the chosen day's movements, explains a
 * movement page by page, and starts the chosen day's training.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {
    private PlanDetailActivity detail;
    /**
     * Loaded apart from the activity so tests can compare the adapter's lists with DayManager's by
     * identity.
     */
    private List<Day> days;

    @Before
    public void openPlanDetail() {
        AppPrefs.getInstance().putInt("key_plan_id", 2);
        days = DayManager.getDays(2);
        detail = Robolectric.buildActivity(PlanDetailActivity.class).setup().get();
        // Adapter updates and other posted work run only when the main looper is idled.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int listId, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // throws for positions off screen.
        return ((RecyclerView) detail.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDaysAndMovementsOfTheChosenDayAndStartsItsTraining() {
        RecyclerView dayList = detail.findViewById(R.id.rv_days);
        RecyclerView movementList = detail.findViewById(R.id.rv_movements);
        assertEquals(30, dayList.getAdapter().getItemCount());
        assertEquals("1", text(row(R.id.rv_days, 0), R.id.tv_day));
        // assertSame holds only if repeated getDays calls return the same list objects the
        // activity received.
        assertSame(days.get(0).movements, ((MovementListAdapter) movementList.getAdapter()).movements);
        assertEquals(days.get(0).movements.get(0).name, text(row(R.id.rv_movements, 0), R.id.tv_desbride_action));

        // Tapping the third day swaps the movement adapter to that day's list.
        row(R.id.rv_days, 2).performClick();
        idle();
        assertSame(days.get(2).movements, ((MovementListAdapter) movementList.getAdapter()).movements);
        detail.findViewById(R.id.btn_start).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrainingActivity.class.getName(), started.getComponent().getClassName());
        // The day travels as a parcelable under the key data, and indexInPlan 2 matches the tapped
        // row.
        assertEquals(2, ((Day) started.getParcelableExtra("data")).indexInPlan);

        // With no leave ad cached, back finishes the screen at once.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void movementTapOpensItsExplanationWhichPagesThroughTheDay() {
        List<TrainingMovement> movements = days.get(0).movements;
        row(R.id.rv_movements, 1).performClick();
        idle();
        MovementDialogFragment dialog = (MovementDialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("MovementDialog");
        View page = dialog.getView();
        // The dialog's counter is one-based, so row 1 shows as 2.
        assertEquals("2", text(page, R.id.tv_pos_curr));
        assertEquals("/" + movements.size(), text(page, R.id.tv_pos_total));
        assertEquals(movements.get(1).name, text(page, R.id.tv_title));
        assertEquals(movements.get(1).desc, text(page, R.id.tv_detail));

        page.findViewById(R.id.btn_next).performClick();
        assertEquals(movements.get(2).name, text(page, R.id.tv_title));
        page.findViewById(R.id.btn_previous).performClick();
        // Next and then two previous moves from page 2 to 3, then back to 2 and to 1.
        page.findViewById(R.id.btn_previous).performClick();
        assertEquals("1", text(page, R.id.tv_pos_curr));
        // Previous is hidden on the first page and next on the last, so paging never wraps.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_previous).getVisibility());
        // size minus 1 taps move from page 1 to the last page.
        for (int i = 1; i < movements.size(); i++) {
            page.findViewById(R.id.btn_next).performClick();
        }
        assertEquals(String.valueOf(movements.size()), text(page, R.id.tv_pos_curr));
        assertEquals(movements.get(movements.size() - 1).name, text(page, R.id.tv_title));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_next).getVisibility());

        page.findViewById(R.id.iv_close).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void backWithACachedLeaveAdCountsDownThenShowsTheAd() {
        // The id is a static shared setting, so the finally block clears it for other tests.
        AdBlocklist.interstitialLeaveAppId = "leave_app";
        AdCacheEntry entry = new AdCacheEntry();
        entry.ad = () -> true;
        // The entry is stamped with the current time, as a freshly cached ad would be.
        entry.timestamp = System.currentTimeMillis();
        AdPresenter.putCache("leave_app", entry);
        try {
            detail.onBackPressed();
            LeaveCountdownDialog leave = (LeaveCountdownDialog) ShadowDialog.getLatestDialog();
            // The button counts down once a second from 3: after 1 s it reads 2, and 4 more
            // seconds run it past zero.
            assertEquals("Leave (3)", text(leave.getWindow().getDecorView(), R.id.tvBtn));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals("Leave (2)", text(leave.getWindow().getDecorView(), R.id.tvBtn));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // When the countdown runs out, the dialog closes and the interstitial loader opens.
            assertFalse(leave.isShowing());
            assertTrue(ShadowDialog.getLatestDialog() instanceof LoadInterstitialDialog);
        } finally {
            AdBlocklist.interstitialLeaveAppId = "";
        }
    }

    @Test
    public void leavingBeforeTheCountdownEndsLeavesOnce() {
        int[] leaves = {0};
        // Arrays let the lambda bump the counter and reach its own dialog, since lambdas capture
        // only effectively final locals.
        LeaveCountdownDialog[] leave = new LeaveCountdownDialog[1];
        leave[0] = new LeaveCountdownDialog(detail, () -> {
            leaves[0]++;
            leave[0].dismiss();
            return UnitValue.INSTANCE;
        });
        leave[0].show();
        // Leaving by tap before the countdown ends; the 5 s idle then lets the countdown expire
        // too.
        leave[0].findViewById(R.id.tvBtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A count of 1 shows the leave action runs once even when both the tap and the countdown
        // reach it.
        assertEquals(1, leaves[0]);
    }

    @Test
    public void timedMovementsReadAsMinutesAndSecondsInAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata's offset is +5:30, so a duration formatted as a zoned clock time would gain 30
        // minutes; 25 s must still read 00:25.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // Rebuilt after the zone change so the rows are formatted under the new default.
            detail = Robolectric.buildActivity(PlanDetailActivity.class).setup().get();
            idle();
            // The first movement of plan 2's first day runs 25 seconds.
            assertEquals(25, days.get(0).movements.get(0).duration);
            assertEquals("00:25", text(row(R.id.rv_movements, 0), R.id.tv_time_action));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
