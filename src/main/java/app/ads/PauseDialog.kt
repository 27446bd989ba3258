/*
 * Shows a centered, full-width training pause dialog and forwards its quit, restart and resume
 * buttons to a PauseListener. Button clicks only report to the listener and never dismiss the
 * dialog themselves. Any dismissal, whichever way it happens, is reported as a resume.
 */
package app.ads

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.absworkout.exercise.keepfit.R

class PauseDialog @JvmOverloads constructor(context: Context, private var listener: PauseListener? = null) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_training_pause)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.setGravity(Gravity.CENTER)

        // Outside taps are ignored, so they cannot dismiss the dialog and trigger a resume.
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            listener?.onResume(this)
        }

        // The !! makes the constructor throw if the layout lacks any of these views.
        findViewById<TextView>(R.id.quit_text)!!.setOnClickListener {
            Logger.debug(TAG, "click quit")
            listener?.onQuit(this)
        }
        findViewById<TextView>(R.id.restart_text)!!.setOnClickListener {
            Logger.debug(TAG, "restart")
            listener?.onRestart(this)
        }
        findViewById<TextView>(R.id.resume_text)!!.setOnClickListener {
            Logger.debug(TAG, "resume")
            listener?.onResume(this)
        }
    }

    /**
     * The width is set only after the window is showing; the height follows the content.
     */
    override fun show() {
        super.show()
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Each callback receives the dialog so the listener can dismiss it.
     */
    interface PauseListener {
        fun onQuit(dialog: DialogInterface)
        fun onRestart(dialog: DialogInterface)
        fun onResume(dialog: DialogInterface)
    }

    companion object {
        private const val TAG = "TrainingPauseDialog"
    }
}
