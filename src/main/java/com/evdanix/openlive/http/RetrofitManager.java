package com.evdanix.openlive.http;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Resolved once when the class loads, so later changes in the provider are ignored.
     */
    private static final String defaultUrl = ApiUrlProvider.INSTANCE.getBaseUrl();
    private static Map<String, Retrofit> retrofitCache = new HashMap<>();

    private RetrofitManager() {
    }

    /**
     * create new Retrofit and the service
     *
     * @param retrofit the retrofit
     * @param service  service to create
     * @param <T>      type of the service
     * @return created service
     */
    private static <T> T createService(Retrofit retrofit, Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * get service
     *
     * @param url     base url
     * @param service service to create
     * @return created service
     */
    public static <T> T getService(String url, Class<T> service) {

        // The lock makes cache lookup and insert atomic across threads.
        synchronized (RetrofitManager.class) {
            Retrofit retrofit = retrofitCache.get(url);
            if (retrofit == null) {
                retrofit = buildRetrofit(url);
                // only default retrofit cache
                if (defaultUrl.equals(url)) {
                    retrofitCache.put(url, retrofit);
                }
            }
            return createService(retrofit, service);
        }
    }

    /**
     * build new Retrofit
     *
     * @param url base url
     * @return built Retrofit
     */
    private static Retrofit buildRetrofit(String url) {
        return new Retrofit.Builder().baseUrl(url)
                .client(HttpClientFactory.buildHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * get default service
     *
     * @param service service to create
     * @return created service
     */
    public static <T> T getDefaultService(Class<T> service) {
        return getService(defaultUrl, service);
    }
}
