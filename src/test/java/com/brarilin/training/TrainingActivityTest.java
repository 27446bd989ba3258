/*
 * Each test routes RxJava's computation scheduler to a TestScheduler, so countdowns advance only
 * when the test moves the clock. The main looper is then idled so results reach the screens.
 * Training is entered as a user would enter it. The plan detail for plan 1 is built and its start
 * button clicked. The intent it started is fed to TrainingActivity, whose current page is the
 * fragment in content_layout. The rating flags are cleared first because the quit path branches on
 * them. The computation handler is reset afterwards so later tests get the normal scheduler.
 */
package com.brarilin.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.BekeleApplication;
import com.brarilin.db.TrainingMovement;
import com.brarilin.db.TrainingMovementDao;
import com.brarilin.main.frame.activity.PlanDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.ads.AppPrefs;
import app.ads.DayManager;
import app.ads.MovementListAdapter;
import app.ads.PauseDialog;
import app.ads.PrepareFragment;
import app.ads.QuitDialog;
import app.ads.RatingDialog;
import app.ads.RatingDialogNew;
import app.ads.RestFragment;
import app.ads.SpeechHelper;
import app.ads.TimeUtil;
import app.ads.TrainingFragment;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 4 and 5: a day trained from the plan detail's start button, the pause dialog, and quitting
 * with and without the rating prompt. The countdowns run on a test clock.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest {
    /**
     * Virtual clock: time passes only through advance.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Kept as a controller so the first test can run the detail back through its lifecycle after
     * training.
     */
    private ActivityController<PlanDetailActivity> detail;
    private TrainingActivity training;

    @Before
    public void setUp() {
        // The handler applies to every later Schedulers.computation() lookup, so it must be set
        // before any countdown subscribes.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        AppPrefs.getInstance().putInt("key_plan_id", 1);
        // Both rating flags start false, so quitting after three movements offers the full rating
        // dialog.
        AppPrefs.getInstance().putBoolean("key_rated", false);
        AppPrefs.getInstance().putBoolean("key_full_rating_shown", false);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Opens the plan detail and taps start, as the user does. */
    private void startFirstDay() {
        detail = Robolectric.buildActivity(PlanDetailActivity.class).setup();
        detail.get().findViewById(R.id.btn_start).performClick();
        Intent intent = shadowOf(detail.get()).getNextStartedActivity();
        training = Robolectric.buildActivity(TrainingActivity.class, intent).setup().get();
        idle();
    }

    private void advance(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        // Idling after the tick delivers whatever the countdown posted to the main looper.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page() {
        // Whichever fragment fills content_layout at the moment, so the page changes as training
        // moves between prepare, movement and rest.
        return training.getSupportFragmentManager().findFragmentById(R.id.content_layout);
    }

    private void tap(int id) {
        page().getView().findViewById(id).performClick();
        idle();
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) page().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void wholeDayTrainedThroughPrepareMovementsAndRestsToTheFinishScreen() {
        startFirstDay();
        assertTrue(page() instanceof PrepareFragment);
        // Advancing 11 s runs out the prepare countdown and opens movement 1.
        advance(11);
        // Movement 1 is timed (20 s) and completes when its countdown runs out.
        assertTrue(page() instanceof TrainingFragment);
        // The first movement has nothing before it, so its previous button is gone.
        assertEquals(View.GONE, page().getView().findViewById(R.id.previous_step).getVisibility());
        // 21 s outruns movement 1's 20 s countdown.
        advance(21);
        assertTrue(page() instanceof RestFragment);
        assertEquals("2/8", text(R.id.tv_progress));
        // The rest before movement 2 shows progress 2/8 and starts at 30 s.
        assertEquals("30", text(R.id.tv_second));
        tap(R.id.tv_add_second);
        // One tap raises 30 to 45, so each tap adds 15 s; one clock second then brings it to 44.
        assertEquals("45", text(R.id.tv_second));
        advance(1);
        assertEquals("44", text(R.id.tv_second));
        tap(R.id.tv_skip);
        // Movement 2 counts reps; previous goes back to rest before movement 1.
        assertEquals("x8", text(R.id.time_text));
        tap(R.id.previous_step);
        assertEquals("1/8", text(R.id.tv_progress));
        // Skipping that rest returns to movement 1 with its full 20 s.
        tap(R.id.tv_skip);
        assertEquals(TimeUtil.formatTime(20000), text(R.id.time_text));
        tap(R.id.next_step);
        tap(R.id.tv_skip);
        // On the rep-counted movement 2, tapping the centre view moves on to the next rest.
        tap(R.id.pause_view);
        // This rest runs out by itself.
        advance(31);
        // Movements 3 to 8 each end with next, and every rest between them is skipped; next on
        // movement 8 ends the day.
        for (int movement = 3; movement <= 8; movement++) {
            assertTrue(page() instanceof TrainingFragment);
            tap(R.id.next_step);
            if (movement < 8) {
                tap(R.id.tv_skip);
            }
        }

        Intent finish = shadowOf(training).getNextStartedActivity();
        assertEquals(TrainingFinishActivity.class.getName(), finish.getComponent().getClassName());
        // Finishing starts TrainingFinishActivity and closes training.
        assertTrue(training.isFinishing());
        List<TrainingMovement> saved = BekeleApplication.getInstance().daoSession.getTrainingMovementDao()
                .queryBuilder().where(TrainingMovementDao.Properties.PlanId.eq(1),
                        TrainingMovementDao.Properties.IndexInPlan.eq(0)).list();
        assertEquals(8, saved.size());
        for (TrainingMovement movement : saved) {
            // All eight movements of plan 1's first day are stored, each with a positive start
            // time no later than its finish.
            assertTrue(movement.finishTime >= movement.startTime && movement.startTime > 0);
        }

        // Back on the plan detail the first day is done and the second is the one to train.
        detail.pause().stop().restart().start().resume();
        idle();
        RecyclerView movements = detail.get().findViewById(R.id.rv_movements);
        assertSame(DayManager.getDays(1).get(1).movements, ((MovementListAdapter) movements.getAdapter()).movements);
        assertTrue(DayManager.getDays(1).get(0).isFinished());
    }

    @Test
    public void pauseDialogResumesRestartsAndQuits() {
        startFirstDay();
        // skip_text ends the prepare countdown and jumps to movement 1.
        tap(R.id.skip_text);
        advance(5);
        // 5 s off movement 1's 20 s leaves 15 s.
        assertEquals(TimeUtil.formatTime(15000), text(R.id.time_text));
        tap(R.id.pause_view);
        PauseDialog pause = (PauseDialog) ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        advance(5);
        // The clock moved 5 s while paused but the time still reads 15 s, so the countdown really
        // stops.
        assertEquals(TimeUtil.formatTime(15000), text(R.id.time_text));

        press(pause, R.id.resume_text);
        assertFalse(pause.isShowing());
        advance(2);
        // Resuming continues from 15 s: 2 s later it reads 13 s.
        assertEquals(TimeUtil.formatTime(13000), text(R.id.time_text));

        tap(R.id.pause_view);
        press(pause, R.id.restart_text);
        assertFalse(pause.isShowing());
        // Restart puts the movement back to its full 20 s, and the countdown keeps running from
        // there.
        assertEquals(TimeUtil.formatTime(20000), text(R.id.time_text));
        advance(1);
        assertEquals(TimeUtil.formatTime(19000), text(R.id.time_text));

        tap(R.id.pause_view);
        press(pause, R.id.quit_text);
        // Quit from the pause dialog closes training.
        assertTrue(training.isFinishing());
    }

    @Test
    public void quitClosesBeforeThreeMovementsAndOffersRatingFromThree() {
        startFirstDay();
        training.onBackPressed();
        QuitDialog quit = (QuitDialog) ShadowDialog.getLatestDialog();
        press(quit, R.id.continue_text);
        assertFalse(quit.isShowing());
        // Continue only dismisses the dialog; training stays open.
        assertFalse(training.isFinishing());
        training.onBackPressed();
        press(ShadowDialog.getLatestDialog(), R.id.quit_text);
        assertTrue(training.isFinishing());
        // Before three movements, quitting closes training directly, and the latest dialog is
        // still the quit dialog, so no rating prompt appeared.
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuitDialog);

        startFirstDay();
        tap(R.id.skip_text);
        // Three next-and-skip rounds finish and save movements 1 to 3, reaching the three-movement
        // threshold.
        for (int movement = 1; movement <= 3; movement++) {
            tap(R.id.next_step);
            tap(R.id.tv_skip);
        }
        training.onBackPressed();
        press(ShadowDialog.getLatestDialog(), R.id.quit_text);
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        // Quitting now shows the full rating dialog, and training stays open until it is answered.
        assertFalse(training.isFinishing());
        press(rating, R.id.tv_not_now);
        // Not now closes the dialog and finishes training.
        assertTrue(training.isFinishing());

        // The day keeps its three saved movements; the next quit offers the simple rating.
        startFirstDay();
        training.onBackPressed();
        press(ShadowDialog.getLatestDialog(), R.id.quit_text);
        RatingDialogNew simple = (RatingDialogNew) ShadowDialog.getLatestDialog();
        press(simple, R.id.iv_rate_close);
        // Closing the simple rating finishes training, as not now did for the full one.
        assertTrue(training.isFinishing());
    }

    @Test
    public void durationsReadAsMinutesAndSecondsInAHalfHourTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // At +5:30, 90000 ms must still read 01:30, so the formatter cannot be adding the zone
            // offset.
            assertEquals("01:30", TimeUtil.formatTime(90000));
            startFirstDay();
            tap(R.id.skip_text);
            // Movement 1's 20 s reads 00:20 in the same zone.
            assertEquals("00:20", text(R.id.time_text));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aNewCueReplacesTheEngineAndSpeaksInTheDeviceLanguage() {
        Activity screen = Robolectric.buildActivity(PlanDetailActivity.class).setup().get();
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // The test changes the shared Resources, so a copy of the old configuration is kept for
        // the finally block.
        Configuration saved = new Configuration(resources.getConfiguration());
        Configuration italian = new Configuration(saved);
        // An Italian device: its locale equals Locale.ITALY but is another object.
        italian.setLocale(new Locale("it", "IT"));
        resources.updateConfiguration(italian, null);
        // Italian is marked available so the engine can accept the device's Italian locale.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALIAN);
        try {
            SpeechHelper.getInstance().speak(screen, "Pronti");
            ShadowTextToSpeech first = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            first.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // The engine is set to the device locale, which must compare equal to Locale.ITALY
            // even though it is another object.
            assertEquals(Locale.ITALY, first.getCurrentLanguage());
            // The next cue comes while the first is still speaking; the first then reports its end.
            SpeechHelper.getInstance().speak(screen, "Via");
            // A new cue shuts the first engine down at once and creates another.
            assertTrue(first.isShutdown());
            idle();
            ShadowTextToSpeech second = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
            second.getOnInitListener().onInit(TextToSpeech.SUCCESS);
            // The second engine speaks the new cue once it reports success.
            assertEquals("Via", second.getLastSpokenText());
        } finally {
            resources.updateConfiguration(saved, null);
        }
    }
}
