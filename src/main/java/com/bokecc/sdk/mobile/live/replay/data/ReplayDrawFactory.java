/*
 * Static factory for the replay drawing request manager; it returns a new ReplayDrawHandler
 * whether or not a context is given.
 */
package com.bokecc.sdk.mobile.live.replay.data;

import android.content.Context;

public class ReplayDrawFactory {
    public static final String TAG = ReplayDrawFactory.class.getName();

    /**
     * 获取画笔请求管理器
     *
     * @param context
     */
    public static ReplayDrawInterface getRePlayDrawManager(Context context) {
        if (context == null) {
            return new ReplayDrawHandler();
        }
        return new ReplayDrawHandler();
    }

}
