// Stand-in for the China Unicom one-tap login SDK's set-up (com.duiasdk.base.module.manager.SDKManager).
// The set-up calls its caller makes (debug switch, auth host, token cache switch) only keep the
// values here; nothing is sent anywhere.
package com.duiasdk.base.module.manager;

import android.content.Context;

public class SDKManager {

    private static boolean debug;
    private static String host;
    private static boolean useCache;
    private static String appId;

    public static void init(Context context, String appId, String appKey) {
        SDKManager.appId = appId;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void setHost(String value) {
        host = value;
    }

    public static void setUseCache(boolean value) {
        useCache = value;
    }
}
