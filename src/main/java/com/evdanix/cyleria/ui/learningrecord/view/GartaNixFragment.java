/*
 * Shows one tab of the learning record, picked by the "intent_int_index" argument: watch history,
 * uploaded videos, question bank or discussion posts. On every resume (after an 800 ms delay), on
 * pull-to-refresh and on retry, loadRecords asks the presenter for that tab's list, and
 * onRecordsLoaded fills the RecyclerView or shows the empty state. Item taps arrive as EventBus
 * Holder events; onItemClick checks class state, network and VIP rights, then opens a player or
 * answer page directly or asks the presenter for more data. The presenter answers through the
 * TormeVelView callbacks such as showRecording, showTikuRecord and onUploadResult, which finish
 * the jump. The progress dialog is shown before those presenter requests and dismissed in the
 * callbacks.
 */
package com.evdanix.cyleria.ui.learningrecord.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.CourseHelper;
import session.UserSession;
import app.util.CommonUtils2;
import app.util.DateUtils;
import app.util.NetworkUtils2;
import gartanix.GartaNixAdapter;
import app.holder2.Holder;
import u5.LearningRecordPresenter;
import tormevel.view.TormeVelView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.BbsRecordBean;
import com.evdanix.cyleria.entity.TikuRecordBeanV3;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.hepler.LivingVodHelperProxy;
import com.evdanix.cyleria.hepler.UrlHostHelper;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.qbank_transfer.SceneConstants;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.videotransfer.entity.UploadBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GartaNixFragment extends DFragment implements TormeVelView {

    private RecyclerView recyclerView;
    private int tabType;//0:观看记录；1:上传视频；2:题库；3:讨论
    /**
     * Shared by onResume (watch-history tab only) and the item-tap requests; it can be dismissed
     * by touching outside it.
     */
    ProgressDialog progressDialog;
    /**
     * Created in initDataBeforeView and released in onDetach; every load and lookup on this page
     * goes through it.
     */
    private LearningRecordPresenter presenter;
    /**
     * Stays null until the first non-null list arrives; later loads refill its existing list
     * instead of replacing it.
     */
    private GartaNixAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) FBIF(R.id.rv_learning_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = (SmartRefreshLayout) FBIF(R.id.smartrl);
        // Registers the loading layout that setStateView and state_layout draw their states into.
        initStateView(R.id.loading_layout);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_banji_learning_record;
    }

    @Override
    public void initDataAfterView() {

    }

    @Override
    public void initDataBeforeView() {
        Bundle args = getArguments();
        // With no value under this key, Bundle.getInt returns 0, so the page behaves as the
        // watch-history tab.
        tabType = args.getInt("intent_int_index");
        presenter = new LearningRecordPresenter(this);
        progressDialog = new ProgressDialog();
        progressDialog.setDismissOnTouchOutside(true);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // When offline, nothing is requested, but hideLoading still ends the
                // pull-to-refresh animation so it does not spin forever.
                if (NetworkUtils2.isConnected(ApplicationHolder.getApplication())) {
                    loadRecords();
                } else {
                    ToastUtils.showCenterText("请检查网络");
                    hideLoading();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.release();
    }

    /**
     * Runs on the main thread for each posted Holder. The value is handled only when its class
     * matches this fragment's tab, for example VideoRecordingBean on tab 0; values of any other
     * type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(Holder holder) {
        Object obj = holder.getValue();
        switch (tabType) {
            case 0://观看记录
                if (obj instanceof VideoRecordingBean) {
                    VideoRecordingBean record = (VideoRecordingBean) obj;
                    // A record whose class is not in the user's class list is treated as an
                    // auditing class and refused.
                    ClassListBean classBean = TormeVelFrameHelper.findClassById(record.getClassId());
                    if (classBean == null) {
                        ToastUtils.showCenter("旁听班级暂不支持");
                        return;
                    }
                    if (classBean.getSuspend() == 1) {
                        ToastUtils.showCenter("本班级暂时无法进入，请联系教务");
                    } else {
                        // For classes of type 6 or with isShow 1, only a matching local download
                        // may be played. When none exists, the "expired" toast is shown instead of
                        // going online.
                        if (classBean.getType() == 6 || classBean.getIsShow() == 1) {
                            // 查找本节课对应的本地下载任务
                            DownTaskEntity bean = null;
                            // Takes the first download whose course id equals the record's
                            // schedule course id and whose string class id equals the record's
                            // class id turned into a string.
                            for (DownTaskEntity downTaskEntity : DuiaDownData.getDownTasks().values()) {
                                if (downTaskEntity.getCourseId() == record.getClassScheduleCourseId()
                                        && downTaskEntity.getClassId().equals(record.getClassId() + "")) {
                                    bean = downTaskEntity;
                                    break;
                                }
                            }
                            if (bean != null) {
                                // The download type picks the player: 30 plays cached audio, 99
                                // plays the offline video file, and any other value replays a
                                // downloaded course record.
                                if (bean.getDownType() == 30) {
                                    TormeVelHelper.playAudioCache(classBean.getClassId(), record.getClassScheduleCourseId(),
                                            bean.getCustomJson(), classBean.getSkuId(), bean.getClassName(), bean.getChapterId(),
                                            record.getChapterName(), bean.getChapterOrder(), bean.getVideoLength(), bean.getFileName());
                                } else if (bean.getDownType() == 99) {
                                    TormeVelHelper.playVideoOffline(activity, bean.getFilePath(), bean.getVideoId(),
                                            bean.getVideoLength(), classBean.getClassId(),
                                            bean.getCourseId(), bean.getCourseType() != 1, bean.getCourseName(),
                                            bean.getChapterName(), bean.getVideoPlayerType());
                                } else {
                                    String rootPath = "";
                                    int playType;
                                    // Type 20 uses playType 1 with the stored path as is.
                                    // Otherwise playType 2 needs the path of record.xml: a stored
                                    // path "/d/c1" becomes "/d/c1/record.xml", while one already
                                    // containing "record.xml" is kept.
                                    if (bean.getDownType() == 20) {
                                        playType = 1;
                                        rootPath = bean.getFilePath();
                                    } else {
                                        playType = 2;
                                        if (bean.getFilePath().contains("record.xml")) {
                                            rootPath = bean.getFilePath();
                                        } else {
                                            rootPath = bean.getFilePath() + File.separator + "record.xml";
                                        }

                                    }
                                    // The download's JSON extra data is turned back into a
                                    // CourseExtraInfoBean with Gson for the replay.
                                    TormeVelFrameHelper.playCourseRecord(bean.getCourseType() == 2,
                                            Integer.parseInt(bean.getClassId()), Integer.parseInt(bean.getClassId()), (int) (bean.getCourseId()), bean.getClassName(), bean.getChapterName(), bean.getCourseName(),
                                            null, null, String.valueOf(bean.getGroupId()), true, playType, true,
                                            rootPath, new Gson().fromJson(bean.getCustomJson(), CourseExtraInfoBean.class), Integer.parseInt(bean.getSkuId()),
                                            null);
                                }
                            } else {
                                ToastUtils.showCenter("该班级已过期，不能继续学习");
                            }
                        } else {
                            // Type 4 classes outside the local-download case are refused without
                            // any network request.
                            if (classBean.getType() == 4) {
                                ToastUtils.showCenter("该班级分期已过期，不能继续学习");
                                return;
                            }

                            if (NetworkUtils2.isConnected(ApplicationHolder.getApplication())) {
                                progressDialog.show(getChildFragmentManager(), "");
                                // The dialog shown just before stays up until showRecording
                                // dismisses it, which it does before any of its other checks.
                                presenter.loadCourseExtraInfo(record, classBean.getClassStudentId(), classBean.getClassTypeId());
                            } else {
                                ToastUtils.showCenterText("请检查网络");
                            }
                        }
                    }
                }
                break;
            case 1://上传视频
                if (obj instanceof UploadBean) {
                    if (NetworkUtils2.isConnected(ApplicationHolder.getApplication())) {
                        UploadBean record = (UploadBean) obj;
                        progressDialog.show(getChildFragmentManager(), "");
                        // Checks whether the current user may watch this upload; the dialog is
                        // cleared in onUploadResult.
                        presenter.checkWatchPermission(record.getCourseId(), record.getSkuId(),
                                (int) UserSession.getUserId(), record);
                    } else {
                        ToastUtils.showCenterText("请检查网络");
                    }
                }
                break;
            case 2://题库
                if (obj instanceof TikuRecordBeanV3) {
                    TikuRecordBeanV3 record = (TikuRecordBeanV3) obj;
                    TormeVelFrameHelper.getInstance().resetTkSkuInfo(record.getSkuId());
                    // Paper types 1 and 9 that carry a class id above 0 need a known class that is
                    // not of type 6 and not isShow 1. With class id 0 or below, this check is
                    // skipped.
                    if ((record.getPaperType() == 1 || record.getPaperType() == 9) && record.getClassId() > 0) {
                        ClassListBean classBean = TormeVelFrameHelper.findClassById(record.getClassId());
                        if (classBean == null || classBean.getType() == 6 || classBean.getIsShow() == 1) {
                            ToastUtils.showCenter("该班级已过期，不能继续学习");
                            break;
                        }
                    } else if (record.getPaperType() == 3 || record.getPaperType() == 5) {
                        // For paper types 3 and 5, a positive SKU id requires VIP status on that
                        // SKU; a SKU id of 0 or below skips the check.
                        if (record.getSkuId() > 0 && !UserSession.isSkuVip(record.getSkuId())) {
                            ToastUtils.showCenter("只有本项目的VIP学员才可以学习");
                            break;
                        }
                    } else if (record.getPaperType() == 18) {
                        // Type 18 never opens the answer page here. It requests extra class data,
                        // or gives up silently when the class is unknown, then leaves the switch.
                        if (NetworkUtils2.isConnected(ApplicationHolder.getApplication())) {
                            ClassListBean classBean = TormeVelFrameHelper.findClassById(record.getClassId());
                            if (classBean == null) {
                                break;
                            }
                            presenter.loadTikuExtraInfo(record, classBean.getClassStudentId(), classBean.getClassTypeId());
                        } else {
                            ToastUtils.showCenterText("请检查网络");
                        }
                        break;
                    }
                    // Reached by paper types that passed their checks and by every other paper
                    // type. It resets question-bank SKU and subject data before opening the answer
                    // page.
                    TormeVelFrameHelper.getInstance().resetTkSkuInfo(record.getSkuId());
                    TormeVelFrameHelper.getInstance().resetTkSubjectData(record.getSkuId(), null, record.getSubId());
                    gotoAnswerPage(record);
                }
                break;
            case 3://讨论
                if (obj instanceof BbsRecordBean) {
                    BbsRecordBean record = (BbsRecordBean) obj;
                    // The checks run in order: expired class, deleted content, then network. Each
                    // failure shows its own toast and stops the tap.
                    if (record.getClassStatus() == 0) {
                        ToastUtils.showCenterText("该班级已过期，不能继续学习");
                        break;
                    }
                    if (record.getDelType() != 0) {
                        ToastUtils.showCenterText("内容已被删除");
                        break;
                    }
                    if (!NetworkUtils2.isConnected(ApplicationHolder.getApplication())) {
                        ToastUtils.showCenterText("请检查网络");
                        break;
                    }
                    // Both branches open the post detail by post id through a URL scheme.
                    if (CommonUtils2.isValidString(record.getCreator()) && record.getCreator().equals("" + UserSession.getUserId())) {//我的发帖
                        jumpPasteDetail(getActivity(), record);
                    } else if (record.getDelType() == 0) {
                        jumpPasteDetail(getActivity(), record);
                    }
                }
                break;
        }
    }

    @Override
    public void showRecording(CourseExtraInfoBean intentBean, VideoRecordingBean videoBean) {
        progressDialog.dismiss();
        // With no extra info, nothing opens, but the dialog has already been dismissed above.
        if (intentBean == null)
            return;
        // Type 95 loads the class audio list and opens the audio page. Types 96 and 99 hand off to
        // the external video player. All other types are sorted by whether the lesson has ended.
        if (intentBean.getType() == 95) {
            TormeVelHelper.setClassAudioList(intentBean, videoBean);
            TormeVelFrameHelper.getInstance().jumpAudioPage(activity);
        } else if (intentBean.getType() == 96
                || intentBean.getType() == 99) {
            launchVideoApp(videoBean, intentBean);
        } else {
            // Joins the class date and end time with a space and parses them with the pattern
            // "yyyy-MM-dd HH:mm". The result is compared with server time, not device time.
            long endTime = DateUtils.parseTime(intentBean.getClassDate() + " " + intentBean.getEndTime(), "yyyy-MM-dd HH:mm");
            if (endTime < ServerTime.getCurrentTime()) {
                // Replay is refused only when the extra data yields a video bean whose status is
                // 0. A missing bean allows replay.
                if (TormeVelHelper.getVideoBean(intentBean.getExtra()) != null
                        && TormeVelHelper.getVideoBean(intentBean.getExtra()).getStatus() == 0) {
                    ToastUtils.showCenter("本节课不支持回放");
                } else {
                    ClassListBean classBean = TormeVelFrameHelper.findClassById(videoBean.getClassId());
                    // An unknown class is replaced by an empty ClassListBean, so the getters below
                    // still have an object to read.
                    if (classBean == null)
                        classBean = new ClassListBean();
                    TormeVelFrameHelper.playCourseRecord(videoBean.getType() == 2,
                            videoBean.getClassId(), videoBean.getClassId(),
                            videoBean.getClassScheduleCourseId().intValue(), videoBean.getTitle(),
                            videoBean.getChapterName(), videoBean.getCourseName(),
                            null, null, String.valueOf(classBean.getClassTypeId()), classBean.getClassChat() == 1,
                            intentBean.getType(),
                            false, null,
                            intentBean, classBean.getSkuId(), null);
                }
            } else {
                //课程未结束
                if ("INTERVIEW_CLASS".equals(intentBean.getClassType())) {//面授
                    // In-person classes of type 2 can only be attended on the website. Other
                    // in-person types open the in-person live chapter.
                    if (intentBean.getType() == 2) {
                        ToastUtils.showCenter("请到官网上课");
                        return;
                    }
                    LivingVodHelperProxy.toMNChapterLiving(videoBean.getClassId(),
                            videoBean.getClassScheduleCourseId().intValue(),
                            intentBean);
                } else {
                    ClassListBean classBean = TormeVelFrameHelper.findClassById(videoBean.getClassId());
                    if (classBean == null)
                        classBean = new ClassListBean();
                    // For a lesson that has not ended, the live player is opened with the class's
                    // chat flag, red-packet notice and SKU.
                    TormeVelFrameHelper.playCourseLiving(videoBean.getType() == 2,
                            videoBean.getClassId(), videoBean.getClassId(),
                            videoBean.getClassScheduleCourseId().intValue(), videoBean.getTitle(),
                            videoBean.getChapterName(), videoBean.getCourseName(),
                            null, null, String.valueOf(classBean.getClassTypeId()), classBean.getClassChat() == 1,
                            classBean.getRedpackNotice(), intentBean.getType(), intentBean, classBean.getSkuId());
                }
            }
        }
    }

    @Override
    public void showTikuRecord(TikuRecordBeanV3 record, CourseExtraInfoBean intentBean) {
        // An unknown class ends the call silently. Unlike the other callbacks, this one does not
        // touch the progress dialog.
        ClassListBean classBean = TormeVelFrameHelper.findClassById(record.getClassId());
        if (classBean == null)
            return;
        int type = TormeVelHelper.findCourseType(record.getClassId());
        // Builds the question-bank parameters from the extra info, the class and the course id. It
        // then resets SKU and subject data and opens the AI-homework answer page with the record's
        // exam points and paper id.
        Map<String, Object> map = TormeVelHelper.getQBankParamsMap(intentBean, classBean, record.getCourseId());
        TormeVelFrameHelper.getInstance().resetTkSkuInfo(record.getSkuId());
        TormeVelFrameHelper.getInstance().resetTkSubjectData(record.getSkuId(), null, record.getSubId());
        TormeVelFrameHelper.getInstance().toAnswerPage(SceneConstants.codes.getAiHomeworkSource(),
                record.getDoStatus(), TormeVelHelper.getExamPointIds(intentBean.getExamPoints()), record.getDoUserPaperId(),
                -1L, -1, record.getClassId(), (HashMap<String, Object>) map, null, -1L, "", type);

    }

    @Override
    public void onRecordsLoaded(final List<Object> list) {
        // Dismissing here pairs with the dialog shown in onResume for tab 0 (the other tabs never show it).
        if (tabType == 0)
            progressDialog.dismiss();
        // The list is applied on the UI thread because the presenter may call back from another
        // thread. A null list shows the empty state.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (list != null) {
                    if (adapter == null) {
                        adapter = new GartaNixAdapter(list, tabType);
                        recyclerView.setAdapter(adapter);
                    } else {
                        // The adapter's list is reused and refilled, and the whole data set is
                        // notified so the item count follows the new list.
                        adapter.getData().clear();
                        adapter.getData().addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // State 2 is replaced by the overridden setStateView with the "no learning
                    // records" empty view.
                    setStateView(2);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watch-history tab shows the progress dialog on every resume. onRecordsLoaded
        // dismisses it when the list arrives.
        if (tabType == 0)
            progressDialog.show(getChildFragmentManager(), "");
        // The Handler is bound to the main looper because onResume runs on the main thread. The
        // reload starts 800 ms later, so returning from a player or answer page refreshes the
        // list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }, 800);
    }

    /**
     * Picks the presenter request by tab. A tabType outside 0 to 3 loads nothing. User and student
     * ids are cast from long to int.
     */
    private void loadRecords() {
        if (tabType == 0) {//观看记录
            presenter.loadCourseRecords();
        } else if (tabType == 1) {//上传视频
            presenter.downloadWatchHistory();
        } else if (tabType == 2) {//题库
            presenter.loadTikuRecords((int) UserSession.getUserId(), (int) UserSession.getStudentId());
        } else if (tabType == 3) {//讨论
            presenter.loadBbsRecords((int) UserSession.getUserId(), 0);
        }
    }

    @Override
    public void onUploadResult(boolean isSuccess, UploadBean bean) {
        progressDialog.dismiss();
        // The uploaded video plays only when the check succeeded and a bean came back. The dialog
        // is dismissed in every case.
        if (isSuccess && bean != null) {
            playUploadedVideo(bean);
        }
    }

    @Override
    public void setStateView(int state) {
        // Only state 2 is customised. Every other state uses the base class's view.
        if (state == 2) {
            state_layout.setEmptyState(R.drawable.ai_v510_ic_def_empty, "暂无学习记录", "", null);
        } else
            super.setStateView(state);
    }

    @Override
    public void hideLoading() {
        // Only ends the refresh animation. The null check covers calls made before findView has
        // set the layout.
        if (refreshLayout != null)
            refreshLayout.finishRefresh();
    }

    @Override
    public void RequestInterfaceAgain() {
        loadRecords();
    }

    /**
     * 跳转到帖子详情
     */
    public void jumpPasteDetail(Context context, BbsRecordBean rc) {
        UrlHostHelper.schemeJumpPastedetail(context, rc.getId());
    }


    /**
     * Opens the video player through an ACTION_VIEW intent on a "landvideo" URI built from the
     * app's package name. Without extra info, or without a lecture id to send, it only shows
     * "数据异常" and starts nothing.
     */
    private void launchVideoApp(VideoRecordingBean bean, CourseExtraInfoBean intentBean) {
        if (intentBean != null) {
            String packName = ApplicationHolder.getApplication().getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("landvideo://" + packName + ".duiavideo"));
            // Type 96 sends the video id with lectureType "6". Other types need a non-empty course
            // lecture id.
            if (intentBean.getType() == 96) {
                intent.putExtra("lectureId", intentBean.getVideoId());
                intent.putExtra("lectureType", "6");
            } else if (CommonUtils2.isValidString(intentBean.getCourseLectureId())) {
                intent.putExtra("lectureId", intentBean.getCourseLectureId() + "");
            } else {
                ToastUtils.showCenterText("数据异常");
                return;
            }
            String player_type = intentBean.getPlayerType() + "";
            int videoProgress = bean.getProgress();
            int maxProgress = bean.getMaxProgress();
            int timeLength = bean.getVideoLength();
            // A lesson counts as finished when at most 5 units remain after the furthest point
            // watched. Length 600 with max progress 596 leaves 4, giving 1; max progress 590
            // leaves 10, giving 0.
            int isFinish = timeLength - maxProgress <= 5 ? 1 : 0;//是否已经学完
            intent.putExtra("studentId", (int) UserSession.getStudentId());
            intent.putExtra("userId", (int) UserSession.getUserId());
            intent.putExtra("classId", bean.getClassId());
            intent.putExtra("courseId", bean.getClassScheduleCourseId().intValue());
            intent.putExtra("type", bean.getType());
            intent.putExtra("courseName", bean.getCourseName());
            intent.putExtra("chapterName", bean.getChapterName());
            intent.putExtra("lastVideoLength", timeLength);
            intent.putExtra("watchProgress", videoProgress);//观看进度
            intent.putExtra("lastMaxProgress", maxProgress);//最大进度
            intent.putExtra("isFinish", isFinish);
            intent.putExtra("player_type", player_type);//视频类型
            // FLAG_ACTIVITY_NEW_TASK starts the player as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ToastUtils.showCenterText("数据异常");
        }
    }

    public void playUploadedVideo(UploadBean uploadBean) {
        // Opens the uploaded lecture with its course id and lecture id, using the SKU currently
        // stored by CourseHelper. The entry into video is then tracked under "视频历史".
        VideoTransferHelper.getInstance().gotoVideoPlay(true, true, 0,
                uploadBean.getCourseId(), (int) uploadBean.getLectureId(), (int) CourseHelper.getSkuId(activity), 2);
        EventTracker.trackEnterVideo("视频历史", null);
    }

    public void gotoAnswerPage(TikuRecordBeanV3 bean) {
        // The course type comes from the record's class. The menu id is looked up from the SKU and
        // passed as a string, together with the record's paper type, do-status, paper ids, mock id
        // and report time.
        int type = TormeVelHelper.findCourseType(bean.getClassId());
        TormeVelFrameHelper.getInstance().toAnswerPage(bean.getPaperType(), bean.getDoStatus(), bean.getDoUserPaperId(),
                bean.getDoUserPaperId(), bean.getMockId(),
                1, bean.getClassId(), null, "" + TormeVelFrameHelper.getInstance().getMenuIdBySkuId(bean.getSkuId()),
                bean.getReportTime(), "", type);
    }
}
