// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.logging;

public class FwLog {
    private static int consoleLogLevel;

    public static void setConsoleLogLevel(int level) {
        consoleLogLevel = level;
    }
}
