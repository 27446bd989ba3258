package app.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

import okhttp3.internal.http2.Http2Basic;
import okhttp3.internal.http2.Http2Opera;
import okhttp3.internal.http2.Http2Opration;

public class EventReporter2 {

    private static volatile EventReporter2 instance;

    private static ReportQueue<Http2Basic> basicQueue;
    private static ReportQueue<Http2Opration> operationQueue;
    private static ReportQueue<Http2Opera> operaQueue;

    private static LogUploader basicUploader;
    private static LogUploader operationUploader;
    private static LogUploader operaUploader;

    private EventStore dbHelper;
    private Context context;
    public static final String storeKey = StringDecoder.decode("");

    private static ReportQueue<Http2Opera> getOperaQueue() {
        if (null == operaQueue) {
            try {
                operaQueue = new ReportQueue<>(Http2Opera.class,
                        AppConfig.getInstance().authToken, operaUploader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return operaQueue;

    }

    private static ReportQueue<Http2Basic> getBasicQueue() {
        if (null == basicQueue) {
            try {
                basicQueue = new ReportQueue<>(Http2Basic.class, AppConfig.getInstance().authToken, basicUploader);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return basicQueue;
    }

    private static ReportQueue<Http2Opration> getOperationQueue() {
        if (null == operationQueue) {
            try {
                operationQueue = new ReportQueue<>(Http2Opration.class,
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


    private synchronized void saveOpera(Http2Opera operaResp) {
        String logString = null;
        if (!DeviceInfo2.isNetworkAvailable(context)) {//无网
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
                DbUtil.deleteRecords(getDbHelper(), 1);

                DebugLog.log(storeKey, StringDecoder.decode("") + "" + loggerBuffer.toString());
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log(storeKey, StringDecoder.decode("") + "" + logString);
            }
        }
    }

    private synchronized void saveBasic(Http2Basic basicResp) {
        String logString = null;
        if (!DeviceInfo2.isNetworkAvailable(context)) {//无网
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

    private synchronized void saveOperation(Http2Opration operationResp) {
        String logString = null;
        if (!DeviceInfo2.isNetworkAvailable(context)) {//无网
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

    private EventReporter2(Context context) {

        if (null == context) {
            return;
        }
        this.context = context;
        dbHelper = new EventStore(context);

    }

    public static EventReporter2 getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (EventReporter2.class) {
                if (instance == null) {
                    Context appContext = context.getApplicationContext();
                    if (appContext != null) {
                        instance = new EventReporter2(appContext);
                    } else {
                        instance = new EventReporter2(context);
                    }
                }
            }
        }
        return instance;
    }

    private EventStore getDbHelper() {
        if (null == dbHelper) {
            dbHelper = new EventStore(context);
        }
        return dbHelper;
    }

    public final synchronized void report(Object logObj) {
        if (logObj instanceof Http2Opera) {
            saveOpera((Http2Opera) logObj);
        } else if (logObj instanceof Http2Basic) {
            saveBasic((Http2Basic) logObj);
        } else if (logObj instanceof Http2Opration) {
            saveOperation((Http2Opration) logObj);
        }
    }
}
