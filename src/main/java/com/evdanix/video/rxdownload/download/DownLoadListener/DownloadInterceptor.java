/*
 * An OkHttp interceptor that lets each request proceed, then returns a copy of the response whose
 * body wraps the original in a DownloadResponseBody. Every read of the body then reports progress
 * to the listener given at construction.
 */
package com.evdanix.video.rxdownload.download.DownLoadListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Wraps each download response so that its reads reach the download's progress listener. */
public class DownloadInterceptor implements Interceptor {

    private final DownloadProgressListener listener;

    public DownloadInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder()
                .body(new DownloadResponseBody(originalResponse.body(), listener))
                .build();
    }
}
