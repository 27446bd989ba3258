/*
 * Sends the user to plan selection when the stored "key_plan_id" is 0 (also the default when
 * nothing is stored), otherwise to the plan detail screen, then finishes itself.
 */
package com.brarilin.main.splash

import android.os.Bundle
import app.ads.AppPrefs
import app.ads.ViewCacheActivity
import com.brarilin.main.frame.activity.PlanDetailActivity
import com.brarilin.main.start.SelectPlanActivity

class SplashActivity : ViewCacheActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = AppPrefs.getInstance()
        val planId = prefs.getInt("key_plan_id", 0)
        if (planId == 0) {
            SelectPlanActivity.start(this)
        } else {
            PlanDetailActivity.start(this)
        }
        finish()
    }
}
