/*
 * Builds Retrofit-backed OnlineConfigApi instances for four targets: a fixed release host, the
 * signed main API, the param host and the ketang host. Every builder uses Gson conversion and
 * RxJava2 call adapters. Three of them cache their Retrofit in a static field after the first
 * call, while createApiService rebuilds on every call. The main and ketang clients share one
 * RequestInspector interceptor created lazily by getInspector, and the three cached targets pick
 * their base URL from EnvironmentConfig's environment name at first use, so a later environment
 * change does not affect a client already built.
 */
package app.network;

import com.evdanix.onlineconfig.api.EnvironmentConfig;
import com.evdanix.signature.RequestInspector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * OnlineConfigApi的工厂类
 */
public class ApiClientFactory {

    /**
     * Overwritten on each createApiService call; only the newest instance is kept.
     */
    private static Retrofit defaultRetrofit;

    private static Retrofit apiRetrofit;
    private static Retrofit ketangRetrofit;

    public static OnlineConfigApi createApiService(){
        // The class-level lock serializes concurrent calls to this method only; the other factory
        // methods do not take it.
        synchronized (ApiClientFactory.class){
            Gson gson = new GsonBuilder().create();
            // One-minute connect, read and write timeouts, longer than the 30-second connect
            // timeout of the signed clients, which keep OkHttp's defaults for reading and writing.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .build();

            defaultRetrofit = new Retrofit.Builder()
                    .baseUrl("https://api.learnhub.example/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            return defaultRetrofit.create(OnlineConfigApi.class);
        }
    }

    public static OnlineConfigApi createInspectedApi(){
        // Built once; its base URL and interceptor stay fixed for the life of the process.
        if (apiRetrofit == null){
            Gson gson = new GsonBuilder().create();
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .addInterceptor(getInspector())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
            apiRetrofit = new Retrofit.Builder()
                    .baseUrl(resolveApiUrl())   // 使用的是代码来控制切换的
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call gets a new service proxy over the shared Retrofit.
        return apiRetrofit.create(OnlineConfigApi.class);
    }

    private static String resolveApiUrl(){
        // Any environment name other than the three cases leaves this empty when it reaches
        // baseUrl(), and a null name throws NullPointerException at the switch.
        String baseUrl = new String();
        switch (EnvironmentConfig.INSTANCE.getEnvName()){
            case "test":
                baseUrl = "http://api.test.learnhub.example/";
                break;
            case "rdtest":
                baseUrl = "http://api.rd.learnhub.example/";
                break;
            case "release":
                baseUrl = "https://api.learnhub.example/";
                break;
        }
        return baseUrl;
    }

    /**
     * Shared by the main and ketang clients, so both send requests through the same interceptor.
     */
    private static RequestInspector inspector;

    public static RequestInspector getInspector(){
        if (inspector == null){
            // Maps KEY_ names to parameter names such as signtoken and appVersion, which also
            // appear as query names in updateAppInternalNum; how they are applied is up to
            // RequestInspector.
            HashMap<String, String> keys = new HashMap<>();
            keys.put("KEY_TOKEN", "signtoken");
            keys.put("KEY_SIGN", "signature");
            keys.put("KEY_PLATFORM", "platform");
            keys.put("KEY_APP_VERSION", "appVersion");

            inspector = new RequestInspector(keys, "YOUR_SIGNING_SECRET");
        }
        return inspector;
    }

    private static Retrofit paramRetrofit;
    /**
     * Lazily cached like the signed client, but without the interceptor or timeouts, so param
     * requests bypass the inspector.
     */
    public static OnlineConfigApi createParamApi(){
        if (paramRetrofit == null){
            Gson gson = new GsonBuilder().create();
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            paramRetrofit = new Retrofit.Builder()
                    .baseUrl(resolveParamUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return paramRetrofit.create(OnlineConfigApi.class);
    }

    private static String resolveParamUrl(){
        String baseUrl = new String();
        switch (EnvironmentConfig.INSTANCE.getEnvName()){
            case "test":
                baseUrl = "http://param.test.learnhub.example/";
                break;
            case "rdtest":
                baseUrl = "http://param.rd.learnhub.example/";
                break;
            case "release":
                baseUrl = "https://param.learnhub.example/";
                break;
        }
        return baseUrl;
    }

    // 课堂配置
    public static OnlineConfigApi createKetangApi(){
        // Same caching and interceptor setup as createInspectedApi, differing only in the host
        // chosen by resolveKetangUrl.
        if (ketangRetrofit == null){
            Gson gson = new GsonBuilder().create();
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(getInspector())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
            ketangRetrofit = new Retrofit.Builder()
                    .baseUrl(resolveKetangUrl())
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return ketangRetrofit.create(OnlineConfigApi.class);
    }
    /**
     * Same switch shape as resolveApiUrl, so unknown environments also get an empty base URL.
     */
    private static String resolveKetangUrl(){
        String baseUrl = new String();
        switch (EnvironmentConfig.INSTANCE.getEnvName()){
            case "test":
                baseUrl = "http://ketang.api.test.learnhub.example/";
                break;
            case "rdtest":
                baseUrl = "http://ketang.api.rd.learnhub.example/";
                break;
            case "release":
                baseUrl = "https://ketang.api.learnhub.example/";
                break;
        }
        return baseUrl;
    }
}
