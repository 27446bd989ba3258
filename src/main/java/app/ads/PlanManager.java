/*
 * Keeps a fixed in-memory list of three plans, ids 1 to 3, and looks them up by id.
 */
package app.ads;

import android.support.annotation.Nullable;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.db.Plan;

import java.util.ArrayList;
import java.util.List;

public final class PlanManager {

    private static final List<Plan> plans = new ArrayList<>();

    public static void loadPlans() {
        // Clearing first lets loadPlans run again without duplicating plans.
        plans.clear();
        plans.add(new Plan(1, R.string.plan_lose_abdominal_fat, 1, 30));
        plans.add(new Plan(2, R.string.plan_a_hard_abdominal_muscle, 2, 30));
        plans.add(new Plan(3, R.string.plan_six_abdominal_muscles, 3, 30));
    }

    @Nullable
    public static Plan getPlan(int id) {
        // Returns null until loadPlans has run, and for any id outside 1 to 3.
        for (Plan plan : plans) {
            if (plan.id == id)
                return plan;
        }
        return null;
    }
}
