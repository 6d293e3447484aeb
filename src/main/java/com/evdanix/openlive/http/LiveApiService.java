/*
 * Lazily builds one static Retrofit and LiveApi proxy for the live endpoints, with the base URL
 * chosen by the OpenLiveEnv environment. The first call initialises SSLUtils with the Application,
 * then builds an OkHttpClient with RequestInspector and SSLUtils' socket factory, plus Gson and
 * RxJava2 adapters. Unlike HttpClientFactory, this client has no response-rewriting interceptor
 * and keeps OkHttp's default timeouts.
 */
package com.evdanix.openlive.http;

import android.app.Application;
import android.content.Context;

import com.evdanix.signature.RequestInspector;
import com.evdanix.signature.SSLUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import config.OpenLiveEnv;

public class LiveApiService {

    public static Retrofit retrofit;

    public static LiveApi liveApi;

    private static String getBaseUrl(Context context){

        String env = OpenLiveEnv.getEnv();
        String baseUrl = "https://service.example";

        // The environment maps to a URL: "test" gives the staging URL, "rdtest" gives the dev URL,
        // and any other value, including null, keeps the default.
        boolean isTest = "test".equals(env);
        boolean isTest2 = "rdtest".equals(env);
        if(isTest){
            baseUrl = "http://service-staging.example";
        } else if(isTest2){
            baseUrl = "http://service-dev.example";
        } else {
            "release".equals(env);
        }
        return baseUrl;
    }

    public static LiveApi getLiveApi(Context context){
        // Reuse happens only when both fields are set. If a build throws, the exception is printed
        // and liveApi stays unset, so this call may return null and the next call tries again.
        if(retrofit == null || liveApi == null){
            try{
                // initSSL takes an Application, hence the cast of the application context.
                SSLUtils.initSSL((Application) context.getApplicationContext());
                String baseUrl = getBaseUrl(context);
                Gson gson = new GsonBuilder().create();
                OkHttpClient okHttpClient = new OkHttpClient.Builder()
                        .addInterceptor(new RequestInspector())
                        .sslSocketFactory(SSLUtils.getsSLSocketFactory(100), SSLUtils.getTrustManager(100))

                        .build();

                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create(gson))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                liveApi = retrofit.create(LiveApi.class);
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return liveApi;

    }
}
