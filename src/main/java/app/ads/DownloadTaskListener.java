/*
 * Receives one download's events from DownloadManager, which matches them by the package-private
 * taskId it assigns in startDownload.
 */
package app.ads;

import com.liulishuo.filedownloader.BaseDownloadTask;

public abstract class DownloadTaskListener {
    public abstract void onConnected(BaseDownloadTask task);

    public abstract void onError(String msg);

    public abstract void onCompleted(String path);

    public abstract void onProgress(int progress);

    int taskId;
}
