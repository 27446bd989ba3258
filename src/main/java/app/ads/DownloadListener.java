/*
 * Adapts FileDownloader's byte-count callbacks into a smaller set of abstract callbacks, turning
 * byte counts into a 0 to 100 percentage held in progress. pending and progress update the
 * percentage, completed pins it at 100 before passing on the saved path, and blockComplete, retry
 * and warn only log.
 */
package app.ads;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public abstract class DownloadListener extends FileDownloadListener {
    private final String logTag = "DownloadListener";
    /**
     * Last percentage computed; a callback reporting totalBytes 0 keeps the previous value.
     */
    private int progress;

    public abstract void onConnected(BaseDownloadTask task);

    public abstract void onError(BaseDownloadTask task, String errMsg);

    public abstract void onCompleted(BaseDownloadTask task, String path);

    public abstract void onPaused(BaseDownloadTask task);

    public abstract void onPending(BaseDownloadTask task);

    public abstract void onProgress(BaseDownloadTask task, int progress);

    @Override
    public final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.info(this.logTag, "Download pending  " + task.getId());
        if (totalBytes != 0) {
            // Multiplying as long keeps large files from overflowing int, since 30,000,000 bytes
            // times 100 is beyond the int range. Example: 512 of 2048 bytes gives 25.
            this.progress = (int) ((soFarBytes * 100L) / totalBytes);
        }
        onPending(task);
    }

    @Override
    public final void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        Logger.info(this.logTag, "Download connected  " + task.getId());
        onConnected(task);
    }

    @Override
    public final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.info(this.logTag, "taskId:" + task.getId() + ",Download progress:" + soFarBytes + " ,total:" + totalBytes);
        if (totalBytes != 0) {
            this.progress = (int) ((soFarBytes * 100L) / totalBytes);
        }
        // Passes the stored percentage, so when totalBytes is 0 subclasses see the previous value
        // again.
        onProgress(task, this.progress);
    }

    @Override
    public final void blockComplete(BaseDownloadTask task) {
        Logger.info(this.logTag, "Download blockComplete");
    }

    @Override
    public final void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        Logger.info(this.logTag, "Download retry  " + task.getId());
    }

    @Override
    public final void completed(BaseDownloadTask task) {
        Logger.info(this.logTag, "Download completed  " + task.getId());
        // Set to 100 whatever the last counts were, before handing subclasses the task's saved
        // path.
        this.progress = 100;
        onCompleted(task, task.getPath());
    }

    @Override
    public final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        Logger.info(this.logTag, "Download paused  " + task.getId());
        onPaused(task);
    }

    @Override
    public final void error(BaseDownloadTask task, Throwable ex) {
        Logger.info(this.logTag, "Download error:" + ex.getMessage() + "  " + task.getId());
        // ex.getMessage() can be null, and that null is passed on as errMsg.
        onError(task, ex.getMessage());
    }

    @Override
    public final void warn(BaseDownloadTask task) {
        Logger.info(this.logTag, "Download warn  " + task.getId());
    }
}
