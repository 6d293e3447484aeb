/*
 * Retrofit declarations for live-course lists, subscription counts and share content. Each is a
 * form-encoded POST that returns an RxJava Observable of BaseModel. Four paths are declared twice,
 * once with and once without a userId field: findRecent, getRecentLiveCourse, findToday and
 * getTodayLiveCourse. Callers pick the variant by whether they send a user id. getSubscribeNum
 * sends its skuId argument under the form field named type.
 */
package live.api;

import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.net.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LiveApi {

    /**
     * Paths here have no leading slash, unlike TextBookApi's, so Retrofit appends them to the base
     * URL's path instead of replacing it.
     */
    @FormUrlEncoded
    @POST("live/findRecent")
    Observable<BaseModel<List<OpenClassesEntity>>> findRecentForUser(@Field("skuId") int skuId, @Field("day") int day, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("live/findRecent")
    Observable<BaseModel<List<OpenClassesEntity>>> findRecent(@Field("skuId") int skuId, @Field("day") int day);

    @FormUrlEncoded
    @POST("live/getRecentLiveCourse")
    Observable<BaseModel<List<OpenClassesEntity>>> getRecentLiveCourse(@Field("skuId") int skuId, @Field("day") int day, @Field("userId") int userId);

    /**
     * Sends only skuId and day to the same path as getRecentLiveCourse, with no userId field.
     */
    @FormUrlEncoded
    @POST("live/getRecentLiveCourse")
    Observable<BaseModel<List<OpenClassesEntity>>> getRecentLiveCourseByDay(@Field("skuId") int skuId,@Field("day") int day);

    /**
     * This is the findToday variant without userId. playType sits in the same position as in
     * getTodayLiveCourse.
     */
    @FormUrlEncoded
    @POST("live/findToday")
    Observable<BaseModel<List<OpenClassesEntity>>> findTodayByPlay(@Field("skuId") int skuId, @Field("playType") int playType);

    @FormUrlEncoded
    @POST("live/getTodayLiveCourse")
    Observable<BaseModel<List<OpenClassesEntity>>> getTodayLiveCourseForUser(@Field("skuId") int skuId,@Field("playType") int playType, @Field("userId") int userId);


    /**
     * Same path as findTodayByPlay, with userId added as a third field.
     */
    @FormUrlEncoded
    @POST("live/findToday")
    Observable<BaseModel<List<OpenClassesEntity>>> findToday(@Field("skuId") int skuId, @Field("playType") int playType, @Field("userId") int userId);

    @FormUrlEncoded
    @POST("live/getTodayLiveCourse")
    Observable<BaseModel<List<OpenClassesEntity>>> getTodayLiveCourse(@Field("skuId") int skuId,@Field("playType") int playType);

    /**
     *预约人次
     * @param liveCourseId 课程ID
     * @param skuId 平台Id
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("live/getSubscribeNum")
    Observable<BaseModel<String>> getSubscribeNum(@Field("liveCourseId") long liveCourseId,@Field("type") int skuId, @Field("userId") long userId);

    /**
     * appType and shareTypeId are plain form fields. LiveRepository.loadShareContent takes appType
     * from AppConfig.
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    Observable<BaseModel<ShareContentEntity>> getShareContent(@Field("appType") int appType, @Field("shareTypeId") int shareTypeId);

}
