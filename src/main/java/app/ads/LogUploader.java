/*
 * AdReporter subclass that sends a batch of log text as a form post. report records the database
 * name, table name and version, and builds the check and report URLs from the base addresses given
 * to the constructor. upload form-encodes those stored values with the log data, passes the body
 * through processValue and posts it to endpointUrl. report must therefore run before upload, since
 * postUrl and the stored names stay null or zero until then.
 */
package app.ads;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class LogUploader extends AdReporter {
    private String reportUrl;
    private String checkUrl;
    private String postUrl;
    private String dbName;
    private String tableName;
    private int tblVersion;

    public LogUploader(String registerUrl, String confirmUrl, String endpointUrl) {
        super(registerUrl, confirmUrl, endpointUrl);
    }

    public final void upload(String logData) throws IOException {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("dbName", dbName);
        postParams.put("", tableName);
        postParams.put("tblVersion", Integer.toString(tblVersion));
        postParams.put("logData", logData);
        String postBody = FormEncoder.encode(postParams);
        // processValue is inherited from AdReporter and transforms the whole encoded body before
        // it is posted.
        postBody = processValue(postBody);

        HttpUploader.post(postUrl, postBody);
    }

    @Override
    public final void report(String dbName, String tableName, int tblVersion, String appKey) {
        // Each URL appends appKey, dbName, the table name and tblVersion as query parameters. The
        // values are appended exactly as given, with no URL encoding.
        checkUrl = new StringBuffer().append(registerUrl)
                .append("?appKey=").append(appKey)
                .append("&dbName=").append(dbName)
                .append("")
                .append(tableName)
                .append("&tblVersion=")
                .append(tblVersion).toString();

        this.reportUrl = new StringBuffer().append(confirmUrl)
                .append("?appKey=").append(appKey)
                .append("&dbName=").append(dbName)
                .append("")
                .append(tableName)
                .append("&tblVersion=")
                .append(tblVersion).toString();
        this.dbName = dbName;
        this.tableName = tableName;
        this.tblVersion = tblVersion;
        this.postUrl = endpointUrl;
    }
}
