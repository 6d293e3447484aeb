/*
 * Opens a WeChat mini program guide page and keeps a per-user count of how often it was shown.
 * requestGuideConfig asks the guide API for an id. A reply with code 200 and non-empty data then
 * launches a page whose query carries the user's mobile, app type, SKU and scene. The count and
 * its time stamp live in cachedEntity and are mirrored as Gson JSON in SharedPreferences under a
 * key ending in the user id. queryAdvisoryStatus RSA-encrypts the mobile, platform and app type
 * and reports the boolean data field to an MVPModelCallbacks listener. Each request builds its own
 * OkHttp client and Retrofit instance and delivers results on the main thread.
 */
package com.evdanix.qbankapp.appqbank.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Base64
import com.evdanix.tool_core.helper.ApiUrls
import api.GuideApi
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SPUtils
import com.evdanix.qbankapp.appqbank.bean.GhsWxMiniEntity
import com.evdanix.signature.RequestInspector
import com.evdanix.tool_core.helper.ServerTime
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import common.CourseHelper
import session.UserSession
import config.AppConfig
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import io.reactivex.schedulers.Schedulers
import app.util.CommonUtils2
import app.util.DateUtils
import kotlin.jvm.JvmStatic

object GuideMiniProgramHelper {


    /**
     * Holds the last record loaded or set in this process; it stays null until updateWxMiniRecord
     * or setCachedEntity runs.
     */
    private var cachedEntity: GhsWxMiniEntity? = null//缓存引流小程序次数

    /**
     * Nothing is returned and the Disposable is not kept, so the request cannot be cancelled and
     * the observer holds the context until it finishes. scene reaches the page path as sceneC.
     */
    @JvmStatic
    fun requestGuideConfig(context: Context, scene: Int = 1) {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
        // Application interceptors run in the order added, so the logger below sees the request
        // after RequestInspector has handled it.
        okHttpClient.addInterceptor(RequestInspector())
        val logInterceptor =
            HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { Log.i("QBANK_HTTP", "$it") })
        // BODY level writes complete request and response bodies to xlog under the tag QBANK_HTTP.
        logInterceptor.level = HttpLoggingInterceptor.Level.BODY
        okHttpClient.addInterceptor(logInterceptor)
        //retrofit 实例化
        val retrofit = Retrofit.Builder()
            .baseUrl(ApiUrls.getApiUrl())
            .client(okHttpClient.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        val call = retrofit.create(GuideApi::class.java).getMiniProgramOriginalId()
        // Network work and disposal run on the io scheduler, while onNext, and so the launch, runs
        // on the main thread.
        call.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(responseBody: ResponseBody) {
                    try {
                        // string() reads and closes the body. Only its IOException is caught here;
                        // an exception thrown while parsing the JSON is not.
                        val json = responseBody.string()
                        if (CommonUtils2.isValidString(json)) {
                            val jsonObject = JSON.parseObject(json)
                            if (jsonObject != null && jsonObject.containsKey("code")) {
                                val code = jsonObject.getInteger("code")
                                // Only code 200 with a non-empty data string leads to a launch.
                                // Any other reply is dropped without notice.
                                if (code == 200) {
                                    val originalId = jsonObject.getString("data")
                                    if (CommonUtils2.isValidString(originalId))
                                        launchGeneralizationPage(originalId, context, scene)
                                }
                            }
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // Failures are ignored, so a failed request simply opens nothing.
                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }
            })
    }


    /**
     * The release API environment gives type 0, and every other value, null included, gives 2.
     * Query values are joined without URL encoding, so a null mobile appears as the text null.
     */
    private fun launchGeneralizationPage(originalId: String, context: Context, sceneC: Int) {
        // 正式环境为 0，其他环境为 2
        val miniProgramType = if ("release" == AppConfig.getApiEnv()) {
            0
        } else 2
        val sku = CourseHelper.getSkuId(context)
        val position = "r_zkzxxzc_myregister"
        val appType = AppConfig.getAppType()
        val mobile = UserSession.getMobile()
        WxMiniProgramLauncher.openMiniProgram(
            context, originalId, "pages/generalization/index" +
                    "?mobile=" + mobile +
                    "&appType=" + appType +
                    "&sku=" + sku +
                    "&sceneC=" + sceneC +
                    "&scene=my_index" +
                    "&position=" + position +
                    "&action=5" +
                    "&platform=1", miniProgramType
        )
    }


    /**
     * 更新引流小程序次数
     */
    fun updateWxMiniRecord() {
        // A logged-out user gets no count and nothing stored, and cachedEntity keeps its previous
        // value.
        if (UserSession.isLogin()) {
            val gson = Gson()
            val cacheJson = SPUtils
                .getInstance("aqbank_sp_setting")
                .getString("AQBANK_SP_GHS_WX_MINI_DATA" + UserSession.getUserId())

            // Example: a stored record whose time equals DateUtils.now() with num=2 becomes num=3.
            // A record with another time, or a parse that yields null, restarts at num=1 with both
            // show flags false.
            if (CommonUtils2.isValidString(cacheJson)) {
                cachedEntity = gson.fromJson(cacheJson, GhsWxMiniEntity::class.java)
                if (cachedEntity != null && cachedEntity!!.time == DateUtils.now()) {
                    cachedEntity!!.num += 1
                } else {
                    cachedEntity = GhsWxMiniEntity(
                        DateUtils.now(), num = 1,
                        isFirstShow = false, isSecondShow = false
                    )
                }
            } else {
                cachedEntity =
                    GhsWxMiniEntity(DateUtils.now(), num = 1, isFirstShow = false, isSecondShow = false)
            }

            // The whole record is rewritten under the current user's key, so the count survives
            // restarts and is kept apart for each user id.
            SPUtils
                .getInstance("aqbank_sp_setting")
                .put(
                    "AQBANK_SP_GHS_WX_MINI_DATA" + UserSession.getUserId(),
                    Gson().toJson(cachedEntity)
                )
        }
    }

    /**
     * Reads memory only, never SharedPreferences, so it returns null until update or set has run
     * in this process.
     */
    fun getCachedEntity() = cachedEntity

    /**
     * Memory is always replaced, but the record is persisted only while a user is logged in.
     */
    fun setCachedEntity(ghsWxMiniEntity: GhsWxMiniEntity) {
        this.cachedEntity = ghsWxMiniEntity
        if (UserSession.isLogin()) {
            SPUtils
                .getInstance("aqbank_sp_setting")
                .put(
                    "AQBANK_SP_GHS_WX_MINI_DATA" + UserSession.getUserId(),
                    Gson().toJson(ghsWxMiniEntity)
                )
        }
    }

    /**
     * Turns the server reply into a boolean. Code 200 yields data, with a missing data field read
     * as false. An empty body, another code or a read failure reaches onError as a new
     * NullPointerException, while transport errors are forwarded unchanged.
     */
    private class BooleanCallbackObserver(private val listener: MVPModelCallbacks<Boolean>?) :
        Observer<ResponseBody> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(responseBody: ResponseBody) {
            try {
                val json = responseBody.string()
                if (CommonUtils2.isValidString(json)) {
                    val jsonObject = JSON.parseObject(json)
                    if (jsonObject != null && jsonObject.containsKey("code")) {
                        val code = jsonObject.getInteger("code")
                        if (code == 200) {
                            listener?.onSuccess(jsonObject.getBoolean("data") ?: false)
                            // Returning here keeps the success path from falling through to the
                            // onError call below.
                            return
                        }
                    }
                    listener?.onError(NullPointerException())
                } else {
                    listener?.onError(NullPointerException())
                }
            } catch (e: IOException) {
                e.printStackTrace()
                listener?.onError(NullPointerException())
            }

        }

        override fun onError(e: Throwable) {
            listener?.onError(e)
        }

        override fun onComplete() {
        }
    }

    /**
     * 咨询接口查询
     */
    @SuppressLint("CheckResult")
    fun queryAdvisoryStatus(listener: MVPModelCallbacks<Boolean>) {
        // The whole setup sits in one try. A null mobile from the !! below, a key or cipher
        // failure, or a client build error all end in listener.onError with a NullPointerException
        // instead of reaching the caller.
        try {
            val gson = Gson()
            val map = HashMap<String, String>()
            val mobile = UserSession.getMobile()!!
            map["mobile"] = mobile
            map["platform"] = "1"
            map["appType"] = "${AppConfig.getAppType()}"
            // The plaintext is a JSON object with the keys mobile, platform and appType.
            val json = gson.toJson(map)
            //公钥
            val keyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCJGTIkIs1Xb5IWZzIwKSEVXwIYUkcOF29TSGNyWwaMLvm83KPcE5CTkUMa7uW3L47TqEt6M6hdqzMCYauxHzOGHjxFWhz1vuZnjC2liLLYcS3m+8Hb7sTaf+oVljf4reE18wcHku0ZRvh/ZG0xLOXBl2BfycM9TCz0M0pv0XScAwIDAQAB"
            //base64解码
            val publicKeyBin = Base64.decode(keyBase64, Base64.DEFAULT)
            val publicKey =
                KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(publicKeyBin))
            val publicKey2 = publicKey as RSAPublicKey
            //使用公钥为数据加密
            val cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
            // With PKCS#1 padding, RSA encrypts a single block, so the JSON must be at least 11
            // bytes shorter than the key's modulus. A longer payload makes doFinal throw and lands
            // in the catch below.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey2)
            val encryptedClip = Base64.encodeToString(
                cipher.doFinal(
                    json.toByteArray(charset = StandardCharsets.UTF_8)
                ), Base64.DEFAULT
            )
            // Base64.DEFAULT inserts line breaks, and URL encoding then escapes those along with
            // the plus, slash and equals characters.
            val dataToSend = URLEncoder.encode(
                encryptedClip,
                StandardCharsets.UTF_8.toString()
            )
            // A fresh client per call, with the same timeouts and interceptor order as
            // requestGuideConfig.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
            okHttpClient.addInterceptor(RequestInspector())
            val logInterceptor = HttpLoggingInterceptor(HttpLogger())
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            okHttpClient.addInterceptor(logInterceptor)
            //retrofit 实例化
            val retrofit = Retrofit.Builder()
                .baseUrl(ApiUrls.getApiUrl())
                .client(okHttpClient.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            // The timestamp sent with the ciphertext comes from ServerTime, not the device clock.
            val call =
                retrofit.create(GuideApi::class.java)
                    .queryAdvisory(dataToSend, ServerTime.getCurrentTime())
            call.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BooleanCallbackObserver(listener))
        } catch (e: Throwable) {
            Log.e("LG", "随身学获取咨询接口异常" + e.message)
            listener.onError(NullPointerException())
        }
    }

    /**
     * Produces the same output as the lambda logger in requestGuideConfig: each line goes to xlog
     * with tag QBANK_HTTP.
     */
    private class HttpLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Log.i("QBANK_HTTP", "$message")
        }
    }



}
