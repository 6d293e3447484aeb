/*
 * Retrofit service interface for the live-class backend; Retrofit builds each request from the
 * annotations, and no logic runs here. All but two endpoints are form-encoded POSTs whose @Field
 * names, not the Java parameter names, are what the server receives. Most responses are wrapped in
 * BaseModel; the three red packet calls use LivingBaseModel, which suits LivingBaseObserver, and
 * two return a bare entity. Paths beginning with '/' replace the base URL's path, while those
 * without one are resolved relative to it.
 */
package duia.living.sdk.core.net;

import com.evdanix.tool_core.entity.ShareContentEntity;
import com.evdanix.tool_core.net.BaseModel;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.model.CCUserCount;
import duia.living.sdk.core.model.CCUserView;
import duia.living.sdk.core.model.CastUserCount;
import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.HeadIMGEntity;
import duia.living.sdk.core.model.LivingClassBbsEntity;
import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.LivingScoreResultEntity;
import duia.living.sdk.core.model.RedpacketReceiveEntity;
import duia.living.sdk.core.model.RedpacketRecordDetailEntity;
import duia.living.sdk.core.model.RedpacketStatusEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;
import duia.living.sdk.living.play.bean.EmojiVersionEntity;
import duia.living.sdk.living.play.bean.GiftNumberEntity;
import duia.living.sdk.record.chat.entity.GenseeChatMessage;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every method is abstract and implemented by Retrofit; an Observable-returning call sends nothing
 * until it is subscribed, and each subscription sends the request again.
 */
public interface LivingRestApi {

    /**
     * The Java names differ from the form keys: skuID is sent as courseId, playUrl as liveId,
     * channelid as type and token as flag.
     */
    @FormUrlEncoded
    @POST("live/findLiveMessage")
    Observable<BaseModel<CCUserCount>> getCCUserCount(@Field("courseId") long skuID,
                                               @Field("liveId") String playUrl,
                                               @Field("type") int channelid,
                                               @Field("flag") int token);

    /**
     * The only GET here. The four values become query parameters, and a Retrofit Call is returned
     * instead of an Observable, so the caller runs or enqueues it.
     */
    @GET("statis/userview")
    Call<CCUserView> getCCUserView(@Query("liveid") String liveid,
                                   @Query("userid") String userid,
                                   @Query("time") String time,
                                   @Query("hash") String hash);

    /**
     * The body comes back as a bare CastUserCount with no wrapper. The arguments map to webcastId,
     * sec, loginName and password, so token goes as loginName and siteId as password.
     */
    @FormUrlEncoded
    @POST("integration/site/webcast/export/history")
    Observable<CastUserCount> getCastUserCount(@Field("webcastId") String gensId,
                                        @Field("sec") boolean fg,
                                        @Field("loginName") String token,
                                        @Field("password") String siteId);

    /**
     * userId and userType are sent as uid and ut; getGbbsChilds uses the same two keys.
     */
    @FormUrlEncoded
    @POST("/duiaBbs/classBbs/gt-cls-bbs")
    Observable<BaseModel<LivingClassBbsEntity>> getClassBbs(@Field("classId") long classId,
                                                     @Field("uid") long userId,
                                                     @Field("ut") int userType);

    /**
     * Single form field; the url argument is sent under the key nameString.
     */
    @FormUrlEncoded
    @POST("liveConfig/getImage")
    Observable<BaseModel<HeadIMGEntity>> getHeadIMG(@Field("nameString") String url);

    /**
     * 校验消息内容
     */
    @FormUrlEncoded
    @POST("/verify/yunDunCheckMsg")
    Observable<BaseModel<String>> check4Yundun(@Field("sku") long sku,
                                        @Field("message") String message,
                                        @Field("userId") String userId,
                                        @Field("userName") String userName);


    /**
     * skuId is an int here, while several other calls send sku values as long.
     */
    @FormUrlEncoded
    @POST("/liveConfig/config")
    Observable<BaseModel<LivingConfigEntity>> getLivingConfig(@Field("appType") int appType,
                                                       @Field("skuId") int skuId,
                                                       @Field("roomType") int roomType);

    /**
     * Shares the teacherId and liveCourseId keys with syncRemoteGiftNum, which posts to the
     * sibling live/gift/give path.
     */
    @FormUrlEncoded
    @POST("live/gift/number")
    Observable<BaseModel<GiftNumberEntity>> getLivingGiftNum(@Field("teacherId") int teacherId,
                                                      @Field("liveCourseId") int liveCourseId);

    /**
     * Only pageSize is sent for paging, with no page index field; the list comes back unwrapped
     * from BaseModel as LivingQuestionEntity items.
     */
    @FormUrlEncoded
    @POST("/duiaBbs/bbsTopic/findQuestionTopic")
    Observable<BaseModel<List<LivingQuestionEntity>>> getQuestionList(@Field("pageSize") long pageSize,
                                                               @Field("bbsId") long  bbsId,
                                                               @Field("bbsCateId") long bbsCateId,
                                                               @Field("courseId") long  courseId,
                                                               @Field("uid") long  uid,
                                                               @Field("ut") int  ut);

    /**
     * Seven form fields, with redpackRecordDetail passed as one string; a LivingBaseObserver
     * subclass treats only code 200 as success.
     */
    @FormUrlEncoded
    @POST("/redpackRecordDetail/receiveRedpack")
    Observable<LivingBaseModel<RedpacketReceiveEntity>> getReceiveRedpack(@Field("userName") String userName,
                                                                   @Field("sku") long sku,
                                                                   @Field("skuName") String skuName,
                                                                   @Field("relationType") int relationType,
                                                                   @Field("courseType") int courseType,
                                                                   @Field("name") String name,
                                                                   @Field("redpackRecordDetail") String redpackRecordDetail);

    /**
     * @param redpackRecordId 流水号
     * @param roomId          房间号
     *                        查看用户领取红包信息
     */
    @FormUrlEncoded
    @POST("/redpackRecordDetail/getRecordDetail")
    Observable<LivingBaseModel<ArrayList<RedpacketRecordDetailEntity>>> getRecordDetail(@Field("redpackRecordId") String redpackRecordId,
                                                                                 @Field("roomId") String roomId);

    /**
     * Only the room id is sent; the reply uses the same LivingBaseModel wrapper as the other red
     * packet calls.
     */
    @FormUrlEncoded
    @POST("/redpackRecordDetail/getRedPackStatus")
    Observable<LivingBaseModel<RedpacketStatusEntity>> getRedpacketStatus(@Field("roomId") String roomId);

    //获取练习数据
    @FormUrlEncoded
    @POST("/learn/practiceInfo")
    Observable<BaseModel<VodSTKEntity>> getSTKData(@Field("liveid") String liveid,
                                            @Field("recordid") String recordid);

    //提交练习数据
    @FormUrlEncoded
    @POST("/learn/practiceSubmitInfo")
    Observable<BaseModel<VodSTKInfoEntity>> getSTKPractice(@Field("liveid") String liveid,
                                                    @Field("practiceid") String practiceid,
                                                    @Field("type") int type,
                                                    @Field("answers") String answers,
                                                    @Field("options") String options);

    /**
     * topicId is a String while bid and userId are longs; all three go as form fields.
     */
    @FormUrlEncoded
    @POST("/duiaBbs/bbsSameQuestion/ask")
    Observable<BaseModel<SameQuestionEntity>> getSameQuestion(@Field("topicId") String topicId,
                                                       @Field("bid") long bid,
                                                       @Field("userId") long userId);
    /**
     * 拿分享内容
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    Observable<BaseModel<ShareContentEntity>> getShareContent(@Field("appType") int appType,
                                                       @Field("shareTypeId") int shareTypeId);


    /**
     * The caller builds the JSON RequestBody, which Retrofit sends as is with the two declared
     * headers in place of form fields.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("/track/v1/000000001/video")
    Observable<BaseModel<String>> pollingLivingVideo(@Body RequestBody json);

    /**
     * All five values are ints, including userId, which other calls send as long or String.
     */
    @FormUrlEncoded
    @POST("live/gift/give")
    Observable<BaseModel<String>> syncRemoteGiftNum(@Field("teacherId") int teacherId,
                                             @Field("liveCourseId") int liveCourseId,
                                             @Field("giftNum") int giftNum,
                                             @Field("userId") int userId,
                                             @Field("relationType") int relationType);

    /**
     * The Java names do not match the keys: classId is sent as userId and type as liveId.
     */
    @FormUrlEncoded
    @POST("/classes/getClassCourseGrade")
    Observable<BaseModel<List<LivingScoreResultEntity>>> getClassCourseGrade(@Field("userId") int classId,
                                                                      @Field("liveId") int type);


    /**
     * lessonId is sent as liveId; the four scores, commentText and token are posted together as
     * one form.
     */
    @FormUrlEncoded
    @POST("/classes/classCourseGrade")
    Observable<BaseModel<String>> classCourseGrade(@Field("userId") int userId,
                                            @Field("liveId") int lessonId,
                                            @Field("score1") int score1,
                                            @Field("score2") int score2,
                                            @Field("score3") int score3,
                                            @Field("score4") int score4,
                                            @Field("commentText") String commentText,
                                            @Field("token") String token);



    /**
     *
     * @param uid
     *  uid
     * @param taskId
     * taskId
     *  完成任务
     */
    @FormUrlEncoded
    @POST("integral/completeTasks")
    Observable<BaseModel<Object>> completeTasks(@Field("uid") long uid,
                                         @Field("taskId") int taskId);

    /**
     *
     * @param uid
     *  uid
     * @param taskId
     * taskId
     * @param changeId
     * changeId
     *  完成任务
     */
    @FormUrlEncoded
    @POST("integral/completeTasks")
    Observable<BaseModel<Object>> completeTasks(@Field("uid") long uid,
                                         @Field("taskId") int taskId,
                                         @Field("changeId") int changeId);



    /**
     * Pairs with getGiftAndEmojiInfo: both post only appType, one to the version path and one to
     * the info path.
     */
    @FormUrlEncoded
    @POST("duiaApp/getGiftAndEmotionVersion")
    Observable<BaseModel<EmojiVersionEntity>> getGiftAndEmojiVersion(@Field("appType") int appType);

    /**
     * The list element type is the nested EmojiInfoEntity of ChatResourceManager.
     */
    @FormUrlEncoded
    @POST("duiaApp/getEmotionAndGiftInfo")
    Observable<BaseModel<List<ChatResourceManager.EmojiInfoEntity>>> getGiftAndEmojiInfo(@Field("appType") int appType);


    /**
     * Uses the same uid and ut keys as getClassBbs, but is keyed by bbsId and returns a list.
     */
    @FormUrlEncoded
    @POST("/duiaBbs/classBbsChild/g-bbs-childs")
    Observable<BaseModel<List<GbbsChildsEntity>>> getGbbsChilds(@Field("bbsId") long bbsId,
                                                         @Field("uid") long userId,
                                                         @Field("ut") int userType);

    //拉取聊天记录
    @FormUrlEncoded
    @POST("appMsg/getAllGSChatInfo")
    Observable<BaseModel<GenseeChatMessage>> getGenseeChatData(@Field("webcastId") String gensId,
                                                        @Field("reLiveId") String joinToken);

    //拉取聊天敏感词
    @FormUrlEncoded
    @POST("chatApp/getChatKeyWord")
    Observable<BaseModel<List<String>>> getLivingChatSensitive(@Field("type") int type);

}
