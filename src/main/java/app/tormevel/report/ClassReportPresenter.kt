/*
 * Loads four kinds of class learning records into a LearnReportView and opens the player or answer
 * page for a chosen record. loadByType picks the loader from type 0 to 3. Each loader either hands
 * a non-empty list and a name map to the view, or shows the empty view when the device is
 * connected and the error view when it is offline. Homework shows its cached response first and
 * then refreshes from the network, while the question-bank records read the cache only when
 * offline. The play methods get a CourseExtraInfoBean, online or from the HTTP cache, and
 * openCourseRecord then picks audio, landscape video, replay or live by its fields.
 */
package app.tormevel.report

import android.content.Intent
import android.net.Uri
import com.evdanix.cyleria.entity.ClassLearnHWBean
import com.evdanix.cyleria.entity.ClassLearnHWorkBean
import com.evdanix.cyleria.entity.ClassLearnTkuBean
import com.evdanix.cyleria.entity.NoteBean
import com.evdanix.cyleria.entity.VideoRecordingBean
import com.evdanix.cyleria.hepler.TormeVelHelper
import com.evdanix.cyleria.hepler.CourseRecordHelper
import com.evdanix.cyleria.hepler.LivingVodHelperProxy
import com.evdanix.cyleria.ui_new.report.view.LearnReportView
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper
import com.evdanix.module_frame.cyleria.ClassListBean
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean
import com.evdanix.qbank_transfer.SceneConstants
import com.evdanix.tool_core.helper.ApiUrls
import com.evdanix.tool_core.helper.ApplicationsHelper
import com.evdanix.tool_core.helper.EventTracker
import com.evdanix.tool_core.helper.HttpCacheHelper
import com.evdanix.tool_core.helper.ServerTime
import com.evdanix.tool_core.helper.ToastUtils
import com.evdanix.tool_core.net.BaseModel
import com.evdanix.tool_core.net.MVPModelCallbacks
import com.evdanix.videotransfer.VideoTransferHelper
import com.evdanix.videotransfer.entity.UploadBean
import com.google.gson.Gson
import callback.DownloadCallback
import common.CourseHelper
import session.UserSession
import app.util.NetworkUtils2
import repository.ReportDataSource
import app.util.CommonUtils2
import app.util.DateUtils

/**
 * Every load result goes to the view given at construction. The presenter keeps per-list state
 * (name map, page number and cache flags) across calls, so one instance should serve one report
 * screen.
 */
class ClassReportPresenter(val view: LearnReportView) {
    /**
     * updateList and loadCourseRecords replace this map with a new one and do not merge into it.
     * The homework and question-bank paths build their name maps locally and never store them
     * here.
     */
    var dataMap: HashMap<Int, String> = HashMap()
    /**
     * Set to true only when a non-empty cached homework list has been shown. The network callbacks
     * check it so that an empty or failed refresh does not replace that cached list with the empty
     * or error view.
     */
    var homeworkLoaded: Boolean = false
        private set
    /**
     * A 1-based page number for the question-bank records. A fresh load resets it to 1, and each
     * load-more raises it before the request. For example, a fresh load followed by two load-mores
     * requests pages 1, 2 and 3.
     */
    private var pageIndex: Int = 1
    /**
     * Set only by the offline cache branch of loadTkuRecords. While it is true, the online
     * callbacks skip the empty and error views.
     */
    var tkuLoaded: Boolean = false
        private set
    val dataSource = ReportDataSource()

    /**
     * For a non-empty list, it swaps in a fresh name map and sends the list with both flags false,
     * so the view treats it as a first page. For a null or empty list, connectivity decides
     * between the empty view and the error view.
     */
    private fun updateList(list: List<Any>?, skuId: Int, type: Int) {
        if (list != null && list.isNotEmpty()) {
            // clear() empties the previous map object, the one last passed to setNameMap, before
            // the field is pointed at the newly built map.
            this.dataMap.clear()
            this.dataMap = this.dataSource.buildNameMap(list)
            this.view.onDataLoaded(list, type, false, false)
            this.view.setNameMap(this.dataMap)
        } else if (NetworkUtils2.isNetworkConnected()) {
            this.view.emptyView()
        } else {
            this.view.showErrorIfEmpty()
        }
    }

    /**
     * Refreshes the course records for classId through CourseRecordHelper. On success it follows
     * the same shape as updateList. No cache is read here, so a failure only picks between the
     * empty view and the error view.
     */
    private fun loadCourseRecords(type: Int, classId: Int) {
        CourseRecordHelper.getInstance().getCourseRecordRefresh(object : MVPModelCallbacks<List<VideoRecordingBean>> {
            override fun onSuccess(data: List<VideoRecordingBean>) {
                if (view == null) return
                if (CommonUtils2.isListNotEmpty(data)) {
                    dataMap.clear()
                    dataMap = dataSource.buildNameMap(data)
                    view.onDataLoaded(data, type, false, false)
                    view.setNameMap(dataMap)
                } else if (NetworkUtils2.isNetworkConnected()) {
                    view.emptyView()
                } else {
                    view.showErrorIfEmpty()
                }
            }

            // A failed request still shows the empty view when the device is connected. Only an
            // offline device gets the error view.
            override fun onError(e: Throwable) {
                if (view == null) return
                if (NetworkUtils2.isNetworkConnected()) {
                    view.emptyView()
                } else {
                    view.showErrorIfEmpty()
                }
            }

            override fun onException(model: BaseModel<*>) {
                if (view == null) return
                if (NetworkUtils2.isNetworkConnected()) {
                    view.emptyView()
                } else {
                    view.showErrorIfEmpty()
                }
            }
        }, classId)
    }

    /**
     * The request params are built here only to form the cache key, and the network call gets its
     * values as separate arguments. The cached list, if any, is shown synchronously before the
     * refresh starts.
     */
    private fun loadHomework(classBean: ClassListBean, type: Int) {
        val url = ApiUrls.getKetangApiUrlAlt() + "tiku/homework/list"
        val params = HashMap<String, String>()
        params["userId"] = UserSession.getUserId().toString()
        params["studentId"] = UserSession.getStudentId().toString()
        params["skuId"] = classBean.skuId.toString()
        // A blank or missing baseScheduleUuid becomes "-1". The dataSource call below applies the
        // same fallback for its schedule argument.
        val baseScheduleUuid: String =
            if (CommonUtils2.checkString(classBean.baseScheduleUuid)) classBean.baseScheduleUuid else "-1"
        params["scheduleSerialNum"] = baseScheduleUuid
        params["classStudentId"] = classBean.classStudentId.toString()
        params["classId"] = classBean.classId.toString()
        // Show the cached response first, then refresh from the network when connected
        val key = HttpCacheHelper.newKey2(url, params)
        val cachedString = HttpCacheHelper.getCachedString(key)
        // A null model or a null resInfo skips the cached display entirely, and homeworkLoaded
        // stays false.
        val cached: BaseModel<ClassLearnHWBean>? =
            Gson().fromJson(cachedString, ClassLearnHwToken().type)

        // Reset before the cache check so that a true left over from an earlier call cannot hide
        // the empty view for this class.
        homeworkLoaded = false
        if (cached != null && cached.resInfo != null) {
            // toHomeworkList turns the cached ClassLearnHWBean into the list the view shows.
            val list = dataSource.toHomeworkList(cached.resInfo)
            if (view == null) return
            if (CommonUtils2.isListNotEmpty(list)) {
                homeworkLoaded = true
                view.onDataLoaded(list, type, false, false)
                val nameMap = dataSource.buildNameMap(list)
                view.setNameMap(nameMap)
            } else if (NetworkUtils2.isNetworkConnected()) {
                view.emptyView()
            } else {
                view.showErrorIfEmpty()
            }
        }

        // The refresh runs even when the cached list was already shown. A non-empty result then
        // replaces it in the view.
        if (NetworkUtils2.isNetworkConnected()) {
            dataSource.loadHomework(
                UserSession.getUserId(),
                UserSession.getStudentId(),
                classBean.skuId,
                if (CommonUtils2.checkString(classBean.baseScheduleUuid)) classBean.baseScheduleUuid else "-1",
                classBean.classStudentId,
                classBean.classId,
                classBean.classScheduleId,
                object : MVPModelCallbacks<List<ClassLearnHWorkBean>> {
                    // A non-empty result always replaces what is shown. An empty result changes
                    // the view only when no cached list was shown, which keeps stale but non-empty
                    // data visible.
                    override fun onSuccess(data: List<ClassLearnHWorkBean>?) {
                        if (view == null) return
                        if (data != null && data.isNotEmpty()) {
                            val nameMap = dataSource.buildNameMap(data)
                            view.setNameMap(nameMap)
                            view.onDataLoaded(data, type, false, false)
                        } else if (!homeworkLoaded) {
                            if (NetworkUtils2.isNetworkConnected()) {
                                view.emptyView()
                            } else {
                                view.showErrorIfEmpty()
                            }
                        }
                    }

                    override fun onError(e: Throwable?) {
                        if (!homeworkLoaded) {
                            if (NetworkUtils2.isNetworkConnected()) {
                                view.emptyView()
                            } else {
                                view.showErrorIfEmpty()
                            }
                        }
                    }

                    override fun onException(baseModel: BaseModel<*>?) {
                        if (view == null) return
                        if (!homeworkLoaded) {
                            if (NetworkUtils2.isNetworkConnected()) {
                                view.emptyView()
                            } else {
                                view.showErrorIfEmpty()
                            }
                        }
                    }
                }
            )
        } else if (cached == null) {
            view.showErrorIfEmpty()
        }
    }

    /**
     * Loads the question-bank records ten per page. The params map, including the page number, is
     * used only to build the cache key in the offline branch.
     */
    private fun loadTkuRecords(classBean: ClassListBean, type: Int, isLoadMore: Boolean) {
        val url = ApiUrls.getKetangApiUrlAlt() + "tiku/recordOfDoing"
        val params = HashMap<String, String>()
        params["userId"] = UserSession.getUserId().toString()
        params["skuId"] = classBean.skuId.toString()
        params["limit"] = "10"
        // Load-more pre-increments pageIndex, so the param and the later request both use the new
        // page. A fresh load sets it back to 1.
        params["pageIndex"] = if (isLoadMore) {
            (++pageIndex).toString()
        } else {
            pageIndex = 1
            "1"
        }
        if (NetworkUtils2.isNetworkConnected()) {
            dataSource.loadTkuRecords(
                classBean.skuId,
                UserSession.getUserId(),
                10,
                pageIndex,
                object : MVPModelCallbacks<List<ClassLearnTkuBean>> {
                    // For a non-empty page, isLoadMore is passed on so the view can append instead
                    // of replace. For an empty page on load-more, both flags are true, while an
                    // empty fresh load shows the empty view.
                    override fun onSuccess(data: List<ClassLearnTkuBean>?) {
                        if (view == null) return
                        if (data != null && data.isNotEmpty()) {
                            view.onDataLoaded(data, type, false, isLoadMore)
                            val nameMap = dataSource.buildNameMap(data)
                            view.setNameMap(nameMap)
                        } else if (!tkuLoaded) {
                            if (NetworkUtils2.isNetworkConnected()) {
                                if (isLoadMore) {
                                    view.onDataLoaded(data!!, type, true, true)
                                } else {
                                    view.emptyView()
                                }
                            } else {
                                view.showErrorIfEmpty()
                            }
                        }
                    }

                    // Failures change the view only when tkuLoaded is false. They then choose the
                    // empty or the error view by connectivity.
                    override fun onError(e: Throwable?) {
                        if (view == null) return
                        if (!tkuLoaded) {
                            if (NetworkUtils2.isNetworkConnected()) {
                                view.emptyView()
                            } else {
                                view.showErrorIfEmpty()
                            }
                        }
                    }

                    override fun onException(baseModel: BaseModel<*>?) {
                        if (view == null) return
                        if (!tkuLoaded) {
                            if (NetworkUtils2.isNetworkConnected()) {
                                view.emptyView()
                            } else {
                                view.showErrorIfEmpty()
                            }
                        }
                    }
                }
            )
        } else {
            // Offline: fall back to the cached response
            val key = HttpCacheHelper.newKey2(url, params)
            val cachedString = HttpCacheHelper.getCachedString(key)
            val cached: BaseModel<List<ClassLearnTkuBean>>? =
                Gson().fromJson(cachedString, ClassLearnTkuToken().type)
            // Cleared before reading the cache, then set only when a non-empty cached page is
            // shown.
            tkuLoaded = false
            if (cached != null && cached.resInfo != null) {
                val bbsRecordBeanList = cached.resInfo
                if (view == null) return
                // A non-empty cached page is always sent with isLoadMore false, even during a
                // load-more.
                if (CommonUtils2.isListNotEmpty(bbsRecordBeanList)) {
                    tkuLoaded = true
                    view.onDataLoaded(bbsRecordBeanList, type, false, false)
                    val nameMap = dataSource.buildNameMap(bbsRecordBeanList)
                    view.setNameMap(nameMap)
                } else if (isLoadMore) {
                    view.onDataLoaded(bbsRecordBeanList, type, true, false)
                } else {
                    view.emptyView()
                }
            } else {
                // No cached response for this page: offline, so the error view.
                view.showErrorIfEmpty()
            }
        }
    }

    /**
     * Connectivity is checked here with isAvailable on the application context rather than
     * isNetworkConnected. Online, it first downloads the user's video history and then reads the
     * locally stored history for this sku. Offline, it reads the local store directly.
     */
    private fun loadVideoHistory(classBean: ClassListBean, type: Int) {
        if (NetworkUtils2.isAvailable(ApplicationsHelper.context())) {
            VideoTransferHelper.getInstance().downloadVideoHistory(UserSession.getUserId().toInt(), null, object : DownloadCallback {
                override fun onCompleted(success: Boolean) {
                    // When the download reports success false, no list is read and the view is not
                    // updated.
                    if (success) {
                        val allHistory = dataSource.getLocalHistory(classBean.skuId)
                        updateList(allHistory, classBean.skuId, type)
                    }
                }

                // A failed download still falls back to whatever history is stored locally.
                override fun onError(throwable: Throwable) {
                    val allHistory = dataSource.getLocalHistory(classBean.skuId)
                    updateList(allHistory, classBean.skuId, type)
                }
            })
        } else {
            val allHistory = dataSource.getLocalHistory(classBean.skuId)
            updateList(allHistory, classBean.skuId, type)
        }
    }

    /**
     * Opens the landscape player through a custom-scheme view intent. It shows a toast and stops
     * when extraInfo is null, has a blank courseLectureId or videoLength, or has a playerType of
     * 0.
     */
    private fun openLandscapeVideo(record: VideoRecordingBean, extraInfo: CourseExtraInfoBean?) {
        if (extraInfo == null || !CommonUtils2.checkString(extraInfo.courseLectureId) || extraInfo.playerType == 0 || !CommonUtils2.checkString(extraInfo.videoLength)) {
            ToastUtils.showShortFormatted("数据异常")
            return
        }

        val playerType = "" + extraInfo.playerType.toString()
        val watchProgress = record.progress
        val lastMaxProgress = record.maxProgress
        val videoLength = record.videoLength
        // The record counts as finished when at most 5 units of the video are unwatched. For
        // example, videoLength 600 and maxProgress 596 leave 4, so isFinish is 1, while 594 leaves
        // 6, so isFinish is 0.
        val isFinish = if (videoLength - lastMaxProgress <= 5) 1 else 0
        val context = ApplicationsHelper.context()
        // The URI is built from the app's own package name, so the intent resolves to a handler
        // declared for that scheme and host.
        val uri = Uri.parse("landvideo://" + context.packageName + ".duiavideo")
        val intent = Intent("android.intent.action.VIEW", uri).apply {
            putExtra("studentId", UserSession.getStudentId().toInt())
            putExtra("userId", UserSession.getUserId().toInt())
            putExtra("classId", record.classId)
            putExtra("courseId", record.classScheduleCourseId!!.toInt())
            putExtra("type", record.type)
            putExtra("courseName", record.courseName)
            putExtra("chapterName", record.chapterName)
            putExtra("lastVideoLength", videoLength)
            putExtra("watchProgress", watchProgress)
            putExtra("lastMaxProgress", lastMaxProgress)
            putExtra("isFinish", isFinish)
            putExtra("lectureId", "" + extraInfo.courseLectureId)
            putExtra("player_type", playerType)
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        ApplicationsHelper.context().startActivity(intent)
    }

    /**
     * Opens playback of an uploaded video by its course and lecture ids in the given class, then
     * records a video-entry tracking event.
     */
    fun playUploadedVideo(history: UploadBean, classId: Int) {
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0,
            history.courseId, history.lectureId.toInt(), classId, 2)
        EventTracker.trackEnterVideo("视频历史", null)
    }

    /**
     * Opens the homework answer page. userPaperId fills both paper-id arguments, and the menu id
     * is looked up from the skuId that is passed in.
     */
    fun openHomeworkPaper(bean: ClassLearnHWorkBean, classId: Int, skuId: Int) {
        val courseType = TormeVelHelper.findCourseType(classId)
        TormeVelFrameHelper.getInstance().toAnswerPage(
            SceneConstants.codes.homeworkPaperType(),
            bean.status,
            bean.userPaperId,
            bean.userPaperId,
            -1L, 1, classId, null,
            "" + TormeVelFrameHelper.getInstance().getMenuIdBySkuId(skuId.toLong()).toString(),
            -1L, "", courseType
        )
    }

    /**
     * Opens a question-bank paper from the bean's own paper type, status, mock id and report time.
     * The menu id comes from the bean's skuId, not from the class.
     */
    fun openTkuPaper(bean: ClassLearnTkuBean, classId: Int) {
        val courseType = TormeVelHelper.findCourseType(classId)
        TormeVelFrameHelper.getInstance().toAnswerPage(
            bean.paperType, bean.doStatus, bean.doUserPaperId, bean.doUserPaperId,
            bean.mockId, 1, classId, null,
            "" + TormeVelFrameHelper.getInstance().getMenuIdBySkuId(bean.skuId.toLong()).toString(),
            bean.reportTime, "", courseType
        )
    }

    /**
     * Online, it fetches the extra info for the record's course and opens it. Offline, it reads
     * the cached extra-info response and opens it, or shows a retry toast when none is cached.
     */
    fun playRecord(bean: VideoRecordingBean, classStudentId: Int, classId: Int) {
        if (NetworkUtils2.isNetworkConnected()) {
            TormeVelFrameHelper.getCourseExtraInfo(
                bean.classScheduleCourseId!!.toInt(),
                classStudentId,
                classId,
                object : MVPModelCallbacks<CourseExtraInfoBean> {
                    override fun onSuccess(o: CourseExtraInfoBean) {
                        openCourseRecord(o, bean)
                    }

                    // openCourseRecord is called with nulls, so it returns at once. Only the toast
                    // is shown.
                    override fun onError(e: Throwable) {
                        ToastUtils.showShortFormatted("获取数据失败")
                        openCourseRecord(null, null)
                    }

                    override fun onException(baseModel: BaseModel<*>) {
                        // State -2 shows the server's stateInfo when it is not blank, or a fixed
                        // message otherwise. Any other state shows a generic failure toast.
                        if (baseModel.state == -2) {
                            if (CommonUtils2.checkString(baseModel.stateInfo)) {
                                ToastUtils.showShortFormatted(baseModel.stateInfo)
                            } else {
                                ToastUtils.showShortFormatted("该内容所在班级已过服务期")
                            }
                        } else {
                            ToastUtils.showShortFormatted("获取数据失败")
                        }
                        openCourseRecord(null, null)
                    }
                }
            )
        } else {
            val url = ApiUrls.getKetangApiUrlAlt() + "classes/course/extraInfo"
            val params = HashMap<String, String>()
            // If classScheduleCourseId is null, the safe call yields null and toString turns it
            // into the text "null", so the key does not match a stored response.
            params["courseId"] = "" + bean.classScheduleCourseId?.toInt().toString()
            params["classStudentId"] = "" + classStudentId.toString()
            params["classTypeId"] = "" + classId.toString()
            // courseId is classScheduleCourseId, the same id the online call sends.
            // The cached response is found only when these params match the ones used when the
            // response was stored. This branch reads the cache and never writes it.
            val key = HttpCacheHelper.newKey2(url, params)
            val cachedString = HttpCacheHelper.getCachedString(key)
            val cached: BaseModel<CourseExtraInfoBean>? =
                Gson().fromJson(cachedString, CourseExtraInfoToken().type)
            if (cached != null && cached.resInfo != null) {
                openCourseRecord(cached.resInfo, bean)
            } else {
                ToastUtils.showCenter("数据获取失败，请点击重试")
            }
        }
    }

    /**
     * Works like playRecord, except that currentLectureId is the course id and a successful lookup
     * goes to jumpToQBankAnswer. Online failures only show a toast.
     */
    fun startHomeworkExam(bean: ClassLearnHWorkBean, classStudentId: Int, classId: Int, classBean: ClassListBean) {
        if (NetworkUtils2.isNetworkConnected()) {
            TormeVelFrameHelper.getCourseExtraInfo(
                bean.currentLectureId.toInt(),
                classStudentId,
                classId,
                object : MVPModelCallbacks<CourseExtraInfoBean> {
                    override fun onSuccess(o: CourseExtraInfoBean) {
                        jumpToQBankAnswer(bean, o, classBean)
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showShortFormatted("获取数据失败")
                    }

                    override fun onException(baseModel: BaseModel<*>) {
                        if (baseModel.state == -2) {
                            if (CommonUtils2.checkString(baseModel.stateInfo)) {
                                ToastUtils.showShortFormatted(baseModel.stateInfo)
                            } else {
                                ToastUtils.showShortFormatted("该内容所在班级已过服务期")
                            }
                        } else {
                            ToastUtils.showShortFormatted("获取数据失败")
                        }
                    }
                }
            )
        } else {
            // The offline key uses the same URL and param names as playRecord, with
            // currentLectureId as courseId and classId as classTypeId.
            val url = ApiUrls.getKetangApiUrlAlt() + "classes/course/extraInfo"
            val params = HashMap<String, String>()
            params["courseId"] = "" + bean.currentLectureId.toInt().toString()
            params["classStudentId"] = "" + classStudentId.toString()
            params["classTypeId"] = "" + classId.toString()
            val key = HttpCacheHelper.newKey2(url, params)
            val cachedString = HttpCacheHelper.getCachedString(key)
            val data: BaseModel<CourseExtraInfoBean>? =
                Gson().fromJson(cachedString, CourseExtraInfoTokenAlt().type)
            if (data != null && data.resInfo != null) {
                jumpToQBankAnswer(bean, data.resInfo, classBean)
            } else {
                ToastUtils.showCenter("数据获取失败，请点击重试")
            }
        }
    }

    /**
     * Types 0 to 3 map to course records, homework, video history and question-bank records. Any
     * other value does nothing, and isLoadMore is used only by type 3.
     */
    fun loadByType(type: Int, classBean: ClassListBean, isLoadMore: Boolean) {
        when (type) {
            0 -> loadCourseRecords(type, classBean.classId)
            1 -> loadHomework(classBean, type)
            2 -> loadVideoHistory(classBean, type)
            3 -> loadTkuRecords(classBean, type, isLoadMore)
        }
    }

    /**
     * Resets the question-bank sku info and then the subject data for the class's sku before
     * opening the exam-point answer page. The exam point ids come from the extra info's
     * examPoints, and the QBank params map is built from the extra info, the class and the lecture
     * id.
     */
    fun jumpToQBankAnswer(bean: ClassLearnHWorkBean, o: CourseExtraInfoBean, classBean: ClassListBean) {
        val courseType = TormeVelHelper.findCourseType(classBean.classId)
        val paramsMap = TormeVelHelper.getQBankParamsMap(o, classBean, bean.currentLectureId.toString())
        val subjectId = CourseHelper.getSubjectId(ApplicationsHelper.context(), classBean.skuId.toLong())
        TormeVelFrameHelper.getInstance().resetTkSkuInfo(classBean.skuId)
        TormeVelFrameHelper.getInstance().resetTkSubjectData(
            classBean.skuId, CourseHelper.getSubjectData(ApplicationsHelper.context(), classBean.skuId.toLong(), subjectId), subjectId.toInt()
        )
        TormeVelFrameHelper.getInstance().toAnswerPage(
            SceneConstants.codes.examPointPaperType(),
            bean.status,
            TormeVelHelper.getExamPointIds(o.examPoints),
            bean.userPaperId, -1, -1, classBean.classId, paramsMap as HashMap<String, Any>,
            null, -1, "", courseType
        )
    }

    /**
     * Returns at once if either argument is null. Type 95 opens the audio page and type 99 opens
     * the landscape player. Every other type is routed by whether the class end time has already
     * passed on the server clock.
     */
    fun openCourseRecord(extraInfo: CourseExtraInfoBean?, record: VideoRecordingBean?) {
        if (extraInfo == null || record == null) return
        if (extraInfo.type == 95) {
            TormeVelHelper.setClassAudioList(extraInfo, record)
            TormeVelFrameHelper.getInstance().jumpAudioPage(ApplicationsHelper.context())
        } else if (extraInfo.type == 99) {
            openLandscapeVideo(record, extraInfo)
        } else {
            // Joins classDate and endTime with a space and parses the result as "yyyy-MM-dd
            // HH:mm". ServerTime is used for the comparison, so the device clock does not decide
            // between replay and live.
            val endTimeMs = DateUtils.parseToMillis(extraInfo.classDate + " " + extraInfo.endTime, "yyyy-MM-dd HH:mm")
            if (endTimeMs < ServerTime.getCurrentTime()) {
                // A video bean with status 0 blocks replay with a toast. When no video bean is
                // found, replay goes ahead.
                if (TormeVelHelper.getVideoBean(extraInfo.extra) != null) {
                    val videoBean: NoteBean = TormeVelHelper.getVideoBean(extraInfo.extra)
                    if (videoBean.status == 0) {
                        ToastUtils.showCenter("本节课不支持回放")
                        return
                    }
                }
                // If the class is not found, an empty ClassListBean is used, so classTypeId,
                // classChat and skuId take that bean's default values.
                var classBean = TormeVelFrameHelper.findClassById(record.classId)
                if (classBean == null) {
                    classBean = ClassListBean()
                }
                TormeVelFrameHelper.playCourseRecord(
                    record.type == 2,
                    record.classId,
                    record.classId,
                    record.classScheduleCourseId!!.toInt(),
                    record.title,
                    record.chapterName,
                    record.courseName,
                    null, null,
                    classBean.classTypeId.toString(),
                    classBean.classChat == 1,
                    extraInfo.type, false, null, extraInfo,
                    classBean.skuId, null
                )
            } else if ("INTERVIEW_CLASS" == extraInfo.classType) {
                if (extraInfo.type == 2) {
                    ToastUtils.showCenter("请到官网上课")
                    return
                }
                LivingVodHelperProxy.toMNChapterLiving(
                    record.classId.toLong(),
                    record.classScheduleCourseId!!.toInt(),
                    extraInfo
                )
            } else {
                // Every other class that has not ended opens the live player, with the same
                // empty-bean fallback as the replay branch.
                var classBean = TormeVelFrameHelper.findClassById(record.classId)
                if (classBean == null) {
                    classBean = ClassListBean()
                }
                val classTypeId = classBean.classTypeId.toString()
                TormeVelFrameHelper.playCourseLiving(
                    record.type == 2,
                    record.classId,
                    record.classId,
                    record.classScheduleCourseId!!.toInt(),
                    record.title,
                    record.chapterName,
                    record.courseName,
                    null, null,
                    classTypeId,
                    classBean.classChat == 1,
                    classBean.redpackNotice,
                    extraInfo.type,
                    extraInfo,
                    classBean.skuId
                )
            }
        }
    }
}
