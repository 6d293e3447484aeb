/*
 * Builds and posts signed video-playback progress reports: requestVideo passes a
 * VideoTJByCourseExtrainfoBean and the current progress to setData, which fills a
 * VideoDurationEntity from the bean, the login session, the cached class list and app metadata.
 * setRequestMap then turns that entity into a key-sorted, MD5-signed, Base64-wrapped JSON body.
 * Each instance keeps state across calls: one serial uuid made at construction, beginSign, which
 * is 1 until the first report gets any response and -1 afterwards, and lastTime, from which each
 * report's step is counted in whole seconds. Any failure while building the body means the report
 * is skipped rather than sent.
 */
package com.evdanix.module_frame.cyleria;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import config.AppConfig;

import com.alibaba.fastjson.JSON;
import com.evdanix.cyleria.entity.ExamPointsEntity;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.signature.MD5;
import com.evdanix.signature.SignatureUtils;
import com.evdanix.tool_core.api.RestCoreApi;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.util.CommonUtils2;

import session.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VideoPollingPost {
    /**
     * 1 marks a start-of-playback report; every completed request, whether it succeeded or failed,
     * sets it to -1, and setData copies it into the payload.
     */
    int beginSign = 1;

    /**
     * Serial number sent with every report from this instance; it changes only when creatUuid is
     * called again.
     */
    String uuid;
    /**
     * Base time for step: set at construction and reset whenever a request completes, so step
     * measures seconds since the previous response.
     */
    long lastTime = System.currentTimeMillis();

    /**
     * Starts a fresh reporting session, with the first report flagged as beginning playback and a
     * new serial uuid.
     */
    public VideoPollingPost() {
        beginSign = 1;
        creatUuid();
    }

    /**
     * Parses a JSON array of ExamPointsEntity with Gson and collects each epId in order. A string
     * rejected by isValidString, an empty list or any exception yields an empty list rather than
     * an error, and ids collected before an exception are kept.
     */
    public static ArrayList<Integer> getExamPointId_Old(String pointsEntityJson) {
        ArrayList<Integer> pointIds = new ArrayList<>();
        try {
            if (CommonUtils2.isValidString(pointsEntityJson)) {
                List<ExamPointsEntity> list = new Gson().fromJson(pointsEntityJson, new TypeToken<List<ExamPointsEntity>>() {
                }.getType());
                if (CommonUtils2.isListNotEmpty(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        pointIds.add(new Integer(list.get(i).getEpId()));
                    }
                }
            }
            return pointIds;
        } catch (Exception e) {
            return pointIds;
        }
    }

    /**
     * Returns the installed app's versionName for its own package, or null when the lookup throws
     * NameNotFoundException; setData sends it as the version parameter.
     */
    public static String packageName() {
        PackageManager packageManager = ApplicationHolder.getApplication().getPackageManager();
        PackageInfo packageInfo;
        String versionName = null;
        try {
            packageInfo = packageManager.getPackageInfo(ApplicationHolder.getApplication().getPackageName(),
                    0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 为每一次上传数据生成一个 uuid
     */
    public void creatUuid() {
        // Base64 flag 0 is Android's DEFAULT mode, which wraps output and ends it with a newline,
        // so newlines are stripped to keep the serial a single token in the signed string and the
        // JSON.
        uuid = Base64.encodeToString(UUID.randomUUID().toString().getBytes(), 0);
        if (uuid.contains("\n")) {
            uuid = uuid.replace("\n", "");
        }
    }

    /**
     * Returns silently when the bean is null or setData yields null; otherwise posts through the
     * custom service at the AI base URL. Because beginSign and lastTime change only in the
     * callbacks, a second call made before the first completes still reports beginSign 1 and a
     * step counted from the old lastTime.
     */
    public void requestVideo(final long videoProgress, VideoTJByCourseExtrainfoBean videoTJByCourseExtrainfoBean) {
        if (videoTJByCourseExtrainfoBean == null) {
            return;
        }

        try {
            //1.设置上传参数
            RequestBody body = setData(videoProgress, videoTJByCourseExtrainfoBean);
            if (body == null) {
                return;
            }

            ServiceGenerator
                    .getCustomService(ApiUrls.getAiUrl(), RestCoreApi.class)
                    .pollingVideo(body)
                    .compose(RxSchedulers.compose())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        protected void onSuccess(String s) {
                            // All three outcomes run the same two updates, so a failed first
                            // report still ends the start phase and restarts the step clock.
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                            beginSign = -1;
                            lastTime = System.currentTimeMillis();
                        }
                    });
        } catch (Exception e) {
            // Exceptions while building or subscribing are only logged, and the state fields are
            // then left unchanged.
            e.printStackTrace();
        }

    }

    /**
     * Fills the entity field by field, using -1 or "-1" for ids and strings the bean lacks, then
     * hands encoding to setRequestMap; any exception in between returns null through
     * setRequestMap(null).
     */
    public RequestBody setData(long videoProgress, VideoTJByCourseExtrainfoBean videoTJByCourseExtrainfoBean) {
        try {
            VideoDurationEntity entity = new VideoDurationEntity();

            entity.serialNumber = uuid;
            entity.scheduleSerialNum = TextUtils.isEmpty(videoTJByCourseExtrainfoBean.scheduleUuid) ? "-1" : videoTJByCourseExtrainfoBean.scheduleUuid;

            // Ends as 2 when baseScheduleId is -1 or 0, otherwise 1; both values are positive, so
            // the branches below turn on baseScheduleLectureId > 0.
            int isStandardClass = 2;
            if (videoTJByCourseExtrainfoBean.getBaseScheduleId() == -1 || videoTJByCourseExtrainfoBean.getBaseScheduleId() == 0) {
                isStandardClass = 2;
            } else {
                isStandardClass = 1;
            }

            // Example: baseScheduleId 0 and baseScheduleLectureId 88 give standardScheduleId -1
            // and standardLectureId 88; with a lecture id of 0 all three standard ids are -1.
            if (isStandardClass > 0 && videoTJByCourseExtrainfoBean.baseScheduleLectureId > 0) {
                entity.standardScheduleId = videoTJByCourseExtrainfoBean.baseScheduleId == 0 ? -1 : videoTJByCourseExtrainfoBean.baseScheduleId;
                entity.standardChapterId = videoTJByCourseExtrainfoBean.baseScheduleChapterId;
                entity.standardLectureId = videoTJByCourseExtrainfoBean.baseScheduleLectureId;
            } else {
                entity.standardScheduleId = -1;
                entity.standardChapterId = -1;
                entity.standardLectureId = -1;
            }

            // Zero or negative schedule and chapter ids become -1; the lecture id is passed as is.
            entity.currentScheduleId = videoTJByCourseExtrainfoBean.scheduleId > 0 ? videoTJByCourseExtrainfoBean.scheduleId : -1;
            entity.currentChapterId = videoTJByCourseExtrainfoBean.scheduleChapterId > 0 ? videoTJByCourseExtrainfoBean.scheduleChapterId : -1;
            entity.currentLectureId = videoTJByCourseExtrainfoBean.getLectureId();
            // Only null becomes "-1" here, so an empty lecture uuid is sent as an empty string,
            // unlike scheduleSerialNum, where empty also becomes "-1".
            entity.lectureSerialNum = videoTJByCourseExtrainfoBean.scheduleLectureUuid == null ? "-1" : "" + videoTJByCourseExtrainfoBean.scheduleLectureUuid;

            // Reported as 1 exactly when the standard ids above were filled, otherwise 2.
            if (isStandardClass > 0 && videoTJByCourseExtrainfoBean.baseScheduleLectureId > 0) {
                entity.isStandardClass = 1;
            } else {
                entity.isStandardClass = 2;
            }
            // When nobody is logged in, userId and studentId keep the entity's defaults.
            if (UserSession.isLogin()) {
                entity.userId = UserSession.getUserId();
                entity.studentId = UserSession.getStudentId();
            }
            // When no class matches classId, courseKind, studentClassId, orderId and workClass
            // keep their defaults; a class course type of 0 is sent as courseKind -1, and
            // workClass is set only for course type 1 or 0.
            ClassListBean classListBean = TormeVelFrameHelper.findClassById(videoTJByCourseExtrainfoBean.getClassId());
            if (classListBean != null) {
                entity.courseKind = classListBean.getClassCourseType() == 0 ? -1 : classListBean.getClassCourseType();
                entity.studentClassId = classListBean.getClassStudentId();
                entity.orderId = "" + classListBean.getOrderId() == null ? "-1" : "" + classListBean.getOrderId();
                if (classListBean.getCourseType() == 1) {
                    entity.workClass = 1;
                } else if (classListBean.getCourseType() == 0) {
                    entity.workClass = 0;
                }
            }
            // A nonzero audit class means attending another class: defaultClassId stays the own
            // class, attendClassId becomes the audit class and isAttend is 2; otherwise both ids
            // are the own class and isAttend is 1.
            if (videoTJByCourseExtrainfoBean.getAuditClassId() != 0) {
                entity.defaultClassId = videoTJByCourseExtrainfoBean.getClassId();
                entity.attendClassId = videoTJByCourseExtrainfoBean.getAuditClassId();
                entity.isAttend = 2;
            } else {
                entity.defaultClassId = videoTJByCourseExtrainfoBean.getClassId();
                entity.attendClassId = videoTJByCourseExtrainfoBean.getClassId();
                entity.isAttend = 1;
            }


            // A null or empty transNum becomes "-1"; liveType, appType and platform are fixed at
            // 1, and an empty channel is sent as "debug".
            entity.classSource = TextUtils.isEmpty(videoTJByCourseExtrainfoBean.transNum) ? "-1" : videoTJByCourseExtrainfoBean.transNum;
            entity.liveType = 1;
            entity.version = packageName();
            entity.appType = 1;
            entity.platform = 1;
            entity.channel = AppConfig.getChannel().equals("") ? "debug" : AppConfig.getChannel();

            // Defaults to "[]"; otherwise the list's toString, e.g. "[17, 20, 21]", has its spaces
            // removed to give "[17,20,21]".
            String examPointIdList = "[]";
            if (!TextUtils.isEmpty(videoTJByCourseExtrainfoBean.getExamPoints()))
                examPointIdList = getExamPointId_Old(videoTJByCourseExtrainfoBean.getExamPoints()).toString().replaceAll(" ", "");
            if (!TextUtils.isEmpty(examPointIdList))
                entity.pointOfAI = examPointIdList;
            // Only ai == 1 counts as an AI course; any other value is sent as 2.
            entity.courseOfAI = videoTJByCourseExtrainfoBean.ai == 1 ? 1 : 2;
            entity.step = videoTJByCourseExtrainfoBean.getDataTransmissionDuration() <= 0 ? 120 : videoTJByCourseExtrainfoBean.getDataTransmissionDuration();
            if (beginSign == 1) {          //开始播放
                entity.step = 0;
            } else if (beginSign == -1) {
                entity.step = (videoTJByCourseExtrainfoBean.getDataTransmissionDuration() > 0 ? videoTJByCourseExtrainfoBean.getDataTransmissionDuration() : 120);
            }
            // The value sent is whole seconds since lastTime, kept positive if the clock moved
            // back; e.g. a response 125,400 ms ago gives 125, and for the first report lastTime is
            // the construction time.
            entity.step = (int) (Math.abs(System.currentTimeMillis() - lastTime) / 1000);
            // playType 4 and roomId "-1" are fixed; videoId is the lecture id as text.
            entity.playType = 4;
            entity.roomId = "-1";
            entity.videoId = "" + videoTJByCourseExtrainfoBean.getLectureId();
            entity.videoType = videoTJByCourseExtrainfoBean.getVideoType();
            // Progress comes unchanged from the caller; videoTime is the bean's duration in
            // milliseconds.
            entity.videoProgress = videoProgress;
            entity.videoTime = videoTJByCourseExtrainfoBean.getVideoTimeByMillisecond();
            entity.beginSign = beginSign;
            return setRequestMap(entity);
        } catch (Exception e) {
            e.printStackTrace();
            return setRequestMap(null);
        }

    }

    /**
     * Returns null for a null entity. Otherwise every parameter becomes a string, the list is
     * sorted by key, joined as key=value pairs with & and hashed with MD5 after a fixed suffix;
     * the hash is added as signature, and all pairs go into a JSON object that is Base64-encoded
     * and wrapped as {"track":"..."}.
     */
    public RequestBody setRequestMap(VideoDurationEntity entity) {
        if (entity == null) {
            return null;
        }
        ArrayList<SignatureUtils.Param> params = new ArrayList<>();
        params.add(new SignatureUtils.Param("serialNumber", entity.serialNumber));//上传数据记录，自生成流水号uuid
        params.add(new SignatureUtils.Param("scheduleSerialNum", entity.scheduleSerialNum)); // 课表UUID
        params.add(new SignatureUtils.Param("standardScheduleId", entity.standardScheduleId + "")); // 标准课表ID
        params.add(new SignatureUtils.Param("standardChapterId", entity.standardChapterId + "")); // 标准课表章节Id
        params.add(new SignatureUtils.Param("standardLectureId", entity.standardLectureId + "")); // 标准课表视频ID
        params.add(new SignatureUtils.Param("currentScheduleId", entity.currentScheduleId + "")); // 课表ID
        params.add(new SignatureUtils.Param("currentChapterId", entity.currentChapterId + "")); // 课表章节Id
        params.add(new SignatureUtils.Param("currentLectureId", entity.currentLectureId + "")); // 课表视频ID
        params.add(new SignatureUtils.Param("attendClassId", entity.attendClassId + "")); // int 听课班级ID
        params.add(new SignatureUtils.Param("lectureSerialNum", entity.lectureSerialNum)); // 课表章节UUID
        params.add(new SignatureUtils.Param("isStandardClass", entity.isStandardClass + "")); // int 是否为标准班
        // A userId whose text is "0" goes out as "-1".
        params.add(new SignatureUtils.Param("userId", ("" + entity.userId).equals("0") ? "-1" : entity.userId + "")); // int 用户ID
        params.add(new SignatureUtils.Param("studentId", entity.studentId + "")); // int 学生ID
        params.add(new SignatureUtils.Param("studentClassId", entity.studentClassId + "")); // int 学员所属班级ID
        params.add(new SignatureUtils.Param("defaultClassId", entity.defaultClassId + "")); // int 学员所属班级ID
        params.add(new SignatureUtils.Param("classSource", entity.classSource)); // String 班级来源（如果没有则传－1）
        params.add(new SignatureUtils.Param("playType", entity.playType + "")); // int 播放类型
        params.add(new SignatureUtils.Param("liveType", entity.liveType + "")); // int 直播类型
        params.add(new SignatureUtils.Param("version", entity.version)); // String 程序版本
        params.add(new SignatureUtils.Param("appType", entity.appType + "")); // int 客户端 ：1.app
        params.add(new SignatureUtils.Param("platform", entity.platform + "")); // int 1安卓
        params.add(new SignatureUtils.Param("channel", entity.channel)); // String 渠道
        params.add(new SignatureUtils.Param("isAttend", entity.isAttend + "")); // int 是否为旁听 1非旁听 2旁听
        params.add(new SignatureUtils.Param("pointOfAI", entity.pointOfAI)); // String 当前题库知识点列表 如[17,20,21]
        params.add(new SignatureUtils.Param("courseOfAI", entity.courseOfAI + "")); // int 是否为ai课程
        params.add(new SignatureUtils.Param("step", entity.step + "")); // 距上次上报的秒数
        params.add(new SignatureUtils.Param("orderId", entity.orderId)); // 班级的订单Id
        params.add(new SignatureUtils.Param("roomId", entity.roomId)); // String 直播间号
        params.add(new SignatureUtils.Param("videoId", entity.videoId)); // String 视频唯一标示，lectureId
        params.add(new SignatureUtils.Param("videoType", entity.videoType + "")); // int 视频类型
        params.add(new SignatureUtils.Param("videoTime", entity.videoTime + "")); // long 视频总时长（毫秒）
        params.add(new SignatureUtils.Param("videoProgress", entity.videoProgress + "")); // long 视频播放进度
        params.add(new SignatureUtils.Param("beginSign", entity.beginSign + ""));  // 1开始播放
        params.add(new SignatureUtils.Param("courseKind", entity.courseKind + "")); // 班级课程类型
        params.add(new SignatureUtils.Param("workClass", entity.workClass + "")); // 1 是工作班 0 是非工作班
        // String.compareTo gives case-sensitive code-unit order, so the signed string has a fixed
        // key order whatever the add order above; e.g. appType comes before attendClassId.
        Collections.sort(params, new Comparator<SignatureUtils.Param>() {
            @Override
            public int compare(SignatureUtils.Param param1, SignatureUtils.Param param2) {
                return param1.getKey().compareTo(param2.getKey());
            }
        });
        StringBuilder paramsBuilder = new StringBuilder();
        for (SignatureUtils.Param param : params) {
            paramsBuilder.append(param.getKey());
            paramsBuilder.append("=");
            paramsBuilder.append(param.getValue());
            paramsBuilder.append("&");
        }
        // Drops the trailing &; the list is never empty here because 35 parameters are always
        // added above.
        paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        String signOrig = paramsBuilder.toString();
        String signature = MD5.GetMD5Code(signOrig + "YOUR_SIGNATURE_SALT");
        // Added after the signed string was built, so signature is not part of what it signs.
        params.add(new SignatureUtils.Param("signature", signature));
        JSONObject jsonObject = new JSONObject();
        for (SignatureUtils.Param param : params) {
            jsonObject.put(param.getKey(), param.getValue());
        }
        String jsonObjectstr = JSON.toJSONString(jsonObject);

        // NO_WRAP keeps the encoded JSON free of line breaks so it fits inside the JSON string
        // literal below.
        String requestJson = Base64.encodeToString(jsonObjectstr.getBytes(), Base64.NO_WRAP);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{\"track\":\"" + requestJson + "\"}");

    }

}
