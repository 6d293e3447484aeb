/*
 * Builds CoursesApi service instances over one OkHttpClient held in the companion. The client
 * starts with only a RequestInspector interceptor. initClient replaces it with one that also logs
 * full request and response bodies. reset clears it, so the next createApi call rebuilds it
 * through initClient, with logging. createApi chooses a base URL from the environment id and wires
 * in RxJava2 call adapters and Gson conversion.
 */
package network

import config.AppConfig
import com.evdanix.signature.RequestInspector
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CoursesApiFactory {
    companion object {

        /**
         * Shared by every service that createApi builds; reassigned only by initClient and reset.
         */
        private var okHttpClient: OkHttpClient? = OkHttpClient.Builder()
                .addInterceptor(RequestInspector())
                .build()

        @JvmStatic
        fun initClient() {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            okHttpClient = OkHttpClient.Builder()
                    .addInterceptor(RequestInspector())
                    .addInterceptor(loggingInterceptor)
                    .build()
        }

        @JvmStatic
        fun reset() {
            okHttpClient = null
        }

        @JvmStatic
        fun createApi(): CoursesApi {
            if (okHttpClient == null) {
                initClient()
            }
            var baseUrl = "https://ketang.api.evdanix.com/"
            // environment ids: test and rd servers
            when (AppConfig.getEnvironment()) {
                127474 -> baseUrl = "http://ketang.api.test.evdanix.com/"
                193010 -> baseUrl = "http://ketang.api.rd.evdanix.com/"
                else -> {
                }
            }
            // Each call builds a new Retrofit instance and service proxy; only the HTTP client is
            // shared.
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient!!)
                    .baseUrl(baseUrl)
                    .build()
                    .create(CoursesApi::class.java)
        }
    }


}
