/*
 * Builds Retrofit FlashApi services over one OkHttpClient that is created lazily and kept in the
 * companion. Both factory methods create the client on first use and pick a base URL from
 * AppConfig.getRequestMode(). Each call then builds a fresh Retrofit with the RxJava2 call adapter
 * and the Gson converter. destroy drops the client, so the next factory call rebuilds it.
 */
package com.android.duia.flash.net

import config.AppConfig
import com.evdanix.signature.RequestInspector
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class FlashHelper {

    companion object {

        /**
         * Shared by every service built here; it is null until manualInitial runs, and again after
         * destroy.
         */
        private var client: OkHttpClient? = null



        @JvmStatic
        public fun manualInitial() {

            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            val timeoutSeconds = 7L
            // Application interceptors run in the order they are added, so the logging interceptor
            // sees each request after RequestInspector has handled it; callTimeout limits the
            // entire call to 7 seconds, not just one connect or read.
            client = OkHttpClient.Builder()
                .addInterceptor(RequestInspector())
                .addInterceptor(loggingInterceptor)
                .callTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build()
        }

        @JvmStatic
        public fun makeRequest(): FlashApi {
            if (client == null) {
                manualInitial()
            }

            // Modes 193010 and 127474 each map to their own plain-http host; every other value
            // falls through to the https host.
            val baseUrl = when (AppConfig.getRequestMode()) {
                193010 -> {
                    "http://unify.api.rd.mall.example/"
                }
                127474 -> {
                    "http://unify.api.test.mall.example/"
                }
                else -> {
                    "https://unify.api.mall.example/"
                }
            }

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .baseUrl(baseUrl)
                .build()
                .create(FlashApi::class.java)
        }

        @JvmStatic
        public fun makeOrderRequest(): FlashApi {
            if (client == null) {
                manualInitial()
            }

            // Uses the same mode mapping as makeRequest, but onto the separate sku hosts.
            val baseUrl = when (AppConfig.getRequestMode()) {
                193010 -> {
                    "http://sku.rd.mall.example/"
                }
                127474 -> {
                    "http://sku.test.mall.example/"
                }
                else -> "https://sku.mall.example/"
            }


            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client!!)
                .baseUrl(baseUrl)
                .build()
                .create(FlashApi::class.java)
        }

        @JvmStatic
        public fun destroy() {
            // Services built earlier keep their own reference to the old client; only later
            // factory calls are affected.
            client = null
        }
    }
}
