/*
 * Non-cancelable dialog whose leave button shows a three-second countdown and invokes the leave
 * callback when tapped or when the countdown reaches zero. onCreate inflates the layout, labels
 * the button with 3 and starts CountdownHandler with a one-second delayed message. Each message
 * lowers the count, relabels the button and schedules the next until the count is 0. Dismissing
 * the dialog removes pending messages and ends the countdown.
 */
package app.ads

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.TextView
import com.absworkout.exercise.keepfit.R
import java.lang.ref.SoftReference

class LeaveCountdownDialog(mContext: Context, mLeaveCallBack: Provider<UnitValue, UnitValue>) : Dialog(mContext, R.style.CommonDialog) {

    private val context = mContext

    /**
     * 离开按钮的回调
     * */
    private val leaveCallback = mLeaveCallBack

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.dialog_leave, null)
        // Neither back nor outside taps close the dialog, so it ends only through a dismiss call.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val leaveBt = view.findViewById<TextView>(R.id.tvBtn)!!
        leaveBt.text = String.format(context.getString(R.string.leave), "3")
        val handler = CountdownHandler(context, leaveBt, leaveCallback)
        handler.sendEmptyMessageDelayed(0, 1000L)
        // Once the dialog is gone the countdown stops, so the callback does not run again.
        setOnDismissListener { handler.removeCallbacksAndMessages(null) }

        leaveBt.setOnClickListener {
            leaveCallback.provide()
        }
        setContentView(view)
    }

    class CountdownHandler(mContext: Context, textView: TextView, mLeaveCallBack: Provider<UnitValue, UnitValue>) : Handler() {

        private val callback = mLeaveCallBack
        private val textViewRef: SoftReference<TextView> = SoftReference(textView)
        private val contextRef: SoftReference<Context> = SoftReference(mContext)
        /**
         * Starting at 3, messages at about 1 s, 2 s and 3 s relabel the button to 2, 1 and 0; the
         * fourth, at about 4 s, finds 0 and calls the callback once without rescheduling.
         */
        private var remainingSeconds = 3

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    val context = contextRef.get()
                    // The context is held softly; once it has been reclaimed, the message is
                    // ignored and no further message is scheduled, so the countdown stops.
                    if (context != null) {
                        if (remainingSeconds > 0) {
                            remainingSeconds--
                            textViewRef.get()?.let {
                                it.text = String.format(context.getString(R.string.leave),
                                        remainingSeconds.toString())
                            }
                            sendEmptyMessageDelayed(0, 1000L)
                        } else {
                            callback.provide()
                        }
                    }
                }
            }
        }
    }
}
