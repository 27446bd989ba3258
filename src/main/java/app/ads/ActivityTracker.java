package app.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity callbacks LifecycleRegistrar registers for the SDK. Nothing in the code reads
 * anything from them (the app's own foreground tracking is AppStateManager), so they keep nothing.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * All callbacks are empty. Registering the object is all it is for, and nothing reads state
     * from it.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
