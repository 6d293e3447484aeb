package unnamed

import app.chat.ChatBean
import app.mvp.BasicModel
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.net.ServiceGenerator
import io.reactivex.Observable

/**
 * The list of customer-service entries and whether each is switched on (one role of the several
 * that callers give the name AppProvider: this one is the customer-service entry list).
 */
class AppProvider private constructor() {

    private val api: EntryApi = ServiceGenerator.getCustomService(ApiUrls.getMpUrl(), EntryApi::class.java)

    fun getEntryList(appType: Int): Observable<BasicModel<List<ChatBean>>> = api.getEntryList(appType)

    interface EntryApi {
        @retrofit2.http.GET("customerService/entries")
        fun getEntryList(@retrofit2.http.Query("appType") appType: Int): Observable<BasicModel<List<ChatBean>>>
    }

    companion object {
        private val provider: AppProvider by lazy { AppProvider() }

        @JvmStatic
        fun getInstance(): AppProvider = provider
    }
}
