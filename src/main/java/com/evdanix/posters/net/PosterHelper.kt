/*
 * Builds Retrofit PosterApi instances that share one OkHttpClient kept in the companion object.
 * makeRequest and makeDuiaRequest differ only in their base URL, and each picks its host from
 * AppConfig.environment(). If no client exists yet, either method first calls manualInitial, and
 * destroy clears the client so the next request builds a new one. Each call creates a new Retrofit
 * with an RxJava2 call adapter and a Gson converter.
 */
package com.evdanix.posters.net

import config.AppConfig
import com.evdanix.signature.RequestInspector
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class PosterHelper {
    companion object {
        /**
         * Shared by both request builders; it is null until manualInitial runs and again after
         * destroy.
         */
        private var client: OkHttpClient? = null

        @JvmStatic
        fun destroy() {
            // PosterApi instances that were already built keep the old client; only later make
            // calls pick up a new one.
            client = null
        }

        @JvmStatic
        fun makeRequest(): PosterApi {
            if (client == null) {
                manualInitial()
            }
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client!!)
                    // environment code picks the rd or test backend, anything else is production
                    .baseUrl(when (AppConfig.environment()) {
                        193010 -> "http://advert.api.rd.example/"
                        127474 -> "http://advert.api.test.example/"
                        else -> "https://advert.api.example/"
                    })
                    .build()
                    .create(PosterApi::class.java)
        }

        @JvmStatic
        fun makeDuiaRequest(): PosterApi {
            if (client == null) {
                manualInitial()
            }
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                // environment code picks the rd or test backend, anything else is production
                .baseUrl(when (AppConfig.environment()) {
                    193010 -> "http://ketang.api.rd.example/"
                    127474 -> "http://ketang.api.test.example/"
                    else -> "https://ketang.api.example/"
                })
                .build()
                .create(PosterApi::class.java)
        }

        @JvmStatic
        fun manualInitial() {
            val logging = HttpLoggingInterceptor()
            // The BODY level logs headers and full request and response bodies for every call.
            logging.level = HttpLoggingInterceptor.Level.BODY
            // RequestInspector is added before the logger, so logging sees the request as
            // RequestInspector passes it on; the 7-second call timeout covers the whole call,
            // including reading the body.
            client = OkHttpClient.Builder()
                    .addInterceptor(RequestInspector())
                    .addInterceptor(logging)
                    .callTimeout(7, TimeUnit.SECONDS)
                    .build()
        }
    }
}
