package com.evdanix.cyleria.hepler;

import android.content.Context;
import android.util.Log;

import app.callback.ShareCallback;

/**
 * Entry to the vendor chat customer service (also called by reflection from module_frame's
 * TormeVelFrameHelper.serviceByNet). The vendor chat SDK is not part of this build, so opening a
 * chat only runs the caller's loading hooks and opens nothing.
 */
public class SobotHelper {

    private static final String TAG = "SobotHelper";

    private SobotHelper() {
    }

    /**
     * @param source   entry code of the caller (15855875 for the class screens)
     * @param skuId    SKU of the class the user asks about
     * @param callback loading hooks of the caller; may be null
     * @param groupId  class schedule id, picks the service group
     */
    public static void serviceByNet(Context context, int source, long skuId, ShareCallback callback, String groupId) {
        if (callback != null) {
            callback.showShareLoading();
        }
        Log.i(TAG, "customer service chat is not available: source=" + source + " sku=" + skuId + " group=" + groupId);
        if (callback != null) {
            callback.hideShareLoading();
        }
    }
}
