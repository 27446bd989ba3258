package app.ads;

/**
 * Adapts the download engine callbacks to task-carrying hooks and tracks the last percentage.
 */
public abstract class DownloadListener extends BaseDownloadListener {
    private final String logTag = "DownloadListener";
    private int progress;

    public abstract void onConnected(DownloadTask task);

    public abstract void onError(DownloadTask task, String errMsg);

    public abstract void onCompleted(DownloadTask task, String path);

    public abstract void onPaused(DownloadTask task);

    public abstract void onPending(DownloadTask task);

    public abstract void onProgress(DownloadTask task, int progress2);

    @Override
    public final void pending(DownloadTask task, int soFarBytes, int totalBytes) {
        Logger.info(this.logTag, "Download pending  " + task.getId());
        // A zero total leaves the previous percentage unchanged. The long multiply avoids int
        // overflow: 30,000,000 of 60,000,000 bytes gives 50.
        if (totalBytes != 0) {
            this.progress = (int) ((soFarBytes * 100L) / totalBytes);
        }
        onPending(task);
    }

    @Override
    public final void connected(DownloadTask task) {
        Logger.info(this.logTag, "Download connected  " + task.getId());
        onConnected(task);
    }

    @Override
    public final void progress(DownloadTask task, int soFarBytes, int totalBytes) {
        Logger.info(this.logTag, "taskId:" + task.getId() + ",Download progress:" + soFarBytes + " ,total:" + totalBytes);
        if (totalBytes != 0) {
            this.progress = (int) ((soFarBytes * 100L) / totalBytes);
        }
        onProgress(task, this.progress);
    }

    @Override
    public final void blockComplete() {
        Logger.info(this.logTag, "Download blockComplete");
    }

    @Override
    public final void retry(DownloadTask task) {
        Logger.info(this.logTag, "Download retry  " + task.getId());
    }

    @Override
    public final void completed(DownloadTask task) {
        Logger.info(this.logTag, "Download completed  " + task.getId());
        // A finished download always reports 100, whatever the last progress was.
        this.progress = 100;
        onCompleted(task, task.getPath());
    }

    @Override
    public final void paused(DownloadTask task) {
        Logger.info(this.logTag, "Download paused  " + task.getId());
        onPaused(task);
    }

    @Override
    public final void error(DownloadTask task, Throwable ex) {
        Logger.info(this.logTag, "Download error:" + ex.getMessage() + "  " + task.getId());
        onError(task, ex.getMessage());
    }

    @Override
    public final void warn(DownloadTask task) {
        Logger.info(this.logTag, "Download warn  " + task.getId());
    }
}
