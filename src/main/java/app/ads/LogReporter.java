/*
 * Process-wide singleton that takes report rows of three kinds. When the network is available it
 * uploads each row together with any lines buffered earlier; when it is not, it stores the row
 * locally. report chooses by runtime type between OperaRow, BasicRow and OperationRow. Each kind
 * has its own lazily built ReportQueue used for serializing, its own LogUploader created in the
 * static block, and its own table version: 1, 2 or 3. The save paths are synchronized on the
 * instance, so the read of buffered lines, the upload and the delete for one report are not
 * interleaved with another report.
 */
package app.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import okhttp3.internal.http2.BasicRow;
import okhttp3.internal.http2.OperaRow;
import okhttp3.internal.http2.OperationRow;

public class LogReporter {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile LogReporter instance;

    private static ReportQueue<BasicRow> basicQueue;
    private static ReportQueue<OperationRow> operationQueue;
    private static ReportQueue<OperaRow> operaQueue;

    private static LogUploader basicUploader;
    private static LogUploader operationUploader;
    private static LogUploader operaUploader;

    private EventStore dbHelper;
    private Context context;
    public static final String storeKey = StringDecoder.decode("");

    /**
     * If construction throws, the field stays null and the next call retries. A null queue makes
     * serialize throw, and the save methods catch that.
     */
    private static ReportQueue<OperaRow> getOperaQueue() {
        if (null == operaQueue) {
            try {
                operaQueue = new ReportQueue<>(OperaRow.class,
                        AppConfig.getInstance().authToken, operaUploader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return operaQueue;

    }

    private static ReportQueue<BasicRow> getBasicQueue() {
        if (null == basicQueue) {
            try {
                basicQueue = new ReportQueue<>(BasicRow.class, AppConfig.getInstance().authToken, basicUploader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return basicQueue;
    }

    private static ReportQueue<OperationRow> getOperationQueue() {
        if (null == operationQueue) {
            try {
                operationQueue = new ReportQueue<>(OperationRow.class,
                        AppConfig.getInstance().authToken, operationUploader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return operationQueue;


    }


    static {
        operaUploader = new LogUploader(AppConfig.getInstance().authSecret,
                AppConfig.getInstance().authKey, "");
        basicUploader = new LogUploader(AppConfig.getInstance().authSecret,
                AppConfig.getInstance().authKey, "");
        operationUploader = new LogUploader(AppConfig.getInstance().authSecret,
                AppConfig.getInstance().authKey, "");
    }


    private synchronized void saveOpera(OperaRow operaResp) {
        String logString = null;
        // Offline: the row is serialized and stored under table version 1 with its create date,
        // and nothing is sent.
        if (!DeviceInfo.isNetworkAvailable(context)) {//无网
            try {
                logString = getOperaQueue().serialize(operaResp);
                DbUtil.insertRecord(getDbHelper(), logString, operaResp.getCreateDate(), 1);

                DebugLog.log(storeKey, StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                logString = getOperaQueue().serialize(operaResp);
                // Online: the new line goes first, followed by each buffered version-1 line that
                // is non-empty and passes isValidRecord with 23 expected fields. A single upload
                // therefore carries the backlog too.
                StringBuffer loggerBuffer = new StringBuffer();
                loggerBuffer.append(logString);
                loggerBuffer.append("");
                List<String> array = getDbHelper().queryRecords(1);
                for (int i = 0; i < array.size(); ++i) {
                    String rowLogger = array.get(i);
                    if (TextUtils.isEmpty(rowLogger)) continue;
                    if (!DbUtil.isValidRecord(context, rowLogger, 23)) continue;
                    loggerBuffer.append(rowLogger);
                    loggerBuffer.append("");
                }
                operaUploader.upload(loggerBuffer.toString());
                // Deletion runs only if upload returns normally; if upload throws, the buffered
                // rows stay for the next attempt. Rows skipped by the validity check are deleted
                // here as well. On failure, the current row is logged but not written to the
                // table.
                DbUtil.deleteRecords(getDbHelper(), 1);

                DebugLog.log(storeKey, StringDecoder.decode("") + "" + loggerBuffer.toString());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log(storeKey, StringDecoder.decode("") + "" + logString);
            }
        }
    }

    /**
     * Same flow as saveOpera, but with table version 2 and 29 expected fields per buffered line.
     */
    private synchronized void saveBasic(BasicRow basicResp) {
        String logString = null;
        if (!DeviceInfo.isNetworkAvailable(context)) {//无网
            try {
                logString = getBasicQueue().serialize(basicResp);
                DbUtil.insertRecord(getDbHelper(), logString,
                        basicResp.getCreateDate(), 2);
                DebugLog.log(storeKey, StringDecoder.decode(""));
			
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {

                logString = getBasicQueue().serialize(basicResp);
                StringBuffer loggerBuffer = new StringBuffer();
                loggerBuffer.append(logString);
                loggerBuffer.append("");
                List<String> array = getDbHelper().queryRecords(2);
                for (int i = 0; i < array.size(); ++i) {
                    String rowLogger = array.get(i);
                    if (TextUtils.isEmpty(rowLogger)) continue;
                    if (!DbUtil.isValidRecord(context, rowLogger, 29)) continue;
                    loggerBuffer.append(rowLogger);
                    loggerBuffer.append("");
                }
                basicUploader.upload(loggerBuffer.toString());
                DbUtil.deleteRecords(getDbHelper(), 2);
                DebugLog.log(storeKey, StringDecoder.decode("") + "" + loggerBuffer.toString());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log(storeKey, StringDecoder.decode("") + "" + logString);
            }
        }
    }

    /**
     * Same flow as saveOpera, but with table version 3 and 27 expected fields per buffered line.
     */
    private synchronized void saveOperation(OperationRow operationResp) {
        String logString = null;
        if (!DeviceInfo.isNetworkAvailable(context)) {//无网
            try {
                logString = getOperationQueue().serialize(operationResp);
                DbUtil.insertRecord(getDbHelper(), logString, operationResp.getCreateDate(), 3);
                DebugLog.log(storeKey, StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                logString = getOperationQueue().serialize(operationResp);
                StringBuffer loggerBuffer = new StringBuffer();
                loggerBuffer.append(logString);
                loggerBuffer.append("");
                List<String> array = getDbHelper().queryRecords(3);
                for (int i = 0; i < array.size(); ++i) {
                    String rowLogger = array.get(i);
                    if (TextUtils.isEmpty(rowLogger)) continue;
                    if (!DbUtil.isValidRecord(context, rowLogger, 27)) continue;
                    loggerBuffer.append(rowLogger);
                    loggerBuffer.append("");
                }
                operationUploader.upload(loggerBuffer.toString());
                DbUtil.deleteRecords(getDbHelper(), 3);
                DebugLog.log(storeKey, StringDecoder.decode("") + "" + loggerBuffer.toString());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log(storeKey, StringDecoder.decode("") + "" + logString);

            }
        }
    }

    /**
     * A null context returns early and leaves both context and the store null; getDbHelper would
     * then build an EventStore with a null context.
     */
    private LogReporter(Context context) {

        if (null == context) {
            return;
        }
        this.context = context;
        dbHelper = new EventStore(context);

    }

    /**
     * Creates one instance, using the application context when one is available so that the
     * singleton does not hold on to an Activity. The context passed on any later call is ignored.
     */
    public static LogReporter getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (LogReporter.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    if (appContext != null) {
                        instance = new LogReporter(appContext);
                    } else {
                        instance = new LogReporter(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Not synchronized itself, but it is only reached from the synchronized save methods.
     */
    private EventStore getDbHelper() {
        if (null == dbHelper) {
            dbHelper = new EventStore(context);
        }
        return dbHelper;
    }

    /**
     * Objects of any other type, including null, are ignored without error.
     */
    public final synchronized void report(Object logObj) {
        if (logObj instanceof OperaRow) {
            saveOpera((OperaRow) logObj);
        } else if (logObj instanceof BasicRow) {
            saveBasic((BasicRow) logObj);
        } else if (logObj instanceof OperationRow) {
            saveOperation((OperationRow) logObj);
        }
    }
}
