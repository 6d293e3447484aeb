/*
 * Single no-argument onSuccess hook that carries no result or error data.
 */
package com.evdanix.mock.other;

public interface DownCallBack {
    void onSuccess();
}
