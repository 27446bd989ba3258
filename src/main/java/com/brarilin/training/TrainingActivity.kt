/*
 * Runs one training day's movements as a sequence of prepare, training and rest fragments in one
 * container, driven by callbacks from those fragments through TrainingListener. The Day arrives as
 * a parcelable extra, and its movement list plus the current movement are the shared state that
 * every step change, progress update and fragment argument bundle reads. Finishing a movement
 * stamps and saves it, then either advances to a rest page, sometimes behind a preloaded
 * interstitial, or opens the finish screen after the last one. Back opens a quit dialog whose
 * choices log plan-specific events and route the exit through a rating prompt or interstitial
 * before finishing.
 */
package com.brarilin.training

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import app.ads.AdBlocklist
import app.ads.AdOutcomeListener
import app.ads.AdPresenter
import app.ads.BaseNamedActivity
import app.ads.EventTracker
import app.ads.ListenerHost
import app.ads.Logger
import app.ads.MovementDialogFragment
import app.ads.MovementManager
import app.ads.PrepareFragment
import app.ads.QuitDialog
import app.ads.RatingDialog
import app.ads.RatingDialogNew
import app.ads.RatingUtils
import app.ads.RestFragment
import app.ads.StringPair
import app.ads.TrainingFragment
import app.ads.TrainingListener
import com.absworkout.exercise.keepfit.R
import com.brarilin.BekeleApplication
import com.brarilin.db.Day
import com.brarilin.db.TrainingMovement
import com.brarilin.db.TrainingMovementDao
import kotlinx.android.synthetic.main.activity_training.*

class TrainingActivity : BaseNamedActivity(), RatingDialogNew.RatingListener, TrainingListener {

    // region Static
    companion object {

        /**
         * Passes the Day under the "data" key, which onCreate reads back; onCreate finishes at
         * once if the Day's movements list is null or empty.
         */
        @JvmStatic
        fun start(context: Activity, data: Day) {
            val intent = Intent(context, TrainingActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }
    // endregion

    private var movements: ArrayList<TrainingMovement>? = null
    // The movement the active fragment shows; every index lookup uses indexOf on it, so it is
    // expected to be an element of movements.
    private var currentMovement: TrainingMovement? = null
    // The fragment last placed in content_layout; exit paths call its onDestroy directly before
    // finishing.
    private var currentFragment: Fragment? = null
    private var day: Day? = null

    // Kept so a back press while it is showing dismisses it, and so showFragment can close it on
    // any step change.
    private var exitDialog: QuitDialog? = null
    // Both rating dialogs are held so handleExitRequest can dismiss any still showing; rate2Dialog
    // is also dismissed in onResume after a long pause.
    private var rate1Dialog: RatingDialog? = null
    private var rate2Dialog: RatingDialogNew? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)
        day = intent.getParcelableExtra<Day>("data")
        movements = day?.movements

        // With no movements there is nothing to run, so the activity closes before any listener or
        // fragment is set up.
        val movements = movements ?: return finish()
        if (movements.isEmpty()) {
            return finish()
        }

        // Resumes at the first unfinished movement, so a partly done day continues where it
        // stopped.
        currentMovement = movements[findFirstUnfinishedIndex()]
        tips_view.setOnClickListener { showExerciseInfo() }
        back_view.setOnClickListener { onBackPressed() }

        // 切换到初始状态
        progress_view.setProgress(findFirstUnfinishedIndex() / movements.size.toFloat())
        showFragment(0)

        // 预加载插屏
        val ad = AdPresenter.getInstance()
        // Requests both ad ids now so hasCachedAd can already be true at the first rest break or
        // at quit time.
        ad.requestAd(AdBlocklist.classQuitAdId, AdBlocklist.classQuitAdId)
        ad.requestAd(AdBlocklist.beforeRestAdId, AdBlocklist.beforeRestAdId)
    }

    // Returns the index of the first movement whose isFinished is false, or the last index when
    // all are finished, so the result stays in range for a non-empty list; for example, flags
    // [true, true, false, false] give 2, and four finished movements give 3. A null list yields 0.
    private fun findFirstUnfinishedIndex(): Int {
        val movements = movements ?: return 0
        for (i in movements.indices) {
            val movement = movements[i]
            if (!movement.isFinished) {
                Logger.debug("TrainingActivity", "return for each")
                return i
            }
        }

        return movements.size - 1
    }

    override fun onQuit() {
        finish()
    }

    // Type 2 means the current movement is done and leads to a rest page for the next one; any
    // other type shows the training page for the current movement.
    override fun onStepChanged(type: Int) {
        Logger.debug("TrainingActivity", "onSkip type:" + type.toString())
        var newPageType = 2
        var movementIndex: Int? = null
        if (type == 2) {
            // skip movement
            movementIndex = movements?.indexOf(currentMovement)
            Logger.debug("TrainingActivity", "完成动作耗时：" + currentMovement?.duration)
            currentMovement?.let {
                it.finishTime = System.currentTimeMillis()
                // startTime is set only when a training page is shown; if it is still 0, it is put
                // 10 ms before finishTime so the saved times stay ordered.
                if (it.startTime == 0L) {
                    Logger.warn("TrainingActivity", "Movement start time is 0")
                    it.startTime = it.finishTime - 10
                }
                MovementManager.saveTrainingMovement(it)
                // The event name depends on planId: 1 and 2 have their own names, and any other
                // value falls through to the l3 name, as in the dialog handlers below.
                if (it.planId==1){
                    EventTracker.getInstance().logEvent("l1training_actionpage_finish")
                }else if (it.planId==2){
                    EventTracker.getInstance().logEvent("l2training_actionpage_finish")
                }else {
                    EventTracker.getInstance().logEvent("l3training_actionpage_finish")
                }
            }
            // Reaching the last index ends the day: the finish screen gets the Day and this
            // activity closes without showing a rest page.
            if (movementIndex == movements?.size?.minus(1)) {
                Logger.debug("TrainingActivity", "last movement,finish train")
                TrainingFinishActivity.start(this, day)
                finish()
                return
            }
            // Advances to the next movement; newPageType 1 makes the following page a rest page.
            currentMovement = movements?.get(movementIndex!! + 1)
            newPageType = 1
        }

        var adShown = false
        if (newPageType == 1) {
            // Indices 2, 5, 8 and 11 are the third, sixth, ninth and twelfth movements, so a
            // cached interstitial can precede the rest page after every third completion, up to
            // twelve.
            if (movementIndex == 2 || movementIndex == 5 || movementIndex == 8 || movementIndex == 11) {
                val ad = AdPresenter.getInstance()
                if (ad.hasCachedAd(AdBlocklist.beforeRestAdId)) {
                    adShown = true
                    waitingForAd = true
                    // While the ad is up no fragment is swapped in; both callbacks show the rest
                    // page, and only a closed ad requests a new one for the next break.
                    ad.showInterstitialAd(AdBlocklist.beforeRestAdId, object : AdOutcomeListener {

                        override fun onAdClosed() {
                            showFragment(1)
                            AdPresenter.getInstance()
                                    .requestAd(AdBlocklist.beforeRestAdId, AdBlocklist.beforeRestAdId)
                        }

                        override fun onAdFailed() {
                            showFragment(1)
                        }

                    })
                }
            }
        }

        // Without an ad, type 2 shows the rest page immediately and any other type shows the
        // training page.
        if (!adShown) {
            showFragment(newPageType)
        }
    }

    // Shows the current movement's details in a dialog; does nothing when no movement is set.
    private fun showExerciseInfo() {
        val movement = currentMovement ?: return
        val dialog = MovementDialogFragment
                .newInstance(movement)
        dialog.show(supportFragmentManager, "DialogExerciseInfo")
    }

    // Type 0 makes a prepare page, 1 a rest page and anything else a training page; every page
    // gets the same arguments: the current movement, its index and the whole list.
    private fun showFragment(type: Int) {
        val argument = Bundle()
        when (type) {
            0 -> currentFragment = PrepareFragment()
            1 -> currentFragment = RestFragment()
            else -> {
                currentFragment = TrainingFragment().apply {
                    // The previous button is hidden only on the first movement; without a list it
                    // defaults to shown.
                    showPrevious = movements?.let { it.indexOf(currentMovement) != 0 } ?: true
                }
                // This timestamp is what onStepChanged later pairs with finishTime when the
                // movement completes.
                currentMovement?.startTime = System.currentTimeMillis()
            }
        }

        argument.putParcelable("training_movement", currentMovement)
        movements?.let {
            argument.putInt("movement_index", it.indexOf(currentMovement))
        }
        argument.putParcelableArrayList("all_movements", movements)
        currentFragment?.arguments = argument
        (currentFragment as? ListenerHost)?.setListener(this)
        currentFragment?.let {
            // commitAllowingStateLoss lets the swap happen even when a callback, such as an ad
            // closing, runs after the activity's state has been saved.
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.content_layout, it)
                    .commitAllowingStateLoss()
        }

        // The toolbar holding the tips and back buttons is hidden during rest.
        toolbar_layout?.visibility = if (currentFragment is RestFragment) View.GONE else View.VISIBLE

        movements?.let {
            val index = it.indexOf(currentMovement)
            progress_view?.setProgress(index / it.size.toFloat())
        }

        // Any page change closes an open quit dialog.
        exitDialog?.dismiss()
    }

    // Steps back one movement and shows a rest page for it; at the first movement, or with no
    // list, nothing happens.
    override fun onPreviousStep() {
        Logger.debug("TrainingActivity", "onPrevious ")
        val indexInDay = movements?.indexOf(currentMovement) ?: return
        if (indexInDay <= 0) {
            return
        }
        currentMovement = movements?.get(indexInDay - 1)
        currentMovement?.let {
            val trainingMovementDao = BekeleApplication.getInstance().daoSession.trainingMovementDao
            trainingMovementDao.queryBuilder()
                    .where(TrainingMovementDao.Properties.PlanId.eq(it.planId)
                            , TrainingMovementDao.Properties.IndexInPlan.eq(it.indexInPlan)
                            , TrainingMovementDao.Properties.IndexInDay.eq(it.indexInDay))
                    .build()
                    .list()
        }

        showFragment(1)
    }

    // The first press shows the quit dialog; a press while it is showing only dismisses it.
    override fun onBackPressed() {
        Logger.debug("TrainingActivity", "onBackPressed")
        exitDialog?.let {
            if (it.isShowing) {
                exitDialog?.dismiss()
                return
            }
        }

        // A new dialog is built on every press that finds none showing.
        exitDialog = QuitDialog(this, object : QuitDialog.QuitListener {
            override fun onQuit(dialog: DialogInterface) {
                dialog.dismiss()
                // The label is the one-based day number and the movement id; for example,
                // indexInPlan 4 and id 7 give "5_7".
                val dayAndMovement =
                    day?.indexInPlan?.plus(1).toString()+"_"+currentMovement?.id
                if (day?.planId==1){
                    EventTracker.getInstance()
                        .logEvent("l1training_exitpage_quitclick",StringPair("l1training_exitpage_quitclick",dayAndMovement))
                }else if (day?.planId==2){
                    EventTracker.getInstance()
                        .logEvent("l2training_exitpage_quitclick",StringPair("l2training_exitpage_quitclick",dayAndMovement))
                }else {
                    EventTracker.getInstance()
                        .logEvent("l3training_exitpage_quitclick",StringPair("l3training_exitpage_quitclick",dayAndMovement))
                }
                // With three or more finished movements, quitting goes through the rating prompt
                // and finishes when it is dismissed; otherwise a cached interstitial finishes the
                // activity on close, and failing both it finishes at once.
                if (day!!.finishedCount() >= 3) {
                    // 1 first rating rule
                    handleExitRequest("after_three_movements_exit", object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialog: DialogInterface) {
                            currentFragment?.onDestroy()
                            finish()
                        }
                    })

                    return
                }

                // 2 ad showing rule
                if (showInterstitialAd()) {

                    return
                }

                currentFragment?.onDestroy()
                finish()
            }

            // Continue and close only dismiss the dialog and log, so training carries on from the
            // same page.
            override fun onContinue(dialog: DialogInterface) {
                dialog.dismiss()
                if (day?.planId==1){
                    EventTracker.getInstance().logEvent("l1training_exitpage_continueclick")
                }else if (day?.planId==2){
                    EventTracker.getInstance().logEvent("l2training_exitpage_continueclick")
                }else {
                    EventTracker.getInstance().logEvent("l3training_exitpage_continueclick")
                }


            }

            override fun onClose(dialog: DialogInterface) {
                dialog.dismiss()
                if (day?.planId==1){
                    EventTracker.getInstance().logEvent("l1training_exitpage_cancelclick")
                }else if (day?.planId==2){
                    EventTracker.getInstance().logEvent("l2training_exitpage_cancelclick")
                }else {
                    EventTracker.getInstance().logEvent("l3training_exitpage_cancelclick")
                }
            }
        })
        exitDialog?.show()
        if (day?.planId==1){
            EventTracker.getInstance().logEvent("l1training_exitpage_show")
        }else if (day?.planId==2){
            EventTracker.getInstance().logEvent("l2training_exitpage_show")
        }else {
            EventTracker.getInstance().logEvent("l3training_exitpage_show")
        }
    }

    // First dismisses any rating dialog still showing, then picks a path by
    // RatingUtils.getRateType(): 1 shows the rating dialog with the given dismiss listener, and
    // any value other than 0 or 1 shows the simple rating with this activity as RatingListener.
    // When either dialog comes back null, the quit interstitial is tried, and the activity
    // finishes if none is cached.
    private fun handleExitRequest(via: String, listener: DialogInterface.OnDismissListener) {
        rate1Dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        rate2Dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }

        // 0: 关闭评分
        if (RatingUtils.getRateType() == 0) {
            currentFragment?.onDestroy()
            finish()
            return
        }

        if (RatingUtils.getRateType() == 1) {
            rate1Dialog = RatingUtils.showRating(this@TrainingActivity,via,listener)
            if (rate1Dialog != null) {
                EventTracker.getInstance().logEvent("rate1_quit_show")
            } else if (!showInterstitialAd()) {
                currentFragment?.onDestroy()
                finish()
            }
        } else {
            // With the simple rating, finishing happens later through onCloseClicked.
            rate2Dialog = RatingUtils.showSimpleRating(this@TrainingActivity,via,this@TrainingActivity)
            if (rate2Dialog == null) {
                if (!showInterstitialAd()) {
                    currentFragment?.onDestroy()
                    finish()
                }

                return
            } else {
                EventTracker.getInstance().logEvent("rate2_quit_show")
            }
        }
    }

    private var lastPauseTime: Long = 0
    private var waitingForAd = false
    // Returns true when the quit interstitial was cached and shown; the activity then finishes on
    // its close or failure. False means the caller must finish itself.
    private fun showInterstitialAd(): Boolean {
        val ad = AdPresenter.getInstance()
        if (ad.hasCachedAd(AdBlocklist.classQuitAdId)) {
            waitingForAd = true
            ad.showInterstitialAd(AdBlocklist.classQuitAdId, object : AdOutcomeListener {
                override fun onAdClosed() {
                    currentFragment?.onDestroy()
                    finish()
                }

                override fun onAdFailed() {
                    currentFragment?.onDestroy()
                    finish()
                }
            })

            return true
        }

        return false
    }

    override fun onResume() {
        super.onResume()
        val currentTime = System.currentTimeMillis()
        val interval = currentTime - lastPauseTime
        // A lastPauseTime of 0 means no time has been recorded yet, so nothing is dismissed.
        if (lastPauseTime == 0L) {
            return
        }

        // After more than 3000 ms, for example recorded at 10000 and resumed at 14500, the simple
        // rating dialog is dismissed.
        if (interval > 3000L) {
            Logger.debug("TrainingActivity", "onResume: 超过3秒关闭 $interval")
            rate2Dialog?.dismiss()
        }
    }

    // Records the time from which onResume measures its interval.
    override fun applyStatusBarTint() {
        lastPauseTime = System.currentTimeMillis()
    }

    // RatingListener callback from the simple rating dialog; closing it ends the training.
    override fun onCloseClicked() {
        currentFragment?.onDestroy()
        finish()
    }

    override fun hasStatusBarPadding(): Boolean {
        return true
    }
}
