/*
 * Acts as a process-wide singleton hub with three jobs: caching the user's class lists, building
 * player configuration beans for live and recorded lessons, and forwarding many calls. Forwarded
 * calls go either by reflection into helper classes loaded by name or to whichever home callback
 * was registered. Class lists are held in memory as work, past and combined lists. getClassList
 * refills them from the encrypted ClassListCrypto cache when the combined list is empty, and most
 * lookups here read through it. The course and mock play methods fill an APPLivingVodBean from
 * their arguments, the session, the cached class and a stored progress record, then run
 * setLivingZx before the bean is launched. Instance methods need init with a TormeVelHomeCallBack
 * or CustomHomeCallBack first; with neither set they show a toast and return a fixed fallback.
 */
package com.evdanix.module_frame.cyleria;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import com.evdanix.module_frame.living.APPLivingVodAction;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPLivingVodHelper;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.entity.TimeMangerEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.callback.DataCallback;
import app.callback.ShareCallback;
import app.util.ClassListCrypto;
import app.util.CommonUtils2;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tormevel.net.TormeVelRequests;

public class TormeVelFrameHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads. destroy sets it back to null, and the next getInstance then builds a fresh
     * object whose lists, flags and callbacks all start empty.
     */
    private static volatile TormeVelFrameHelper mInstance;


    /**
     * 通用基类实现初始化回调
     */
    private TormeVelHomeCallBack homeCallBack;

    /**
     * 业务自定义实现初始化回调
     */
    private CustomHomeCallBack customCallBack;

    /**
     * AI班级总列表
     */
    private List<ClassListBean> classLists;

    /**
     * 工作的班级列表（全部）
     */
    private List<ClassListBean> workLists;

    /**
     * 过去的班级列表
     */
    private List<ClassListBean> pastLists;

    /**
     * 置顶班级ID列表
     */
    private List<Integer> classTopIds;

    /**
     * Kept only in memory and read and written through the tab-index getter and setter. It starts
     * at 0 on every new instance, including one created after destroy.
     */
    private int classListTabIndex;

    /**
     * Stored and returned exactly as given by its setter. It starts false on each new instance and
     * is not read anywhere else in this class.
     */
    private boolean hasSepecialExit;

    /**
     * Stored and returned exactly as given by its setter. Like the other flags, it falls back to
     * false whenever destroy replaces the instance.
     */
    private boolean isNeedrefreshCHService;

    /**
     * Private so that getInstance is the only place an instance is created, which keeps one shared
     * set of lists and callbacks.
     */
    private TormeVelFrameHelper() {

    }

    /**
     * Resets class-list state on logout. The order matters: work and past are nulled first so that
     * the following rebuild yields an empty combined list instead of keeping the old classes.
     */
    public static void appLoginOut() {
        TormeVelFrameHelper.getInstance().setWorkLists(null);
        TormeVelFrameHelper.getInstance().setPastLists(null);
        // Runs after both lists are null, so classLists becomes a new empty list, not null.
        // getClassList treats empty like null and goes to the cache, which is cleared next.
        TormeVelFrameHelper.getInstance().setClassLists();
        // Cleared after the in-memory state, so a getClassList call made after logout finds
        // nothing to reload and returns an empty or null result.
        ClassListCrypto.clearClassLists(ApplicationHolder.getApplication());
        // Turning this flag off means a later init no longer calls setClassReportRankNotice until
        // the flag is set again elsewhere.
        AppPrefs.setClassReportRankJpush(false);
    }

    /**
     * Deletes a courseware record through a helper class loaded by name. getMethod matches the
     * exact signature (String, int, int, String, String), so the argument order must stay as is.
     * Any failure is caught and only logged, including a missing class or an exception thrown
     * inside the target (which arrives wrapped in InvocationTargetException), so the caller never
     * learns of it.
     */
    public static void delRecord(String courseWareId, int uid, int classId, String filePath, String cwNo) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.CourseWareRecordHelper")
                    .getMethod("delRecord", String.class, int.class, int.class, String.class, String.class)
                            .invoke(Class.forName("com.evdanix.cyleria.hepler.CourseWareRecordHelper"),courseWareId, uid, classId, filePath, cwNo);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射delRecord失败:" + throwable.getMessage());
        }
    }

    /**
     * Clears both callbacks before dropping the instance, so an object reference still held
     * elsewhere can no longer reach them. The next getInstance builds an instance with no
     * callbacks, so init must run again before any forwarding method works.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance.homeCallBack = null;
            mInstance.customCallBack = null;
            mInstance = null;
        }
    }

    /**
     * Scans getClassList, which may first refill the lists from the encrypted cache. It returns
     * the first class with a matching id, so with duplicate ids the earlier entry wins. It returns
     * null when the list is null, empty or has no match.
     */
    public static ClassListBean findClassById(int classId) {
        List<ClassListBean> mList = getClassList();
        if (CommonUtils2.isListNotEmpty(mList)) {
            for (ClassListBean classBean : mList) {
                if (classBean.getClassId() == classId) {
                    return classBean;
                }
            }
        }
        return null;
    }

    /**
     * Same scan but over getClassListNormal. A class whose isShow is 1 is never returned here,
     * even though findClassById would return it.
     */
    public static ClassListBean findNormalClassById(int classId) {
        List<ClassListBean> mList = getClassListNormal();
        if (CommonUtils2.isListNotEmpty(mList)) {
            for (ClassListBean classBean : mList) {
                if (classBean.getClassId() == classId) {
                    return classBean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the in-memory combined list as soon as it has entries. Otherwise it refills from the
     * encrypted cache: the "_work" and "_past" entries are tried first, and the entry stored under
     * the empty key, holding all classes, is tried only when both of those parse to empty lists.
     */
    @Nullable
    public static List<ClassListBean> getClassList() {
        List<ClassListBean> mList = TormeVelFrameHelper.getInstance().getClassLists();
        if (CommonUtils2.isListNotEmpty(mList)) {
            return mList;
        }
        // Each cached string is parsed only when isValidString accepts it. Otherwise the matching
        // list stays a new empty ArrayList, which is what lets the split step further down clear
        // and fill it.
        String work = ClassListCrypto.getClassList(ApplicationHolder.getApplication(), "_work");
        String past = ClassListCrypto.getClassList(ApplicationHolder.getApplication(), "_past");
        List<ClassListBean> workLists = new ArrayList<>();
        List<ClassListBean> pastLists = new ArrayList<>();
        Gson gson = new Gson();
        if (CommonUtils2.isValidString(work)) {
            workLists = gson.fromJson(work, new TypeToken<List<ClassListBean>>() {
            }.getType());
        }
        if (CommonUtils2.isValidString(past)) {
            pastLists = gson.fromJson(past, new TypeToken<List<ClassListBean>>() {
            }.getType());
        }
        // forceGetCache is cleared by either non-empty split list. So if only the past cache holds
        // data, the work list in memory is left unchanged and the combined-key cache is not read
        // at all.
        boolean forceGetCache = true;
        if (CommonUtils2.isListNotEmpty(workLists)) {
            forceGetCache = false;
            TormeVelFrameHelper.getInstance().setWorkLists(workLists);
        }
        if (CommonUtils2.isListNotEmpty(pastLists)) {
            forceGetCache = false;
            TormeVelFrameHelper.getInstance().setPastLists(pastLists);
        }
        if (forceGetCache) {
            // Combined-key cache, read only when both split caches were missing or empty; an
            // invalid string here leaves every list as it was.
            String allClass = ClassListCrypto.getClassList(ApplicationHolder.getApplication(), "");
            if (CommonUtils2.isValidString(allClass)) {
                List<ClassListBean> allClassLists = gson.fromJson(allClass, new TypeToken<List<ClassListBean>>() {
                }.getType());
                if (CommonUtils2.isListNotEmpty(allClassLists)) {
                    workLists.clear();
                    pastLists.clear();
                    // Split rule, worked through: classes with type 1, type 6 with courseType 0,
                    // and type 6 with courseType 1 go to work, past and neither list respectively.
                    // All three stay in the combined list, because the parsed list itself is
                    // stored as classLists.
                    for (ClassListBean classBean : allClassLists) {
                        if (classBean.getType() != 6) {
                            workLists.add(classBean);
                        } else if (classBean.getCourseType() == 0) {
                            pastLists.add(classBean);
                        }
                    }
                    TormeVelFrameHelper.getInstance().setWorkLists(workLists);
                    TormeVelFrameHelper.getInstance().setPastLists(pastLists);
                    // Stored exactly as parsed, so at this point the combined list can hold type-6
                    // classes that appear in neither work nor past.
                    TormeVelFrameHelper.getInstance().setClassLists(allClassLists);
                }
            }
        }
        // Only in environment 1 is the combined list rebuilt as work followed by past, which drops
        // any class that went to neither list. In other environments classLists keeps whatever
        // value the steps above, or the state before the call, left in it.
        if (AppConfig.getEnvironment() == 1) {
            //由工作列表和过去列表重新组合总列表
            TormeVelFrameHelper.getInstance().setClassLists();
        }
        // May be null or empty when neither memory nor cache had classes; callers here check the
        // result with isListNotEmpty before using it.
        return TormeVelFrameHelper.getInstance().getClassLists();
    }

    /**
     * This invokes TormeVelRequests.getClassesByNetOld reflectively. On failure the callbacks are
     * never called, so the caller gets no result and no error.
     */
    public static void getClassListByNet(MVPModelCallbacks callbacks) {
        try {
            TormeVelRequests.class
                    .getMethod("getClassesByNetOld", MVPModelCallbacks.class)
                            .invoke(TormeVelRequests.class, callbacks);
        }catch (Throwable throwable) {
            Log.e("TormeVelFrameHelper--", "跳转AI班级首页反射失败");
        }
    }

    /**
     * Same reflective pattern as the overload above, but against loadWorkClassList with a
     * DataCallback. On failure only a log line is written and dataCallback is never called.
     */
    public static void getClassListByNet(DataCallback dataCallback) {
        try {
            TormeVelRequests.class
                    .getMethod("loadWorkClassList", DataCallback.class)
                            .invoke(TormeVelRequests.class, dataCallback);
        }catch (Throwable throwable) {
            Log.e("TormeVelFrameHelper--", "getClassListByNet反射失败");
        }
    }

    /**
     * 获取班级列表首页 Class.name
     */
    public static String getClassListFragment() {

        // Resolution order: the custom callback's class name when it is a valid string, else the
        // default class in the main module. Class.forName then checks that the chosen name loads,
        // which also runs its static initialisers. On any failure, including a missing class or an
        // initialiser error, the name of this module's AiDefClassListFragment is returned instead
        // without a further check.
        String path = null;
        if (mInstance != null) {
            if (mInstance.customCallBack != null) {
                path = mInstance.customCallBack.getClassListFragment();
            }
        }
        if (!CommonUtils2.isValidString(path)) {
            path = "com.evdanix.cyleria.ui.home.ClassListNewFragment";
        }
        try {
            Class.forName(path);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e("LG","反射fragment：path = " + path + " --- " + e.getMessage());
            path = "com.evdanix.module_frame.cyleria.AiDefClassListFragment";
        }
        return path;
    }

    /**
     * 获取普通班级列表（过滤掉 isShow 为 1 的班级）
     */
    public static List<ClassListBean> getClassListNormal() {
        // Builds a new list on every call, keeping classes whose isShow is not 1; for isShow
        // values 0, 1 and 2, the first and third are kept. It returns null when getClassList has
        // nothing, but an empty list when every class has isShow 1, so callers must handle both.
        List<ClassListBean> mList = getClassList();
        if (CommonUtils2.isListNotEmpty(mList)) {
            List<ClassListBean> subLists = new ArrayList<>();
            for (ClassListBean classBean : mList) {
                if (classBean.getIsShow() != 1) {
                    subLists.add(classBean);
                }
            }
            return subLists;
        }
        return null;
    }

    /**
     * Requests extra course data from the AiFrameApi service on the schedulers applied by
     * RxSchedulers.compose(). The single outcome is relayed to callbacks: onSuccess with the bean,
     * or onError and onException after the base observer has run its own handling. callbacks must
     * be non-null, because every path calls it directly.
     */
    public static void getCourseExtraInfo(int skuId, int source ,int courseId, MVPModelCallbacks callbacks) {
        ServiceGenerator.getService(AiFrameApi.class).getCourseExtraInfo(skuId, source ,courseId)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<CourseExtraInfoBean>() {

                    @Override
                    public void onError(Throwable e) {
                        // super runs first so the base observer's error handling completes before
                        // the caller is told.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel errorMsg) {
                        super.onException(errorMsg);
                        callbacks.onException(errorMsg);
                    }

                    @Override
                    protected void onSuccess(CourseExtraInfoBean model) {
                        callbacks.onSuccess(model);
                    }

                });
    }

    /**
     * Builds the replay bean without launching it; playCourseRecord passes the result to the
     * replay entry point. Each value's precedence is: explicit argument first, then extraInfo or
     * the cached class, then the bean's own default.
     */
    public static APPLivingVodBean getCourseRecordData(boolean noticeMainClass, int mainClassId
            , int classId, int courseId, String className, String chapterName, String courseName
            , String startTime, String endTime, String groupId
            , boolean groupSwitch, int source, boolean isLocal, String outPath
            , CourseExtraInfoBean extraInfo, int skuId, String nextTitle) {
        APPLivingVodBean vodBean = new APPLivingVodBean();
        // The lookup always uses classId, even when noticeMainClass puts mainClassId into classID.
        // The class fields further down therefore always describe the original class, not the main
        // one.
        ClassListBean classBean = findClassById(classId);
        // Set first for every replay, before any branch adds player-type actions.
        vodBean.setAction(APPLivingVodAction.ACTION_CONFIG_SHARE);
        // With noticeMainClass the bean points at mainClassId, adds ACTION_OTHERCLASS and skips
        // group settings. Otherwise groupSwitch is kept only when groupId is a valid string, so a
        // true switch with an empty group id still ends up false.
        if (noticeMainClass) {
            vodBean.classID = mainClassId;
            vodBean.setAction(APPLivingVodAction.ACTION_OTHERCLASS);
        } else {
            vodBean.classID = classId;
            if (CommonUtils2.isValidString(groupId)) {
                vodBean.groupId = groupId;
                vodBean.groupSwitch = groupSwitch;
            } else {
                vodBean.groupSwitch = false;
            }
        }
        // defaultClassId keeps classId in both branches, so the original class stays known even
        // when classID was redirected to the main class.
        vodBean.defaultClassId = classId;
        vodBean.className = className;
        vodBean.courseId = courseId;
        vodBean.id = courseId;
        // Assigned only when valid; an empty or null nextTitle leaves the bean's default
        // untouched.
        if (CommonUtils2.isValidString(nextTitle)) {
            vodBean.nextTitle = nextTitle;
        }
        // Time precedence, worked through: startTime "" with extraInfo present takes extraInfo's
        // start time; startTime "" with extraInfo null leaves the field unset. End time follows
        // the same rule below.
        if (CommonUtils2.isValidString(startTime)) {
            vodBean.startTime = startTime;
        } else if (extraInfo != null) {
            vodBean.startTime = extraInfo.getStartTime();
        }
        if (CommonUtils2.isValidString(endTime)) {
            vodBean.endTime = endTime;
        } else if (extraInfo != null) {
            vodBean.endTime = extraInfo.getEndTime();
        }
        vodBean.chapterName = chapterName;
        vodBean.courseName = courseName;
        vodBean.title = courseName;
        vodBean.skuID = skuId;
        // Any value at or below zero, such as 0 or -1, is replaced by CourseHelper's sku for the
        // application, narrowed to int.
        if (vodBean.skuID <= 0) {
            vodBean.skuID = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        }
        // Needs a registered callback. Without one, getSkuNameById shows a toast and returns "",
        // so skuName ends up empty.
        vodBean.skuName = TormeVelFrameHelper.getInstance().getSkuNameById(skuId);
        // Source 1 selects CC player actions and any other value selects CAST. Within each,
        // isLocal picks the offline action and uses outPath, or else the online action together
        // with ACTION_VOD_ONLINE.
        if (1 == source) {
            if (isLocal) {
                // 本地播放
                vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CC_OFFLINE);
                vodBean.filePath = outPath;
            } else {
                vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CC_ONLINE, APPLivingVodAction.ACTION_VOD_ONLINE);
            }
            // For CC, vodPlayUrl carries the live room id, and the CC live and record ids come
            // from the live id and the video id.
            if (extraInfo != null) {
                vodBean.vodPlayUrl = extraInfo.getLiveRoomId();
                vodBean.vodccLiveId = extraInfo.getCcLiveId();
                vodBean.vodccRecordId = extraInfo.getVideoId();
            }
        } else {
            if (isLocal) {
                vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CAST_OFFLINE);
                // 本地播放
                vodBean.filePath = outPath;
            } else {
                vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CAST_ONLINE, APPLivingVodAction.ACTION_VOD_ONLINE);
            }
            // For CAST the mapping changes: vodPlayUrl carries the video id, and the live room id
            // goes to vodPostChatID instead.
            if (extraInfo != null) {
                vodBean.vodPlayUrl = extraInfo.getVideoId();
                vodBean.vodPostChatID = extraInfo.getLiveRoomId();
            }
        }

        // A logged-in user supplies the picture, a display name (the nickname when it is valid,
        // otherwise the user name) and ids narrowed to int. When logged out, only isLogin is set,
        // and studentId keeps the bean's default.
        if (UserSession.isLogin()) {
            vodBean.picUrl = UserSession.getPicUrl();
            if (CommonUtils2.isValidString(UserSession.getNickName())) {
                vodBean.username = UserSession.getNickName();
            } else {
                vodBean.username = UserSession.getUserName();
            }
            vodBean.userID = (int) UserSession.getUserId();
            vodBean.studentId = (int) UserSession.getStudentId();
            vodBean.isLogin = true;
        } else {
            vodBean.isLogin = false;
        }

        // Filled only when the class is in the cached list. A className passed in wins; the class
        // type title only fills an empty or null one.
        if (classBean != null) {
            vodBean.courseKind = classBean.getClassCourseType();
            vodBean.classStudentId = classBean.getClassStudentId();
            vodBean.classScheduleId = classBean.getClassScheduleId();
            vodBean.classTypeId = classBean.getClassTypeId();
            vodBean.classNo = classBean.getClassNo();
            if (!CommonUtils2.isValidString(vodBean.className)) {
                vodBean.className = classBean.getClassTypeTitle();
            }
        }
        // Progress is keyed by vodBean.classID, which is mainClassId under noticeMainClass,
        // together with courseId and the student id set above. A null record, including one caused
        // by a reflection failure, leaves the last-progress fields at their defaults.
        VideoRecordingBean rec = getVideoRecordById(vodBean.classID, vodBean.courseId, vodBean.studentId);
        if (rec != null) {
            vodBean.lastProgress = rec.getProgress();
            vodBean.lastMaxProgress = rec.getMaxProgress();
            vodBean.lastVideoLength = rec.getVideoLength();
        }

        if (extraInfo != null) {
            vodBean.teacherName = extraInfo.getTeacherName();
            vodBean.teacherId = extraInfo.getAuthorityUserId() + "";
            vodBean.liveRoomSignature = extraInfo.getLiveRoomSignature();
            vodBean.scheduleUuid = extraInfo.getScheduleUuid();
            vodBean.scheduleLectureUuid = extraInfo.getScheduleLectureUuid();
            //设置标准课程，baseScheduleId有值及非0
            if (extraInfo.getBaseScheduleId() == -1 || extraInfo.getBaseScheduleId() == 0) {
                // Reached when baseScheduleId is -1 or 0; any other value, for example 57, gives 1
                // in the else branch.
                vodBean.isStandardClass = 2;
            } else {
                vodBean.isStandardClass = 1;
            }
            // orderId comes from extraInfo here, whereas the mock paths take it from the cached
            // class.
            vodBean.orderId = extraInfo.getOrderId();
            //过滤空格
            vodBean.pointOfAI = VideoPollingPost.getExamPointId_Old(extraInfo.getExamPoints()).toString().replaceAll(" ","");
            vodBean.step = extraInfo.getDataTransmissionDuration();
            vodBean.transNum = extraInfo.getTransNum();
            // courseOfAI is 1 only when ai equals 1; values such as 0 or 2 all give 2.
            vodBean.courseOfAI = extraInfo.ai == 1 ? 1 : 2;
            vodBean.baseScheduleId = extraInfo.getBaseScheduleId();
            vodBean.baseScheduleChapterId = extraInfo.getBaseScheduleChapterId();
            vodBean.baseScheduleLectureId = extraInfo.getBaseScheduleLectureId();
            vodBean.scheduleId = extraInfo.getScheduleId();
            vodBean.scheduleChapterId = extraInfo.getScheduleChapterId();
        }
        // Runs last so that its VIP and XN choice takes effect after every action set above.
        setLivingZx(vodBean, classBean, skuId);
        return vodBean;
    }

    /**
     * Double-checked locking: the outer check avoids the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static TormeVelFrameHelper getInstance() {
        if (mInstance == null) {
            synchronized (TormeVelFrameHelper.class) {
                if (mInstance == null) {
                    mInstance = new TormeVelFrameHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Sends the class to the helper's getInterviewTag(String) as JSON and unboxes the Integer it
     * returns. Any failure gives 0, including a null result that fails the int unboxing.
     */
    public static int getInterviewTag(ClassListBean classBean) {
        int reulst = 0;
        try {
            reulst = (int) Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("getInterviewTag", String.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), new Gson().toJson(classBean));
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射getInterviewTag失败:" + throwable.getMessage());
            reulst = 0;
        }
        return reulst;
    }

    /**
     * Reflective call to loadPastClassList with the same failure rule as the other list loaders:
     * only a log line, and callbacks never fires.
     */
    public static void getPastClassListByNet(MVPModelCallbacks callbacks) {
        try {
            TormeVelRequests.class
                    .getMethod("loadPastClassList", MVPModelCallbacks.class)
                            .invoke(TormeVelRequests.class, callbacks);
        }catch (Throwable throwable) {
            Log.e("TormeVelFrameHelper--", "getPastList反射失败");
        }
    }

    /**
     * The helper returns JSON text, which Gson parses into a CoursewareRecordBean. A null string
     * parses to null, and any failure, malformed JSON included, also leaves the result null.
     */
    public static CoursewareRecordBean getPdfRecordById(int classID, int courseId, int uid) {
        CoursewareRecordBean result = null;
        try {
            String record = (String) Class.forName("com.evdanix.cyleria.hepler.CourseWareRecordHelper")
                    .getMethod("getPdfRecordById", int.class, int.class, int.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.CourseWareRecordHelper"), classID, courseId, uid);
            result = new Gson().fromJson(record, CoursewareRecordBean.class);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射getPdfRecordById失败:" + throwable.getMessage());
        }
        return result;
    }

    /**
     * Same pattern for video progress. courseId is a long to match the helper's (int, long, int)
     * signature, so int arguments such as vodBean.courseId widen automatically.
     */
    public static VideoRecordingBean getVideoRecordById(int classId, long courseId, int uid) {
        VideoRecordingBean result = null;
        try {
            String record = (String) Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("getVideoRecordById", int.class, long.class, int.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), classId, courseId, uid);
            result = new Gson().fromJson(record, VideoRecordingBean.class);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射getVideoRecordById失败:" + throwable.getMessage());
        }
        return result;
    }

    /**
     * Each call registers a newly created ClassListFinishEvent with EventBusHelper. No reference
     * is kept here, so this class cannot unregister it later.
     */
    public static void handleClassListFinishEvent() {
        EventBusHelper.register(new ClassListFinishEvent());
    }

    /**
     * Registers a fresh TabIndexChangeEvent on every call, with no reference kept, as in the
     * handler above.
     */
    public static void handleClassListReSetTabEvent() {
        EventBusHelper.register(new TabIndexChangeEvent());
    }

    /**
     * Passes the received Intent unchanged to the helper; a failure is logged and the broadcast is
     * otherwise ignored.
     */
    public static void handleCourseRecordReceiver(Intent intent) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper").getMethod("handleCourseRecordReceiver", Intent.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), intent);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射handleCourseRecordReceiver失败:" + throwable.getMessage());
        }
    }

    /**
     * The event object is created by name with newInstance, which needs an accessible no-argument
     * constructor. If the class or constructor is missing, the failure is logged and nothing is
     * registered.
     */
    public static void handleCourseRefreshTip() {
        try {
            EventBusHelper.register(Class.forName("com.evdanix.cyleria.ui.tormevel.other.NoticeClassEvent").newInstance());
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射初始化错误：handleCourseRefreshTip---" + throwable.getMessage());
        }
    }

    /**
     * Passes curTime through unchanged and returns the helper's entity, or null when the
     * reflective call fails for any reason.
     */
    public static TimeMangerEntity handleCourseTimeTip(long curTime) {
        TimeMangerEntity result = null;
        try {
            result = (TimeMangerEntity) Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("handleCourseTimeTip", long.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), curTime);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射handleCourseTimeTip失败:" + throwable.getMessage());
        }
        return result;
    }

    /**
     * Hands the mock bean to the helper for recording; failures are logged only, and vodBean is
     * passed as given.
     */
    public static void handleMockToRecord(APPLivingVodBean vodBean) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("handleMockToRecord", APPLivingVodBean.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), vodBean);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射handleMockToRecord失败:" + throwable.getMessage());

        }
    }

    /**
     * Builds tab tips for classes that have a lesson today. An argument that is null or empty is
     * replaced by getClassListNormal. The method always returns a list, never null, which is empty
     * when nothing qualifies.
     */
    public static List<ClassTabTipBean> handleTabTipData(@Nullable List<ClassListBean> mList) {
        List<ClassTabTipBean> tabTipLists = new ArrayList<>();
        if (!CommonUtils2.isListNotEmpty(mList)) {
            mList = getClassListNormal();
        }
        if (CommonUtils2.isListNotEmpty(mList)) {
            for (ClassListBean classBean : mList) {
                // The loop breaks at the first class whose type is not 1, so type-1 classes after
                // it are never seen. A list typed 1, 2, 1 yields tips from the first class only.
                if (classBean.getType() == 1) {
                    if (classBean.isHasTodayCourse()) {
                        //只获取今天存在课程的班级
                        if (classBean.getTodayCourseStatus() == 2 || classBean.getTodayCourseStatus() == 1) {
                            // Only today-status 2 or 1 creates a tip; the tip's validity time is
                            // today's course start time.
                            ClassTabTipBean tipBean = new ClassTabTipBean();
                            tipBean.setClassId(classBean.getClassId());
                            tipBean.setValidityTime(classBean.getTodayCourseStartTime());
                            if (classBean.getTodayCourseStatus() == 2) {
                                tipBean.setTipContent("正在上课中");
                            } else if (classBean.getTodayCourseStatus() == 1) {
                                // Status 1 shows the start time formatted with the "HH:mm"
                                // pattern; status 2 uses the fixed in-class text above.
                                tipBean.setTipContent("今日 " + DateUtils.formatDate(classBean.getTodayCourseStartTime(), "HH:mm") + " 有课");
                            }
                            // Tab choice: classCourseType 12 gives tab 3 whatever its courseType.
                            // Otherwise courseType 1 gives tab 2 and any other value gives tab 1,
                            // so classCourseType 5 with courseType 0 lands on tab 1.
                            if (classBean.getClassCourseType() == 12) {
                                tipBean.setTabIndex(3);
                            } else {
                                if (classBean.getCourseType() == 1) {
                                    tipBean.setTabIndex(2);
                                } else {
                                    tipBean.setTabIndex(1);
                                }
                            }
                            // Duplicates are detected with ClassTabTipBean.equals, so which tips
                            // count as the same depends on that class's equals.
                            if (!tabTipLists.contains(tipBean)) {
                                tabTipLists.add(tipBean);
                            }
                        }
                    }
                } else {
                    //遇到非 type 1 的班级即停止遍历
                    break;
                }
            }
        }
        return tabTipLists;
    }

    /**
     * Searches only the normal list, so classes with isShow 1 never count. It returns false when
     * that list is null or empty.
     */
    public static boolean hasClassBySku(long skuId) {
        boolean hasTormeVel = false;
        List<ClassListBean> mList = getClassListNormal();
        if (CommonUtils2.isListNotEmpty(mList)) {
            for (ClassListBean classBean : mList) {
                if (classBean.getSkuId() == skuId) {
                    hasTormeVel = true;
                    break;
                }
            }
        }
        return hasTormeVel;
    }

    /**
     * Searches the full list, including isShow 1 classes, and is true as soon as any class has
     * courseType 0.
     */
    public static boolean hasSysClass() {
        boolean hasClass = false;
        List<ClassListBean> mList = getClassList();
        if (CommonUtils2.isListNotEmpty(mList)) {
            for (ClassListBean classBean : mList) {
                if (classBean.getCourseType() == 0) {
                    hasClass = true;
                    break;
                }
            }
        }
        return hasClass;
    }

    /**
     * Sku and courseType 0 must match on the same class. setLivingZx and the open-class paths rely
     * on this check to grant ACTION_VIP.
     */
    public static boolean hasSysClassBySku(long skuId) {
        boolean hasClass = false;
        List<ClassListBean> mList = getClassList();
        if (CommonUtils2.isListNotEmpty(mList)) {
            for (ClassListBean classBean : mList) {
                if (classBean.getSkuId() == skuId && classBean.getCourseType() == 0) {
                    hasClass = true;
                    break;
                }
            }
        }
        return hasClass;
    }

    /**
     * Starts true, so a missing or empty class list counts as all ended. Otherwise it is false as
     * soon as any stop time is at or after the server time: stop times 100 and 300 with the
     * current time at 200 give false, and with the current time at 301 give true.
     */
    public static boolean isAllClassEnding() {
        boolean isEnd = true;
        List<ClassListBean> mList = getClassList();
        if (CommonUtils2.isListNotEmpty(mList)) {
            long curTime = ServerTime.getCurrentTime();
            for (ClassListBean classBean : mList) {
                if (classBean.getClassStudentStopTime() >= curTime) {
                    isEnd = false;
                    break;
                }
            }
        }
        return isEnd;
    }

    public static void jumpAiAdminActivity() {
        SchemeHelper.openScheme(61560, null);
    }

    /**
     * The class is sent as a JSON string, not as the bean itself. A failure at any step is logged
     * and no screen opens.
     */
    public static void jumpTormeVelActivity(Context context, ClassListBean classBean) {
        try {
            String classStr = new Gson().toJson(classBean);
            // getDeclaredMethod is used here, so only a method declared on TormeVelHelper itself is
            // found, not an inherited one.
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getDeclaredMethod("jumpTormeVelActivity", Context.class, String.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), context, classStr);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射jumpTormeVelActivity失败:" + throwable.getMessage());
        }
    }

    /**
     * getMethod here also finds public inherited methods, unlike the getDeclaredMethod lookups
     * nearby; failures are logged only.
     */
    public static void jumpBaoxianActivity() {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("jumpBaoxianActivity")
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"));
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射getInterviewTag失败:" + throwable.getMessage());
        }
    }

    /**
     * Uses getDeclaredMethod like jumpTormeVelActivity, so only a method declared on the helper
     * itself will match.
     */
    public static void jumpClassChangeActivity(Context context) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getDeclaredMethod("jumpClassChangeActivity", Context.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), context);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射jumpClassChangeActivity失败:" + throwable.getMessage());
        }
    }

    /**
     * The bean goes into the bundle as a Parcelable under "classBean", so ClassListBean must stay
     * Parcelable for this to compile.
     */
    public static void jumpFreeCourseHomeActivity(@NonNull ClassListBean classBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", classBean);
        SchemeHelper.openScheme(61555, bundle);
    }

    public static void jumpInsuranceVideoActivity(String url, String title) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("jumpInsuranceVideoActivity", String.class, String.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), url, title);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射jumpInsuranceVideoActivity失败:" + throwable.getMessage());
        }
    }

    public static void jumpMyNewsActivity() {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("jumpMyNewsActivity")
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"));
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射jumpMyNewsActivity失败:" + throwable.getMessage());
        }
    }

    /**
     * Type-6 classes open page 61545 and all other types open page 61554; both pages receive the
     * bean under "classBean".
     */
    public static void jumpSysCourseHomeActivity(@NonNull ClassListBean classBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("classBean", classBean);
        int page = 61554;
        if (classBean.getType() == 6) {
            page = 61545;
        }
        SchemeHelper.openScheme(page, bundle);
    }

    /**
     * Forwards the downloaded item to the helper's playAudioCache; on failure nothing plays and
     * only a log line is written.
     */
    public static void playAudioCache(ClassDownedBean downedBean) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("playAudioCache", ClassDownedBean.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), downedBean);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射playAudioCache失败:" + throwable.getMessage());
        }
    }

    /**
     * Builds and launches a live-class bean straight away. Compared with the replay builder, it is
     * always online and takes liveId from extraInfo. It also carries showRedPacket and, when
     * logged in, the user's password.
     */
    public static void playCourseLiving(boolean noticeMainClass, int mainClassId
            , int classId, int courseId, String className, String chapterName, String courseName
            , String startTime, String endTime, String groupId
            , boolean groupSwitch, int showRedPacket, int source
            , CourseExtraInfoBean extraInfo, int skuId) {
        // ACTION_LIVING_CLASS and ACTION_CONFIG_SHARE both stay set; setAction adds to the existing
        // flags rather than replacing them.
        APPLivingVodBean vodBean = new APPLivingVodBean();
        // Looked up by classId, as in the replay builder, so class fields ignore the mainClassId
        // redirect.
        ClassListBean classBean = findClassById(classId);
        vodBean.setAction(APPLivingVodAction.ACTION_LIVING_CLASS);
        vodBean.setAction(APPLivingVodAction.ACTION_CONFIG_SHARE);
        // Same redirect rule as the replay builder: the main class id is used without group
        // settings; otherwise the switch is kept only when a group id is present.
        if (noticeMainClass) {
            vodBean.classID = mainClassId;
            vodBean.setAction(APPLivingVodAction.ACTION_OTHERCLASS);
        } else {
            vodBean.classID = classId;
            if (CommonUtils2.isValidString(groupId)) {
                vodBean.groupId = groupId;
                vodBean.groupSwitch = groupSwitch;
            } else {
                vodBean.groupSwitch = false;
            }
        }
        //保存课程班级原始ID
        vodBean.defaultClassId = classId;
        vodBean.className = className;
        vodBean.courseId = courseId;
        // showRedPacket is copied unchanged; this path and the mock live path set it, and the
        // replay builder does not.
        vodBean.showRedpacket = showRedPacket;
        vodBean.id = courseId;
        if (CommonUtils2.isValidString(startTime)) {
            vodBean.startTime = startTime;
        } else if (extraInfo != null) {
            vodBean.startTime = extraInfo.getStartTime();
        }
        if (CommonUtils2.isValidString(endTime)) {
            vodBean.endTime = endTime;
        } else if (extraInfo != null) {
            vodBean.endTime = extraInfo.getEndTime();
        }
        vodBean.chapterName = chapterName;
        vodBean.courseName = courseName;
        vodBean.title = courseName;
        vodBean.skuID = skuId;
        if (vodBean.skuID <= 0) {
            vodBean.skuID = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        }
        vodBean.skuName = TormeVelFrameHelper.getInstance().getSkuNameById(skuId);
        // Source 1 selects CC online and any other value selects CAST online; there is no local or
        // offline branch for live play.
        if (1 == source) {
            vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CC_ONLINE);
        } else {
            vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CAST_ONLINE);
        }
        if (extraInfo != null) {
            // liveId is set only when extraInfo is present; without it the bean keeps its default
            // live id.
            vodBean.liveId = extraInfo.getLiveRoomId();
        }

        if (UserSession.isLogin()) {
            vodBean.picUrl = UserSession.getPicUrl();
            if (CommonUtils2.isValidString(UserSession.getNickName())) {
                vodBean.username = UserSession.getNickName();
            } else {
                vodBean.username = UserSession.getUserName();
            }
            vodBean.userID = (int) UserSession.getUserId();
            vodBean.studentId = (int) UserSession.getStudentId();
            // Only the live paths copy the stored password into the bean; the replay paths leave
            // it unset.
            vodBean.userPassWord = UserSession.getPassword();
            vodBean.isLogin = true;
        } else {
            vodBean.isLogin = false;
        }

        if (classBean != null) {
            vodBean.courseKind = classBean.getClassCourseType();
            vodBean.classStudentId = classBean.getClassStudentId();
            vodBean.classScheduleId = classBean.getClassScheduleId();
            vodBean.classTypeId = classBean.getClassTypeId();
            vodBean.classNo = classBean.getClassNo();
            if (!CommonUtils2.isValidString(vodBean.className)) {
                vodBean.className = classBean.getClassTypeTitle();
            }
        }
        // Same progress lookup as the replay builder, keyed by the possibly redirected classID,
        // courseId and student id.
        VideoRecordingBean rec = getVideoRecordById(vodBean.classID, vodBean.courseId, vodBean.studentId);
        if (rec != null) {
            vodBean.lastProgress = rec.getProgress();
            vodBean.lastMaxProgress = rec.getMaxProgress();
            vodBean.lastVideoLength = rec.getVideoLength();
        }
        if (extraInfo != null) {
            vodBean.teacherName = extraInfo.getTeacherName();
            vodBean.teacherId = extraInfo.getAuthorityUserId() + "";
            vodBean.liveRoomSignature = extraInfo.getLiveRoomSignature();
            vodBean.scheduleUuid = extraInfo.getScheduleUuid();
            vodBean.scheduleLectureUuid = extraInfo.getScheduleLectureUuid();
            //设置标准课程，baseScheduleId有值及非0
            if (extraInfo.getBaseScheduleId() == -1 || extraInfo.getBaseScheduleId() == 0) {
                vodBean.isStandardClass = 2;
            } else {
                vodBean.isStandardClass = 1;
            }
            vodBean.orderId = extraInfo.getOrderId();
            //过滤空格
            vodBean.pointOfAI = VideoPollingPost.getExamPointId_Old(extraInfo.getExamPoints()).toString().replaceAll(" ","");
            vodBean.step = extraInfo.getDataTransmissionDuration();
            vodBean.transNum = extraInfo.getTransNum();
            vodBean.courseOfAI = extraInfo.ai == 1 ? 1 : 2;
            vodBean.baseScheduleId = extraInfo.getBaseScheduleId();
            vodBean.baseScheduleChapterId = extraInfo.getBaseScheduleChapterId();
            vodBean.baseScheduleLectureId = extraInfo.getBaseScheduleLectureId();
            vodBean.scheduleId = extraInfo.getScheduleId();
            vodBean.scheduleChapterId = extraInfo.getScheduleChapterId();
        }
        // setLivingZx runs after every field is set, and only then is the bean handed to the live
        // SDK.
        setLivingZx(vodBean, classBean, skuId);
        APPLivingVodHelper.jumpLivingSDK(vodBean);
    }

    /**
     * Thin wrapper: all field rules live in getCourseRecordData. The bean is built first and then
     * passed to the replay entry point.
     */
    public static void playCourseRecord(boolean noticeMainClass, int mainClassId
            , int classId, int courseId, String className, String chapterName, String courseName
            , String startTime, String endTime, String groupId
            , boolean groupSwitch, int source
            , boolean isLocal, String outPath
            , CourseExtraInfoBean extraInfo, int skuId, String nextTitle) {
        // 播放课程回放
        APPLivingVodHelper.jumpLivingHuiFang(getCourseRecordData(noticeMainClass, mainClassId
                , classId, courseId, className, chapterName, courseName
                , startTime, endTime, groupId
                , groupSwitch, source, isLocal, outPath
                , extraInfo, skuId, nextTitle));
    }

    /**
     * Passes only the course id; the helper finds and plays the video. A failure is logged and
     * nothing plays.
     */
    public static void playCourseVideoByCourseId(int courseId) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("playCourseVideoByCourseId", int.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), courseId);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射playCourseVideoByCourseId失败:" + throwable.getMessage());
        }
    }

    /**
     * Launches a mock live session. classId above 0 marks a class mock; any other id marks a mock
     * outside a class, with a different action set.
     */
    public static void playMockLiving(String startTime, String endTime
            , int classId, long courseId, int source, String ccLiveID, String password
            , String liveId, String title, int teacherId, String teacherName, String liveRoomSignature
            , int talkType, boolean isScheduleLive, int showRedPacket, int skuId) {
        APPLivingVodBean vodBean = new APPLivingVodBean();
        // Both action sets share share-config, no-chat-filter and not-in-learn-record; they differ
        // in the mock and live-type flags.
        if (classId > 0) {
            vodBean.setAction(APPLivingVodAction.ACTION_MOCK
                    , APPLivingVodAction.ACTION_LIVING_CLASS
                    , APPLivingVodAction.ACTION_CONFIG_SHARE
                    , APPLivingVodAction.ACTION_NO_CHAT_FILTER
                    , APPLivingVodAction.ACTION_NOTSHOWINLEARNRECORD);
        } else {
            vodBean.setAction(APPLivingVodAction.ACTION_WMOCK
                    , APPLivingVodAction.ACTION_WMOCK_LIVING
                    , APPLivingVodAction.ACTION_CONFIG_SHARE
                    , APPLivingVodAction.ACTION_NO_CHAT_FILTER
                    , APPLivingVodAction.ACTION_NOTSHOWINLEARNRECORD);
        }
        // ACTION_NO2MINUTE is added only for scheduled live sessions.
        if (isScheduleLive) {
            vodBean.setAction(APPLivingVodAction.ACTION_NO2MINUTE);
        }
        // Source 1 uses the CC live id and the password; any other source uses liveId and ignores
        // the password.
        if (1 == source) {
            vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CC_ONLINE);
            vodBean.liveId = ccLiveID;
            vodBean.play_pass = password;
        } else {
            vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CAST_ONLINE);
            vodBean.liveId = liveId;
        }
        vodBean.startTime = startTime;
        vodBean.endTime = endTime;
        vodBean.courseId = courseId;
        // The int cast keeps only the low 32 bits of courseId, while courseId itself keeps the
        // full long value.
        vodBean.id = (int) courseId;
        vodBean.title = title;
        vodBean.className = title;
        vodBean.showRedpacket = showRedPacket;
        vodBean.skuID = skuId;
        if (vodBean.skuID <= 0) {
            vodBean.skuID = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        }
        vodBean.skuName = TormeVelFrameHelper.getInstance().getSkuNameById(skuId);
        if (UserSession.isLogin()) {
            vodBean.picUrl = UserSession.getPicUrl();
            if (CommonUtils2.isValidString(UserSession.getNickName())) {
                vodBean.username = UserSession.getNickName();
            } else {
                vodBean.username = UserSession.getUserName();
            }
            vodBean.userID = (int) UserSession.getUserId();
            vodBean.studentId = (int) UserSession.getStudentId();
            vodBean.isLogin = true;
        } else {
            vodBean.isLogin = false;
        }
        // The lookup also runs when classId is 0 or below; that result is still passed to
        // setLivingZx.
        ClassListBean classBean = findClassById(classId);
        // A positive id copies the class fields, including orderId turned into a string. Otherwise
        // classID and defaultClassId are both set to -1.
        if (classId > 0) {
            vodBean.classID = classId;
            //保存课程班级原始ID
            vodBean.defaultClassId = classId;
            if (classBean != null) {
                vodBean.courseKind = classBean.getClassCourseType();
                vodBean.classStudentId = classBean.getClassStudentId();
                vodBean.orderId = classBean.getOrderId() + "";
                vodBean.classScheduleId = classBean.getClassScheduleId();
                vodBean.classTypeId = classBean.getClassTypeId();
                vodBean.classNo = classBean.getClassNo();
            }
        } else {
            vodBean.classID = -1;
            //保存课程班级原始ID
            vodBean.defaultClassId = -1;
        }
        // talkType is forced to 1 when there is a class or when the user holds a normal class for
        // the resolved sku; uses vodBean.skuID after the fallback. For example, classId 0 with no
        // class for that sku keeps the talkType argument.
        if (classId > 0 || hasClassBySku(vodBean.skuID)) {
            vodBean.talkType = 1;
        } else {
            vodBean.talkType = talkType;
        }
        vodBean.teacherId = teacherId + "";
        vodBean.teacherName = teacherName;
        vodBean.liveRoomSignature = liveRoomSignature;

        // Runs last so its VIP and XN choice follows the class and sku resolved above.
        setLivingZx(vodBean, classBean, skuId);
        APPLivingVodHelper.jumpLivingSDK(vodBean);
    }

    /**
     * Launches a mock replay; the class-versus-outside split mirrors playMockLiving, but with VOD
     * and record action flags instead of live ones.
     */
    public static void playMockRecord(String startTime, String endTime
            , int classId, long courseId, int source, String vodPlayUrl, String vodccRecordId
            , String vodccLiveId, String password, String vodPostChatID
            , String title, int teacherId, String teacherName, String liveRoomSignature, boolean isScheduleLive, int skuId
            , boolean isLocal, String outPath) {
        APPLivingVodBean vodBean = new APPLivingVodBean();
        if (classId > 0) {
            vodBean.setAction(APPLivingVodAction.ACTION_MOCK
                    , APPLivingVodAction.ACTION_VOD_ONLINE
                    , APPLivingVodAction.ACTION_CONFIG_SHARE
                    , APPLivingVodAction.ACTION_NO_CHAT_FILTER
                    , APPLivingVodAction.ACTION_NOTSHOWINLEARNRECORD);
        } else {
            vodBean.setAction(APPLivingVodAction.ACTION_WMOCK
                    , APPLivingVodAction.ACTION_WMOCK_RECORD
                    , APPLivingVodAction.ACTION_CONFIG_SHARE
                    , APPLivingVodAction.ACTION_NO_CHAT_FILTER
                    , APPLivingVodAction.ACTION_NOTSHOWINLEARNRECORD);
        }
        if (isScheduleLive) {
            vodBean.setAction(APPLivingVodAction.ACTION_NO2MINUTE);
        }
        // For CC, all four ids and the password are copied; isLocal only decides between the
        // offline action with outPath and the online action.
        if (1 == source) {
            if (isLocal) {
                // 本地播放
                vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CC_OFFLINE);
                vodBean.filePath = outPath;
            } else {
                vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CC_ONLINE);
            }
            vodBean.vodPlayUrl = vodPlayUrl;
            vodBean.vodccRecordId = vodccRecordId;
            vodBean.vodccLiveId = vodccLiveId;
            vodBean.play_pass = password;
        } else {
            if (isLocal) {
                vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CAST_OFFLINE);
                // 本地播放
                vodBean.filePath = outPath;
            } else {
                vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CAST_ONLINE);
            }
            // For CAST, vodPlayUrl comes from the vodccRecordId argument, not vodPlayUrl, and the
            // chat id goes to vodPostChatID.
            vodBean.vodPlayUrl = vodccRecordId;
            vodBean.vodPostChatID = vodPostChatID;
        }
        vodBean.startTime = startTime;
        vodBean.endTime = endTime;
        vodBean.courseId = courseId;
        vodBean.id = (int) courseId;
        vodBean.title = title;
        vodBean.className = title;
        vodBean.skuID = skuId;
        if (vodBean.skuID <= 0) {
            vodBean.skuID = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        }
        vodBean.skuName = TormeVelFrameHelper.getInstance().getSkuNameById(skuId);
        if (UserSession.isLogin()) {
            vodBean.picUrl = UserSession.getPicUrl();
            if (CommonUtils2.isValidString(UserSession.getNickName())) {
                vodBean.username = UserSession.getNickName();
            } else {
                vodBean.username = UserSession.getUserName();
            }
            vodBean.userID = (int) UserSession.getUserId();
            vodBean.studentId = (int) UserSession.getStudentId();
            vodBean.isLogin = true;
        } else {
            vodBean.isLogin = false;
        }
        // As in the live mock, the class is looked up even when classId is 0 or below.
        ClassListBean classBean = findClassById(classId);
        if (classId > 0) {
            vodBean.classID = classId;
            //保存课程班级原始ID
            vodBean.defaultClassId = classId;
            if (classBean != null) {
                vodBean.courseKind = classBean.getClassCourseType();
                vodBean.classStudentId = classBean.getClassStudentId();
                vodBean.orderId = classBean.getOrderId() + "";
                vodBean.classScheduleId = classBean.getClassScheduleId();
                vodBean.classTypeId = classBean.getClassTypeId();
                vodBean.classNo = classBean.getClassNo();
                // Progress is restored only when classId is positive and the class is cached; mock
                // replays outside a class start without stored progress.
                VideoRecordingBean rec = getVideoRecordById(vodBean.classID, vodBean.courseId, vodBean.studentId);
                if (rec != null) {
                    vodBean.lastProgress = rec.getProgress();
                    vodBean.lastMaxProgress = rec.getMaxProgress();
                    vodBean.lastVideoLength = rec.getVideoLength();
                }
            }
        } else {
            vodBean.classID = -1;
            //保存课程班级原始ID
            vodBean.defaultClassId = -1;
        }
        vodBean.teacherId = teacherId + "";
        vodBean.teacherName = teacherName;
        vodBean.liveRoomSignature = liveRoomSignature;
        // setLivingZx can still grant VIP here through the sku check, even when classBean is null.
        setLivingZx(vodBean, classBean, skuId);
        APPLivingVodHelper.jumpLivingHuiFang(vodBean);
    }

    /**
     * Launches an open-class live session. This path does not call setLivingZx; it picks VIP or XN
     * itself after the sku is resolved.
     */
    public static void playOciLiving(OpenClassesEntity entity) {
        APPLivingVodBean vodBean = new APPLivingVodBean();
        vodBean.isLogin = UserSession.isLogin();
        vodBean.setAction(APPLivingVodAction.ACTION_LIVING_OPENFREE);
        // Operator 1 uses the CC live id; any other operator uses the plain live id.
        if (1 == entity.getOperatorCompany()) {
            vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CC_ONLINE);
            vodBean.liveId = entity.getCcliveId();
        } else {
            vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CAST_ONLINE);
            vodBean.liveId = entity.getLiveId();
        }
        if (UserSession.isLogin()) {
            vodBean.picUrl = UserSession.getPicUrl();
            // Only the user name is used here, never the nickname, unlike the course paths.
            vodBean.username = UserSession.getUserName();
            vodBean.userID = (int) UserSession.getUserId();
            vodBean.userPassWord = UserSession.getPassword();
        }
        // The id is turned into decimal text and parsed; an id outside int range makes parseInt
        // throw NumberFormatException, which nothing here catches.
        vodBean.classID = Integer.parseInt(entity.getId() + "");
        vodBean.title = entity.getTitle();
        vodBean.id = (int) entity.getId();
        vodBean.courseId = entity.getId();
        vodBean.teacherName = entity.getTeacherName();
        vodBean.showRedpacket = entity.getRedpackNotice();
        vodBean.teacherId = entity.getAuthorityUserId();
        vodBean.paperId = entity.getPaperId();
        vodBean.skuID = (int) entity.getSkuId();
        if (vodBean.skuID <= 0) {
            vodBean.skuID = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        }
        // Uses vodBean.skuID after the fallback, so a sku of 0 from the entity still gets a name.
        vodBean.skuName = TormeVelFrameHelper.getInstance().getSkuNameById(vodBean.skuID);
        // Both actions depend on a non-empty sku name. ACTION_VIP needs a login and a system class
        // for the sku; ACTION_CONFIG_XN is set only when ACTION_VIP is not.
        if (CommonUtils2.isValidString(vodBean.skuName)) {
            if (vodBean.isLogin) {
                if (hasSysClassBySku(vodBean.skuID)) {
                    vodBean.setAction(APPLivingVodAction.ACTION_VIP);
                }
            }
            if (!vodBean.containAction(APPLivingVodAction.ACTION_VIP)) {
                if (TormeVelFrameHelper.getInstance().isSkuHasZx(vodBean.skuID)) {
                    vodBean.setAction(APPLivingVodAction.ACTION_CONFIG_XN);
                }
            }
        }
        APPLivingVodHelper.jumpLivingSDK(vodBean);
    }

    /**
     * Launches an open-class replay, resolving the sku and VIP or XN as the live open-class path
     * does.
     */
    public static void playOciRecord(OpenClassesEntity entity) {
        APPLivingVodBean vodBean = new APPLivingVodBean();
        vodBean.isLogin = UserSession.isLogin();
        // ACTION_CONFIG_SHARE is set here, as in the course paths; the live OCI path does not set it.
        vodBean.setAction(APPLivingVodAction.ACTION_VOD_OPENFREE, APPLivingVodAction.ACTION_CONFIG_SHARE);
        vodBean.classID = Integer.parseInt(entity.getId() + "");
        vodBean.id = (int) entity.getId();
        vodBean.startTime = entity.getStartTime();
        vodBean.endTime = entity.getEndTime();
        vodBean.title = entity.getTitle();
        vodBean.courseId = entity.getId();
        vodBean.teacherId = entity.getAuthorityUserId();
        vodBean.paperId = entity.getPaperId();
        vodBean.skuID = (int) entity.getSkuId();
        if (vodBean.skuID <= 0) {
            vodBean.skuID = (int) CourseHelper.getSkuId(ApplicationHolder.getApplication());
        }
        vodBean.skuName = TormeVelFrameHelper.getInstance().getSkuNameById(vodBean.skuID);
        // Operator 1 maps the CC live, record room and playback ids; other operators use the
        // record room id as the play URL and the live id as the chat id.
        if (1 == entity.getOperatorCompany()) {
            vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CC_ONLINE);
            vodBean.vodPlayUrl = entity.getCcliveId();
            vodBean.vodccLiveId = entity.getRecordRoomId();
            vodBean.vodccRecordId = entity.getCcPlaybackId();
        } else {
            vodBean.setAction(APPLivingVodAction.ACTION_TYPE_CAST_ONLINE);
            vodBean.vodPlayUrl = entity.getRecordRoomId();
            vodBean.vodPostChatID = entity.getLiveId();
        }
        if (UserSession.isLogin()) {
            vodBean.picUrl = UserSession.getPicUrl();
            vodBean.username = UserSession.getUserName();
            vodBean.userID = (int) UserSession.getUserId();
        }
        // An empty sku name skips both VIP and XN, which is the outcome when no callback is
        // registered.
        if (CommonUtils2.isValidString(vodBean.skuName)) {
            if (vodBean.isLogin) {
                if (hasSysClassBySku(vodBean.skuID)) {
                    vodBean.setAction(APPLivingVodAction.ACTION_VIP);
                }
            }
            if (!vodBean.containAction(APPLivingVodAction.ACTION_VIP)) {
                if (TormeVelFrameHelper.getInstance().isSkuHasZx(vodBean.skuID)) {
                    vodBean.setAction(APPLivingVodAction.ACTION_CONFIG_XN);
                }
            }
        }
        vodBean.teacherName = entity.getTeacherName();
        APPLivingVodHelper.jumpLivingHuiFang(vodBean);
    }

    /**
     * Forwards all five arguments to the helper's serviceByNet; on any reflective failure callback
     * is never called.
     */
    public static void serviceByNet(Context context, int skuId
            , long orgId, final ShareCallback callback, String xiaoNengId) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.SobotHelper")
                    .getMethod("serviceByNet", Context.class, int.class, long.class, ShareCallback.class, String.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.SobotHelper"), context, skuId, orgId, callback, xiaoNengId);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射serviceByNet失败:" + throwable.getMessage());
        }
    }

    /**
     * 根据登录状态、班级类型和 sku 设置直播间的咨询相关 action
     */
    private static void setLivingZx(APPLivingVodBean vodBean, ClassListBean classBean, int skuId) {
        // Worked example: a logged-in user with a courseType-0 class for this sku gets ACTION_VIP
        // with XN cleared, while a logged-out user gets XN with VIP cleared. The class-type check
        // and the Zx check below can still change either outcome.
        if (UserSession.isLogin()) {
            if (hasSysClassBySku(vodBean.skuID)) {
                vodBean.setAction(APPLivingVodAction.ACTION_VIP);
                vodBean.clearAction(APPLivingVodAction.ACTION_CONFIG_XN);
            } else {
                vodBean.setAction(APPLivingVodAction.ACTION_CONFIG_XN);
                vodBean.clearAction(APPLivingVodAction.ACTION_VIP);
            }
        } else {
            vodBean.setAction(APPLivingVodAction.ACTION_CONFIG_XN);
            vodBean.clearAction(APPLivingVodAction.ACTION_VIP);
        }
        // This runs after the login branch, so for a logged-out user in a courseType 0 class,
        // ACTION_VIP still wins here.
        if (classBean != null) {
            if (classBean.getCourseType() == 1) {
                vodBean.setAction(APPLivingVodAction.ACTION_CLASS_SPECIAL);
            } else if (classBean.getCourseType() == 0) {
                vodBean.setAction(APPLivingVodAction.ACTION_VIP);
                vodBean.clearAction(APPLivingVodAction.ACTION_CONFIG_XN);
            }
        }
        // The check comes last so that no earlier branch can leave ACTION_CONFIG_XN set for a sku without Zx.
        if (!TormeVelFrameHelper.getInstance().isSkuHasZx(skuId)) {
            vodBean.clearAction(APPLivingVodAction.ACTION_CONFIG_XN);
        }
    }

    /**
     * No arguments; asks the helper to sync course records, and on failure logs only.
     */
    public static void syncCourseRecord() {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("syncCourseRecord")
                            .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"));
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射syncCourseRecord失败:" + throwable.getMessage());
        }
    }

    /**
     * Passes both ids unchanged to the helper's toQueryResult; failures are logged and no page
     * opens.
     */
    public static void toQueryResult(int classId, int scheduleId) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("toQueryResult", int.class, int.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), classId, scheduleId);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射toQueryResult失败:" + throwable.getMessage());
        }
    }

    /**
     * Serializes the list to JSON before the call, so a null list reaches the helper as the text
     * "null".
     */
    public static void updateRecord(List<VideoRecordingBean> mList) {
        try {
            String entity = new Gson().toJson(mList);
            Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper")
                    .getMethod("updateRecord", String.class)
                    .invoke(Class.forName("com.evdanix.cyleria.hepler.TormeVelHelper"), entity);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射updateRecord失败:" + throwable.getMessage());
        }
    }

    /**
     * Passes the upload entity itself, not JSON, so CoursewareUploadEntity must be the same class
     * the helper's signature names.
     */
    public static void uploadPdfRecord(int uid, CoursewareUploadEntity entity, String cwId, String cwUrl) {
        try {
            Class.forName("com.evdanix.cyleria.hepler.CourseWareRecordHelper")
                    .getMethod("uploadRecord", int.class, CoursewareUploadEntity.class, String.class, String.class)
                            .invoke(Class.forName("com.evdanix.cyleria.hepler.CourseWareRecordHelper"), uid, entity, cwId, cwUrl);
        }catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("LG","反射uploadPdfRecord失败:" + throwable.getMessage());
        }
    }

    ///////////////////////////////////////////////////通用回调调用区///////////////////////////////////////////////////

    public AudioAllBean getAudioData() {
        // Pattern for the forwarding methods below: with neither callback set, a centred toast is
        // shown and a fixed fallback is returned, null here. Otherwise the home callback is used
        // when present, else the custom one. These methods read the static field, not this.
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return null;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.getAudioData() : mInstance.customCallBack.getAudioData();
    }

    public int getClassListAdPosition() {
        // Home callback only: with just a custom callback registered, this still shows the toast
        // and returns 11.
        if (mInstance.homeCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return 11;
        }
        return mInstance.homeCallBack.getClassListAdPosition();
    }

    public int getClassListTabIndex() {
        return classListTabIndex;
    }

    public List<ClassListBean> getClassLists() {
        // Returns the live reference, which may be null; callers that edit it change the shared
        // state directly.
        return classLists;
    }

    public List<Integer> getClassTopIds() {
        return classTopIds;
    }

    public int getCourseHomeAdPosition() {
        // Fallback is 19 when neither callback is registered.
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return 19;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.getCourseHomeAdPosition() : mInstance.customCallBack.getCourseHomeAdPosition();
    }

    public Typeface getFontStyle(String centerFont, String titleFont) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return null;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.getFontStyle(centerFont, titleFont) : mInstance.customCallBack.getFontStyle(centerFont, titleFont);
    }

    public long getMenuIdBySkuId(long skuId) {
        // Fallback is 0 when neither callback is registered.
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return 0;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.getMenuIdBySkuId(skuId) : mInstance.customCallBack.getMenuIdBySkuId(skuId);
    }

    public List<ClassListBean> getPastLists() {
        return pastLists;
    }

    public String getSkuNameById(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            // Fallback is "". The play methods store this in skuName, and the open-class paths
            // then skip both VIP and XN.
            return "";
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.getSkuNameById(skuId) : mInstance.customCallBack.getSkuNameById(skuId);
    }

    public void getStduentIdByNet(DataCallback callback) {
        // Asynchronous: without a callback registered, the toast is shown and callback is never
        // called.
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.getStduentIdByNet(callback);
        } else {
            mInstance.customCallBack.getStduentIdByNet(callback);
        }
    }

    public List<Integer> getValidClassId() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            // Fallback is null, so callers must handle a missing list.
            return null;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.getValidClassId() : mInstance.customCallBack.getValidClassId();
    }

    public List<ClassListBean> getWorkLists() {
        return workLists;
    }

    public String getWxOpenID() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            // Fallback is the literal text returned below, not a value read from configuration.
            return "YOUR_WX_APP_ID";
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.getWxOpenID() : mInstance.customCallBack.getWxOpenID();
    }

    public void handleClassHomeTip() {
        // Home callback only; a custom callback alone still triggers the toast.
        if (mInstance.homeCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        mInstance.homeCallBack.handleClassHomeTip();
    }

    public List<ClassListBean> handleCustomClassList(List<ClassListBean> lists) {
        // Returns the callback's processed list, or null when neither callback is set.
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return null;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.handleCustomClassList(lists) : mInstance.customCallBack.handleCustomClassList(lists);
    }

    /**
     * Registers the home callback and loads the pinned class ids from AppPrefs. The callback must
     * be stored before the notice call, because setClassReportRankNotice returns early with a
     * toast when no callback is set.
     */
    public void init(TormeVelHomeCallBack impl) {
        this.homeCallBack = impl;

        // Pinned ids are loaded only by this init, not by the custom one, so with a custom
        // callback they stay null until setClassTopIds runs.
        classTopIds = AppPrefs.getTormeVelTopIds();

        if (AppPrefs.isClassReportRankJpush()) {
            mInstance.setClassReportRankNotice();
        }
    }

    /**
     * Registers the custom callback; it is used only where no home callback is set.
     */
    public void init(CustomHomeCallBack impl) {
        this.customCallBack = impl;
        if (AppPrefs.isClassReportRankJpush()) {
            mInstance.setClassReportRankNotice();
        }
    }

    /**
     * Starts the audio player through the home callback when present, else the custom one; with
     * neither, only the toast is shown.
     */
    public void initAudioPlayer() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.initAudioPlayer();
        } else {
            mInstance.customCallBack.initAudioPlayer();
        }
    }

    /**
     * Home callback only; the fallback is false.
     */
    public boolean isAdapterFirstItemBgWrite() {
        if (mInstance.homeCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack.isAdapterFirstItemBgWrite();
    }

    /**
     * Home callback only; the fallback is false.
     */
    public boolean isClassFragmentShow() {
        if (mInstance.homeCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack.isClassFragmentShow();
    }

    public boolean isHasSepecialExit() {
        return hasSepecialExit;
    }

    public boolean isNeedrefreshCHService() {
        return isNeedrefreshCHService;
    }

    /**
     * Fallback is false when neither callback is registered.
     */
    public boolean isShow518WXGZH() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isShow518WXGZH() : mInstance.customCallBack.isShow518WXGZH();
    }

    /**
     * Fallback is true, so without init the agreement is treated as shown.
     */
    public boolean isShowAgreement() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return true;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isShowAgreement() : mInstance.customCallBack.isShowAgreement();
    }

    /**
     * Fallback is true, as with the other isShowClass checks below.
     */
    public boolean isShowClassCheck() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return true;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isShowClassCheck() : mInstance.customCallBack.isShowClassCheck();
    }

    public boolean isShowClassQBank() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return true;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isShowClassQBank() : mInstance.customCallBack.isShowClassQBank();
    }

    public boolean isShowClassVideo() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return true;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isShowClassVideo() : mInstance.customCallBack.isShowClassVideo();
    }

    /**
     * Fallback is false, unlike the neighbouring isShow checks.
     */
    public boolean isShowExportQBank() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isShowExportQBank() : mInstance.customCallBack.isShowExportQBank();
    }

    /**
     * Fallback is true when neither callback is registered.
     */
    public boolean isShowLearnReport() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return true;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isShowLearnReport() : mInstance.customCallBack.isShowLearnReport();
    }

    public boolean isSkuHasBDC(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isSkuHasBDC(skuId) : mInstance.customCallBack.isSkuHasBDC(skuId);
    }

    public boolean isSkuHasBJGG(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isSkuHasBJGG(skuId) : mInstance.customCallBack.isSkuHasBJGG(skuId);
    }

    /**
     * Home callback only, and takes no sku; the fallback is false.
     */
    public boolean isSkuHasBaoban() {
        if (mInstance.homeCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack.isSkuHasBaoban();
    }

    public boolean isSkuHasJF(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isSkuHasJF(skuId) : mInstance.customCallBack.isSkuHasJF(skuId);
    }

    public boolean isSkuHasSP(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isSkuHasSP(skuId) : mInstance.customCallBack.isSkuHasSP(skuId);
    }

    public boolean isSkuHasTK(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isSkuHasTK(skuId) : mInstance.customCallBack.isSkuHasTK(skuId);
    }

    /**
     * Fallback is false. Without init, setLivingZx therefore always clears ACTION_CONFIG_XN, and
     * the open-class paths never add it.
     */
    public boolean isSkuHasZx(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return false;
        }
        return mInstance.homeCallBack != null ? mInstance.homeCallBack.isSkuHasZx(skuId) : mInstance.customCallBack.isSkuHasZx(skuId);
    }

    /**
     * Opens the audio page with the given context through whichever callback is set.
     */
    public void jumpAudioPage(Context context) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.jumpAudioPage(context);
        } else {
            mInstance.customCallBack.jumpAudioPage(context);
        }
    }

    public void jumpIntegralHomeAction() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.jumpIntegralHomeAction();
        } else {
            mInstance.customCallBack.jumpIntegralHomeAction();
        }
    }

    public void jumpToQbankHome(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.jumpToQbankHome(skuId);
        } else {
            mInstance.customCallBack.jumpToQbankHome(skuId);
        }
    }

    public void jumpToVideoList(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.jumpToVideoList(skuId);
        } else {
            mInstance.customCallBack.jumpToVideoList(skuId);
        }
    }

    public void jumpWxGZHBindAction() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.jumpWxGZHBindAction();
        } else {
            mInstance.customCallBack.jumpWxGZHBindAction();
        }
    }

    public void jumpWxRemindAction() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.jumpWxRemindAction();
        } else {
            mInstance.customCallBack.jumpWxRemindAction();
        }
    }

    /**
     * Home callback only; a custom callback alone gets the toast and no refresh.
     */
    public void notifyListDataRefresh() {
        if (mInstance.homeCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        mInstance.homeCallBack.notifyListDataRefresh();
    }

    public void registerBuglyForAudioFlutter(Object object) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.registerBuglyForAudioFlutter(object);
        } else {
            mInstance.customCallBack.registerBuglyForAudioFlutter(object);
        }
    }

    public void resetImmersionBar(@ColorRes int color) {
        if (mInstance.homeCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        mInstance.homeCallBack.resetImmersionBar(color);
    }

    /**
     * Forwards the new sku id to whichever callback is set.
     */
    public void resetTkSkuInfo(int newSkuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.resetTkSkuInfo(newSkuId);
        } else {
            mInstance.customCallBack.resetTkSkuInfo(newSkuId);
        }
    }

    /**
     * Forwards the sku, subject name and subject id unchanged.
     */
    public void resetTkSubjectData(int newSkuId, String subjectName, int subjectId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.resetTkSubjectData(newSkuId, subjectName, subjectId);
        } else {
            mInstance.customCallBack.resetTkSubjectData(newSkuId, subjectName, subjectId);
        }
    }

    /**
     * Forwards the audio data to whichever callback is set.
     */
    public void setAudioData(AudioAllBean audioData) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.setAudioData(audioData);
        } else {
            mInstance.customCallBack.setAudioData(audioData);
        }
    }

    public void setClassListTabIndex(int index) {
        this.classListTabIndex = index;
    }

    /**
     * Creates a new list on every call, work entries first and then past: 3 work and 2 past
     * classes give 5. Null or empty parts are skipped, so the result is never null.
     */
    public void setClassLists() {
        classLists = new ArrayList<>();
        if (CommonUtils2.isListNotEmpty(workLists)) {
            classLists.addAll(workLists);
        }
        if (CommonUtils2.isListNotEmpty(pastLists)) {
            classLists.addAll(pastLists);
        }
    }

    /**
     * Stores the reference as given, null included, without touching the work or past lists or the
     * cache.
     */
    public void setClassLists(List<ClassListBean> list) {
        this.classLists = list;
    }

    /**
     * Replaces the combined list with one supplied by a custom implementation. Non-empty input is
     * cached only when it differs from the current list; empty or null input clears the whole
     * cache and sets classLists to null.
     */
    public void setClassListsByCustomImpl(List<ClassListBean> mList) {
        if (CommonUtils2.isListNotEmpty(mList)) {
            List<ClassListBean> oldList = getClassList();
            // getClassList may reload from the cache before this comparison. List.equals compares
            // element by element using ClassListBean.equals and needs the same order.
            if (CommonUtils2.isListNotEmpty(oldList) && oldList.equals(mList)) {
                //数据一致时不做任何动作
                return;
            }
            //数据不一致，更新数据缓存
            String jsonStr = new Gson().toJson(mList);
            // Only the combined key is written. getClassList reads that key only when both split
            // caches are empty, so an existing split cache takes precedence on a later reload.
            ClassListCrypto.saveClassList(ApplicationHolder.getApplication(), jsonStr, "");
        } else {
            ClassListCrypto.clearClassLists(ApplicationHolder.getApplication());
            mList = null;
        }
        // Reached only when the data changed or was empty; an equal list returns early without
        // reassigning.
        this.classLists = mList;
    }

    /**
     * Builds the notice key from the user id, for example user 1234 in a test environment gives
     * "learn_report_praise_1234_dev". null is passed instead when the push flag is off or the user
     * is logged out.
     */
    public void setClassReportRankNotice() {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        String keyMsg = "learn_report_praise_" + UserSession.getUserId();
        if (ApiUrls.isTestEnvironment()) {
            keyMsg += "_dev";
        }
        if (mInstance.homeCallBack != null) {
            if (AppPrefs.isClassReportRankJpush() && UserSession.isLogin()) {
                mInstance.homeCallBack.setClassReportRankNotice(keyMsg);
            } else {
                mInstance.homeCallBack.setClassReportRankNotice(null);
            }
        } else {
            if (AppPrefs.isClassReportRankJpush() && UserSession.isLogin()) {
                mInstance.customCallBack.setClassReportRankNotice(keyMsg);
            } else {
                mInstance.customCallBack.setClassReportRankNotice(null);
            }
        }
    }

    /**
     * The list is saved to AppPrefs as given, even null, while the in-memory copy is replaced with
     * an empty list in that case.
     */
    public void setClassTopIds(List<Integer> list) {
        AppPrefs.setTormeVelTopIds(list);
        this.classTopIds = list == null ? new ArrayList<>() : list;
    }

    public void setHasSepecialExit(boolean flag) {
        this.hasSepecialExit = flag;
    }

    public void setNeedrefreshCHService(boolean isNeedrefreshCHService) {
        this.isNeedrefreshCHService = isNeedrefreshCHService;
    }

    /**
     * Stores the reference only; call setClassLists() afterwards to rebuild the combined list from
     * it.
     */
    public void setPastLists(List<ClassListBean> list) {
        this.pastLists = list;
    }

    /**
     * Home callback only; a custom callback alone gets the toast.
     */
    public void setUserAdminRole() {
        if (mInstance.homeCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        mInstance.homeCallBack.setUserAdminRole();
    }

    /**
     * Stores the reference only; the combined list and the cache are not updated here.
     */
    public void setWorkLists(List<ClassListBean> list) {
        this.workLists = list;
    }

    /**
     * Forwards the sku id to whichever callback is set.
     */
    public void syncSkuInfo(long skuId) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.syncSkuInfo(skuId);
        } else {
            mInstance.customCallBack.syncSkuInfo(skuId);
        }
    }

    /**
     * Packs the arguments into a map by position, not by name: name goes under "id", id under
     * "userPaperId", classId under "examId" and so on through sid under "workClass". The receiver
     * reads these keys, so the order must stay as is.
     */
    public void toAnswerPage(final int source, int state, final String name, final String id
            , final long classId, final int questionId, final int scheduleId
            , HashMap<String, Object> extentMap, final String className, final long totalScore
            , final String qsCount, final int sid) {

        final HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("state", state);
        map.put("id", name);
        map.put("userPaperId", id);
        map.put("examId", classId);
        map.put("mockType", questionId);
        map.put("classId", scheduleId);
        map.put("classInfo", extentMap);
        map.put("classifyId", className);
        map.put("examGameEndTime", totalScore);
        map.put("paperName", qsCount);
        map.put("workClass", sid);

        // The map is built before this check, so without a callback it is simply discarded after
        // the toast.
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.toAnswerPage(map);
        } else {
            mInstance.customCallBack.toAnswerPage(map);
        }

    }

    /**
     * Forwards the roll-card entity unchanged to whichever callback is set.
     */
    public void updateUseByRollCardInfo(RollCardInfoEntity entity) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.updateUseByRollCardInfo(entity);
        } else {
            mInstance.customCallBack.updateUseByRollCardInfo(entity);
        }
    }

    /**
     * Forwards the new user name unchanged; without init only the toast is shown.
     */
    public void updateUserName(String currentUserName) {
        if (mInstance.homeCallBack == null && mInstance.customCallBack == null) {
            ToastUtils.showCenter("请初始化！");
            return;
        }
        if (mInstance.homeCallBack != null) {
            mInstance.homeCallBack.updateUserName(currentUserName);
        } else {
            mInstance.customCallBack.updateUserName(currentUserName);
        }
    }

}
