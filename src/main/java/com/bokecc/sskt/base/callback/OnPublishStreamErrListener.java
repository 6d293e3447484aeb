/*
 * Single callback that carries a publish error description as a string.
 */
package com.bokecc.sskt.base.callback;

public interface OnPublishStreamErrListener {
    /**
     * 推流是否成功(当异常情况下进行回调)
     */
    void publishStreamErr(String obj);
}
