/*
 * Builds and caches Retrofit services, one Retrofit per normalized base URL, all sharing a single
 * OkHttpClient. The first client() call installs LocalServer's process-wide proxy selector and
 * adds its interceptor, so every request of these services is sent to the local server with the
 * named host carried in a header. Each named getter only chooses a base URL from ApiUrls and
 * passes it to getCustomService, and several getters share a host. apiWapFreeURL serves callers
 * that build their own client, so it returns the pay URL already rewritten.
 */
package com.evdanix.tool_core.net;

import com.evdanix.tool_core.helper.ApiUrls;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit services per host: one Retrofit (OkHttp, Gson, RxJava2) a base URL, cached. The hosts come
 * from ApiUrls; every client sends its requests to the local server named by {@link LocalServer}.
 */
public class ServiceGenerator {

    /**
     * Keys always end with '/', so a base URL given with or without the trailing slash maps to the
     * same Retrofit.
     */
    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();
    /**
     * Created once under the class lock and shared by every cached Retrofit.
     */
    private static OkHttpClient client;

    private ServiceGenerator() {
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            // Runs before the builder so the default proxy selector is already in place when this
            // client is built.
            LocalServer.install();
            client = new OkHttpClient.Builder()
                    .addInterceptor(LocalServer.interceptor())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static synchronized Retrofit retrofit(String baseUrl) {
        // A null base URL becomes "/", which Retrofit's baseUrl rejects as not an absolute URL, so
        // the build throws.
        String url = baseUrl == null ? "" : baseUrl;
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        Retrofit retrofit = RETROFITS.get(url);
        if (retrofit == null) {
            // A default Gson with no custom adapters, one per Retrofit.
            Gson gson = new GsonBuilder().create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // Entries stay for the life of the process; none is ever removed.
            RETROFITS.put(url, retrofit);
        }
        return retrofit;
    }

    public static <T> T getCustomService(String baseUrl, Class<T> serviceClass) {
        // A new service proxy is created on each call; only the Retrofit behind it is reused.
        return retrofit(baseUrl).create(serviceClass);
    }

    /** The class (ketang) API host. */
    public static <T> T getService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getKetangApiUrl(), serviceClass);
    }

    public static <T> T getServiceApi(Class<T> serviceClass) {
        // Same host as getService.
        return getService(serviceClass);
    }

    public static <T> T getIntegralService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getIntegralUrl(), serviceClass);
    }

    public static <T> T getRedEnvelopService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getRedPacketUrl(), serviceClass);
    }

    public static <T> T getIntegralLimitBuyService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getLimitBuyUrl(), serviceClass);
    }

    public static <T> T getUserBalanceService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getWalletUrl(), serviceClass);
    }

    /** The pay host. */
    public static <T> T getNewService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getPayUrl(), serviceClass);
    }

    public static <T> T getOrderService(Class<T> serviceClass) {
        // Same pay host as getNewService.
        return getCustomService(ApiUrls.getPayUrl(), serviceClass);
    }

    /** The older general API host. */
    public static <T> T getOldService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getApiUrl(), serviceClass);
    }

    public static <T> T getWXPayService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getPayWxUrl(), serviceClass);
    }

    public static <T> T getQRService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getMucQrcodeUrl(), serviceClass);
    }

    public static <T> T getParmsService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getParamUrl(), serviceClass);
    }

    public static <T> T getResumeService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getZhaopinUrl(), serviceClass);
    }

    public static <T> T getBBSService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getClassBbsUrl(), serviceClass);
    }

    public static <T> T getAIService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getAiUrl(), serviceClass);
    }

    public static <T> T getAIQbankService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getAiRoutingUrl(), serviceClass);
    }

    /** The release class host, whatever the environment. */
    public static <T> T getAlwaysReleaseService(Class<T> serviceClass) {
        // Uses getKetangUrl, not the getKetangApiUrl that getService uses.
        return getCustomService(ApiUrls.getKetangUrl(), serviceClass);
    }

    public static <T> T getWeChatApiService(Class<T> serviceClass) {
        return getCustomService(ApiUrls.getWeixinApiUrl(), serviceClass);
    }

    /**
     * Base URL for callers that build their own Retrofit with a default client: the pay host, on the
     * local server (a default client keeps no interceptor).
     */
    public static String apiWapFreeURL() {
        // Installed here as well, since this path may run before any service has created the
        // client.
        LocalServer.install();
        // A pay URL that does not parse as an http or https URL is returned unchanged.
        return LocalServer.rewrite(ApiUrls.getPayUrl());
    }
}
