package app.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor2 {

    private static volatile TaskExecutor2 instance;
    private ExecutorService executor;

    public TaskExecutor2() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 获取TaskExecutor2的实例
     *
     * @return TaskExecutor2
     */
    public static TaskExecutor2 getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor2.class) {
                if (instance == null) {
                    instance = new TaskExecutor2();
                }
            }
        }

        return instance;
    }


    final synchronized void submit(Runnable r) {
        GuardedRunnable guardedRunnable = new GuardedRunnable();
        guardedRunnable.delegate = r;
        try {
            if (!executor.isShutdown()) {
                executor.execute(guardedRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
