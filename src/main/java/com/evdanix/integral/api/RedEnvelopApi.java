package com.evdanix.integral.api;

import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.IntegralJumpConfigEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.tool_core.net.BaseModel;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Red-packet activity endpoints (the parameters go SM2-sealed in {@code p} with the time {@code t})
 * and the points pages' jump configuration.
 */
public interface RedEnvelopApi {

    /** Points the red-packet page shows. */
    @POST("redPacket/integral")
    Observable<BaseModel<Integer>> integral();

    /** Grabs a red packet. */
    @FormUrlEncoded
    @POST("redPacket/rob")
    Observable<BaseModel<RobEntity>> rob(@Field("p") String params, @Field("t") long time);

    /** The red-packet activities. */
    @FormUrlEncoded
    @POST("redPacket/activity")
    Observable<BaseModel<List<RedActivityEntity>>> getRedActivity(@Field("p") String params, @Field("t") long time);

    /** Exchanges a red packet. */
    @FormUrlEncoded
    @POST("redPacket/conversion")
    Observable<BaseModel<ConversionEntity>> conversion(@Field("p") String params, @Field("t") long time);

    /** Who grabbed the red packets. */
    @FormUrlEncoded
    @POST("redPacket/robRecord")
    Observable<BaseModel<RobRobRecordEntity>> robRobRecord(@Field("p") String params, @Field("t") long time);

    /** Where the points pages jump to. */
    @POST("integral/jumpConfig")
    Observable<BaseModel<List<IntegralJumpConfigEntity>>> getJumpConfig();
}
