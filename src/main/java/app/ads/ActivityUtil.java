package app.ads;

import android.app.Activity;
import android.content.Context;

public final class ActivityUtil {

    /**
     * An activity is alive until it starts finishing or is destroyed.
     */
    public static boolean isAlive(Context context) {
        // The cast throws ClassCastException when the context is not an Activity, such as the
        // application context.
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
