/*
 * Base fragment for a class page. It shows the class's chapters as tabs in a ViewPager under a
 * collapsing AppBarLayout, along with a chapter picker popup, a "last watched" banner, an
 * interview button and a loading, empty or error state view. initDataBeforeView reads classBean
 * from the activity intent and builds learnParam, findView binds the views, and initView builds
 * the tabs. When setChapters is later called, it filters and copies the list, refreshes the
 * adapter and state view, and rebuilds the popup. selectedChapter is the index that the popup, the
 * tab indicator and the last-watched restore all read and write. Subclasses supply the fragment
 * type, the top view and the scroll range, and react to header collapse progress.
 */
package com.evdanix.cyleria.ui_new.course.view.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.ClassInterViewBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.LearnParamBean;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.event.ShareSaleLockEvent;
import com.evdanix.cyleria.hepler.CourseRecordHelper;
import com.evdanix.cyleria.hepler.UrlHostHelper;
import com.evdanix.cyleria.ui.tormevel.other.ClassroomTypeHelper;
import com.evdanix.cyleria.ui.tormevel.other.PlayRecordEvent;
import com.evdanix.cyleria.ui_new.course.view.course.CourseActivity;
import com.evdanix.cyleria.ui_new.course.view.other.OtherActivity;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tormevel.chapter.ChapterPagerAdapter;
import com.github.florent37.expectanim.listener.AnimationStartListener;
import app.classes.view.ClassPageView;
import androidx.core.content.ContextCompat;
import app.chapter.popup.ChapterPopupWindow;
import app.tormevel.TormeVelPresenter;
import session.UserSession;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import app.util.CommonUtils2;
import app.util.DateUtils;

public abstract class ClassBaseFragment extends DFragment implements AdapterView.OnItemClickListener {
    /**
     * Colour values resolved from resources in initDataBeforeView.
     */
    protected int colorDark;
    protected int colorWhite;

    /**
     * Read from the "classBean" intent extra. It is the source for createLearnParam and for the
     * classStudentId passed to the appointment pages.
     */
    protected ClassListBean classBean;
    /**
     * Built from classBean, or read back from the intent in initTabs when the host is
     * OtherActivity. It is handed to the pager adapter and keys the last-watched lookup.
     */
    public LearnParamBean learnParam;
    /**
     * The code compares this against 1 and 2. Type 2 keeps only buyable chapters and refreshes the
     * host on every resume. Type 1 runs the interview check and the last-watched restore.
     */
    protected abstract int getFragmentType();
    RelativeLayout lastWatchLayout;
    /**
     * Moves lastWatchLayout to the bottom of its parent. It is set to null once the user taps play
     * or close, after which it is never started again.
     */
    ExpectAnim lastWatchAnim;
    private TextView lastWatchCourseName;
    private TextView lastWatchTime;
    /**
     * Uses the setStateView codes: 0 loading, 1 content, 2 empty, 3 error. It is kept so onResume
     * can reapply the last state.
     */
    private int stateCode = 0;
    /**
     * Chapter count at the last adapter notification. It is 0 until the first non-empty list
     * arrives.
     */
    int chapterCount;
    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    /**
     * Placed once into topFrameLayout by bindAppBarOffset.
     */
    protected abstract View getTopView();
    public FrameLayout topFrameLayout;
    protected ImageView moreChapterIcon;
    /**
     * Recreated every time setChapters receives a non-empty list, and null before that.
     */
    private ChapterPopupWindow chapterPopup;
    private CoordinatorLayout contentLayout;
    /**
     * The host activity, set in onAttach and cleared in onDetach. Every use is null-checked, so
     * calls made after detach do nothing.
     */
    private ClassPageView interaction;

    protected View specialLeftView, specialRightView;
    private ViewPager chapterPager;
    private IndicatorViewPager indicatorHelper;
    ChapterPagerAdapter pagerAdapter;
    List<ChapterBean> chapters = new ArrayList<>();
    private TextView orderPlacementView, singleChapterText;
    protected View bottomBgView;
    private View singleChapterLayout;
    private RelativeLayout interviewLayout;
    protected RelativeLayout shareTopLayout;
    /**
     * Lets onResume run the interview check only once. Tapping the order button re-arms it so the
     * check runs again on return.
     */
    private boolean isFirstInterviewRecommend = true;
    /**
     * Current chapter index shared by the popup, the pager indicator and resumeLastWatched.
     */
    public int selectedChapter = 0;

    @Override
    public void onPause() {
        super.onPause();
        if (chapterPopup != null && chapterPopup.isShowing()) {
            chapterPopup.dismiss();
        }
        if (lastWatchLayout != null) {
            lastWatchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chapterPager != null) {
            // Posted so the height adjustment and state view run after the pager has been laid
            // out.
            chapterPager.post(new Runnable() {
                @Override
                public void run() {
                    adjustPagerHeight();
                    setStateView(stateCode);
                }
            });
        }
        if (interaction != null) {
            // The host is asked to refresh on every resume for type 2 fragments or when the host
            // is a CourseActivity.
            if (getFragmentType() == 2 || activity instanceof CourseActivity)
                interaction.refreshData();
            // Runs only once per arming of isFirstInterviewRecommend, only for type 1, and never
            // inside OtherActivity.
            if (!(activity instanceof OtherActivity) && getFragmentType() == 1 && isFirstInterviewRecommend) {
                isFirstInterviewRecommend = false;
                interaction.showError();//检查是否有面试需要推荐
            }
        }
    }

    /**
     * Divisor of the app bar offset in bindAppBarOffset. For example, an offset of -60 with a
     * range of 240 gives a progress of 0.25.
     */
    protected abstract int getScrollRange();//用于计算 AppBarLayout 折叠进度的滚动范围

    /**
     * Copies the class fields from classBean into a new LearnParamBean, so classBean must be
     * non-null here. The user and student ids come from UserSession, narrowed to int.
     */
    public void createLearnParam() {
        learnParam = new LearnParamBean();
        learnParam.setUserId((int) UserSession.getUserId());
        learnParam.setStudentId((int) UserSession.getStudentId());
        learnParam.setSkuId(classBean.getSkuId());
        learnParam.setClassId(classBean.getClassId());
        // An audit class id of 0 makes resumeLastWatched key its lookup on the class id.
        learnParam.setAuditClassId(0);
        learnParam.setClassScheduleId(classBean.getClassScheduleId());
        learnParam.setClassStudentId(classBean.getClassStudentId());
        learnParam.setPayTermsStatus(classBean.getPayTermsStatus());
        learnParam.setClassTypeId(classBean.getClassTypeId());
        learnParam.setClassName(classBean.getClassTypeTitle());
        learnParam.setClassNo(classBean.getClassNo());
        learnParam.setClassImg(classBean.getClassTypeCoverAppUrl());
        learnParam.setClassTypeCoverWebUrl(classBean.getClassTypeCoverWebUrl());
        learnParam.setBaseScheduleUuid(classBean.getBaseScheduleUuid());
        learnParam.setInterviewTag(ClassroomTypeHelper.getClassroomType(classBean));
        learnParam.setDownloadInterval(classBean.getDownloadInterval());
        // Written back under "learnParamBean", the same key initTabs reads when the host is
        // OtherActivity.
        activity.getIntent().putExtra("learnParamBean", learnParam);
    }
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_class_base;
    }

    @Override
    public void findView(View v, Bundle savedInstanceState) {
        initStateView(R.id.progress_layout);
        contentLayout = (CoordinatorLayout) FBIF(R.id.cl_content_layout);
        appBarLayout = (AppBarLayout) FBIF(R.id.ab_top_layout);
        topFrameLayout = (FrameLayout) FBIF(R.id.fl_top_layout);
        specialLeftView = FBIF(R.id.iv_special_left);
        specialRightView = FBIF(R.id.iv_special_right);
        moreChapterIcon = (ImageView) FBIF(R.id.iv_more_chapter);
        singleChapterText = (TextView) FBIF(R.id.tv_single_chapter);
        singleChapterLayout = FBIF(R.id.sv_single_chapter);
        bottomBgView = FBIF(R.id.view_bottom_bg);
        shareTopLayout = (RelativeLayout) FBIF(R.id.rl_share_top);
        toolbar = (Toolbar) FBIF(R.id.tool_bar);
        // Must follow the binding of the last-watch views above it, because the animation targets
        // lastWatchLayout.
        initLastWatchViews();
        initOrderViews();
        // Every fresh view binding starts from the loading state.
        stateCode = 0;
    }

    @Override
    public void initDataBeforeView() {
        classBean = activity.getIntent().getParcelableExtra("classBean");
        colorDark = ContextCompat.getColor(activity, R.color.cl_13110f);
        colorWhite = ContextCompat.getColor(activity, R.color.cl_ffffff);
        // OtherActivity hosts get learnParam from the intent in initTabs instead of building it
        // here.
        if (!(activity instanceof OtherActivity)) {
            createLearnParam();
        }
        // Classes with course type 11 never restore the last watched chapter.
        if (classBean != null && classBean.getClassCourseType() == 11) {
            isFirstLastRecord = false;
        }
    }

    @Override
    public void initDataAfterView() {
        
    }

    @Override
    public void initListener() {
        // The more-chapter icon only starts responding 3.5 seconds after listeners are set, so
        // earlier taps are not routed to onClick.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BindingClickHelper.throttleSlowClick(moreChapterIcon, ClassBaseFragment.this);
            }
        }, 3500);
        BindingClickHelper.throttleSlowClick(shareTopLayout, this);
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {
        // CourseActivity hosts skip the collapse tracking and never get the top view inserted.
        if (!(activity instanceof CourseActivity)) {
            bindAppBarOffset();
        }
        initTabs();
    }

    public void bindAppBarOffset() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Progress is the absolute offset divided by getScrollRange, capped at 1. With a
                // range of 240, an offset of -120 gives 0.5, and an offset of -300 gives 1.25,
                // which is capped to 1.
                float scaleY = Math.abs(offset * 1.f / getScrollRange());
                if (scaleY > 1) {
                    scaleY = 1;
                }
                if (interaction != null) {
                    interaction.setProgress(scaleY);
                }
                applyScrollOffset(scaleY, topFrameLayout);
            }
        });
        // The top view is added only into an empty frame, so repeated calls do not stack copies.
        // The -1 and -2 values are MATCH_PARENT width and WRAP_CONTENT height.
        if (getTopView() != null && topFrameLayout.getChildCount() == 0) {
            topFrameLayout.removeAllViews();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            topFrameLayout.addView(getTopView(), params);
        }
    }

    /**
     * Jumps the header to fully expanded for state 0, or collapsed for any other value, then
     * reports progress 0 or 1 to the host and to onHeaderScrolled. It does nothing before
     * appBarLayout is bound, and any exception is swallowed.
     */
    public void setHeaderState(int state) {
        try {
            if (appBarLayout == null) {
                return;
            }
            float progress;
            if (state == 0) {
                setAppBarExpanded(true);
                progress = 0;
                if (interaction != null) {
                    interaction.setProgress(0);
                }
            } else {
                setAppBarExpanded(false);
                progress = 1;
                if (interaction != null) {
                    interaction.setProgress(1);
                }
            }
            applyScrollOffset(progress, topFrameLayout);
        } catch (Exception e) {
        }
    }

    /**
     * The topView argument is ignored; only the progress is forwarded to the subclass.
     */
    public void applyScrollOffset(float progress, View topView) {
        onHeaderScrolled(progress);
    }

    /**
     * Receives 0 when the header is fully expanded and 1 when it is fully collapsed, with values
     * in between while scrolling.
     */
    protected abstract void onHeaderScrolled(float progress);

    /**
     * Sets the offset directly on the AppBarLayout behavior, with no animation. Collapsing leaves
     * 46dp of the bar visible: a 300px bar at density 3 gives 300 - 138 = -162. If the behavior is
     * not an AppBarLayout.Behavior, nothing changes.
     */
    public void setAppBarExpanded(boolean expanded) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior1 = params.getBehavior();
        if (behavior1 instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) behavior1;
            int topAndBottomOffset = 0;
            if (expanded) {
                topAndBottomOffset = 0;
            } else {
                topAndBottomOffset = -(appBarLayout.getHeight() - CommonUtils2.dp2px(46f));
            }
            behavior.setTopAndBottomOffset(topAndBottomOffset);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ClassPageView; any other activity makes attaching throw
        // IllegalArgumentException.
        if (activity instanceof ClassPageView) {
            interaction = (ClassPageView) activity;
        } else {
            throw new IllegalArgumentException("activity must implements ClassBaseInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interaction = null;
    }

    private void initOrderViews() {
        orderPlacementView = (TextView) FBIF(R.id.tv_order_placement);
        interviewLayout = (RelativeLayout) FBIF(R.id.rl_interview_layout);
        // Clicks go to onClick, which reads the interview type from this view's tag.
        BindingClickHelper.throttleClick(orderPlacementView, this);
    }

    /**
     * Allows resumeLastWatched to run once, for type 1 fragments only. It is cleared up front for
     * course type 11.
     */
    public boolean isFirstLastRecord = true;

    private void initLastWatchViews() {
        lastWatchLayout = (RelativeLayout) FBIF(R.id.rl_last_watch_layout);
        lastWatchCourseName = (TextView) FBIF(R.id.tv_course_name);
        lastWatchTime = (TextView) FBIF(R.id.tv_watch_time);
        // A 250ms move to the bottom of the parent. On start, it schedules reset five seconds
        // later so the banner shows only briefly. The null check covers play or close having
        // already cleared the animation.
        lastWatchAnim = new ExpectAnim().expect(lastWatchLayout)
                .toBe(Expectations.bottomOfParent())
                .toAnimation()
                .setDuration(250)
                .addStartListener(new AnimationStartListener() {
                    @Override
                    public void onAnimationStart(ExpectAnim expectAnim) {
                        lastWatchLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (lastWatchAnim != null) {
                                    lastWatchAnim.reset();
                                }
                            }
                        }, 5000);
                    }
                });
    }

    /**
     * Returns while the fragment has no activity. The new popup uses this fragment as its item
     * click listener and opens on selectedChapter.
     */
    private void showChapterPopup(List<ChapterBean> chapters) {
        if (activity == null) {
            return;
        }
        // A new popup replaces any earlier one each time chapters arrive. An earlier popup that is
        // still showing is dismissed first.
        if (chapterPopup != null && chapterPopup.isShowing()) {
            chapterPopup.dismiss();
        }
        chapterPopup = new ChapterPopupWindow(activity, chapters, this, selectedChapter);
        chapterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss, the dim background is hidden and selectedChapter is pushed to the
                // popup and the pager. This is how a pick made in onItemClick reaches the tabs.
                bottomBgView.setVisibility(View.GONE);
                selectChapter(selectedChapter);
            }
        });
    }

    public void updateInterviewButton(ClassInterViewBean interviewBean) {
        // A null bean or type 0 hides the button. Type 1 shows the booking label and any other
        // type shows the details label. The type is stored as the tag that onClick unboxes.
        if (interviewBean == null || interviewBean.getType() == 0) {
            interviewLayout.setVisibility(View.GONE);
        } else {
            interviewLayout.setVisibility(View.VISIBLE);
            orderPlacementView.setText(interviewBean.getType() == 1 ? "预约分班" : "查看详情");
            orderPlacementView.setTag(interviewBean.getType());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_more_chapter) {//更多分组
            toggleChapterPopup();
        } else if (id == R.id.tv_order_placement) {//预约分班/查看详情
            isFirstInterviewRecommend = true;
            // Relies on the tag set by updateInterviewButton; unboxing a missing tag throws.
            if ((int) v.getTag() == 1) {//预约列表
                UrlHostHelper.jumpToAppointmentList(activity, classBean.getClassStudentId() + "");
            } else {//预约详情
                UrlHostHelper.jumpToAppointmentDetail(activity, classBean.getClassStudentId() + "");
            }
        } else if (id == R.id.rl_share_top) {
            //发送解锁信息
            EventBusHelper.register(new ShareSaleLockEvent());
        }
    }

    /**
     * Does nothing until setChapters has built a popup. Inside OtherActivity, the dim background's
     * top margin is set first: 46dp for type 1, otherwise 230dp.
     */
    private void toggleChapterPopup() {
        if (activity instanceof OtherActivity) {
            ((RelativeLayout.LayoutParams) bottomBgView.getLayoutParams()).setMargins(0, getFragmentType() == 1 ? CommonUtils2.dp2px(46) : CommonUtils2.dp2px(230), 0, 0);
        }
        if (chapterPopup != null) {
            if (chapterPopup.isShowing()) {
                chapterPopup.dismiss();
            } else {
                // Anchored under the top frame when it holds a view, otherwise under the app bar,
                // and raised by 46dp. The dim background appears 250ms after the popup opens.
                chapterPopup.showAsDropDown(topFrameLayout != null && topFrameLayout.getChildCount() != 0 ? topFrameLayout : appBarLayout, 0, -CommonUtils2.dp2px(46f));
                chapterPopup.selectChapter(selectedChapter);
                bottomBgView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomBgView.setVisibility(View.VISIBLE);
                    }
                }, 250);
            }
        }
    }

    /**
     * The course name is shown even without a record. With a null record, it returns before
     * setting the time, the button handlers and the animation, so the banner stays static.
     */
    private void showLastWatch(final CourseBean course, final ChapterBean chapter, final VideoRecordingBean videoRecord) {
        lastWatchLayout.setVisibility(View.VISIBLE);
        lastWatchCourseName.setText(course.getCourseName());
        if (videoRecord == null) {
            return;
        }
        lastWatchTime.setText("已学习到" + DateUtils.formatDuration(videoRecord.getProgress()));
        BindingClickHelper.throttleClick(FBIF(R.id.tv_play), new ClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the animation stops the scheduled start and reset. The play event is
                // issued 200ms after the tap.
                if (lastWatchAnim != null) {
                    lastWatchAnim.reset();
                    lastWatchAnim = null;
                }
                lastWatchLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusHelper.register(new PlayRecordEvent(course, chapter, 0, 1));
                    }
                }, 200);
            }
        });
        BindingClickHelper.throttleClick(FBIF(R.id.iv_close), new ClickListener() {
            @Override
            public void onClick(View v) {
                if (lastWatchAnim != null) {
                    lastWatchAnim.reset();
                    lastWatchAnim = null;
                }
            }
        });
        // The slide starts 500ms after the banner appears, and only if play or close has not
        // cleared the animation in the meantime.
        if (lastWatchAnim != null) {
            lastWatchLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastWatchAnim != null) {
                        lastWatchAnim.start();
                    }
                }
            }, 500);
        }
    }

    private void initTabs() {
        if (activity instanceof OtherActivity) {
            // OtherActivity hosts read learnParam from the intent before the adapter is built,
            // because the adapter takes it at construction.
            learnParam = (LearnParamBean) activity.getIntent().getSerializableExtra("learnParamBean");
        }
        ScrollIndicatorView indicatorView = (ScrollIndicatorView) FBIF(R.id.moretab_indicator);
        // 设置标签切换时的颜色和字号变化
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(CommonUtils2.getDimen(R.color.cl_13110f), CommonUtils2.getDimen(R.color.cl_806242)).setSize(16, 16));
        // The adapter wraps the chapters field itself, so updateChapters refills that list in
        // place and then notifies the adapter.
        pagerAdapter = new ChapterPagerAdapter(getChildFragmentManager(), chapters, learnParam, getFragmentType());
        chapterPager = (ViewPager) FBIF(R.id.moretab_viewPager);
        indicatorHelper = new IndicatorViewPager(indicatorView, chapterPager);//构造并设置指示器和viewpager
        indicatorHelper.setAdapter(pagerAdapter);//设置适配器
        chapterPager.setCurrentItem(selectedChapter);//选中当前分组
    }

    /**
     * Sets the pager height to the screen height minus 44dp, for example 2340 - 132 = 2208px at
     * density 3. Until contentLayout has been measured, it retries every 300ms. Exceptions are
     * swallowed.
     */
    private void adjustPagerHeight() {
        if (chapterPager == null) {
            return;
        }
        try {
            ViewGroup.LayoutParams layoutParams = chapterPager.getLayoutParams();
            int height = getResources().getDisplayMetrics().heightPixels;
            if (contentLayout.getMeasuredHeight() > 0) {
                layoutParams.height = height - CommonUtils2.dp2px(44);
                chapterPager.setLayoutParams(layoutParams);
            } else {
                BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300, null, new DelayCallback() {
                    @Override
                    public void onDelay(Long milliSeconds) {
                        adjustPagerHeight();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    private void resumeLastWatched(List<ChapterBean> chapters) {
        try {
            // Looks the record up by the audit class id when it is non-zero, otherwise by the
            // class id, together with the student id. Exceptions, such as a null learnParam, are
            // swallowed.
            VideoRecordingBean lastVideoRecord = CourseRecordHelper.getInstance().getLastVideoRecord(learnParam.getAuditClassId() == 0 ? learnParam.getClassId() : learnParam.getAuditClassId(), learnParam.getStudentId());
            if (lastVideoRecord != null && indicatorHelper != null && CommonUtils2.isListNotEmpty(chapters)) {
                int cId = lastVideoRecord.getClassScheduleCourseId().intValue();
                for (int i = 0; i < chapters.size(); i++) {
                    final ChapterBean chapter = chapters.get(i);
                    // The break leaves only the course loop, so later chapters are still scanned.
                    // A course id found in several chapters ends on the last of them and shows the
                    // banner once per match.
                    for (final CourseBean course : chapter.getCourseList()) {
                        if (course.getCourseId() == cId) {
                            selectedChapter = i;
                            indicatorHelper.setCurrentItem(i, true);
                            showLastWatch(course, chapter, lastVideoRecord);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the contents of the shared list, and notifies the adapter only when the non-empty
     * size differs from chapterCount. For example, 3 then 3 chapters gives no second notify, while
     * 3 then 4 does. An empty list clears the data but neither notifies nor resets chapterCount.
     */
    private void updateChapters(List<ChapterBean> chapters) {
        this.chapters.clear();
        if (CommonUtils2.isListNotEmpty(chapters)) {
            this.chapters.addAll(chapters);
        }
        if (this.chapters != null && this.chapters.size() > 0 && chapterCount == 0) {
            chapterCount = this.chapters.size();
            pagerAdapter.notifyDataSetChanged();
        } else if (this.chapters != null && this.chapters.size() > 0 && chapterCount != this.chapters.size()) {
            chapterCount = this.chapters.size();
            pagerAdapter.notifyDataSetChanged();
        }
        if (CommonUtils2.isListNotEmpty(this.chapters) && indicatorHelper != null) {
            // Re-registered on every update. It keeps selectedChapter in step with swipes and tab
            // taps, bolds the current tab and resets the previous one; a negative preItem means
            // there is no previous tab.
            indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
                @Override
                public void onIndicatorPageChange(int preItem, int currentItem) {
                    if (selectedChapter != currentItem) {
                        selectedChapter = currentItem;
                    }
                    if (preItem >= 0) {
                        TextView tvInfo = (TextView) indicatorHelper.getIndicatorView().getItemView(preItem);
                        tvInfo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                    TextView tvInfo = (TextView) indicatorHelper.getIndicatorView().getItemView(currentItem);
                    tvInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            });
            // With exactly one chapter, its name is shown in the single-chapter label.
            if (this.chapters.size() == 1) {
                singleChapterLayout.setVisibility(View.VISIBLE);
                singleChapterText.setText(this.chapters.get(0).getChapterName());
            } else {
                singleChapterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 2 keeps only buyable chapters and forces the empty state (2) when none remain. Every
     * other type uses the full list. Both pass through CommonUtils2.deepCopyList before use.
     */
    public void setChapters(List<ChapterBean> chapters, int state) {
        stateCode = state;
        List<ChapterBean> list = new ArrayList<>();
        if (getFragmentType() == 2) {
            list = TormeVelPresenter.filterBuyableChapters(chapters);
            list = CommonUtils2.deepCopyList(list);
            stateCode = CommonUtils2.isListNotEmpty(list) ? state : 2;//过滤后为空时显示无数据
        } else {
            list = CommonUtils2.deepCopyList(chapters);
        }
        updateChapters(list);
        // A non-empty list rebuilds the popup and resizes the pager after 50ms. The more icon is
        // hidden when there are one or fewer chapters.
        if (CommonUtils2.isListNotEmpty(list)) {
            setStateView(stateCode);
            showChapterPopup(list);
            if (chapterPager != null) {
                chapterPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustPagerHeight();
                    }
                }, 50);
            }
            if (list.size() <= 1) {
                moreChapterIcon.setVisibility(View.GONE);
            } else {
                moreChapterIcon.setVisibility(View.VISIBLE);
            }
            // The last-watched restore runs only on the first qualifying load, only for type 1,
            // and only while the banner layout is visible.
            if (isFirstLastRecord && getFragmentType() == 1 && lastWatchLayout.getVisibility() == View.VISIBLE) {
                isFirstLastRecord = false;
                resumeLastWatched(list);
            }
        } else {
            setStateView(stateCode);
        }
        // The host's dialog is dismissed whether or not any chapters arrived.
        if (interaction != null) {
            interaction.dismissDialog();
        }
    }

    /** A chapter picked in the chapter popup: it becomes the selected one and the popup closes (its dismiss shows it). */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedChapter = position;
        if (chapterPopup != null) {
            chapterPopup.dismiss();
        }
    }

    /**
     * Moves the pager to index with a smooth scroll, and marks the same index in the popup when
     * one exists.
     */
    public void selectChapter(int index) {
        if (chapterPopup != null) {
            chapterPopup.selectChapter(index);
        }
        if (indicatorHelper != null) {
            indicatorHelper.setCurrentItem(index, true);
        }
    }

    @Override
    public void setStateView(final int stateCode) {
        if (state_layout == null) {
            return;
        }
        switch (stateCode) {
            case 3:
                state_layout.showError(R.drawable.ai_v510_ic_def_nonet, "网络连接失败，点击重新加载", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (interaction != null) {
                            interaction.RequestInterfaceAgain();
                        }
                    }
                });
                break;
            case 2:
                state_layout.showEmpty(R.drawable.ai_v510_ic_def_empty, getFragmentType() == 2 ? "暂无作业" : "暂无相关数据", "", null);
                break;
            case 1:
                state_layout.showContent();
                break;
            case 0:
                state_layout.showLoading();
                break;
        }
    }

}
