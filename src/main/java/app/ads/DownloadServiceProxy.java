package app.ads;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The network threads the downloads run on (three until DownloadManager sets the count).
 */
public final class DownloadServiceProxy {
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private DownloadServiceProxy() {
        executor.allowCoreThreadTimeOut(true);
    }

    static final class Holder {
        private static final DownloadServiceProxy instance = new DownloadServiceProxy();

        static DownloadServiceProxy getInstance() {
            return instance;
        }
    }

    public final void setMaxNetworkThreadCount(int count) {
        if (count > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(count);
            executor.setCorePoolSize(count);
        } else {
            executor.setCorePoolSize(count);
            executor.setMaximumPoolSize(count);
        }
    }
}
