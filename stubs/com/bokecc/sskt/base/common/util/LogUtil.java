package com.bokecc.sskt.base.common.util;

import android.util.Log;

/**
 * Stand-in for the interactive-class SDK's log helper (not available): error lines go to the
 * platform log.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
