package unnamed

import app.chat.WeChatInfoBean
import app.mvp.BasicModel
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The sales contact (WeChat card) for a SKU, asked for with a JSON body.
 */
object ServiceHolder {

    fun service(): Api = ServiceGenerator.getCustomService(ApiUrls.getMpUrl(), Api::class.java)

    fun buildRequest(skuId: Int, position: String, scene: String): String =
        JSONObject()
            .put("skuId", skuId)
            .put("position", position)
            .put("scene", scene)
            .toString()

    interface Api {
        @POST("customerService/salesInfo")
        fun sendChat(@Body body: RequestBody): Observable<BasicModel<WeChatInfoBean>>
    }
}
