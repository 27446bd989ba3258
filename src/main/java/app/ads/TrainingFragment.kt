/*
 * Shows one training movement in one of two modes. In the countdown mode (isUntimed() is true,
 * times 0 or less) the inherited timer counts the movement's duration down. Otherwise the user
 * taps to finish a set number of repetitions. When the view is created, it reads the movement from
 * arguments, fills in texts, progress and the frame animation, and speaks an intro. When the intro
 * finishes, background music starts and a handler message speaks the movement's cue three seconds
 * later. Lifecycle callbacks pause and resume the countdown and the animation and add up the
 * elapsed seconds. Completion is reported to the TrainingListener as step 2.
 */
package app.ads

import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.speech.tts.UtteranceProgressListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.absworkout.exercise.keepfit.R
import com.brarilin.db.TrainingMovement
import kotlinx.android.synthetic.main.fragment_training.*
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * 训练页面Fragment
 */
class TrainingFragment : CountdownFragment(), ListenerHost {
    /**
     * Read from the "training_movement" argument; if it is null, isUntimed() treats the page as a
     * countdown.
     */
    private var movement: TrainingMovement? = null

    private var movements: ArrayList<TrainingMovement>? = null

    private var movementHelper: ImageFramePlayer? = null

    /**
     * Set when the intro or cue utterance finishes, and in onPause; startBackgroundSound plays
     * nothing while it is false.
     */
    var introPlayed = false

    /**
     * Read only in onViewCreated to show or hide previous_step, so it must be set before the view
     * is created.
     */
    var showPrevious = false

    private var pauseDialog: PauseDialog? = null

    /**
     * Looping player returned by startPlayback; it is created and released only for countdown
     * movements.
     */
    private var player: MediaPlayer? = null

    /**
     * 耗时计步
     */
    private var elapsed = 0

    /**
     * The handler holds the fragment weakly, so a pending delayed cue message does not keep a
     * destroyed fragment alive.
     */
    private val handler = TimerHandler(this)

    private var listener: TrainingListener? = null

    /**
     * Start of the current timing segment; accumulateDuration adds the seconds since this moment
     * to elapsed.
     */
    private var startTime = System.currentTimeMillis()

    /**
     * Only countdown movements update the time text and progress here, but the spoken 3, 2 and 1
     * prompts and the end sound at 0 are matched on left alone.
     */
    override fun onTick(left: Int, duration: Int) {
        super.onTick(left, duration)
        if(isUntimed()) {
            time_text?.let {
                it.text = TimeUtil.formatTime(left * 1000L)
            }

            progress_view?.let {
                // Fraction of the duration already used, for example left 15 of duration 60 gives
                // 100 - 25 = 75.
                val value = 100F - 1F * left / duration * 100F
                it.setProgress(value)
            }

            // The remaining milliseconds are passed, for example 15000 when 15 seconds are left.
            progress_view?.animateProgress(left * 1000L)
        }

        when (left) {
            3 -> {
                SpeechHelper.getInstance().speak(
                        activity,
                        resources.getString(R.string.prepare_speech_3)
                )
            }
            2 -> {
                SpeechHelper.getInstance().speak(
                        activity,
                        resources.getString(R.string.prepare_speech_2)
                )
            }
            1 -> {
                SpeechHelper.getInstance().speak(
                        activity,
                        resources.getString(R.string.prepare_speech_1)
                )
            }
            0 -> {
                // The end sound plays only if the preference names a sound that SoundEffectManager
                // reports as downloaded.
                val onceEnd = AppPrefs.getInstance().getString("onceend", "")
                if (SoundEffectManager.isSoundDownloaded(onceEnd)) {
                    MediaUtil.startPlayback(SoundEffectManager.getSoundFilePath(onceEnd),false)
                }
            }
        }

        // Background music is stopped on every tick from 3 down, ahead of the spoken prompts.
        if (left <= 3) {
            stopBackgroundSound()
        }
    }

    override fun onTickComplete(duration: Int) {
        super.onTickComplete(duration)
        completeMovement()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_training, container, false)
    }

    /**
     * true: 无次数，按时长倒计时
     */
    private fun isUntimed(): Boolean {
        // A missing movement or a missing count counts as 0 times, so it falls into the countdown
        // mode.
        return (movement?.times ?: 0) <= 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        movement = arguments?.getParcelable<TrainingMovement>("training_movement")
        movements = arguments?.getParcelableArrayList<TrainingMovement>("all_movements")

        // The same button pauses a countdown, but only while seconds remain, and finishes a
        // repetition movement.
        pause_view.apply {
            setOnClickListener {
                if(isUntimed()) {
                    if(remaining > 0) {
                        showPauseDialog()
                    } else {
                        logTag.debugLog("left time is 0")
                    }
                } else {
                    completeMovement()
                }
            }
        }
        // The countdown is stopped before handing off, so no later tick or completion reaches the
        // listener. planId 1 and 2 have their own events, and any other id, or a null movement,
        // logs the l3 event.
        previous_step.setOnClickListener {
            stopTimer()
            listener?.onPreviousStep()
            if(movement?.planId == 1){
                EventTracker.getInstance().logEvent("l1training_actionpage_last")
            } else if(movement?.planId == 2){
                EventTracker.getInstance().logEvent("l2training_actionpage_last")
            }else {
                EventTracker.getInstance().logEvent("l3training_actionpage_last")
            }
        }
        next_step.setOnClickListener {
            completeMovement()
            if(movement?.planId == 1){
                EventTracker.getInstance().logEvent("l1training_actionpage_next")
            } else if(movement?.planId == 2){
                EventTracker.getInstance().logEvent("l2training_actionpage_next")
            }else {
                EventTracker.getInstance().logEvent("l3training_actionpage_next")
            }
        }

        // Countdown movements get a pause icon; repetition movements get a finish icon instead.
        pause_view.setImageDrawable(
                DrawableUtil.getTintedDrawable(
                        if (isUntimed()) R.drawable.ic_pause else R.drawable.ic_finish_movement,
                        R.color.color1
                )
        )
        progress_view.setMax(100F)
        // Repetition movements have no countdown, so their progress is shown full from the start.
        if(!isUntimed()) {
            progress_view.setProgress(100F)
        }

        desc_text?.let {
            it.text = movement?.name
        }

        time_text?.let {
            // Countdown movements show their duration as a formatted time; repetition movements
            // show the count, for example x12.
            it.text = if(isUntimed())
                movement?.duration?.let { seconds -> TimeUtil.formatTime(seconds * 1000L) }
            else
                "x${movement?.times}"
        }

        previous_step?.let {
            it.visibility = if(showPrevious) View.VISIBLE else View.GONE
        }

        // Only countdown movements start ticking here; a null duration starts nothing.
        if(isUntimed()) {
            movement?.duration?.let { startTimer(it) }
        }

        getSafeActivity()?.let {
            // A null movement passes a null frame list to ImageFramePlayer.
            val movementList = movement?.let { m -> MovementIds.getMovementIds(it, m.id) }
            movementHelper = ImageFramePlayer(
                    it,
                    movement_view,
                    movementList
            )
        }
        movementHelper?.startAnimation()

        // The intro says either the count or the duration with the name, and it is tagged with the
        // logTag_1 utterance id so that onDone can tell it apart from the later cue.
        movement?.let {
            SpeechHelper.getInstance().speak(
                    activity,
                    if(it.times > 0)
                        String.format(
                                resources.getString(R.string.training_speech_times),
                                it.times,
                                it.name
                        )
                    else
                        String.format(
                                resources.getString(R.string.training_speech_duration),
                                it.duration,
                                it.name
                        )
                    ,
                    "${logTag}_1",
                    object : UtteranceProgressListener() {
                        override fun onStart(utteranceId: String?) {
                        }

                        override fun onDone(utteranceId: String?) {
                            // After the intro, music starts and message 1 is posted for three
                            // seconds later, which TimerHandler turns into the movement's spoken
                            // cue.
                            if("${logTag}_1" == utteranceId) {
                                introPlayed = true
                                startBackgroundSound()
                                handler.sendEmptyMessageDelayed(1, 3000L)
                            }
                        }

                        override fun onError(utteranceId: String?) {
                        }
                    }
            )
        }
    }

    /**
     * 动作完成
     */
    private fun completeMovement() {
        // The ticker is disposed first, so it cannot call onTickComplete after the movement is
        // already finished.
        stopTimer()

        // For repetition movements the measured seconds overwrite duration on the TrainingMovement
        // taken from arguments; an elapsed of 0 (under one second) is stored as 1.
        if(!isUntimed()) {
            accumulateDuration()

            movement?.duration = if (elapsed != 0) elapsed else 1
            logTag.debugLog("动作完成耗时：${movement?.duration}")

            // The segment clock is restarted so that onStop's later accumulateDuration does not
            // count this interval a second time.
            startTime = System.currentTimeMillis()
        }

        // Step 2 is sent for every completion, whether it came from a tick, a tap, or a resume
        // with nothing left.
        listener?.onStepChanged(2)
    }

    private fun closePauseDialog() {
        pauseDialog?.dismiss()
        // Undoes showPauseDialog's pause: the countdown, the frame animation and the background
        // music all continue.
        resumeTimer()
        movementHelper?.setPaused(false)
        startBackgroundSound()
    }

    private fun isDialogShowing(): Boolean {
        return pauseDialog?.isShowing ?: false
    }

    override fun onBackPressedHook() {
        super.onBackPressedHook()
        // While the pause dialog is up, back closes it and resumes the workout.
        if(isDialogShowing()) {
            closePauseDialog()
        }
    }

    override fun setListener(listener: TrainingListener) {
        this.listener = listener
    }

    override fun onResume() {
        super.onResume()

        // Nothing resumes while the pause dialog is showing. Resetting startTime excludes the time
        // spent away, because onStop already added the segment up to that point.
        if (pauseDialog?.isShowing != true) {
            startTime = System.currentTimeMillis()

            resumeTimer()
            movementHelper?.setPaused(false)
        }

        // A countdown movement whose remaining is 0 on resume, for example after stopTimer cleared
        // it, is completed at once rather than left idle.
        if(isUntimed() && remaining == 0) {
            completeMovement()
        }

        if(movement?.planId == 1){
            EventTracker.getInstance().logEvent("l1training_actionpage_show")
        } else if(movement?.planId == 2){
            EventTracker.getInstance().logEvent("l2training_actionpage_show")
        }else {
            EventTracker.getInstance().logEvent("l3training_actionpage_show")
        }
    }

    override fun onActivityRestart() {
        super.onActivityRestart()
        startBackgroundSound()
    }

    override fun onPause() {
        super.onPause()

        // Setting introPlayed lets music start on a later startBackgroundSound even if the intro
        // speech was cut off.
        pauseTimer()
        progress_view?.cancelAnimation()
        movementHelper?.setPaused(true)
        introPlayed = true
    }

    override fun onStop() {
        super.onStop()
        // The time up to the stop is banked in elapsed before speech is released and the music
        // stops.
        accumulateDuration()
        SpeechHelper.getInstance().release()
        stopBackgroundSound()
    }

    private fun accumulateDuration() {
        val currentTime = System.currentTimeMillis()
        // Only whole seconds are added, so a 2.9-second segment adds 2.
        elapsed += ((currentTime - startTime) / 1000L).toInt()
        logTag.debugLog("耗时时间 duration：$elapsed")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        progress_view?.cancelAnimation()
        movementHelper?.destroy()
    }

    /**
     * introPlayed stays false while the cue is spoken, so music cannot start until the cue's own
     * onDone fires.
     */
    private fun speakStartCue() {
        introPlayed = false
        SpeechHelper.getInstance().speak(
                activity,
                movement?.speech,
                "${logTag}_2",
                object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String?) {
                    }

                    override fun onDone(utteranceId: String?) {
                        if(logTag + "_2" == utteranceId) {
                            introPlayed = true
                            startBackgroundSound()
                        }
                    }
                    override fun onError(utteranceId: String?) {
                    }
                }
        )
    }

    private fun showPauseDialog() {
        stopBackgroundSound()
        getSafeActivity()?.let {
            // The dialog is built once and reused; its callbacks read movement when they are
            // clicked.
            if(pauseDialog == null) {
                pauseDialog = PauseDialog(it, object : PauseDialog.PauseListener {
                    override fun onResume(dialog: DialogInterface) {
                        closePauseDialog()
                        if(movement?.planId == 1){
                            EventTracker.getInstance().logEvent("l1training_pause_resume")
                        } else if(movement?.planId == 2){
                            EventTracker.getInstance().logEvent("l2training_pause_resume")
                        }else {
                            EventTracker.getInstance().logEvent("l3training_pause_resume")
                        }
                    }

                    override fun onRestart(dialog: DialogInterface) {
                        dialog.dismiss()

                        movement?.let {
                            // Starts the countdown again from the movement's full duration and
                            // redraws the display for that value.
                            startTimer(it.duration)
                            onTick(it.duration, it.duration)
                            if(it.planId == 1){
                                EventTracker.getInstance().logEvent("l1training_pause_restart")
                            } else if(it.planId == 2){
                                EventTracker.getInstance().logEvent("l2training_pause_restart")
                            }else {
                                EventTracker.getInstance().logEvent("l3training_pause_restart")
                            }
                        }
                    }

                    override fun onQuit(dialog: DialogInterface) {
                        // The quit event for the movement's plan carries the movement id as its
                        // value.
                        listener?.onQuit()
                        if(movement?.planId == 1){
                            EventTracker.getInstance().logEvent("l1training_pause_quit",
                                    StringPair("l1training_pause_quit" ,  movement?.id.toString() ))
                        } else if(movement?.planId == 2){
                            EventTracker.getInstance().logEvent("l2training_pause_quit",
                                    StringPair("l2training_pause_quit" ,  movement?.id.toString() ))
                        }else {
                            EventTracker.getInstance().logEvent("l3training_pause_quit",
                                    StringPair("l3training_pause_quit" ,  movement?.id.toString() ))
                        }
                    }
                })
            }

            // Showing the dialog also pauses the countdown and stops the progress animation.
            pauseDialog?.show()

            pauseTimer()
            progress_view?.cancelAnimation()
        }

        if(movement?.planId == 1){
            EventTracker.getInstance().logEvent("l1training_actionpage_pause")
        } else if(movement?.planId == 2){
            EventTracker.getInstance().logEvent("l2training_actionpage_pause")
        }else {
            EventTracker.getInstance().logEvent("l3training_actionpage_pause")
        }

    }

    private fun startBackgroundSound(){
        // Music plays only for countdown movements, only while no pause dialog is up, and only
        // after introPlayed is set.
        if (!isUntimed())
            return

        if(isDialogShowing()) {
            return
        }

        logTag.debugLog("startBackgroundSound")
        // Any current player is stopped before the introPlayed check, so two loops never overlap.
        stopBackgroundSound()
        if(!introPlayed)
            return

        val sporting = AppPrefs.getInstance().getString("sporting", "")
        if (SoundEffectManager.isSoundDownloaded(sporting)) {
            player = MediaUtil.startPlayback(SoundEffectManager.getSoundFilePath(sporting),true)
        }
    }

    private fun stopBackgroundSound(){
        if (!isUntimed())
            return

        // Errors from stop or release are logged and are not rethrown.
        try {
            player?.stop()
            player?.release()
            player = null
        } catch (throwable: Throwable) {
            logTag.errorLog(throwable)
        }


    }

    /**
     * Handles only message 1, which speaks the start cue. Nothing happens if the fragment is gone,
     * its activity is null, or the pause dialog is showing.
     */
    class TimerHandler(fragment: TrainingFragment) : Handler() {
        private val fragmentRef = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            fragmentRef.get()?.let {
                if (it.getSafeActivity() == null) return
                msg?.let { m ->
                    when (m.what) {
                        1 -> {
                            if(it.isDialogShowing()) {
                                return
                            }

                            it.stopBackgroundSound()
                            it.speakStartCue()
                        }
                    }
                }
            }
        }
    }
}
