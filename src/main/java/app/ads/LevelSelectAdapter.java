/*
 * Adapts a list of LevelPlan rows for a list view. Each row shows the plan's name and a line
 * formatted from its level and days. The adapter keeps the caller's list itself, so later changes
 * to it appear once the list view redraws.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.absworkout.exercise.keepfit.R;

import java.util.List;

/**
 * The rows of SelectPlanActivity's list, one per level.
 */
public final class LevelSelectAdapter extends BaseAdapter {
    private final Context context;
    private final List<LevelPlan> plans;

    public LevelSelectAdapter(Context context, List<LevelPlan> plans) {
        this.context = context;
        this.plans = plans;
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public LevelPlan getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list view offers one. New rows are inflated without
        // attaching them to the parent, which the list view does itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_level_select, parent, false);
        LevelPlan plan = plans.get(position);
        ((TextView) view.findViewById(R.id.tv_level_name)).setText(plan.name);
        ((TextView) view.findViewById(R.id.tv_level_info)).setText(
                context.getString(R.string.level_plan_info, plan.level, plan.days));
        return view;
    }
}
