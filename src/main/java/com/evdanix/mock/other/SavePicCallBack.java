/*
 * Callback for an operation that reports success with a URL string, or failure.
 */
package com.evdanix.mock.other;

public interface SavePicCallBack {

    void onSuccess(String url);

    void onError();
}
