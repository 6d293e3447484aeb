package com.bokecc.sskt.base.common.network.OkhttpNet;

/**
 * Stand-in for the interactive-class SDK's request outcome listener (missing from the SDK sources
 * here): the reply text, or an error code and message.
 */
public interface OKHttpStatusListener {

    void onSuccessed(String result);

    void onFailed(int code, String errorMsg);
}
