// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.util.Logger2): the SDK's log, to android.util.Log.
package cn.jiguang.verifysdk.util;

import android.util.Log;

public class Logger2 {

    public static boolean debugEnabled = false;

    private static final String PREFIX = "JVerify-";

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(PREFIX + tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void warn(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(PREFIX + tag, String.valueOf(msg), t);
    }
}
