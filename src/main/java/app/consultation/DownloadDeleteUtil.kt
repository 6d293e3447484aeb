package app.consultation

import com.evdanix.tool_core.net.ServiceGenerator
import com.evdanix.xntongji.ResponseBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The statistics server's consultation track (one signed {"track": Base64 JSON} a call), on the
 * same server as XnTongjiApi.
 */
object DownloadDeleteUtil {

    @JvmStatic
    fun getApi(): ConsultationApi = ServiceGenerator.getAIQbankService(ConsultationApi::class.java)

    interface ConsultationApi {
        @POST("/track/v1/000000001/consultation")
        @Headers("Content-Type: application/json", "Accept: application/json")
        fun consultation(@Body body: RequestBody): Call<ResponseBean>
    }
}
