/*
 * Declares, for Retrofit, the HTTP calls the app makes for classes, messages, homework, check-in
 * activities, resumes and related data. Retrofit builds the implementation at runtime from each
 * method's annotations, so the interface holds no state and needs no call order. Most methods send
 * a form-encoded POST whose keys are the @Field names, not the Java parameter names. Most also
 * return an RxJava Observable of a BaseModel wrapper, so the Retrofit instance that creates this
 * interface needs an RxJava call adapter and converters for those types. Paths starting with a
 * slash resolve from the base URL's host root, while the others are appended to the base URL's
 * path.
 */
package tormevel.net;

import com.evdanix.cyleria.entity.BbsRecordBean;
import com.evdanix.cyleria.entity.CalendarDayDataBean;
import com.evdanix.cyleria.entity.CalendarMonthDataBean;
import com.evdanix.cyleria.entity.ChapterListEntity;
import com.evdanix.cyleria.entity.ClassBBSInfoBean;
import com.evdanix.cyleria.entity.LanleRexBeam;
import com.evdanix.cyleria.entity.ClassInterViewBean;
import com.evdanix.cyleria.entity.ClassLearnHWBean;
import com.evdanix.cyleria.entity.ClassLearnReportBean;
import com.evdanix.cyleria.entity.ClassLearnTkuBean;
import com.evdanix.cyleria.entity.ClassListTmpBean;
import com.evdanix.cyleria.entity.ClassLittleInfo;
import com.evdanix.cyleria.entity.ClassServiceAndStatusBean;
import com.evdanix.cyleria.entity.ClassShortInfo;
import com.evdanix.cyleria.entity.ClassesTopEntity;
import com.evdanix.cyleria.entity.CoursewareRecordBean;
import com.evdanix.cyleria.entity.DakaInfoEntity;
import com.evdanix.cyleria.entity.DakaShareMsgEntity;
import com.evdanix.cyleria.entity.EntryTimeBean;
import com.evdanix.cyleria.entity.ExtensionEntranceBean;
import com.evdanix.cyleria.entity.FeedbackBean;
import com.evdanix.cyleria.entity.FiltStatusBean;
import com.evdanix.cyleria.entity.MNCCDownInfoBean;
import com.evdanix.cyleria.entity.MengKeLiveInfo;
import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.cyleria.entity.MockExamPackBean;
import com.evdanix.cyleria.entity.MyNewsBean;
import com.evdanix.cyleria.entity.NoticeBean;
import com.evdanix.cyleria.entity.OpenWeChatPushTemplateResult;
import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.cyleria.entity.OtherClassListBean;
import com.evdanix.cyleria.entity.ProUpParamBean;
import com.evdanix.cyleria.entity.PushTemplate;
import com.evdanix.cyleria.entity.RollIsFillBean;
import com.evdanix.cyleria.entity.TBookRecordEntity;
import com.evdanix.cyleria.entity.TikuRecordBeanV3;
import com.evdanix.cyleria.entity.UserReceiveTokenEntity;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.entity.WorkAndProgressEntity;
import com.evdanix.cyleria.net.QBankModel;
import com.evdanix.cyleria.ui.home.event.VideoUrlBean;
import com.evdanix.cyleria.ui.mycertificate.bean.CertificateEntity;
import com.evdanix.cyleria.ui_new.course_home.bean.InsuranceBean;
import com.evdanix.module_frame.cyleria.ResumeJobIntensionBean;
import com.evdanix.module_frame.cyleria.RollCardInfoEntity;
import com.evdanix.module_frame.cyleria.TeacherDialogueBean;
import com.evdanix.tool_core.net.BaseModel;

import app.activity.ActivityBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * @描述 :服务器连接路径
 */
public interface ClassService {
    /**
     * 获取云课堂列表
     */
    @FormUrlEncoded
    @POST("classes/class/list")
    Observable<BaseModel<ClassListTmpBean>> getClassList(@Field("userId") int userId, @Field("isExpire") boolean isExpire);

    /**
     * 获取试听班级列表
     *
     * @param classTypeId 班型id
     * @param classId     班id
     * @param startDate   开始日期
     * @param userId      用户id
     */
    @FormUrlEncoded
    @POST("classes/getSitInOnClasses")
    Observable<BaseModel<OtherClassListBean>> getSitInOnClasses(@Field("classTypeId") int classTypeId, @Field("classId") int classId, @Field("startDate") long startDate, @Field("userId") long userId);


    /**
     * 作业收集
     *
     * @param map map
     */
    @FormUrlEncoded
    @POST("classes/getWrokCollect")
    Observable<BaseModel<List<LanleRexBeam>>> getWorkCollect(@FieldMap HashMap<String, Object> map);

    /**
     * 获取提升参数
     *
     * @param userId 用户id
     */
    @FormUrlEncoded
    @POST("privilege/getProUpParam")
    Observable<BaseModel<ProUpParamBean>> getProUpParam(@Field("userId") long userId);

    /**
     * 置顶班级
     *
     * @param userId         用户id
     * @param classStudentId 学生id
     * @param topStatus      置顶状态
     */
    @FormUrlEncoded
    @POST("classes/saveTop")
    Observable<BaseModel<ClassesTopEntity>> saveTopClass(@Field("userId") long userId, @Field("classStudentId") int classStudentId, @Field("topStatus") int topStatus);


    /**
     * 修改个人资料
     *
     * @param id            id
     * @param sid           sid
     * @param userId        userId
     * @param name          name
     * @param level         level
     * @param levelId       levelId
     * @param recommendWork recommendWork
     */
    @FormUrlEncoded
    @POST("classStudentDetail/updateStudentInfo-V3")
    Observable<BaseModel<String>> updateStudentInfo(@Field("id") Long id,
                                                    @Field("sid") String sid,
                                                    @Field("userId") int userId,
                                                    @Field("name") String name,
                                                    @Field("level") String level,
                                                    @Field("levelId") int levelId,
                                                    @Field("recommendWork") int recommendWork);

    /**
     * 查询学籍资料是否已填写
     *
     * @param id id
     */
    @FormUrlEncoded
    @POST("classStudentDetail/getFill")
    Observable<BaseModel<RollIsFillBean>> getFill(@Field("id") int id);

    /**
     * 获取打卡分享内容
     *
     * @param dayNum 天数
     */
    @FormUrlEncoded
    @POST("activity/card/doc")
    Observable<BaseModel<DakaShareMsgEntity.DakaShareContentEntity>> getDakaShareContent(@Field("dayNum") int dayNum);


    /**
     * 日历产品获取数据
     *
     * @param userId
     * @param timeStamp
     * @return
     */
    @FormUrlEncoded
    @POST("classes/month/course")
    Observable<BaseModel<CalendarMonthDataBean>> getMonthCourse(@Field("userId") int userId, @Field("startTime") long timeStamp, @Field("endTime") long endTimeStamp);


    /**
     * @param userId    用户id
     * @param timeStamp 当天时间戳
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/day/course")
    Observable<BaseModel<CalendarDayDataBean>> getDayCourse(@Field("userId") int userId, @Field("todayTime") long timeStamp);

    /**
     * 获取用户位置
     *
     * @param userId 用户id
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/findUserPosition")
    Observable<BaseModel<Long>> getUserPosition(@Field("userId") long userId, @Field("classId") long classId);

    /**
     * 获取打卡坐标
     *
     * @return net
     */
    @POST("activity/getActivityList")
    Observable<BaseModel<List<ActivityBean>>> getActivityList();

    /**
     * 签到和进入打卡提示
     *
     * @return net
     */
    @FormUrlEncoded
    @POST("activity/getSignInState")
    Observable<BaseModel<DakaInfoEntity>> getSignInState(@Field("userId") int userId);

    /**
     * 根据userId读取置顶班级
     *
     * @param userId 用户id
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/userClassTopList")
    Observable<BaseModel<ClassesTopEntity>> getUserClassTopList(@Field("userId") long userId);


    /**
     * 获取我的模考数据
     *
     * @param classId 班级id
     * @param skuId   sku编号
     * @param userId  用户id
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/classMockExam")
    Observable<BaseModel<MockExamPackBean>> getClassMockExam(@Field("classId") long classId, @Field("skuId") long skuId, @Field("userId") long userId);


    /**
     * 获取学生 约面试的数据
     *
     * @param classId 班级id
     * @param userId  用户id
     * @return net
     */
    @FormUrlEncoded
    @POST("/classes/getClassInterviewAppoint")
    Observable<BaseModel<ClassInterViewBean>> getClassInterviewAppoint(@Field("classId") int classId, @Field("userId") int userId);


    /**
     * 游客获取当前章节列表
     *
     * @param auditClassId   试听班级id
     * @param classStudentId 班学生id
     * @param classId        班级id
     * @param userId         用户id
     * @param studentId      学生id
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/getCurrentChapterList")
    Observable<BaseModel<ChapterListEntity>> getCurrentChapterListForAudit(@Field("auditClassId") int auditClassId, @Field("classStudentId") int classStudentId, @Field("classId") int classId, @Field("userId") int userId, @Field("studentId") int studentId);


    /**
     * 读取消息
     *
     * @param msgId id
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/readMessage")
    Observable<BaseModel<MyNewsBean>> readMessage(@Field("msgId") int msgId);


    /**
     * 查询消息通知提醒
     *
     * @param userId 用户id
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/getMessageState")
    Observable<BaseModel<Integer>> getMessageState(@Field("userId") long userId, @Field("type") int type);

    /**
     * 获取模拟考试试卷
     *
     * @param mockExamId 模考ID
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/getMockPlay")
    Observable<BaseModel<MockExamBean>> getMockPlay(@Field("mockId") long mockExamId);


    /**
     * 名师对话列表信息
     *
     * @param classId classId
     * @param sku     sku
     * @param userId  userId
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/classfamousDialogueList")
    Observable<BaseModel<ArrayList<TeacherDialogueBean>>> getFamousDialogueList(@Field("classId") long classId, @Field("skuId") int sku, @Field("userId") long userId);


    /**
     * 发送课程评价
     *
     * @param userId     userId
     * @param evaluation 评价状态
     * @return net
     */
    @FormUrlEncoded
    @POST("member/saveServiceEvaluate")
    Observable<BaseModel<Boolean>> saveServiceEvaluate(@Field("userId") long userId, @Field("recordId") int classStudentId, @Field("evaluation") int evaluation, @Field("star") int star, @Field("feeling") String recommentTags);


    /**
     * 获取服务与评价
     *
     * @param studentId          学生id
     * @param classId            班id
     * @param classStudentId     班学生id
     * @param classTypeChildCode 班型SKU
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/getStudentServiceAndStatus")
    Observable<BaseModel<ClassServiceAndStatusBean>> getStudentServiceAndStatus(@Field("studentId") long studentId, @Field("classId") long classId, @Field("classStudentId") long classStudentId, @Field("skuId") long classTypeChildCode);


    /**
     * 名师对话信息
     *
     * @param classId classId
     * @param sku     sku
     * @param userId  userId
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/classfamousDialogue")
    Observable<BaseModel<TeacherDialogueBean>> getFamousDialogue(@Field("classId") long classId, @Field("skuId") int sku, @Field("userId") long userId);


    /**
     * 获取课程学习报告新接口
     *
     * @param classId            班id
     * @param classTypeChildCode 班级类型(SKU)
     * @param lastScheduleDate   课程序号
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/classLearningReportNew_V2")
    Observable<BaseModel<ClassLearnReportBean>> getClassLearningReport(@Field("classId") int classId, @Field("classSku") int classTypeChildCode, @Field("scheduleSerialNum") String lastScheduleDate, @Field("currentScheduleId") long cuurentChapterScheduleId, @Field("userId") long studentId);


    /**
     * 获取作业&学习进度和页面信息
     *
     * @param token token
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/getClassHomeWorkAndStudyProgress")
    Observable<BaseModel<WorkAndProgressEntity>> getHomeWorkAndProgress(@Field("token") String token);


    /**
     * 获取课程状态
     *
     * @param courseId 课程id
     * @param userId   用户id
     * @return net
     */
    @FormUrlEncoded
    @POST("/video/getCourseState")
    Observable<BaseModel<String>> getCourseState(@Field("courseId") int courseId, @Field("userId") int userId);


    /**
     * 获取第一堂课上课日期
     *
     * @param classTypeChildCode sku编号
     * @return net
     */
    @FormUrlEncoded
    @POST("common/getEntryTime")
    Observable<BaseModel<EntryTimeBean>> getEntryTime(@Field("skuId") int classTypeChildCode);


    /**
     * 关闭班级
     *
     * @param classStudentId   班级id
     * @param userId           用户Id
     * @param studentId        学生id
     * @param classTypeChildId 班级类型id
     * @return net
     */
    @FormUrlEncoded
    @POST("/classes/closeClass")
    Observable<BaseModel<String>> closeClass(@Field("classStudentId") long classStudentId, @Field("userId") long userId, @Field("studentId") long studentId, @Field("classTypeId") long classTypeChildId);


    /**
     * 获取萌课直播信息
     *
     * @param userId  用户id
     * @param videoId 视频id
     * @return net
     */
    @FormUrlEncoded
    @POST("/video/getMengKeLiveInfo")
    Observable<BaseModel<MengKeLiveInfo>> getMengKeLiveInfo(@Field("userId") long userId, @Field("videoId") String videoId);

    /**
     * 获取订单支付信息
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("/order/discount/getPayInfo")
    Observable<BaseModel<String>> getPayInfo(@Field("orderId") String orderId);


    /**
     * 获取会话密匙
     *
     * @param appType
     * @return
     */
    @FormUrlEncoded
    @POST("wechat/access_token")
    Observable<BaseModel<String>> getAccessToken(@Field("appType") int appType);


    /**
     * 获取打卡分享标题
     *
     * @return
     */
    @POST("activity/getShareTitle")
    Observable<BaseModel<DakaShareMsgEntity>> getDakaShareMsg();


    /**
     * 保存用户对模板的订阅信息
     *
     * @param rid
     * @param type
     * @param tid
     * @param businessType
     * @return
     */
    @FormUrlEncoded
    @POST("classes/saveUserSubscribe")
    Observable<BaseModel<String>> saveUserSubscribe(@Field("rid") long rid, @Field("type") int type, @Field("userId") long tid, @Field("businessType") String businessType);


    /**
     * 已过期的试听班级列表
     *
     * @param classTypeId    班型id
     * @param classStudentId 班级id
     * @return
     */
    @FormUrlEncoded
    @POST("classes/getSitInOnExpireClasses")
    Observable<BaseModel<List<OtherClassBean>>> getExpiredSitInClasses(@Field("classTypeId") long classTypeId, @Field("classStudentId") int classStudentId);


    /**
     * 删除全部消息
     *
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("classes/delAllMessage")
    Observable<BaseModel<String>> deleteAllMessages(@Field("userId") int userId);

    /**
     * 删除过期班级
     *
     * @param classStudentId
     * @return
     */
    @FormUrlEncoded
    @POST("classes/delEndClass")
    Observable<BaseModel<String>> deleteEndClass(@Field("classStudentId") long classStudentId);

    /**
     * 查询班级简要信息
     */
    @FormUrlEncoded
    @POST("classes/class/littleInfo")
    Observable<BaseModel<ClassLittleInfo>> getClassLittleInfo(@Field("id") long id);

    /**
     * 上传学习记录
     */
    @FormUrlEncoded
    @POST("classes/uploadClassRecord")
    Observable<BaseModel<String>> uploadClassRecord(@Field("userId") int userId, @Field("classRecords") String classRecords);

    /**
     * 获取用户领取凭证
     */
    @FormUrlEncoded
    @POST("salefission/getUserReceiveToken")
    Observable<BaseModel<UserReceiveTokenEntity>> getUserReceiveToken(@Field("userId") int userId, @Field("classStudentId") long classStudentId);

    /**
     * 专业证书
     */
    @FormUrlEncoded
    @POST("classes/getProfessionalCertificate")
    Observable<BaseModel<List<CertificateEntity>>> getProfessionalCertificates(@Field("userId") int userId);

    /**
     * 上传讲义下载记录
     */
    @FormUrlEncoded
    @POST("classes/uploadClassCoursewareRecord")
    Observable<BaseModel<String>> uploadCoursewareRecord(@Field("userId") int userId, @Field("classRecords") String classRecords);

    /**
     * 查询录像下载信息
     */
    @GET("v2/record/search")
    Call<MNCCDownInfoBean> searchRecord(@Query("recordid") String uri, @Query("userid") String classType,
                                        @Query("time") String time, @Query("hash") String hash);

    /**
     * 保存试听记录
     */
    @FormUrlEncoded
    @POST("classes/saveAuditRecord")
    Observable<BaseModel<String>> saveAuditRecord(@Field("classTypeId") long classTypeId, @Field("classId") long classId, @Field("startDate") long startDate, @Field("userId") long userId);

    /**
     * Posts four integer form fields and returns the server's reply as a String inside BaseModel.
     * The values go out under the annotation keys, so the argument named classTypeId is sent as
     * uid, classId as a, nid as nid and classType as ci. Renaming a Java parameter changes nothing
     * on the wire, but editing an annotation key changes what the server receives. Each int is
     * written as decimal text, so 305 becomes "305". The path has no leading slash, so it is
     * appended to the base URL's path like the neighbouring classes/ calls.
     */
    @FormUrlEncoded
    @POST("duiaBbs/classBbsNotice/n-a")
    Observable<BaseModel<String>> getBbsNotice(@Field("uid") int classTypeId, @Field("a") int classId, @Field("nid") int nid, @Field("ci") int classType);


    /**
     * 获取保险视频地址
     */
    @FormUrlEncoded
    @POST("video/getInsuranceVideoUrl")
    Observable<BaseModel<List<VideoUrlBean>>> getInsuranceVideoUrl(@Field("videoLine") int videoLine, @Field("videoType") int videoType, @Field("videoId") String videoId);


    /**
     * 获取我的简历数据
     *
     * @param userId
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("resume/getMyResumeData")
    Observable<BaseModel<ResumeJobIntensionBean>> getMyResumeData(@Field("userId") long userId, @Field("type") int type);


    /**
     * 保存求职意向
     *
     * @param userId
     * @param job
     * @param salary
     * @param province
     * @param pid
     * @param city
     * @param cid
     * @param cateId
     * @param sationId
     * @return
     */
    @FormUrlEncoded
    @POST("resume/recommendJob/resumeJobIntension/save")
    Observable<BaseModel<Object>> saveJobIntension(@Field("userId") long userId, @Field("job") String job, @Field("salary") int salary,
                                                   @Field("province") String province, @Field("pid") String pid, @Field("city") String city,
                                                   @Field("cid") String cid, @Field("cateId") int cateId, @Field("sationId") int sationId);


    /**
     * 班级消息
     *
     * @param nowPager 当前页数
     * @return net
     */
    @FormUrlEncoded
    @POST("classes/getAllMessage")
    Observable<BaseModel<List<MyNewsBean>>> getAllMessages(@Field("page") int nowPager, @Field("userId") int userId);


    /**
     * 获取作业列表
     *
     * @param scheduleSerialNum  课程序号
     * @param classTypeChildCode sku编号
     * @param userId             用户id
     * @param classStudentId     班id
     * @param classId            班级id
     * @param studentId          学生id
     * @param scheduleId         课程id
     * @return net
     */
    @FormUrlEncoded
    @POST("tiku/homework/list")
    Observable<BaseModel<ClassLearnHWBean>> getHomeworkList(@Field("scheduleSerialNum") String scheduleSerialNum, @Field("skuId") int classTypeChildCode, @Field("userId") long userId, @Field("classStudentId") int classStudentId, @Field("classId") long classId, @Field("studentId") long studentId, @Field("scheduleId") long scheduleId);


    /**
     * 下载播放记录
     *
     * @param mData
     * @param handleTime
     * @return
     */
    @FormUrlEncoded
    @POST("classes/downLoadClassRecord")
    Observable<BaseModel<List<VideoRecordingBean>>> downloadClassRecord(@Field("studentId") int mData, @Field("time") long handleTime);


    /**
     * @param mData
     * @return
     */
    @FormUrlEncoded
    @POST("salefission/saleFissionDelay")
    Observable<BaseModel<String>> delaySaleFission(@Field("classStudentId") long mData);

    //下载电子书记录
    @FormUrlEncoded
    @POST("classes/downLoadTbookRecord")
    Observable<BaseModel<List<TBookRecordEntity>>> downloadTbookRecord(@Field("studentId") int mData, @Field("time") long handleTime);

    //下载讲义记录
    @FormUrlEncoded
    @POST("classes/downLoadCoursewareRecord")
    Observable<BaseModel<List<CoursewareRecordBean>>> downloadCoursewareRecord(@Field("studentId") int mData, @Field("time") long handleTime);


    /**
     * Fetches a ClassShortInfo for one enrolment by posting userId, studentId and classStudentId.
     * The second and third arguments are named mData and handleTime but are sent under the keys
     * studentId and classStudentId. Callers must therefore pass the student id second and the
     * class-student id third. Both are long, so swapping them still compiles and only shows up in
     * the server's answer. Longs are written as plain decimal text, so a value such as 9000000001
     * reaches the server intact. userId is an int and must already fit in 32 bits before the call.
     */
    @FormUrlEncoded
    @POST("classes/shortInfo")
    Observable<BaseModel<ClassShortInfo>> getShortInfo(@Field("userId") int userId ,@Field("studentId") long mData, @Field("classStudentId") long handleTime);

    //上传电子书记录
    @FormUrlEncoded
    @POST("classes/uploadClassTbookRecord")
    Observable<BaseModel<String>> uploadTbookRecord(@Field("userId") int userId, @Field("classRecords") String mData);

    //定义了一个post请求，接口请求路径为duiaBbs/bbsTopic/m-v-t。
    @FormUrlEncoded
    @POST("duiaBbs/bbsTopic/m-v-t")
    Observable<BaseModel<List<BbsRecordBean>>> getBbsTopics(@Field("uid") int userId, @Field("ut") int handleTime);


    //获取做题记录
    @FormUrlEncoded
    @POST("tiku/recordOfDoing")
    Observable<BaseModel<List<ClassLearnTkuBean>>> getRecordOfDoing(@Field("skuId") int skuId, @Field("userId") long userId, @Field("limit") int limit, @Field("pageIndex") int pageIndex);

    //获取班级论坛信息
    @FormUrlEncoded
    @POST("duiaBbs/classBbs/gt-cls-bbs")
    Observable<BaseModel<ClassBBSInfoBean>> getClassBbs(@Field("classId") long classId, @Field("uid") long uid, @Field("ut") int ut);


    /**
     * Loads a list of TikuRecordBeanV3 entries for one user and student, posting both ids as int
     * form fields. The path string, including its -V3 suffix, must match the server route exactly,
     * because Retrofit appends it unchanged to the base URL's path. studentId is an int here,
     * while methods such as getHomeworkList and getShortInfo take studentId as a long. A caller
     * holding a long must narrow it before calling, and only values up to 2147483647 survive that
     * narrowing.
     */
    @FormUrlEncoded
    @POST("tiku/tikuRecord-V3")
    Observable<BaseModel<List<TikuRecordBeanV3>>> getTikuRecords(@Field("userId") int userId, @Field("studentId") int studentId);


    @FormUrlEncoded
    @POST("classes/checkClassAgreementStatus")
    Observable<BaseModel<FiltStatusBean>> checkClassAgreementStatus(@Field("classStudentId") int classStudentId);

    /**
     * 获取学籍卡信息
     *
     * @param userId 用户id
     */
    @FormUrlEncoded
    @POST("classes/getStudent")
    Observable<BaseModel<RollCardInfoEntity>> getStudent(@Field("userId") long userId);

    //读取公告
    @FormUrlEncoded
    @POST("duiaBbs/classBbsNotice/f-n-n")
    Observable<BaseModel<NoticeBean>> getNoticeInfo(@Field("s") int s, @Field("ct") int ct,@Field("ci") int ci, @Field("uid") int uid);

    /**
     * Posts userId, courseType and the isExpire flag to classes/class/countInvalidClass and
     * returns the server's answer as a String. It uses the same classes/class/ prefix and the same
     * userId and isExpire pair as getClassList, with courseType added. Retrofit writes the boolean
     * as text, so passing isExpire = true sends isExpire=true in the form body. The reply is typed
     * as String rather than a number, so a caller that needs an integer must parse it and decide
     * what to do when parsing fails.
     */
    @FormUrlEncoded
    @POST("classes/class/countInvalidClass")
    Observable<BaseModel<String>> countInvalidClasses(@Field("userId") int userId,@Field("courseType") int courseType, @Field("isExpire") boolean isExpire);


    /**
     * 全部消息标为已读
     */
    @FormUrlEncoded
    @POST("classes/readAllMessage")
    Observable<BaseModel<String>> readAllMessages(@Field("userId") int userId);

    /**
     * 发送订阅消息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("cgi-bin/message/template/subscribe")
    Observable<OpenWeChatPushTemplateResult>  subscribeWeChatTemplate(@Query("access_token") String token, @Body PushTemplate params);



    /**
     * Loads a ChapterListEntity from the same classes/getCurrentChapterList route that
     * getCurrentChapterListForAudit uses, but without the audit id. It posts classStudentId,
     * classId, userId and studentId. No auditClassId key is sent at all, because Retrofit encodes
     * only declared fields, while the audit variant adds that key. Choosing between the two
     * methods is how a caller decides which set of fields the server receives. If either
     * declaration is edited, keep the four shared keys spelled the same in both so the route keeps
     * getting consistent input.
     */
    @FormUrlEncoded
    @POST("classes/getCurrentChapterList")
    Observable<BaseModel<ChapterListEntity>> getCurrentChapterListByStudent(@Field("classStudentId") int classStudentId, @Field("classId") int classId, @Field("userId") int userId, @Field("studentId") int studentId);


    //查询学员保险
    @FormUrlEncoded
    @POST("studentInsurance/findStudentInsure")
    Observable<BaseModel<InsuranceBean>> getStudentInsurance(@Field("insureId") long insureId, @Field("studentId") long userId);

    @POST("/track/v2/oclick")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<BaseModel<String>> mockAiStatistic(@Body RequestBody data);


    @POST("/rule/api/downloadCourseware/000000001")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<QBankModel<String>> downloadCourseware(@Body RequestBody data);


    //视频打点
    @POST("/track/v1/000000001/video")
    @Headers({"Content-Type: application/json","Accept: application/json"})
    Observable<BaseModel<String>> pollingVideo(@Body RequestBody data);

    /**
     * 获取班级延期入口
     * @param userId
     * @param classStudentId
     * @return
     */
    @FormUrlEncoded
    @POST("classes/findClassDelayEntrance")
    Observable<BaseModel<ExtensionEntranceBean>> getClassDelayEntrance(@Field("userId") int userId, @Field("classStudentId") long classStudentId);

    @FormUrlEncoded
    @POST("member/getServiceFeedback")
    Observable<BaseModel<FeedbackBean>> getServiceFeedback(@Field("userId") long userId);

    /**
     * Whether the order of an instalment payment (by its serial name) exists; the answer is the
     * order's state text.
     */
    @FormUrlEncoded
    @POST("classes/checkInstallmentOrder")
    Observable<BaseModel<String>> getInstallmentOrder(@Field("sName") String sName);

    /** Records that the user watched a class's playback (course, content and watched file). */
    @FormUrlEncoded
    @POST("classes/submitPlaybackRecord")
    Observable<BaseModel<Boolean>> submitPlaybackRecord(@Field("userId") long userId, @Field("classId") int classId,
                                                        @Field("courseId") int courseId, @Field("contentId") int contentId,
                                                        @Field("watchingFile") String watchingFile);

}
