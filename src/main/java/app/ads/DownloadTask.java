package app.ads;

import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download of a url into a file over HttpURLConnection, on DownloadServiceProxy's network
 * threads. The bytes go to path + ".temp", renamed to path once all have arrived, so the file
 * exists only when complete.
 */
public final class DownloadTask implements Runnable {
    private static final int TIMEOUT_MILLIS = 15_000;
    private final String url;
    private String path;
    private volatile BaseDownloadListener listener;
    private int id;

    DownloadTask(String url) {
        this.url = url;
    }

    /** Settings are made on the task itself. */
    public final DownloadTask configure() {
        return this;
    }

    public final DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public final DownloadTask setListener(BaseDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public final int getId() {
        return id;
    }

    public final String getPath() {
        return path;
    }

    /** Queues the download and returns its id, the same for the same url and path. */
    public final int start() {
        id = FileDownloadUtils.generateId(url, path);
        DownloadTaskList.Holder.getInstance().tasks.add(this);
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                listener.pending(DownloadTask.this, 0, 0);
            }
        });
        DownloadServiceProxy.Holder.getInstance().executor.execute(this);
        return id;
    }

    @Override
    public final void run() {
        File temp = new File(path + ".temp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            final int total = connection.getContentLength();
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    listener.connected(DownloadTask.this);
                }
            });
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int soFar = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    final int soFarBytes = soFar;
                    TaskRunner.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.progress(DownloadTask.this, soFarBytes, total);
                        }
                    });
                }
            }
            if (!temp.renameTo(new File(path))) {
                throw new IOException("cannot write " + path);
            }
            listener.blockComplete();
            finish(null);
        } catch (Exception e) {
            temp.delete();
            finish(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The task is no longer running; its listener is told on the main thread. */
    private void finish(final Throwable error) {
        DownloadTaskList.Holder.getInstance().tasks.remove(this);
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    listener.completed(DownloadTask.this);
                } else {
                    listener.error(DownloadTask.this, error);
                }
            }
        });
    }
}
