// Stand-in for the CC live SDK: a plain stand-in that lets the live room run; it plays no video and joins no room.
package com.bokecc.sdk.mobile.live.logging;

import android.util.Log;

public class ELog {
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(Class<?> tag, String msg) { Log.e(tag.getSimpleName(), msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void i(Class<?> tag, String msg) { Log.i(tag.getSimpleName(), msg); }
}
