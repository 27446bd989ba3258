/*
 * Joins the map's entries as key=value pairs separated by '&', each side URL-encoded as UTF-8, in
 * the map's iteration order.
 */
package app.ads;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Encodes parameters as an application/x-www-form-urlencoded body (LogUploader).
 */
public final class FormEncoder {
    public static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            // A null value still writes its key and '=', so {a=null} gives "a=".
            if (entry.getValue() != null) {
                body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return body.toString();
    }
}
