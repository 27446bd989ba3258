/*
 * Runs a ten-second get-ready countdown before a training movement, showing its name, a frame
 * animation and a circular progress, and speaking the movement and a 3-2-1-go cue. The movement
 * comes from the fragment arguments, and the inherited CountdownFragment timer drives the
 * countdown through onTick and onTickComplete. The step ends either from the skip button or from
 * timer completion, which clicks that same button. Both paths run finishStep, which reports step 0
 * to the listener given through setListener. Pausing and resuming the fragment pauses and resumes
 * the timer, the progress animation and the frame player.
 */
package app.ads

import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.absworkout.exercise.keepfit.R
import com.brarilin.db.TrainingMovement
import com.brarilin.main.frame.view.CircleProgress

class PrepareFragment : CountdownFragment(), ListenerHost {
    /**
     * Null when the argument is missing; then no frames, name or speech are set, and events fall
     * to the l3 branch.
     */
    private var movement: TrainingMovement? = null
    private var movements: ArrayList<TrainingMovement>? = null
    /**
     * If this is still null when the step finishes, the step change is not reported.
     */
    private var listener: TrainingListener? = null
    /**
     * Created in onViewCreated, paused and resumed with the fragment, and destroyed in
     * onDestroyView.
     */
    private var movementAnimator: ImageFramePlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prepare, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        movement = arguments?.getParcelable("training_movement")
        movements = arguments?.getParcelableArrayList("all_movements")

        // A maximum of 100 makes the progress a percentage of the countdown.
        view.findViewById<CircleProgress>(R.id.cp_progress)?.setMax(100f)

        view.findViewById<TextView>(R.id.skip_text)?.setOnClickListener {
            finishStep()
        }

        // Starts the ten-second countdown and animates the circle over the same ten seconds.
        startTimer(10)
        view.findViewById<CircleProgress>(R.id.cp_progress)?.animateProgress(10 * DateUtils.SECOND_IN_MILLIS)

        val movementImageView = view.findViewById<AppCompatImageView>(R.id.movement_view)
        val movementIds = movement?.let {
            // activity!! throws if the fragment is not attached at this point.
            MovementIds.getMovementIds(activity!!, it.id)
        }
        movementAnimator = ImageFramePlayer(activity, movementImageView, movementIds)
        movementAnimator?.startAnimation()

        view.findViewById<TextView>(R.id.step_text)?.text = movement?.name
        movement?.run {
            // A positive times count selects the repetition phrasing; otherwise the duration
            // phrasing is spoken.
            val words = if (times > 0) {
                String.format(resources.getString(R.string.prepare_speech_times), times, name)
            } else {
                String.format(resources.getString(R.string.prepare_speech_duration), duration, name)
            }
            SpeechHelper.getInstance().speak(activity, words)
        }
    }

    override fun onTick(secondsUntilFinished: Int, totalSeconds: Int) {
        view?.findViewById<TextView>(R.id.counting_text)?.text = secondsUntilFinished.toString()
        // For example, with 7 of 10 seconds left this gives 100 - 70 = 30 percent, and the
        // animation then restarts over the remaining 7000 ms.
        view?.findViewById<CircleProgress>(R.id.cp_progress)?.setProgress(100f - secondsUntilFinished / totalSeconds.toFloat() * 100f)
        view?.findViewById<CircleProgress>(R.id.cp_progress)?.animateProgress(secondsUntilFinished * DateUtils.SECOND_IN_MILLIS)

        // Spoken cues come only at 3, 2, 1 and 0; other ticks only update the display.
        when (secondsUntilFinished) {
            3 -> {
                SpeechHelper.getInstance().speak(activity, resources.getString(R.string.prepare_speech_3))
            }
            2 -> {
                SpeechHelper.getInstance().speak(activity, resources.getString(R.string.prepare_speech_2))
            }
            1 -> {
                SpeechHelper.getInstance().speak(activity, resources.getString(R.string.prepare_speech_1))
            }
            0 -> {
                SpeechHelper.getInstance().speak(activity, resources.getString(R.string.prepare_speech_go))
            }
        }
    }

    override fun onTickComplete(totalSeconds: Int) {
        super.onTickComplete(totalSeconds)
        // Completion goes through the skip button so both endings share finishStep; nothing
        // happens if the view is gone.
        view?.findViewById<TextView>(R.id.skip_text)?.performClick()
    }

    private fun finishStep() {
        stopTimer()
        listener?.onStepChanged(0)

        // Plan ids other than 1 and 2, including a null movement, log the l3 event; a timer finish
        // logs this skip event too.
        when (movement?.planId) {
            1 -> {
                EventTracker.getInstance().logEvent("l1training_readypage_skip")
            }
            2 -> {
                EventTracker.getInstance().logEvent("l2training_readypage_skip")
            }
            else -> {
                EventTracker.getInstance().logEvent("l3training_readypage_skip")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumeTimer()
        movementAnimator?.setPaused(false)
        // If the countdown has already reached zero, the step finishes here at once.
        if (remaining == 0) {
            finishStep()
        }

        // Logged on every resume, so returning to the screen logs the show event again.
        when (movement?.planId) {
            1 -> {
                EventTracker.getInstance().logEvent("l1training_readypage_show")
            }
            2 -> {
                EventTracker.getInstance().logEvent("l2training_readypage_show")
            }
            else -> {
                EventTracker.getInstance().logEvent("l3training_readypage_show")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pauseTimer()
        // The next onTick sets the progress and restarts the animation from the remaining time.
        view?.findViewById<CircleProgress>(R.id.cp_progress)?.cancelAnimation()
        movementAnimator?.setPaused(true)
    }

    override fun onStop() {
        super.onStop()
        // Releases SpeechHelper's instance each time the fragment stops.
        SpeechHelper.getInstance().release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<CircleProgress>(R.id.cp_progress)?.cancelAnimation()
        movementAnimator?.destroy()
    }

    override fun setListener(listener: TrainingListener) {
        this.listener = listener
    }

    companion object
}
