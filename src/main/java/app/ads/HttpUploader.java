/*
 * Sends the body as UTF-8 plain text with 10-second connect and read timeouts. A status of 400 or
 * more becomes an IOException naming the code and URL, while 2xx and 3xx count as success.
 * Connection failures surface as the IOException the connection throws.
 */
package app.ads;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one body to a URL; a refused connection or an error status throws.
 */
public final class HttpUploader {
    public static void post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                // Closed in finally so the stream is released even when the write throws.
                out.write(body.getBytes(Charsets.UTF_8));
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            // Opened only to be closed; the answer's content is never read.
            InputStream in = connection.getInputStream();
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
