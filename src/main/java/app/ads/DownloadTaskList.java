package app.ads;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The downloads started and not yet finished.
 */
public final class DownloadTaskList {
    final List<DownloadTask> tasks = new CopyOnWriteArrayList<>();

    static final class Holder {
        private static final DownloadTaskList instance = new DownloadTaskList();

        static DownloadTaskList getInstance() {
            return instance;
        }
    }
}
