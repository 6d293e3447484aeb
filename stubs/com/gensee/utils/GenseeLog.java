// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.utils;

import android.util.Log;

public class GenseeLog {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void w(String tag, Throwable e) { Log.w(tag, e); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
