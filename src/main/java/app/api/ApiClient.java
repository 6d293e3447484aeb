/*
 * Builds a Retrofit proxy for ChatInfoApi whose base URL is the static baseUrl followed by the
 * given path. Each call creates a new OkHttp client with the RequestInspector interceptor and a
 * default Gson converter, so baseUrl must be assigned first.
 */
package app.api;

import com.evdanix.signature.RequestInspector;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit API 客户端工厂。
 *
 * <p>注入 RequestInspector 拦截器，创建指定路径的 API 实例。
 */
public class ApiClient {

    static String baseUrl;

    /**
     * 创建聊天记录 API 实例。
     *
     * @param path API 路径前缀，与 baseUrl 拼接后作为请求地址
     * @return ChatInfoApi 代理实例
     */
    public static ChatInfoApi createApi(String path) {
        synchronized (ApiClient.class) {
            OkHttpClient okHttpClient = new okhttp3.OkHttpClient.Builder()
                    .addInterceptor(new RequestInspector())
                    .build();

            Gson gson = new GsonBuilder()
                    .create();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl + path)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(okHttpClient)
                    .build();
            return retrofit.create(ChatInfoApi.class);
        }
    }
}
