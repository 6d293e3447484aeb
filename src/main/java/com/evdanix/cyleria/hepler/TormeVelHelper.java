/*
 * Glue between the class and lesson screens and the shared framework modules. It parses a lesson's
 * custom JSON (exam points, note, handout video, AI flag) and turns server chapter data into local
 * ChapterBean and CourseBean trees; homework and watch progress are merged into those trees
 * afterwards. It builds the parameter maps and intents that open the question bank, video players,
 * offline cache pages and web pages. It also fills the shared AudioAllBean singleton before the
 * audio page is shown. State shared across calls lives elsewhere: UserSession ids, the greenDAO
 * CourseBean table reached through DBHelper, TormeVelFrameHelper's cached class lists and its
 * stored audio data. Chapter data must be built by handleChapterData(entity, classId) before the
 * homework and progress overloads can fill it in.
 */
package com.evdanix.cyleria.hepler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.cyleria.dao.CourseBeanDao;
import com.evdanix.cyleria.dialog.PayBuKuanDialog;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.ChapterListEntity;
import com.evdanix.cyleria.entity.ChaptersBean;
import com.evdanix.cyleria.entity.ClassHomeWorkListBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.CourseListBean;
import com.evdanix.cyleria.entity.CourseProgressListBean;
import com.evdanix.cyleria.entity.ExamPointsEntity;
import com.evdanix.cyleria.entity.HomeWorkListBean;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.entity.NoteBean;
import com.evdanix.cyleria.entity.OtherClassBean;
import com.evdanix.cyleria.entity.RecordUploadEntity;
import com.evdanix.cyleria.entity.StudyProgressListBean;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.entity.WorkAndProgressEntity;
import com.evdanix.cyleria.ui.addofflinecache.view.AddOfflineCacheActivity;
import com.evdanix.cyleria.ui.addofflinecache.view.VideoAndPdfCacheActivity;
import com.evdanix.cyleria.ui.tormevel.other.ClassroomTypeHelper;
import com.evdanix.cyleria.ui.home.ClassChangeWebActivity;
import com.evdanix.cyleria.ui.home.InsuranceVideoActivity;
import com.evdanix.cyleria.ui.mynews.view.MyNewsActivity;
import com.evdanix.cyleria.ui.queryresult.QueryResultWebActivity;
import com.evdanix.cyleria.ui_new.course.view.special.SpecialActivity;
import com.evdanix.cyleria.ui_new.course_home.CourseHomeActivity;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.mock.entity.AIMockStatisticRequestEntity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.AudioAllBean;
import com.evdanix.module_frame.cyleria.AudioInfo;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.module_frame.offline.OfflineCallBack;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.module_frame.offline.OfflineVideoRecord;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import app.util.ClassListCrypto;
import app.util.CommonUtils2;
import app.util.DateUtils;
import app.util.UrlUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.NewWapLoginUrlUtil;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFree;

import tormevel.net.TormeVelRequests;

import util.VersionUtils;

/**
 * Holds no fields of its own; every method is static and reads or writes state kept by
 * UserSession, DBHelper, CourseRecordHelper, TormeVelFrameHelper or the AudioAllBean singleton.
 */
public class TormeVelHelper {

    /**
     * 模考统计
     */

    public static void MockExamTongJi(String activityUid, String buryPosition) {
        // The request carries the current SKU, the signed-in user and the caller's activity and
        // position tags. It is sent with a null callback, so the upload result is never seen here.
        AIMockStatisticRequestEntity requestEntity = new AIMockStatisticRequestEntity();
        // Whatever CourseHelper.getSkuCode returns is narrowed to int before it is stored on the
        // request.
        requestEntity.skuCode = (int) CourseHelper.getSkuCode(ApplicationHolder.getApplication());
        requestEntity.activityUid = activityUid;
        requestEntity.buryPosition = buryPosition;
        // Concatenating with an empty string sends the numeric user id as its decimal text.
        requestEntity.userId = "" + UserSession.getUserId();
        TormeVelRequests.uploadMockStatistic(requestEntity, null);
    }

    /**
     * 在课程表界面 由课节id  根据classid去查找课程类型
     * @return  -1 代表没查到,  0 -代表直播课, 1 - 代表专项课
     */
    public static int findCourseType(int classID){
        // The class is looked up in the framework's cached class list, not on the server. An id
        // that is not cached yields null and so -1.
        ClassListBean bean = TormeVelFrameHelper.findClassById(classID);
        if(bean != null){
            // Only course types 1 and 0 are passed through. Any other value, for example 2, also
            // falls to -1. That keeps the result within the three documented codes.
            if(bean.getCourseType()==1 ){
                return 1;
            }
            if(bean.getCourseType()==0 ){
                return 0;
            }
        }
        return -1;
    }

    /**
     * 解析课程的自定义json，返回 [视频讲义id, 视频讲义状态, ai]
     *
     * @param customparam
     * @return
     */
    private static int[] getAudioArguments(String customparam) {
        // All three slots default to 0. An empty customparam, a missing extra field or a missing
        // "video" entry leaves them at 0. The method has no try block, so malformed JSON throws to
        // the caller.
        int ai = 0;
        int course_status = 0;
        int id = 0;
        if (CommonUtils2.isNotEmpty(customparam)) {
            // Gson reads the outer JSON into CourseExtraInfoBean. The ai flag comes straight from
            // it, but the extra field is itself JSON text and is parsed a second time with
            // fastjson.
            CourseExtraInfoBean baseBean = new Gson().fromJson(customparam, CourseExtraInfoBean.class);
            if (baseBean != null) {
                ai = baseBean.getAi();
                if (CommonUtils2.isNotEmpty(baseBean.getExtra())) {
                    JSONObject jsonObject = JSON.parseObject(baseBean.getExtra());
                    // With no "video" key, or an empty one, only the status is reset to 0. The id
                    // keeps its default of 0 and ai keeps the value already read.
                    if (jsonObject == null || !CommonUtils2.isNotEmpty(jsonObject.getString("video"))) {
                        course_status = 0;
                    } else {
                        // getString returns the JSON text of "video" whether it was stored as an
                        // object or as a string, so it can be parsed again here. For a video entry
                        // with id 12 and status 1, this returns [12, 1, ai].
                        JSONObject object = JSON.parseObject(jsonObject.getString("video"));
                        course_status = object == null || object.getInteger("status") == null ? 0 : (object.getInteger("status"));
                        id = object == null || object.getInteger("id") == null ? 0 : (object.getInteger("id"));
                    }
                }
            }
        }

        return new int[]{id, course_status, ai};
    }


    /**
     * 解析考点json获取考点id列表
     *
     * @param customparam
     * @return
     */
    public static ArrayList<Long> getExamPointId(String customparam) {
        // Returns an empty list for empty input. Exceptions from Gson or from the loop are
        // swallowed, so the result holds only the ids added before the failure, which is none when
        // parsing itself fails.
        ArrayList<Long> id = new ArrayList<>();
        try {
            if (CommonUtils2.isNotEmpty(customparam)) {
                // The TypeToken subclass keeps the generic element type so Gson builds
                // ExamPointsEntity objects rather than maps.
                Type listType = new TypeToken<List<ExamPointsEntity>>() {
                }.getType();
                List<ExamPointsEntity> examPoints = new Gson().fromJson(customparam, listType);
                if (CommonUtils2.isNotEmptyList(examPoints)) {
                    for (ExamPointsEntity entity : examPoints) {
                        // Each exam point contributes its getEpId value boxed as Long. Two entries
                        // with ids 5 and 9 produce [5, 9], duplicates included.
                        id.add(new Long(entity.getEpId()));
                    }
                }
            }
        } catch (Exception e) {

        }
        return id;
    }

    public static String getExamPointIds(String customparam) {
        // Parses the same exam point list as getExamPointId but joins the ids with commas and no
        // trailing comma. Entries with ids 5, 9 and 12 give "5,9,12", one entry gives "5", and
        // empty or unparsable input gives "".
        String id = "";
        try {
            if (CommonUtils2.isNotEmpty(customparam)) {
                Type listType = new TypeToken<List<ExamPointsEntity>>() {
                }.getType();
                List<ExamPointsEntity> examPoints = new Gson().fromJson(customparam, listType);
                if (CommonUtils2.isNotEmptyList(examPoints)) {
                    for (int i = 0; i < examPoints.size(); i++) {
                        // The last element is appended without a separator. Every earlier one is
                        // followed by a comma.
                        if (i == examPoints.size() - 1) {
                            id = id + (examPoints.get(i).getEpId());
                        } else {
                            id = id + (examPoints.get(i).getEpId()) + ",";
                        }
                    }

                }
            }
        } catch (Exception e) {

        }
        return id;
    }

    public static ArrayList<Integer> getExamPointId_Old(String customparam) {
        // Same parsing and error handling as getExamPointId, but the ids are boxed as Integer.
        // Callers that expect a list of Long must use the other method.
        ArrayList<Integer> id = new ArrayList<>();
        try {
            if (CommonUtils2.isNotEmpty(customparam)) {
                Type listType = new TypeToken<List<ExamPointsEntity>>() {
                }.getType();
                List<ExamPointsEntity> examPoints = new Gson().fromJson(customparam, listType);
                if (CommonUtils2.isNotEmptyList(examPoints)) {
                    for (int i = 0; i < examPoints.size(); i++) {
                        id.add(new Integer(examPoints.get(i).getEpId()));
                    }
                }
            }
        } catch (Exception e) {

        }
        return id;
    }

    /**
     * 根据课程id解析extra字段获取笔记关联数据
     *
     * @param customparam
     * @return
     */

    public static NoteBean getNotBean(String customparam) {
        // Always returns a NoteBean, never null. When there is no "note" entry, its status and id
        // stay at whatever NoteBean defaults to. setClassAudioList relies on this and calls getId
        // on the result without a null check. Malformed JSON is not caught and throws.
        NoteBean bean = new NoteBean();
        if (CommonUtils2.isNotEmpty(customparam)) {
            JSONObject jsonObject = JSON.parseObject(customparam);
            if (jsonObject != null && CommonUtils2.isNotEmpty(jsonObject.getString("note"))) {

                // The "note" value is read as text and parsed again, so it works whether the
                // server sent a nested object or an escaped JSON string.
                JSONObject object = JSON.parseObject(jsonObject.getString("note"));
                // Status and id are copied independently, so a note entry that has only an id
                // still sets the id.
                if (object != null && object.getInteger("status") != null) {
                    bean.setStatus(object.getInteger("status"));
                }

                if (object != null && object.getInteger("id") != null) {
                    bean.setId(object.getInteger("id"));
                }

            }
        }
        return bean;
    }

    /**
     * 根据课程id解析extra字段获取讲义关联数据
     *
     * @param customparam
     * @return
     */
    public static NoteBean getVideoBean(String customparam) {
        // Unlike getNotBean, this returns null when there is no non-empty "video" entry, so
        // callers must check the result before using it.
        if (CommonUtils2.isNotEmpty(customparam)) {
            JSONObject jsonObject = JSON.parseObject(customparam);
            if (jsonObject != null && CommonUtils2.isNotEmpty(jsonObject.getString("video"))) {
                NoteBean bean = new NoteBean();
                JSONObject object = JSON.parseObject(jsonObject.getString("video"));
                if (object != null && object.getInteger("status") != null) {
                    bean.setStatus(object.getInteger("status"));
                }

                if (object != null && object.getInteger("id") != null) {
                    bean.setId(object.getInteger("id"));
                }
                return bean;
            }
        }
        return null;

    }


    /**
     * 根据班级json拿到面试标识
     *
     * @param classJson
     * @return
     */
    public static int getInterviewTag(String classJson) {
        // The class JSON is read with Gson and passed to ClassroomTypeHelper. A null or empty
        // string makes Gson return null, and that null is handed on unchanged.
        return ClassroomTypeHelper.getClassroomType(new Gson().fromJson(classJson, ClassListBean.class));
    }


    /**
     * 根据班级id、课节id和学生id 拿到观看记录的json
     *
     * @param classId
     * @param courseId
     * @param studentId
     * @return
     */

    public static String getVideoRecordById(int classId, long courseId, int studentId) {
        // Serializes the locally stored watch record for the class, lesson and student to JSON.
        // Returns null when CourseRecordHelper has no record.
        VideoRecordingBean videoRecordingBean = CourseRecordHelper.getInstance().getRecordById(classId, courseId, studentId);
        if (videoRecordingBean != null) {
            return new Gson().toJson(videoRecordingBean);
        }
        return null;
    }

    /**
     * 跳转刷题界面的参数封装
     *
     * @param param
     * @param classBean
     * @param courseId
     * @return
     */
    public static Map<String, Object> getQBankParamsMap(CourseExtraInfoBean param, ClassListBean classBean, String courseId) {
        // Builds the argument map for the question bank from a lesson's extra info and a cached
        // class. Base (standard) ids of 0 are sent as -1. The student ids come from the signed-in
        // session, and this overload always marks the lesson as not audited.
        Map<String, Object> bundle = new HashMap<>();
        //课程uuid
        bundle.put("scheduleSerialNum", CommonUtils2.isNotEmpty(param.getScheduleUuid()) ? param.getScheduleUuid() : "-1");
        //课程idscheduleId
        bundle.put("standardScheduleId", param.getBaseScheduleId() != 0 ? param.getBaseScheduleId() : -1);
        //课程的章节id
        bundle.put("standardChapterId", param.getBaseScheduleChapterId() != 0 ? param.getBaseScheduleChapterId() : -1);
        //课程讲id
        bundle.put("standardLectureId", param.getBaseScheduleLectureId() != 0 ? param.getBaseScheduleLectureId() : -1);
        //学生课程id
        bundle.put("currentScheduleId", param.getScheduleId());
        //学生课程的章节id
        bundle.put("currentChapterId", param.getScheduleChapterId());
        //学生课程讲id
        bundle.put("currentLectureId", courseId);
        //classid
        bundle.put("attendClassId", classBean.getClassId());
        //lectureSerialNum
        bundle.put("lectureSerialNum", param.getScheduleLectureUuid());
        //isStandardClass
        bundle.put("isStandardClass", param.getBaseScheduleLectureId() == 0 ? 2 : 1);
        //userId
        bundle.put("userId", (int) UserSession.getUserId());
        bundle.put("studentId", (int) UserSession.getStudentId());
        bundle.put("studentClassId", classBean.getClassStudentId());
        bundle.put("defaultClassId", classBean.getClassId());
        bundle.put("classSource", param.getTransNum());
        // This overload has no audit class information, so the value is fixed at 1 (not auditing).
        bundle.put("isAttend", 1); //课程是否旁听 1: 不旁听 2 :旁听
        // The exam point ids are sent as a list of Long. Empty or unparsable exam point JSON
        // yields an empty list.
        bundle.put("pointOfAI", getExamPointId(param.getExamPoints()));
        // Only an ai value of exactly 1 maps to 1. Every other value, including 0, maps to 2.
        bundle.put("courseOfAI", param.getAi() == 1 ? 1 : 2);
        bundle.put("orderId", CommonUtils2.isNotEmpty(param.getOrderId()) ? param.getOrderId() : -1);
        // Falls back to a fixed channel name when AppConfig has none configured.
        bundle.put("channel", CommonUtils2.isNotEmpty(AppConfig.getChannel()) ? AppConfig.getChannel() : "oppo");
        bundle.put("version", VersionUtils.getVersionName(ApplicationHolder.getApplication()));
        bundle.put("appType", 1);
        bundle.put("platform", 1);
        return bundle;
    }

    /**
     * 跳转刷题界面的参数封装
     *
     * @param param
     * @param classBean
     * @param courseId
     * @return
     */
    public static Map<String, Object> getQBankParamsMap(CourseExtraInfoBean param, LearnParamBean classBean, int courseId) {
        // Same map as the ClassListBean overload, but the user, student and audit state come from
        // the LearnParamBean instead of the session. The lesson id arrives as an int rather than a
        // String.
        Map<String, Object> bundle = new HashMap<>();
        //课程uuid
        bundle.put("scheduleSerialNum", CommonUtils2.isNotEmpty(param.getScheduleUuid()) ? param.getScheduleUuid() : "-1");
        //课程idscheduleId
        bundle.put("standardScheduleId", param.getBaseScheduleId() != 0 ? param.getBaseScheduleId() : -1);
        //课程的章节id
        bundle.put("standardChapterId", param.getBaseScheduleChapterId() != 0 ? param.getBaseScheduleChapterId() : -1);
        //课程讲id
        bundle.put("standardLectureId", param.getBaseScheduleLectureId() != 0 ? param.getBaseScheduleLectureId() : -1);
        //学生课程id
        bundle.put("currentScheduleId", param.getScheduleId());
        //学生课程的章节id
        bundle.put("currentChapterId", param.getScheduleChapterId());
        //学生课程讲id
        bundle.put("currentLectureId", courseId);
        //classid
        bundle.put("attendClassId", classBean.getAuditClassId() != 0 ? classBean.getAuditClassId() : classBean.getClassId());
        //lectureSerialNum
        bundle.put("lectureSerialNum", param.getScheduleLectureUuid());
        //isStandardClass
        bundle.put("isStandardClass", param.getBaseScheduleLectureId() == 0 ? 2 : 1);
        //userId
        bundle.put("userId", classBean.getUserId());
        bundle.put("studentId", classBean.getStudentId());
        bundle.put("studentClassId", classBean.getClassStudentId());
        bundle.put("defaultClassId", classBean.getClassId());
        bundle.put("classSource", param.getTransNum());
        bundle.put("isAttend", classBean.getAuditClassId() != 0 ? 2 : 1); //课程是否旁听 1: 不旁听 2 :旁听
        bundle.put("pointOfAI", getExamPointId(param.getExamPoints()));
        bundle.put("courseOfAI", param.getAi() == 1 ? 1 : 2);
        bundle.put("orderId", CommonUtils2.isNotEmpty(param.getOrderId()) ? param.getOrderId() : -1);
        bundle.put("channel", CommonUtils2.isNotEmpty(AppConfig.getChannel()) ? AppConfig.getChannel() : "oppo");
        bundle.put("version", VersionUtils.getVersionName(ApplicationHolder.getApplication()));
        bundle.put("appType", 1);
        bundle.put("platform", 1);
        return bundle;
    }

    @NonNull
    public static LearnParamBean getLearnParamBean(ClassListBean classBean, OtherClassBean item) {
        LearnParamBean learnParamBean = new LearnParamBean();
        if (item != null) {
            learnParamBean.setAuditClassId(item.getClassId());
            learnParamBean.setClassNo(item.getClassNo());
            learnParamBean.setClassScheduleId(item.getClassScheduleId());
            learnParamBean.setBaseScheduleUuid(item.getBaseScheduleUuid());
        } else {
            learnParamBean.setAuditClassId(0);
            learnParamBean.setClassNo(classBean.getClassNo());
            learnParamBean.setClassScheduleId(classBean.getClassScheduleId());
            learnParamBean.setBaseScheduleUuid(classBean.getBaseScheduleUuid());
        }
        // The user and student ids are taken from the session and narrowed to int at the moment
        // the bean is built.
        learnParamBean.setUserId(((int) UserSession.getUserId()));
        learnParamBean.setStudentId(((int) UserSession.getStudentId()));
        learnParamBean.setSkuId(classBean.getSkuId());
        learnParamBean.setClassId(classBean.getClassId());
        learnParamBean.setClassStudentId(classBean.getClassStudentId());
        learnParamBean.setPayTermsStatus(classBean.getPayTermsStatus());
        learnParamBean.setClassTypeId(classBean.getClassTypeId());
        learnParamBean.setClassName(classBean.getClassTypeTitle());
        learnParamBean.setClassImg(classBean.getClassTypeCoverAppUrl());
        learnParamBean.setClassTypeCoverWebUrl(classBean.getClassTypeCoverWebUrl());
        // The interview tag is derived from the own class, not from the audited item.
        learnParamBean.setInterviewTag(ClassroomTypeHelper.getClassroomType(classBean));
        learnParamBean.setDownloadInterval(classBean.getDownloadInterval());
        return learnParamBean;
    }

    public static void toQueryResult(int skuId, int type) {
        WapLoginFree wapLogin = new WapLoginFree();
        // The SKU and type go into the login-free wap request that produces the page URL. The same
        // values are also passed as extras so the web activity can read them without parsing the
        // URL.
        wapLogin.setSku(skuId + "");
        wapLogin.setAppType(PayCreater.getInstance().appType);
        wapLogin.setExtType(type);
        String url = WapJumpUtils.getWapUrl("58", wapLogin);
        Intent intent = new Intent(ApplicationHolder.getApplication(), QueryResultWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("skuId", skuId);
        intent.putExtra("extType", type);
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK, so it is set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.getApplication().startActivity(intent);
    }

    /**
     * 同步视频、课件和题本的学习记录
     */
    public static void syncCourseRecord() {
        // Uploads the locally stored video records first. Every callback outcome (success, server
        // exception or transport error) then runs uploadDBClassRecord, so courseware and
        // question-book records are always uploaded after the video upload finishes, whatever its
        // result.
        CourseRecordHelper.getInstance().uploadDBClassRecord((int) UserSession.getUserId(), (int) UserSession.getStudentId(),
                new MVPModelCallbacks<List<VideoRecordingBean>>() {
                    @Override
                    public void onException(BaseModel baseModel) {
                        uploadDBClassRecord();
                    }

                    @Override
                    public void onError(Throwable e) {
                        uploadDBClassRecord();
                    }

                    @Override
                    public void onSuccess(List<VideoRecordingBean> videoRecordingBeans) {

                        uploadDBClassRecord();
                    }
                }
        );
    }

    private static void uploadDBClassRecord() {
        // The courseware upload gets a null callback, and the question-book upload needs only the
        // student id. Neither result is observed.
        CourseWareRecordHelper.getInstance().uploadDBClassRecord((int) UserSession.getUserId(), (int) UserSession.getStudentId(), null);
        TBookRecordHelper.getInstance().uploadDBClassRecord((int) UserSession.getStudentId());
    }


    /**
     * 上传记录
     *
     * @param intent
     */
    public static void handleCourseRecordReceiver(Intent intent) {
        // The extras read here use the same key names that playVideoOffline and toCourseVideo put
        // on the player intent. A missing or zero studentId means nothing can be attributed, so
        // the broadcast is dropped.
        int studentId = intent.getIntExtra("studentId", 0);
        if (studentId == 0) {
            return;
        }
        int userId = intent.getIntExtra("userId", 0);
        int classId = intent.getIntExtra("classId", 0);
        int lastVideoLength = intent.getIntExtra("lastVideoLength", 0);
        int lastProgress = intent.getIntExtra("watchProgress", 0);
        int lastMaxProgress = intent.getIntExtra("lastMaxProgress", 0);
        int isFinish = intent.getIntExtra("isFinish", 0);
        int courseId = intent.getIntExtra("courseId", 0);
        String courseName = intent.getStringExtra("courseName");
        String chapterName = intent.getStringExtra("chapterName");
        String lectureType = intent.getStringExtra("lectureType");
        // The record type defaults to 1. An isSitInOnLesson value of 1 switches it to 2, and any
        // other value, including the -1 default, keeps the sent type.
        int type = intent.getIntExtra("type", 1);
        int sitInOnLesson = intent.getIntExtra("isSitInOnLesson", -1);
        if (sitInOnLesson == 1) {
            // 旁听
            type = 2;
        }

        int maxProgress = lastMaxProgress;
        // For example, a 600-second video reported finished with a last max progress of 540 is
        // uploaded with a max progress of 600. An unfinished one keeps 540.
        if (isFinish == 1) {
            //完成播放时的最大进度就是videoLength
            maxProgress = lastVideoLength;
        }
        RecordUploadEntity upload = new RecordUploadEntity();
        upload.setStudentId(studentId);
        upload.setClassId(classId);
        upload.setClassScheduleCourseId(courseId);
        upload.setVideoLength(lastVideoLength);
        upload.setWatchProgress(lastProgress);
        upload.setMaxProgress(maxProgress);
        upload.setIsFinish(isFinish);
        upload.setType(type);
        upload.setLectureType(lectureType);

        // The lesson and chapter names travel beside the entity rather than inside it, together
        // with the user id.
        CourseRecordHelper.getInstance().uploadRecord(userId, upload, courseName, chapterName);
    }

    /**
     * 把接口返回的章节数据转换成本地的章节数据
     * @param chapterListEntity
     * @param classId
     * @return
     */
    @Nullable
    public static List<ChapterBean> handleChapterData(ChapterListEntity chapterListEntity, int classId) {
        // Returns null, not an empty list, when the entity is null or has no chapters. Each
        // chapter must carry a non-null course list, since it is iterated without a check.
        if (chapterListEntity == null || !CommonUtils2.isNotEmptyList(chapterListEntity.getChapters())) {
            return null;
        }
        List<ChapterBean> chapterBeans = new ArrayList<>();
        for (ChaptersBean chaptersBean : chapterListEntity.getChapters()) {
            ChapterBean chapterBean = new ChapterBean();
            chapterBean.setChapterId(chaptersBean.getChapterId());
            // The chapter's purchase flag is stored on the chapter and also passed down so every
            // lesson in it carries the same flag.
            chapterBean.setChapterIsBuy(chaptersBean.isChapterIsBuy());
            chapterBean.setChapterName(chaptersBean.getChapterName());
            List<CourseBean> courseBeans = new ArrayList<>();
            for (CourseListBean courseListBean : chaptersBean.getCourseList()) {
                CourseBean courseBean = new CourseBean();
                handleCourseData(courseBean, courseListBean, chaptersBean.isChapterIsBuy(), classId);
                courseBeans.add(courseBean);
            }
            chapterBean.setCourseList(courseBeans);
            chapterBeans.add(chapterBean);
        }
        return chapterBeans;
    }

    /**
     * Copies one server lesson into a local CourseBean field by field. The class id comes from the
     * caller, and the chapter purchase flag from the parent chapter.
     */
    private static void handleCourseData(@NonNull CourseBean courseBean, @NonNull CourseListBean courseListBean, boolean chapterIsBuy, int classId) {
        courseBean.setClassId(classId);
        courseBean.setChapterId(courseListBean.getChapterId());
        courseBean.setChapterName(courseListBean.getChapterName());
        courseBean.setCourseId(courseListBean.getCourseId());
        courseBean.setCourseName(courseListBean.getCourseName());
        courseBean.setCourseDate(courseListBean.getCourseDate());
        courseBean.setCourseStartTime(courseListBean.getCourseStartTime());
        courseBean.setCourseEndTime(courseListBean.getCourseEndTime());
        courseBean.setClassroomType(courseListBean.getClassroomType());
        courseBean.setCourseStatus(courseListBean.getCourseStatus());
        courseBean.setType(courseListBean.getType());
        courseBean.setPlayType(courseListBean.getPlayType());
        courseBean.setExampointStatus(courseListBean.getExampointStatus());
        courseBean.setExamPoints(courseListBean.getExamPoints());
        courseBean.setExamPointsNum(courseListBean.getExamPointsNum());
        courseBean.setAiStatus(courseListBean.getAiStatus());
        courseBean.setCourseIsBuy(courseListBean.isCourseIsBuy());
        // courseUnlock is stored as a string, so its numeric value is converted by concatenation.
        courseBean.setCourseUnlock("" + courseListBean.getCourseUnlock());
        courseBean.setClassOrder(courseListBean.getClassOrder());
        courseBean.setHasReplayCourseVideo(courseListBean.isHasReplayCourseVideo());
        courseBean.setCourseUUID(courseListBean.getCourseUUID());
        courseBean.setHasPdf(courseListBean.isHasPdf());
        courseBean.setPdfUrl(courseListBean.getPdfUrl());
        courseBean.setHasBigClassData(courseListBean.isHasBigClassData());
        courseBean.setBigClassDataList(courseListBean.getBigClassDataList());
        courseBean.setCourseVideoId(courseListBean.getCourseVideoId());
        courseBean.setLectureId(courseListBean.getLectureId());
        courseBean.setVideoLength(courseListBean.getVideoLength());
        courseBean.setBaseClassScheduleCourseId(courseListBean.getBaseClassScheduleCourseId());
        courseBean.setLiveRoomId(courseListBean.getLiveRoomId());
        courseBean.setPlayerType(courseListBean.getPlayerType());
        courseBean.setChapterOrder(courseListBean.getChapterOrder());
        courseBean.setExtra(courseListBean.getExtra());
        courseBean.setChapterIsBuy(chapterIsBuy);
    }

    /**
     * 插入work和progress的数据
     * @param chapterBeans
     * @param workAndProgressEntity
     * @return
     */
    public static List<ChapterBean> handleChapterData(List<ChapterBean> chapterBeans, WorkAndProgressEntity workAndProgressEntity) {
        // Mutates the given chapters in place and returns the same list. For each chapter it takes
        // the first homework group and the first progress group with the same chapter id. It then
        // applies every entry whose course id matches a lesson. Because the inner loops do not
        // break, a later duplicate entry overwrites an earlier one. With a non-empty chapter list,
        // workAndProgressEntity and both of its lists must be non-null.
        if (CommonUtils2.isNotEmptyList(chapterBeans)) {
            for (ChapterBean courseBean : chapterBeans) {
                ClassHomeWorkListBean classHomeWorkListBean = null;
                StudyProgressListBean studyProgressListBean = null;
                for (ClassHomeWorkListBean classHomeWorkListBean1 : workAndProgressEntity.getClassHomeWorkList()) {
                    if (classHomeWorkListBean1.getChapterId() == courseBean.getChapterId()) {
                        classHomeWorkListBean = classHomeWorkListBean1;
                        break;
                    }
                }
                for (StudyProgressListBean studyProgressListBean1 : workAndProgressEntity.getStudyProgressList()) {
                    if (studyProgressListBean1.getChapterId() == courseBean.getChapterId()) {
                        studyProgressListBean = studyProgressListBean1;
                        break;
                    }
                }
                // Lessons with no matching homework or progress entry keep the values they already
                // had.
                for (CourseBean courseBean1 : courseBean.getCourseList()) {
                    if (classHomeWorkListBean != null) {
                        for (HomeWorkListBean homeWorkListBean : classHomeWorkListBean.getHomeWorkList()) {
                            if (homeWorkListBean.getCourseId() == courseBean1.getCourseId()) {
                                //找到课程
                                handleWorkData(courseBean1, homeWorkListBean);
                            }
                        }
                    }

                    if (studyProgressListBean != null) {
                        for (CourseProgressListBean courseProgressListBean : studyProgressListBean.getCourseProgressList()) {
                            if (courseProgressListBean.getCourseId() == courseBean1.getCourseId()) {
                                //找到课程
                                handleProgressData(courseBean1, courseProgressListBean);
                            }
                        }
                    }
                }
            }
        }
        return chapterBeans;
    }

    /**
     * Copies all watch-progress figures onto the lesson. The old-data status and video time are
     * stored as strings, so they are converted by concatenation.
     */
    private static void handleProgressData(@NonNull CourseBean courseBean1, @NonNull CourseProgressListBean courseProgressListBean) {
        courseBean1.setWatchProgress(courseProgressListBean.getWatchProgress());
        courseBean1.setWatchPercentage(courseProgressListBean.getWatchPercentage());
        courseBean1.setWatchTime(courseProgressListBean.getWatchTime());
        courseBean1.setlWatchPercentage(courseProgressListBean.getlWatchPercentage());
        courseBean1.setlWatchTime(courseProgressListBean.getlWatchTime());
        courseBean1.setrWatchPercentage(courseProgressListBean.getrWatchPercentage());
        courseBean1.setrWatchTime(courseProgressListBean.getrWatchTime());
        courseBean1.setvWatchPercentage(courseProgressListBean.getvWatchPercentage());
        courseBean1.setvWatchTime(courseProgressListBean.getvWatchTime());
        courseBean1.setmWatchPercentage(courseProgressListBean.getmWatchPercentage());
        courseBean1.setmWatchTime(courseProgressListBean.getmWatchTime());
        courseBean1.setOldDataStatus(courseProgressListBean.getOldDataStatus() + "");
        courseBean1.setVideoTime(courseProgressListBean.getVideoTime() + "");
    }

    private static void handleWorkData(@NonNull CourseBean courseBean1, @NonNull HomeWorkListBean homeWorkListBean) {
        courseBean1.setHomeworkStatus(homeWorkListBean.getHomeworkStatus());
        courseBean1.setHomeworkTime(homeWorkListBean.getHomeworkTime());
        courseBean1.setTestPaperId(homeWorkListBean.getTestPaperId());
        courseBean1.setDoTestPaperStatus(homeWorkListBean.getDoTestPaperStatus() + "");
        courseBean1.setDoTestPaperId(homeWorkListBean.getDoTestPaperId());
        courseBean1.setAccuracy(homeWorkListBean.getAccuracy());
        // recite arrives as text. A null or non-numeric value makes parseInt throw, the exception
        // is swallowed, and the lesson keeps its previous recite value.
        try {
            courseBean1.setRecite(Integer.parseInt(homeWorkListBean.getRecite()));
        } catch (Exception e) {

        }
    }

    /**
     * 插入work和progress的数据
     * @param chapterBeans
     * @param chapterBeans1
     */
    public static void handleChapterData(List<ChapterBean> chapterBeans, List<ChapterBean> chapterBeans1) {
        // Carries homework and progress values from chapterBeans1 into chapterBeans by matching
        // chapter id, then course id. Both breaks stop at the first match, so duplicates in the
        // source list are ignored. Lessons or chapters missing from the source keep their own
        // values. Nothing happens if either list is empty.
        if (CommonUtils2.isNotEmptyList(chapterBeans) && CommonUtils2.isNotEmptyList(chapterBeans1)) {
            for (ChapterBean chapterBean : chapterBeans) {
                for (ChapterBean chapterBean1 : chapterBeans1) {
                    if (chapterBean.getChapterId() == chapterBean1.getChapterId()) {
                        for (CourseBean courseBean : chapterBean.getCourseList()) {
                            for (CourseBean courseBean1 : chapterBean1.getCourseList()) {
                                if (courseBean.getCourseId() == courseBean1.getCourseId()) {
                                    courseBean.setHomeworkStatus(courseBean1.getHomeworkStatus());
                                    courseBean.setHomeworkTime(courseBean1.getHomeworkTime());
                                    courseBean.setTestPaperId(courseBean1.getTestPaperId());
                                    courseBean.setDoTestPaperStatus(courseBean1.getDoTestPaperStatus());
                                    courseBean.setDoTestPaperId(courseBean1.getDoTestPaperId());
                                    courseBean.setAccuracy(courseBean1.getAccuracy());
                                    courseBean.setRecite(courseBean1.getRecite());
                                    courseBean.setWatchProgress(courseBean1.getWatchProgress());
                                    courseBean.setWatchPercentage(courseBean1.getWatchPercentage());
                                    courseBean.setWatchTime(courseBean1.getWatchTime());
                                    courseBean.setlWatchPercentage(courseBean1.getlWatchPercentage());
                                    courseBean.setlWatchTime(courseBean1.getlWatchTime());
                                    courseBean.setrWatchPercentage(courseBean1.getrWatchPercentage());
                                    courseBean.setrWatchTime(courseBean1.getrWatchTime());
                                    courseBean.setvWatchPercentage(courseBean1.getvWatchPercentage());
                                    courseBean.setvWatchTime(courseBean1.getvWatchTime());
                                    courseBean.setmWatchPercentage(courseBean1.getmWatchPercentage());
                                    courseBean.setmWatchTime(courseBean1.getmWatchTime());
                                    courseBean.setOldDataStatus(courseBean1.getOldDataStatus());
                                    courseBean.setVideoTime(courseBean1.getVideoTime());
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
    }



    /**
     * 跳转辅导班界面
     * @param context
     * @param s
     */
    public static void jumpTormeVelActivity(Context context , String s) {
            // The class arrives as JSON. A null or empty string makes Gson return null, and the
            // getCourseType call then throws.
            ClassListBean classListBean = new Gson().fromJson(s, ClassListBean.class);
            Intent intent;
            // Course type 1 opens the special-course screen, matching findCourseType, where 1
            // means a special course. Every other type opens the normal course home.
            if(classListBean.getCourseType() == 1){
                intent = new Intent(context, SpecialActivity.class);
            }else {
                intent = new Intent(context, CourseHomeActivity.class);
            }
            intent.putExtra("classBean", classListBean);
        // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP removes any activities
        // above an existing instance of the target instead of stacking a second one.
        intent.setFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
    }

    /**
     * 跳转调剂界面
     */
    public static void jumpClassChangeActivity(Context context) {
        Intent intent = new Intent(context, ClassChangeWebActivity.class);
        // The page URL is the login-free base URL for "mlist" plus the exchange-course path, with
        // the app type and a fixed os value appended as query parameters.
        intent.putExtra("url", NewWapLoginUrlUtil.getBaseUrl("mlist")+ "exchangecourse/input?appType="+ AppConfig.getAppType()+"&os=2");
        intent.setFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转我的消息
     */
    public static void jumpMyNewsActivity() {
        Intent intent = new Intent(ApplicationHolder.getApplication(), MyNewsActivity.class);
        intent.setFlags(  Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationHolder.getApplication().startActivity(intent);
    }

    /**
     * 跳转保险界面
     */
    public static void jumpBaoxianActivity() {
        // The target screen comes from a numeric scheme code resolved by SchemeHelper. The two
        // extras set the page options the scheme screen reads.
        Intent intent = SchemeHelper.createSchemeIntent(61552, null);
        intent.putExtra("h5js", 1);
        intent.putExtra("projectType", 3);
        ApplicationHolder.getApplication().startActivity(intent);
    }

    /**
     * 跳转保险视频界面
     */
    public static void jumpInsuranceVideoActivity(String url , String urlType) {
        Intent intent = new Intent(ApplicationHolder.getApplication(), InsuranceVideoActivity.class);
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both the URL and the URL type are passed through unchanged. No check is made that either
        // is present.
        intent.putExtra("url",url );
        intent.putExtra("urlType",urlType );
        ApplicationHolder.getApplication().startActivity(intent);
    }

    /**
     * 跳转离线缓存页面
     */
    public static void jumpAddOfflineCacheActivity(Context context, int classId, ClassListBean classListBean, OtherClassBean otherClassBean, boolean isVideoAndPdf) {
        // When the caller has no class bean, it is looked up in the cached class list. If that
        // lookup also fails, the error is logged and no page opens.
        if(classListBean == null){
            classListBean = TormeVelFrameHelper.findClassById(classId);
        }
        if(classListBean == null){
            Log.e("LG" ,"跳转下载缓存失败，不能找到班级"+classId);
            return;
        }
        // isVideoAndPdf chooses between the combined video-and-PDF cache screen and the plain
        // offline cache screen. Both receive downType 1 and the same LearnParamBean.
        Intent intent = new Intent(context, isVideoAndPdf? VideoAndPdfCacheActivity.class :AddOfflineCacheActivity.class);
        intent.putExtra("downType",1);
        intent.putExtra("learnParamBean", getLearnParamBean(classListBean, otherClassBean));
        context.startActivity(intent);
    }


    /**
     * Does nothing when the interval is unchanged. Otherwise it updates the passed bean, then
     * mirrors the value into the framework's cached class lists and re-saves the matching local
     * cache file so both stay in step.
     */
    public static void handleDownloadInterval(ClassListBean item, int downloadInterval) {
        if(item.getDownloadInterval()  != downloadInterval){
            item.setDownloadInterval(downloadInterval);
            // App type 1 keeps separate work (current) and past class lists. The work list is
            // searched first, and the past list only when the class was not found there.
            if(AppConfig.getAppType()  == 1){
                boolean isFound = false ;
                List<ClassListBean> workLists = TormeVelFrameHelper.getInstance().getWorkLists();
                if(CommonUtils2.isNotEmptyList(workLists)){
                    for(ClassListBean bean :  workLists){
                        if(bean.getClassId() == item.getClassId()){
                            bean.setDownloadInterval(downloadInterval);
                            isFound = true;
                            break;
                        }
                    }
                    //更新本地缓存文件
                    ClassListCrypto.saveClassList(ApplicationHolder.getApplication(), new Gson().toJson(workLists), "_work");
                    TormeVelFrameHelper.getInstance().setWorkLists(workLists);
                    //缓存
                    TormeVelFrameHelper.getInstance().setClassLists();
                }
                // Only reached for app type 1 when the class was not in the work list. The past
                // list is then updated and saved under its own file suffix.
                if(!isFound){
                    List<ClassListBean> pastLists = TormeVelFrameHelper.getInstance().getPastLists();
                    if(CommonUtils2.isNotEmptyList(pastLists)){
                        for(ClassListBean bean :  pastLists){
                            if(bean.getClassId() == item.getClassId()){
                                bean.setDownloadInterval(downloadInterval);
                                break;
                            }
                        }
                        //更新本地缓存文件
                        ClassListCrypto.saveClassList(ApplicationHolder.getApplication(), new Gson().toJson(pastLists), "_past");
                        TormeVelFrameHelper.getInstance().setPastLists(pastLists);
                        //缓存
                        TormeVelFrameHelper.getInstance().setClassLists();
                    }
                }
            }else{
                // Other app types keep a single class list. It is saved with an empty suffix and
                // handed back through setClassLists(list).
                List<ClassListBean> classLists = TormeVelFrameHelper.getClassList();
                if(CommonUtils2.isNotEmptyList(classLists)){
                    for(ClassListBean bean : classLists){
                        if(bean.getClassId() == item.getClassId()){
                            bean.setDownloadInterval(downloadInterval);
                            break;
                        }
                    }
                    //更新本地缓存文件
                    ClassListCrypto.saveClassList(ApplicationHolder.getApplication(), new Gson().toJson(classLists), "");
                    //缓存
                    TormeVelFrameHelper.getInstance().setClassLists(classLists);
                }
            }

        }
    }

    /**
     * 跳转接收  下载界面来的视频播放
     */
    public static void playVideoOffline(Context context, String videoPath, String lectureId, String video_length, int mClassID,
                                        long mCourseId, boolean isSitInOnLesson, String courseName, String chapterName, String player_type) {
        // The downloaded video's length string is converted to seconds. The player is then opened
        // through the landvideo scheme built from this app's package name, so the video activity
        // is resolved by intent filter.
        int lastVideoLength = DateUtils.toSeconds(video_length);
        int watchProgress = 0;
        int lastMaxProgress = 0;
        int isFinish = 0;
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("landvideo://" + context.getPackageName() + ".duiavideo"));
        OfflineCallBack callBack = OfflineFrameHelper.getInstance().getCallBack();
        OfflineVideoRecord offlineVideoRecord = null;
        // A watch record is read only when an offline callback is registered and a user is signed
        // in. Otherwise progress stays 0 and no studentId is put on the intent, so a record
        // broadcast carrying these same keys is ignored by handleCourseRecordReceiver.
        if(callBack!=null && UserSession.isLogin()){
            //根据班级、课节和学生id找到观看记录
            offlineVideoRecord = callBack.findVideoRecordById(mClassID, mCourseId, (int) UserSession.getStudentId());
            intent.putExtra("studentId", (int) UserSession.getStudentId());
            intent.putExtra("userId", (int) UserSession.getUserId());
        }
        if (offlineVideoRecord != null) {
            watchProgress = offlineVideoRecord.getLastProgress();
            lastMaxProgress = offlineVideoRecord.getLastMaxProgress();
            // Finished here means the max progress equals the length exactly. With a 600-second
            // video, a max of 600 gives 1 and 598 gives 0, unlike the 5-second tolerance in
            // toCourseVideo.
            if (lastMaxProgress == lastVideoLength) {
                isFinish = 1;
            } else {
                isFinish = 0;
            }
        }

        intent.putExtra("classId", mClassID);
        // The lesson id is narrowed from long to int because the extra is read back as an int.
        intent.putExtra("courseId", (int) mCourseId);

        if (isSitInOnLesson) {
            intent.putExtra("isSitInOnLesson", 1);
        } else {
            intent.putExtra("isSitInOnLesson", 0);
        }

        intent.putExtra("courseName", courseName);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("lastVideoLength", lastVideoLength);
        intent.putExtra("watchProgress", watchProgress);
        intent.putExtra("lastMaxProgress", lastMaxProgress);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("lectureId", lectureId);

        intent.putExtra("player_type", player_type);
        intent.putExtra("videoPath", videoPath);
        // Marks the playback as a local cached file, and videoPath is the file to play.
        intent.putExtra("isCacheVideo", true);
        context.startActivity(intent);
    }

    /**
     * 根据课节id播放课程
     */
    public static void playCourseVideoByCourseId(int courseId) {
        // Starts a lesson from only its id. The lesson must exist in the local database and its
        // class in the cached class list; otherwise the method returns silently.
        CourseBean data = getCourseById(courseId);
        if (data == null) {
            return;
        }
        ClassListBean classBean = TormeVelFrameHelper.findClassById(data.getClassId());
        if(classBean == null){
            return ;
        }
        // The extra info is fetched asynchronously. Server exceptions and transport errors are
        // ignored, so the user gets no feedback on failure.
        TormeVelFrameHelper.getCourseExtraInfo(data.getCourseId(), classBean.getClassStudentId(), classBean.getClassTypeId(),
                new MVPModelCallbacks<CourseExtraInfoBean>() {
                    @Override
                    public void onException(BaseModel baseModel) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(CourseExtraInfoBean courseExtraInfoBean) {
                        if (courseExtraInfoBean == null) {
                            return;
                        }
                        // The class type is compared case-insensitively. For interview classes, a
                        // lesson of type 2 only shows a toast, and every other type opens the
                        // interview live screen.
                        if ("INTERVIEW_CLASS".equalsIgnoreCase(courseExtraInfoBean.getClassType())) {
                            if (data.getType() == 2)
                                ToastUtils.showCenter("请到官网上课");
                            else {
                                LivingVodHelperProxy.toMNChapterLiving(data.getClassId(), data.getCourseId(), courseExtraInfoBean);
                                EventTracker.trackEnterCourseLiving("班级小班课课表" , "1" );
                            }
                        } else {
                            // Non-interview classes go through the framework's live or replay
                            // entry. The class title, chat flag, red-packet notice and SKU come
                            // from the cached class bean, and the lesson names from the local
                            // lesson row.
                            TormeVelFrameHelper.playCourseLiving(false, 0,
                                    data.getClassId(), data.getCourseId(),
                                    classBean.getClassTypeTitle(), data.getChapterName(), data.getCourseName(), null, null, String.valueOf(classBean.getClassTypeId()),classBean.getClassChat()==1, classBean.getRedpackNotice(),
                                    courseExtraInfoBean.getType(), courseExtraInfoBean, classBean.getSkuId());
                            EventTracker.trackEnterCourseLiving("正课预约弹框" , "1" );
                        }
                    }
                });
    }

    /**
     * 跳转视频播放
     *
     * @param context
     * @param param
     * @param classId
     * @param courseId
     */
    public static void toCourseVideo(Context context, CourseExtraInfoBean param, int classId, long courseId) {
        // The player needs a lecture id, a non-zero player type and a video length. If any is
        // missing or param is null, a data-error toast is shown instead.
        if (param != null && CommonUtils2.isNotEmpty(param.getCourseLectureId()) && param.getPlayerType() != 0
                && CommonUtils2.isNotEmpty(param.getVideoLength())) {
            String playerType = "" + param.getPlayerType();
            // The resume point comes from the local watch record for the signed-in student. With
            // no record, every progress value stays 0.
            VideoRecordingBean videoRecordingBean = CourseRecordHelper.getInstance().getRecordById(classId, courseId, (int) UserSession.getStudentId());
            int lastVideoLength = 0;
            int watchProgress = 0;
            int lastMaxProgress = 0;
            int isFinish = 0;
            if (videoRecordingBean != null) {
                watchProgress = videoRecordingBean.getProgress();
                lastMaxProgress = videoRecordingBean.getMaxProgress();
                lastVideoLength = videoRecordingBean.getVideoLength();
                //剩余不超过5秒视为看完
                isFinish = lastVideoLength - lastMaxProgress <= 5 ? 1 : 0;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("landvideo://" + ApplicationHolder.getApplication().getPackageName() + ".duiavideo"));
            intent.putExtra("studentId", (int) UserSession.getStudentId());
            intent.putExtra("userId", (int) UserSession.getUserId());
            intent.putExtra("classId", classId);
            intent.putExtra("courseId", (int) courseId);
            // Type 1 is always sent and isSitInOnLesson is not set, so the receiver keeps type 1
            // for records coming from this launch.
            intent.putExtra("type", 1);
            intent.putExtra("courseName", param.scheduleLectureName);
            intent.putExtra("chapterName", param.scheduleChapterName);
            intent.putExtra("lastVideoLength", lastVideoLength);
            intent.putExtra("watchProgress", watchProgress);
            intent.putExtra("lastMaxProgress", lastMaxProgress);
            intent.putExtra("isFinish", isFinish);
            intent.putExtra("lectureId", "" + param.getCourseLectureId());
            intent.putExtra("player_type", playerType);
            // NEW_TASK lets any context start the player, including a non-activity one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showShortFormatted("数据异常");
        }
    }

    /**
     * 根据课节id从本地数据库查询课程
     *
     * @param courseId
     * @return
     */
    public static CourseBean getCourseById(int courseId) {
        // Returns the first local row with this lesson id, in the order the query returns rows, or
        // null when there is none.
        List<CourseBean> userClassList = DBHelper.getInstance().getDaoSession().getCourseBeanDao().queryBuilder()
                .where(CourseBeanDao.Properties.CourseId.eq(courseId)).list();
        if (CommonUtils2.isNotEmptyList(userClassList)) {
            return userClassList.get(0);
        }
        return null;
    }

    /**
     * 查询课程时间提醒
     *
     * @param currenttime
     * @return
     */
    public static TimeMangerEntity handleCourseTimeTip(long currenttime) {
        // Finds the next lesson to remind about: unstarted status 0, bought (1), and a course date
        // not before currenttime. It returns null when no row matches.
        QueryBuilder<CourseBean> queryBuilder = DBHelper.getInstance().getDaoSession()
                .getCourseBeanDao()
                .queryBuilder();
        queryBuilder
                .where(CourseBeanDao.Properties.CourseStatus.eq(0),
                        CourseBeanDao.Properties.CourseIsBuy.eq(1),
                        CourseBeanDao.Properties.CourseDate.ge(currenttime));
        List<CourseBean> classList = queryBuilder.list();
        if(CommonUtils2.isNotEmptyList(classList)){
            // Rows are ordered by the moment the lesson starts, which is the parsed yyyy-MM-dd
            // date combined with the start time, so the earliest lesson ends up at index 0.
            Collections.sort(classList, new Comparator<CourseBean>() {
                @SuppressLint("NewApi")
                @Override
                public int compare(CourseBean o1, CourseBean o2) {
                    long n1 = DateUtils.parseDate(o1.getCourseDate(), "yyyy-MM-dd");
                    Long time1 = DateUtils.getTimeInMillis(n1, o1.getCourseStartTime());
                    long n2 = DateUtils.parseDate(o2.getCourseDate(), "yyyy-MM-dd");
                    Long time2 = DateUtils.getTimeInMillis(n2, o2.getCourseStartTime());
                    return Long.compare(time1, time2);
                }
            });
            CourseBean courseBean = classList.get(0);
            if(courseBean!=null){
                // The value of this call is thrown away; a row read from the database always has
                // its id.
                courseBean.getId().toString();
                // The earliest lesson becomes the reminder; its id is the course id, as the reminder
                // callbacks read it.
                TimeMangerEntity entity = new TimeMangerEntity();
                entity.setId(courseBean.getCourseId() + "");
                entity.setType(2);
                // The reminder time is computed in the same way as the sort key, so it is the
                // exact start moment of the chosen lesson.
                entity.setRealTime(DateUtils.getTimeInMillis(DateUtils.parseDate(courseBean.getCourseDate(), "yyyy-MM-dd"), courseBean.getCourseStartTime()));
                entity.setChapterName(courseBean.getChapterName());
                entity.setTitle("上课提醒");
                entity.setContent(courseBean.getCourseName());
                // The shown time joins the start and end times with a dash. For example, "09:00"
                // and "10:30" display as "09:00-10:30".
                entity.setShowTime(courseBean.getCourseStartTime() + "-" + courseBean.getCourseEndTime());
                entity.setAction("进入教室");
                return entity;
            }
        }
        return null;
    }

    /**
     * 播放视频缓存里的课程
     * @param classId
     * @param courseId
     * @param customJson
     * @param skuId
     * @param className
     * @param chapterId
     * @param chapeterName
     * @param chapterOrder
     * @param videoLength
     * @param fileName
     */
    public static void playAudioCache(int classId, long courseId, String customJson,
                                      long skuId, String className, long chapterId, String chapeterName, int chapterOrder, String videoLength,
                                      String fileName) {

        // The shared audio data is rebuilt only when it is missing or belongs to another class or
        // lesson. Either way, the method ends by opening the audio page with whatever data is
        // stored.
        AudioAllBean data = TormeVelFrameHelper.getInstance().getAudioData();

        //如果缓存的数据跟当前点击的视频不一致  再重新设置视频缓存
        if (data == null || classId != data.getClassId()
                || (int) courseId != data.getCourseId()) {
            //初始化播放器
            TormeVelFrameHelper.getInstance().initAudioPlayer();
            // Collects this class's download tasks that have download type 30 and status 400. They
            // become the playlist, in the order the download map's values iterate.
            List<DownTaskEntity> downTasks = new ArrayList<DownTaskEntity>();
            //查询当前班级全部课程的实体
            if(DuiaDownData.getDownTasks() != null){
                for (DownTaskEntity downTaskEntity : DuiaDownData.getDownTasks().values()) {
                    if (downTaskEntity.getDownType() == 30
                            && downTaskEntity.getClassId().equals("" + classId)
                            && downTaskEntity.getStatus() == 400) {
                        downTasks.add(downTaskEntity);

                    }
                }

            }


            String imgUrl = "";
            // The cover image is taken from the clicked file's own download task. It stays empty
            // when that task is not found.
            DownTaskEntity downTaskEntity = DuiaDownData.getDownEntity(fileName);
            if (downTaskEntity != null) {
                imgUrl = downTaskEntity.getCoverUrl();
            }

            // Gson returns null for null or empty customJson, and the fallbacks further down then
            // fill each field from the method's own arguments.
            CourseExtraInfoBean param = new Gson().fromJson(customJson,
                    CourseExtraInfoBean.class);

            ClassListBean classListBean = TormeVelFrameHelper.findClassById(classId);
            int studentClassId = 0 ;
            if(classListBean!=null){
                studentClassId = classListBean.getClassStudentId();
            }
            List<AudioInfo> audioList = new ArrayList<AudioInfo>();
            if (CommonUtils2.isNotEmptyList(downTasks)) {
                List<VideoRecordingBean> recordLists = null;
                //登录后从数据库查询观看进度
                if (UserSession.isLogin()) {

                    recordLists = CourseRecordHelper.getInstance()
                            .getVideoRecordingList(classId,
                                    (int) UserSession.getStudentId());
                }
                for (int i = 0; i < downTasks.size(); i++) {
                    DownTaskEntity task = downTasks.get(i);
                    int[] arguments = getAudioArguments(task.getCustomJson());

                    AudioInfo info = new AudioInfo();
                    info.setCourseVideoId(String.valueOf(task.getCourseVideoId()));
                    info.setChapterId((int) task.getChapterId());
                    info.setChapterName(task.getChapterName());
                    info.setCourseName(task.getCourseName());
                    // parseInt always succeeds here, since the filter above kept only tasks whose
                    // class id string equals the decimal form of classId.
                    info.setClassId(Integer.parseInt(task.getClassId()));
                    info.setCourseId((int) task.getCourseId());
                    // Slot 0 of getAudioArguments is the video handout id, and slot 2 is the AI
                    // flag.
                    info.setNoteId(arguments[0]);
                    info.setImgUrl(UrlUtils.buildEncodedUrl(imgUrl));
                    info.setVideoLength(videoLength);
                    info.setAiStatus(arguments[2]);
                    info.setSkuId((int) skuId);
                    info.setClassName(className);
                    int auditClassId = 0;
                    // A task with audit type 2 carries its class as the audit class id. A
                    // signed-out user is always given audit class id 1.
                    if (task.getAuditType() == 2) {
                        auditClassId = (Integer.parseInt(task.getClassId()));
                    }
                    info.setAuditClassId(auditClassId);
                    if (!UserSession.isLogin()) {
                        info.setAuditClassId(1);
                    }
                    if(classListBean!=null){
                        info.setCs(classListBean.getCs());
                        info.setClassTypeId(classListBean.getClassTypeId());
                    }
                    if (CommonUtils2.isNotEmptyList(recordLists)) {
                        for (VideoRecordingBean bean : recordLists) {
                            if (bean != null) {
                                // Progress and length are stored in seconds and multiplied by 1000
                                // for the player. If several records match the lesson, the last
                                // one wins.
                                if (bean.getClassScheduleCourseId() == task
                                        .getCourseId()) {
                                    info.setPosition(bean.getProgress() * 1000);
                                    info.setDuration(bean.getVideoLength() * 1000);
                                }
                            }
                        }
                    }

                    // Previous and next flags mark the list ends. For three tasks they are (false,
                    // true), (true, true), (true, false); a single task gets (false, false).
                    if (downTasks.size() == 1) {
                        info.setHasLast(false);
                        info.setHasNext(false);
                    } else {
                        if (i == 0) {
                            info.setHasLast(false);
                        } else {
                            info.setHasLast(true);
                        }
                        if (i != downTasks.size() - 1) {
                            info.setHasNext(true);
                        } else {
                            info.setHasNext(false);
                        }
                    }
                    audioList.add(info);
                }
            }

            int[] arguments = getAudioArguments(customJson);
            AudioAllBean all = AudioAllBean.getInstance();
            all.setCourseId((int) courseId);

            all.setClassId(classId);
            all.setCache(true);
            all.setAiStatus(arguments[2]);
            all.setStudentClassId(studentClassId);
            // Without param, the chapter id stands in for all three base ids and the chapter id,
            // and the chapter name for both names. The chapter order is used as the order id.
            all.setBaseScheduleChapterId(param == null ? (int) chapterId : param.getBaseScheduleChapterId());
            all.setBaseScheduleId(param == null ? (int) chapterId : param.getBaseScheduleId());
            all.setBaseScheduleLectureId(param == null ? (int) chapterId : param.getBaseScheduleLectureId());
            all.setClassCourseType(param == null ? 1 : param.getCourseType());
            all.setScheduleUuid(param == null ? "" : param.getScheduleUuid());
            all.setScheduleLectureUuid(param == null ? "" : param.getScheduleLectureUuid());
            all.setScheduleLectureName(param == null ? chapeterName : param.getScheduleLectureName());
            all.setScheduleId(param == null ? 0 : param.getScheduleId());
            all.setScheduleChapterName(param == null ? chapeterName : param.getScheduleChapterName());
            all.setScheduleChapterId(param == null ? (int) chapterId : param.getScheduleChapterId());
            all.setOrderId(param == null ? chapterOrder + "" : param.getOrderId());
            all.setExamPoints(param == null ? "" : param.getExamPoints());
            int auditClassId = 0;
            // The top-level audit id follows the clicked file's task. It is 1 when that task is
            // missing or the user is signed out.
            if (downTaskEntity != null) {
                if (downTaskEntity.getAuditType() == 2) {
                    auditClassId = (Integer.parseInt(downTaskEntity.getClassId()));
                }
            }else{
                auditClassId =1;
            }
            if (!UserSession.isLogin()) {
                auditClassId = 1;
            }
            all.setAuditClassId(auditClassId);
            all.setInfo(audioList);
            TormeVelFrameHelper.getInstance().setAudioData(all);
        }
        TormeVelFrameHelper.getInstance().jumpAudioPage(ApplicationHolder.getApplication());

    }

    /**
     * 从课程缓存视频跳转语音课
     *
     * @param bean
     */
    public static void playAudioCache(ClassDownedBean bean) {
        // Unpacks a downloaded-lesson bean into the main overload. Its class id string must be
        // numeric because it is parsed with parseInt.
        playAudioCache(Integer.parseInt(bean.getClassID()), bean.getCourseId(), bean.getCustomJson(), bean.getSkuId(),
                bean.getClassName(), bean.getChapterId(), bean.getChapterName(), bean.getChapterOrder(), bean.getVideo_length(), bean.getFileName());
    }

    /**
     * 设置班级已购音频课节的播放列表
     *
     * @param param
     * @param classId
     * @param courseId
     * @param recordMap
     * @param coverImg
     * @param auditClassId
     */
    public static void setClassAudioList(CourseExtraInfoBean param, int classId, int courseId, Map<Integer, VideoRecordingBean> recordMap,
                                         String coverImg, int auditClassId) {
        // Builds a playlist from every bought local lesson with play type 7 in the audited class,
        // or in the own class when auditClassId is 0. The current lesson's schedule data comes
        // from param, and the result is stored as the shared audio data. The player is not opened
        // here.
        AudioAllBean all = AudioAllBean.getInstance();
        // The cached class is looked up by the own class id, even when auditing, so SKU, cover and
        // student class come from the own class.
        ClassListBean classListBean = TormeVelFrameHelper.findClassById(classId);
        QueryBuilder<CourseBean> queryBuilder = DBHelper.getInstance().getDaoSession().getCourseBeanDao().queryBuilder();
        queryBuilder.where(CourseBeanDao.Properties.ClassId.eq(auditClassId != 0 ? auditClassId : classId),
                CourseBeanDao.Properties.CourseIsBuy.eq(Boolean.TRUE),
                CourseBeanDao.Properties.PlayType.eq(7));
        List<CourseBean> courseBeans = queryBuilder.list();
        List<AudioInfo> audioList = new ArrayList<>();
        if (CommonUtils2.isNotEmptyList(courseBeans)) {
            for (int i = 0; i < courseBeans.size(); i++) {
                CourseBean courseBean = courseBeans.get(i);
                AudioInfo info = new AudioInfo();
                info.setCourseVideoId(courseBean.getCourseVideoId());
                info.setChapterId(courseBean.getChapterId());
                info.setChapterName(courseBean.getChapterName());
                info.setCourseName(courseBean.getCourseName());
                info.setClassId(courseBean.getClassId());
                info.setCourseId(courseBean.getCourseId());
                // getNotBean never returns null, so getId can be called directly. A lesson without
                // a note gets the bean's default id.
                info.setNoteId(getNotBean(courseBean.getExtra()).getId());
                info.setImgUrl(UrlUtils.buildEncodedUrl(coverImg));
                info.setVideoLength(courseBean.getVideoLength());
                info.setAiStatus(courseBean.getAiStatus());
                info.setAuditClassId(auditClassId);
                if (classListBean != null) {
                    info.setSkuId(classListBean.getSkuId());
                    info.setCs(classListBean.getCs());
                    info.setClassTypeId(classListBean.getClassTypeId());
                    info.setClassName(classListBean.getClassTypeTitle());
                }
                // recordMap is keyed by lesson id, and its progress and length are in seconds,
                // converted to milliseconds here.
                if (recordMap != null && recordMap.get(courseBean.getCourseId()) != null) {
                    VideoRecordingBean record = recordMap.get(courseBean.getCourseId());
                    info.setPosition(record.getProgress() * 1000);
                    info.setDuration(record.getVideoLength() * 1000);
                }
                if (courseBeans.size() == 1) {
                    info.setHasLast(false);
                    info.setHasNext(false);
                } else {
                    if (i == 0) {
                        info.setHasLast(false);
                    } else {
                        info.setHasLast(true);
                    }
                    if (i != courseBeans.size() - 1) {
                        info.setHasNext(true);
                    } else {
                        info.setHasNext(false);
                    }
                }
                audioList.add(info);
            }
        }
        all.setInfo(audioList);
        // Cache is true only when recordMap holds a record for the current lesson.
        if (recordMap != null && recordMap.get(courseId) != null) {
            all.setCache(true);
        } else {
            all.setCache(false);
        }
        all.setCourseId(courseId);
        all.setAiStatus(param.ai);
        all.setClassId(auditClassId != 0 ? auditClassId : classId);
        all.setBaseScheduleChapterId(param.baseScheduleChapterId);
        all.setBaseScheduleId(param.baseScheduleId);
        all.setBaseScheduleLectureId(param.baseScheduleLectureId);
        all.setClassCourseType(param.courseType);
        if (classListBean != null) {
            all.setStudentClassId(classListBean.getClassStudentId());
        }
        all.setScheduleUuid(param.scheduleUuid);
        all.setScheduleLectureUuid(param.getScheduleLectureUuid());
        all.setScheduleLectureName(param.scheduleLectureName);
        all.setScheduleId(param.scheduleId);
        all.setScheduleChapterName(param.scheduleChapterName);
        all.setScheduleChapterId(param.getScheduleChapterId());
        all.setOrderId(param.orderId);
        all.setExamPoints(param.examPoints);
        all.setAuditClassId(auditClassId);
        TormeVelFrameHelper.getInstance().setAudioData(all);
    }

    /**
     * 设置单个课节的音频播放数据
     *
     * @param param
     * @param classId
     * @param courseId
     */
    public static void setClassAudioList(CourseExtraInfoBean param, int classId, long courseId) {
        // Builds a one-item playlist for a single lesson. The chapter id is fixed at 1, audit is
        // off, and cache is false. The item resumes from the signed-in student's local watch
        // record, if there is one.
        ClassListBean classListBean = TormeVelFrameHelper.findClassById(classId);
        AudioAllBean all = AudioAllBean.getInstance();
        // Lesson ids are narrowed to int because AudioAllBean and AudioInfo store int ids.
        int intCourseId = (int) courseId;
        all.setCourseId(intCourseId);
        List<AudioInfo> audioList = new ArrayList<>();
        AudioInfo info = new AudioInfo();
        info.setCourseVideoId(param.getVideoId());
        info.setChapterId(1);
        info.setChapterName(param.scheduleChapterName);
        info.setCourseName(param.scheduleLectureName);
        info.setClassId(classId);
        info.setCourseId(intCourseId);
        info.setNoteId(getNotBean(param.getExtra()).getId());
        info.setAuditClassId(0);
        if (classListBean != null) {
            info.setImgUrl(UrlUtils.buildEncodedUrl(classListBean.getClassTypeCoverWebUrl()));
            info.setSkuId(classListBean.getSkuId());
            info.setCs(classListBean.getCs());
            info.setClassTypeId(classListBean.getClassTypeId());
            info.setClassName(classListBean.getClassTypeTitle());
        }
        VideoRecordingBean videoRecordingBean = CourseRecordHelper.getInstance().getRecordById(classId, courseId, (int) UserSession.getStudentId());
        if (videoRecordingBean != null) {
            info.setPosition(videoRecordingBean.getProgress() * 1000);
            info.setDuration(videoRecordingBean.getVideoLength() * 1000);
        }
        info.setHasLast(false);
        info.setHasNext(false);
        audioList.add(info);
        all.setAiStatus(param.ai);
        all.setClassId(classId);
        all.setBaseScheduleChapterId(param.baseScheduleChapterId);
        all.setBaseScheduleId(param.baseScheduleId);
        all.setBaseScheduleLectureId(param.baseScheduleLectureId);
        all.setClassCourseType(param.courseType);
        if (classListBean != null) {
            all.setStudentClassId(classListBean.getClassStudentId());
        }
        all.setScheduleUuid(param.scheduleUuid);
        all.setScheduleLectureUuid(param.getScheduleLectureUuid());
        all.setScheduleLectureName(param.scheduleLectureName);
        all.setScheduleId(param.scheduleId);
        all.setScheduleChapterName(param.scheduleChapterName);
        all.setScheduleChapterId(param.getScheduleChapterId());
        all.setOrderId(param.orderId);
        all.setExamPoints(param.examPoints);
        all.setCache(false);
        all.setAuditClassId(0);
        all.setInfo(audioList);
        TormeVelFrameHelper.getInstance().setAudioData(all);
    }

    /**
     * 根据观看记录设置音频播放数据
     *
     * @param param
     * @param record
     */
    public static void setClassAudioList(CourseExtraInfoBean param, VideoRecordingBean record) {
        // Like the single-lesson overload, but the class, lesson, names and resume point all come
        // from the given watch record. record and its lesson id must be non-null, since intValue
        // is called on it directly.
        ClassListBean classListBean = TormeVelFrameHelper.findClassById(record.getClassId());
        AudioAllBean all = AudioAllBean.getInstance();
        all.setCourseId(record.getClassScheduleCourseId().intValue());
        List<AudioInfo> audioList = new ArrayList<>();
        AudioInfo info = new AudioInfo();
        info.setCourseVideoId(param.getVideoId());
        info.setChapterId(1);
        info.setChapterName(record.getChapterName());
        info.setCourseName(record.getCourseName());
        info.setClassId(record.getClassId());
        info.setCourseId(record.getClassScheduleCourseId().intValue());
        info.setNoteId(getNotBean(param.getExtra()).getId());
        info.setAuditClassId(0);
        if (classListBean != null) {
            info.setImgUrl(UrlUtils.buildEncodedUrl(classListBean.getClassTypeCoverWebUrl()));
            info.setSkuId(classListBean.getSkuId());
            info.setCs(classListBean.getCs());
            info.setClassTypeId(classListBean.getClassTypeId());
            info.setClassName(classListBean.getClassTypeTitle());
        }
        // Progress and length are taken unconditionally from the record, in seconds times 1000.
        info.setPosition(record.getProgress() * 1000);
        info.setDuration(record.getVideoLength() * 1000);
        info.setHasLast(false);
        info.setHasNext(false);
        audioList.add(info);
        all.setAiStatus(param.ai);
        all.setClassId(record.getClassId());
        all.setBaseScheduleChapterId(param.baseScheduleChapterId);
        all.setBaseScheduleId(param.baseScheduleId);
        all.setBaseScheduleLectureId(param.baseScheduleLectureId);
        all.setClassCourseType(param.courseType);
        if (classListBean != null) {
            all.setStudentClassId(classListBean.getClassStudentId());
        }
        all.setScheduleUuid(param.scheduleUuid);
        all.setScheduleLectureUuid(param.getScheduleLectureUuid());
        all.setScheduleLectureName(param.scheduleLectureName);
        all.setScheduleId(param.scheduleId);
        all.setScheduleChapterName(param.scheduleChapterName);
        all.setScheduleChapterId(param.getScheduleChapterId());
        all.setOrderId(param.orderId);
        all.setExamPoints(param.examPoints);
        all.setCache(false);
        all.setAuditClassId(0);
        all.setInfo(audioList);
        TormeVelFrameHelper.getInstance().setAudioData(all);
    }

    /**
     * 分期补款状态时弹出补款弹框
     */
    public static boolean showPayTermsStatusDialog(FragmentActivity activity, ClassListBean classListBean) {
        // Returns true after showing the instalment top-up dialog when the class's pay-terms
        // status is 1, otherwise false. Tapping the dialog's button opens the payment order for
        // the class's order id and finishes the activity.
        if (classListBean.getPayTermsStatus() == 1) {
            PayBuKuanDialog.create().setListener(new com.evdanix.tool_core.base.ClickListener() {
                @Override
                public void onClick(View view) {
                    PayInstalmentHelper.jumpToPaymentOrder(activity, classListBean.getOrderId()+"");
                    activity.finish();
                }
            }).show(activity.getSupportFragmentManager(), "");
            return true;
        }else{
            return false;
        }
    }


    /**
     * 导入视频观看记录
     */
    public static void updateRecord(String list) {
        // Parses the JSON into VideoRecordingBean objects and serializes them again before
        // importing. Keys Gson does not map to a field are dropped, so the importer receives only
        // the bean's own fields. Empty input or an empty list imports nothing.
        if (CommonUtils2.isNotEmpty(list)) {
            List<VideoRecordingBean> temp = new Gson().fromJson(list, new TypeToken<List<VideoRecordingBean>>() {
            }.getType());
            if (CommonUtils2.isNotEmptyList(temp)) {
                String recordStr = new Gson().toJson(temp);
                if (CommonUtils2.isNotEmpty(recordStr)) {
                    ImportDataHelper.RecordDataImport(recordStr);
                }
            }
        }
    }


    /**
     * Fills the replay bean's last progress, max progress and video length from the local watch
     * record so replay resumes where the student stopped. Without a record, the bean keeps
     * whatever values the caller set. It then opens the replay screen.
     */
    public static void handleMockToRecord(APPLivingVodBean bean) {
        //回放 跳转
        VideoRecordingBean videoRecordingBean = CourseRecordHelper.getInstance().getRecordById(bean.classID,
                bean.courseId, bean.studentId);
        if (videoRecordingBean != null) {
            bean.lastProgress = videoRecordingBean.getProgress();
            bean.lastMaxProgress = videoRecordingBean.getMaxProgress();
            bean.lastVideoLength = videoRecordingBean.getVideoLength();
        }
        APPLivingVodHelper.jumpLivingHuiFang(bean);
    }
}
