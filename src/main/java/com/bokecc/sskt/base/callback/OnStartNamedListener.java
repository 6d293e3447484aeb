/*
 * Single callback that gives the outcome of starting sign-in and the ids of users who failed.
 */
package com.bokecc.sskt.base.callback;

import java.util.ArrayList;

public interface OnStartNamedListener {
    /**
     * 开始签到信令
     */
    void onStartNamedResult(boolean isSuccess, ArrayList<String> errorUserIds);
}
