/*
 * Shows a centered training quit dialog and forwards its quit, continue and close controls to a
 * QuitListener. Clicks only report to the listener, which receives the dialog and must dismiss it
 * itself.
 */
package app.ads

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v7.widget.AppCompatImageView
import android.view.Gravity
import android.widget.TextView

import com.absworkout.exercise.keepfit.R

class QuitDialog @JvmOverloads constructor(context: Context, private var listener: QuitListener? = null) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_training_quit)
        // window!! throws if the dialog has no window.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setGravity(Gravity.CENTER)

        // Each lookup uses !!, so a layout missing one of these views makes the constructor throw.
        findViewById<TextView>(R.id.quit_text)!!.setOnClickListener {
            Logger.debug(TAG, "click quit")
            listener?.onQuit(this)
        }
        findViewById<TextView>(R.id.continue_text)!!.setOnClickListener {
            Logger.debug(TAG, "click continue")
            listener?.onContinue(this)
        }
        findViewById<AppCompatImageView>(R.id.close_view)!!.setOnClickListener {
            Logger.debug(TAG, "click close")
            listener?.onClose(this)
        }
    }

    /**
     * No dismiss listener is set, so a back-key cancel reports nothing to this listener.
     */
    interface QuitListener {
        fun onQuit(dialog: DialogInterface)
        fun onContinue(dialog: DialogInterface)
        fun onClose(dialog: DialogInterface)
    }

    companion object {
        private const val TAG = "TrainingQuitDialog"
    }
}
