package app.ads;

import android.content.Context;

import com.brarilin.db.Plan;

/**
 * Builds the level selection rows from PlanManager's plans; row index 0 is plan 1.
 */
public final class PlanFactory {

    public static LevelPlan create(Context context, int index) {
        // Index 0 asks PlanManager for plan 1; the name comes from the plan's string resource.
        Plan plan = PlanManager.getPlan(index + 1);
        return new LevelPlan(context.getString(plan.nameRes), plan.level, plan.days);
    }
}
