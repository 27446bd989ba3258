/*
 * Sends one request with a body and reports the outcome to a listener. Callers set paramsProvider
 * and listener before calling executeAsync. The body is written as UTF-8, and any answer other
 * than 200 is turned into a failure. The connection is disconnected on both the success and the
 * failure path. A missing listener makes the outcome silent.
 */
package app.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request over HttpURLConnection: the body comes from paramsProvider, the answer goes to
 * listener (onSuccess with the body of a 200 answer, onFailure with the status code otherwise, 0
 * when no answer came).
 */
public final class HttpRequestTask implements Runnable {
    private static final String TAG = "HttpRequestTask";
    /**
     * Applied to connecting and to reading, so a stalled server fails within 15 seconds per phase.
     */
    private static final int TIMEOUT_MILLIS = 15_000;

    public enum HttpMethod {
        POST
    }

    public interface ResponseListener {
        void onSuccess(String response);

        void onFailure(int statusCode, Throwable error);
    }

    /** Gives the request body. */
    public interface ParamsProvider {
        String getParams() throws Exception;
    }

    private final String url;
    private final HttpMethod method;
    public ParamsProvider paramsProvider;
    public ResponseListener listener;

    public HttpRequestTask(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    /**
     * Sends the request on the background pool when async, otherwise on the caller's thread.
     */
    public final void executeAsync(boolean async) {
        if (async) {
            TaskRunner.execute(this);
        } else {
            run();
        }
    }

    @Override
    public final void run() {
        // Stays 0 unless a response code was read, so onFailure gets 0 for a failure before any
        // answer, such as a refused connection or a getParams exception.
        int statusCode = 0;
        String response;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // The method's name is the verb sent; POST is the only constant.
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            // A missing provider sends an empty body rather than failing.
            out.write((paramsProvider == null ? "" : paramsProvider.getParams()).getBytes("utf-8"));
            out.close();
            statusCode = connection.getResponseCode();
            // Any other code, 204 or 301 included, fails here with statusCode already set, so
            // onFailure receives that code.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + statusCode);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte reads until the stream reports its end.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            response = body.toString("utf-8");
        } catch (Exception e) {
            Logger.debug(TAG, url + " failed: " + e);
            if (listener != null) {
                listener.onFailure(statusCode, e);
            }
            // Returning here skips onSuccess; the finally block still disconnects.
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs after the finally block, so the connection is already closed, and an exception
        // thrown by the listener is not turned into onFailure.
        if (listener != null) {
            listener.onSuccess(response);
        }
    }
}
