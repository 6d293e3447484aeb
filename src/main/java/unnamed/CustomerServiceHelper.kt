package unnamed

import app.mvp.BasicModel
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import retrofit2.http.GET

/**
 * The id of the mini program that holds the customer-service page.
 */
object CustomerServiceHelper {

    fun service(): Api = ServiceGenerator.getCustomService(ApiUrls.getMpUrl(), Api::class.java)

    interface Api {
        @GET("customerService/miniProgramId")
        fun fetchMiniProgramId(): Observable<BasicModel<String>>
    }
}
