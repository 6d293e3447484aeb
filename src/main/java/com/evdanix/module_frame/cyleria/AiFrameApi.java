/*
 * Retrofit service with one form-encoded POST that fetches extra course info; the three ids are
 * sent as the courseId, classStudentId and classTypeId fields, and the reply arrives on an RxJava
 * Observable as a BaseModel wrapping a CourseExtraInfoBean.
 */
package com.evdanix.module_frame.cyleria;

import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AiFrameApi {

    @FormUrlEncoded
    @POST("classes/course/extraInfo")
    Observable<BaseModel<CourseExtraInfoBean>> getCourseExtraInfo(@Field("courseId") int courseId,
                                                                  @Field("classStudentId") int classStudentId,
                                                                  @Field("classTypeId") int classTypeId);
}
