// Stand-in for the China Unicom one-tap login SDK's set-up (com.duiasdk.base.module.manager.SDKManager).
// The SDK's own members carry the short names g, h and i, which its caller uses; here they only keep
// the values, nothing is sent anywhere.
package com.duiasdk.base.module.manager;

import android.content.Context;

public class SDKManager {

    private static boolean flagG;
    private static String host;
    private static boolean flagI;
    private static String appId;

    public static void init(Context context, String appId, String appKey) {
        SDKManager.appId = appId;
    }

    public static void g(boolean value) {
        flagG = value;
    }

    public static void h(String value) {
        host = value;
    }

    public static void i(boolean value) {
        flagI = value;
    }
}
