package com.evdanix.integral.api;

import com.evdanix.integral.entity.CommodityInfoEntity;
import com.evdanix.integral.entity.CompleteTaskEntity;
import com.evdanix.integral.entity.CouponInfoEntity;
import com.evdanix.integral.entity.IntegraCommdityEntity;
import com.evdanix.integral.entity.IntegraVipSkuEntity;
import com.evdanix.integral.entity.IntegralBuyExecuteEntity;
import com.evdanix.integral.entity.IntegralExecuteByNowEntity;
import com.evdanix.integral.entity.IntegralKnowledgeExecuteEntity;
import com.evdanix.integral.entity.IntegralVerCodeEntity;
import com.evdanix.integral.entity.SkuGroupEntity;
import com.evdanix.integral.entity.UserIntegralEntity;
import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.integral.entity.UserSignShareEntity;
import com.evdanix.integral.entity.UserTaskEntity;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.entity.SingleSkuInfoEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The points module's endpoints (points, tasks, sign-in, mall commodities and exchanges, SKUs).
 */
public interface RestClassApi {

    /** The user's points balance and sign-in state. */
    @FormUrlEncoded
    @POST("integral/getUserIntegral")
    Observable<BaseModel<UserIntegralEntity>> getUserIntegral(@Field("userId") int userId);

    /** What the user's daily sign card shows. */
    @FormUrlEncoded
    @POST("integral/getUserSignShare")
    Observable<BaseModel<UserSignShareEntity>> getUserSignShare(@Field("userId") int userId);

    /** The tasks of the user with their state; {@code type} 2 = all tasks of the task center. */
    @FormUrlEncoded
    @POST("integral/task/list")
    Observable<BaseModel<List<UserTaskEntity>>> getUserTaskList(@Field("userId") int userId, @Field("type") int type);

    /** Reports a task done; the answer says how many points it gave and whether to show a toast. */
    @FormUrlEncoded
    @POST("integral/task/complete")
    Observable<BaseModel<CompleteTaskEntity>> completeTask(@Field("userId") long userId, @Field("taskId") int taskId);

    /** Takes the rewards of the tasks done in the class category. */
    @FormUrlEncoded
    @POST("integral/task/receive")
    Observable<BaseModel<Object>> receiveTasks(@Field("userId") int userId, @Field("classCategory") int classCategory);

    /** The points record of the user since {@code startTime}. */
    @FormUrlEncoded
    @POST("integral/record/list")
    Observable<BaseModel<List<UserIntegralInfoEntity>>> getUserIntegralInfoList(@Field("userId") int userId, @Field("startTime") long startTime, @Field("classCategory") int classCategory);

    /** Points given for registering. */
    @POST("integral/register/points")
    Observable<BaseModel<String>> getRegisterIntegral();

    /** Points given for sharing an exchange. */
    @GET("integral/share/points")
    Observable<BaseModel<Integer>> getShareTaskIntegral();

    /** Exchanges {@code num} of a commodity for points. */
    @FormUrlEncoded
    @POST("integral/commodity/exchange")
    Observable<BaseModel<IntegraCommdityEntity>> commodityExchange(@Field("userId") long userId, @Field("commodityId") long commodityId, @Field("price") int price, @Field("num") int num, @Field("type") int type);

    @FormUrlEncoded
    @POST("integral/commodity/get")
    Observable<BaseModel<CommodityInfoEntity>> getCommodityById(@Field("id") int id);

    /** The VIP of the SKU that the points shop offers. */
    @FormUrlEncoded
    @POST("integral/commodity/vipBySku")
    Observable<BaseModel<IntegraVipSkuEntity>> getVipBySkuAndTime(@Field("classId") int classId, @Field("sku") int sku);

    @FormUrlEncoded
    @POST("integral/knowledge")
    Observable<BaseModel<IntegralKnowledgeExecuteEntity>> getIntegralKnowledge(@Field("classCategory") int classCategory);

    @POST("integral/limitBuy/list")
    Observable<BaseModel<List<IntegralBuyExecuteEntity>>> getLimitBuyExecuteList();

    @FormUrlEncoded
    @POST("integral/sku/list")
    Observable<BaseModel<List<SkuGroupEntity>>> getSkuList(@Field("type") int type, @Field("classCategory") int classCategory);

    @FormUrlEncoded
    @POST("integral/sku/list")
    Observable<BaseModel<List<SkuGroupEntity>>> getSkuList(@Field("type") int type);

    @FormUrlEncoded
    @POST("sku/getSkuByProduct")
    Observable<BaseModel<List<SingleSkuInfoEntity>>> getSkuInfo(@Field("productId") int productId);

    @FormUrlEncoded
    @POST("integral/coupon/info")
    Observable<BaseModel<CouponInfoEntity>> getCouponInfo(@Field("userId") long userId, @Field("shareUserId") long shareUserId);

    @FormUrlEncoded
    @POST("appShare/getShareContent")
    Observable<BaseModel<ShareContentEntity>> getShareContent(@Field("appType") int appType, @Field("shareType") int shareType);

    /** The points activity running now (null when none). */
    @POST("integral/activity/now")
    Observable<BaseModel<IntegralExecuteByNowEntity>> getExecuteByNow();

    /** Sends the SMS code that confirms a withdrawal. */
    @FormUrlEncoded
    @POST("integral/wallet/sendCode")
    Observable<BaseModel<IntegralVerCodeEntity>> sendVerCode(@Field("userId") long userId, @Field("validateTicket") String validateTicket);
}
