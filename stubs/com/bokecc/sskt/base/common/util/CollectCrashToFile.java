// Stand-in for the interactive-class SDK (com.bokecc.sskt.base): its request log, written to the Android log.
package com.bokecc.sskt.base.common.util;

import android.util.Log;

public class CollectCrashToFile {
    private static final CollectCrashToFile INSTANCE = new CollectCrashToFile();

    public static CollectCrashToFile getInstance() {
        return INSTANCE;
    }

    public void writeTxtToFile(String fileName, String text) {
        Log.i(fileName, text);
    }
}
