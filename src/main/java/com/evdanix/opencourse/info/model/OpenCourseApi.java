package com.evdanix.opencourse.info.model;

import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Requests of the open-class detail page: booking or cancelling an open class, and its details.
 */
public interface OpenCourseApi {

    /** channel 0 books, any other value cancels; the answer is the new subscriber count. */
    @FormUrlEncoded
    @POST("openclass/changeOpenClassNum")
    Observable<BaseModel<String>> changeOpenClassNum(@Field("id") long courseId, @Field("channel") int channel,
                                                     @Field("userId") long userId);

    @FormUrlEncoded
    @POST("openclass/getOpenCourseInfo")
    Observable<BaseModel<OpenCourseInfoEntity>> getOpenCourseInfo(@Field("id") long courseId, @Field("product") long product);
}
