// Stand-in for Mars xlog: com.tencent.mars.xlog.Log (static log calls that go to the installed LogImp;
// until Xlog is installed with setLogImp they go to android.util.Log).
package com.tencent.mars.xlog;

public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    /** Where the log lines go. */
    public interface LogImp {
        void logV(String tag, String log);

        void logI(String tag, String log);

        void logD(String tag, String log);

        void logW(String tag, String log);

        void logE(String tag, String log);

        void logF(String tag, String log);

        int getLogLevel();

        void appenderClose();

        void appenderFlush(boolean isSync);
    }

    private static final LogImp debugLog = new LogImp() {
        @Override
        public void logV(String tag, String log) {
            android.util.Log.v(tag, log);
        }

        @Override
        public void logI(String tag, String log) {
            android.util.Log.i(tag, log);
        }

        @Override
        public void logD(String tag, String log) {
            android.util.Log.d(tag, log);
        }

        @Override
        public void logW(String tag, String log) {
            android.util.Log.w(tag, log);
        }

        @Override
        public void logE(String tag, String log) {
            android.util.Log.e(tag, log);
        }

        @Override
        public void logF(String tag, String log) {
            android.util.Log.e(tag, log);
        }

        @Override
        public int getLogLevel() {
            return level;
        }

        @Override
        public void appenderClose() {
        }

        @Override
        public void appenderFlush(boolean isSync) {
        }
    };

    private static int level = LEVEL_VERBOSE;
    private static LogImp logImp = debugLog;

    public static void setLogImp(LogImp imp) {
        logImp = imp == null ? debugLog : imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderClose() {
        logImp.appenderClose();
    }

    public static void appenderFlush(boolean isSync) {
        logImp.appenderFlush(isSync);
    }

    public static int getLogLevel() {
        return logImp.getLogLevel();
    }

    /**
     * The jni flag is ignored here; Mars' Log also hands the level to Xlog.setLogLevel when it is
     * true.
     */
    public static void setLevel(final int level, final boolean jni) {
        Log.level = level;
    }

    /**
     * A format that String.format rejects is logged unformatted here, where Mars' Log calls
     * String.format without a catch, so the exception reaches the caller.
     */
    private static String format(String format, Object... obj) {
        if (format == null) {
            return "";
        }
        if (obj == null || obj.length == 0) {
            return format;
        }
        try {
            return String.format(format, obj);
        } catch (RuntimeException e) {
            return format;
        }
    }

    public static void f(String tag, final String msg) {
        f(tag, msg, (Object[]) null);
    }

    public static void e(String tag, final String msg) {
        e(tag, msg, (Object[]) null);
    }

    public static void w(String tag, final String msg) {
        w(tag, msg, (Object[]) null);
    }

    public static void i(String tag, final String msg) {
        i(tag, msg, (Object[]) null);
    }

    public static void d(String tag, final String msg) {
        d(tag, msg, (Object[]) null);
    }

    public static void v(String tag, final String msg) {
        v(tag, msg, (Object[]) null);
    }

    public static void f(String tag, final String format, final Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_FATAL) {
            logImp.logF(tag, format(format, obj));
        }
    }

    public static void e(String tag, final String format, final Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_ERROR) {
            logImp.logE(tag, format(format, obj));
        }
    }

    public static void w(String tag, final String format, final Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_WARNING) {
            logImp.logW(tag, format(format, obj));
        }
    }

    public static void i(String tag, final String format, final Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_INFO) {
            logImp.logI(tag, format(format, obj));
        }
    }

    public static void d(String tag, final String format, final Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_DEBUG) {
            logImp.logD(tag, format(format, obj));
        }
    }

    public static void v(String tag, final String format, final Object... obj) {
        if (logImp.getLogLevel() <= LEVEL_VERBOSE) {
            logImp.logV(tag, format(format, obj));
        }
    }

    public static void printErrStackTrace(String tag, Throwable tr, final String format, final Object... obj) {
        String log = format(format, obj);
        log += "  " + android.util.Log.getStackTraceString(tr);
        if (logImp.getLogLevel() <= LEVEL_ERROR) {
            logImp.logE(tag, log);
        }
    }
}
