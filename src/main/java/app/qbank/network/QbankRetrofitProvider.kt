/*
 * Builds and caches one Retrofit instance per backend host: ntk, ketang and ntiku. Each instance
 * takes its base URL from QbankConfig.environmentName on first use and uses a default Gson and the
 * RxJava2 adapter. A getter builds its Retrofit only while the cached field is null, then creates
 * a service proxy from it. The ntk and ntiku clients run ParamsInterceptor, the shared signing
 * inspector and two loggers, in that order. The ketang client runs only the signing inspector. The
 * environment must be set before the first service call, because later changes don't reach an
 * instance that is already built.
 */
package app.qbank.network

import com.evdanix.onlineconfig.api.TimeSync
import com.evdanix.qbank.api.QbankConfig
import com.evdanix.qbank.api.UserInfoHelper
import com.evdanix.signature.RequestInspector
import com.evdanix.signature.RequestLogInspector
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit

object QbankRetrofitProvider {
    /**
     * Null until ntkService is first read, and never reset here.
     */
    private var ntkRetrofit: Retrofit? = null
    /**
     * Null until ketangService is first read, and never reset here.
     */
    private var ketangRetrofit: Retrofit? = null
    /**
     * Null until oldQbankService is first read, and never reset here.
     */
    private var ntikuRetrofit: Retrofit? = null
    /**
     * Created by getSignInspector and then shared by all three clients.
     */
    private var signInspector: RequestInspector? = null

    // ketang 服务基础URL
    private val ketangBaseUrl: String
        get() = when (QbankConfig.environmentName) {
            "release" -> "https://ketang.api.example/"
            "test" -> "http://ketang.api.test.example/"
            "rdtest" -> "http://ketang.api.rd.example/"
            else -> ""
        }

    // ntiku 服务基础URL
    private val ntikuBaseUrl: String
        get() = when (QbankConfig.environmentName) {
            "release" -> "https://ntiku.api.example/"
            "test" -> "http://ntiku.test.example/"
            "rdtest" -> "http://ntiku.rd.example/"
            else -> ""
        }

    // ntk 服务基础URL
    private val ntkBaseUrl: String
        get() = when (QbankConfig.environmentName) {
            "release" -> "https://ntk.api.example/"
            "test" -> "http://ntk.test.example/"
            "rdtest" -> "http://ntk.rd.example/"
            else -> ""
        }


    /**
     * 创建自定义的日志拦截器
     */
    fun createLoggingInterceptor(): HttpLoggingInterceptor {
        // BODY level logs headers and full request and response bodies through QbankHttpLogger.
        // Each client gets its own interceptor instance.
        val loggingInterceptor = HttpLoggingInterceptor(QbankHttpLogger)
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return loggingInterceptor
    }


    /**
     * ketang API服务
     */
    val ketangService: QbankApiService
        get() {
            // The base URL is read only here, so the environment in effect at this moment is fixed
            // for the instance. An unlisted environment gives an empty base URL, and
            // Retrofit.Builder.baseUrl throws IllegalArgumentException.
            if (ketangRetrofit == null) {
                val gson = GsonBuilder()
                    .create()
                val baseUrl: String = ketangBaseUrl
                // Only the signing inspector is added. Requests to this host get neither the
                // appended query parameters nor HTTP logging.
                val httpClientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
                    .addInterceptor(getSignInspector())
                    .connectTimeout(30, TimeUnit.SECONDS)
                ketangRetrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
            // Each read returns a new proxy from the cached Retrofit. All proxies share its client
            // and converters.
            return ketangRetrofit!!.create(QbankApiService::class.java)
        }


    val oldQbankService: AppContextProvider
        get() {
            // Uses the same interceptor chain as ntk, but creates the AppContextProvider interface
            // instead of QbankApiService.
            if (ntikuRetrofit == null) {
                val gson = GsonBuilder()
                    .create()
                val baseUrl: String = ntikuBaseUrl
                // Application interceptors run in the order added. ParamsInterceptor rewrites the
                // URL first, so the signing inspector and both loggers see the query with the
                // appended parameters.
                val httpClientBuilder = OkHttpClient.Builder()
                    .addInterceptor(ParamsInterceptor())
                    .addInterceptor(getSignInspector())
                    .addInterceptor(RequestLogInspector())
                    .addInterceptor(createLoggingInterceptor()) // 日志拦截器
                    .connectTimeout(30, TimeUnit.SECONDS)
                ntikuRetrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
            return ntikuRetrofit!!.create(AppContextProvider::class.java)
        }

    fun getSignInspector(): RequestInspector {
        // Built once from the key map and secret. Every client then passes its requests through
        // this same RequestInspector instance.
        if (signInspector == null) {
            val defaultInspectHeaders = HashMap<String, String>()
            defaultInspectHeaders["KEY_TOKEN"] = "signtoken"
            defaultInspectHeaders["KEY_SIGN"] = "signature"
            defaultInspectHeaders["KEY_PLATFORM"] = "platform"
            defaultInspectHeaders["KEY_APP_VERSION"] = "version"
            signInspector = RequestInspector(defaultInspectHeaders, "YOUR_SIGN_SECRET")
        }
        return signInspector!!
    }

    @JvmName("ntkServiceForKotlin") fun getNtkService(): QbankApiService = ntkService

    val ntkService: QbankApiService
        get() {
            // Same lazy pattern as ketangService. An unlisted environment leaves an empty base
            // URL, and the build throws.
            if (ntkRetrofit == null) {
                val gson = GsonBuilder()
                    .create()
                val baseUrl: String = ntkBaseUrl
                val httpClientBuilder = OkHttpClient.Builder()
                    .addInterceptor(ParamsInterceptor())
                    .addInterceptor(getSignInspector())
                    .addInterceptor(RequestLogInspector())
                    .addInterceptor(createLoggingInterceptor()) // 日志拦截器
                    .connectTimeout(30, TimeUnit.SECONDS)
                ntkRetrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
            return ntkRetrofit!!.create(
                QbankApiService::class.java
            )
        }

    /**
     * Adds skuId, userId and createTime to every request's query unless they are already present.
     * The method and body stay as they are.
     */
    class ParamsInterceptor : Interceptor {
        fun appendParams(params: String?): String {
            var params: String? = params
            // For an empty query the string starts with skuId, so it has no leading ampersand,
            // e.g. skuId=S&userId=U&createTime=T.
            if (params == null || params == "") {
                params = "${params}skuId=" + QbankConfig.skuId
                params = "$params&userId=" + UserInfoHelper.userId
                params = "$params&createTime=" + TimeSync.getServerTime()
            } else {
                // Each presence test is a case-sensitive substring match over the whole query. A
                // key or value that merely contains the name, such as xskuId=1, counts as present,
                // and nothing is added.
                if (!params!!.contains("skuId")) {
                    params = "$params&skuId=" + QbankConfig.skuId
                }
                if (!params.contains("userId")) {
                    params = "$params&userId=" + UserInfoHelper.userId
                }
                if (!params.contains("createTime")) {
                    params = "$params&createTime=" + TimeSync.getServerTime()
                }
            }
            return params
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val original: Request = chain.request()
            val body: RequestBody? = original.body()
            val httpUrl: String = original.url().toString()
            // Splits off the query at the first question mark; any later question marks stay
            // in the query.
            val url = httpUrl.split("\\?".toRegex(), 2).dropLastWhile { it.isEmpty() }.toTypedArray()
            // A URL with no query, or with only a trailing question mark, splits into one element,
            // and the query passed on is empty.
            val params = if (url.size == 2) url[1] else null
            // Example: .../subject/list?a=1 becomes
            // .../subject/list?a=1&skuId=S&userId=U&createTime=T. A URL with no query gets ?
            // followed by the three parameters.
            val httpUrls = url[0] + "?" + appendParams(if (url.size == 1) "" else params)
            // Only the URL string is replaced, and Request.Builder.url parses it again. The method
            // and body are reused unchanged.
            val request = original.newBuilder().method(original.method(), body).url(httpUrls).build()
            return chain.proceed(request)
        }
    }
}
