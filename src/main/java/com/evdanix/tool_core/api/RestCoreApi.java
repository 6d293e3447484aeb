package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.AddressMarkEntity;
import com.evdanix.tool_core.entity.AudioUrlInfoEntity;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.entity.CityVersion;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.SelectorJobEntity;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.entity.SingleSkuInfoEntity;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import pay.clientZfb.net.PayOrderModel;
import pay.clientZfb.paypost.AlipayEntity;
import pay.clientZfb.paypost.OrderDetailEntity;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayStateEntity;
import pay.clientZfb.paypost.WxPayBean;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The common API of the app (points tasks, banners, SKU info, share content, city data, system time)
 * and of the pay module, on the hosts ServiceGenerator gives (class, points, pay).
 */
public interface RestCoreApi {

    // ---- points tasks (points host) ----
    @FormUrlEncoded
    @POST("integral/completeTasks")
    Observable<BaseModel<Object>> completeTasks(@Field("userId") long userId, @Field("taskId") int taskId);

    @FormUrlEncoded
    @POST("integral/completeTasks")
    Observable<BaseModel<Object>> completeTasks(@Field("userId") long userId, @Field("taskId") int taskId,
                                                @Field("intentionId") int intentionId);

    // ---- class host ----
    @FormUrlEncoded
    @POST("insurance/templateContent")
    Observable<BaseModel<String>> templateContent(@Field("templeId") String templeId);

    @FormUrlEncoded
    @POST("openClass/getLivingDateById")
    Observable<BaseModel<OpenClassesEntity>> getLivingDateById(@Field("userId") long userId);

    @FormUrlEncoded
    @POST("banner/getBanners")
    Observable<BaseModel<List<BannerEntity>>> getBanners(@Field("type") int type, @Field("skuId") int skuId,
                                                          @Field("catId") int catId, @Field("bannerType") int bannerType);

    @FormUrlEncoded
    @POST("banner/getBanners")
    Observable<BaseModel<List<BannerEntity>>> getBanners(@Field("type") int type, @Field("skuId") int skuId,
                                                          @Field("catId") int catId, @Field("website") String website,
                                                          @Field("bannerType") int bannerType);

    @POST("city/getCityJson")
    Observable<BaseModel<CityVersion>> getCityJson();

    @POST("city/getMapJson")
    Observable<BaseModel<CityVersion>> getMapJson();

    @FormUrlEncoded
    @POST("exam/getExamQuery")
    Observable<BaseModel<ArrayList<String>>> getExamQuery(@Field("appType") int appType);

    @FormUrlEncoded
    @POST("sku/getSkuInfoBySkuId")
    Observable<BaseModel<SingleSkuInfoEntity>> getSkuInfoBySkuId(@Field("skuId") int skuId);

    @FormUrlEncoded
    @POST("classes/getAudioUrl")
    Observable<BaseModel<AudioUrlInfoEntity>> getAudioUrl(@Field("classId") int classId, @Field("type") int type);

    @FormUrlEncoded
    @POST("recruit/getJobList")
    Observable<BaseModel<List<SelectorJobEntity>>> getRecruitJobList(@Field("sysId") long sysId);

    @POST("mainApp/getTimestamp")
    Observable<BaseModel<TimestampEntity>> getSystemTime();

    @FormUrlEncoded
    @POST("city/getAddressMark")
    Observable<BaseModel<AddressMarkEntity>> getAddressMark(@Field("cityId") int cityId, @Field("projectId") int projectId);

    @FormUrlEncoded
    @POST("appShare/getShareContent")
    Observable<BaseModel<ShareContentEntity>> getShareContent(@Field("appType") int appType,
                                                             @Field("shareTypeId") int shareTypeId);

    /** Video watching progress (ai host). */
    @POST("video/polling")
    Observable<BaseModel<String>> pollingVideo(@Body RequestBody body);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    // ---- pay hosts ----
    @FormUrlEncoded
    @POST("order/createBookOrder")
    Observable<PayOrderModel<OrderDetailEntity>> createBookOrder(@Field("param") String bookOrderParam);

    @FormUrlEncoded
    @POST("pay/alipay")
    Observable<BaseModel<AlipayEntity>> payAlipay(@Field("payType") String payType);

    @FormUrlEncoded
    @POST("pay/aliHbPay")
    Observable<BaseModel<AlipayEntity>> payAliHbPay(@Field("payType") String payType, @Field("hbFq") String hbFq);

    @FormUrlEncoded
    @POST("pay/getPayState")
    Observable<BaseModel<PayStateEntity>> getPayState(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("goods/shareBuyShared")
    Call<ResponseBody> goodsDetailShareBuyShared(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("wxpay/bookWapPayPackage")
    Observable<BaseModel<WxPayBean>> wxBookWapPayPackage(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("wxpay/wapPayPackage")
    Observable<BaseModel<WxPayBean>> wxWapPayPackage(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("pay/getPayData")
    Observable<BaseModel<WxPayBean>> getPayData(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("pay/findBookPayDetails")
    Observable<BaseModel<PayListEntity>> findBookPayDetails(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("pay/findPayDetails")
    Observable<BaseModel<PayListEntity>> old_FindPayDetails(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("pay/findPayDetails")
    Observable<BaseModel<PayListEntity>> findPayDetails(@Field("orderId") String orderId, @Field("payType") String payType);
}
