/*
 * Runs file downloads through FileDownloader with one shared listener and fans each event out to
 * the DownloadTaskListener whose taskId matches the task. startDownload resolves the target path,
 * registers the caller's listener in tasks, then reuses an existing task for the same url and path
 * or starts a new one, recording the returned id on that listener. Completion, error and pause
 * remove the matching listener from tasks, so it gets no further events for that task.
 */
package app.ads;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class DownloadManager {
    private static volatile DownloadManager instance;
    /**
     * Shared by every task; each event carries its task, whose id selects the registered listeners
     * to notify.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public final void onConnected(BaseDownloadTask task) {
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTaskListener taskItem = (DownloadTaskListener) it.next();
                task.getId();
            }
        }

        @Override
        public final void onPending(BaseDownloadTask task) {
            // A pending event is forwarded as onConnected, and only to the first listener whose
            // taskId matches.
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTaskListener taskItem = (DownloadTaskListener) it.next();
                if (task.getId() == taskItem.taskId) {
                    taskItem.onConnected(task);
                    return;
                }
            }
        }

        @Override
        public final void onProgress(BaseDownloadTask task, int progress) {
            Logger.debug(DownloadManager.TAG, "progress:" + progress);
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTaskListener taskItem = (DownloadTaskListener) it.next();
                // Every matching listener gets the percentage, since this loop does not stop at
                // the first match.
                if (task.getId() == taskItem.taskId) {
                    taskItem.onProgress(progress);
                }
            }
        }

        @Override
        public final void onCompleted(BaseDownloadTask task, String path) {
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTaskListener taskItem = (DownloadTaskListener) it.next();
                if (task.getId() == taskItem.taskId) {
                    taskItem.onCompleted(path);
                    // Removing through the iterator keeps the loop valid as the list shrinks; the
                    // listener is dropped after its callback so it is not matched again.
                    it.remove();
                }
            }
        }

        @Override
        public final void onError(BaseDownloadTask task, String errMsg) {
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTaskListener taskItem = (DownloadTaskListener) it.next();
                if (task.getId() == taskItem.taskId) {
                    taskItem.onError(errMsg);
                    it.remove();
                }
            }
        }

        @Override
        public final void onPaused(BaseDownloadTask task) {
            Iterator it = tasks.iterator();
            while (it.hasNext()) {
                DownloadTaskListener taskItem = (DownloadTaskListener) it.next();
                if (task.getId() == taskItem.taskId) {
                    // A paused task's listener is dropped without being called; a later
                    // startDownload with it registers it again.
                    it.remove();
                }
            }
        }
    };
    /**
     * Folder for downloads that give no explicit filePath.
     */
    private final String cacheDir = StorageUtils.getCacheDirPath();
    private FileDownloader downloader = FileDownloader.getImpl();
    /**
     * Listeners awaiting events, checked with contains in startDownload so one listener is not
     * added twice; a listener's taskId is 0 until startDownload assigns it.
     */
    private ArrayList<DownloadTaskListener> tasks = new ArrayList<>();
    private static final String TAG = "DownloadManager";

    private DownloadManager() {
        // The thread count can only change while no download is running
        this.downloader.setMaxNetworkThreadCount(5);
    }

    /**
     * Double-checked creation; instance is volatile, so no thread sees it half built.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the FileDownloader task id, or 0 when file or its url is missing, and then the
     * listener is not registered. A listener follows one task at a time: calling again with the
     * same listener overwrites its taskId.
     */
    public final int startDownload(DownloadedFile file, DownloadTaskListener taskListener) {
        String filePath;
        if (file == null || TextUtils.isEmpty(file.url)) {
            Logger.debug(TAG, "download url is null");
            return 0;
        }
        if (!this.tasks.contains(taskListener)) {
            this.tasks.add(taskListener);
        }
        // An explicit filePath wins, then cacheDir plus fileName, then cacheDir plus a name
        // URLUtil guesses from the url.
        if (TextUtils.isEmpty(file.filePath)) {
            if (TextUtils.isEmpty(file.fileName)) {
                filePath = this.cacheDir + File.separator + URLUtil.guessFileName(file.url, null, null);
            } else {
                filePath = this.cacheDir + File.separator + file.fileName;
            }
        } else {
            filePath = file.filePath;
        }
        Logger.debug(TAG, "file path:" + filePath);
        // Reuse a running task for the same url and path, otherwise start a new one
        int id = FileDownloader.getImpl().replaceListener(FileDownloadUtils.generateId(file.url, filePath), this.listener);
        // replaceListener returns 0 when no task with this id exists, and a new task is then
        // created with the same url, path and listener.
        if (id == 0) {
            id = FileDownloader.getImpl().create(file.url).setPath(filePath).setListener(this.listener).start();
        }
        // Events are matched against this id, so it must be set on the listener before dispatch
        // can reach it.
        taskListener.taskId = id;
        return id;
    }
}
