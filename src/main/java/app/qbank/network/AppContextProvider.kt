package app.qbank.network

import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.EmptyVo
import com.evdanix.qbank.bean.recite.AiCollectListVo
import com.evdanix.qbank.bean.recite.AiExampointListVo
import com.evdanix.qbank.bean.recite.ReciteCollectASVo
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The old question bank service (ntiku host): the recite pages' collected and exam-point lists and
 * the collect/cancel/delete/submit actions. Each call carries the caller's timestamp as a query
 * parameter and the request fields as the JSON body.
 */
interface AppContextProvider {

    @POST("recite/collect/list")
    fun getAiCollectList(@Query("t") timestamp: String, @Body jsonMap: Map<String, @JvmSuppressWildcards Any>): Observable<BaseModle<AiCollectListVo>>

    @POST("recite/collect/ids")
    fun getAiCollectIds(@Query("t") timestamp: String, @Body jsonMap: Map<String, @JvmSuppressWildcards Any>): Observable<BaseModle<AiCollectListVo>>

    @POST("recite/exampoint/list")
    fun getAiExampointList(@Query("t") timestamp: String, @Body jsonMap: Map<String, @JvmSuppressWildcards Any>): Observable<BaseModle<AiExampointListVo>>

    @POST("recite/collect/add")
    fun addCollect(@Query("t") timestamp: String?, @Body jsonMap: Map<String, @JvmSuppressWildcards Any>?): Observable<BaseModle<ReciteCollectASVo>>

    @POST("recite/collect/cancel")
    fun cancelCollect(@Query("t") timestamp: String?, @Body jsonMap: Map<String, @JvmSuppressWildcards Any>?): Observable<BaseModle<ReciteCollectASVo>>

    @POST("recite/collect/delete")
    fun deleteCollect(@Query("t") timestamp: String?, @Body jsonMap: Map<String, @JvmSuppressWildcards Any>?): Observable<BaseModle<EmptyVo>>

    @POST("recite/submit")
    fun submit(@Query("t") timestamp: String?, @Body jsonMap: Map<String, @JvmSuppressWildcards Any>?): Observable<BaseModle<EmptyVo>>
}
