package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

/**
 * Posts work to the main thread, or runs it on the SDK's background pool (a BackgroundPool over a
 * NamedThreadPool).
 */
public final class TaskRunner {
    /**
     * Runs posted work on the main thread, so it may touch views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final BackgroundPool background = new BackgroundPool() {
        @Override
        protected NamedThreadPool createPool() {
            return NamedThreadPool.create("sdk-tasks", 4, TimeUnit.SECONDS, new PriorityInitializer(this));
        }
    };

    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Reaches only main-thread posts. Work queued on the pool stays; use cancel for both.
     */
    public static void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    /**
     * Drops a task still waiting, whether posted to the main thread or queued on the pool.
     */
    public static void cancel(Runnable task) {
        // Removes every pending post of this same Runnable object, so callers must keep the
        // instance they posted.
        mainHandler.removeCallbacks(task);
        background.cancel(task);
    }

    /**
     * Runs off the main thread: the task must not touch views.
     */
    public static void execute(Runnable task) {
        background.execute(task);
    }
}
