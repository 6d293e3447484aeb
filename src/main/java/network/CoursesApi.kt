/*
 * Retrofit turns each method into a request, and with the RxJava adapter nothing is sent until the
 * returned Observable is subscribed. GET methods put their arguments in the query string, while
 * subscribeOpenClass and createOrder send form-encoded POST bodies. The user id has a different
 * type per method (Int for the open-class lists, Long for subscribing, String for orders and their
 * state), so callers convert it themselves.
 */
package network

import app.live.model.BannerInfo
import app.live.model.IntegerHolder
import app.live.model.LabelPair
import app.live.model.LiveClassInfo
import app.live.model.PayOrder
import app.live.model.ResourceResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The course service of the courses tab (CoursesApiFactory.createApi()): banners, system and
 * special course lists, open-class lists and subscribing, the half-screen suggestions, and buying a
 * course (promotion, order, order state). Every answer is a ResourceResult.
 */
interface CoursesApi {

    /**
     * Every parameter is a non-null Int, so each request carries all four.
     */
    @GET("banner/list")
    fun getBanners(
        @Query("appType") appType: Int,
        @Query("skuId") skuId: Int,
        @Query("position") position: Int,
        @Query("platform") platform: Int
    ): Observable<ResourceResult<ArrayList<BannerInfo>>>

    /** courseType 0: system courses, 1: special courses. */
    @GET("course/list")
    fun getCourseList(
        @Query("skuId") skuId: Int,
        @Query("courseType") courseType: Int
    ): Observable<ResourceResult<ArrayList<PayOrder>>>

    /**
     * Takes the same skuId and platform pair as getBanners, and its answer uses the same PayOrder
     * element type as getCourseList.
     */
    @GET("course/notifyList")
    fun fetchNotifyList(
        @Query("skuId") skuId: Int,
        @Query("platform") platform: Int
    ): Observable<ResourceResult<ArrayList<PayOrder>>>

    /**
     * getCourses and getSpecialCourses take identical arguments and differ only in path, so the
     * caller picks the list by which method it calls.
     */
    @GET("openClass/list")
    fun getCourses(
        @Query("skuId") skuId: Int,
        @Query("type") type: Int,
        @Query("userId") userId: Int
    ): Observable<ResourceResult<ArrayList<LiveClassInfo>>>

    @GET("openClass/specialList")
    fun getSpecialCourses(
        @Query("skuId") skuId: Int,
        @Query("type") type: Int,
        @Query("userId") userId: Int
    ): Observable<ResourceResult<ArrayList<LiveClassInfo>>>

    /** Answers the new number of subscribers. */
    @FormUrlEncoded
    @POST("openClass/subscribe")
    fun subscribeOpenClass(
        @Field("id") id: Long,
        @Field("type") type: Int,
        @Field("userId") userId: Long
    ): Observable<ResourceResult<Int>>

    /**
     * Keyed by the same comId that createOrder sends.
     */
    @GET("course/promotion")
    fun getPromotion(@Query("comId") comId: Int): Observable<ResourceResult<IntegerHolder>>

    /** Answers the order number (heading) or, on failure, the reason (subtitle). */
    @FormUrlEncoded
    @POST("order/create")
    fun createOrder(
        @Field("userId") userId: String,
        @Field("comId") comId: Int,
        @Field("price") price: String,
        @Field("payType") payType: Int,
        @Field("couponId") couponId: String?,
        @Field("token") token: String?,
        @Field("addressId") addressId: String?,
        @Field("remark") remark: String?,
        @Field("invoiceType") invoiceType: String?,
        @Field("invoiceTitle") invoiceTitle: String?,
        @Field("invoiceCode") invoiceCode: String?,
        @Field("invoiceEmail") invoiceEmail: String?,
        @Field("points") points: Int,
        @Field("promotionId") promotionId: Int,
        @Field("appId") appId: Int,
        @Field("appType") appType: Int,
        @Field("platform") platform: Int
    ): Observable<ResourceResult<LabelPair>>

    /**
     * orderNo is nullable, and Retrofit leaves a null query value out of the URL. The answer type
     * is Any, so no model class is named for the body.
     */
    @GET("order/status")
    fun getOrderStatus(
        @Query("userId") userId: String,
        @Query("orderNo") orderNo: String?
    ): Observable<ResourceResult<Any>>
}
