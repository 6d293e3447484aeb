package com.evdanix.openlive.http;

/**
 * @ClassName ResultCallback
 */

public interface ResultCallback<T> {

    void onStart();

    /**
     * Invoked when server or parse exception
     *
     * @param resCode - server exception
     */
    void onFailure(int resCode);

    /**
     * Invoked when network unavailable
     *
     */
    void onNetworkUnavailable();

    /**
     * Invoked when server returns a result
     *
     * @param result - server result
     * @param isCache - if result is from cache
     */
    void onResult(T result, boolean isCache);


}
