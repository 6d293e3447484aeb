/*
 * Shows one open mock exam together with its live class and its courseware. onResume asks
 * MockExamPresenter for the exam, by id or by type. The presenter answers through
 * showOpenMockExam, which stores the bean and a map of download records, binds them to the views
 * and asks for the purchase status; showStatus then sets canAccess. Most click paths check login
 * first, then canAccess, and only then start the exam, live room, playback or courseware; without
 * access they open the share dialog instead. Courseware taps travel as a ClickCourseWareEvent to
 * openCourseWare, and a TaskEvent with status 0 re-checks stored download records against the
 * download manager.
 */
package com.evdanix.mock.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdanix.mock.dialog.MockShareDialog;
import com.evdanix.mock.entity.ClassMockExamRecordBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.other.ClickCourseWareEvent;
import com.evdanix.mock.other.DownCallBack;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.dialog.CourseLivingRedDialog;
import com.evdanix.tool_core.dialog.OneBtTitleDialog;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;
import com.evdanix_mock.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.util.UrlUtils;
import app.util.DateUtils;
import app.util.CommonUtils2;
import app.util.FileUtil;

import app.mock3.MockDownloadHelper;
import app.mock3.AnswerPageNavigator;
import app.mock3.RealScreenSize;

import app.textdown.TaskEvent;

import common.CourseHelper;
import session.UserSession;

import presenters.MockExamPresenter;

import mockview.OpenMockExamView;

import mock.MockNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import database.DatabaseManager;
import download.CacheManager;

/**
 * 模考预约界面
 */
public class MockExamOrderActivity extends DActivity implements OpenMockExamView {


    private TitleView titleView;
    /**
     * Its text is written by bindExamInfo and showExamRefresh and read back in onClick to pick the
     * action, so the label strings in those places must match exactly.
     */
    private TextView appointmentButton;
    private TextView mockNameText;
    private TextView mockStartDateText;
    private TextView mockStartTimeText;
    private TextView livingStartDateText;
    private TextView livingStartTimeText;
    private TextView appointmentNumText;
    private TextView mockStateText;
    private TextView livingStateText;
    private TextView mockEndDateText;
    private TextView mockEndTimeText;
    private TextView livingEndDateText;
    private TextView livingEndTimeText;
    private TextView courseTextbookText;
    /**
     * Created in initDataBeforeView and detached in onDestroy; its results come back through the
     * OpenMockExamView methods of this activity.
     */
    private MockExamPresenter mockExamPresenter;
    RelativeLayout mockRoot;//模考
    RelativeLayout livingRoot;//直播
    /**
     * Hidden and shown together with the courseware image and text in updateCoursewareState.
     */
    View midView;
    LinearLayout mockLayout;
    /**
     * redEnvelopeImage is shown only when the bean has a non-zero authorityUserId and
     * redpackNotice equals 1; its click asks the presenter for the red packet list.
     */
    ImageView mockStateImage, redEnvelopeImage;
    SimpleDraweeView livingStateImage, courseTextbookImage, topImage, bottomImage;
    /**
     * onDestroy removes refreshRunnable from handler, but only when both are set.
     */
    Runnable refreshRunnable;
    Handler handler;
    /**
     * 模考类型
     */
    int mockType;
    /**
     * 模考标识
     */
    int openMockId;
    /**
     * 课程标识
     */
    int skuId;

    /**
     * Null until the first non-null bean reaches showOpenMockExam, then replaced on each reload;
     * getOrderState, startExam, showShareDialog and onClick all read this field rather than a
     * parameter.
     */
    OpenMockExamBean openMockExamBean;
    /**
     * 课件下载记录
     */

    private Map<Long, TextDownBean> textDownBeanMap = new HashMap<>();

    /**
     * Used to persist changed download records in onEvent and handed to MockDownloadHelper for new
     * downloads.
     */
    TextDownBeanDao textDownBeanDao;
    /**
     * Looked up by file path in onEvent to find whether a download task still exists.
     */
    CacheManager downloadManager;

    /**
     * Makes the first-view uploadAction run once per activity instance, even though onResume
     * reloads the exam every time.
     */
    boolean firstLoad = true;

    /**
     * 是否免费或者购买
     **/
    boolean canAccess = false;

    /**
     * 获取状态：
     * 0.预约
     * 1.考试中，报告未生成
     * 2.直播中
     * 3.直播完毕
     *
     * @return
     */
    private int getOrderState() {

        // Before any bean has loaded, the page is treated as the appointment state.
        if (openMockExamBean == null) {
            return 0;
        }
        // Server time is used, so the state follows the server clock and not the device clock.
        long time = ServerTime.getCurrentTime();

        // Both bounds are strict. With start 1000, report 5000 and now 3000, a first record whose
        // G is 2 gives state 1. With G equal to 100, no records, or now exactly 1000 or 5000, the
        // code falls through to the states checks.
        if (time < openMockExamBean.getReportTime() && time > openMockExamBean.getExamStartTime()) {//考试时间内，根据考试记录确定状态
            if (CommonUtils2.isNotEmpty(openMockExamBean.getClassMockExamRecord())) {
                ClassMockExamRecordBean classMockExamRecordBean = openMockExamBean.getClassMockExamRecord().get(0);
                if (classMockExamRecordBean != null) {
                    if (classMockExamRecordBean.getG() != 100) {
                        return 1;
                    }
                }
            }

        }
        // An unfinished record inside the exam window takes precedence over the live status: with
        // time in the window, G 2 and states 1, the result is 1, not 2.
        if (openMockExamBean.getStates() == 1) {//直播中
            return 2;
        }

        if (openMockExamBean.getStates() == 2) {//直播完毕
            return 3;
        }

        // states 0 and any value other than 1 or 2 end here.
        return 0;
    }

    private void requestOpenMockList() {
        // -1 is the default that initDataBeforeView uses when the intent carries no openMockId, so
        // the lookup falls back to the mock type.
        if (openMockId == -1) {
            mockExamPresenter.getOpenMockByType(mockType);//根据模考类型查询
        } else {
            mockExamPresenter.getOpenMockById(openMockId);
        }
    }

    /**
     * Fills every view from the bean and binds new click listeners each time it runs;
     * showOpenMockExam calls it on every reload. The switch below reads getOrderState, which uses
     * the openMockExamBean field, so the field must be set to this bean before the call.
     */
    private void bindExamInfo(final OpenMockExamBean bean) {

        // 考试详情图片设置
        String coverUrl = bean.getCoverUrl();
        // coverUrl holds a JSON object with upUrl and downUrl keys. When coverUrl is empty,
        // neither image is loaded here, not even the default drawables.
        if (CommonUtils2.hasText(coverUrl)) {
            JSONObject jsonObject = JSON.parseObject(coverUrl);
            String imageTopUrl = jsonObject.getString("upUrl");
            String imageBottomUrl = jsonObject.getString("downUrl");
            if (CommonUtils2.hasText(imageTopUrl)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                params.width = RealScreenSize.getScreenWidth();
                // The division runs first, so the result is truncated. A width of 1080 gives 1080
                // / 5 = 216, then 216 * 4 = 864; a width of 1082 also gives 864.
                params.height = RealScreenSize.getScreenWidth() / 5 * 4;
                topImage.setLayoutParams(params);
                FrescoImageHelper.loadImage(topImage, UrlUtils.buildEncodedUrl(imageTopUrl));
            } else {
                FrescoImageHelper.loadImage(topImage, R.drawable.mock_v4_7_7_mock_order_top_bg);
            }
            if (CommonUtils2.hasText(imageBottomUrl)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomImage.getLayoutParams();
                params.width = RealScreenSize.getScreenWidth();
                // A width of 1080 gives 1080 / 15 = 72, then 72 * 28 = 2016 px of height, which is
                // taller than the width.
                params.height = RealScreenSize.getScreenWidth() / 15 * 28;
                bottomImage.setLayoutParams(params);
                FrescoImageHelper.loadImage(bottomImage, UrlUtils.buildEncodedUrl(imageBottomUrl));
            } else {
                FrescoImageHelper.loadImage(bottomImage, R.drawable.mock_v4_7_7_mock_order_mid_bg);
            }
        }

        // The navigator callback is asked to refresh its popup on every bind, not only the first.
        MockNavigator.getInstance().getCallback().refreshPopup();
        mockNameText.setText(bean.getName());
        // A paperId of 0 hides the mock block; this method never sets it visible again.
        if (bean.getPaperId() == 0) {
            mockRoot.setVisibility(View.GONE);
        }
        String mockStartDate = DateUtils.formatTime(bean.getExamStartTime(),"MM/dd");//模考-开班时间/结束时间
        String mockEndDate = DateUtils.formatTime(bean.getReportTime(),"MM/dd");
        mockStartDateText.setText(mockStartDate);
        mockEndDateText.setText(mockEndDate);
        String mockStartTime = DateUtils.formatTime(bean.getExamStartTime(),"HH:mm");
        String mockEndTime = DateUtils.formatTime(bean.getReportTime(),"HH:mm");
        mockStartTimeText.setText(mockStartTime);
        mockEndTimeText.setText(mockEndTime);
        // An authorityUserId of 0 hides the whole live block. Otherwise the red envelope follows
        // redpackNotice.
        if (bean.getAuthorityUserId() == 0) {
            livingRoot.setVisibility(View.GONE);
        } else {
            if (bean.getRedpackNotice() == 1) {
                redEnvelopeImage.setVisibility(View.VISIBLE);
            } else {
                redEnvelopeImage.setVisibility(View.GONE);
            }
        }
        // Both live date labels come from classDate, while the start and end times are already
        // strings in the bean and are shown as given.
        String livingStartDate = DateUtils.formatTime(bean.getClassDate(),"MM/dd");//直播-开班时间/结束时间
        livingStartDateText.setText(livingStartDate);
        livingEndDateText.setText(livingStartDate);
        livingStartTimeText.setText(bean.getClassStartTime());
        livingEndTimeText.setText(bean.getClassEndTime());

        // States 0 and 3 show the appointment label, chosen by isAppointment. State 1 shows
        // continue or start, chosen by the first record's G (2 or 4 means continue). State 2 shows
        // the enter-live label.
        switch (getOrderState()) {

            case 0:
            case 3:
                if (bean.getIsAppointment() == 1) {
                    appointmentButton.setText("已预约");
                } else {
                    appointmentButton.setText("预约");
                }
                break;

            case 1:
                if (CommonUtils2.isNotEmpty(bean.getClassMockExamRecord())) {
                    ClassMockExamRecordBean classMockExamRecordBean = bean.getClassMockExamRecord().get(0);
                    if (classMockExamRecordBean.getG() == 2 || classMockExamRecordBean.getG() == 4) {
                        appointmentButton.setText("继续考试");
                    } else {
                        appointmentButton.setText("立即考试");
                    }
                }
                break;

            case 2://直播中
                appointmentButton.setText("进入直播");
                break;
        }
        // The label and the count are joined with three spaces, for example "预约人数   120".
        appointmentNumText.setText("预约人数" + "   " + bean.getAppointmentNum());//预约人数

        long time = ServerTime.getCurrentTime();

        // Only states 0, 1 and 2 bind a living listener; any other value leaves the label, icon
        // and listener from the previous bind.
        if (bean.getStates() == 0) {//0-未开始
            livingStateText.setText("未开始");
            FrescoImageHelper.loadResourceImage(livingStateImage, R.drawable.mock_ai_service_living_not_begun);
            BindingClickHelper.bindClick(livingStateImage, new ClickListener() {
                @Override
                public void onClick(View v) {
                    // canAccess is read when the click happens, not when it is bound, so a later
                    // showStatus takes effect without rebinding.
                    if(!canAccess){
                        showShareDialog(mockType);
                    }else{
                        ToastUtils.showCenter("直播未开始");
                    }
                }
            });
        } else if (bean.getStates() == 1) {//直播中 1
            livingStateText.setText("直播");
            FrescoImageHelper.loadResourceImage(livingStateImage, R.drawable.mock_ai_service_living);
            BindingClickHelper.bindClick(livingStateImage, new ClickListener() {
                @Override
                public void onClick(View v) {
                    if(!canAccess){
                        showShareDialog(mockType);
                    }else {
                        // Type 1 needs a ccRoomId and type 2 needs a genseeId; any other type, or
                        // a missing id, only shows the failure toast.
                        if ((bean.getType() == 1 && CommonUtils2.hasText(bean.getCcRoomId())) || (bean.getType() == 2 && CommonUtils2.hasText(bean.getGenseeId()))) {
                            joinLiveRoom(bean);
                        }else {
                            ToastUtils.showLong("打开直播失败！");
                        }
                    }
                }
            });
        } else if (bean.getStates() == 2) { //直播完毕 2
            livingStateText.setText("回放");
            FrescoImageHelper.loadImage(livingStateImage, R.drawable.mock_ai_service_living_record);
            BindingClickHelper.bindClick(livingStateImage, new ClickListener() {
                @Override
                public void onClick(View v) {
                    if(!canAccess){
                        showShareDialog(mockType);
                    }else {
                        enterPlayback(bean);
                    }
                }
            });
        }

        // Before the exam starts, the mock block only routes through login, share or a "not
        // started" toast; it never opens the exam.
        if (time < bean.getExamStartTime()) {
            mockStateText.setText("等待考试");
            mockStateImage.setImageResource(R.drawable.mock_ai_service_mock_wait);
            BindingClickHelper.bindClick(mockLayout, new ClickListener() {
                @Override
                public void onClick(View v) {
                    // Not logged in: opens scheme 61591 with these extras and stops; the access
                    // check is skipped.
                    if(!UserSession.isLogin()){//若没有登陆
                        Bundle bundle=new Bundle();
                        bundle.putString("type", "duiaapp");
                        bundle.putString("task", "finish");
                        bundle.putString("scene", "modeltcont_index");
                        bundle.putString("position","r_wrmkzc_modelregister");
                        SchemeHelper.openScheme(61591, bundle);
                        return;
                    }
                    if(!canAccess){
                        showShareDialog(mockType);
                    }else {
                        ToastUtils.showCenter("考试尚未开始");
                    }
                }
            });
        } else {
            // Once the exam has started, only the first record sets the label: G 100 shows the
            // report label, G 2 or 4 shows continue, and anything else, including no records,
            // shows start.
            if (CommonUtils2.isNotEmpty(bean.getClassMockExamRecord())) {
                ClassMockExamRecordBean classMockExamRecordBean = bean.getClassMockExamRecord().get(0);
                if (classMockExamRecordBean.getG() == 100) {
                    mockStateText.setText("查看报告");
                    mockStateImage.setImageResource(R.drawable.mock_ai_service_mock_see_report);
                } else {
                    if (classMockExamRecordBean.getG() == 2 || classMockExamRecordBean.getG() == 4) {
                        mockStateText.setText("继续考试");
                    } else {
                        mockStateText.setText("立即考试");
                    }
                    mockStateImage.setImageResource(R.drawable.mock_ai_service_mock_go);
                }
            } else {
                mockStateText.setText("立即考试");
                mockStateImage.setImageResource(R.drawable.mock_ai_service_mock_go);
            }
            // Unlike the pre-start listener, this one calls startExam once login and access pass.
            BindingClickHelper.bindClick(mockLayout, new ClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UserSession.isLogin()){//若没有登陆
                        Bundle bundle=new Bundle();
                        bundle.putString("type", "duiaapp");
                        bundle.putString("task", "finish");
                        bundle.putString("scene", "modeltcont_index");
                        bundle.putString("position","r_wrmkzc_modelregister");
                        SchemeHelper.openScheme(61591, bundle);
                        return;
                    }
                    if(!canAccess){
                        showShareDialog(mockType);
                    }else {
                        startExam();
                    }
                }
            });
        }

    }

    /**
     * Runs first in initDataBeforeView, so the DAO and cache manager exist before any load or
     * event uses them.
     */
    private void initDaos() {
        textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        downloadManager = CacheManager.getInstance();
    }

    /**
     * 根据下载记录更新课件下载状态
     */
    private void updateCoursewareState() {

        // The courseware views are hidden only when a loaded bean has no pptUrl; otherwise they
        // are shown.
        if (openMockExamBean != null && !CommonUtils2.hasText(openMockExamBean.getPptUrl())) {
            courseTextbookImage.setVisibility(View.GONE);
            midView.setVisibility(View.GONE);
            courseTextbookText.setVisibility(View.GONE);
        } else {
            courseTextbookImage.setVisibility(View.VISIBLE);
            courseTextbookText.setVisibility(View.VISIBLE);
            midView.setVisibility(View.VISIBLE);
        }
        // Records are keyed by the bean's id as a Long. A record with downState 1 shows the
        // downloaded icon, any other record shows the downloading image, and no record shows the
        // not-downloaded icon.
        TextDownBean bean = textDownBeanMap.get(new Long(openMockExamBean.getId()));
        if (bean != null) {
            if (bean.getDownState() == 1) {
                courseTextbookImage.setImageResource(R.drawable.mock_ai_service_courseware_downloaded);
            } else {
                FrescoImageHelper.loadResourceImage(courseTextbookImage, R.drawable.mock_ai_service_courseware_downloading);
            }
        } else {
            courseTextbookImage.setImageResource(R.drawable.mock_ai_service_courseware_undownload);
        }
    }

    /**
     * Acts only on the first exam record, and only when its E value is 3; any other value shows
     * the disabled-paper toast, and an empty record list does nothing.
     */
    private void startExam() {
        if (openMockExamBean == null) return;
        if (CommonUtils2.isNotEmpty(openMockExamBean.getClassMockExamRecord())) {
            ClassMockExamRecordBean classMockExamRecordBean = openMockExamBean.getClassMockExamRecord().get(0);
            if (classMockExamRecordBean == null || classMockExamRecordBean.getE() == 3) {
                // Study is recorded and the exercise event tracked before any navigation or the
                // report-time toast.
                reportExamOpen();
                EventTracker.trackDoExercise("全部试题");
                // A G of 100 opens the class answer page only once server time has reached the
                // report time. With report time 5000 and now 4000, the user gets a toast with the
                // formatted report time instead.
                if (classMockExamRecordBean.getG() == 100) {
                    if (ServerTime.getCurrentTime() >= openMockExamBean.getReportTime()) {
                        AnswerPageNavigator.startClassAnswerPage(classMockExamRecordBean.getB(), classMockExamRecordBean.getG(), classMockExamRecordBean.getH(), classMockExamRecordBean.getC(), openMockExamBean.getReportTime(), mockType);
                    } else {
                        ToastUtils.showLong("本次考试报告于" + DateUtils.formatTime(openMockExamBean.getReportTime(), "yyyy-MM-dd HH:mm") + "后可以查看");
                    }
                } else {
                    // B is passed as a string here, while the class answer page above takes it
                    // unconverted.
                    AnswerPageNavigator.startExamAnswerPage(classMockExamRecordBean.getB() + "", classMockExamRecordBean.getC(),
                            classMockExamRecordBean.getG(),
                            classMockExamRecordBean.getH(), openMockExamBean.getReportTime(), mockType);
                }
            } else {
                ToastUtils.showCenter("试卷已禁用");
            }
        }
    }

    /**
     * Does nothing until both the presenter and a bean are present.
     */
    private void reportExamOpen() {
        if (mockExamPresenter != null && openMockExamBean != null) {
            mockExamPresenter.recordStudy(openMockExamBean.getOpenMockExamId());
        }

    }

    /**
     * 下载mock课件
     *
     * @param bean
     */
    private void downloadCourseware(OpenMockExamBean bean) {
        // Passes the activity's own textDownBeanMap instance, the DAO and the cache manager to the
        // helper; on success the courseware icon is redrawn from that map.
        new MockDownloadHelper(this)
                .downloadOpenMock(bean, textDownBeanDao, bean.getName(), "1", "", 1, (int) UserSession.getUserId(), textDownBeanMap, downloadManager
                        , new DownCallBack() {
                            @Override
                            public void onSuccess() {
                                updateCoursewareState();
                            }
                        });
    }

    /**
     * 进入直播间
     *
     * @param bean
     */
    private void joinLiveRoom(OpenMockExamBean bean) {
        // The room parameters come from the bean argument, but the mockExamId sent with
        // uploadAction is read from the openMockExamBean field.
        if (bean == null) {
            return;
        }
        if(!UserSession.isLogin()){//若没有登陆
            Bundle bundle=new Bundle();
            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            bundle.putString("scene", "modeltcont_index");
            bundle.putString("position","r_wrmkzc_modelregister");
            SchemeHelper.openScheme(61591, bundle);
            return;
        }
        // Order: record study, upload action "3", open the live room through the navigator
        // callback, then track the event.
        reportExamOpen();
        mockExamPresenter.uploadAction("" + openMockExamBean.getMockExamId(), "3");
        MockNavigator.getInstance().getCallback().openLiveRoom(bean.getClassStartTime(), bean.getClassEndTime(), 0, bean.getId(), bean.getType(), bean.getCcRoomId()
                , bean.getPlayPass(), bean.getGenseeId(), bean.getName(), bean.getAuthorityUserId(), bean.getTeacherName()
                , bean.getLiveRoomSignature(), bean.getTalkType(), bean.getRedpackNotice(),skuId);
        EventTracker.trackEnterCourseLiving("模考大赛", "1");
    }


    /**
     * 进入回放间
     *
     * @param bean
     */
    private void enterPlayback(OpenMockExamBean bean) {
        if (bean == null) {
            return;
        }
        if(!UserSession.isLogin()){//若没有登陆
            Bundle bundle=new Bundle();
            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            bundle.putString("scene", "modeltcont_index");
            bundle.putString("position","r_wrmkzc_modelregister");
            SchemeHelper.openScheme(61591, bundle);
            return;
        }
        reportExamOpen();
        // Same sequence as joinLiveRoom, but with action "4" and the playback call, which also
        // passes videoId and ccLiveId.
        mockExamPresenter.uploadAction("" + openMockExamBean.getMockExamId(), "4");
        MockNavigator.getInstance().getCallback().openPlayback(bean.getClassStartTime(), bean.getClassEndTime(), 0, bean.getId(), bean.getType(), bean.getCcRoomId()
                , bean.getVideoId(), bean.getCcLiveId(), bean.getPlayPass(), bean.getGenseeId(), bean.getName(), bean.getAuthorityUserId()
                , bean.getTeacherName(), bean.getLiveRoomSignature(),skuId);
        EventTracker.trackEnterVideo("模考大赛", "2");
    }

    @Override
    public void showExamRefresh() {//预约成功刷新
        // The count is raised on screen only: the bean keeps its value, so 120 shows 121, and a
        // second call would still show 121.
        appointmentButton.setText("已预约");
        appointmentNumText.setText("预约人数" + "   " + (openMockExamBean.getAppointmentNum() + 1));
    }

    @Override
    public void showOpenMockExam(OpenMockExamBean bean, Map<Long, TextDownBean> map) {
        // A null bean is ignored. The map's contents are replaced in place, so the same map
        // instance stays shared with the download helper.
        if (bean != null) {
            textDownBeanMap.clear();
            textDownBeanMap.putAll(map);
            openMockExamBean = bean;
            // The field is assigned before bindExamInfo because getOrderState reads the field.
            bindExamInfo(bean);
            updateCoursewareState();
            // Access is checked again on every load; until showStatus answers, canAccess keeps its
            // earlier value, which is false at first.
            mockExamPresenter.checkBuyStatus(bean.getOpenMockExamId());
            if (firstLoad) {
                firstLoad = false;
                // Mock type 0 sends action "1"; every other type sends "2".
                if (mockType == 0) {
                    mockExamPresenter.uploadAction("" + bean.getMockExamId(), "1");
                } else {
                    mockExamPresenter.uploadAction("" + bean.getMockExamId(), "2");
                }
            }
        }
    }

    /**
     * 是否免费或者购买，1 为已购买
     *
     * @param status
     */
    @Override
    public void showStatus(int status) {
        // Only status 1 grants access; every other value clears it.
        if (status == 1) {
            canAccess = true;
        } else {
            canAccess = false;
        }
    }

    @Override
    public void RequestInterfaceAgain() {
        // The presenter calls this to repeat the same by-id or by-type request.
        requestOpenMockList();
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        // Registers the loading layout that setLoadingLayoutState drives.
        initLoadingView(R.id.loading_layout);
        mockRoot = (RelativeLayout) FBIA(R.id.rl_mock);
        livingRoot = (RelativeLayout) FBIA(R.id.rl_living);
        redEnvelopeImage = (ImageView) FBIA(R.id.iv_title_red_envelope);
        topImage = (SimpleDraweeView) FBIA(R.id.image_top);
        bottomImage = (SimpleDraweeView) FBIA(R.id.image_bottom);
        titleView = (TitleView) FBIA(R.id.title_view);
        appointmentButton = (TextView) FBIA(R.id.tv_yuyue);
        mockNameText = (TextView) FBIA(R.id.tv_mock_name);
        mockStartDateText = (TextView) FBIA(R.id.tv_mock_start_date);
        mockStartTimeText = (TextView) FBIA(R.id.tv_mock_start_time);
        livingStartDateText = (TextView) FBIA(R.id.tv_living_start_date);
        livingStartTimeText = (TextView) FBIA(R.id.tv_living_start_time);
        appointmentNumText = (TextView) FBIA(R.id.tv_appointment_num);
        mockStateText = (TextView) FBIA(R.id.tv_mock_state);
        livingStateText = (TextView) FBIA(R.id.tv_living_state);
        mockStateImage = (ImageView) FBIA(R.id.iv_mock_state);
        livingStateImage = (SimpleDraweeView) FBIA(R.id.iv_living_state);
        mockLayout = (LinearLayout) FBIA(R.id.ll_mock);
        courseTextbookImage = (SimpleDraweeView) FBIA(R.id.iv_course_textbook);
        mockEndDateText = (TextView) FBIA(R.id.tv_mock_end_date);
        mockEndTimeText = (TextView) FBIA(R.id.tv_mock_end_time);
        livingEndDateText = (TextView) FBIA(R.id.tv_living_end_date);
        livingEndTimeText = (TextView) FBIA(R.id.tv_living_end_time);
        courseTextbookText = (TextView) FBIA(R.id.tv_course_textbook);
        midView = FBIA(R.id.v_mid);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * 未购买时弹出分享弹窗
     */
    public void showShareDialog(int mockType) {
        if (openMockExamBean == null) return;
        // The dialog gets this activity, the current bean and the given type, and is shown with an
        // empty tag.
        MockShareDialog.createDialog().withParams(this, openMockExamBean,mockType).show(getSupportFragmentManager(),"");
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.mock_activity_mock_order_layout1;
    }

    @Override
    public void hideShareLoading() {
        // Does nothing if showShareLoading has never created the dialog.
        if (shareLoadingDialog != null) {
            shareLoadingDialog.dismiss();
        }
    }

    @Override
    public void initDataAfterView() {
        // Both fonts are read from assets on each call. Date labels get the regular face and time
        // labels the light face.
        Typeface mutual = Typeface.createFromAsset(getAssets(), "fonts/DINPro-Regular.otf");
        Typeface mutual1 = Typeface.createFromAsset(getAssets(), "fonts/DINPro-Light.ttf");
        mockStartDateText.setTypeface(mutual);
        mockStartTimeText.setTypeface(mutual1);
        mockEndDateText.setTypeface(mutual);
        mockEndTimeText.setTypeface(mutual1);
        livingStartDateText.setTypeface(mutual);
        livingStartTimeText.setTypeface(mutual1);
        livingEndDateText.setTypeface(mutual);
        livingEndTimeText.setTypeface(mutual1);
    }

    @Override
    public void initDataBeforeView() {
        initDaos();
        // Every extra defaults to -1. A missing mockType finishes the activity, but the rest of
        // this method still runs, so the presenter is still created.
        mockType = getIntent().getIntExtra("mockType", -1);
        openMockId = getIntent().getIntExtra("openMockId", -1);
        skuId = getIntent().getIntExtra("skuId", -1);
        mockExamPresenter = new MockExamPresenter(this);
        if (mockType == -1) {
            finish();
        }
    }

    @Override
    public void initListener() {
        // These throttled clicks reach onClick, which handles only the appointment button, the red
        // envelope and the courseware image ids.
        BindingClickHelper.throttleClick(appointmentButton, this);
        BindingClickHelper.throttleClick(courseTextbookImage, this);
        BindingClickHelper.throttleClick(mockLayout, this);
        BindingClickHelper.throttleClick(livingStateImage, this);
        BindingClickHelper.throttleClick(redEnvelopeImage, this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        String tvTitle = "";
        // Only types 0 and 1 have a title; any other type leaves it empty.
        if (mockType == 0) {
            tvTitle = "模考大赛";
        } else if (mockType == 1) {
            tvTitle = "考试估分";
        }

        titleView.setBgColorRes(R.color.white)
                .initMiddleText(tvTitle, R.color.cl_333333)
                .setLeftImageDefault(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setRightText("更多", R.color.cl_666666, 12, 17, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!UserSession.isLogin()){//若没有登陆
                            Bundle bundle=new Bundle();
                            bundle.putString("type", "duiaapp");
                            bundle.putString("task", "finish");
                            bundle.putString("scene", "modeltcont_index");
                            bundle.putString("position","r_wrmkzc_modelregister");
                            SchemeHelper.openScheme(61591, bundle);
                            return;
                        }
                        // When logged in, hands this activity, mockType and skuId to the
                        // navigator's startMockExam.
                        MockNavigator.getInstance().startMockExam(MockExamOrderActivity.this,mockType,skuId);
                    }
                });


    }

    @Override
    public void onClick(View v) {
        // Checks run in this order: login, then access, then the button label, which decides what
        // the tap means.
        if (v.getId() == R.id.tv_yuyue) {//预约
            if(!UserSession.isLogin()){//若没有登陆
                Bundle bundle=new Bundle();
                bundle.putString("type", "duiaapp");
                bundle.putString("task", "finish");
                bundle.putString("scene", "modeltcont_index");
                bundle.putString("position","r_wrmkzc_modelregister");
                SchemeHelper.openScheme(61591, bundle);
                return;
            }
            if(!this.canAccess){
                showShareDialog(this.mockType);
                return;
            }
            if (appointmentButton.getText().equals("预约")) {
                // An unappointed exam in state 3 only shows the activity-ended toast.
                if (getOrderState() == 3) {
                    ToastUtils.showCenter("活动已结束");
                } else {
                    if (openMockExamBean != null) {
                        // isTeach is sent as 1 when the user is a VIP for the sku that
                        // CourseHelper reports, and as 0 otherwise.
                        boolean teach = UserSession.isVip((int) CourseHelper.getSkuId(ApplicationHolder.getApplication()));
                        int isTeach = 0;
                        if (teach) {
                            isTeach = 1;
                        }
                        mockExamPresenter.appoint(openMockExamBean.getOpenMockExamId(), isTeach);
                    } else {
                        ToastUtils.showCenter("进行中的模考接口请求失败");
                    }
                }
            } else if (appointmentButton.getText().toString().equals("立即考试")
                    || appointmentButton.getText().toString().equals("继续考试")) {
                startExam();
            } else if (appointmentButton.getText().toString().equals("进入直播")) {
                joinLiveRoom(openMockExamBean);
            } else {
                // The already-booked label only shows a toast for the current type; any other
                // label does nothing.
                if (appointmentButton.getText().toString().equals("已预约")) {
                    if (mockType == 0) {
                        ToastUtils.showCenter("您已预约模考");
                    } else {
                        ToastUtils.showCenter("您已预约估分");
                    }
                }
            }
        } else if (v.getId() == R.id.iv_title_red_envelope) {
            // The result arrives through showLivingRedDialog.
            mockExamPresenter.getRedPacketList(2);
        } else if (v.getId() == R.id.iv_course_textbook) {
            if(!UserSession.isLogin()){//若没有登陆
                Bundle bundle=new Bundle();
                bundle.putString("type", "duiaapp");
                bundle.putString("task", "finish");
                bundle.putString("scene", "modeltcont_index");
                bundle.putString("position","r_wrmkzc_modelregister");
                SchemeHelper.openScheme(61591, bundle);
                return;
            }
            if(!canAccess){
                showShareDialog(mockType);
                return;
            }
            // Posted with type 2 so that openCourseWare handles it; that handler skips only type
            // 1.
            EventBusHelper.post(new ClickCourseWareEvent(openMockExamBean,2));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != this.mockExamPresenter) {
            // Detaches the presenter so that late results do not reach this finished activity.
            this.mockExamPresenter.detach();
        }
        if(this.handler!=null){
            if(this.refreshRunnable!=null){
                this.handler.removeCallbacks(refreshRunnable);
            }
        }
    }


    /**
     * Has no threadMode, so EventBus runs it on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(TaskEvent taskEvent) {//下载任务已不存在时重置下载记录
        if (taskEvent != null) {
            // Status 0 triggers a scan of all records; any record whose task is no longer found is
            // marked state 1, saved and turned into its readable copy (a copy already made is kept).
            if (taskEvent.getStatus() == 0) {
                boolean update = false;
                for (Long key : textDownBeanMap.keySet()) {
                    if (downloadManager.findTask(textDownBeanMap.get(key).getFilePath()) == null) {
                        textDownBeanMap.get(key).setDownState(1);
                        textDownBeanDao.update(textDownBeanMap.get(key));
                        FileUtil.refreshFile(textDownBeanMap.get(key).getFilePath());
                        update = true;
                    }
                }
                // The courseware icon is redrawn only when at least one record changed.
                if (update) {
                    updateCoursewareState();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first, so returning from the exam or live room
        // shows fresh state.
        requestOpenMockList();
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void openCourseWare(ClickCourseWareEvent event) {//自动帮助下载，帮助打开
        // Type 1 events are ignored. With no stored record, the courseware downloads. If the
        // stored file name still matches the name derived from pptUrl, it opens once downState is
        // 1 and otherwise shows "下载中". A different name means the courseware changed and must be
        // cached again.
        if (event != null) {
            if (event.getType() == 1) {
                return;
            }
            OpenMockExamBean openMockExamBean1 = event.getOpenMockExamBean();
            if (textDownBeanMap.get(new Long(openMockExamBean1.getId())) != null) {
                if (textDownBeanMap.get((long) openMockExamBean1.getId()).getFileName().equals(MockDownloadHelper.getFileName(openMockExamBean1.getPptUrl()))) {
                    if (textDownBeanMap.get(new Long(openMockExamBean1.getId())).getDownState() == 1) {
                        // Opens OpenTextActivity with the exam name as fileName, source 2 and the
                        // stored file path.
                        Intent intent = new Intent(this, OpenTextActivity.class);
                        intent.putExtra("fileName", openMockExamBean1.getName());
                        intent.putExtra("source", 2);
                        intent.putExtra("filePath", textDownBeanMap.get(new Long(openMockExamBean1.getId())).getFilePath());
                        startActivity(intent);
                    } else {
                        ToastUtils.showLong("下载中");
                    }
                } else {
                    // The callback gets the old record's file path, the classId, the id, and the
                    // exam name passed twice.
                    MockNavigator.getInstance().getCallback().onCoursewareChanged(textDownBeanMap.get
                            (new Long(openMockExamBean1.getId())).getFilePath(), openMockExamBean1.getClassId(), openMockExamBean1.getId(), openMockExamBean1.getName(), openMockExamBean1.getName());
                    //显示弹窗提示老师更新了课件内容，需要重新缓存
                    OneBtTitleDialog
                            .newInstance(false, false, Gravity.CENTER)
                            .setActionText("知道了")
                            .setTitleText("老师更新了课件内容，需要重新缓存")
                            .setActionListener(new ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The new download starts only after the user taps the
                                    // dialog's action.
                                    downloadCourseware(openMockExamBean1);
                                }
                            })
                            .show(getSupportFragmentManager(), null);
                }
            } else {
                downloadCourseware(openMockExamBean1);
            }
        }
    }

    @Override
    public void setLoadingLayoutState(int state) {
        super.setLoadingLayoutState(state);
    }

    @Override
    public void showLivingRedDialog(ArrayList<String> arrayList) {
        // A null or empty list shows the network toast instead of the dialog.
        if (CommonUtils2.isNotEmpty(arrayList)) {
            CourseLivingRedDialog
                    .newInstance(true, false, Gravity.CENTER)
                    .setRedPackets(arrayList)
                    .show(getSupportFragmentManager(), null);
        } else {
            ToastUtils.showCenter("网络不给力，请检查网络设置");
        }
    }

    /**
     * Created on the first showShareLoading and reused afterwards; it closes when tapped outside.
     */
    private ProgressDialog shareLoadingDialog;

    @Override
    public void showShareLoading() {
        if (shareLoadingDialog == null) {
            shareLoadingDialog = new ProgressDialog();
            shareLoadingDialog.setCancelOutside(true);
            shareLoadingDialog.setMessage("加载中...");
        }
        shareLoadingDialog.show(getSupportFragmentManager(), null);
    }
}
