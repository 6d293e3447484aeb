/*
 * Builds the OkHttpClient that RetrofitManager gives to every Retrofit instance it creates.
 * Connect, read and write timeouts are each 60 seconds. Requests first pass through
 * RequestInspector, then through an interceptor that rewrites the response body so that
 * placeholder payload values become JSON null before Gson sees them.
 */
package com.evdanix.openlive.http;

import com.evdanix.signature.RequestInspector;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * @ClassName HttpClientFactory
 */
public class HttpClientFactory {

    /**
     * build http client
     *
     * @return http client
     */
    public static OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        builder.addInterceptor(new RequestInspector()).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // responseBody.string() reads the whole body and consumes its stream. That is why
                // a new body is built from the string further down.
                Response originalResponse = chain.proceed(chain.request());
                ResponseBody responseBody = originalResponse.body();
                String bodyStr = responseBody.string();
                // For example {"state":1,"resInfo":-1} becomes {"state":1,"resInfo":null}, so the
                // payload converts to null whatever type T is. The match works only when resInfo
                // is the last key before a closing brace.
                if (bodyStr.contains("resInfo\":-1}")) {
                    bodyStr = bodyStr.replace("resInfo\":-1}", "resInfo\":null}");
                }
                if (bodyStr.contains("resInfo\":\"\"}")) {
                    bodyStr = bodyStr.replace("resInfo\":\"\"}", "resInfo\":null}");
                }
                MediaType mediaType = responseBody.contentType();
                // Rebuilds the body with the original content type, because the original stream
                // can no longer be read.
                responseBody = ResponseBody.create(mediaType, bodyStr);
                return originalResponse.newBuilder()
                        .body(responseBody)
                        .build();
            }
        });

        return builder.build();
    }
}
