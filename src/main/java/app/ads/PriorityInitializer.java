/*
 * Applies the thread name and priority carried by a BackgroundPool.PriorityRunnable to the worker
 * thread just before the task runs; other runnables leave the thread unchanged. Pool threads are
 * reused, so a name or priority set for one task stays in place for later tasks unless they set
 * their own.
 */
package app.ads;

public final class PriorityInitializer implements NamedThreadPool.ThreadInitializer {
    final BackgroundPool owner;
    public PriorityInitializer(BackgroundPool owner){
        this.owner=owner;
    }
    @Override
    public final void configure(Thread thread, Runnable command) {
        if (command instanceof BackgroundPool.PriorityRunnable){
            BackgroundPool.PriorityRunnable r=(BackgroundPool.PriorityRunnable)command;
                if (r.threadName!=null){
                    thread.setName(r.threadName);
                }
                thread.setPriority(r.priority);
            }
        }
    }
