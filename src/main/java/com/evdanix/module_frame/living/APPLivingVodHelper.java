package com.evdanix.module_frame.living;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Bridge from the app to the live-class SDK's entry helper
 * ({@code duia.living.sdk.core.helper.jump.LivingVodHelper}): the bean travels as JSON, which the
 * SDK reads into its own bean with the same fields.
 */
public class APPLivingVodHelper {

    private static final String LIVING_VOD_HELPER = "duia.living.sdk.core.helper.jump.LivingVodHelper";

    /** Opens the live room. */
    public static void jumpLivingSDK(APPLivingVodBean bean) {
        call("jumpLivingSDK", bean);
    }

    /** Opens the replay. */
    public static void jumpLivingHuiFang(APPLivingVodBean bean) {
        call("jumpLivingHuiFang", bean);
    }

    private static void call(String method, APPLivingVodBean bean) {
        try {
            Class.forName(LIVING_VOD_HELPER).getMethod(method, String.class)
                    .invoke(null, new Gson().toJson(bean));
        } catch (Exception e) {
            Log.e("APPLivingVodHelper", method + ": " + e);
        }
    }
}
