package app.ads;

import android.app.Dialog;
import android.content.Context;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.rate.CustomRatingBar;

/**
 * The simple rating prompt. A high rating opens the store page and tells the listener, which
 * closes the dialog when the user comes back; a low rating or the close button close it.
 */
public final class RatingDialogNew extends Dialog {

    public RatingDialogNew(Context context, String via, RatingListener listener) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_rating_simple);
        // Back and outside taps cannot close it. Only a low rating, the close button or the
        // listener does.
        setCancelable(false);
        CustomRatingBar ratingBar = findViewById(R.id.rating_bar);
        ratingBar.setOnRatingChangeListener((isColorChange, newScore) -> {
            EventTracker.getInstance().logEvent("rate2_star_click", new StringPair(via, String.valueOf(newScore)));
            // On a high rating the dialog stays open, and the listener must dismiss it when the
            // user returns.
            if (RatingUtils.openStoreIfHigh(context, newScore)) {
                listener.applyStatusBarTint();
            } else {
                dismiss();
                listener.onCloseClicked();
            }
        });
        findViewById(R.id.iv_rate_close).setOnClickListener(v -> {
            dismiss();
            listener.onCloseClicked();
        });
    }

    public interface RatingListener {
        /**
         * The user left for the store page.
         */
        void applyStatusBarTint();

        void onCloseClicked();
    }
}
