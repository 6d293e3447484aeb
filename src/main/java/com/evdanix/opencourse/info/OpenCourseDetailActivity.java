/*
 * Shows one open course's details: title, start time, teacher, a live countdown, the subscription
 * count and main action button, a red envelope entry and up to three past-course replays. The
 * course arrives in the launch intent, either as a JSON entity or as an id, and onResume asks the
 * presenter to load its info each time the screen returns. bindCourseInfo, updateSubscribeState,
 * setOpenClass and the show and hide methods fill the views. Clicks, sharing and the countdown
 * then read the shared fields openClass, pastCourses, replayEnabled, startTimeMillis and
 * isUpcoming. The countdown reschedules itself every second until it reaches zero, and it is
 * disposed on back and in onDestroy.
 */
package com.evdanix.opencourse.info;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.opencourse.R;
import com.evdanix.opencourse.info.model.OpenCourseInfoEntity;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.dialog.CourseLivingRedDialog;
import com.evdanix.tool_core.dialog.OneBtTitleContentDialog;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.FrescoImageHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.tool_core.view.TitleView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import app.callback.ShareCallback;

import app.popup.PuwManager;

import app.opencourse.OpenCoursePresenter;

import app.openclass.state.OpenClassManager;

import app.util.CommonUtils2;
import app.util.DateUtils;
import app.util.UrlUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import androidx.core.content.ContextCompat;

import coursecontract.OpenCourseView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description 公开课详情页
 */
@SuppressLint("SetTextI18n")
public class OpenCourseDetailActivity extends DActivity
        implements TitleView.ClickListener
        , OpenCourseView
        , ShareCallback {

    /**
     * View fields are filled once in findView by layout id. Apart from oci_state_layout, none is
     * null-checked before use, so findView must have run before any method that touches them.
     */
    private TitleView oci_info_title;
    private TextView oci_tv_info_title;
    private TextView oci_tv_info_time;
    /**
     * The hour cell's width is reset to 27dp on every countdown tick and widened to 35dp only
     * while more than 99 hours remain, so that three-digit hours fit.
     */
    private TextView oci_tv_time_hh;
    private TextView oci_tv_time_mm;
    private TextView oci_tv_time_ss;
    private TextView oci_tv_teacher_name;
    private SimpleDraweeView oci_sdv_teacher_img;
    private TextView oci_tv_teacher_info;
    private TextView oci_tv_last_name_first;
    private View oci_iv_last_play_first;
    private TextView oci_tv_last_name_second;
    private View oci_iv_last_play_second;
    private TextView oci_tv_last_name_three;
    private View oci_iv_last_play_three;
    private View oci_v_last_bg;
    private View oci_v_last_replace_top;
    private View oci_v_last_line_first;
    private View oci_v_last_line_second;
    private View oci_v_last_replace_bottom;
    private View oci_v_last_no_date;
    private View oci_iv_no_date;
    private View oci_tv_no_date;
    private View oci_v_replace_scroll_no_date;
    private View oci_v_replace_scroll_date;
    private View oci_v_last_click_three;
    private View oci_v_last_click_second;
    private View oci_v_last_click_first;
    private TextView oci_tv_subscribe_num;
    private View oci_v_bt_bg;
    private TextView oci_tv_bt;
    private SimpleDraweeView oci_sdv_bt;
    private View oci_iv_red_envelope;
    private View oci_tv_red_envelope;
    private TextView tv_no_title;
    private ProgressFrameLayout oci_state_layout;
    private View clv_replay;
    private View clv_no_replay;

    /**
     * The course on screen, parsed from the "open_course" extra or set later through setOpenClass.
     * While it is null, clicks and the share button fall back to a toast and a lookup by
     * openCourseId.
     */
    private OpenClassesEntity openClass;
    /**
     * Id string from the "open_course_id" extra, used whenever openClass is null. It goes through
     * Long.parseLong, so a non-numeric value throws NumberFormatException.
     */
    private String openCourseId;
    /**
     * Read from the "skuId" extra with -1 as the default. Any value of zero or below is replaced
     * by CourseHelper.getSkuId in initDataBeforeView.
     */
    private long skuId;
    /**
     * Start instant in milliseconds on the ServerTime clock. bindCourseInfo computes it from the
     * start date plus the start time string.
     */
    private long startTimeMillis;
    /**
     * Handle of the pending one-second tick. It is disposed on back and in onDestroy, so no tick
     * runs after the screen is gone.
     */
    private Disposable countdownDisposable;
    /**
     * True only when, at bind time, the start was more than one second ahead. It decides whether
     * reaching zero triggers a reload.
     */
    private boolean isUpcoming;
    /**
     * Fixed once in initDataBeforeView. It chooses between the replay and no-replay containers,
     * decides whether tv_no_title is touched, and sets what the ended state's button does.
     */
    private boolean replayEnabled;
    private OpenCoursePresenter presenter;
    /**
     * Latest share subscription. onShareSubscribe replaces it, and dismissing the share loading
     * dialog disposes it.
     */
    private Disposable shareDisposable;
    /**
     * Past courses from the last non-empty response. Slots first, second and three map to indexes
     * 0, 1 and 2.
     */
    private List<OpenCourseInfoEntity.PastCoursesBean> pastCourses;
    /**
     * Created lazily on the first showShareLoading and reused after that.
     */
    private ProgressDialog shareLoadingDialog;

    /**
     * Renders the time left as hours, minutes and seconds and, while time remains, schedules
     * itself again one second later. Once time is up it writes 00 into all three cells and stops
     * rescheduling. If the course was upcoming at bind time, it also asks the presenter to reload
     * the course info.
     */
    private void refreshCountdown() {

        // Integer division truncates toward zero, so 999 ms left becomes 0 and the zero branch
        // runs. A start already in the past gives a negative value, which lands there too.
        long remainingSeconds = (startTimeMillis - ServerTime.getCurrentTime()) / 1000;
        // The width is reset first, so a cell widened for three-digit hours shrinks back once the
        // count drops to 99 hours or less.
        oci_tv_time_hh.getLayoutParams().width = CommonUtils2.dp2px(27);

        if (remainingSeconds <= 0) {
            oci_tv_time_hh.setText("00");
            oci_tv_time_mm.setText("00");
            oci_tv_time_ss.setText("00");
            // A course that had already started at bind time reaches zero on its first call but is
            // not reloaded, because isUpcoming is false for it.
            if (isUpcoming) {
                if (openClass != null) {
                    // The entity id takes priority over the extra id, the same order used in
                    // onResume and showEmptyState.
                    presenter.loadOpenCourseInfo(openClass.getId());
                } else if (CommonUtils2.isValidString(openCourseId)) {
                    presenter.loadOpenCourseInfo(Long.parseLong(openCourseId));
                }
            }

        } else {
            // Example: 90061 seconds gives 25 hours, (90061 % 3600) / 60 = 1 minute and 90061 % 60
            // = 1 second, displayed as 25, 01, 01.
            long hours = remainingSeconds / 3600;
            long minutes = (remainingSeconds % 3600) / 60;
            long seconds = remainingSeconds % 60;

            // Above 99 hours, for example 360000 seconds or 100 hours, the hour cell shows the raw
            // number without padding in the wider 35dp cell.
            if (hours > 99) {
                oci_tv_time_hh.getLayoutParams().width = CommonUtils2.dp2px(35);
                oci_tv_time_hh.setText(hours + "");
            } else
                oci_tv_time_hh.setText((hours <= 9 ? "0" : "") + hours);

            oci_tv_time_mm.setText((minutes <= 9 ? "0" : "") + minutes);
            oci_tv_time_ss.setText((seconds <= 9 ? "0" : "") + seconds);

            // Each tick schedules exactly one follow-up tick one second later, and only the newest
            // handle is kept in countdownDisposable. If refreshCountdown is called again while a
            // chain is running, for example by another bindCourseInfo from onResume, the earlier
            // chain is disposed first, so only one chain keeps ticking.
            if (countdownDisposable != null) {
                countdownDisposable.dispose();
            }
            // The first lambda stores the handle it receives in countdownDisposable. The dispose
            // above, onBackPressed and onDestroy all act on that stored handle.
            BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1L,
                    disposable -> countdownDisposable = disposable,
                    tick -> refreshCountdown());
        }
    }

    /**
     * Shows the empty state with a retry action. The retry reloads by entity id, or by the extra
     * id when no entity is held; with neither, the tap does nothing.
     */
    @Override
    public void showEmptyState() {
        if (oci_state_layout != null) {
            oci_state_layout.showEmpty(v -> {
                if (openClass != null) {
                    presenter.loadOpenCourseInfo(openClass.getId());
                } else if (CommonUtils2.isValidString(openCourseId)) {
                    presenter.loadOpenCourseInfo(Long.parseLong(openCourseId));
                }
            });
        }
    }

    /**
     * Writes the subscription count and sets the main button for liveStatus 0, 1 or 2; any other
     * value leaves the button unchanged. Only state 0 with subscribeStatus 1 uses the text button,
     * and every other handled case shows an image button instead. tv_no_title changes only when
     * replay is disabled: it is hidden for states 0 and 1 and shown for 2.
     */
    @Override
    public void updateSubscribeState(int subscribeNum, int liveStatus, int subscribeStatus) {
        String str = "预约人数：" + subscribeNum;
        // The label before the number is five characters long, so index 5 is where the count
        // begins. For 128 the string has length 8, and characters 5 to 8 take the cl_ff8b1a color.
        oci_tv_subscribe_num.setText(buildHighlightText(str, ContextCompat.getColor(this, R.color.cl_ff8b1a), 5, str.length()));
        switch (liveStatus) {
            case 0://未开始
                if (subscribeStatus == 1) {
                    oci_sdv_bt.setVisibility(View.GONE);
                    oci_v_bt_bg.setVisibility(View.VISIBLE);
                    oci_tv_bt.setVisibility(View.VISIBLE);
                    oci_tv_bt.setText("已预约");
                } else {
                    oci_sdv_bt.setVisibility(View.VISIBLE);
                    oci_v_bt_bg.setVisibility(View.GONE);
                    oci_tv_bt.setVisibility(View.GONE);
                    FrescoImageHelper.loadResourceImage(oci_sdv_bt, R.drawable.oci_ic_open_course_info_sub);
                }
                if (replayEnabled) {
                    break;
                }
                tv_no_title.setVisibility(View.GONE);
                break;
            case 1://直播中
                oci_sdv_bt.setVisibility(View.VISIBLE);
                oci_v_bt_bg.setVisibility(View.GONE);
                oci_tv_bt.setVisibility(View.GONE);
                FrescoImageHelper.loadResourceImage(oci_sdv_bt, R.drawable.oci_ic_open_course_info_living);
                if (replayEnabled) {
                    break;
                }
                tv_no_title.setVisibility(View.GONE);
                break;
            case 2://已结束
                oci_sdv_bt.setVisibility(View.VISIBLE);
                oci_v_bt_bg.setVisibility(View.GONE);
                oci_tv_bt.setVisibility(View.GONE);
                FrescoImageHelper.loadResourceImage(oci_sdv_bt, R.drawable.oci_ic_open_course_info_record);
                if (replayEnabled) {
                    break;
                }
                tv_no_title.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns content with a foreground color over the range from startIndex up to endIndex, or an
     * empty string for null or empty content. Indexes are clamped into the string first, so
     * endIndex 20 on a 10-character string becomes 10. startIndex must still not exceed the
     * clamped endIndex, because setSpan rejects a reversed range.
     */
    public CharSequence buildHighlightText(String content,
                                           @ColorInt int color,
                                           int startIndex,
                                           int endIndex) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        // 安全兜底
        startIndex = Math.max(startIndex, 0);
        endIndex = Math.min(endIndex, content.length());

        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(
                new ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public void showContent() {
        if (oci_state_layout != null) {
            oci_state_layout.showContent();
        }
    }

    /**
     * Looks up every view field by its id in oci_activity_open_course_detail. Each cast must match
     * the view class declared for that id in the layout, or a ClassCastException is thrown.
     */
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        oci_info_title = (TitleView) FBIA(R.id.oci_info_title);
        oci_state_layout = (ProgressFrameLayout) FBIA(R.id.oci_state_layout);
        clv_replay = FBIA(R.id.clv_replay);
        clv_no_replay = FBIA(R.id.clv_no_replay);
        tv_no_title = (TextView) FBIA(R.id.tv_no_title);
        oci_tv_info_title = (TextView) FBIA(R.id.oci_tv_info_title);
        oci_tv_info_time = (TextView) FBIA(R.id.oci_tv_info_time);
        oci_tv_time_hh = (TextView) FBIA(R.id.oci_tv_time_hh);
        oci_tv_time_mm = (TextView) FBIA(R.id.oci_tv_time_mm);
        oci_tv_time_ss = (TextView) FBIA(R.id.oci_tv_time_ss);
        oci_tv_teacher_name = (TextView) FBIA(R.id.oci_tv_teacher_name);
        oci_sdv_teacher_img = (SimpleDraweeView) FBIA(R.id.oci_sdv_teacher_img);
        oci_tv_teacher_info = (TextView) FBIA(R.id.oci_tv_teacher_info);
        oci_tv_last_name_first = (TextView) FBIA(R.id.oci_tv_last_name_first);
        oci_iv_last_play_first = FBIA(R.id.oci_iv_last_play_first);
        oci_tv_last_name_second = (TextView) FBIA(R.id.oci_tv_last_name_second);
        oci_iv_last_play_second = FBIA(R.id.oci_iv_last_play_second);
        oci_tv_last_name_three = (TextView) FBIA(R.id.oci_tv_last_name_three);
        oci_iv_last_play_three = FBIA(R.id.oci_iv_last_play_three);
        oci_v_last_bg = FBIA(R.id.oci_v_last_bg);
        oci_v_last_replace_top = FBIA(R.id.oci_v_last_replace_top);
        oci_v_last_line_first = FBIA(R.id.oci_v_last_line_first);
        oci_v_last_line_second = FBIA(R.id.oci_v_last_line_second);
        oci_v_last_replace_bottom = FBIA(R.id.oci_v_last_replace_bottom);
        oci_v_last_no_date = FBIA(R.id.oci_v_last_no_date);
        oci_iv_no_date = FBIA(R.id.oci_iv_no_date);
        oci_tv_no_date = FBIA(R.id.oci_tv_no_date);
        oci_v_replace_scroll_no_date = FBIA(R.id.oci_v_replace_scroll_no_date);
        oci_v_replace_scroll_date = FBIA(R.id.oci_v_replace_scroll_date);
        oci_v_last_click_three = FBIA(R.id.oci_v_last_click_three);
        oci_v_last_click_second = FBIA(R.id.oci_v_last_click_second);
        oci_v_last_click_first = FBIA(R.id.oci_v_last_click_first);
        oci_tv_subscribe_num = (TextView) FBIA(R.id.oci_tv_subscribe_num);
        oci_v_bt_bg = FBIA(R.id.oci_v_bt_bg);
        oci_tv_bt = (TextView) FBIA(R.id.oci_tv_bt);
        oci_sdv_bt = (SimpleDraweeView) FBIA(R.id.oci_sdv_bt);
        oci_iv_red_envelope = FBIA(R.id.oci_iv_red_envelope);
        oci_tv_red_envelope = FBIA(R.id.oci_tv_red_envelope);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.oci_activity_open_course_detail;
    }

    /**
     * Called first in bindCourseInfo, so the loading state ends before the fields are filled.
     */
    public void hideLoading() {
        if (oci_state_layout != null) {
            oci_state_layout.hideLoading();
        }
    }

    /**
     * Does nothing if showShareLoading never ran, since the dialog is only created there.
     */
    @Override
    public void hideShareLoading() {
        if (shareLoadingDialog != null) {
            shareLoadingDialog.dismiss();
        }
    }

    /**
     * Reads replayEnabled, which initDataBeforeView sets. If this ran first, the field would still
     * be false and the no-replay container would show.
     */
    @Override
    public void initDataAfterView() {
        if (replayEnabled) {
            clv_replay.setVisibility(View.VISIBLE);
            clv_no_replay.setVisibility(View.GONE);
        } else {
            clv_replay.setVisibility(View.GONE);
            clv_no_replay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the launch extras, settles the SKU, creates the presenter and decides replayEnabled. A
     * JSON entity takes precedence over the id; with only an id, the presenter is asked to look
     * the course up.
     */
    @Override
    public void initDataBeforeView() {
        String openClassStr = getIntent().getStringExtra("open_course");
        openCourseId = getIntent().getStringExtra("open_course_id");
        skuId = getIntent().getLongExtra("skuId", -1);
        if (CommonUtils2.isValidString(openClassStr)) {
            openClass = new Gson().fromJson(openClassStr, OpenClassesEntity.class);
        }
        // finish() does not end this method, so the presenter is still created and the remaining
        // steps still run for an activity that is closing.
        if (openClass == null && !CommonUtils2.isValidString(openCourseId)) {
            finish();
        }
        if (skuId <= 0) {
            skuId = CourseHelper.getSkuId(this);
        }
        // Created before the lookup below, which needs it. Every later presenter call relies on
        // this assignment.
        presenter = new OpenCoursePresenter(this);
        /* 请求公开课信息 通过公开课id去寻找相应的公开课 */
        if (openClass == null && CommonUtils2.isValidString(openCourseId)) {
            presenter.jumpToOpenClass(Long.parseLong(openCourseId));
        }
        if (AppConfig.getEnvironment() == 1) {
            // Boolean.parseBoolean gives true only for the text true in any letter case, so a
            // missing or different config value disables replay. Every other environment always
            // allows replay.
            replayEnabled = Boolean.parseBoolean(OnlineConfigManager.getInstance().getConfigValue(this, "open_course_able_replay"));
        } else {
            replayEnabled = true;
        }
    }

    /**
     * Routes all bound views to this activity's onClick, which tells them apart by view id.
     */
    @Override
    public void initListener() {
        BindingClickHelper.bindClick(oci_v_last_click_first, this);
        BindingClickHelper.bindClick(oci_v_last_click_second, this);
        BindingClickHelper.bindClick(oci_v_last_click_three, this);
        // The past-course slots, the red envelope views and the main button are bound here.
        BindingClickHelper.bindClick(oci_iv_red_envelope, this);
        BindingClickHelper.bindClick(oci_tv_red_envelope, this);
        BindingClickHelper.bindClick(oci_v_bt_bg, this);
        BindingClickHelper.bindClick(oci_sdv_bt, this);
    }

    /**
     * Sets up the title bar. Back runs onBackPressed, and share sends a local broadcast whose
     * action is the package name plus ".opencourse.share", carrying the title, skuId and the
     * course id as liveId. Without an entity, share shows a toast and asks the presenter to look
     * the course up again by the extra id.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        oci_info_title.setBgColorRes(R.color.cl_ffffff)
                .initMiddleText(CommonUtils2.getStringRes(R.string.oci_title), R.color.cl_13110f)
                .initLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                })
                .setRightImageSimple(R.drawable.oci_ic_title_right_share, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (openClass != null) {
                            Intent intent = new Intent();
                            intent.setAction(getPackageName() + ".opencourse.share");
                            intent.putExtra("opencourse_title", openClass.getTitle());
                            intent.putExtra("opencourse_skuId", skuId);
                            intent.putExtra("opencourse_liveId", openClass.getId());
                            LocalBroadcastManager.getInstance(OpenCourseDetailActivity.this).sendBroadcast(intent);
                        } else {
                            ToastUtils.showCenter("参数错误");
                            if (CommonUtils2.isValidString(openCourseId)) {
                                presenter.jumpToOpenClass(Long.parseLong(openCourseId));
                            }
                        }
                    }
                });
    }

    /**
     * Hands the current entity back to the caller as JSON under result code 72, then stops the
     * countdown before closing.
     */
    @Override
    public void onBackPressed() {
        if (openClass != null) {
            setResult(72, new Intent().putExtra("open_course", new Gson().toJson(openClass)));
        }
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        finish();
        super.onBackPressed();
    }

    /**
     * Handles every bound view, but only while an entity is held. Otherwise it shows a toast and
     * retries the lookup by the extra id.
     */
    @Override
    public void onClick(View v) {
        if (openClass != null) {
            OpenClassesEntity openClassesEntity = new OpenClassesEntity();
            OpenCourseInfoEntity.PastCoursesBean pastCoursesBean;
            // Each past-course slot builds a fresh entity from the matching PastCoursesBean,
            // keeping the current course's authority user id and the current skuId, then passes it
            // to the OpenClassManager listener's bindEntity. A slot is only visible when
            // bindCourseInfo stored a list with an entry at that index.
            if (v.getId() == R.id.oci_v_last_click_three) {
                pastCoursesBean = pastCourses.get(2);
                openClassesEntity.setId(pastCoursesBean.getId());
                openClassesEntity.setStartTime(pastCoursesBean.getStartTime());
                openClassesEntity.setEndTime(pastCoursesBean.getEndTime());
                openClassesEntity.setTitle(pastCoursesBean.getTitle());
                openClassesEntity.setAuthorityUserId(openClass.getAuthorityUserId());
                openClassesEntity.setTeacherName(pastCoursesBean.getTeacherName());
                openClassesEntity.setSkuId(skuId);
                openClassesEntity.setOperatorCompany(pastCoursesBean.getVideoType());
                // videoType 1 takes videoDownId as the record room id, and any other type takes
                // videoId. videoId is always the playback id, and liveRoomId fills both live ids.
                openClassesEntity.setRecordRoomId(pastCoursesBean.getVideoType() == 1 ?
                        pastCoursesBean.getVideoDownId() : pastCoursesBean.getVideoId());
                openClassesEntity.setCcliveId(pastCoursesBean.getLiveRoomId());
                openClassesEntity.setCcPlaybackId(pastCoursesBean.getVideoId());
                openClassesEntity.setLiveId(pastCoursesBean.getLiveRoomId());
                OpenClassManager.getInstance().getListener().bindEntity(openClassesEntity);
            } else if (v.getId() == R.id.oci_v_last_click_second) {
                pastCoursesBean = pastCourses.get(1);
                openClassesEntity.setId(pastCoursesBean.getId());
                openClassesEntity.setStartTime(pastCoursesBean.getStartTime());
                openClassesEntity.setEndTime(pastCoursesBean.getEndTime());
                openClassesEntity.setTitle(pastCoursesBean.getTitle());
                openClassesEntity.setAuthorityUserId(openClass.getAuthorityUserId());
                openClassesEntity.setTeacherName(pastCoursesBean.getTeacherName());
                openClassesEntity.setSkuId(skuId);
                openClassesEntity.setOperatorCompany(pastCoursesBean.getVideoType());
                openClassesEntity.setRecordRoomId(pastCoursesBean.getVideoType() == 1 ?
                        pastCoursesBean.getVideoDownId() : pastCoursesBean.getVideoId());
                openClassesEntity.setCcliveId(pastCoursesBean.getLiveRoomId());
                openClassesEntity.setCcPlaybackId(pastCoursesBean.getVideoId());
                openClassesEntity.setLiveId(pastCoursesBean.getLiveRoomId());
                OpenClassManager.getInstance().getListener().bindEntity(openClassesEntity);
            } else if (v.getId() == R.id.oci_v_last_click_first) {
                pastCoursesBean = pastCourses.get(0);
                openClassesEntity.setId(pastCoursesBean.getId());
                openClassesEntity.setStartTime(pastCoursesBean.getStartTime());
                openClassesEntity.setEndTime(pastCoursesBean.getEndTime());
                openClassesEntity.setTitle(pastCoursesBean.getTitle());
                openClassesEntity.setAuthorityUserId(openClass.getAuthorityUserId());
                openClassesEntity.setTeacherName(pastCoursesBean.getTeacherName());
                openClassesEntity.setSkuId(skuId);
                openClassesEntity.setOperatorCompany(pastCoursesBean.getVideoType());
                openClassesEntity.setRecordRoomId(pastCoursesBean.getVideoType() == 1 ?
                        pastCoursesBean.getVideoDownId() : pastCoursesBean.getVideoId());
                openClassesEntity.setCcliveId(pastCoursesBean.getLiveRoomId());
                openClassesEntity.setCcPlaybackId(pastCoursesBean.getVideoId());
                openClassesEntity.setLiveId(pastCoursesBean.getLiveRoomId());
                OpenClassManager.getInstance().getListener().bindEntity(openClassesEntity);
            } else if (v.getId() == R.id.oci_iv_red_envelope || v.getId() == R.id.oci_tv_red_envelope) {
                // Asks the presenter for red envelope info; showLivingRedDialog is the method that
                // displays such a list.
                presenter.loadLivingRedDialog();
            } else if (v.getId() == R.id.oci_sdv_bt || v.getId() == R.id.oci_v_bt_bg) {
                // Branches on openClass.getStates(), not on the liveStatus that
                // updateSubscribeState used to draw the button. Values 0, 1 and 2 are handled, and
                // any other value does nothing.
                switch (openClass.getStates()) {
                    case 0:
                        if (UserSession.isLogin()) {
                            // A getState() of 1 passes 1 to changeSubscription; any other value
                            // passes 0.
                            if (openClass.getState() == 1) {
                                presenter.changeSubscription(openClass, 1);
                            } else {
                                presenter.changeSubscription(openClass, 0);
                            }
                        } else {
                            // Logged-out users are sent through SchemeHelper with a bundle of
                            // fixed strings, and the subscription is left unchanged.
                            Bundle mBundle = new Bundle();
                            mBundle.putString("type", "duiaapp");
                            mBundle.putString("task", "finish");
                            mBundle.putString("scene", "r_other");
                            mBundle.putString("position", "r_other");
                            SchemeHelper.openScheme(61591, mBundle);
                        }
                        break;
                    case 1:
                        // A live course hands the held entity to the listener's updateEntity and
                        // records an entry event.
                        OpenClassManager.getInstance().getListener().updateEntity(openClass);
                        EventTracker.trackEnterOpenclassLiving("首页", "1");
                        break;
                    case 2:
                        // With replay enabled, the ended course goes to bindEntity like a
                        // past-course slot. Otherwise an ended-course dialog is shown.
                        if (replayEnabled) {
                            OpenClassManager.getInstance().getListener().bindEntity(openClass);
                        } else {
                            OneBtTitleContentDialog oneBtContentDialog = OneBtTitleContentDialog.getInstance(true, true, Gravity.CENTER);
                            oneBtContentDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    PuwManager.getInstance().allowShow();
                                }
                            });
                            oneBtContentDialog.setTitleTxt("本场直播课已结束").setContentTxt("课程回放请联系学习规划师\n或关注示例课堂公众号领取听课权限")
                                    .setActionTxt("知道了")
                                    .setContentGravity(1)
                                    .setActionColor(R.color.cl_00c693)
                                    .show(getSupportFragmentManager(), "");
                            // forbidShow after showing the dialog, paired with allowShow in its
                            // dismiss listener, keeps PuwManager popups blocked for as long as the
                            // dialog is up.
                            PuwManager.getInstance().forbidShow();
                        }
                        break;
                }
            }
        } else {
            ToastUtils.showCenter("数据请求失败，参数错误");
            if (CommonUtils2.isValidString(openCourseId)) {
                presenter.jumpToOpenClass(Long.parseLong(openCourseId));
            }
        }
    }

    /**
     * Reloads the course every time the screen resumes, using the entity id first. With neither id
     * available, it shows the error state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (openClass != null) {
            presenter.loadOpenCourseInfo(openClass.getId());
        } else if (CommonUtils2.isValidString(openCourseId)) {
            presenter.loadOpenCourseInfo(Long.parseLong(openCourseId));
        } else {
            if (oci_state_layout != null) {
                oci_state_layout.showError();
            }
        }
    }

    /**
     * Disposes the pending tick before teardown, so refreshCountdown cannot reschedule itself onto
     * views of a destroyed activity.
     */
    @Override
    public void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps only the newest share subscription and disposes the one it replaces.
     */
    @Override
    public void onShareSubscribe(Disposable dis) {
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
        shareDisposable = dis;
    }

    /**
     * Ignores null, so a failed lookup cannot clear an entity that is already held.
     */
    @Override
    public void setOpenClass(OpenClassesEntity openClass) {
        if (openClass != null) {
            this.openClass = openClass;
        }
    }

    /**
     * A null or empty list shows a toast with the error-tip string instead of the dialog.
     */
    @Override
    public void showLivingRedDialog(ArrayList<String> info) {
        if (CommonUtils2.isListNotEmpty(info)) {
            CourseLivingRedDialog.getInstance(true
                    , false
                    , Gravity.CENTER)
                    .setRedInfo(info)
                    .show(getSupportFragmentManager(), null);
        } else {
            ToastUtils.showCenter(getString(R.string.str_duia_tc_net_error_tip));
        }
    }

    /**
     * Builds the dialog once. Because touching outside cancels it and its dismiss listener
     * disposes shareDisposable, closing the dialog abandons the pending share request.
     */
    @Override
    public void showShareLoading() {
        if (shareLoadingDialog == null) {
            shareLoadingDialog = new ProgressDialog();
            shareLoadingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (shareDisposable != null) {
                        shareDisposable.dispose();
                        shareDisposable = null;
                    }
                }
            });
            shareLoadingDialog.setTouchOutsideCancel(true);
            shareLoadingDialog.setDialogText("加载中...");
        }
        shareLoadingDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Fills the page from one info response: red envelope entry, title, teacher, start time,
     * subscription state, countdown and past-course list. getCourseLiveNew() is read without a
     * null check, so the response must contain it.
     */
    @Override
    public void bindCourseInfo(OpenCourseInfoEntity openCourseInfoEntity) {
        hideLoading();
        // The red envelope icon and text are shown only when redpackNotice is 1; any other value
        // hides both.
        if (openCourseInfoEntity.getCourseLiveNew().getRedpackNotice() == 1) {
            oci_iv_red_envelope.setVisibility(View.VISIBLE);
            oci_tv_red_envelope.setVisibility(View.VISIBLE);
        } else {
            oci_iv_red_envelope.setVisibility(View.GONE);
            oci_tv_red_envelope.setVisibility(View.GONE);
        }

        oci_tv_info_title.setText(openCourseInfoEntity.getCourseLiveNew().getTitle());
        oci_tv_teacher_name.setText(CommonUtils2.isValidString(openCourseInfoEntity.getNickName()) ?
                openCourseInfoEntity.getNickName() : "示例课堂老师");
        oci_tv_teacher_info.setText(openCourseInfoEntity.getIntroduct());
        // Month and day are parsed to int, which drops leading zeros: 03 and 09 print as 3 and 9,
        // followed by the raw start time string.
        int month = Integer.parseInt(DateUtils.formatDate(openCourseInfoEntity.getCourseLiveNew().getStartDate(), "MM"));
        int day = Integer.parseInt(DateUtils.formatDate(openCourseInfoEntity.getCourseLiveNew().getStartDate(), "dd"));
        oci_tv_info_time.setText("授课时间：" + month + "月" + day
                + "日 " + openCourseInfoEntity.getCourseLiveNew().getStartTime());
        FrescoImageHelper.loadImage(oci_sdv_teacher_img, Uri.parse(UrlUtils.buildEncodedUrl(openCourseInfoEntity.getHeadPic())));
        updateSubscribeState(openCourseInfoEntity.getCourseLiveNew().getSubscribeCount(),
                openCourseInfoEntity.getLiveStatus(),
                openCourseInfoEntity.getCourseLiveNew().getSubscribeStatus());
        // The start date plus the start time converted to seconds, then to milliseconds. For
        // example, a start time worth 70200 seconds adds 70,200,000 ms.
        startTimeMillis = openCourseInfoEntity.getCourseLiveNew().getStartDate()
                + (DateUtils.timeToSeconds(openCourseInfoEntity.getCourseLiveNew().getStartTime()) * 1000);
        // Because of the one-second margin, a start less than a second away counts as not
        // upcoming, so its countdown reaching zero causes no reload.
        isUpcoming = startTimeMillis > ServerTime.getCurrentTime() + 1000L;
        // Runs after startTimeMillis and isUpcoming are set, since refreshCountdown reads both.
        refreshCountdown();

        // The field is replaced only when the new list is non-empty. The empty branch hides all
        // three click slots, so onClick cannot index a stale list.
        List<OpenCourseInfoEntity.PastCoursesBean> pastCourses = openCourseInfoEntity.getPastCourses();
        if (CommonUtils2.isListNotEmpty(pastCourses)) {
            this.pastCourses = pastCourses;
            oci_v_last_no_date.setVisibility(View.GONE);
            oci_tv_no_date.setVisibility(View.GONE);
            oci_iv_no_date.setVisibility(View.GONE);
            oci_v_replace_scroll_no_date.setVisibility(View.GONE);
            oci_v_last_bg.setVisibility(View.VISIBLE);
            oci_v_last_replace_bottom.setVisibility(View.VISIBLE);
            oci_v_replace_scroll_date.setVisibility(View.VISIBLE);
            oci_v_last_replace_top.setVisibility(View.VISIBLE);
            // Sizes 1 to 3 show that many slots with separator lines between them. Other sizes
            // leave slot visibility as it was.
            switch (this.pastCourses.size()) {
                case 1:
                    oci_iv_last_play_first.setVisibility(View.VISIBLE);
                    oci_tv_last_name_first.setVisibility(View.VISIBLE);
                    oci_v_last_click_first.setVisibility(View.VISIBLE);
                    oci_iv_last_play_second.setVisibility(View.GONE);
                    oci_tv_last_name_second.setVisibility(View.GONE);
                    oci_v_last_click_second.setVisibility(View.GONE);
                    oci_v_last_line_first.setVisibility(View.GONE);

                    oci_iv_last_play_three.setVisibility(View.GONE);
                    oci_tv_last_name_three.setVisibility(View.GONE);
                    oci_v_last_line_second.setVisibility(View.GONE);
                    oci_v_last_click_three.setVisibility(View.GONE);
                    break;

                case 2:
                    oci_iv_last_play_first.setVisibility(View.VISIBLE);
                    oci_tv_last_name_first.setVisibility(View.VISIBLE);
                    oci_v_last_click_first.setVisibility(View.VISIBLE);
                    oci_iv_last_play_second.setVisibility(View.VISIBLE);
                    oci_tv_last_name_second.setVisibility(View.VISIBLE);
                    oci_v_last_line_first.setVisibility(View.VISIBLE);
                    oci_v_last_click_second.setVisibility(View.VISIBLE);

                    oci_iv_last_play_three.setVisibility(View.GONE);
                    oci_tv_last_name_three.setVisibility(View.GONE);
                    oci_v_last_line_second.setVisibility(View.GONE);
                    oci_v_last_click_three.setVisibility(View.GONE);
                    break;

                case 3:
                    oci_iv_last_play_first.setVisibility(View.VISIBLE);
                    oci_tv_last_name_first.setVisibility(View.VISIBLE);
                    oci_v_last_click_first.setVisibility(View.VISIBLE);
                    oci_iv_last_play_second.setVisibility(View.VISIBLE);
                    oci_tv_last_name_second.setVisibility(View.VISIBLE);
                    oci_v_last_line_first.setVisibility(View.VISIBLE);
                    oci_v_last_click_second.setVisibility(View.VISIBLE);

                    oci_iv_last_play_three.setVisibility(View.VISIBLE);
                    oci_tv_last_name_three.setVisibility(View.VISIBLE);
                    oci_v_last_line_second.setVisibility(View.VISIBLE);
                    oci_v_last_click_three.setVisibility(View.VISIBLE);
                    break;
            }
            // Titles are written only for the first three entries, since only three slots exist.
            for (int i = 0; i < this.pastCourses.size(); i++) {
                switch (i) {
                    case 0:
                        oci_tv_last_name_first.setText(this.pastCourses.get(0).getTitle());
                        break;

                    case 1:
                        oci_tv_last_name_second.setText(this.pastCourses.get(1).getTitle());
                        break;

                    case 2:
                        oci_tv_last_name_three.setText(this.pastCourses.get(2).getTitle());
                        break;
                }
            }
        } else {
            // With no past courses, the list chrome and every slot are hidden and the no-data
            // placeholders are shown in their place.
            oci_v_last_bg.setVisibility(View.GONE);
            oci_v_last_replace_top.setVisibility(View.GONE);
            oci_iv_last_play_first.setVisibility(View.GONE);
            oci_tv_last_name_first.setVisibility(View.GONE);
            oci_tv_last_name_second.setVisibility(View.GONE);
            oci_tv_last_name_three.setVisibility(View.GONE);
            oci_iv_last_play_second.setVisibility(View.GONE);
            oci_iv_last_play_three.setVisibility(View.GONE);
            oci_v_last_line_first.setVisibility(View.GONE);
            oci_v_last_line_second.setVisibility(View.GONE);
            oci_v_last_click_three.setVisibility(View.GONE);
            oci_v_last_click_second.setVisibility(View.GONE);
            oci_v_last_click_first.setVisibility(View.GONE);
            oci_v_last_replace_bottom.setVisibility(View.GONE);
            oci_v_replace_scroll_date.setVisibility(View.GONE);
            oci_v_last_no_date.setVisibility(View.VISIBLE);
            oci_tv_no_date.setVisibility(View.VISIBLE);
            oci_iv_no_date.setVisibility(View.VISIBLE);
            oci_v_replace_scroll_no_date.setVisibility(View.VISIBLE);
        }
    }
}
