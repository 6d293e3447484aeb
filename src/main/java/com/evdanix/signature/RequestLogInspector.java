/*
 * An OkHttp interceptor that times the rest of the chain and writes one debug log line per
 * completed request.
 */
package com.evdanix.signature;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request's method, URL, answer code and time taken. */
public class RequestLogInspector implements Interceptor {

    private static final String TAG = "RequestLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        // The time covers everything after this interceptor, including the network call; if
        // proceed throws, nothing is logged.
        Response response = chain.proceed(request);
        // Nanoseconds are divided down to whole milliseconds, truncating, so 1.9 ms logs as 1.
        long ms = (System.nanoTime() - start) / 1_000_000;
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " (" + ms + " ms)");
        return response;
    }
}
