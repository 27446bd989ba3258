/*
 * Shows a loading dialog with a spinning icon that closes itself after timeoutMillis. show starts
 * the spin animation and posts a timeout task, and dismiss stops the animation and cancels that
 * task; both do nothing while the owning activity is finishing or destroyed.
 */
package app.ads;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.absworkout.exercise.keepfit.R;

public final class LoadInterstitialDialog extends Dialog {

    private Context context;
    private ImageView loadingIcon;
    /**
     * Read when show runs, so callers set it beforehand, as showInterstitialAd does; 15 seconds
     * otherwise.
     */
    public long timeoutMillis = 15000;
    private ValueAnimator spinnerAnimator;
    /**
     * Posted by show and removed by dismiss; when it fires it only dismisses a dialog that is
     * still showing.
     */
    private Runnable timeoutRunnable = () -> dismissIfShowing();

    public LoadInterstitialDialog(Context context) {
        super(context, R.style.LoadInterstitialDialogStyle);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load_interstitial);
        // Stretches the dialog's root layout to the full screen width.
        findViewById(R.id.rl_dialog).getLayoutParams().width = DeviceUtil.getScreenWidth();
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
    }

    @Override
    public final void show() {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.isDestroyed()) {
                    return;
                }
            }
            try {
                super.show();
            } catch (Exception e) {
                Logger.error("LoadInterstitialDialog", e);
            }
            if (spinnerAnimator == null) {
                // After stopAnimator clears the field, the next show builds a new animator.
                spinnerAnimator = ValueAnimator.ofInt(0, 12);
            }
            // Counting 0 to 12 every 500 ms and repeating without end gives one full 360-degree
            // turn per half second, until stopAnimator cancels it.
            spinnerAnimator.setDuration(500);
            spinnerAnimator.setRepeatCount(-1);
            spinnerAnimator.setInterpolator(new LinearInterpolator());
            spinnerAnimator.addUpdateListener(animation -> updateRotation(animation));
            spinnerAnimator.start();
            TaskRunner.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    @Override
    public final void dismiss() {
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // On a finishing or destroyed activity this returns before dismissing, stopping
                // the animator or removing the timeout.
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.isDestroyed()) {
                    return;
                }
            }
            try {
                super.dismiss();
            } catch (Exception e) {
                Logger.error("LoadInterstitialDialog", e);
            }
            stopAnimator();
            // Cancels the pending timeout when the dialog is dismissed before it fires.
            TaskRunner.removeCallbacks(timeoutRunnable);
        }
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            stopAnimator();
            dismiss();
        }
    }

    // Rotates the spinner in 30 degree steps
    private void updateRotation(ValueAnimator animation) {
        loadingIcon.setRotation((float) ((Integer) animation.getAnimatedValue()).intValue() * 30.0f);
    }

    private void stopAnimator() {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
    }
}
