/*
 * Shows a month calendar of study days, the courses of the selected day, a daily sign-in button
 * and the running total of signed days. StudyCalendarPresenter loads the data and calls back
 * through the CalendarView methods, while the activity passes user actions to the presenter: month
 * arrows, date taps, and course taps that arrive over EventBus. The two adapters created in
 * initDataAfterView are shared state that the listener setup, month correction and course reload
 * all read, so they must exist before those run. Sign-in state is fetched from
 * IntegralAExportHelper on each resume and after a sign tap, and both paths update the label, the
 * adapter's signed mark and the total.
 */
package com.evdanix.cyleria.ui.studycalendar;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.calendar2.StudyCalendarPresenter;
import app.util.CommonUtils2;
import calendar.CalendarAdapter;
import calendar.CourseAdapter;
import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.CalendarCourseBean;
import com.evdanix.cyleria.entity.CalendarDayBean;
import com.evdanix.cyleria.entity.DakaInfoEntity;
import com.evdanix.cyleria.entity.DakaShareMsgEntity;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.hepler.ImmersionBarHelper;
import com.evdanix.cyleria.hepler.LivingVodHelperProxy;
import com.evdanix.cyleria.ui.studycalendar.weiget.StudyCalendarTipDialog;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;

import java.util.List;

import contract.CalendarView;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyCalendarActivity extends DActivity implements CalendarView, CalendarAdapter.OnDateSelectedListener {

    /**
     * Created in initDataBeforeView, so any presenter call made before that step would hit a null
     * reference.
     */
    StudyCalendarPresenter presenter;

    ViewGroup rootView;
    TitleView titleView;
    RecyclerView calendarRecyclerView, courseRecyclerView;
    ImageView previousMonthImage, nextMonthImage, tipImage;
    TextView monthText, totalDayText, courseEmptyText, dakaText;

    /**
     * Owns the visible days and the selected year, month and day, which moveToLatestDay and
     * onCoursesNeedReload read back.
     */
    CalendarAdapter dayAdapter;
    CourseAdapter courseAdapter;
    private ProgressDialog loadingDialog;
    DakaShareMsgEntity dakaShareMsg;
    DakaInfoEntity dakaInfo;
    /**
     * Last sign state reported by either sign-info callback; 1 and 2 both count as signed, any
     * other value as not signed.
     */
    int signState;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_activity_study_calendar;
    }

    /* ************** 生命周期 ************** */


    @Override
    public void initDataBeforeView() {
        presenter = new StudyCalendarPresenter(this);

        // The roll-fill value is only requested from the network when the cached value is zero or
        // negative; both null arguments are passed as given.
        if (ClassListFiltHelper.getInstance().getIsRollFill() <= 0) {
            ClassListFiltHelper.getInstance().getRollFillByNet(null, null);
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        rootView = (ViewGroup) FBIA(R.id.study_calendar_root_v);
        titleView = (TitleView) FBIA(R.id.study_calendar_tiv);
        calendarRecyclerView = (RecyclerView) FBIA(R.id.study_calendar_rv);
        courseRecyclerView = (RecyclerView) FBIA(R.id.study_calendar_course_rv);
        previousMonthImage = (ImageView) FBIA(R.id.study_calendar_previous_month_iv);
        nextMonthImage = (ImageView) FBIA(R.id.study_calendar_next_month_iv);
        monthText = (TextView) FBIA(R.id.study_calendar_month_tv);
        tipImage = (ImageView) FBIA(R.id.study_calendar_tip_iv);
        dakaText = (TextView) FBIA(R.id.study_calendar_daka_iv);
        totalDayText = (TextView) FBIA(R.id.study_calendar_total_day_tv);
        courseEmptyText = (TextView) FBIA(R.id.study_calendar_course_empty_tv);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //状态栏颜色修改
        ImmersionBarHelper.setClassTabTipStatusBar(mImmersionBar, R.color.cl_000000);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Seven columns give one row per calendar week, and vertical scrolling is turned off on
        // both lists.
        calendarRecyclerView.setLayoutManager(new GridLayoutManager(this, 7) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        courseRecyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        titleView.initMiddleText(getString(R.string.ai_calendar_title), R.color.cl_d3af62);
        titleView.setBgColorRes(R.color.cl_000000);
        titleView.initLeftImageView(R.drawable.ai_v488_ic_calendar_back, new TitleView.ClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initDataAfterView() {
        // Both adapters are created here rather than in initView, and initListener reads
        // dayAdapter, so this step must run before listener setup.
        dayAdapter = new CalendarAdapter(this);
        calendarRecyclerView.setAdapter(dayAdapter);
        courseAdapter = new CourseAdapter(this);
        courseRecyclerView.setAdapter(courseAdapter);

        // Starts the first load; the month, days and courses arrive later through showMonth,
        // showDays and the other CalendarView callbacks.
        presenter.refreshAll();
    }

    @Override
    public void initListener() {
        BindingClickHelper.throttleClick(previousMonthImage, this);
        BindingClickHelper.throttleClick(nextMonthImage, this);
        BindingClickHelper.throttleClick(tipImage, this);
        BindingClickHelper.throttleClick(dakaText, this);
        dayAdapter.setOnDateSelectedListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The transition is armed before the branch is chosen, so it also runs for the tip and
        // sign taps, animating whatever layout change comes next under rootView.
        setupTransition();

        if (id == R.id.study_calendar_previous_month_iv) {
            presenter.previousMonth();
        } else if (id == R.id.study_calendar_next_month_iv) {
            presenter.nextMonth();
        } else if (id == R.id.study_calendar_tip_iv) {
            new StudyCalendarTipDialog().show(getSupportFragmentManager(), "");
            return;
        } else if (id == R.id.study_calendar_daka_iv) {
            // The branch is picked from the label text: only the exact text 签到 starts a sign-in,
            // and any other label, which the sign callbacks set after signing, opens the share
            // dialog instead.
            if (dakaText.getText().toString().equals("签到")) {
                IntegralAExportHelper.getInstance().reflex_integralSign(getLayoutInflater(), getSupportFragmentManager(), new IntegralSignStateListener() {
                    @Override
                    public void signErroOrException(StateInfo stateInfo, String exception) {

                    }

                    @Override
                    public void signInfo(int type, int signState, int tomorrowSignState, int totalSignedTimes) {
                        // Same label mapping as in onResume: state 1 or 2 marks the day signed
                        // with a share hint only for state 1, and any other state resets the label
                        // to 签到.
                        StudyCalendarActivity.this.signState = signState;
                        boolean done;
                        if (signState == 1) {
                            dakaText.setText("查看日签卡 分享还可赚积分");
                            done = true;
                        } else if (signState == 2) {
                            dakaText.setText("查看日签卡");
                            done = true;
                        } else {
                            dakaText.setText("签到");
                            done = false;
                        }
                        dayAdapter.markSigned(done);
                        showTotalSign(totalSignedTimes);

                    }
                });
            } else {
                IntegralAExportHelper.getInstance().showDaySignShareDialog(getSupportFragmentManager(), getLayoutInflater());
            }
            return;
        } else {
            // Only the two month arrows fall through to the day correction below; every other view
            // returns early.
            return;
        }

        //切换月份后修正选中日期
        moveToLatestDay();
    }

    //构建日历切换的过渡动画
    private void setupTransition() {
        // Bounds changes and both fades run together for 500 ms; every RecyclerView is excluded,
        // so the grid and course lists are not animated themselves.
        TransitionSet transition = new TransitionSet();
        transition.setDuration(500);
        Fade fadeIn = new Fade(Fade.IN);
        Fade fadeOut = new Fade(Fade.OUT);
        ChangeBounds changeBounds = new ChangeBounds();
        transition.addTransition(changeBounds);
        transition.addTransition(fadeIn);
        transition.addTransition(fadeOut);
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER);
        transition.excludeTarget(RecyclerView.class, true);
        transition.excludeTarget(calendarRecyclerView, true);

        TransitionSet content = new TransitionSet();
        content.addTransition(new Fade(Fade.IN));
        content.addTransition(new Fade(Fade.OUT));
        content.setDuration(500);

        // beginDelayedTransition only animates the layout changes made after this call on the same
        // frame, so callers must invoke it before changing visibility or text.
        TransitionManager.beginDelayedTransition(rootView, transition);
    }

    //selectedDate 是否在days里，若不在则跳到最新一天
    private void moveToLatestDay() {
        // Requires a non-empty days list, because get with index size minus one throws on an empty
        // list.
        List<CalendarDayBean> days = dayAdapter.getDays();
        CalendarDayBean latestDay = days.get(days.size() - 1);
        // Keeps the selected day number when the new month's last listed day is at least that
        // large, otherwise clamps to it; for example, a selected 31 with a last day of 30 selects
        // the 30th.
        if (latestDay.getDay() >= dayAdapter.getSelectedDay()) {
            dayAdapter.setSelectedDate(latestDay.getYear(), latestDay.getMonth(), dayAdapter.getSelectedDay());
        } else {
            dayAdapter.setSelectedDate(latestDay.getYear(), latestDay.getMonth(), latestDay.getDay());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取积分签到状态
        IntegralAExportHelper.getInstance().signInfo(new IntegralSignStateListener() {
            @Override
            public void signErroOrException(StateInfo stateInfo, String exception) {
            }

            @Override
            public void signInfo(int type, int signState, int tomorrowSignState, int totalSignedTimes) {
                StudyCalendarActivity.this.signState = signState;
                boolean done;
                if (signState == 1) {
                    dakaText.setText("查看日签卡 分享还可赚积分");
                    done = true;
                } else if (signState == 2) {
                    dakaText.setText("查看日签卡");
                    done = true;
                } else {
                    dakaText.setText("签到");
                    done = false;
                }
                // The adapter gets the signed flag so the grid can mark today, and the total text
                // comes from the same callback.
                dayAdapter.markSigned(done);
                showTotalSign(totalSignedTimes);

            }
        }, getLayoutInflater());
    }

    /**
     * 课程点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onItemClick(CalendarCourseBean course) {
        // A class id with no matching local class shows a data-error toast and stops.
        ClassListBean bean = TormeVelFrameHelper.findClassById(course.getClassId());
        if (bean == null) {
            ToastUtils.showCenter(getString(R.string.data_error_tip));
            return;
        }
        // When the class needs a network check, the presenter decides what happens next; otherwise
        // state 1 blocks with a not-started toast and any other state opens the course info.
        if (ClassListFiltHelper.getInstance().isNeedInterceptByNet(bean.getClassStudentId())) {
            presenter.loadFiltStatus(bean, course);
        } else {
            if (course.getState() == 1) {
                ToastUtils.showCenterText("课程未开始");
            } else {
                presenter.openCourseInfo(course);
            }
        }
    }

    /* ************** wiget ************** */

    /**
     * 切换月份
     *
     * @param year  数字
     * @param month 数字 不带0
     */
    @Override
    public void showMonth(int year, int month) {
        // The month is passed without a leading zero and formatted by the string resource together
        // with the year.
        monthText.setText(getString(R.string.ai_calendar_month_format, year, month));
    }

    /**
     * 刷新日历数据
     */
    @Override
    public void showDays(List<CalendarDayBean> days) {
        dayAdapter.setDays(days);
    }

    /**
     * 选中日期
     */
    @Override
    public void onDateSelected(CalendarDayBean day) {
        setupTransition();
        // Days flagged with courses show the list; cached courses are shown at once, and an empty
        // or missing list triggers a per-day load instead.
        if (day.isHasCourse()) {
            courseRecyclerView.setVisibility(View.VISIBLE);
            courseEmptyText.setVisibility(View.GONE);
            if (CommonUtils2.isListNotEmpty(day.getCourses())) {
                showCourses(day.getCourses());
            } else {
                // 尝试加载
                presenter.loadDay(day.getYear(), day.getMonth(), day.getDay());
            }
        } else {
            courseRecyclerView.setVisibility(View.GONE);
            courseEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示一天的课程
     */
    public void showCourses(List<CalendarCourseBean> courses) {
        // Replaces the course list of the selected day; called for cached courses, presenter
        // results and reloads.
        courseAdapter.setCourses(courses);
    }

    /**
     * 签到总天数
     */
    public void showTotalSign(int totalDay) {
        // Formats the signed-day count through a string resource.
        totalDayText.setText(getString(R.string.ai_calendar_total_sign, totalDay));
    }

    /**
     * 课程被点击
     */
    @Override
    public void onCourseAction(int clickType, ClassListBean bean, CalendarCourseBean course) {
        // Click types 0 to 6 map to course, class-open tip, roll card, roll fill, online agreement
        // and two insurance cases that share one tip; any other value does nothing.
        switch (clickType) {
            case 0: // 课程
                // State 1 means the course has not started, matching the check in onItemClick.
                if (course.getState() == 1) {
                    ToastUtils.showCenterText("课程未开始");
                } else {
                    presenter.openCourseInfo(course);
                }
                break;
            case 1:
                ClassListFiltHelper.getInstance().showClassOpenTip(this, bean.getClassStudentId(), getSupportFragmentManager());
                break;
            case 2: // 打卡
                ClassListFiltHelper.getInstance().showRollCardTip(this, getSupportFragmentManager());
                break;
            case 3: // 补卡
                presenter.loadRollFill(bean, course);
                break;
            case 4: // 在线签约
                ClassListFiltHelper.getInstance().showXieYiTip(this, bean.getClassId(), bean.getOrderId(), bean.getClassStudentId(), getSupportFragmentManager());
                break;
            case 5: // 投保
            case 6: // 保险
                ClassListFiltHelper.getInstance().showBaoXianTip(this, bean.getClassId(), bean.getOrderId(), bean.getClassStudentId(), getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void openCourse(CourseExtraInfoBean extra, CalendarCourseBean courseBean, int positionInDay) {
        // Without extra course info nothing plays and a no-courseware toast is shown; with it,
        // state 2 plays live, state 3 plays a recording, and any other state does nothing.
        if (extra != null) {
            if (courseBean.getState() == 2) {
                // Non-interview classes play live through TormeVelFrameHelper. Interview classes go
                // to the calendar live proxy unless their type is 2, which shows a toast instead.
                if (!"INTERVIEW_CLASS".equalsIgnoreCase(courseBean.getClassRoomType())) {
                    ClassListBean classListBean = TormeVelFrameHelper.findClassById(courseBean.getClassId());
                    // A missing class falls back to an empty ClassListBean so its getters can
                    // still fill the class type, chat flag, red-pack notice and sku arguments.
                    if (classListBean == null) {
                        classListBean = new ClassListBean();
                    }
                    TormeVelFrameHelper.playCourseLiving(false, 0, courseBean.getClassId(), courseBean.getCourseId(), courseBean.getClassTypeName(),
                            courseBean.getChapterName(), courseBean.getCourseName(), null, null, String.valueOf(classListBean.getClassTypeId()),
                            classListBean.getClassChat() == 1, classListBean.getRedpackNotice(), extra.getType(),
                            extra, classListBean.getSkuId()
                    );
                    EventTracker.trackEnterCourseLiving("课程日历", "1");//直播课

                } else {
                    if (courseBean.getType() != 2) {
                        LivingVodHelperProxy.toMNCalendarLiving(extra, courseBean, positionInDay);
                    } else {
                        ToastUtils.showCenter("请到官网上课");
                    }
                }
            } else if (courseBean.getState() == 3) {
                // A recording plays when the extra string is not valid, when no video bean can be
                // parsed from it, or when its status is not 0; only a parsed status of 0 shows the
                // no-replay toast.
                if (!CommonUtils2.isValidString(courseBean.getExtra()) || TormeVelHelper.getVideoBean(courseBean.getExtra()) == null || TormeVelHelper.getVideoBean(courseBean.getExtra()).getStatus() != 0) {
                    ClassListBean classListBean = TormeVelFrameHelper.findClassById(courseBean.getClassId());
                    if (classListBean == null) {
                        classListBean = new ClassListBean();
                    }
                    TormeVelFrameHelper.playCourseRecord(false, 0, courseBean.getClassId(), courseBean.getCourseId(), courseBean.getClassTypeName(),
                            courseBean.getChapterName(), courseBean.getCourseName(), courseBean.getStartTime(), courseBean.getEndTime(), String.valueOf(classListBean.getClassTypeId()),
                            classListBean.getClassChat() == 1, extra.getType(), false, null,
                            extra, classListBean.getSkuId(), null
                    );
                    EventTracker.trackEnterVideo("课程日历", "2");//视频回放
                } else {
                    ToastUtils.showCenter("本节课不支持回放");
                }
            }
        } else {
            ToastUtils.showCenter("老师未上传课件");
        }
    }


    @Override
    public void showShareLoading() {
        // The dialog is built once and reused for later shows, keeping the cancel-outside flag and
        // loading text.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog();
            loadingDialog.setCancelableOutside(true);
            loadingDialog.setLoadingText("加载中...");
        }
        loadingDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        // Safe to call before any show, because the null check skips dismissal when no dialog was
        // built.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void onDakaShareMsgLoaded(DakaShareMsgEntity shareMsgEntity) {
        // Stores the share message the presenter loaded for the sign-in card.
        this.dakaShareMsg = shareMsgEntity;
    }

    @Override
    public void onDakaInfoLoaded(DakaInfoEntity dakaInfo) {
        // Stores the sign-in info the presenter loaded.
        this.dakaInfo = dakaInfo;
    }

    /**
     * 课程数据发生变化了 需要重新加载
     */
    @Override
    public void onCoursesNeedReload() {
        // Reloads from the presenter the courses for the date the adapter currently has selected,
        // so the visible list follows the selection after a data change.
        showCourses(presenter.getDayCourses(dayAdapter.getSelectedYear(), dayAdapter.getSelectedMonth(), dayAdapter.getSelectedDay())); //刷新当前选中天
    }
}
