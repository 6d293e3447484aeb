/*
 * Two-method callback: onSuccess gets the parsed result, onFailure a code and message.
 */
package com.bokecc.sskt.base.common.network;

public interface CCRequestCallback<T> {
    void onSuccess(T t);
    void onFailure(int errorCode,String message);
}
