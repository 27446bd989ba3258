/*
 * Lazily created singleton around one single-thread executor that runs report-building tasks off
 * the caller's thread, in submission order. submit wraps each task in a GuardedRunnable and skips
 * it silently once the executor has been shut down.
 */
package app.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {

    private static volatile TaskExecutor instance;
    private ExecutorService executor;

    public TaskExecutor() {
        // A single worker thread means reports are built, stored and uploaded strictly one after
        // another.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 获取TaskExecutor的实例
     *
     * @return TaskExecutor
     */
    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }

        return instance;
    }


    final synchronized void submit(Runnable r) {
        GuardedRunnable guardedRunnable = new GuardedRunnable();
        guardedRunnable.delegate = r;
        try {
            // Submissions that are rejected, or made after shutdown, are dropped; any exception is
            // only printed.
            if (!executor.isShutdown()) {
                executor.execute(guardedRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
