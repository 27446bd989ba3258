/*
 * Builds one NamedThreadPool per instance on first use through the subclass's createPool, with
 * double-checked locking on a volatile field so that concurrent first calls create it only once.
 * cancel removes a task both from the pool's overflow queue of rejected tasks and from the
 * executor's own work queue, so a task is withdrawn wherever it waits. PriorityRunnable carries a
 * thread name and priority for PriorityInitializer to apply before the wrapped task runs.
 */
package app.ads;

public abstract class BackgroundPool {

    public static final class PriorityRunnable implements Runnable {

        public String threadName;
        public int priority;
        public Runnable task;

        @Override
        public final void run() {
            this.task.run();
        }
    }
    private byte[] lock = new byte[0];
    protected volatile NamedThreadPool pool;
    protected abstract NamedThreadPool createPool();

    public final void execute(Runnable task) {
        if (pool == null) {
            synchronized (lock) {
                if (pool == null) {
                    pool = createPool();
                }
            }
        }
        pool.execute(task);
    }

    public final void cancel(Runnable task) {
        // Reads the volatile field once, so the null check and later use see the same pool.
        NamedThreadPool pool = this.pool;
        if (pool != null && task != null) {
            synchronized (pool.queueLock) {
                if (pool.pendingTasks.contains(task)) {
                    pool.pendingTasks.remove(task);
                }
            }
            pool.executor.remove(task);
        }
    }
}
