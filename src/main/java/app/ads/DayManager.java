package app.ads;

import android.support.annotation.NonNull;

import com.brarilin.BekeleApplication;
import com.brarilin.db.Day;
import com.brarilin.db.Plan;
import com.brarilin.db.TrainingMovementDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Cache of parsed plan days, one list per plan 1 to 3, filled from assets on demand.
 */
public final class DayManager {
    private static final List<Day> training1Days = new ArrayList();
    private static final List<Day> training2Days = new ArrayList();
    private static final List<Day> training3Days = new ArrayList();

    private static void loadTraining(int planId) {
        String assetName;
        // Unknown plan ids load nothing, and getDays returns a new empty list for them.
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

        try {
            InputStream is = BekeleApplication.getInstance().getAssets().open(assetName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String line;
            StringBuilder builder;
            // Separator lines are skipped.
            for(builder = new StringBuilder(); (line = reader.readLine()) != null; ) {
                // Lines are joined without newlines, so DayParser sees the whole asset as one
                // string.
                if (!line.contains("---------")) {
                    builder.append(line);
                }
            }

            List<Day> temp = DayParser.parse(planId, builder.toString());
            if (planId == 1) {
                // The list is replaced in place, so references already handed out by getDays see
                // the new content.
                training1Days.clear();
                training1Days.addAll(temp);
            } else if (planId == 2) {
                training2Days.clear();
                training2Days.addAll(temp);
            } else {
                training3Days.clear();
                training3Days.addAll(temp);
            }

            Plan plan = PlanManager.getPlan(planId);
            if (plan != null) {
                // Plan length is taken from the parsed day count, so it follows the asset rather
                // than any stored value.
                plan.days = temp.size();
            }
        } catch (IOException e) {
            Logger.error("DayManager", e);
        }

    }

    public static void loadAll() {
        loadTraining(1);
        loadTraining(2);
        loadTraining(3);
    }

    @NonNull
    public static List<Day> getDays(int planId) {
        switch(planId) {
            case 1:
                // An empty list triggers a reload, so an asset that parses to nothing is read
                // again on every call.
                if (training1Days.isEmpty()) {
                    loadTraining(1);
                }

                return training1Days;
            case 2:
                if (training2Days.isEmpty()) {
                    loadTraining(2);
                }

                return training2Days;
            case 3:
                if (training3Days.isEmpty()) {
                    loadTraining(3);
                }

                return training3Days;
            default:
                return new ArrayList();
        }
    }

    public static void deleteMovementsForDay(Day day) {
        if (day == null) {
            Logger.warn("DayManager", "day is  null");
        } else {
            // Deletes the stored movements matching both the day's planId and indexInPlan.
            BekeleApplication.getInstance().daoSession.getTrainingMovementDao().queryBuilder()
                    .a(TrainingMovementDao.Properties.PlanId.a(day.planId),
                    TrainingMovementDao.Properties.IndexInPlan.a(day.indexInPlan)).b().b();
        }

    }
}
