package app.ads;

/**
 * Hears the steps of a download. DownloadTask calls pending when it is queued, connected once the
 * server answers, progress as bytes arrive, blockComplete on the network thread once the file is
 * written, then completed; error when it fails. All but blockComplete come on the main thread.
 * retry, paused and warn are never called: downloads are not retried, paused or run twice.
 */
public abstract class BaseDownloadListener {
    protected abstract void pending(DownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void connected(DownloadTask task);

    protected abstract void progress(DownloadTask task, int soFarBytes, int totalBytes);

    protected abstract void blockComplete();

    protected abstract void retry(DownloadTask task);

    protected abstract void completed(DownloadTask task);

    protected abstract void paused(DownloadTask task);

    protected abstract void error(DownloadTask task, Throwable ex);

    protected abstract void warn(DownloadTask task);
}
