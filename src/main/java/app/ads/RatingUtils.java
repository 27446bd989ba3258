package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.absworkout.exercise.keepfit.R;

/**
 * Chooses and shows the rating prompt: the full dialog the first time, the simple one after it,
 * none once a high rating has sent the user to the store page.
 */
public final class RatingUtils {
    static final String KEY_RATED = "key_rated";
    static final String KEY_FULL_RATING_SHOWN = "key_full_rating_shown";

    /**
     * 0: no prompt, 1: the full dialog, 2: the simple one.
     */
    public static int getRateType() {
        // KEY_RATED is checked first, so no prompt follows once a high rating has been given.
        if (AppPrefs.getInstance().getBoolean(KEY_RATED, false)) {
            return 0;
        }
        return AppPrefs.getInstance().getBoolean(KEY_FULL_RATING_SHOWN, false) ? 2 : 1;
    }

    /**
     * Returns null when the activity can no longer show a dialog.
     */
    public static RatingDialog showRating(Activity activity, String via, DialogInterface.OnDismissListener listener) {
        if (!ActivityUtil.isAlive(activity)) {
            return null;
        }
        RatingDialog dialog = new RatingDialog(activity, via);
        dialog.setOnDismissListener(listener);
        dialog.show();
        // Set after show, so getRateType gives 2 from then on until a high rating.
        AppPrefs.getInstance().putBoolean(KEY_FULL_RATING_SHOWN, true);
        return dialog;
    }

    /**
     * Returns null when the activity can no longer show a dialog.
     */
    public static RatingDialogNew showSimpleRating(Activity activity, String via, RatingDialogNew.RatingListener listener) {
        if (!ActivityUtil.isAlive(activity)) {
            return null;
        }
        RatingDialogNew dialog = new RatingDialogNew(activity, via, listener);
        // Unlike showRating, this sets no flag; only openStoreIfHigh changes the rate type.
        dialog.show();
        return dialog;
    }

    /**
     * A rating of 4 or 5 stars opens the app's store page and ends the prompts.
     */
    static boolean openStoreIfHigh(Context context, int score) {
        // 1 to 3 stars return false and change nothing. 4 or 5 set KEY_RATED before the store is
        // opened.
        if (score < 4) {
            return false;
        }
        AppPrefs.getInstance().putBoolean(KEY_RATED, true);
        GoogleUtil.openMarket(context, context.getString(R.string.google_market_app_detail) + context.getPackageName());
        return true;
    }
}
