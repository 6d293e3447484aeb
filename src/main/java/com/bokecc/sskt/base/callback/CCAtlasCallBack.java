/*
 * Generic callback that delivers either a result of type T or a numeric failure code with a
 * description.
 */
package com.bokecc.sskt.base.callback;

public interface CCAtlasCallBack<T> {
    void onSuccess(T t);

    void onFailure(int code, String desc);
}
