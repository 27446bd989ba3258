/*
 * Logcat wrapper: every public method funnels into printLog with a level, which does nothing
 * unless debugEnabled is set. Messages get a fixed tag prefix and are split into pieces; warnings
 * and errors also get the caller's class and line prepended. error appends a notice banner and the
 * throwable's stack trace text to the message.
 */
package app.ads;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * log输出功能
 */
public final class Logger {
    /**
     * 构建环境是否是开发版
     */
    private final static boolean debugEnabled = "dev".equals("") || "leak".equals(""); // debug版本

    /**
     * Read as a field by callers that print stack traces only in debug builds.
     */
    public final static boolean debug = debugEnabled;

    /**
     * Level codes used only inside this class to pick the logcat method in printLog; unknown codes
     * fall to error level.
     */
    private static final int VERBOSE = 0x01;
    private static final int DEBUG = 0x02;
    private static final int INFO = 0x03;
    private static final int WARNING = 0x04;
    private static final int ERROR = 0x05;

    /**
     * 输出logcat
     */
    private static void printLog(int type, String tag, String msg) {
        if (!debugEnabled) {
            return;
        }

        // From error the message is never null, since string concatenation turns null into text.
        if (msg == null) {
            return;
        }

        tag = "DemoApp_" + tag;

        String log;
        // Messages are cut into 2000-character pieces, each its own logcat entry; a 4500-character
        // message logs as 0-2000, 2000-4000 and 4000-4500. An empty message logs nothing because
        // the loop never runs.
        int max_str_length = 2000;
        int pos = 0;
        int length;
        int length_all = msg.length();

        while (pos < length_all) {

            length = Math.min(pos + max_str_length, length_all);
            log = msg.substring(pos, length);

            switch (type) {
                case VERBOSE:
                    Log.v(tag, log);
                    break;
                case DEBUG:
                    Log.d(tag, log);
                    break;
                case INFO:
                    Log.i(tag, log);
                    break;
                case WARNING:
                    // Caller info is added per piece, so each chunk of a long warning carries the
                    // same prefix.
                    Log.w(tag, addCallerInfo(log));
                    break;
                case ERROR:
                    Log.e(tag, addCallerInfo(log));
                    break;
                default:
                    Log.e(tag, log);
                    break;
            }

            pos = length;
        }
    }

    /**
     * 在Log开头添加调用者信息
     */
    private static String addCallerInfo(String log) {
        StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        // Index 5 counts a fixed chain of frames above this method up to the logging caller;
        // adding or removing a wrapper level between them changes which frame is named.
        String callerName = traceElements[5].getClassName();
        callerName = callerName.substring(callerName.lastIndexOf(".") + 1);
        callerName = "(" + callerName + ".java:" + String.valueOf(traceElements[5].getLineNumber()) + ") ";
        log = callerName + log;
        return log;
    }

    /**
     * 输出verbose级别的Log
     */

    @SuppressWarnings("unused")

    public static void verbose(String tag, String msg) {
        printLog(VERBOSE, tag, msg);

    }

    /**
     * 输出debug级别的Log
     */

    public static void debug(String tag, String msg) {
        printLog(DEBUG, tag, msg);
    }

    /**
     * 输出info级别的Log
     */
    @SuppressWarnings("unused")
    public static void info(String tag, String msg) {
        printLog(INFO, tag, msg);
    }

    /**
     * 输出warning级别的Log
     */
    @SuppressWarnings("unused")
    public static void warn(String tag, String msg) {
        printLog(WARNING, tag, msg);
    }

    /**
     * 输出error级别的Log
     */
    public static void error(String tag, Throwable throwable) {
        error(tag, "", throwable);
    }

    @SuppressWarnings("WeakerAccess")
    public static void error(String tag, String msg, Throwable throwable) {

        msg = msg + "\n\n-----------这是开发者打印的异常信息，不是BUG，测试者可以忽略-----------\n";
        String throwableStr = !TextUtils.isEmpty(msg)?"\n":"";
        msg = msg + throwableStr + getStackTraceString(throwable) ;

        printLog(ERROR, tag, msg);
    }

    /**
     * 得到异常栈日志
     */
    private static String getStackTraceString(Throwable tr) {
        // A null throwable yields an empty string, so only the message and banner are logged.
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        while (t != null) {
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the whole trace, including any Caused by sections, into the
        // in-memory writer.
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }


}
