/*
 * Sends app log messages both to a file through LogFileUtil and to Android logcat, using one
 * lazily created LogUtil instance. Most level methods check a static debug switch and a minimum
 * level, run the text through the current LogFormatter, write tag plus text to the file, and then
 * emit it with android.util.Log. openPrettyLog replaces the formatter with one that adds the
 * caller's class, method, file and line, found from the current thread's stack. The static
 * settings are shared by all callers and take effect on the next call.
 */
package com.fenrorel.nfc.util;

import android.util.Log;

import com.fenrorel.launcher.application.MyPhoneApp;
import com.fenrorel.util.VersionTools;

public class LogUtil {

    /**
     * Built once when the class loads, so MyPhoneApp.getContext() must already be non-null before LogUtil
     * is first touched.
     */
    public static String TAG = "FTSoftWare(V" + VersionTools.getVersionName(MyPhoneApp.getContext()) + ")";
    /**
     * Minimum Android priority that gets written; a call passes when its level constant is >= this
     * value. With the default VERBOSE every level passes. Set it to Log.WARN (5) and d (3) and v
     * (2) are dropped, while w (5) and e (6) still log.
     */
    public static int logLevel = Log.VERBOSE;
    private static LogUtil instance;
    /**
     * Defaults to false, so d, v, w and e return at once until setDebugLog(true) is called; the i
     * methods do not check it.
     */
    private static boolean isDebugLog;
    private static boolean prettyLog = false;  /* 是否格式化Log */


    /**
     * Creates the singleton here if it does not exist yet, then swaps its formatter, so the change
     * applies to every later call through getInstance.
     */
    public static void openPrettyLog() {
        prettyLog = true;
        getInstance().logFormatter = new PrettyLogFormatter();
    }

    public static void setDebugLog(boolean isOpen) {
        isDebugLog = isOpen;
    }

    /**
     * Set to ReleaseLogFormatter when the singleton is built; openPrettyLog switches it to PrettyLogFormatter.
     */
    private LogFormatter logFormatter = new ReleaseLogFormatter();

    private LogUtil() {
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; later calls return the
     * same object.
     */
    public static synchronized LogUtil getInstance() {
        if (instance == null) {
            instance = new LogUtil();
        }
        return instance;
    }

    /**
     * Tag and message are joined with no separator before going to the file writer, and each level
     * method does this before its logcat call.
     */
    private void writeLogFile(String classname, String message) {
        String result = classname + message;
        LogFileUtil.writeFileSdcard(result);
    }

    public void i(String msg) {
        i(TAG, msg);
    }

    /**
     * Formats the three parts into one string and logs it under TAG, not under the given tag. The
     * result then goes through convert(msg) again, so with the release formatter, tag "A", method
     * "m" and info "x" become "message: A——m——data = x".
     */
    public void i(String tag, String method, String information) {
        i(TAG, logFormatter.convert(tag, method, information));
    }

    /**
     * Unlike the other levels, info is not gated by isDebugLog, only by logLevel.
     */
    public void i(String tag, String msg) {
        if (Log.INFO >= logLevel) {
            String message = logFormatter.convert(msg);
            writeLogFile(tag, message);
            Log.i(tag, message);
        }
    }

    public void d(String msg) {
        d(TAG, msg);
    }

    public void d(String tag, String method, String information) {
        d(TAG, logFormatter.convert(tag, method, information));
    }

    public void d(String tag, String msg) {
        if (!isDebugLog) return;
        if (Log.DEBUG >= logLevel) {
            String message = logFormatter.convert(msg);
            writeLogFile(tag, message);
            Log.d(tag, message);
        }

    }

    public void v(String msg) {
        v(TAG, msg);
    }

    public void v(String tag, String msg) {
        if (!isDebugLog) return;
        if (Log.VERBOSE >= logLevel) {
            String message = logFormatter.convert(msg);
            writeLogFile(tag, message);
            Log.v(tag, message);
        }
    }

    public void w(String msg) {
        w(TAG, msg);
    }

    public void w(String tag, String method, String information) {
        w(TAG, logFormatter.convert(tag, method, information));
    }

    public void w(String tag, String msg) {
        if (!isDebugLog) return;
        if (Log.WARN >= logLevel) {
            String message = logFormatter.convert(msg);
            writeLogFile(tag, message);
            Log.w(tag, message);
        }
    }

    public void e(String msg) {
        e(TAG, msg);
    }

    public void e(String tag, String msg) {
        if (!isDebugLog) return;
        if (Log.ERROR >= logLevel) {
            String message = logFormatter.convert(msg);
            writeLogFile(tag, message);
            Log.e(tag, message);
        }
    }

    public void e(Exception e) {
        e(TAG, e);
    }

    /**
     * The file gets only e.toString(), with no formatter and no stack trace, while logcat gets the
     * fixed text plus the full throwable.
     */
    public void e(String tag, Exception e) {
        if (!isDebugLog) return;
        if (Log.ERROR >= logLevel) {
            writeLogFile(tag, e.toString());
            Log.e(tag, "error ", e);
        }
    }

    public interface LogFormatter {
        String convert(String msg);

        String convert(String tag, String method, String information);
    }

    public static class ReleaseLogFormatter implements LogFormatter {

        @Override
        public String convert(String msg) {
            return "message: " + msg;
        }

        @Override
        public String convert(String tag, String method, String information) {
            return tag + "——" + method + "——" + "data = " + information;
        }
    }

    public static class PrettyLogFormatter implements LogFormatter {
        @Override
        public String convert(String msg) {
            // If no caller frame outside LogUtil is found, the whole message is dropped and an
            // empty string is logged.
            StackTraceElement tempStackTraceElement = getStackTrace();
            if (tempStackTraceElement == null) {
                return "";
            }
            StringBuilder lStringBuilder = new StringBuilder();
            // 前缀
            lStringBuilder.append(" \n");
            lStringBuilder.append(tempStackTraceElement.getClassName());
            lStringBuilder.append(".");
            lStringBuilder.append(tempStackTraceElement.getMethodName());
            lStringBuilder.append(" (");
            lStringBuilder.append(tempStackTraceElement.getFileName());
            lStringBuilder.append(":");
            lStringBuilder.append(tempStackTraceElement.getLineNumber());
            lStringBuilder.append(") ");
            lStringBuilder.append("\n");
            lStringBuilder.append(msg);
            String str = lStringBuilder.toString();
            // Every line break gets a vertical box-drawing bar after it, so every line after the
            // leading space starts with the bar; the appended line of box-drawing characters
            // closes the block.
            str = str.replace("\n", "\n\u2551 ");
            str += "\n\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550";
            return str;
        }

        @Override
        public String convert(String tag, String method, String information) {
            return "[" + tag + "]" + "---" + "[" + method + "]" + "---" + "[" + information + "]";
        }
    }


    public static class DefaultLogFormatter implements LogFormatter {
        @Override
        public String convert(String msg) {
            // Unlike getStackTrace below, this skips only frames whose class is exactly
            // DefaultLogFormatter, so frames from LogUtil itself are not skipped. If every frame
            // is filtered out, the bare message is returned.
            StackTraceElement[] array = Thread.currentThread().getStackTrace();
            if (array == null) {
                return "";
            }
            for (StackTraceElement stackTraceElement : array) {
                if (!stackTraceElement.isNativeMethod()
                        && !stackTraceElement.getClassName().equals(Thread.class.getName())
                        && !stackTraceElement.getClassName().equals(getClass().getName())) {
                    String str = " \n" +
                            "   className: " + stackTraceElement.getClassName() +
                            "\n" + "functionName：" + stackTraceElement.getMethodName() +
                            "\n" + "  lineNumber: " + stackTraceElement.getLineNumber() + "\n" +
                            "     message: " + msg;
                    return str;
                }
            }
            return msg;
        }


        @Override
        public String convert(String tag, String method, String information) {
            return tag + "——" + method + "——" + "data = " + information;
        }
    }


    /**
     * Returns the first frame that is not native, not java.lang.Thread, and whose class name does
     * not contain LogUtil's name. The contains check also skips nested classes such as
     * LogUtil$PrettyLogFormatter. Returns null when every frame matches.
     */
    private static StackTraceElement getStackTrace() {
        StackTraceElement[] array = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackTraceElement : array) {
            if (!stackTraceElement.isNativeMethod()
                    && !stackTraceElement.getClassName().equals(Thread.class.getName())
                    && !stackTraceElement.getClassName().contains(LogUtil.class.getName())) {

                return stackTraceElement;
            }
        }
        return null;
    }
}
