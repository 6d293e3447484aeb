package com.evdanix.openlive.http;

import com.evdanix.openlive.bean.BaseModle;
import com.evdanix.openlive.bean.OpenLive;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @ClassName LiveApi
 */

public interface LiveApi {

    /**
     * 获取今日直播列表
     * @param skuid
     * @param playType
     * @param customerId
     * @return
     */
    @FormUrlEncoded
    @POST("live/findToday")
    Observable<BaseModle<List<OpenLive>>> findTodayLives(@Field("skuId") int skuid, @Field("playType") int playType, @Field("userId") long customerId);

    /**
     * 获取回放列表
     * @param skuid
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("live/findLivePlayBack")
    Observable<BaseModle<List<OpenLive>>> findLivePlayback(@Field("skuId") int skuid, @Field("page") int page);

    /**
     * 获取最近列表
     * @param skuid
     * @param day
     * @param customerId
     * @return
     */
    @FormUrlEncoded
    @POST("live/findRecent")
    Observable<BaseModle<List<OpenLive>>> findRecentLives(@Field("skuId") int skuid, @Field("day") int day, @Field("userId") long customerId);


    /**
     * 获取预约人数
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("live/getSubscribeNum")
    Call<BaseModle<Integer>> fetchSubscribeNum(@Field("liveCourseId") int id, @Field("type") int type, @Field("userId") long userId);
}
