/*
 * Wraps a ThreadPoolExecutor with a 16-slot work queue whose rejected tasks go to a pendingTasks
 * overflow queue instead of failing. The first pool built starts a shared single-thread scheduler
 * that runs PoolWatchdog every 1500 ms, and each tick resubmits one pending task for each pool
 * registered by create. queueLock guards pendingTasks between the rejection handler, the watchdog
 * and BackgroundPool.cancel.
 */
package app.ads;

import java.util.Collection;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class NamedThreadPool {
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    private static HashMap<String,NamedThreadPool> pools=new HashMap<>();
    private static ScheduledExecutorService scheduler = null;
    private static PoolWatchdog monitor = null;
    private String name;
    private NamedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                            TimeUnit unit, final ThreadInitializer initializer) {
        pendingTasks = new ConcurrentLinkedQueue<>();
        // Only the first constructor call starts the scheduler; later pools reuse it.
        if(monitor == null) {
            monitor = new PoolWatchdog();
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(monitor, 0, 1500, TimeUnit.MILLISECONDS);
        }
        rejectionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                synchronized (queueLock) {
                    pendingTasks.offer(r);
                }
            }
        };
        // For a pool from create, with all 6 threads busy and 16 tasks queued, the 23rd concurrent
        // task is rejected into pendingTasks.
        BlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(16);
        if (initializer == null){
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, blockingQueue, rejectionHandler);
        }else{
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, blockingQueue, rejectionHandler){
                @Override
                protected void beforeExecute(Thread t, Runnable r) {
                    // Runs on the worker thread just before each task, so the initializer can
                    // rename the thread or set its priority.
                    initializer.configure(t, r);
                }
                @Override
                protected void afterExecute(Runnable r, Throwable t) {
                }
            };
        }
    }
    private NamedThreadPool(){
        this(4, 4, 0L, keepAliveUnit, null);
    }
    public interface ThreadInitializer {
        void configure(Thread t, Runnable r);
    }
    public static NamedThreadPool create(String poolName, int poolSize, TimeUnit keepAliveUnit, ThreadInitializer initializer) {
        // Accepts a non-blank name and a core size from 0 to 6 and returns null otherwise; the
        // maximum is fixed at 6 threads, with a keep-alive of 60 in the given unit. A repeated
        // name replaces the earlier pool in the registry, so the watchdog no longer resubmits that
        // pool's pending tasks.
        if (!"".equals(poolName.trim()) && poolSize >= 0 && 6 >= poolSize) {
            NamedThreadPool pool=new NamedThreadPool(poolSize, 6, 60L, keepAliveUnit, initializer);
            pool.name=poolName;
            synchronized (pools){
                pools.put(poolName, pool);
            }
            return pool;
        } else {
            return null;
        }
    }
    public ThreadPoolExecutor executor = null;
    Queue<Runnable> pendingTasks = null;
    private RejectedExecutionHandler rejectionHandler = null;
    Object queueLock = new Object();
    /**
     * Null commands are ignored.
     */
    public final void execute(Runnable command) {
        if (command!=null) {
            executor.execute(command);
        }
    }
    // periodically resubmits tasks that were rejected by a full pool
    static final class PoolWatchdog implements Runnable {
        public final void run(){
            synchronized (pools){
            // Puts the scheduler thread at background priority on every tick.
            android.os.Process.setThreadPriority(10);
            Collection<NamedThreadPool> collection=pools.values();
            if (collection!=null&&collection.size()>0){
                for (NamedThreadPool pool : collection){
                    synchronized (pool.queueLock) {
                        if (!pool.pendingTasks.isEmpty()) {
                            Runnable task = pool.pendingTasks.poll();
                            if (task != null) {
                                // A task resubmitted to a pool that is still full goes back
                                // through the rejection handler into pendingTasks; that handler
                                // takes queueLock, which this thread already holds, and Java
                                // monitors are reentrant, so no deadlock occurs.
                                pool.execute(task);
                            }
                        }
                    }
                }
            }
            }
        }
    }
}
