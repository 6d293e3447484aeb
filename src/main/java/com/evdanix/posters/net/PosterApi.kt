/*
 * Retrofit declarations for the poster service. Each call is a form-encoded POST whose parameters
 * become form fields under the annotated names. Results come back as RxJava Observables wrapped in
 * BaseModel, or in KeTangBaseModel for the share text, and nothing is sent until the Observable is
 * subscribed.
 */
package com.evdanix.posters.net

import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.KeTangBaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.model.ShareContentBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Poster (advert) API: posters of a display area, notice posters, click statistics, and on the
 * class host the share text of a page.
 */
interface PosterApi {

    /**
     * Posters for one display area, filtered by course group, SKU, platform and membership type.
     */
    @FormUrlEncoded
    @POST("app/ad/getAdByPosition")
    fun getPosterByPosition(
        @Field("appType") appType: Int,
        @Field("displayArea") displayArea: String,
        @Field("courseGroupId") courseGroupId: Int,
        @Field("skuId") skuId: Int,
        @Field("platform") platform: Int,
        @Field("vipType") vipType: Int
    ): Observable<BaseModel<List<PosterBean>>>

    /**
     * Unlike getPosterByPosition, this call filters by courseId and classType instead of
     * courseGroupId.
     */
    @FormUrlEncoded
    @POST("app/ad/getNotice")
    fun getPosterNotice(
        @Field("appType") appType: Int,
        @Field("displayArea") displayArea: String,
        @Field("courseId") courseId: Int,
        @Field("skuId") skuId: Int,
        @Field("classType") classType: Int,
        @Field("platform") platform: Int,
        @Field("vipType") vipType: Int
    ): Observable<BaseModel<List<PosterBean>>>

    /**
     * The three statistics calls share one shape but name the poster id differently on the wire:
     * toastId here, then advertisementId and advertisingId below, and each must match what the
     * server reads.
     */
    @FormUrlEncoded
    @POST("app/ad/noticeStatistics")
    fun posterNoticeStatistics(
        @Field("appType") appType: Int,
        @Field("deviceId") deviceId: String?,
        @Field("toastId") toastId: Int,
        @Field("skuId") skuId: Int,
        @Field("clickNumber") clickNumber: Int,
        @Field("userId") userId: Int,
        @Field("signature") signature: String?
    ): Observable<BaseModel<Any>>

    @FormUrlEncoded
    @POST("app/ad/adPositionStatistics")
    fun posterAdPositionStatistics(
        @Field("appType") appType: Int,
        @Field("deviceId") deviceId: String?,
        @Field("advertisementId") advertisementId: Int,
        @Field("skuId") skuId: Int,
        @Field("clickNumber") clickNumber: Int,
        @Field("userId") userId: Int,
        @Field("signature") signature: String?
    ): Observable<BaseModel<Any>>

    @FormUrlEncoded
    @POST("app/ad/startupStatistics")
    fun startupPageStatistics(
        @Field("appType") appType: Int,
        @Field("deviceId") deviceId: String?,
        @Field("skuId") skuId: Int,
        @Field("advertisingId") advertisingId: Int,
        @Field("clickNumber") clickNumber: Int,
        @Field("userId") userId: Int,
        @Field("signature") signature: String?
    ): Observable<BaseModel<Any>>

    /**
     * The response is parsed into the KeTangBaseModel wrapper, not BaseModel.
     */
    @FormUrlEncoded
    @POST("share/getShareContent")
    fun getShareContent(
        @Field("appType") appType: Int,
        @Field("shareType") shareType: Int
    ): Observable<KeTangBaseModel<ShareContentBean>>
}
