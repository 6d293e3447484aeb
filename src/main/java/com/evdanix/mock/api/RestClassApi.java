/*
 * Retrofit declarations for mock-exam endpoints. They fetch class and open mock exams, list them,
 * read a user's history, save participation, book exams, record and check shares, and send a click
 * statistic. Every method returns an RxJava Observable of BaseModel wrapping the payload, and all
 * but mockAiStatistic send form-encoded fields. With Retrofit's RxJava adapter, the request is
 * made when the Observable is subscribed.
 */
package com.evdanix.mock.api;

import com.evdanix.mock.entity.MockExamBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.entity.OpenMockExamListBean;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 用于天天模考接口
 */
public interface RestClassApi {

    /**
     * This is the only path without a leading slash, so Retrofit resolves it relative to the base
     * URL's path; the paths with a slash replace that path from the host root.
     */
    @POST("classes/classMockExam")
    @FormUrlEncoded
    Observable<BaseModel<MockExamBean>> getMockExaminations(@Field("classId") int classId,
                                                     @Field("userId") int userId,
                                                     @Field("skuId") int skuId);


    @POST("/openMock/getOpenMockExam")
    @FormUrlEncoded
    Observable<BaseModel<OpenMockExamBean>> getOpenMockExam(@Field("mockType") int mockType,
                                                     @Field("userId") int userId,
                                                     @Field("skuId") int skuId);

    @POST("/openMock/getOpenMockExamById")
    @FormUrlEncoded
    Observable<BaseModel<OpenMockExamBean>> getOpenMockExamById(@Field("openMockId") int openMockId,
                                                     @Field("userId") int userId);

    /**
     * The field order here differs from getOpenMockExam, with skuId first; callers must pass
     * arguments in this declared order, since each is sent under its own annotation name.
     */
    @POST("/openMock/getOpenMockExamList")
    @FormUrlEncoded
    Observable<BaseModel<List<OpenMockExamListBean>>>getOpenMockExamList(@Field("skuId") int skuId,
                                                    @Field("mockType") int mockType,
                                                    @Field("userId") int userId);

    @POST("/openMock/getUserMockExamHistory")
    @FormUrlEncoded
    Observable<BaseModel<MockExamBean>>getUserMockExamHistory(@Field("userId") int userId,
                                                        @Field("skuId") int skuId,
                                                        @Field("mockType") int mockType);

    @POST("/openMock/saveUserMockExam")
    @FormUrlEncoded
    Observable<BaseModel<String>>saveUserMockExam(@Field("userId") int userId,
                                                       @Field("openMockExamId") int openMockExamId,
                                                       @Field("skuId") int skuId);

    @POST("/openMock/appointmentMockExam")
    @FormUrlEncoded
    Observable<BaseModel<String>>appointmentMockExam(@Field("userId") int userId,
                                           @Field("openMockExamId") int openMockExamId,
                                              @Field("vip") int vip);

    @POST("/openMock/saveShareRecord")
    @FormUrlEncoded
    Observable<BaseModel<String>>saveShareRecord(@Field("userId") int userId,
                                              @Field("openMockId") int openMockId);

    @POST("/openMock/isShare")
    @FormUrlEncoded
    Observable<BaseModel<Integer>>isShare(@Field("userId") int userId,
                                          @Field("openMockId") int openMockId);

    /**
     * Sends a raw JSON RequestBody instead of form fields, so the Content-Type header is set
     * explicitly and the caller must build the JSON.
     */
    @POST("/track/v2/oclick")
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    Observable<BaseModel<String>> mockAiStatistic(@Body RequestBody body);
}
