/*
 * Declares the Retrofit endpoints of the question-bank backend, each returning an RxJava
 * Observable. Most calls POST a map that the Gson converter writes as the JSON body, and the reply
 * is parsed into BaseModle around a typed payload. Two calls send form fields instead, and two use
 * a GET path segment. QbankRetrofitProvider creates this interface against the ketang and ntk
 * hosts, whose interceptors add the shared query parameters and signing. Several paths are
 * declared by more than one method, so any of those names issues the same request.
 */
package app.qbank.network

import com.evdanix.onlineconfig.retrofit.BaseModle
import com.evdanix.qbank.bean.ExportPdfVo
import com.evdanix.qbank.bean.HomeWorkEntity
import com.evdanix.qbank.bean.PapersBrushEntity
import com.evdanix.qbank.bean.QbankShareContentVo
import com.evdanix.qbank.bean.QbankToolsEntity
import com.evdanix.qbank.bean.QuestionRecordEntity
import com.evdanix.qbank.bean.answer.CollectEntity
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.answer.SubmitEntity
import com.evdanix.qbank.bean.answer.VideoEntity
import com.evdanix.qbank.bean.answer.WrongTopicNewsetEntity
import com.evdanix.qbank.bean.chapter.TestChapterEntity
import com.evdanix.qbank.bean.home.HomeExamInfosEntity
import com.evdanix.qbank.bean.home.HomeModelInfoEntity
import com.evdanix.qbank.bean.home.HomePointsUpdateEntity
import com.evdanix.qbank.bean.home.HomeSubjectEntity
import com.evdanix.qbank.bean.home.HomeUserInfoEntity
import com.evdanix.qbank.bean.list.PapersEntity
import com.evdanix.qbank.bean.points.TestingPointsEntity
import com.evdanix.qbank.bean.report.ReportEntity
import com.evdanix.qbank.bean.special.SpecialListEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank_transfer.bean.AiInfoEntity
import com.evdanix.qbank_transfer.bean.ReportPopEntity

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * With RxJava2CallAdapterFactory.create() each Observable is cold. It runs the call synchronously
 * on the subscribing thread when subscribed, so callers pick the scheduler, and disposing cancels
 * the call.
 */
interface QbankApiService {
    @POST("titles/do_titles")
    fun doTitles(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<WrongTopicNewsetEntity>>

    /**
     * The payload is parsed as a list of records rather than a single object.
     */
    @POST("records/didList")
    fun getQuestionRecords(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<List<QuestionRecordEntity>>>

    /**
     * 获取地区列表
     */
    @POST("/papers/cities")
    fun getPapersCities(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PapersEntity>>

    /**
     * 获取科目列表
     */
    @POST("subject/list")
    fun getHomeSubjects(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<HomeSubjectEntity>>>

    /**
     * The payload is a single QbankTopicTrainingEntity, not a list.
     */
    @POST("subject/titleTypes")
    fun getTopicTrainingTypes(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<QbankTopicTrainingEntity>>

    /**
     * 作业批改删除
     */
    @POST("titles/homework/del")
    fun deleteHomework(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * 重置答题
     */
    @POST("titles/resetDoTitle")
    fun resetDoTitle(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * A leading slash resolves the path from the host root and drops any path in the base URL.
     * With the provider's base URLs, which end right after the host, both forms reach the same
     * address.
     */
    @POST("/subject/model/point")
    fun getModelPoint(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<Boolean>>

    /**
     * 知识点
     */
    @POST("points/update")
    fun updatePoints(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<HomePointsUpdateEntity>>

    /**
     * 同步数据
     */
    @POST("/syncData")
    fun syncData(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * 获取练习试卷
     */
    @POST("/titles/titles")
    fun getPaper(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PaperEntity>>

    /**
     * getTestChapter declares the same path with a List payload. Gson creates an ArrayList for
     * either declared type.
     */
    @POST("papers/chapters")
    fun getTestChapters(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<TestChapterEntity>>>

    /**
     * 获取视频
     */
    @GET("/cc/getVideo/{videoId}")
    fun getVideo(@Path("videoId") str: String): Observable<BaseModle<List<VideoEntity>>>

    /**
     * 提交试卷
     */
    @POST("titles/submits")
    fun submitPaper(@Body submitEntity: SubmitEntity): Observable<BaseModle<PaperEntity>>

    /**
     * 导出作业Pdf
     */
    @POST("/pdf/homework")
    fun exportHomeworkPdf(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ExportPdfVo>>

    /**
     * (标记错题/标题收藏)
     */
    @POST("/titles/marked")
    fun markTitles(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * 用户操作日志（反馈日志）
     */
    @POST("/feed/back")
    fun sendFeedback(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * 题库首页====》工具接口
     */
    @POST("subject/tools")
    fun getTools(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<List<QbankToolsEntity>>>

    /**
     * (刷题模式)入口
     */
    @POST("/papers/brush")
    fun getPapersBrush(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PapersBrushEntity>>

    /**
     * This is a different path from titles/homework/del, which deleteHomework uses. The payload
     * comes back as a plain String.
     */
    @POST("titles/del")
    fun deleteTitles(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * 导出报告&试卷PDF
     */
    @POST("/pdf")
    fun exportPdf(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ExportPdfVo>>
    /**
     * The payload is parsed as an ArrayList of model entries.
     */
    @POST("subject/modelinfos")
    fun getModelInfos(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<HomeModelInfoEntity>>>

    /**
     * 获取AI信息
     */
    @POST("points/ai/info")
    fun getAiInfo(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<AiInfoEntity>>>

    /**
     * 获取是否有作业、作业页面
     */
    @POST("papers/homework/list")
    fun getHomeworkList(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<List<HomeWorkEntity>>>

    /**
     * getTitleStatistic also parses into ArrayList<TestingPointsEntity>, so both replies must
     * share that element shape.
     */
    @POST("papers/points")
    fun getPapersPoints(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>

    /**
     * 收藏择记录 接口
     */
    @POST("titles/collect")
    fun collectTitle(@Body collectEntity: CollectEntity): Observable<BaseModle<Any?>>

    /**
     * The payload is an ArrayList of SpecialListEntity.
     */
    @POST("papers/specials")
    fun getSpecials(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<SpecialListEntity>>>

    /**
     * 获取报告
     */
    @POST("reports/reports")
    fun getReports(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ReportEntity>>

    /**
     * The payload type comes from the qbank_transfer bean package, unlike the ReportEntity
     * returned by getReports.
     */
    @POST("reports/reports_pop")
    fun getReportPop(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ReportPopEntity>>

    /**
     * 获取练习试卷
     */
    @POST("titles/txjxTitles")
    fun getTxjxTitles(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PaperEntity>>

    /**
     * appType and shareTypeId are sent as form-encoded fields, not JSON. The reply is parsed
     * straight into QbankShareContentVo with no BaseModle wrapper. getShareContent declares the
     * same request.
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    fun findCommonShareList(@Field("appType") appType: Int, @Field("shareTypeId") shareTypeId: Int): Observable<QbankShareContentVo>

    /**
     * 获取用户信息
     */
    @POST("subject/userinfo")
    fun getUserInfo(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<HomeUserInfoEntity>>
    /**
     * Relative form of the path that getPaper and submitJson declare with a leading slash. Under
     * the provider's base URLs all three reach the same address and return PaperEntity.
     */
    @POST("titles/titles")
    fun getTitles(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PaperEntity>>
    /**
     * The payload is an ArrayList of HomeExamInfosEntity.
     */
    @POST("subject/examinfos")
    fun getExamInfos(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<HomeExamInfosEntity>>>

    /**
     * 获取试卷列表
     */
    @POST("papers/list")
    fun getPapersList(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PapersEntity>>
    /**
     * Posts to titles/statistic. getAnalysisText uses the sibling path titles/statistic/text and
     * returns a String.
     */
    @POST("titles/statistic")
    fun getTitleStatistic(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<TestingPointsEntity>>>

    /**
     * 获取练习试卷
     */
    @POST("titles/txjxTitles")
    fun getTxjxPaper(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PaperEntity>>

    /**
     * Same request as getHomeSubjects and getSubjects.
     */
    @POST("subject/list")
    fun getSubjectData(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<HomeSubjectEntity>>>

    /**
     * Same path as getTestChapters. Only the declared collection type differs.
     */
    @POST("papers/chapters")
    fun getTestChapter(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<List<TestChapterEntity>>>

    /**
     * Same request as getHomeworkList. Only the capitalisation of the name differs.
     */
    @POST("papers/homework/list")
    fun getHomeWorkList(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<List<HomeWorkEntity>>>

    /**
     * Same request as exportHomeworkPdf, returning ExportPdfVo.
     */
    @POST("/pdf/homework")
    fun exportPdfHomework(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ExportPdfVo>>

    /**
     * Same request as getUserInfo.
     */
    @POST("subject/userinfo")
    fun getHomeUserInfo(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<HomeUserInfoEntity>>

    /**
     * Posts to a sub-path of subject/userinfo. The payload is a plain String.
     */
    @POST("subject/userinfo/submit")
    fun submitUserInfo(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * Same request and payload type as doTitles.
     */
    @POST("titles/do_titles")
    fun postAnswers(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<WrongTopicNewsetEntity>>

    /**
     * The payload has the same PaperEntity shape that getPaper and getTitles return.
     */
    @POST("titles/wrongTitles")
    fun getWrongPaper(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PaperEntity>>

    /**
     * This is a separate path from /feed/back, which sendFeedback uses.
     */
    @POST("app/feedback/title_error")
    fun feedbackTitleError(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * Same request as syncData.
     */
    @POST("/syncData")
    fun sendRequest(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * Same form request as findCommonShareList, also without the BaseModle wrapper.
     */
    @FormUrlEncoded
    @POST("appShare/findCommonShareList")
    fun getShareContent(@Field("appType") appType: Int, @Field("shareTypeId") shareTypeId: Int): Observable<QbankShareContentVo>

    /**
     * The third method declared on subject/list.
     */
    @POST("subject/list")
    fun getSubjects(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<ArrayList<HomeSubjectEntity>>>

    /**
     * Same request as updatePoints, returning HomePointsUpdateEntity.
     */
    @POST("points/update")
    fun getPointsUpdate(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<HomePointsUpdateEntity>>

    /**
     * The payload is a plain String.
     */
    @POST("titles/save")
    fun saveProgress(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * Same request as submitPaper. The SubmitEntity object is serialized by Gson as the whole JSON
     * body.
     */
    @POST("titles/submits")
    fun submit(@Body submitEntity: SubmitEntity): Observable<BaseModle<PaperEntity>>

    /**
     * Posts to /titles/titles, the path getPaper uses, and parses the same PaperEntity payload.
     */
    @POST("/titles/titles")
    fun submitJson(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<PaperEntity>>

    /**
     * The payload is parsed as a String, not an entity.
     */
    @POST("titles/userPaper")
    fun getUserPaper(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>

    /**
     * Retrofit percent-encodes videoId before placing it in the path. getVideo builds this same
     * GET.
     */
    @GET("/cc/getVideo/{videoId}")
    fun getVideos(@Path("videoId") videoId: String): Observable<BaseModle<List<VideoEntity>>>

    /**
     * The text reply is read as a String payload.
     */
    @POST("titles/statistic/text")
    fun getAnalysisText(@Body jsonMap: Map<String, @JvmSuppressWildcards Any?>): Observable<BaseModle<String>>
}
