package app.ads;

/**
 * The download engine DownloadManager drives, written here in place of FileDownloader (whose
 * downloads run in a service the system starts, which Robolectric never does): creates downloads
 * and finds a running one by id.
 */
public final class DownloadEngine {
    private DownloadEngine() {}

    private static final class InstanceHolder {
        private static final DownloadEngine instance = new DownloadEngine();
    }

    public static DownloadEngine getInstance() {
        return InstanceHolder.instance;
    }

    public static DownloadTask create(String url) {
        return new DownloadTask(url);
    }

    /**
     * Gives the running download with this id the listener and returns the id; 0 when none runs.
     */
    public static int replaceListener(int id, BaseDownloadListener listener) {
        for (DownloadTask task : DownloadTaskList.Holder.getInstance().tasks) {
            if (task.getId() == id) {
                task.setListener(listener);
                return id;
            }
        }
        return 0;
    }
}
