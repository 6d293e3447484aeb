/*
 * Join callback with a plain success signal and a failure that carries a code and a message.
 */
package com.bokecc.sskt.base.callback;

public interface OnCCJoinCallBack<T> {
    void onSuccess();

    void onFailure(int broadCode0, String msg);
}
