/*
 * Callbacks for leaving a channel; a failure carries only an integer code.
 */
package com.bokecc.sskt.base.callback;

public interface OnLeaveChannelCallBack {
    /**
     * 退出频道成功回调
     */
    void onSuccess();

    /**
     * 退出频道失败回调
     */
    void onFailure(int code);
}
