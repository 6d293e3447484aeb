// Stand-in for Mars xlog: com.tencent.mars.xlog.Xlog (the log appender). Instead of the native
// compressed appender it writes plain text lines to <logDir>/<namePrefix>_<yyyyMMdd>.xlog and, when
// the console log is open, to android.util.Log as well.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_ALL = 0;
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final Object lock = new Object();
    private static int logLevel = LEVEL_ALL;
    private static int appenderMode = AppednerModeAsync;
    private static boolean consoleLogOpen = false;
    private static File logDir;
    private static String namePrefix;
    private static String openDay;
    private static Writer writer;

    /**
     * cacheDir, cacheDays and pubkey are ignored here, so unlike Mars' native appender nothing is
     * staged in a cache directory or encrypted; a null logDir leaves file logging off.
     */
    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix,
                                    int cacheDays, String pubkey) {
        synchronized (lock) {
            closeWriter();
            logLevel = level;
            appenderMode = mode;
            Xlog.logDir = logDir == null ? null : new File(logDir);
            namePrefix = nameprefix == null ? "xlog" : nameprefix;
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void write(char levelChar, String tag, String log) {
        synchronized (lock) {
            if (logDir == null) {
                return;
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            String day = now.substring(0, 10).replace("-", "");
            try {
                if (writer == null || !day.equals(openDay)) {
                    closeWriter();
                    if (!logDir.isDirectory() && !logDir.mkdirs()) {
                        return;
                    }
                    File file = new File(logDir, namePrefix + "_" + day + ".xlog");
                    writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8);
                    openDay = day;
                }
                writer.write("[" + levelChar + "][" + now + "][" + tag + "] " + log + "\n");
                if (appenderMode == AppednerModeSync) {
                    writer.flush();
                }
            } catch (IOException e) {
                closeWriter();
            }
        }
    }

    private static void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            writer = null;
        }
    }

    private void log(int level, char levelChar, String tag, String log) {
        if (level < logLevel) {
            return;
        }
        if (consoleLogOpen) {
            int priority;
            switch (level) {
                case LEVEL_VERBOSE: priority = android.util.Log.VERBOSE; break;
                case LEVEL_DEBUG: priority = android.util.Log.DEBUG; break;
                case LEVEL_INFO: priority = android.util.Log.INFO; break;
                case LEVEL_WARNING: priority = android.util.Log.WARN; break;
                default: priority = android.util.Log.ERROR; break;
            }
            android.util.Log.println(priority, tag == null ? "" : tag, log == null ? "" : log);
        }
        write(levelChar, tag, log);
    }

    @Override
    public void logV(String tag, String log) {
        log(LEVEL_VERBOSE, 'V', tag, log);
    }

    @Override
    public void logI(String tag, String log) {
        log(LEVEL_INFO, 'I', tag, log);
    }

    @Override
    public void logD(String tag, String log) {
        log(LEVEL_DEBUG, 'D', tag, log);
    }

    @Override
    public void logW(String tag, String log) {
        log(LEVEL_WARNING, 'W', tag, log);
    }

    @Override
    public void logE(String tag, String log) {
        log(LEVEL_ERROR, 'E', tag, log);
    }

    @Override
    public void logF(String tag, String log) {
        log(LEVEL_FATAL, 'F', tag, log);
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void appenderClose() {
        synchronized (lock) {
            closeWriter();
        }
    }

    /**
     * isSync is ignored: the flush always runs at once on the calling thread under the lock, where
     * Mars' native appender flushes asynchronously when it is false.
     */
    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (lock) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }
}
