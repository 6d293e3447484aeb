/*
 * Builds and sends playback progress reports for course videos, either for a replay
 * (pollReplayClassVideo) or for a class the student has joined (pollClassVideo, which delegates to
 * buildPollingBody). Both paths fill a CourseWareTaskConfig from course, class and session data,
 * and buildSignedBody turns it into a signed, Base64-wrapped JSON body. The config's generic field
 * names carry report values under the keys assigned in buildSignedBody; for example flag is sent
 * as "step" and courseType as "beginSign". The instance keeps state across calls: a trace id,
 * whether a first report has completed (pollStatus), and when the last response arrived
 * (lastPollTime). The request callbacks update the last two, and later calls use them to compute
 * the step value.
 */
package com.evdanix.cyleria.ui.tormevel.other;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import tormevel.net.ClassService;
import config.AppConfig;
import session.UserSession;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Keeps per-playback reporting state, so one instance should serve one viewing session; the
 * network callbacks write pollStatus and lastPollTime after each request finishes.
 */
public class VideoPollingHelper {
    /**
     * Sent as "serialNumber" in every report until refreshTraceId replaces it; it is Base64 text
     * of a random UUID.
     */
    String traceId;
    //是否首次上报：1 首次，-1 已上报过
    int pollStatus = 1;
    //上一次上报的时间
    long lastPollTime = System.currentTimeMillis();
    //使用间隔时间上报
    boolean useElapsedTime;

    /**
     * lastPollTime starts at construction time, so a first elapsed-time step is measured from when
     * the helper was created.
     */
    public VideoPollingHelper() {
        pollStatus = 1;
        refreshTraceId();
    }

    //应用版本号
    public static String getAppVersion() {
        // Reads the versionName of the running application's own package for the "version" report
        // field.
        PackageManager pm = ApplicationHolder.getApplication().getPackageManager();
        String versionName = null;
        try {
            versionName = pm.getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0)
                    .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null if the package lookup throws NameNotFoundException, after printing the
        // stack trace.
        return versionName;
    }

    /**
     * Creates a new trace id; it does not reset pollStatus, so only a new instance sends another
     * first-report marker.
     */
    public void refreshTraceId() {
        traceId = UUID.randomUUID().toString();
        // Base64.DEFAULT appends a line break to the encoded text.
        traceId = Base64.encodeToString(traceId.getBytes(), Base64.DEFAULT);
        // Strips that line break so the id is a single token inside the signed string and the JSON
        // value.
        if (traceId.contains("\n")) traceId = traceId.replace("\n", "");
    }

    /**
     * 回放班级视频轮询接口
     *
     * @param useElapsedTime 使用间隔时间
     */
    public void pollReplayClassVideo(long tatolPosition, long tatolTime, int videoType,
                                     CourseExtraInfoBean courseExtraInfo, long courseId, int classId,
                                     boolean useElapsedTime) {
        // Stored on the instance, but each builder reads its own copy: this method checks the
        // parameter, and buildPollingBody reads the field set by pollClassVideo.
        this.useElapsedTime=useElapsedTime;
        // A videoType of 0 is reported as -1, the same "unset" value the other fields use.
        videoType = videoType == 0 ? -1 : videoType;
        // Without course extra info there is nothing to report, so no request is made.
        if (courseExtraInfo == null) return;
        try {
            // The if-else branches that follow are chosen by whether baseScheduleLectureId is
            // positive, because mProgress is always 1 or 2. When it is positive, the standard
            // schedule, chapter and lecture ids are sent and isStandardClass is 1; otherwise all
            // three ids are -1 and isStandardClass is 2.
            CourseWareTaskConfig taskConfig = new CourseWareTaskConfig();
            //流水号
            taskConfig.taskKey = traceId;
            //开课计划UUID
            taskConfig.url = TextUtils.isEmpty(courseExtraInfo.scheduleUuid) ? "-1" : courseExtraInfo.scheduleUuid;
            //开课计划标准ID
            int mProgress =
                    courseExtraInfo.getBaseScheduleId() != -1 && courseExtraInfo.getBaseScheduleId() != 0
                        ? 1 : 2;
            // A baseScheduleId of 0 is sent as -1, while the chapter and lecture ids are copied
            // unchanged.
            if (mProgress > 0 && courseExtraInfo.baseScheduleLectureId > 0) {
                taskConfig.createTime = courseExtraInfo.baseScheduleId == 0 ? -1 : courseExtraInfo.baseScheduleId;
                //标准开课计划课程对应的章ID
                taskConfig.startTime = courseExtraInfo.baseScheduleChapterId;
                //标准开课计划课程对应的节ID
                taskConfig.endTime = courseExtraInfo.baseScheduleLectureId;
            } else {
                taskConfig.createTime = -1;
                taskConfig.startTime = -1;
                taskConfig.endTime = -1;
            }
            //开课计划id
            taskConfig.pauseTime = courseExtraInfo.scheduleId <= 0 ? -1 : courseExtraInfo.scheduleId;
            //开课计划课程对应的章ID
            taskConfig.resumeTime = courseExtraInfo.scheduleChapterId <= 0 ? -1 : courseExtraInfo.scheduleChapterId;
            //当前课程ID
            taskConfig.speed = courseId;
            //课程对应的UUID
            String lectureUuid = courseExtraInfo.scheduleLectureUuid == null ? "-1"
                    : courseExtraInfo.scheduleLectureUuid + "";
            // A null scheduleLectureUuid becomes the string "-1"; any other value is used as text.
            taskConfig.fileName = lectureUuid;
            //是否是标准班
            if (mProgress > 0 && courseExtraInfo.baseScheduleLectureId > 0) {
                taskConfig.progress = 1;
            } else {
                taskConfig.progress = 2;
            }
            //userId
            if (UserSession.isLogin()) {
                // When nobody is logged in, these fields keep their defaults; buildSignedBody
                // sends a user id that prints as "0" as "-1".
                taskConfig.courseId = UserSession.getUserId();
                taskConfig.chapterId = UserSession.getStudentId();
            }

            // Class details come from the locally cached class list. If classId is not found
            // there, courseKind, studentClassId, orderId and workClass keep their defaults.
            ClassListBean localClassInfo = TormeVelFrameHelper.findClassById(classId);
            if (localClassInfo != null) {
                // A class course type of 0 is sent as -1 under "courseKind".
                taskConfig.taskType = localClassInfo.getClassCourseType() == 0 ? -1 : localClassInfo.getClassCourseType();
                //学员班级ID
                taskConfig.userId = localClassInfo.getClassStudentId();
                //订单ID
                taskConfig.courseName = "" + localClassInfo.getOrderId() == null ? "-1" : ""
                        + localClassInfo.getOrderId();
                //课程类型
                if (localClassInfo.getCourseType() == 1) {
                    taskConfig.lastStatus = 1;
                } else if (localClassInfo.getCourseType() == 0) {
                    taskConfig.lastStatus = 0;
                }
            }

            //用于区分是回放课程还是入班课程 1 回放课程 2 入班课程
            taskConfig.sourceType = 1;
            //入班后的classId 或者回放的课程ID
            taskConfig.lastUpdate = taskConfig.recordId = classId;
            //班级来源
            taskConfig.md5 = TextUtils.isEmpty(courseExtraInfo.transNum)
                    ? "-1" : courseExtraInfo.transNum;
            //直播类型
            taskConfig.retryCount = 1;
            //应用版本号
            taskConfig.remark = getAppVersion();
            //应用类型
            taskConfig.errorCode = 1;
            //平台
            taskConfig.netType = 1;
            //渠道
            taskConfig.errorMessage = AppConfig.getChannel().equals("") ? "debug" : AppConfig.getChannel();
            //知识点
            String examPoint = "[]";
            // The exam points are converted by a helper, and spaces are removed from the result's
            // string form so the value stays compact. If there are no exam points, "[]" is sent.
            if (!TextUtils.isEmpty(courseExtraInfo.getExamPoints())) {
                examPoint = TormeVelHelper.getExamPointId_Old(courseExtraInfo.getExamPoints()).toString();
                examPoint = examPoint.replaceAll(" ", "");
            }
            if (!TextUtils.isEmpty(examPoint)) {
                taskConfig.coverUrl = examPoint;
            }
            // 课程是否支持了AI的标记
            int courseOfAI = courseExtraInfo.ai == 1 ? 1 : 2;
            // courseOfAI is 1 or 2 here, so the <= 0 fallback does not apply.
            taskConfig.version = courseOfAI <= 0 ? 1 : courseOfAI;
            // The step value sent as "step" comes from the course's transmission interval in
            // seconds, with 120 used when the interval is zero or negative.
            if (courseExtraInfo.getDataTransmissionDuration() <= 0) {
                taskConfig.flag = 120;
            } else {
                taskConfig.flag = courseExtraInfo.getDataTransmissionDuration();
            }
            // Before any request of this instance has completed, pollStatus is 1 and the step is
            // 0. After that it is -1 and the step falls back to the interval. For example, an
            // interval of 0 gives 120 and an interval of 30 gives 30.
            if (pollStatus == 1) {
                taskConfig.flag = 0;
            } else if (pollStatus == -1) {
                if (courseExtraInfo.getDataTransmissionDuration() <= 0) {
                    taskConfig.flag = 120;
                } else {
                    taskConfig.flag = courseExtraInfo.getDataTransmissionDuration();
                }
            }
            // In elapsed-time mode the step becomes the seconds since the last response, capped at
            // the interval. This also applies on the first report, where the time is counted from
            // construction.
            if (useElapsedTime) {
                int newFlag = courseExtraInfo.getDataTransmissionDuration() > 0
                        ? courseExtraInfo.getDataTransmissionDuration() : 120;
                // Math.abs keeps the difference positive if the wall clock moved backwards; the
                // division truncates to whole seconds.
                int duration = (int) (Math.abs(System.currentTimeMillis() - lastPollTime) / 1000); //时间差 秒
                // Example: interval 0 → cap 120; 45 s elapsed sends 45, while 300 s elapsed sends
                // 120.
                taskConfig.flag = duration < newFlag ? duration : newFlag;
            }

            //播放类型
            taskConfig.priority = 4;
            //房间ID
            taskConfig.savePath = "-1";
            //视频ID
            String streamUuid = courseExtraInfo.getCourseLectureId();
            taskConfig.chapterName = streamUuid;
            // The sign-in class id is sent as both "attendClassId" and "defaultClassId", and
            // "isAttend" is 1 for a replay.
            taskConfig.taskStatus = videoType;
            taskConfig.downloadedSize = tatolPosition;
            taskConfig.totalSize = tatolTime;
            // The current pollStatus is sent as "beginSign", 1 for a first report and -1
            // afterwards.
            taskConfig.courseType = pollStatus;

            // buildSignedBody returns null only for a null config, which cannot happen here; the
            // check guards the call below.
            RequestBody body = buildSignedBody(taskConfig);
            if (body == null) return;
            // The request runs asynchronously, so pollStatus and lastPollTime change only when a
            // callback runs. Two calls made before the first response both send pollStatus 1.
            ServiceGenerator.getCustomService(
                    ApiUrls.getAiUrl(), ClassService.class).pollingVideo(body)
                    .compose(RxSchedulers.<String>compose())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            // Success, transport error and server-reported failure all set the
                            // same state. A report counts as done whatever its result, and the
                            // next step is measured from this response.
                            pollStatus = -1;
                            lastPollTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            pollStatus = -1;
                            lastPollTime = System.currentTimeMillis();
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            pollStatus = -1;
                            lastPollTime = System.currentTimeMillis();
                        }
                    });
        } catch (Throwable e) {
            // Any Throwable while assembling or sending the report is logged, and the playback
            // caller is not affected.
            Log.e("LG","回放班级视频" + e.getMessage());
        }
    }

    public void pollClassVideo(long position, long duration, CourseExtraInfoBean curCourseExtraInfo,
                 CourseBean courseBean, LearnParamBean learnParamBean, int videoType, boolean useElapsedTime) {
        // This flag is read later by buildPollingBody, so it must be set before that call.
        this.useElapsedTime=useElapsedTime;
        videoType = videoType == 0 ? -1 : videoType;
        // All three inputs are needed to build the report; if any is missing, no request is sent.
        if (curCourseExtraInfo == null || courseBean == null || learnParamBean == null) return;
        try {
            // A null body means buildPollingBody caught an exception, and then no request is made.
            RequestBody body = buildPollingBody(position, duration, curCourseExtraInfo, courseBean, learnParamBean, videoType);
            if (body == null) return;
            ServiceGenerator.getCustomService(
                    ApiUrls.getAiUrl(), ClassService.class).pollingVideo(body)
                    .compose(RxSchedulers.<String>compose())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            pollStatus = -1;
                            lastPollTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            pollStatus = -1;
                            lastPollTime = System.currentTimeMillis();
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            pollStatus = -1;
                            lastPollTime = System.currentTimeMillis();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same report as the replay path, with the course id from courseBean and class ids
     * taken from learnParamBean. Unlike the replay path, it reads useElapsedTime from the instance
     * field instead of a parameter.
     */
    public RequestBody buildPollingBody(long position, long duration, CourseExtraInfoBean curCourseExtraInfo,
                                        CourseBean courseBean, LearnParamBean learnParamBean,
                                        int videoType) {
        try {
            CourseWareTaskConfig taskConfig = new CourseWareTaskConfig();
            //流水号
            taskConfig.taskKey = traceId;
            //开课计划UUID
            taskConfig.url = TextUtils.isEmpty(curCourseExtraInfo.scheduleUuid) ? "-1" : curCourseExtraInfo.scheduleUuid;
            //开课计划标准ID
            int mProgress =
                    curCourseExtraInfo.getBaseScheduleId() != -1 && curCourseExtraInfo.getBaseScheduleId() != 0
                            ? 1 : 2;
            // As in the replay path, this condition depends only on baseScheduleLectureId being
            // positive, because mProgress is never 0.
            if (mProgress > 0 && curCourseExtraInfo.baseScheduleLectureId > 0) {
                taskConfig.createTime = curCourseExtraInfo.baseScheduleId == 0 ? -1 : curCourseExtraInfo.baseScheduleId;
                //标准开课计划课程对应的章ID
                taskConfig.startTime = curCourseExtraInfo.baseScheduleChapterId;
                //标准开课计划课程对应的节ID
                taskConfig.endTime = curCourseExtraInfo.baseScheduleLectureId;
            } else {
                taskConfig.createTime = -1;
                taskConfig.startTime = -1;
                taskConfig.endTime = -1;
            }
            //开课计划id
            taskConfig.pauseTime = curCourseExtraInfo.scheduleId <= 0 ? -1 : curCourseExtraInfo.scheduleId;
            //开课计划课程对应的章ID
            taskConfig.resumeTime = curCourseExtraInfo.scheduleChapterId <= 0 ? -1 : curCourseExtraInfo.scheduleChapterId;
            //当前课程ID
            taskConfig.speed = courseBean.getCourseId();
            //课程对应的UUID
            String lectureUuid = curCourseExtraInfo.scheduleLectureUuid == null ? "-1"
                    : curCourseExtraInfo.scheduleLectureUuid + "";
            taskConfig.fileName = lectureUuid;
            //是否是标准班
            if (mProgress > 0 && curCourseExtraInfo.baseScheduleLectureId > 0) {
                taskConfig.progress = 1;
            } else {
                taskConfig.progress = 2;
            }
            //userId
            if (UserSession.isLogin()) {
                taskConfig.courseId = UserSession.getUserId();
                taskConfig.chapterId = UserSession.getStudentId();
            }

            //加入classId
            int classId = 0;
            //加入auditClassId
            int auditClassId = 0;
            // The class ids and sourceType are set only inside this block. Without learnParamBean,
            // both ids stay 0 and sourceType keeps its default.
            if (learnParamBean != null) {
                ClassListBean localClassInfo = TormeVelFrameHelper.findClassById(learnParamBean.getClassId());
                if (localClassInfo != null) {
                    taskConfig.taskType = localClassInfo.getClassCourseType() == 0 ? -1 : localClassInfo.getClassCourseType();
                    //学员班级ID
                    taskConfig.userId = localClassInfo.getClassStudentId();
                    //订单ID
                    taskConfig.courseName = "" + localClassInfo.getOrderId() == null ? "-1" : ""
                            + localClassInfo.getOrderId();


                    //课程类型
                    if (localClassInfo.getCourseType() == 1) {
                        taskConfig.lastStatus = 1;
                    } else if (localClassInfo.getCourseType() == 0) {
                        taskConfig.lastStatus = 0;
                    }
                }
                // A non-zero auditClassId marks a joined class: "isAttend" is 2, and the audit and
                // real class ids are sent separately. Otherwise courseBean's class id fills both,
                // and "isAttend" is 1.
                if (learnParamBean.getAuditClassId() != 0) {
                    //入班后的classId 或者回放的课程Id
                    auditClassId = learnParamBean.getAuditClassId();
                    classId = learnParamBean.getClassId();
                    //用于区分是回放课程还是入班课程
                    taskConfig.sourceType = 2;
                } else {
                    //入班后的classId 或者回放的课程ID
                    auditClassId = courseBean.getClassId();
                    classId = courseBean.getClassId();
                    //用于区分是回放课程还是入班课程
                    taskConfig.sourceType = 1;
                }
            }

            //入班后的classId 或者回放的课程ID
            taskConfig.lastUpdate = auditClassId;
            // "attendClassId" carries auditClassId and "defaultClassId" carries classId; on the
            // replay path both get the same value.
            taskConfig.recordId = classId;
            //班级来源
            taskConfig.md5 = TextUtils.isEmpty(curCourseExtraInfo.transNum)
                    ? "-1" : curCourseExtraInfo.transNum;
            //直播类型
            taskConfig.retryCount = 1;
            //应用版本号
            taskConfig.remark = getAppVersion();
            //应用类型
            taskConfig.errorCode = 1;
            //平台
            taskConfig.netType = 1;
            //渠道
            taskConfig.errorMessage = AppConfig.getChannel().equals("") ? "debug" : AppConfig.getChannel();
            //知识点
            String examPoint = "[]";
            if (!TextUtils.isEmpty(curCourseExtraInfo.getExamPoints())) {
                examPoint = TormeVelHelper.getExamPointId_Old(curCourseExtraInfo.getExamPoints()).toString();
                examPoint = examPoint.replaceAll(" ", "");
            }
            if (!TextUtils.isEmpty(examPoint)) {
                taskConfig.coverUrl = examPoint;
            }
            // 课程是否支持了AI的标记
            int courseOfAI = curCourseExtraInfo.ai == 1 ? 1 : 2;
            // courseOfAI is already 1 or 2, so it is passed through unchanged.
            taskConfig.version = courseOfAI <= 0 ? 1 : courseOfAI;

            if (curCourseExtraInfo.getDataTransmissionDuration() <= 0) {
                taskConfig.flag = 120;
            } else {
                taskConfig.flag = curCourseExtraInfo.getDataTransmissionDuration();
            }

            // The first report sends step 0; later ones send the interval, or 120 when the
            // interval is not positive.
            if (pollStatus == 1) {
                taskConfig.flag = 0;
            } else if (pollStatus == -1) {
                if (curCourseExtraInfo.getDataTransmissionDuration() <= 0) {
                    taskConfig.flag = 120;
                } else {
                    taskConfig.flag = curCourseExtraInfo.getDataTransmissionDuration();
                }
            }

            // This reads the field set by pollClassVideo, not a parameter.
            if (useElapsedTime) {
                int newFlag = curCourseExtraInfo.getDataTransmissionDuration() <= 0 ? 120 : curCourseExtraInfo.getDataTransmissionDuration();
                // The result is in whole seconds since the last response, capped below by newFlag.
                // For example, 75 s elapsed with an interval of 60 sends 60.
                int duration1 = (int) (Math.abs(System.currentTimeMillis() - lastPollTime) / 1000); //时间差 秒
                taskConfig.flag = duration1 < newFlag ? duration1 : newFlag;
            }

            //播放类型
            taskConfig.priority = 4;
            //房间ID
            taskConfig.savePath = "-1";
            //视频ID
            String streamUuid = courseBean.getLectureId() + "";
            // The lecture id is sent as "videoId" in text form.
            taskConfig.chapterName = streamUuid;
            taskConfig.taskStatus = videoType;
            taskConfig.downloadedSize = position;
            taskConfig.totalSize = duration;
            taskConfig.courseType = pollStatus;

            // The config is never null here, so the body is always signed.
            return buildSignedBody(taskConfig);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; buildSignedBody(null) returns null, and pollClassVideo
        // then skips the request.
        return buildSignedBody(null);
    }

    /**
     * 把配置好的类 签名并编码打包
     *
     * @param taskConfig 打包的对象
     * @return request
     */
    public RequestBody buildSignedBody(CourseWareTaskConfig taskConfig) {
        // A null config produces no body, and callers treat null as "do not send".
        if (taskConfig == null) {
            return null;
        }
        //加签
        String abString = "SIGNATURE_SALT_PLACEHOLDER";
        // Each value is added as text; numeric fields use string concatenation, so a null String
        // value would appear as "null" in the signed string.
        ArrayList<SignatureUtils.Param> params = new ArrayList<>();
        params.add(new SignatureUtils.Param("serialNumber", taskConfig.taskKey));
        params.add(new SignatureUtils.Param("scheduleSerialNum", taskConfig.url));
        params.add(new SignatureUtils.Param("standardScheduleId", taskConfig.createTime + ""));
        params.add(new SignatureUtils.Param("standardChapterId", taskConfig.startTime + ""));
        params.add(new SignatureUtils.Param("standardLectureId", taskConfig.endTime + ""));
        params.add(new SignatureUtils.Param("currentScheduleId", taskConfig.pauseTime + ""));
        params.add(new SignatureUtils.Param("currentChapterId", taskConfig.resumeTime + ""));
        params.add(new SignatureUtils.Param("currentLectureId", taskConfig.speed + ""));
        params.add(new SignatureUtils.Param("attendClassId", taskConfig.lastUpdate + ""));
        params.add(new SignatureUtils.Param("lectureSerialNum", taskConfig.fileName));
        params.add(new SignatureUtils.Param("isStandardClass", taskConfig.progress + ""));
        // A user id of 0 (not logged in or unset) is sent as "-1".
        params.add(new SignatureUtils.Param("userId", (taskConfig.courseId + "").equals("0") ? "-1" : taskConfig.courseId + ""));
        params.add(new SignatureUtils.Param("studentId", taskConfig.chapterId + ""));
        params.add(new SignatureUtils.Param("studentClassId", taskConfig.userId + ""));
        params.add(new SignatureUtils.Param("defaultClassId", taskConfig.recordId + ""));
        params.add(new SignatureUtils.Param("classSource", taskConfig.md5));
        params.add(new SignatureUtils.Param("playType", taskConfig.priority + ""));
        params.add(new SignatureUtils.Param("liveType", taskConfig.retryCount + ""));
        params.add(new SignatureUtils.Param("version", taskConfig.remark));
        params.add(new SignatureUtils.Param("appType", taskConfig.errorCode + ""));
        params.add(new SignatureUtils.Param("platform", taskConfig.netType + ""));
        params.add(new SignatureUtils.Param("channel", taskConfig.errorMessage));
        params.add(new SignatureUtils.Param("isAttend", taskConfig.sourceType + ""));
        params.add(new SignatureUtils.Param("pointOfAI", taskConfig.coverUrl));
        params.add(new SignatureUtils.Param("courseOfAI", taskConfig.version + ""));
        // The step is the report interval in seconds, or 0 on a first report.
        params.add(new SignatureUtils.Param("step", taskConfig.flag + ""));
        params.add(new SignatureUtils.Param("orderId", taskConfig.courseName));
        params.add(new SignatureUtils.Param("roomId", taskConfig.savePath));
        params.add(new SignatureUtils.Param("videoId", taskConfig.chapterName));
        params.add(new SignatureUtils.Param("videoType", taskConfig.taskStatus + ""));
        params.add(new SignatureUtils.Param("videoTime", taskConfig.totalSize + ""));
        params.add(new SignatureUtils.Param("videoProgress", taskConfig.downloadedSize + ""));
        // The value is 1 before any response and -1 afterwards.
        params.add(new SignatureUtils.Param("beginSign", taskConfig.courseType + ""));
        params.add(new SignatureUtils.Param("courseKind", taskConfig.taskType + ""));
        params.add(new SignatureUtils.Param("workClass", taskConfig.lastStatus + ""));

        // The parameters are sorted by key with String.compareTo, so the signed string does not
        // depend on the order they were added. For example, "appType" comes before "attendClassId"
        // and "beginSign".
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param o1, SignatureUtils.Param o2) {
                // The comparison is case-sensitive by character code, so "isAttend" sorts before
                // "isStandardClass".
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        // This builds "key=value&key=value&…" from the sorted list, for example
        // "appType=1&attendClassId=12&…".
        StringBuilder sb = new StringBuilder();
        for (SignatureUtils.Param param : params) {
            sb.append(param.getKey()).append("=").append(param.getValue()).append("&");
        }
        // Removes the trailing '&'. The list always has entries, so the builder is never empty
        // here.
        sb.deleteCharAt(sb.length() - 1);

        // The salt is appended directly after the last value, with no separator, and the MD5 of
        // the whole string becomes the signature.
        String signature = MD5.GetMD5Code(sb.append(abString).toString());

        // The signature is added after sorting and signing, so it is not part of the signed text.
        params.add(new SignatureUtils.Param("signature", signature));
        //加签结束

        JSONObject jsonObject = new JSONObject();

        // Every key, including "signature", goes into a single JSON object.
        for (SignatureUtils.Param param : params) {
            jsonObject.put(param.getKey(), param.getValue());
        }

        // fastjson serializes the object to JSON text.
        String result = JSON.toJSONString(jsonObject);

        // NO_WRAP keeps the Base64 text on one line.
        String track = Base64.encodeToString(result.getBytes(), Base64.NO_WRAP);

        // The local variable named JSON shadows the fastjson JSON class for the rest of this
        // method.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The Base64 alphabet contains no quote or backslash, so the value can be put between
        // quotes without escaping.
        String json = "{\"track\":\"" + track + "\"}";

        // The body sent to pollingVideo is a single-field JSON object whose "track" value holds
        // the encoded report.
        return RequestBody.create(JSON, json);
    }
}
