/*
 * Shows one chapter's courses in a RecyclerView and turns item clicks, delivered as
 * ChapterItemClickEvent on the event bus, into playback, courseware download or viewing, homework,
 * review and upgrade pages. The type argument picks the adapter: 1 uses ChapterAdapter, any other
 * value uses ChapterCourseAdapter, and several event handlers ignore events of the other type.
 * Course clicks go to CourseManager, which was built with this fragment, and it answers through
 * onCourseInfoLoaded, onHomeworkInfoLoaded or onLiveInfoLoaded. The handlers share recordMap
 * (watch records), textDownMap (courseware downloads keyed by course id) and chapter, which
 * refresh events replace. setupAdapter reads presenter, learnParam and the views, so arguments,
 * initDataBeforeView and findView must come before initView.
 */
package com.evdanix.cyleria.ui.tormevel.view;

import adapter.ChapterAdapter;
import tormevel.chapter.ChapterCourseAdapter;
import tormevel.CourseManager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slide.PrefsStore;
import app.textdown.TaskEvent;
import app.util.CommonUtils2;
import app.util.DateUtils;
import app.util.FileUtil;

import contract.CourseCallback;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.CoursewareDownloadDialog;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.CoursewareDownloadEntity;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.entity.MengKeLiveInfo;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.event.ChapterRefreshEvent;
import com.evdanix.cyleria.event.EventRecordRefreshMsg;
import com.evdanix.cyleria.event.EventRefreshChapter;
import com.evdanix.cyleria.event.MiniProjectShowEvent;
import com.evdanix.cyleria.event.RefreshCourseListEvent;
import com.evdanix.cyleria.event.ShareSaleLockEvent;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.hepler.CourseRecordHelper;
import com.evdanix.cyleria.hepler.CourseWareRecordHelper;
import com.evdanix.cyleria.hepler.LivingVodHelperProxy;
import com.evdanix.cyleria.hepler.UrlHostHelper;
import com.evdanix.cyleria.ui.tormevel.other.ChapterItemClickEvent;
import com.evdanix.cyleria.ui.tormevel.other.CourseWareDownloader;
import com.evdanix.cyleria.ui.tormevel.other.TextDownCallback;
import com.evdanix.cyleria.ui.tormevel.other.VideoPollingHelper;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.AliPollingEvent;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.qbank_transfer.LimitConstants;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.SceneConstants;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.videotransfer.VideoTransferHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import callback.ClassVideoTongjiCallback;
import download.CacheManager;
import database.DatabaseManager;

/**
 * Passed to CourseManager as its CourseCallback, so the on...Loaded methods below receive the
 * extra course info that openCourse asks for.
 */
public class ChapterFragmentNew extends DFragment implements CourseCallback {

    /**
     * Overlay covering the list; it is shown only while the guide flag in spHelper is unset and is
     * hidden on its first touch.
     */
    ConstraintLayout guideLayout;

    /**
     * Looked up in onEvent to find which downloads no longer have a running task.
     */
    CacheManager downloadManager;
    /**
     * Persists TextDownBean state changes and is passed to every courseware downloader.
     */
    TextDownBeanDao textDownDao;
    private CourseManager presenter;
    private ChapterBean chapter;
    private LearnParamBean learnParam;
    /**
     * Index of this chapter in the chapter lists that refresh events carry; -1 when the argument
     * is missing, which makes EventRefreshChapter a no-op.
     */
    private int position;
    /**
     * 1 selects the ChapterAdapter path; any other value selects ChapterCourseAdapter, and
     * incoming events are checked against it.
     */
    private int type;

    /**
     * Replaced as a whole by presenter.getClassRecords, never edited in place; it is handed to
     * ChapterAdapter and to the audio list.
     */
    Map<Integer, VideoRecordingBean> recordMap;
    /**
     * Keyed by course id widened to Long, so lookups must use Long keys; an Integer key would
     * never match. Entries are changed in place by onEvent, and refreshRecycleView swaps in the
     * event's map.
     */
    private Map<Long, TextDownBean> textDownMap = new HashMap<>();
    private RecyclerView recyclerView;
    private ChapterAdapter chapterAdapter;
    private CoursewareDownloadDialog downloadDialog;
    private ChapterCourseAdapter newAdapter;
    PrefsStore spHelper;//记住关于引导页的内容
    private final String spName = "spname_openbook";
    private final String guideKey = "isShowChapterGuide";
    /**
     * Cleared the first time the fragment becomes visible, so the first-show animation runs once.
     */
    boolean firstShow = true;
    /**
     * Read by setupAdapter so that an adapter built while visible gets its animation and guide
     * listener immediately.
     */
    boolean userVisible = false;
    /**
     * Replaced for every play of play type 2 or 6, and created on demand by MengkePollingEvent
     * when still null.
     */
    VideoPollingHelper videoTongjiHelper;
    /**
     * Last visibility sent with MiniProjectShowEvent, so an event goes out only when the scroll
     * direction flips.
     */
    private boolean miniShown = false;

    public ChapterFragmentNew() {
        // Starts non-null so there is always a map before the first getClassRecords call.
        recordMap = new HashMap<Integer, VideoRecordingBean>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Needs arguments holding "chapter", "position", "learnParamBean" and "type". A missing
        // position becomes -1; a missing type becomes 0, which takes the ChapterCourseAdapter
        // path.
        Bundle bundle = getArguments();
        chapter = (ChapterBean) bundle.getSerializable("chapter");
        position = bundle.getInt("position", -1);
        learnParam = (LearnParamBean) bundle.getSerializable("learnParamBean");
        type = bundle.getInt("type");
    }

    @Override public void onClick(View v) {

    }

    @Override public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_chapter_layout;
    }

    @Override public void initDataBeforeView() {
        presenter = new CourseManager(this);
    }

    @Override public void findView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) FBIF(R.id.recycle_view);
        guideLayout = (ConstraintLayout) FBIF(R.id.cyleria_chapter_guide_cl);
    }

    @Override public void initDataAfterView() {
        textDownDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        downloadManager = CacheManager.getInstance();
        downloadDialog = CoursewareDownloadDialog.newInstance();
    }

    @Override public void initListener() {

    }

    private void openCourse(CourseBean mCourseBean, boolean isHomeWork) {
        // Opens nothing directly: the presenter loads the extra info, and what happens next is
        // decided in the callbacks above.
        presenter.loadCourseExtraInfo(mCourseBean, learnParam.getClassStudentId(),
                learnParam.getClassTypeId(), isHomeWork);
    }

    private void reloadRecords(){
        // An audit class id of 0 means a regular class, so records are fetched for classId;
        // otherwise the audit class id is used. For example auditClassId 0 with classId 42 reads
        // class 42, while auditClassId 7 reads class 7. chapterAdapter must already exist.
        recordMap = presenter.getClassRecords(learnParam.getAuditClassId() == 0 ? learnParam.getClassId()
                : learnParam.getAuditClassId(), learnParam.getStudentId());
        chapterAdapter.updateRecords(recordMap);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // Same preference file and key as the guide touch listener and the guide-show check, so
        // the guide stays hidden once dismissed.
        spHelper = new PrefsStore(activity, spName);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        // Builds the adapter before the scroll listener and guide touch handler are attached.
        setupAdapter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positive dy (scrolling further down the list) sends MiniProjectShowEvent(false)
                // once; any dy of 0 or less sends true, but only when false was the last value
                // sent.
                if (dy > 0){
                    if (!miniShown){
                        miniShown = true;
                        MiniProjectShowEvent showEvent = new MiniProjectShowEvent(false);
                        EventBusHelper.register(showEvent);
                    }
                } else {
                    if (miniShown){
                        miniShown = false;
                        MiniProjectShowEvent showEvent = new MiniProjectShowEvent(true);
                        EventBusHelper.register(showEvent);
                    }
                }

            }
        });
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                guideLayout.setVisibility(View.GONE);
                spHelper.writeBoolean(guideKey,true);
                // Returns false so the touch is not consumed after hiding the overlay.
                return false;
            }
        });
    }

    private void setupAdapter() {
        // Each branch nulls the other adapter field and returns early if its own adapter already
        // exists, so repeat calls from refreshRecycleView keep the current adapter and binding.
        if (type == 1){
            newAdapter = null;
            if (chapterAdapter != null){
                return;
            }
            // Same class-id rule as reloadRecords: the audit class id wins when it is non-zero.
            recordMap = presenter.getClassRecords(learnParam.getAuditClassId() == 0 ? learnParam.getClassId()
                    : learnParam.getAuditClassId(), learnParam.getStudentId());
            chapterAdapter = new ChapterAdapter(chapter, recordMap, textDownMap,type);
            chapterAdapter.setHasStableIds(true);
            // Only an adapter built while visible gets animation here; otherwise
            // setUserVisibleHint applies it later.
            if (userVisible){
                chapterAdapter.setAnimType(1);
                chapterAdapter.setOnGuideShowListener(new ChapterAdapter.OnGuideShowListener() {
                    @Override public void onGuideShow(boolean visible) {
                        // The guide appears only when the adapter reports it visible and the user
                        // has not yet dismissed it.
                        if (visible && !spHelper.readBoolean(guideKey,false)){
                            guideLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            recyclerView.setAdapter(chapterAdapter);
        } else {
            chapterAdapter = null;
            if (newAdapter != null){
                return;
            }
            // This path does not read records or textDownMap, which is why onEvent and
            // downloadCourseware only refresh ChapterAdapter.
            newAdapter = new ChapterCourseAdapter(chapter,type);
            newAdapter.setHasStableIds(true);
            if (userVisible){
                newAdapter.enableProgressAnimation();
            }
            recyclerView.setAdapter(newAdapter);
        }
    }

    private void openHomeworkPage(CourseBean mCourseBean) {
        // Shows a toast and stops unless the adapter for the current type exists, a test paper id
        // is present and the homework status is non-zero.
        if (type == 1){
            if(chapterAdapter == null || !(CommonUtils2.isValidString(mCourseBean.getTestPaperId())
                    && mCourseBean.getHomeworkStatus() != 0)){
                ToastUtils.showCenter("未上传作业");
                return;
            }
        } else {
            if(newAdapter == null || !(CommonUtils2.isValidString(mCourseBean.getTestPaperId())
                    && mCourseBean.getHomeworkStatus() != 0)){
                ToastUtils.showCenter("未上传作业");
                return;
            }
        }
        int doPaperStatus;
        try {
            // A null or non-numeric status fails to parse and becomes -1, so "100" opens the
            // report while "abc" is treated as a first opening.
            doPaperStatus = Integer.parseInt(mCourseBean.getDoTestPaperStatus());
        } catch (Exception e) {
            doPaperStatus = -1;
        }
        // Looked up by classId only, unlike onHomeworkInfoLoaded, which prefers the audit class
        // id.
        int courseType = TormeVelHelper.findCourseType(learnParam.getClassId());
        if (doPaperStatus == 100) {   // 已完成
            // Finished paper: opens in report mode, with a courseType of -1 passed as 0; the other
            // two branches pass courseType unchanged.
            TormeVelFrameHelper.getInstance()
                    .toAnswerPage(SceneConstants.codes.getHomeworkScene(), LimitConstants.limits.getReportLimit(),
                            mCourseBean.getTestPaperId(), mCourseBean.getDoTestPaperId(), -1, -1,
                            mCourseBean.getClassId(), null, null, -1, "", courseType == -1 ? 0 : courseType);
        } else if (doPaperStatus == -1 || !CommonUtils2.isValidString(mCourseBean.getDoTestPaperId())) { // 首次打开作业
            // Play type 1 with homework time 0 may be answered only after the course status
            // reaches 3.
            if (mCourseBean.getPlayType() == 1 && mCourseBean.getHomeworkTime() == 0 && mCourseBean.getCourseStatus() != 3) {
                ToastUtils.showCenter("该试卷课程结束后才能做题");
                return;
            }
            TormeVelFrameHelper.getInstance().toAnswerPage(SceneConstants.codes.getHomeworkScene(), LimitConstants.limits.getFirstLimit(),
                    mCourseBean.getTestPaperId(), mCourseBean.getDoTestPaperId(), -1, -1,
                    mCourseBean.getClassId(), null, null, -1, "", courseType);
        } else {   // 打开作业（已做了一部分）
            // Remaining case: the status parsed to something other than 100 or -1 and a do-paper
            // id exists, so the attempt is resumed.
            TormeVelFrameHelper.getInstance().toAnswerPage(SceneConstants.codes.getHomeworkScene(), LimitConstants.limits.getContinueLimit(),
                    mCourseBean.getTestPaperId(), mCourseBean.getDoTestPaperId(), -1, -1,
                    mCourseBean.getClassId(), null, null, -1, "", courseType);
        }
    }

    private void downloadCourseware(CourseBean mCourseBean){
        CourseWareDownloader downloader = new CourseWareDownloader(activity);
        // Downloads the single courseware file for the course; success refreshes only
        // ChapterAdapter, and ChapterCourseAdapter is not updated here.
        downloader.addChapterCourseWareSafely(mCourseBean, chapter, textDownDao,
                learnParam.getClassName(), learnParam.getClassNo(), learnParam.getClassImg(),
                learnParam.getClassTypeId(), mCourseBean.getClassId(), textDownMap, downloadManager,
                new TextDownCallback() {
                    @Override
                    public void onSuccess(TextDownTaskInfo taskInfo) {
                        if (chapterAdapter != null) {
                            chapterAdapter.updateTextDownMap(textDownMap);
                        }
                    }
                });

    }

    @Override
    public void onHomeworkInfoLoaded(CourseBean mCourseBean, CourseExtraInfoBean data) {
        // The cast below requires this map to be a HashMap at run time, or a ClassCastException is
        // thrown.
        Map<String, Object> qBankParams = TormeVelHelper.getQBankParamsMap(data, learnParam,
                mCourseBean.getCourseId());
        int courseType = TormeVelHelper.findCourseType(learnParam.getAuditClassId() == 0 ? learnParam.getClassId()
                : learnParam.getAuditClassId());
        // Homework status 1 opens exam points in first mode, 2 resumes, 3 shows the report; any
        // other value does nothing.
        if (mCourseBean.getHomeworkStatus() == 1) {
            TormeVelFrameHelper.getInstance().toAnswerPage(SceneConstants.codes.getExamPointScene(), LimitConstants.limits.getFirstLimit(),
                    TormeVelHelper.getExamPointIds(data.getExamPoints()), mCourseBean.getDoTestPaperId(), -1, -1,
                    mCourseBean.getClassId(), (HashMap<String, Object>) qBankParams, null,
                    -1, "", courseType);
        } else if (mCourseBean.getHomeworkStatus() == 2) {
            TormeVelFrameHelper.getInstance().toAnswerPage(SceneConstants.codes.getExamPointScene(), LimitConstants.limits.getContinueLimit(),
                    TormeVelHelper.getExamPointIds(data.getExamPoints()), mCourseBean.getDoTestPaperId(), -1, -1,
                    mCourseBean.getClassId(), (HashMap<String, Object>) qBankParams, null,
                    -1, "", courseType);
        } else if (mCourseBean.getHomeworkStatus() == 3) {
            TormeVelFrameHelper.getInstance().toAnswerPage(SceneConstants.codes.getExamPointScene(), LimitConstants.limits.getReportLimit(),
                    TormeVelHelper.getExamPointIds(data.getExamPoints()), mCourseBean.getDoTestPaperId(), -1, -1,
                    mCourseBean.getClassId(), (HashMap<String, Object>) qBankParams, null,
                    -1, "", courseType);
        }
    }

    @Override
    public void onLiveInfoLoaded(final CourseExtraInfoBean extraInfo, MengKeLiveInfo infos, final CourseBean courseBean) {
        try {
            // Keeps the latest non-null extra info for MengkePollingEvent; a null argument leaves
            // the previous value.
            if (extraInfo != null) {
                this.extraInfo = extraInfo;
            }

            // The player activity is loaded by class name; if it is absent, the stack trace is
            // printed and nothing opens.
            Class<?> clazz = Class.forName(
                    "com.aliyun.vodplayerview.activity.DuiaAliyunPalyerActivity");
            Intent intent = new Intent(activity, clazz);
            intent.putExtra("vid", infos.getVid());
            intent.putExtra("playAuth", infos.getPlayauth());
            intent.putExtra("classId", courseBean.getClassId());
            intent.putExtra("courseId", courseBean.getCourseId());
            intent.putExtra("lectureId", courseBean.getLectureId());
            intent.putExtra("chapterId", courseBean.getChapterId());
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCourseInfoLoaded(CourseBean mCourseBean, final CourseExtraInfoBean data) {
        // Records the last watched course before any branch, even when a toast then blocks
        // playback.
        AppPrefs.setBanjiLastWatchId(mCourseBean.getClassId(), mCourseBean.getChapterId(), mCourseBean.getCourseId());
        // Play type 1 with course status 2 takes the first branch; with status 3 it falls to the
        // playback branch below.
        if (mCourseBean.getPlayType() == 1 && mCourseBean.getCourseStatus() == 2) {
            // Compared case-insensitively; such classes either ask for the website (type 2) or go
            // to LivingVodHelperProxy.
            if ("INTERVIEW_CLASS".equalsIgnoreCase(data.getClassType())) {
                if (mCourseBean.getType() == 2) {
                    ToastUtils.showCenter("请到官网上课");
                } else {
                    LivingVodHelperProxy.toMNChapterLiving(mCourseBean, data, learnParam);
                }
            } else {
                if (learnParam == null)
                    return;
                // The class may not be found; then chat is off, classTypeId stays null and
                // redpackNotice is 0.
                ClassListBean classListBean = TormeVelFrameHelper.findClassById(learnParam.getClassId());
                boolean isClassChat = false;
                String classTypeId = null;
                int redpackNotice = 0;
                if (classListBean != null) {
                    isClassChat = classListBean.getClassChat() == 1;
                    classTypeId = classListBean.getClassTypeId() + "";
                    redpackNotice = classListBean.getRedpackNotice();
                }
                TormeVelFrameHelper.playCourseLiving(learnParam.getAuditClassId() == 0? false: true,learnParam.getAuditClassId(), learnParam.getClassId(), mCourseBean.getCourseId(),
                        learnParam.getClassName(), mCourseBean.getChapterName(), mCourseBean.getCourseName(),
                        mCourseBean.getCourseStartTime(), mCourseBean.getCourseEndTime(), classTypeId,
                        isClassChat, redpackNotice, mCourseBean.getType(), data,learnParam.getSkuId());
            }
        } else if (mCourseBean.getPlayType() == 1 && mCourseBean.getCourseStatus() == 3 || mCourseBean.getPlayType() == 3) {
            // Playback is refused only for play type 1 whose video bean exists with status 0;
            // getVideoBean is called twice to read it.
            if (mCourseBean.getPlayType() == 1 && mCourseBean.getCourseStatus() == 3 && TormeVelHelper.getVideoBean(data.getExtra()) != null && TormeVelHelper.getVideoBean(data.getExtra()).getStatus() == 0) {
                ToastUtils.showCenter("本节课不支持回放");
            } else {
                if (data != null) {
                    if (learnParam == null)
                        return;
                    ClassListBean classListBean = TormeVelFrameHelper.findClassById(learnParam.getClassId());
                    boolean isDown = false;
                    String isdownPath = "";
                    // Type 1 counts as downloaded at down state 12, other types at 400. For others
                    // the path gets record.xml appended unless it already contains it, e.g.
                    // "/x/lesson" becomes "/x/lesson/record.xml".
                    if (mCourseBean.getType() == 1) {
                        isDown = mCourseBean.getDown_state() == 12;
                        isdownPath = isDown ? mCourseBean.getFilePath() : "";
                    } else {
                        isDown = mCourseBean.getDown_state() == 400;
                        isdownPath = isDown ? (!mCourseBean.getFilePath().contains("record.xml") ? mCourseBean.getFilePath() + File.separator + "record.xml" : mCourseBean.getFilePath()) : "";
                    }

                    String classTypeId = null;
                    boolean isClassChat = true;
                    // A downloaded course takes classTypeId from its group id and keeps chat
                    // enabled without consulting the class list.
                    if (isDown) {
                        classTypeId = mCourseBean.getGroupId();
                    } else {
                        if (classListBean != null) {
                            classTypeId = classListBean.getClassTypeId() + "";
                            isClassChat = classListBean.getClassChat() == 1;
                        }
                    }
                    // The student and class type ids are set on CourseRecordHelper before
                    // getNextPlayName and the next-play listener rely on them.
                    CourseRecordHelper.getInstance().setClassStudentId(learnParam.getClassStudentId());
                    CourseRecordHelper.getInstance().setClassTypeId(learnParam.getClassTypeId());
                    String nextPlayName = "";
                    // The next course name is looked up only for type 1; other types pass an empty
                    // string.
                    if (mCourseBean.getType() == 1) {
                        nextPlayName = CourseRecordHelper.getInstance().getNextPlayName(mCourseBean.getCourseId());
                    }
                    TormeVelFrameHelper.playCourseRecord(learnParam.getAuditClassId() == 0 ? false: true,learnParam.getAuditClassId(), learnParam.getClassId(), mCourseBean.getCourseId(),
                            learnParam.getClassName(), mCourseBean.getChapterName(), mCourseBean.getCourseName(),
                            mCourseBean.getCourseStartTime(), mCourseBean.getCourseEndTime(), classTypeId,
                            isClassChat, mCourseBean.getType(), isDown, isdownPath, data,learnParam.getSkuId(),nextPlayName);
                    EventTracker.trackEnterVideo("班级课表", "2");
                    // classListBean may be null here, as above.
                    CourseRecordHelper.getInstance().setPlayTheNextListener(learnParam.getAuditClassId() == 0 ? false: true,
                            learnParam.getAuditClassId(),learnParam.getClassId(), learnParam.getClassName(), classListBean != null ? classListBean.getClassTypeId() + "" : null,
                            classListBean != null && classListBean.getClassChat() == 1, learnParam.getSkuId());
                }
            }
        } else if (mCourseBean.getPlayType() == 2 || mCourseBean.getPlayType() == 6) {
            // A transmission duration of 0 or less falls back to 120.
            int videoLength = data.getDataTransmissionDuration() <= 0 ? 120 : data.getDataTransmissionDuration();
            // A new polling helper per play replaces any earlier one, and the callback below uses
            // the data and course of this click.
            videoTongjiHelper = new VideoPollingHelper();
            VideoTransferHelper.getInstance().setClassVideoTongjiCallback(videoLength, new ClassVideoTongjiCallback() {
                @Override
                public void onTongjiV1Listener(int type, int appplatform, long progress, long totalProgress, int xiaoban, boolean changeLecture) {
                    // The progress callback narrows long values to int before polling.
                    videoTongjiHelper.pollClassVideo(new Long(progress).intValue(),
                            new Long(totalProgress).intValue(), data, mCourseBean, learnParam, appplatform, changeLecture);
                }
            });
            // The progress callback is registered before the player starts.
            openVideoPlayer(mCourseBean);
        }else if (mCourseBean.getPlayType() == 7) {
            // Play type 7 builds the audio list from the current recordMap before opening the
            // audio page.
            TormeVelHelper.setClassAudioList(data,learnParam.getClassId(),mCourseBean.getCourseId(),recordMap,learnParam.getClassTypeCoverWebUrl(),learnParam.getAuditClassId());
            TormeVelFrameHelper.getInstance().jumpAudioPage(activity);
        } else if (mCourseBean.getPlayType() == 5) {
            // Play type 5 needs a second load, which answers through onLiveInfoLoaded; any play
            // type not listed does nothing.
            presenter.loadLiveInfo(data, mCourseBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void refreshRecord(EventRecordRefreshMsg
            recordRefreshMsg) {
        // Only the ChapterAdapter path keeps watch records, so other types ignore the message.
        if (recordRefreshMsg != null && type == 1) {
            if (chapter != null && chapterAdapter != null) {
                // The chapter is matched by name, and both names must be valid strings.
                if (CommonUtils2.isValidString(recordRefreshMsg.getChapterName()) && CommonUtils2.isValidString(chapter.getChapterName())) {
                    if (chapter.getChapterName().equals(recordRefreshMsg.getChapterName())) {
                        // The class id is compared with the audit class id when it is non-zero,
                        // otherwise with classId.
                        if (learnParam.getAuditClassId() != 0) {
                            if (recordRefreshMsg.getClassId() == learnParam.getAuditClassId()) {
                                reloadRecords();
                            }
                        } else {
                            if (recordRefreshMsg.getClassId() == learnParam.getClassId()) {
                               reloadRecords();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored even when no adapter exists yet, so setupAdapter can read it later.
        this.userVisible = isVisibleToUser;
        // First visible time: ChapterAdapter gets animation type 1 and ChapterCourseAdapter its
        // progress animation; later visible times give ChapterAdapter type 2 only.
        if (isVisibleToUser && firstShow){
            if (chapterAdapter != null){
                chapterAdapter.setAnimType(1);
            }
            if (newAdapter != null){
                newAdapter.enableProgressAnimation();
            }
            // Cleared only on a visible call, so hidden calls never use up the first-show
            // animation.
            firstShow = false;
        } else if (isVisibleToUser) {
            if (chapterAdapter != null){
                chapterAdapter.setAnimType(2);
            }
        }

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN) public void onItemClick(ChapterItemClickEvent itemClickEvent) {
        // Every fragment on the bus receives each click; filtering by type and then by chapter id
        // lets only the matching fragment act.
        if (itemClickEvent == null || itemClickEvent.getType() != type) {
            return;
        }

        final CourseBean courseBean = itemClickEvent.getCourseBean();
        final ChapterBean currentChapterBean = itemClickEvent.getChapterBean();
        if (chapter.getChapterId() != currentChapterBean.getChapterId()) {
            return;
        }
        if(courseBean != null){
            if(CommonUtils2.isValidString(courseBean.getCourseUnlock())){
                // A course with unlock flag "1" only posts ShareSaleLockEvent and is not opened,
                // whatever the click type.
                if("1".equals(courseBean.getCourseUnlock())){
                    EventBusHelper.register(new ShareSaleLockEvent());
                    return;
                }
            }
        }
        // Click type 0 opens the course, 1 courseware, 2 homework, 3 review points, 4 the upgrade
        // page; types 0 to 3 need a course bean.
        int clickType = itemClickEvent.getClickType();
        if (clickType == 0 && courseBean != null) {
            if (courseBean.getPlayType() == 1) {      //直播课
                // Status 1 is stopped with a toast; a missing network blocks only status 2.
                if (courseBean.getCourseStatus() == 1) {            //直播课未开始
                    ToastUtils.showCenter("直播未开始");
                    return;
                }
                if (!CommonUtils2.isNetworkAvailable() && courseBean.getCourseStatus() == 2) {    //直播中&网络异常
                    ToastUtils.showCenter("网络异常，请检查您的网络");
                    return;
                }
                openCourse(courseBean, false);
            } else if (courseBean.getPlayType() == 2 || courseBean.getPlayType() == 6) {
                openCourse(courseBean, false);
            } else if (courseBean.getPlayType() == 3) {
                // When offline, a cached course (type 1 at state 12 or type 2 at state 400) hits
                // the empty branch and still opens; anything else is stopped.
                if (!CommonUtils2.isNetworkAvailable()) {
                    // 已缓存的课程可离线打开
                    if ((courseBean.getType() == 1 && courseBean.getDown_state() == 12) ||
                            (courseBean.getType() == 2 && courseBean.getDown_state() == 400)
                            ) {
                    } else {
                        ToastUtils.showCenter("网络异常，请检查您的网络");
                        return;
                    }
                }
                openCourse(courseBean, false);
            } else if (courseBean.getPlayType() == 5){
                if (!CommonUtils2.isNetworkAvailable()){
                    ToastUtils.showCenter("网络异常，请检查您的网络");
                    return;
                }
                // Play type 5 needs a course video id, since onLiveInfoLoaded plays by vid.
                if (CommonUtils2.isValidString(courseBean.getCourseVideoId())){
                    openCourse(courseBean,false);
                } else {
                    ToastUtils.showCenter("梦课视频id为空");
                }

            } else if (courseBean.getPlayType() == 7){
                openCourse(courseBean,false);
            }
        } else if (clickType == 1 && courseBean != null) {
            // If this dialog is shown, the click stops here.
            if (TormeVelHelper.showPayTermsStatusDialog(getActivity(),TormeVelFrameHelper.findClassById(learnParam.getClassId()))) {
                return;
            }
            // Courses with several files go through a dialog where each file is downloaded by its
            // own id; others use openCoursewareFile.
            if (courseBean.getHasBigClassData()) {
                downloadDialog.setData(courseBean, textDownMap, new CoursewareDownloadDialog.CoursewareClickListener() {
                    @Override
                    public void onDownloadClick(final CourseBean mCourseBean, CoursewareDownloadEntity downloadEntity) {
                        CourseWareDownloader downloader = new CourseWareDownloader(activity);
                        downloader.addChapterCourseWareById(downloadEntity.getId(),downloadEntity.getFilename(),
                                downloadEntity.getUrl(),currentChapterBean,textDownDao,learnParam.getClassName(),
                                learnParam.getClassNo(),learnParam.getClassImg(),
                                learnParam.getClassTypeId(),mCourseBean.getClassId(),textDownMap,downloadManager,
                                new TextDownCallback() {
                                    @Override
                                    public void onSuccess(TextDownTaskInfo taskInfo) {
                                        // The dialog may have been closed before the download
                                        // finished, so its adapter is refreshed only while it is
                                        // still added.
                                        if (downloadDialog != null && downloadDialog.isAdded()) {
                                            if (downloadDialog.getAdapter() != null) {
                                                downloadDialog.getAdapter().updateTextDownMap(textDownMap);
                                            }
                                        }
                                    }
                                });
                    }
                }).show(getChildFragmentManager(), "");
            } else {
                openCoursewareFile(courseBean);
            }
        } else if (clickType == 2 && courseBean != null) {
            // AI status 0 opens the paper directly; status 1 loads extra info in homework mode,
            // and only after the course ends (status 3), for type 99 or for play type 3.
            if (courseBean.getAiStatus() == 0) {
                openHomeworkPage(courseBean);
            } else if (courseBean.getAiStatus() == 1) {
                if (courseBean.getCourseStatus() == 3 ||
                        courseBean.getType() == 99 || courseBean.getPlayType() == 3) {
                    openCourse(courseBean, true);
                } else {
                    ToastUtils.showCenter("课程结束后才能做作业");
                }
            }
            // Posted for every homework click, including ones that only showed a toast.
            EventBusHelper.register(new RefreshCourseListEvent(true));
        } else if (clickType == 3 && courseBean != null) {
            // 复习考点
            String ids = TormeVelHelper.getExamPointIds(courseBean.getExamPoints()).replaceAll(" ", "");
            // Spaces are stripped first, so ids made only of spaces count as invalid.
            if (CommonUtils2.isValidString(ids)) {
                QbankTransferHelper.goReciteActivity(this, ids);
            } else {
                ToastUtils.showCenter("考点信息错误");
            }
        } else if (clickType == 4) {
            // Click type 4 does not read courseBean, so it runs even when the event has none.
            if (TormeVelHelper.showPayTermsStatusDialog(getActivity(),TormeVelFrameHelper.findClassById(learnParam.getClassId())))
                return;
            UrlHostHelper.jumpToUpgradeClass(activity, learnParam.getClassId() + "", currentChapterBean.getChapterId() + "", learnParam.getClassStudentId() + "");
            EventBusHelper.register(new RefreshCourseListEvent(true));
        }
    }


    /**
     * 打开课件，或者走下载流程
     * 检测是否下载过
     * 1.已下载：课件地址｛新，旧｝，检测重复提示更新
     * 2.进入下载流程
     */
    public void openCoursewareFile(final CourseBean courseBean) {
        // A stored entry means the file was fetched before; if the stored URL differs from the
        // encoded pdf URL, the old record is deleted and downloading again starts only after the
        // dialog is acknowledged.
        if (textDownMap.get(new Long(courseBean.getCourseId())) != null) {
            //已下载
            TextDownBean textDownBean = textDownMap.get(new Long(courseBean.getCourseId()));
            if (textDownBean.getFileUrl().equals(CommonUtils2.encodeUrl(courseBean.getPdfUrl()))) {
                // Down state 1 is the state onEvent writes when the download task is gone; only
                // then is the file opened.
                if (textDownBean.getDownState() == 1) {
                    Intent intent = SchemeHelper.createSchemeIntent(61569, null);
                    intent.putExtra("fileName", courseBean.getCourseName());
                    intent.putExtra("source", 2);
                    intent.putExtra("filePath", textDownMap.get(new Long(courseBean.getCourseId())).getFilePath());
                    intent.putExtra("downType", 0);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.showCenterText("下载中");
                }
            } else {
                CourseWareRecordHelper.delRecord(textDownMap.get(new Long(courseBean.getCourseId())).getFilePath(), courseBean.getClassId(),
                        courseBean.getCourseId(), courseBean.getChapterName(),
                        courseBean.getCourseName());
                OneBtTitleDialog dialog = OneBtTitleDialog.newInstance(false, false, Gravity.CENTER);
                dialog.setAction("知道了")
                        .setTitle("老师更新了课件内容，需要重新缓存")
                        .setActionListener(new ClickListener() {

                            @Override
                            public void onClick(View v) {
                                downloadCourseware(courseBean);
                            }
                        }).show(getChildFragmentManager(), null);
            }
        } else {
            downloadCourseware(courseBean);
            // Tracks the first download; 2 is sent when the base schedule course id is 0, 1
            // otherwise.
            CourseManager.postSignedTrack(learnParam.getBaseScheduleUuid(), courseBean.getCourseUUID(), learnParam.getClassScheduleId(), courseBean.getBaseClassScheduleCourseId() == 0 ? 2 : 1);
        }
    }

    private void openVideoPlayer(CourseBean mCourseBean) {
        int lectureId = mCourseBean.getLectureId();
        String lectureType = "";
        String lectureIdStirng = lectureId + "";
        // Video length in seconds, compared with the saved max progress to decide isFinish.
        int lengthProgress = DateUtils.toSeconds(mCourseBean.getVideoLength());
        String playerType = mCourseBean.getPlayerType() + "";
        VideoRecordingBean record = CourseRecordHelper.getInstance().getRecordById(mCourseBean.getClassId(), mCourseBean.getCourseId(), learnParam.getStudentId());
        int pos = 0;
        int isfinish = 0;
        int maxPos = 0;
        if (record != null) {
            pos = record.getProgress();
            maxPos = record.getMaxProgress();
            // Finished only on an exact match: with length 600, a max progress of 600 gives 1 and
            // 599 gives 0.
            if (maxPos == lengthProgress)
                isfinish = 1;
        }
        String packname = getActivity().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("landvideo://" + packname + ".duiavideo"));
        intent.putExtra("studentId", learnParam.getStudentId());
        intent.putExtra("userId", learnParam.getUserId());
        intent.putExtra("classId", mCourseBean.getClassId());
        intent.putExtra("courseId", mCourseBean.getCourseId());
        // Extra "type" is 2 when an audit class id is set, 1 otherwise.
        if (learnParam.getAuditClassId() != 0) {
            //体验班
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("type", 1);
        }
        intent.putExtra("courseName", mCourseBean.getCourseName());
        intent.putExtra("chapterName", chapter.getChapterName());
        intent.putExtra("lastVideoLength", lengthProgress);
        intent.putExtra("watchProgress", pos);
        intent.putExtra("lastMaxProgress", maxPos);
        intent.putExtra("isFinish", isfinish);
        intent.putExtra("lectureId", lectureIdStirng);
        intent.putExtra("player_type", playerType);
        // Down state 400 passes the local file and marks the video as cached.
        if (400 == mCourseBean.getDown_state()) {
            intent.putExtra("videoPath", mCourseBean.getFilePath());
            intent.putExtra("isCacheVideo", true);
        }
        // Putting "lectureId" again replaces the lecture id string set above with the course video
        // id for play type 6.
        if (mCourseBean.getPlayType() == 6) {
            intent.putExtra("lectureId", mCourseBean.getCourseVideoId());
            lectureType = "6";
        }
        intent.putExtra("lectureType", lectureType);
        AppPrefs.setBanjiLastWatchId(mCourseBean.getClassId(), mCourseBean.getChapterId(), mCourseBean.getCourseId());
        //设置上次学习的课
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target is resolved from a URI built from this app's package name.
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(TaskEvent event) {
        if (event == null) {
            return;
        }
        //下载回调
        if (event.getStatus() == 0) {
            // Type 2 skips the sync; type 1 and any other type run it.
            if (type == 2) {
                return;
            }
            //下载任务已不存在
            boolean isChanged = false;
            for (long id : textDownMap.keySet()) {
                // An entry whose task is gone is marked state 1, saved and media-scanned; entries
                // are changed in place, so the adapters' maps see it too.
                if (downloadManager.findTask(textDownMap.get(id).getFilePath()) == null) {
                    isChanged = true;
                    textDownMap.get(id).setDownState(1);
                    textDownDao.update(textDownMap.get(id));
                    FileUtil.scanFile(textDownMap.get(id).getFilePath());
                }
            }
            // Needs chapterAdapter even when only the open dialog is refreshed; the dialog's
            // adapter takes priority over the list.
            if (isChanged && chapterAdapter != null) {
                if (downloadDialog.isAdded()) {
                    if (downloadDialog.getAdapter() != null){
                        downloadDialog.getAdapter().updateTextDownMap(textDownMap);
                    }
                } else {
                    chapterAdapter.updateTextDownMap(textDownMap);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MengkePollingEvent(AliPollingEvent pollingEvent){
        if (pollingEvent == null)
            return;
        // Polling events for other chapters belong to other fragments.
        if (chapter.getChapterId() != pollingEvent.getChapterId())
            return;
        if (videoTongjiHelper == null){
            videoTongjiHelper = new VideoPollingHelper();
        }
        // The polling helper needs only class, course and lecture ids, so a bare CourseBean
        // carries them.
        CourseBean itemBean = new CourseBean();
        itemBean.setClassId(pollingEvent.getClassId());
        itemBean.setCourseId(pollingEvent.getCourseId());
        itemBean.setLectureId(pollingEvent.getLectureId());
        // Uses the extra info kept by onLiveInfoLoaded, or an empty bean if none arrived; the
        // platform value 97 is passed unchanged.
        videoTongjiHelper.pollClassVideo(pollingEvent.getPosition(), pollingEvent.getDuration(),
                extraInfo != null ? extraInfo : new CourseExtraInfoBean(), itemBean,
                learnParam, 97, pollingEvent.isBack());

    }

    /**
     * Written only by onLiveInfoLoaded and read only by MengkePollingEvent.
     */
    CourseExtraInfoBean extraInfo;

    @Subscribe(threadMode = ThreadMode.MAIN) public void refreshRecord(EventRefreshChapter refreshChapter) {
        if (refreshChapter != null && refreshChapter.getType() == type) {
            // Without a position there is no entry to take from the list.
            if (position == -1) {
                return;
            }
            if (CommonUtils2.isListNotEmpty(refreshChapter.getChapterBeanList())) {
                if (chapter != null) {
                    // position must be within the event's list or get throws; when chapter is null
                    // the entry is applied without checking ids.
                    if (chapter.getChapterId() == refreshChapter.getChapterBeanList().get(position).getChapterId()) {
                        // The adapter for the current type must already exist, or this throws
                        // NullPointerException.
                        if (type == 1){
                            chapterAdapter.updateChapter(refreshChapter.getChapterBeanList().get(position));
                        } else {
                            newAdapter.updateChapter(refreshChapter.getChapterBeanList().get(position));
                        }
                    }
                } else {
                    if (type == 1){
                        chapterAdapter.updateChapter(refreshChapter.getChapterBeanList().get(position));
                    } else {
                        newAdapter.updateChapter(refreshChapter.getChapterBeanList().get(position));
                    }
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void refreshRecycleView(ChapterRefreshEvent chapterRefreshEvent) {
       // Events for another audit class id are ignored, so regular and audit class fragments stay
       // apart.
       if (chapterRefreshEvent == null || chapterRefreshEvent.getAuditClassId() != learnParam.getAuditClassId()){
           return;
       }
       // Ensures an adapter of the current type exists before the refresh below uses it.
       setupAdapter();
        if (CommonUtils2.isListNotEmpty(chapterRefreshEvent.getListData())) {
            // The list for other types is filtered to bought chapters first, so position indexes
            // the same filtered list; the deep copy keeps later changes to the event's list from
            // reaching this fragment.
            List data = CommonUtils2.deepCopyList(type == 1 ? chapterRefreshEvent.getListData()
                    : presenter.filterBoughtChapters(chapterRefreshEvent.getListData()));
            // Out-of-range positions and null entries keep the current chapter.
            if (position >= 0 && position < data.size() && data.get(position) != null) {
                chapter = (ChapterBean) data.get(position);
            }
        }

        // Chapter id 0 in the event means every chapter fragment refreshes.
        if (chapter.getChapterId() == chapterRefreshEvent.getChapterId() || chapterRefreshEvent.getChapterId() == 0) {
            //更新录播视频缓存状态
            recordMap = presenter.getClassRecords(learnParam.getAuditClassId() == 0 ? learnParam.getClassId() : learnParam.getAuditClassId(), learnParam.getStudentId());
            // The event's map replaces this fragment's textDownMap, so later downloads and onEvent
            // work on that map.
            textDownMap = chapterRefreshEvent.getTextDownMap();
            if (type == 1)
                chapterAdapter.refreshData(recordMap, chapterRefreshEvent.getTextDownMap(), chapter);
            else
                newAdapter.updateChapter(chapter);
        }
    }

}
