/*
 * Builds and sends a signed tracking event for an e-consultation action. trackEconsult packs chat
 * and option data into a ConsultationExtendParam of type 6 and passes it to track. track gathers
 * request, user, device and app fields, sorts them by key, hashes them with MD5 after appending a
 * fixed salt, and collects them into a fastjson object. That JSON is Base64-encoded inside a
 * {"track": ...} body and enqueued, and the callback discards both success and failure, so callers
 * get no result back.
 */
package app.consultation

import android.text.TextUtils
import android.util.Base64
import config.AppConfig
import session.UserSession
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.evdanix.signature.MD5
import com.evdanix.signature.SignatureUtils
import com.evdanix.xntongji.ResponseBean
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object ConsultationTracker {
    private const val unknownValue = "-1"

    /**
     * These device and app values are read once, when the object is first initialised, and every
     * event reuses them; deviceId and idfaOrImei come from the same call.
     */
    private val appType: Int = AppConfig.getAppType()
    private val debugMode: Boolean = AppConfig.isDebug()
    private val channel = AppConfig.getChannel()
    private val deviceId = AppConfig.getDeviceId()
    private val idfaOrImei = AppConfig.getDeviceId()
    private val version = AppConfig.getVersion()

    /**
     * Private and never reassigned in this object, so every event sends "-1" as its wx field.
     */
    private var wxId: String = "-1"

    /**
     * 发布电子消息埋点
     * @param skuCode 商品id
     * @param chatId 聊天室ID
     * @param optionIds 选项id
     */
    fun trackEconsult(
        skuCode: Int,
        scene: String,
        position: String,
        chatId: String,
        optionIds: List<Int>
    ) {
        // Option ids are joined with commas, so [3, 7] becomes "3,7" and an empty list becomes an
        // empty string.
        track(
            skuCode, scene, position, "econsult",
            ConsultationExtendParam(
                6,
                chatId,
                optionIds.joinToString(",")
            )
        )
    }

    private fun track(
        skuCode: Int,
        scene: String,
        position: String,
        action: String,
        extendParam: ConsultationExtendParam?
    ) {
        // The parameter set can differ between calls, because serialNumber changes on every event
        // and version is left out when it is empty.
        val params = arrayListOf<SignatureUtils.Param>().apply {
            add(SignatureUtils.Param("skuCode", skuCode.toString()))
            add(SignatureUtils.Param("scene", scene))
            add(SignatureUtils.Param("position", position))
            add(SignatureUtils.Param("action", action))
            add(SignatureUtils.Param("serialNumber", getSerialNumber()))
            add(SignatureUtils.Param("userId", getUserId()))
            add(SignatureUtils.Param("mobile", getMobile()))
            add(SignatureUtils.Param("wx", wxId))
            add(SignatureUtils.Param("appType", appType.toString()))
            add(SignatureUtils.Param("platform", "1"))
            add(SignatureUtils.Param("channel", channel))
            add(SignatureUtils.Param("deviceId", deviceId))
            add(SignatureUtils.Param("debug", debugMode.toString()))
            add(SignatureUtils.Param("idfaOrImei", idfaOrImei))
            if (!TextUtils.isEmpty(version)) {
                add(SignatureUtils.Param("version", version))
            }
        }
        // The hash input depends on parameter order, so keys are sorted first; String.compareTo is
        // case-sensitive, so uppercase keys sort before lowercase ones.
        params.sortWith(ParamKeyComparator)

        // 按key排序后拼接参数并加盐生成签名
        val builder = StringBuilder()
        for (param in params) {
            builder.append(param.key).append("=").append(param.value).append("&")
        }
        // Removes the trailing "&" left by the loop; the list always holds at least fourteen
        // entries here, so there is always one to remove.
        builder.deleteCharAt(builder.length - 1)
        builder.append("YOUR_SIGNATURE_SALT")
        val signature = MD5.GetMD5Code(builder.toString())
        // The signature is appended after hashing, so it is not part of its own input, but it
        // still goes into the JSON with the other fields.
        params.add(SignatureUtils.Param("signature", signature))
        val map = JSONObject()
        for (param in params) {
            map[param.key] = param.value
        }
        // The extend parameters sit beside the signed fields and are not part of the hashed
        // string.
        if (extendParam != null) {
            map["extendParam"] = extendParam
        }
        val json = JSON.toJSONString(map)
        // NO_WRAP keeps the Base64 on one line with no line breaks, so it can sit inside the JSON
        // string literal; Kotlin's toByteArray encodes as UTF-8 by default.
        val track = Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
        val track2 = "{\"track\":\"$track\"}"
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), track2)
        // Asynchronous: enqueue returns at once, and the outcome is handed to
        // ConsultationCallback, which ignores it.
        DownloadDeleteUtil.getApi().consultation(body).enqueue(ConsultationCallback())
    }


    private fun getSerialNumber(): String {
        // Device id plus the current time in milliseconds gives a per-call serial, so two events
        // in the same millisecond would get the same value.
        return MD5.GetMD5Code(AppConfig.getDeviceId() + System.currentTimeMillis())
    }

    private fun getUserId(): String {
        return "" + UserSession.getUserId()
    }

    private fun getMobile(): String {
        return UserSession.getMobile()
    }


    private object ParamKeyComparator : Comparator<SignatureUtils.Param> {
        override fun compare(lhs: SignatureUtils.Param, rhs: SignatureUtils.Param): Int {
            return lhs.key.compareTo(rhs.key)
        }
    }

    /**
     * Both callbacks are empty, so network errors and server replies are neither logged nor
     * retried.
     */
    class ConsultationCallback : Callback<ResponseBean> {
        override fun onFailure(call: Call<ResponseBean>, t: Throwable) {}
        override fun onResponse(
            call: Call<ResponseBean>,
            response: Response<ResponseBean>
        ) {
        }
    }
}
