package app.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * [AppStateManager] 监听 ActivityLifecycleCallbacks,
 * 根据 Activity 的启动个数判断App是否进入前台, [moveToBack] 或者 [moveToFront]
 *
 * @property currentActivity 当前Activity, 在 onResume 中被赋值, 在 onStop 中被清空.
 * 引用此值时需要为null的容错处理.
 */
class AppStateManager(application: BaseApplication) {
    /**
     * Set in onActivityResumed and cleared in onActivityStopped only when the stopped activity is
     * still the current one. Readers must allow null.
     */
    @JvmField
    var currentActivity: Activity? = null

    /**
     * Number of resumed [Activity] instances.
     */
    private var activityCount = 0

    /** Is the app in foreground? */
    private val foregroundFlag = AtomicBoolean(false)

    /**
     * Adjust the activity count: 1 increments, 2 decrements, anything else leaves it unchanged.
     * The count never goes below 0.
     */
    private fun adjustActivityCount(activityCountAdjustment: Int): Int {
        // The lock is taken before the change. Only the return is inside try, so the count update
        // itself runs while the lock is held.
        writeLock.lock()

        if (activityCountAdjustment == 1) {
            activityCount++
        } else if (activityCountAdjustment == 2) {
            activityCount--
        }

        // Clamped at zero, so a pause without a matching resume cannot make the count negative.
        if (activityCount < 0) {
            activityCount = 0
        }

        try {
            return activityCount
        } finally {
            writeLock.unlock()
        }
    }

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            // The count goes up on resume and down on pause. Going from background to foreground
            // calls moveToFront once, guarded by the flag.
            override fun onActivityResumed(activity: Activity) {
                updateActivityCount(this@AppStateManager, 1)
                if (!getForegroundFlag(this@AppStateManager).get()) {
                    // The app was in the background but is not anymore.
                    getForegroundFlag(this@AppStateManager).set(true)
                    moveToFront()
                }

                // Set the current activity on resume
                if (getCurrentActivity(this@AppStateManager) !== activity) {
                    setCurrentActivity(this@AppStateManager, activity)
                }
            }

            // The decrement happens on pause. onActivityStopped only reads the count, by passing
            // 0, which leaves it unchanged.
            override fun onActivityPaused(activity: Activity) {
                updateActivityCount(this@AppStateManager, 2)
            }

            // A count of 0 at stop means no activity is resumed. For example, when switching
            // between two activities, A pauses (1 to 0), B resumes (0 to 1), and A stops with 1,
            // so the app does not go to the background.
            override fun onActivityStopped(activity: Activity) {
                if (updateActivityCount(this@AppStateManager, 0) == 0) {
                    // No active activities left: the app has moved to the background.
                    getForegroundFlag(this@AppStateManager).set(false)
                    moveToBack()
                }

                // Reset the current activity on stop.
                if (getCurrentActivity(this@AppStateManager) === activity) {
                    setCurrentActivity(this@AppStateManager, null)
                }
            }

            override fun onActivityDestroyed(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStarted(activity: Activity) {
            }
        })
    }

    /**
     * The lock is shared by all instances because it lives in the companion object.
     */
    companion object {

        /** Simple lock for thread-safe viewing and updating of the application state variables */
        private val stateLock = ReentrantReadWriteLock()

        private val writeLock = stateLock.writeLock()

        /**
         * Adjust the activity count of the given instance.
         *
         * @param instance to update.
         * @param activityCountAdjustment indicating increment or decrement of the activity count.
         * @return The current count of the activites
         */
        private fun updateActivityCount(instance: AppStateManager, activityCountAdjustment: Int): Int {
            return instance.adjustActivityCount(activityCountAdjustment)
        }

        /**
         * Returns the flag telling whether the app is in the foreground.
         */
        private fun getForegroundFlag(instance: AppStateManager): AtomicBoolean {
            return instance.foregroundFlag
        }

        /**
         * Set the current tracked activity in the state manager instance.
         */
        private fun setCurrentActivity(instance: AppStateManager, activity: Activity?) {
            instance.currentActivity = activity
        }

        /**
         * Returns the current activity, if any.
         * @param instance
         * @return The current activity, null if the app is not in the foreground.
         */
        private fun getCurrentActivity(instance: AppStateManager): Activity? {
            return instance.currentActivity
        }

        /**
         * Adjusts the application state to be in the foreground.
         */
        private fun moveToFront() {
            // The application's ready flag mirrors the foreground state: true here, false in
            // moveToBack.
            Logger.debug("AppStateManager", "move to front")
            BaseApplication.getInstance().ready = true
        }

        /**
         * Adjusts the application state to be in the background.
         */
        private fun moveToBack() {
            Logger.debug("AppStateManager", "move to back")
            BaseApplication.getInstance().ready = false
        }
    }

}
