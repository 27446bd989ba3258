/*
 * Lets the user pick one of three level plans from a list and passes the choice on through the
 * "key_plan_id" value in AppPrefs before opening PlanDetailActivity. Every exit path does the same
 * steps: a list tap, the close button and the back key each write that value, start
 * PlanDetailActivity with the same slide animation, log an event and finish. Because of this, the
 * selector never stays beneath the detail screen.
 */
package com.brarilin.main.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.main.frame.activity.PlanDetailActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

import app.ads.EventTracker;
import app.ads.LevelPlan;
import app.ads.LevelSelectAdapter;
import app.ads.PlanFactory;
import app.ads.AppPrefs;
import app.ads.ViewCacheActivity;

public class SelectPlanActivity extends ViewCacheActivity {
    private LevelSelectAdapter adapter;
    private ListView listView;
    private ArrayList<LevelPlan> plans = new ArrayList<>();

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SelectPlanActivity.class);
        activity.startActivity(i);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_level);
        listView=findViewById(R.id.listview);
        // Indices 0, 1 and 2 are added in order, so a list position equals the index passed to
        // PlanFactory.create.
        plans.add(PlanFactory.create(this,0));
        plans.add(PlanFactory.create(this,1));
        plans.add(PlanFactory.create(this,2));
        adapter=new LevelSelectAdapter(this,plans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The stored id is one-based: tapping the first row (position 0) saves 1 and the third
            // row saves 3.
            AppPrefs.getInstance().putInt("key_plan_id",position+1);
            PlanDetailActivity.start(this);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            // Any position other than 0 or 1 falls to the level-3 event, which with three rows
            // means only position 2.
            if(position==0){
                EventTracker.getInstance().logEvent("classselect_level1_click", (Bundle) null);
            }else if(position==1){
                EventTracker.getInstance().logEvent("classselect_level2_click", (Bundle) null);
            }else{
                EventTracker.getInstance().logEvent("classselect_level3_click", (Bundle) null);
            }
            finish();
        });
        ((ImageButton) findViewById(R.id.btn_close)).setOnClickListener(v -> {
            // Closing without a choice falls back to plan id 1, the same value the first row
            // stores.
            AppPrefs.getInstance().putInt("key_plan_id",1);
            PlanDetailActivity.start(this);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            EventTracker.getInstance().logEvent("classselect_exit_click", (Bundle) null);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the close button, including its event, instead of only
        // finishing.
        AppPrefs.getInstance().putInt("key_plan_id",1);
        PlanDetailActivity.start(this);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        EventTracker.getInstance().logEvent("classselect_exit_click", (Bundle) null);
        finish();
    }
}
