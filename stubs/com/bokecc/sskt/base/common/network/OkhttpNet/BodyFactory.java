package com.bokecc.sskt.base.common.network.OkhttpNet;

import okhttp3.RequestBody;

/**
 * Stand-in for the interactive-class SDK's body factory (missing from the SDK sources here): wraps
 * a request body so that its upload progress reaches the listener.
 */
public class BodyFactory {

    public static RequestBody getBodyWithProgress(RequestBody body, ProgressListener progressListener) {
        return new ProgressRequestBody(body, progressListener);
    }
}
