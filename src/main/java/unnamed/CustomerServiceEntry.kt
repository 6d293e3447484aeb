package unnamed

import app.chat.CustomerServiceBean
import app.mvp.BasicModel
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The customer-service entry (scripted dialogue, login texts, person configs) of an entry number.
 */
object CustomerServiceEntry {

    fun service(): Api = ServiceGenerator.getCustomService(ApiUrls.getMpUrl(), Api::class.java)

    interface Api {
        @GET("customerService/entry")
        fun fetchEntry(
            @Query("appType") appType: Int,
            @Query("skuId") skuId: Int,
            @Query("entNumber") entNumber: Int,
            @Query("version") version: String
        ): Observable<BasicModel<CustomerServiceBean>>
    }
}
