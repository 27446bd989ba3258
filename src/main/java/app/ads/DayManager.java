/*
 * Loads each of three training plans from a bundled text asset into a static per-plan list of
 * days, and lays saved progress from the database over those days on every read. loadTraining
 * reads the asset, drops separator lines, passes the joined text to MovementJsonParser, replaces
 * that plan's cached list and writes the day count into the plan from PlanManager. getDays loads
 * lazily when a cache is empty and then runs readProgress, which changes the cached Day objects in
 * place, so every caller gets the same list and objects. deleteMovementsForDay removes the saved
 * progress rows for one day of a plan.
 */
package app.ads;

import android.support.annotation.NonNull;

import com.brarilin.BekeleApplication;
import com.brarilin.db.Day;
import com.brarilin.db.Plan;
import com.brarilin.db.TrainingMovement;
import com.brarilin.db.TrainingMovementDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class DayManager {
    /**
     * Per-plan caches, one for each plan id 1 to 3; loadTraining clears and refills a list as a
     * whole.
     */
    private static final List<Day> training1Days = new ArrayList();
    private static final List<Day> training2Days = new ArrayList();
    private static final List<Day> training3Days = new ArrayList();

    /**
     * Plan ids outside 1 to 3 return before any asset is opened, so no cache or plan is touched.
     */
    private static void loadTraining(int planId) {
        String assetName;
        switch(planId) {
            case 1:
                assetName = "training1";
                break;
            case 2:
                assetName = "training2";
                break;
            case 3:
                assetName = "training3";
                break;
            default:
                return;
        }

        // Both streams are closed by try-with-resources; an IOException is logged and skips the
        // cache update and the plan's day count.
        try (InputStream is = BekeleApplication.getInstance().getAssets().open(assetName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

            String line;
            StringBuilder builder;
            // Separator lines are skipped.
            for(builder = new StringBuilder(); (line = reader.readLine()) != null; ) {
                // Lines are joined without newlines, so the parser sees the whole asset as one
                // string.
                if (!line.contains("---------")) {
                    builder.append(line);
                }
            }

            List<Day> temp = MovementJsonParser.parseDays(planId, builder.toString());
            if (planId == 1) {
                training1Days.clear();
                training1Days.addAll(temp);
            } else if (planId == 2) {
                training2Days.clear();
                training2Days.addAll(temp);
            } else {
                training3Days.clear();
                training3Days.addAll(temp);
            }

            // The plan's day count follows the parsed list size, e.g. 30 parsed days set plan.days
            // to 30; a null plan is skipped.
            Plan plan = PlanManager.getPlan(planId);
            if (plan != null) {
                plan.days = temp.size();
            }
        } catch (IOException e) {
            Logger.error("DayManager", e);
        }

    }

    /**
     * Reloads every plan, replacing whatever the three caches held.
     */
    public static void loadAll() {
        loadTraining(1);
        loadTraining(2);
        loadTraining(3);
    }

    @NonNull
    public static List<Day> getDays(int planId) {
        switch(planId) {
            case 1:
                // An empty cache triggers a load; if the asset fails to read or parses to no days,
                // each later call tries the load again.
                if (training1Days.isEmpty()) {
                    loadTraining(1);
                }

                return readProgress(1, training1Days);
            case 2:
                if (training2Days.isEmpty()) {
                    loadTraining(2);
                }

                return readProgress(2, training2Days);
            case 3:
                if (training3Days.isEmpty()) {
                    loadTraining(3);
                }

                return readProgress(3, training3Days);
            default:
                // Unknown plan ids get a fresh empty list rather than any cache.
                return new ArrayList();
        }
    }

    /**
     * Marks each movement finished or not from the rows training saved for the plan, so the days
     * show the progress kept in the database.
     */
    private static List<Day> readProgress(int planId, List<Day> days) {
        // One query fetches every saved row for the plan, and the matching below is done in
        // memory.
        List<TrainingMovement> rows = BekeleApplication.getInstance().daoSession.getTrainingMovementDao()
                .queryBuilder().where(TrainingMovementDao.Properties.PlanId.eq(planId)).list();
        for (Day day : days) {
            for (TrainingMovement movement : day.movements) {
                // Id and times are reset first, so a movement with no saved row shows no id and
                // zero times instead of values left from an earlier read of the same cached
                // objects.
                movement.set_id(null);
                movement.startTime = 0;
                movement.finishTime = 0;
                for (TrainingMovement row : rows) {
                    // A row matches on both index in plan and index in day; if several rows match,
                    // the last one in the query result wins.
                    if (row.indexInPlan == movement.indexInPlan && row.indexInDay == movement.indexInDay) {
                        movement.set_id(row.get_id());
                        movement.duration = row.duration;
                        movement.startTime = row.startTime;
                        movement.finishTime = row.finishTime;
                    }
                }
            }
        }
        return days;
    }

    public static void deleteMovementsForDay(Day day) {
        if (day == null) {
            Logger.warn("DayManager", "day is  null");
        } else {
            // Deletes every saved row with the day's plan id and index in plan, which is the
            // progress of all movements in that day; entities already loaded in the session stay
            // attached.
            BekeleApplication.getInstance().daoSession.getTrainingMovementDao().queryBuilder()
                    .where(TrainingMovementDao.Properties.PlanId.eq(day.planId),
                    TrainingMovementDao.Properties.IndexInPlan.eq(day.indexInPlan)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

    }
}
