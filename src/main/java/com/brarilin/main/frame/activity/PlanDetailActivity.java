/*
 * Loads the days of the plan whose id is stored under key_plan_id, 1 if unset, once in onCreate,
 * and shows them in a horizontal list. That list's adapter reports taps back through
 * onDaySelected. Each onResume re-reads the progress, selects the first unfinished day and
 * rebuilds the movement list for it. The start button opens TrainingActivity with whichever day
 * was chosen last. A leave-app interstitial is requested on create and, when it is cached, stands
 * between the back press and finish.
 */
package com.brarilin.main.frame.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.Day;
import com.brarilin.training.TrainingActivity;

import org.jetbrains.annotations.Nullable;

import java.util.List;

import app.ads.AdBlocklist;
import app.ads.AdOutcomeListener;
import app.ads.AdPresenter;
import app.ads.AppPrefs;
import app.ads.DayCircleAdapter;
import app.ads.DayManager;
import app.ads.LeaveCountdownDialog;
import app.ads.MovementListAdapter;
import app.ads.Provider;
import app.ads.UnitValue;
import app.ads.ViewCacheActivity;

/**
 * The main screen: the stored plan's days with their progress, the chosen day's movements and the
 * button that starts its training.
 */
public class PlanDetailActivity extends ViewCacheActivity implements DayCircleAdapter.OnDaySelectedListener {
    /**
     * Kept from onCreate only. onResume reads this list, not the value getDays returns there.
     */
    private List<Day> days;
    /**
     * Null until the first onResume selects a day. The start button passes whatever this field
     * holds at click time.
     */
    private Day selectedDay;
    private DayCircleAdapter dayAdapter;
    private MovementListAdapter movementAdapter;
    private RecyclerView movementList;
    /**
     * Read inside its own provider callback, so it has to be assigned before that callback can
     * run.
     */
    private LeaveCountdownDialog leaveDialog;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PlanDetailActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        RecyclerView dayList = findViewById(R.id.rv_days);
        dayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        movementList = findViewById(R.id.rv_movements);
        movementList.setLayoutManager(new LinearLayoutManager(this));
        // onResume reads the same key with the same default, so both read the same plan.
        days = DayManager.getDays(AppPrefs.getInstance().getInt("key_plan_id", 1));
        dayAdapter = new DayCircleAdapter(this, days);
        dayAdapter.listener = this;
        dayList.setAdapter(dayAdapter);
        // The lambda reads selectedDay when the button is tapped, not when the listener is set.
        findViewById(R.id.btn_start).setOnClickListener(v -> TrainingActivity.start(this, selectedDay));
        // The leave-app interstitial is requested here so that it may already be cached when
        // onBackPressed checks for it.
        AdPresenter.getInstance().requestAd(AdBlocklist.interstitialLeaveAppId, AdBlocklist.interstitialLeaveAppId);
    }

    /**
     * Reads the progress back on each return (getDays refreshes the same days in place) and
     * chooses the first unfinished day, the one to train.
     */
    @Override
    public void onResume() {
        super.onResume();
        DayManager.getDays(AppPrefs.getInstance().getInt("key_plan_id", 1));
        int dayToTrain = 0;
        // Needs at least one day, and never goes past the last index. Example: with days 0 and 1
        // finished out of 30, the loop stops at 2; with all 30 finished, it stops at 29.
        while (dayToTrain < days.size() - 1 && days.get(dayToTrain).isFinished()) {
            dayToTrain++;
        }
        dayAdapter.clearSelection();
        dayAdapter.setHighlighted(dayToTrain);
        // Calls onDaySelected directly, so selectedDay and the movement list follow the
        // highlighted day.
        onDaySelected(days.get(dayToTrain));
    }

    @Override
    public void onDaySelected(Day day) {
        selectedDay = day;
        showMovements(day);
    }

    /**
     * A new adapter per day; the players of the list it replaces are released.
     */
    private void showMovements(Day day) {
        if (movementAdapter != null) {
            movementAdapter.releaseHelpers();
        }
        movementAdapter = new MovementListAdapter(this, day.movements);
        movementList.setAdapter(movementAdapter);
    }

    /**
     * With a leave-app ad cached, leaving counts down in a dialog and shows the ad first.
     */
    @Override
    public void onBackPressed() {
        if (!AdPresenter.getInstance().hasCachedAd(AdBlocklist.interstitialLeaveAppId)) {
            super.onBackPressed();
            return;
        }
        leaveDialog = new LeaveCountdownDialog(this, new Provider<UnitValue, UnitValue>() {
            @Override
            public UnitValue provide() {
                // The ad is shown only if the dialog is still open when the countdown ends. If the
                // dialog was dismissed first, this does nothing and the screen stays.
                if (leaveDialog.isShowing()) {
                    leaveDialog.dismiss();
                    // Both outcomes call finish, so the screen closes whether or not the ad plays.
                    AdPresenter.getInstance().showInterstitialAd(AdBlocklist.interstitialLeaveAppId, new AdOutcomeListener() {
                        @Override
                        public void onAdClosed() {
                            finish();
                        }

                        @Override
                        public void onAdFailed() {
                            finish();
                        }
                    });
                }
                // The provider has to return a value, and UnitValue.INSTANCE is the one used here.
                return UnitValue.INSTANCE;
            }
        });
        leaveDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last list's players are released here as well, since no later showMovements call
        // will do it.
        if (movementAdapter != null) {
            movementAdapter.releaseHelpers();
        }
    }
}
