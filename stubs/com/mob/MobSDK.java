// Stand-in for the share SDK's base (com.mob.MobSDK): keeps the context and keys given at start-up; there
// is no service to connect to.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static String appKey;
    private static String appSecret;

    public static void init(Context ctx) {
        init(ctx, null, null);
    }

    public static void init(Context ctx, String key, String secret) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
        appSecret = secret;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppkey() {
        return appKey;
    }

    public static void submitPolicyGrantResult(boolean granted) {
    }
}
