// Stand-in for the Gensee live/replay SDK (com.gensee): a plain stand-in that lets the code run; it joins no room and plays no video.
package com.gensee.common;

public class GenseeConfig {
    public static boolean isDocDataPng = true;
    private static String appName;

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getAppName() {
        return appName;
    }
}
