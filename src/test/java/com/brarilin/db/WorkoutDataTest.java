/*
 * Loads the three bundled plans through DayManager and checks their shape against MovementManager
 * and the four language movement assets. A day is then round-tripped through a Parcel, and its
 * movements are saved through MovementManager. The progress is read back through DayManager. The
 * Parcel copy mirrors the Intent path by which training receives a day, so saving works on an
 * object the database query did not hand out.
 */
package com.brarilin.db;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

import app.ads.DayManager;
import app.ads.MovementJsonParser;
import app.ads.MovementManager;
import app.ads.PlanManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The plans parsed from the real assets, and a day's progress saved by training and read back
 * from the database.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkoutDataTest {

    @Test
    public void plansParseFromAssetsWithRestDaysAndNamedMovements() throws Exception {
        for (int planId = 1; planId <= 3; planId++) {
            List<Day> days = DayManager.getDays(planId);
            assertEquals(30, days.size());
            assertEquals(30, PlanManager.getPlan(planId).days);
            int daysOff = 0;
            for (Day day : days) {
                if (day.isDayOff()) daysOff++;
            }
            assertEquals(7, daysOff);
            Day first = days.get(0);
            // Only the first day's last movement is checked: it must carry the lastInDay flag, its
            // plan id, and an index equal to its position in the list.
            TrainingMovement last = first.movements.get(first.movements.size() - 1);
            assertTrue(last.lastInDay);
            assertEquals(planId, last.planId);
            assertEquals(first.movements.size() - 1, last.indexInDay);
            // Its name must match the catalog entry for the same id.
            assertEquals(MovementManager.getMovement(last.id).name, last.name);
            // Every movement the plans use is described in each language's asset.
            for (String asset : new String[]{"mm-en", "mm-it", "mm-de", "mm-thai"}) {
                List<Movement> described = MovementJsonParser.parseMovements(read(asset));
                for (Day day : days) {
                    for (TrainingMovement movement : day.movements) {
                        boolean found = false;
                        // A linear scan per movement; the |= keeps found true once any id matches.
                        for (Movement m : described) found |= m.id == movement.id;
                        assertTrue(asset + " lacks " + movement.id, found);
                    }
                }
            }
        }
    }

    @Test
    public void savedMovementsReadBackAsDayProgress() {
        // The day travels to training in an Intent, as TrainingActivity gets it.
        Day day = parcelled(DayManager.getDays(2).get(0));
        assertEquals(0, day.finishedCount());
        TrainingMovement first = day.movements.get(0);
        // Both times set marks this movement as started and finished before it is saved.
        first.startTime = 1000;
        first.finishTime = 31000;
        MovementManager.saveTrainingMovement(first);
        // Not started: nothing stored.
        day.movements.get(1).finishTime = 32000;
        MovementManager.saveTrainingMovement(day.movements.get(1));

        Day shown = DayManager.getDays(2).get(0);
        // Only movement 0 counts, so the day shows one finished movement and is not finished
        // overall.
        assertEquals(1, shown.finishedCount());
        assertTrue(shown.movements.get(0).isFinished());
        assertFalse(shown.movements.get(1).isFinished());
        assertFalse(shown.isFinished());
        // With a single finished movement, the day's finished duration is just that movement's
        // duration.
        assertEquals(first.duration, shown.calculateFinishedDuration());
        // Progress is kept per plan: plan 1's first day shares index 0 but has nothing stored.
        assertEquals(0, DayManager.getDays(1).get(0).finishedCount());

        // Training the same movement again replaces its row instead of adding one.
        Day again = parcelled(shown);
        again.movements.get(0).finishTime = 41000;
        MovementManager.saveTrainingMovement(again.movements.get(0));
        // The count covers the whole table across all plans, so exactly one row means the resave
        // overwrote rather than appended.
        assertEquals(1, ((com.brarilin.BekeleApplication) RuntimeEnvironment.getApplication())
                .daoSession.getTrainingMovementDao().count());

        // Deleting the day's rows brings its finished count back to zero.
        DayManager.deleteMovementsForDay(shown);
        assertEquals(0, DayManager.getDays(2).get(0).finishedCount());
    }

    /**
     * Writes the day into a Parcel and reads it back, giving a fresh Day built by its CREATOR;
     * setDataPosition(0) rewinds so reading starts at the written data.
     */
    private static Day parcelled(Day day) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(day, 0);
        parcel.setDataPosition(0);
        Day copy = parcel.readParcelable(Day.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    private static String read(String asset) throws Exception {
        try (InputStream is = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token; an empty asset makes it throw.
            return new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
