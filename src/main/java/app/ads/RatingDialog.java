package app.ads;

import android.app.Dialog;
import android.content.Context;

import com.absworkout.exercise.keepfit.R;
import com.brarilin.rate.CustomRatingBar;

/**
 * The full rating prompt: a tap on a star rates, "Not now" closes. The dialog closes after either.
 */
public final class RatingDialog extends Dialog {

    public RatingDialog(Context context, String via) {
        super(context, R.style.CommonDialog);
        setContentView(R.layout.dialog_rating);
        CustomRatingBar ratingBar = findViewById(R.id.rating_bar);
        // Any star tap closes the dialog. Only 4 or 5 stars also open the store, through
        // openStoreIfHigh.
        ratingBar.setOnRatingChangeListener((isColorChange, newScore) -> {
            EventTracker.getInstance().logEvent("rate1_star_click", new StringPair(via, String.valueOf(newScore)));
            RatingUtils.openStoreIfHigh(context, newScore);
            dismiss();
        });
        findViewById(R.id.tv_not_now).setOnClickListener(v -> dismiss());
    }
}
