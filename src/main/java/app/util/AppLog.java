/*
 * Sends debug, error and info text to Android logcat, or through the nested XLogPrinter to the
 * xlog Log class, but only while AppConfig.isLogEnabled() returns true. Each public method fixes a
 * priority and a tag (DUIA_LOG when none is given) and calls a private printChunked. printChunked
 * swaps null text for a fixed placeholder and splits long text so that each piece is written as
 * its own log line.
 */
package app.util;

import android.util.Log;

import config.AppConfig;

public class AppLog {

    public static void debug(String text) {
        debug("DUIA_LOG", text);
    }

    public static void debug(String tag, String text) {
        if (AppConfig.isLogEnabled()) {
            printChunked(Log.DEBUG, tag, text);
        }
    }

    public static void error(String text) {
        error("DUIA_LOG", text);
    }

    public static void error(String tag, String text) {
        if (AppConfig.isLogEnabled()) {
            printChunked(Log.ERROR, tag, text);
        }
    }

    public static void info(String tag, String text) {
        if (AppConfig.isLogEnabled()) {
            printChunked(Log.INFO, tag, text);
        }
    }

    /**
     * Limit for each written line, compared with the byte length of the text in the default
     * charset, not with its character count.
     */
    private static int LOG_CHUNK_SIZE = 4000;

    private static void printChunked(int logType, final String tag, final String text) {
        String msg = "log message is null";
        if (text != null) {
            msg = text;
        }
        byte[] bytes = msg.getBytes();
        int length = bytes.length;
        if (length <= LOG_CHUNK_SIZE) {
            Log.println(logType, tag, msg);
            return;
        }
        // Example: 9000 bytes gives pieces at offsets 0, 4000 and 8000 of 4000, 4000 and 1000
        // bytes, each decoded back to a String and written with the same tag and priority.
        for (int i = 0; i < length; i += LOG_CHUNK_SIZE) {
            int count = Math.min(length - i, LOG_CHUNK_SIZE);
            Log.println(logType, tag, new String(bytes, i, count));
        }
    }

    /**
     * Same gating and splitting as the outer class, but every piece goes to printToXlog instead of
     * logcat.
     */
    public static class XLogPrinter {

        public static void debug(String text) {
            debug("DUIA_LOG", text);
        }

        public static void debug(String tag, String text) {
            if (AppConfig.isLogEnabled()) {
                printChunked(Log.ERROR, tag, text);
            }
        }

        public static void info(String tag, String text) {
            if (AppConfig.isLogEnabled()) {
                printChunked(Log.INFO, tag, text);
            }
        }

        private static int LOG_CHUNK_SIZE = 4000;

        private static void printChunked(int logType, final String tag, final String text) {
            String msg = "log message is null";
            if (text != null) {
                msg = text;
            }
            byte[] bytes = msg.getBytes();
            int length = bytes.length;
            if (length <= LOG_CHUNK_SIZE) {
                printToXlog(logType, tag, msg);
                return;
            }
            for (int i = 0; i < length; i += LOG_CHUNK_SIZE) {
                int count = Math.min(length - i, LOG_CHUNK_SIZE);
                String sectionMsg = new String(bytes, i, count);
                printToXlog(logType, tag, sectionMsg);
            }
        }

        private static void printToXlog(int logType, final String tag, final String msg) {
            // Maps an android.util.Log priority to the matching xlog call; any value not listed,
            // such as ASSERT, falls into the info case through default.
            switch (logType) {
                case Log.ERROR:
                    com.tencent.mars.xlog.Log.e(tag, msg);
                    break;
                case Log.WARN:
                    com.tencent.mars.xlog.Log.w(tag, msg);
                    break;
                case Log.INFO:
                default:
                    com.tencent.mars.xlog.Log.i(tag, msg);
                    break;
                case Log.DEBUG:
                    com.tencent.mars.xlog.Log.d(tag, msg);
                    break;
                case Log.VERBOSE:
                    com.tencent.mars.xlog.Log.v(tag, msg);
                    break;
            }
        }
    }
}
