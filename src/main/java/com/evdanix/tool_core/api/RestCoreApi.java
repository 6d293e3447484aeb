package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.AddressMarkEntity;
import com.evdanix.tool_core.entity.AudioUrlInfoEntity;
import com.evdanix.tool_core.entity.BannerEntity;
import com.evdanix.tool_core.entity.CityVersion;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.SelectorJobEntity;
import com.evdanix.tool_core.entity.SingleSkuInfoEntity;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.net.BaseModel;

import pay.clientZfb.net.PayOrderModel;
import pay.clientZfb.paypost.AlipayEntity;
import pay.clientZfb.paypost.OrderDetailEntity;
import pay.clientZfb.paypost.PayListEntity;
import pay.clientZfb.paypost.PayStateEntity;
import pay.clientZfb.paypost.WxPayBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Shared requests of the core layer (tasks, banners, sku info, city/map files, server time ...),
 * called through {@link ReuseCoreApi}; the host is chosen by the ServiceGenerator method used.
 */
public interface RestCoreApi {

    /** 完成积分任务 */
    @FormUrlEncoded
    @POST("integral/task/complete")
    Observable<BaseModel<Object>> completeTasks(@Field("userId") long userId, @Field("taskId") int taskId);

    /** 完成积分任务（带意向） */
    @FormUrlEncoded
    @POST("integral/task/complete")
    Observable<BaseModel<Object>> completeTasks(@Field("userId") long userId, @Field("taskId") int taskId, @Field("intentionId") int intentionId);

    /** 保险协议内容 */
    @FormUrlEncoded
    @POST("template/content")
    Observable<BaseModel<String>> templateContent(@Field("templateId") String templateId);

    /** 用户预约的公开课 */
    @FormUrlEncoded
    @POST("openclass/findByUserId")
    Observable<BaseModel<OpenClassesEntity>> getLivingDateById(@Field("userId") long userId);

    /** 轮播图 */
    @FormUrlEncoded
    @POST("banner/list")
    Observable<BaseModel<List<BannerEntity>>> getBanners(@Field("classType") int classType, @Field("skuId") int skuId, @Field("category") int category, @Field("bannerType") int bannerType);

    /** 轮播图（指定站点） */
    @FormUrlEncoded
    @POST("banner/list")
    Observable<BaseModel<List<BannerEntity>>> getBanners(@Field("classType") int classType, @Field("skuId") int skuId, @Field("category") int category, @Field("website") String website, @Field("bannerType") int bannerType);

    /** 城市json文件地址和版本 */
    @GET("config/cityJson")
    Observable<BaseModel<CityVersion>> getCityJson();

    /** 地图json文件地址和版本 */
    @GET("config/mapJson")
    Observable<BaseModel<CityVersion>> getMapJson();

    /** 考试查询 */
    @FormUrlEncoded
    @POST("exam/query")
    Observable<BaseModel<ArrayList<String>>> getExamQuery(@Field("appType") int appType);

    /** sku信息 */
    @FormUrlEncoded
    @POST("sku/getSkuById")
    Observable<BaseModel<SingleSkuInfoEntity>> getSkuInfoBySkuId(@Field("skuId") int skuId);

    /** 音频地址 */
    @FormUrlEncoded
    @POST("classes/audio/url")
    Observable<BaseModel<AudioUrlInfoEntity>> getAudioUrl(@Field("classId") int classId, @Field("type") int type);

    /** 招聘职位列表 */
    @GET("recruit/job/list")
    Observable<BaseModel<List<SelectorJobEntity>>> getRecruitJobList(@Query("sysId") long sysId);

    /** 服务器时间 */
    @GET("system/time")
    Observable<BaseModel<TimestampEntity>> getSystemTime();

    /** 地址标记 */
    @FormUrlEncoded
    @POST("address/mark")
    Observable<BaseModel<AddressMarkEntity>> getAddressMark(@Field("cityId") int cityId, @Field("projectId") int projectId);

    /** 视频观看进度上报 */
    @POST("video/polling")
    Observable<BaseModel<String>> pollingVideo(@Body RequestBody body);

    /** 下载文件 */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    // ---- payment (pay.clientZfb.paypost.PayModel; host chosen by the ServiceGenerator method) ----

    /** 创建图书订单 (order service) */
    @FormUrlEncoded
    @POST("bookorder/create")
    Observable<PayOrderModel<OrderDetailEntity>> createBookOrder(@Field("bookOrderParam") String bookOrderParam);

    /** 支付宝支付签名串 of a payment number */
    @FormUrlEncoded
    @POST("pay/alipay/sign")
    Observable<BaseModel<AlipayEntity>> payAlipay(@Field("payNum") String payNum);

    /** 支付宝花呗分期签名串 of a payment number and instalment count */
    @FormUrlEncoded
    @POST("pay/alipay/hbSign")
    Observable<BaseModel<AlipayEntity>> payAliHbPay(@Field("payNum") String payNum, @Field("hbFqNum") String hbFqNum);

    /** 商品分享内容 */
    @FormUrlEncoded
    @POST("share/content")
    Observable<BaseModel<ShareContentEntity>> getShareContent(@Field("appType") int appType, @Field("shareTypeId") int shareTypeId);

    /** 订单支付结果 */
    @FormUrlEncoded
    @POST("pay/state")
    Observable<BaseModel<PayStateEntity>> getPayState(@Field("orderId") String orderId);

    /** 分享购买记录 (wap host, plain call) */
    @FormUrlEncoded
    @POST("goods/shareBuy/shared")
    Call<ResponseBody> goodsDetailShareBuyShared(@Field("orderId") String orderId);

    /** 微信支付签名串 (书城) */
    @FormUrlEncoded
    @POST("pay/wx/bookWapPackage")
    Observable<BaseModel<WxPayBean>> wxBookWapPayPackage(@Field("orderId") String orderId);

    /** 微信支付签名串 (old payment) */
    @FormUrlEncoded
    @POST("pay/wx/wapPackage")
    Observable<BaseModel<WxPayBean>> wxWapPayPackage(@Field("orderId") String orderId);

    /** 微信支付签名串 (new payment) */
    @FormUrlEncoded
    @POST("pay/data")
    Observable<BaseModel<WxPayBean>> getPayData(@Field("orderId") String orderId);

    /** 教材订单支付详情 */
    @FormUrlEncoded
    @POST("pay/bookDetails")
    Observable<BaseModel<PayListEntity>> findBookPayDetails(@Field("orderId") String orderId);

    /** 订单支付详情 (old payment) */
    @FormUrlEncoded
    @POST("pay/oldDetails")
    Observable<BaseModel<PayListEntity>> old_FindPayDetails(@Field("orderId") String orderId);

    /** 订单支付详情 (new payment) */
    @FormUrlEncoded
    @POST("pay/details")
    Observable<BaseModel<PayListEntity>> findPayDetails(@Field("orderId") String orderId, @Field("payType") String payType);
}
