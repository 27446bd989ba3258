package app.ads;

public final class PriorityInitializer implements NamedThreadPool.ThreadInitializer {
    final TaskRunner2 owner;
    public PriorityInitializer(TaskRunner2 owner){
        this.owner=owner;
    }
    @Override
    public final void configure(Thread thread, Runnable command) {
        if (command instanceof TaskRunner2.PriorityRunnable){
            TaskRunner2.PriorityRunnable r=(TaskRunner2.PriorityRunnable)command;
                if (r.threadName!=null){
                    thread.setName(r.threadName);
                }
                thread.setPriority(r.priority);
            }
        }
    }
