/*
 * Drives the class list home tab, switching among four page states held in pageState and loading
 * data through a ClassListPresenter, which reports back through the PosterView callbacks such as
 * showClassList, showEmpty and showError. onResume compares the logged-in user and sku with cached
 * values, then either reloads everything or only refreshes study and sign-in data. Class data is
 * filtered, reordered with pinned classes first and handed to EventBusHelper.register as events,
 * while item clicks return as ClassListClickEvent and are routed by type code in
 * handleClickAction. The AppBarLayout offset drives a collapsing header animation, and TabSlideBar
 * moves indexBar as the pager scrolls.
 */
package com.evdanix.cyleria.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.cyleria.R;
import com.evdanix.cyleria.dialog.TwoBtContentDialog;
import com.evdanix.cyleria.dialog.TwoBtTitleDialog;
import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.cyleria.hepler.TormeVelHelper;
import com.evdanix.cyleria.hepler.ClassListFiltHelper;
import com.evdanix.cyleria.hepler.LivingVodHelperProxy;
import com.evdanix.cyleria.hepler.PayInstalmentHelper;
import com.evdanix.cyleria.hepler.SobotHelper;
import com.evdanix.cyleria.hepler.UrlHostHelper;
import com.evdanix.cyleria.ui.classaction.view.ActionsActivity;
import com.evdanix.cyleria.ui.home.event.ClassListBannerDataEvent;
import com.evdanix.cyleria.ui.home.event.ClassListClickEvent;
import com.evdanix.cyleria.ui.home.event.ClassListDataNewEvent;
import com.evdanix.cyleria.ui.home.event.ClassesTopEvent;
import com.evdanix.cyleria.ui.home.event.DelPastClassEvent;
import com.evdanix.cyleria.ui.home.event.HasPastCourseEvent;
import com.evdanix.cyleria.ui.home.view.ResumeEditDialog;
import com.evdanix.cyleria.ui.learningrecord.LearningRecordActivity;
import com.evdanix.cyleria.ui.mycertificate.view.MyCertificateActivity;
import com.evdanix.cyleria.ui.mynews.view.MyNewsActivity;
import com.evdanix.cyleria.ui.search.SearchClassesActivity;
import com.evdanix.cyleria.ui.studycalendar.StudyCalendarActivity;
import com.evdanix.cyleria.ui_new.course.view.special.SpecialActivity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.ClassListFinishEvent;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.module_frame.cyleria.TabIndexChangeEvent;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntegralSignStateListener;
import com.evdanix.posters.model.PosterBean;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.ProgressFrameLayout;
import com.evdanix.xntongji.XnTongjiCall;
import com.github.florent37.expectanim.ExpectAnim;
import com.github.florent37.expectanim.core.Expectations;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.tencent.mars.xlog.Log;

import app.callback.ShareCallback;
import androidx.core.content.ContextCompat;
import app.util.CommonUtils2;
import app.util.DateUtils;
import ai.classes.presenter.PosterView;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import app.popup.PuwManager;
import classlist2.ClassListPresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import common.CourseHelper;
import session.UserSession;
import app.tabs.ClassTabAdapter;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import util.DensityUtil;
import app.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pay.freelogin.WapJumpUtils;

import io.reactivex.disposables.Disposable;

public class ClassListNewFragment extends DFragment implements PosterView, ShareCallback {

    /**
     * Scroll bar for the ScrollIndicatorView that inflates its own slide view but, during
     * scrolling, moves the fragment's indexBar view instead. The dp sizes are converted to pixels
     * once, when the bar is built in initIndicator.
     */
    class TabSlideBar implements ScrollBar {
        private float smallGap = CommonUtils2.dp2px(5);
        private float tinyGap = CommonUtils2.dp2px(3);
        private float indicatorWidth = CommonUtils2.dp2px(55);
        private float tabSpacing = CommonUtils2.dp2px(64);
        private float firstTabWidth = CommonUtils2.dp2px(55);
        protected Context context;
        protected View slideView;
        protected int layoutRes;

        private ViewGroup.LayoutParams slideParams;

        protected int layoutHeight;
        protected int layoutWidth;
        protected ScrollBar.Gravity gravity;

        /**
         * Inflates layoutRes against a throwaway LinearLayout with attachToRoot false, so the
         * inflated view keeps LayoutParams read from its XML without being attached anywhere. The
         * width and height are cached here for getWidth and getHeight.
         */
        public TabSlideBar(Context context, int layoutRes, ScrollBar.Gravity gravity) {
            this.context = context;
            this.layoutRes = layoutRes;
            slideView = LayoutInflater.from(context).inflate(layoutRes,
                    new LinearLayout(context), false);
            slideParams = slideView.getLayoutParams();
            layoutHeight = slideView.getLayoutParams().height;
            layoutWidth = slideView.getLayoutParams().width;
            this.gravity = gravity;
        }

        @Override
        public ScrollBar.Gravity getGravity() {
            return gravity;
        }

        @Override
        public View getSlideView() {
            return slideView;
        }

        /**
         * A layout width of zero or less, which covers MATCH_PARENT (-1) and WRAP_CONTENT (-2), is
         * replaced by the width the indicator offers, and that value is also written into
         * slideParams so the view is laid out at the same size. A positive XML width is returned
         * unchanged.
         */
        @Override
        public int getWidth(int maxWidth) {
            if (layoutWidth <= 0) {
                slideParams.width = maxWidth;
                return maxWidth;
            }
            return layoutWidth;
        }

        /**
         * Applies the same rule as getWidth to the height: a non-positive XML height takes
         * maxHeight and stores it in slideParams, a positive one is kept.
         */
        @Override
        public int getHeight(int maxHeight) {
            if (layoutHeight <= 0) {
                slideParams.height = maxHeight;
                return maxHeight;
            }
            return layoutHeight;
        }

        /**
         * Places indexBar from the page position and scroll fraction instead of letting the
         * indicator move the slide view. The four branches join up at page edges: position 0 at
         * offset 1 gives 55dp, equal to position 1 at offset 0; position 1 at offset 1 gives
         * 119dp, equal to position 2 at offset 0; position 2 at offset 1 gives 174dp, the fixed
         * value for position 3. Positions above 3 leave the bar where it was.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == 1) {
                // Example: halfway from page 1 to page 2 (offset 0.5) gives 55 + 64 × 0.5 = 87dp,
                // converted to pixels through the fields.
                float targetX = firstTabWidth + tabSpacing * positionOffset;

                ObjectAnimator transX = ObjectAnimator.ofPropertyValuesHolder(indexBar,
                        PropertyValuesHolder.ofFloat("translationX", targetX),
                        PropertyValuesHolder.ofFloat("translationY", 0));

                AnimatorSet set = new AnimatorSet();
                set.play(transX);
                // A zero duration makes the AnimatorSet apply the target translation at once, so
                // the bar tracks the finger frame by frame instead of lagging behind.
                set.setDuration(0);
                set.start();
            } else if (position == 2) {
                // From page 2 onward the step grows by indicatorWidth (55dp) rather than
                // tabSpacing (64dp), so the bar moves a shorter distance between the third and
                // fourth tabs.
                float targetX = firstTabWidth + tabSpacing + indicatorWidth * positionOffset;

                ObjectAnimator transX = ObjectAnimator.ofPropertyValuesHolder(indexBar,
                        PropertyValuesHolder.ofFloat("translationX", targetX),
                        PropertyValuesHolder.ofFloat("translationY", 0));

                AnimatorSet set = new AnimatorSet();
                set.play(transX);
                set.setDuration(0);
                set.start();
            } else if (position == 3) {
                // Page 3 is the last handled position, so the bar is pinned at its full offset of
                // 55 + 64 + 55 = 174dp with no dependence on positionOffset.
                float targetX = firstTabWidth + tabSpacing + indicatorWidth;

                ObjectAnimator transX = ObjectAnimator.ofPropertyValuesHolder(indexBar,
                        PropertyValuesHolder.ofFloat("translationX", targetX),
                        PropertyValuesHolder.ofFloat("translationY", 0));

                AnimatorSet set = new AnimatorSet();
                set.play(transX);
                set.setDuration(0);
                set.start();
            } else if (position == 0) {
                // On the first page the bar starts at 0 and travels the width of the first tab,
                // 55dp, as the offset goes from 0 to 1.
                float targetX = firstTabWidth * positionOffset;

                ObjectAnimator transX = ObjectAnimator.ofPropertyValuesHolder(indexBar,
                        PropertyValuesHolder.ofFloat("translationX", targetX),
                        PropertyValuesHolder.ofFloat("translationY", 0));

                AnimatorSet set = new AnimatorSet();
                set.play(transX);
                set.setDuration(0);
                set.start();
            }
        }
    }

    private View noClassLayout;
    private View noLoginLayout;
    private TextView loginChangeCourseText;
    private TextView changeCourseText;
    private View noClassButton;
    private View pastClassButton;
    private View noLoginButton;
    private TextView moreClassText;
    private View titleLayout;
    private TextView adminText;
    private View classListLayout;
    private ViewPager classPager;
    private ProgressFrameLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private View toolbar;
    private View replaceIndexView;
    private View titleRedDot;
    private View moreIcon;
    private View searchIcon;
    private View recordText;
    private View recordIcon;
    private ScrollIndicatorView indicatorView;
    private View titleBgView;
    private ImageView allIcon;
    private ImageView sysIcon;
    private ImageView freeIcon;
    private ImageView addIcon;
    private ImageView daysIcon;
    private TextView allTabText;
    private TextView sysTabText;
    private TextView freeTabText;
    private TextView addTabText;
    private AppBarLayout appBarLayout;
    private View popRedDot;
    private View indexBar;
    private View checkInIcon;
    private TextView checkInText;
    private View addTip;

    private ProgressDialog loadingDialog;
    private ClassListPresenter presenter;
    private List<ClassListBean> classList;
    private List<PosterBean> posterList;
    private ExpectAnim headerAnim;
    private List<Integer> topClassIds;
    private boolean showRedDot;
    private boolean isAdmin;

    /**
     * Starts at -1, which no real user id matches, so the first checkUserChanged after creation
     * always treats the session as new and runs a full load.
     */
    private long currentUserId = -1;
    private int selectedTab = 0;
    private int pendingTab = 0;
    private PopupWindow titlePopup;
    /**
     * Time after which the resume reminder may be shown again; read from AppPrefs only the first
     * time class data arrives, and reset to -1 once it has passed.
     */
    private long resumeDeadline;
    /**
     * Set after the first non-empty class list has triggered sign-in, study data and
     * resume-preference loading; cleared when the user changes so a new user gets the same
     * one-time load.
     */
    private boolean dataLoaded;
    /**
     * Mirrors onResume/onPause so the resume dialog is not shown while the fragment is in the
     * background.
     */
    private boolean paused;
    /**
     * Set by onClassListFinishEvent when the list changed while this tab was not visible; onResume
     * consumes it with a single reload and clears it.
     */
    private boolean needRefresh;
    /**
     * Mirrors the per-user AppPrefs flag marking that the resume dialog was already shown, so it
     * is not shown again until resumeDeadline has passed.
     */
    private boolean resumeDialogShown;
    /**
     * Last sku id seen by checkAccountChanged; starts at 0, and a different sku triggers
     * updateBaobanVisibility.
     */
    private long lastAccountId;
    // 页面状态：1 未登录，2 无班级，3 班级列表，4 加载中/出错
    private int pageState;
    /**
     * Pager height computed by adjustPagerHeight from the measured list container.
     */
    private int pagerHeight;
    /**
     * True after the sign-in query or a check-in reports status 1 or 2; onResume skips
     * requestSignInfo while it holds, and updateViewState clears it whenever the page leaves the
     * list state.
     */
    private boolean isCheckedIn;

    int signStatus;
    private ProgressDialog shareLoadingDialog;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_class_list_new_layout;
    }

    /**
     * Binds every view the fragment uses through FBIF; views inside the title popup are not here
     * because that popup is inflated later in initTitlePopup.
     */
    @Override
    public void findView(View rootView, Bundle savedInstanceState) {
        noClassLayout = FBIF(R.id.cl_class_noclass);
        noLoginLayout = FBIF(R.id.cl_class_nologin);
        loginChangeCourseText = (TextView) FBIF(R.id.tv_tormevel_lgochangecourse);
        changeCourseText = (TextView) FBIF(R.id.tv_tormevel_gochangecourse);
        noClassButton = FBIF(R.id.tv_class_noclass_bt);
        pastClassButton = FBIF(R.id.tv_class_noclass_past);
        noLoginButton = FBIF(R.id.tv_class_nologin_bt);
        moreClassText = (TextView) FBIF(R.id.tv_class_more_class);
        titleLayout = FBIF(R.id.cl_class_title);
        adminText = (TextView) FBIF(R.id.tv_class_admin);
        classListLayout = FBIF(R.id.cl_class_list);
        classPager = (ViewPager) FBIF(R.id.vp_class_list);
        stateLayout = (ProgressFrameLayout) FBIF(R.id.state_class_root);

        refreshLayout = (SmartRefreshLayout) FBIF(R.id.rfl_class_list);
        toolbar = FBIF(R.id.tb_class_list);
        replaceIndexView = FBIF(R.id.v_replace_idx);
        titleRedDot = FBIF(R.id.iv_list_title_red);
        moreIcon = FBIF(R.id.iv_list_more);
        searchIcon = FBIF(R.id.iv_list_search);
        recordText = FBIF(R.id.tv_list_record);
        recordIcon = FBIF(R.id.iv_list_record);
        indicatorView = (ScrollIndicatorView) FBIF(R.id.idx_class_list);
        titleBgView = FBIF(R.id.v_title_bg);
        allIcon = (ImageView) FBIF(R.id.iv_all_list);
        sysIcon = (ImageView) FBIF(R.id.iv_sys_list);
        freeIcon = (ImageView) FBIF(R.id.iv_free_list);
        addIcon = (ImageView) FBIF(R.id.iv_add_list);
        daysIcon = (ImageView) FBIF(R.id.iv_list_days);
        allTabText = (TextView) FBIF(R.id.tv_all_list);
        sysTabText = (TextView) FBIF(R.id.tv_sys_list);
        freeTabText = (TextView) FBIF(R.id.tv_free_list);
        addTabText = (TextView) FBIF(R.id.tv_add_list);
        appBarLayout = (AppBarLayout) FBIF(R.id.abl_class_list);
        checkInIcon = FBIF(R.id.iv_class_list_daka);
        checkInText = (TextView) FBIF(R.id.tv_class_list_daka);
        addTip = FBIF(R.id.iv_add_tip);
        indexBar = FBIF(R.id.v_idx_bar);
    }

    /**
     * Creates the presenter with this fragment as its view and the lists that showClassList and
     * checkUserChanged later replace; these must exist before any listener or lifecycle callback
     * touches them.
     */
    @Override
    public void initDataBeforeView() {
        classList = new ArrayList<>();
        topClassIds = new ArrayList<>();
        presenter = new ClassListPresenter(this);
        loadingDialog = new ProgressDialog();
    }

    /**
     * Every tab icon and label, header action and empty-state button routes to this fragment's
     * onClick, which dispatches by view id.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        BindingClickHelper.bindClick(noClassButton, this);
        BindingClickHelper.bindClick(pastClassButton, this);
        BindingClickHelper.bindClick(loginChangeCourseText, this);
        BindingClickHelper.bindClick(changeCourseText, this);
        BindingClickHelper.bindClick(searchIcon, this);
        BindingClickHelper.bindClick(noLoginButton, this);
        BindingClickHelper.bindClick(moreClassText, this);
        BindingClickHelper.bindClick(recordText, this);
        BindingClickHelper.bindClick(recordIcon, this);
        BindingClickHelper.bindClick(allIcon, this);
        BindingClickHelper.bindClick(allTabText, this);
        BindingClickHelper.bindClick(sysIcon, this);
        BindingClickHelper.bindClick(sysTabText, this);
        BindingClickHelper.bindClick(freeIcon, this);
        BindingClickHelper.bindClick(freeTabText, this);
        BindingClickHelper.bindClick(addIcon, this);
        BindingClickHelper.bindClick(addTabText, this);
        BindingClickHelper.bindClick(daysIcon, this);
        BindingClickHelper.bindClick(checkInIcon, this);
        BindingClickHelper.bindClick(checkInText, this);
        BindingClickHelper.bindClick(adminText, this);
        BindingClickHelper.bindClick(moreIcon, this);

        // The offset is zero when the header is fully expanded and negative as it collapses, so
        // negating and dividing by 94dp maps it to a 0-to-1 progress: an offset of -47dp gives
        // 0.5. headerAnim must already be built by initHeaderAnimation before the first callback
        // arrives, since it is used without a null check.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                final float percent = -(verticalOffset * 1.0f) / CommonUtils2.dp2px(94);
                headerAnim.setPercent(percent);
            }
        });

        // Pull-to-refresh reloads class, extra and study data through refreshData, which also ends
        // the spinner itself when offline.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });

        // Only page selection matters here: it keeps the header icons and labels in step with the
        // pager through selectTab.
        classPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Separates horizontal paging from pull-to-refresh: once a drag moves more than 20 pixels
        // sideways, the refresh layout is disabled and parents are asked not to intercept, so a
        // vertical component of the swipe cannot start a refresh. Both are restored on ACTION_UP.
        // Returning false lets the pager still handle every event itself.
        classPager.setOnTouchListener(new View.OnTouchListener() {
            float downX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                }
                if (action == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 20) {
                    refreshLayout.setEnabled(false);
                    classPager.requestDisallowInterceptTouchEvent(true);
                }
                if (action == MotionEvent.ACTION_UP) {
                    classPager.requestDisallowInterceptTouchEvent(false);
                    refreshLayout.setEnabled(true);
                }
                return false;
            }
        });
    }

    /**
     * Sets up the pager, header tabs and refresh behaviour; selectTab(0) and setCurrentItem(0) run
     * before initIndicator so the indicator reads page 0 when it bolds the current tab label.
     */
    @Override
    public void initView(View rooView, Bundle savedInstanceState) {
        moreClassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        moreClassText.getPaint().setAntiAlias(true);
        // Keeps three pages on each side in memory, so all four tab pages stay alive while the
        // user switches between them.
        classPager.setOffscreenPageLimit(3);
        selectTab(0);
        classPager.setCurrentItem(0);
        initIndicator(indicatorView, classPager);
        refreshLayout.setHeaderMaxDragRate(1.8f);
        refreshLayout.setNestedScrollingEnabled(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableRefresh(true);
        initHeaderAnimation();
    }

    /**
     * When checkUserChanged reports a new user it has already reloaded everything, so this only
     * handles the same-user case. Logged out (state 1) and no-class (state 2) only recheck the
     * sku; with classes shown (state 3) the sign-in status is requested unless already checked in
     * and study data is refreshed; loading or error (state 4) does neither. A pending needRefresh
     * reloads the list in every state but 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (!checkUserChanged()) {
            if (pageState != 1) {
                if (needRefresh) {
                    presenter.loadClassList(false);
                    needRefresh = false;
                }
                if (pageState >= 3) {
                    if (pageState == 3) {
                        if (!isCheckedIn) {
                            requestSignInfo();
                        }
                        presenter.refreshStudyData();
                    }
                } else {
                    checkAccountChanged();
                }
            } else {
                checkAccountChanged();
            }
        }
        // Posted so the height is computed after the pending layout pass, when classListLayout may
        // already have a measured size.
        classPager.post(new Runnable() {
            @Override
            public void run() {
                adjustPagerHeight();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Requests the user state only for logged-in users; the class list itself is loaded by
     * checkUserChanged from onResume.
     */
    @Override
    public void initDataAfterView() {
        if (UserSession.isLogin()) {
            presenter.loadUserState();
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Opens a live or replayed lesson for a class. A null liveInfo ends the call without any
     * feedback. Interview classes of type 2 only show a toast; other interview classes open the
     * chapter live screen, and every other class type goes through playCourseLiving with chat
     * enabled only when getClassChat() is 1. The tracking call runs for both paths that open a
     * screen.
     */
    @Override
    public void showClassInfo(ClassListBean bean, CourseExtraInfoBean liveInfo) {
        if (liveInfo == null) {
            return;
        }
        if ("INTERVIEW_CLASS".equalsIgnoreCase(liveInfo.getClassType())) {
            if (liveInfo.getType() == 2) {
                ToastUtils.showCenter("请到官网上课");
                return;
            }
            LivingVodHelperProxy.toMNChapterLiving(
                    bean.getClassId(), bean.getTodayCourseId(), liveInfo);
        } else {
            TormeVelFrameHelper.playCourseLiving(
                    false,
                    0,
                    bean.getClassId(),
                    bean.getTodayCourseId(),
                    bean.getClassTypeTitle(),
                    liveInfo.getScheduleChapterName(),
                    liveInfo.getScheduleLectureName(),
                    liveInfo.getStartTime(),
                    liveInfo.getEndTime(),
                    String.valueOf(bean.getClassTypeId()),
                    bean.getClassChat() == 1,
                    bean.getRedpackNotice(),
                    liveInfo.getType(),
                    liveInfo,
                    bean.getSkuId());
        }
        EventTracker.trackEnterCourseLiving("班级列表", "1");
    }

    /**
     * Copies today's course id, name and start and end times (formatted as HH:mm) from the class
     * into the exam bean, then opens the live room only when it has the room id its type needs: a
     * CC room id for type 1 or a live room id for type 2. Any other type, or a missing id, shows a
     * failure toast.
     */
    @Override
    public void showMockExam(ClassListBean classInfo, final MockExamBean bean, final boolean isOffline) {
        bean.setClassId(classInfo.getClassId());
        bean.setClassStartTime(DateUtils.formatTime(classInfo.getTodayCourseStartTime(), "HH:mm"));
        bean.setClassEndTime(DateUtils.formatTime(classInfo.getTodayCourseEndTime(), "HH:mm"));
        bean.setId(classInfo.getTodayCourseId());
        bean.setName(classInfo.getTodayCourseName());
        if ((bean.getType() == 1 && CommonUtils2.isValidString(bean.getCcRoomId())) ||
                (bean.getType() == 2 && CommonUtils2.isValidString(bean.getLiveRoomId()))) {
            TormeVelFrameHelper.playMockLiving(
                    bean.getClassStartTime(),
                    bean.getClassEndTime(),
                    bean.getClassId(),
                    bean.getId(),
                    bean.getType(),
                    bean.getCcRoomId(),
                    bean.getPlayPass(),
                    bean.getGenseeId(),
                    bean.getName(),
                    bean.getAuthorityUserId(),
                    bean.getTeacherName(),
                    bean.getLiveRoomSignature(),
                    1,
                    isOffline,
                    bean.getRedpackNotice(),
                    classInfo.getSkuId());
        } else {
            ToastUtils.showCenterText("打开直播失败！");
        }
    }

    /**
     * Entry point for every class list refresh, called by the presenter, showComplete and
     * onClassesTopEvent. Entries whose isShow equals 1 are dropped; if nothing remains the empty
     * state is shown. Otherwise the list becomes state 3, pinned classes are moved to the front
     * and the result is published after layout.
     */
    @Override
    public void showClassList(List<ClassListBean> list) {
        TormeVelFrameHelper.getInstance().notifyListDataRefresh();
        List<ClassListBean> tempList = new ArrayList<ClassListBean>();
        if (CommonUtils2.isListNotEmpty(list)) {
            for (ClassListBean bean : list) {
                if (bean.getIsShow() != 1) {
                    tempList.add(bean);
                }
            }
        }
        // An empty input and a list where every entry has isShow 1 both end here in the no-class
        // state.
        if (!CommonUtils2.isListNotEmpty(tempList)) {
            showEmpty();
            return;
        }
        // One-time work for the first real list of a user: reading the resume-dialog flag and
        // deadline for that user, requesting sign-in status and loading study data. dataLoaded is
        // cleared again in checkUserChanged.
        if (!dataLoaded) {
            resumeDialogShown = AppPrefs.isBanjiResume(UserSession.getUserId() + "");
            resumeDeadline = AppPrefs.getBanjiResumeTime(UserSession.getUserId() + "");
            requestSignInfo();
            presenter.loadStudyData();
            presenter.refreshStudyData();
            dataLoaded = true;
        }
        boolean flag = false;
        if (topClassIds != null &&
                !topClassIds.equals(TormeVelFrameHelper.getInstance().getClassTopIds()) ||
                CommonUtils2.isListNotEmpty(TormeVelFrameHelper.getInstance().getClassTopIds())) {
            topClassIds = TormeVelFrameHelper.getInstance().getClassTopIds();
            flag = true;
        }
        // When the pinned ids did not change and the new list equals the cached one, the method
        // returns before touching the views or posting events, which avoids redrawing the pages
        // for the same data.
        if (!flag && CommonUtils2.isListNotEmpty(classList) && classList.equals(tempList)) {
            Log.e("LG", "班级列表数据重复，界面不刷新");
            return;
        }
        TormeVelFrameHelper.getInstance().handleClassHomeTip();
        pageState = 3;
        updateViewState();
        classList = tempList;
        // Builds the display order: first, for each id in topClassIds in that order, the first
        // class whose classStudentId matches, marked top = 1; then every class whose id the
        // contains check does not find, marked top = 0, in its original order. With pinned ids [7,
        // 3] and classes 3, 5, 7, the first loop yields 7 then 3.
        if (topClassIds != null && CommonUtils2.isListNotEmpty(classList)) {
            // 置顶班级排在前面
            List<ClassListBean> topList = new ArrayList<>();
            for (int tempId : topClassIds) {
                for (ClassListBean bean : classList) {
                    if (bean.getClassStudentId() == tempId) {
                        bean.setTop(1);
                        topList.add(bean);
                        break;
                    }
                }
            }
            for (ClassListBean bean : classList) {
                if (!topClassIds.contains(bean.getClassStudentId())) {
                    bean.setTop(0);
                    topList.add(bean);
                }
            }
            classList = topList;
        }
        // Posted to the pager so the event with the final list and the past-class flag, and the
        // resume-dialog check, run after the current view update has been laid out.
        classPager.post(new Runnable() {
            @Override
            public void run() {
                EventBusHelper.register(new ClassListDataNewEvent(classList, presenter.hasPastClass()));
                checkResumeDialog();
            }
        });
        // The check-in entry and the study-calendar icon are hidden only when every class has type
        // 6; a single class of another type shows the calendar icon. The check-in views are not
        // made visible here; requestSignInfo does that.
        boolean isSys = true;
        for (ClassListBean bean : classList) {
            if (bean.getType() != 6) {
                isSys = false;
                break;
            }
        }
        if (isSys) {
            checkInText.setVisibility(View.GONE);
            checkInIcon.setVisibility(View.GONE);
            daysIcon.setVisibility(View.GONE);
        } else {
            daysIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the page from the work list cached in TormeVelFrameHelper rather than from
     * presenter arguments.
     */
    @Override
    public void showComplete() {
        showClassList(TormeVelFrameHelper.getInstance().getWorkLists());
    }

    @Override
    public void showEmpty() {
        pageState = 2;
        updateViewState();
    }

    /**
     * Switches to state 4 and installs a retry handler on the error view: with a network
     * connection it shows the loading view and reloads class and extra data, otherwise it only
     * shows the network-error toast.
     */
    @Override
    public void showError() {
        pageState = 4;
        updateViewState();
        stateLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils2.isConnected(activity.getApplicationContext())) {
                    showProgress();
                    presenter.loadClassData();
                    presenter.loadExtraData();
                } else {
                    ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
                }
            }
        });
    }

    /**
     * Caches the poster list and passes it on in a ClassListBannerDataEvent; showNoNetwork sends
     * the same event with null so consumers can clear their banner.
     */
    @Override
    public void showPosters(List<PosterBean> list) {
        posterList = list;
        EventBusHelper.register(new ClassListBannerDataEvent(list));
    }

    @Override
    public void showNoNetwork() {
        posterList = null;
        EventBusHelper.register(new ClassListBannerDataEvent(null));
    }

    /**
     * Only ends the pull-to-refresh animation when one is running, so it can be called from any
     * failed load without side effects.
     */
    @Override
    public void showRetry() {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Reflects whether past classes exist: on the no-class page it toggles the past-class button,
     * on the list page it sends a HasPastCourseEvent; in states 1 and 4 nothing changes.
     */
    @Override
    public void showOffline() {
        if (pageState == 2) {
            pastClassButton.setVisibility(presenter.hasPastClass() ? View.VISIBLE : View.GONE);
        } else if (pageState == 3) {
            EventBusHelper.register(new HasPastCourseEvent(presenter.hasPastClass()));
        }
    }

    /**
     * Both progress methods also move pageState, so showing progress always hides the list and
     * finishing always shows it as state 3.
     */
    @Override
    public void showProgress() {
        pageState = 4;
        updateViewState();
        stateLayout.showLoading();
    }

    @Override
    public void hideProgress() {
        pageState = 3;
        updateViewState();
        stateLayout.showContent();
    }

    /**
     * Moves the pager to the tab index stored in TormeVelFrameHelper; the event itself carries no
     * data that is read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabIndexChangeEvent(TabIndexChangeEvent event) {
        classPager.setCurrentItem(TormeVelFrameHelper.getInstance().getClassListTabIndex());
    }

    /**
     * Single click handler for the fragment's own views and the title popup's rows, dispatching on
     * view id. Popup rows dismiss titlePopup first because the popup is focusable and would
     * otherwise stay over the opened screen.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Opens the login scheme with a bundle of string parameters for the not-logged-in button.
        if (vId == R.id.tv_class_nologin_bt) {
            Bundle bundle = new Bundle();
            bundle.putString("type", "duiaapp");
            bundle.putString("task", "finish");
            bundle.putString("scene", "other");
            bundle.putString("position", "r_bjyzc_otherregister");
            SchemeHelper.openScheme(61591, bundle);
        } else if (vId == R.id.tv_list_record || vId == R.id.iv_list_record) {
            startActivity(new Intent(getActivity(), LearningRecordActivity.class));
            EventTracker.trackClassStudyRecordCount();
        } else if (vId == R.id.tv_class_noclass_past) {
            SchemeHelper.openScheme(61544, null);
        } else if (vId == R.id.tv_class_noclass_bt) {
            WapJumpUtils.jumpToGoodsList(activity, (int) CourseHelper.getSkuId(activity), "study_index");
        } else if (vId == R.id.tv_class_more_class) {
            WapJumpUtils.jumpToGoodsList(activity, (int) CourseHelper.getSkuId(activity), "home_page");
        } else if (vId == R.id.iv_all_list || vId == R.id.tv_all_list) {
            classPager.setCurrentItem(0);
        } else if (vId == R.id.iv_sys_list || vId == R.id.tv_sys_list) {
            classPager.setCurrentItem(1);
        } else if (vId == R.id.iv_free_list || vId == R.id.tv_free_list) {
            classPager.setCurrentItem(2);
        } else if (vId == R.id.iv_add_list || vId == R.id.tv_add_list) {
            classPager.setCurrentItem(3);
        } else if (vId == R.id.iv_list_days) {
            //学习日历
            Intent intent = new Intent(activity, StudyCalendarActivity.class);
            startActivity(intent);
        } else if (vId == R.id.iv_class_list_daka) {
            //签到
            if (!NetworkUtils2.isConnected(getActivity())) {
                ToastUtils.showCenterText("打卡失败，请检查网络设置");
                return;
            }
            showShareLoading();
            // Performs the check-in and updates the same views as requestSignInfo: status 1 or 2
            // shows the accumulated day count and hides the icon, anything else shows the icon.
            // The loading dialog shown just before is hidden in both the success and the error
            // callback.
            IntegralAExportHelper.getInstance().reflex_integralSign(getLayoutInflater(), getFragmentManager(), new IntegralSignStateListener() {
                @Override
                public void signInfo(int skuId, int status, int typeCode, int signAccumulation) {
                    hideShareLoading();
                    signStatus = status;
                    if (status == 1 || status == 2) {
                        checkInText.setVisibility(View.VISIBLE);
                        checkInIcon.setVisibility(View.GONE);
                        checkInText.setText("累计签到" + signAccumulation + "天");
                        isCheckedIn = true;
                    } else {
                        isCheckedIn = false;
                        checkInText.setVisibility(View.GONE);
                        checkInIcon.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void signErroOrException(StateInfo stateInfo, String msg) {
                    hideShareLoading();
                }
            });
        } else if (vId == R.id.tv_class_admin || vId == R.id.ll_admin) {
            if (titlePopup != null) {
                titlePopup.dismiss();
            }
            TormeVelFrameHelper.getInstance().setUserAdminRole();
            TormeVelFrameHelper.jumpAiAdminActivity();
        } else if (vId == R.id.ll_class_activity) {
            titlePopup.dismiss();
            EventTracker.trackActivityCount();
            // Compares the stored time with the server time by calendar day, so the person-level
            // tracking event fires when the stored day differs from today.
            long showTime = AppPrefs.getBanjiClickActivityTime((int) UserSession.getUserId());
            long currentTime = ServerTime.getCurrentTime();
            if (!DateUtils.isSameDay(currentTime, showTime)) {
                EventTracker.trackActivityPerson();
                AppPrefs.setBanjiClickSendAddressTime(currentTime, (int) UserSession.getUserId());
            }
            startActivity(new Intent(activity, ActionsActivity.class));
        } else if (vId == R.id.iv_list_search) {
            startActivity(new Intent(activity, SearchClassesActivity.class));
        } else if (vId == R.id.iv_list_more) {
            toggleTitleMenu();
        } else if (vId == R.id.ll_zhengshu) {
            titlePopup.dismiss();
            startActivity(new Intent(activity.getApplicationContext(), MyCertificateActivity.class));
        } else if (vId == R.id.ll_message) {
            titlePopup.dismiss();
            startActivity(new Intent(activity.getApplicationContext(), MyNewsActivity.class));
        } else if (vId == R.id.ll_guide) {
            this.titlePopup.dismiss();
            UrlHostHelper.jumpToWebByType(getActivity(), "18");
            EventTracker.trackUseIntroductionsClick();
        } else if (vId == R.id.tv_class_list_daka) {
            IntegralAExportHelper.getInstance().showDaySignDialog(getFragmentManager(), getLayoutInflater());
        } else if (vId == R.id.tv_tormevel_gochangecourse
                || vId == R.id.tv_tormevel_lgochangecourse
                || vId == R.id.ll_class_course) {
            if (vId == R.id.ll_class_course) {
                this.titlePopup.dismiss();
            }
            TormeVelHelper.jumpClassChangeActivity(getContext());
        }
    }

    /**
     * Stores the flag so a popup built later can show its red dot; popRedDot is null until
     * initTitlePopup has run, hence the check.
     */
    @Override
    public void setVipVisible(boolean visible) {
        showRedDot = visible;
        titleRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (popRedDot != null) {
            popRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When not live, the expired dialog is shown for the presenter's current class if there is
     * one. Otherwise a consultation dialog appears; both buttons send the consultation call with
     * the current class, differing only in the last argument (2 for the left button, 1 for the
     * right). PuwManager is blocked while the dialog is up and released on dismiss.
     */
    @Override
    public void setLive(boolean isLive) {
        if (!isLive) {
            if (presenter.getCurrentClass() != null) {
                showExpiredDialog(presenter.getCurrentClass());
            }
            return;
        }
        final TwoBtTitleDialog dialog = TwoBtTitleDialog.create(false, false, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PuwManager.getInstance().allowShow();
            }
        });
        dialog.setTitle("联系学习规划师\n课程服务期可延长7天").setActionLeft("取消").setActionRight("联系规划师").setLine(2).setRightColor(R.color.cl_e3be77).setLeftListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getCurrentClass() != null) {
                    XnTongjiCall.consultation(activity, presenter.getCurrentClass().getSkuId(), "study_index",
                            "c_lbbjgqzx_studyconsult", "econsult", "" + ServerTime.getCurrentTime(), "" + UserSession.getUserId(), UserSession.getUserName(), "-1",
                            5, presenter.getCurrentClass().getClassId(), presenter.getCurrentClass().getClassTypeTitle(), 2);
                }
            }
        }).setRightListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ToastUtils.showCenter("3小时内学习规划师会联系你");
                if (presenter.getCurrentClass() != null) {
                    XnTongjiCall.consultation(activity, presenter.getCurrentClass().getSkuId(), "study_index",
                            "c_lbbjgqzx_studyconsult", "econsult", "" + ServerTime.getCurrentTime(), "" + UserSession.getUserId(), UserSession.getUserName(), "-1",
                            5, presenter.getCurrentClass().getClassId(), presenter.getCurrentClass().getClassTypeTitle(), 1);
                }
            }
        }).show(getChildFragmentManager(), "");
        PuwManager.getInstance().forbidShow();
    }

    /**
     * Result of a class deletion: a non-empty message is an error shown as is. On success the
     * class is removed from the cached list by classStudentId and a DelPastClassEvent is sent; an
     * emptied list switches to the no-class page and reloads, otherwise the pager height is
     * recomputed after 50ms, once the pages have reacted.
     */
    @Override
    public void showCourseName(long classId, String msg) {
        if (CommonUtils2.isValidString(msg)) {
            ToastUtils.showCenter(msg);
        } else {
            ToastUtils.showCenter("删除成功");
            EventBusHelper.register(new DelPastClassEvent(classId));
            ClassListBean targetBean = null;
            for (ClassListBean bean : classList) {
                if (bean.getClassStudentId() == classId) {
                    targetBean = bean;
                    break;
                }
            }
            if (targetBean != null) {
                classList.remove(targetBean);
            }
            if (classList.size() == 0) {
                showEmpty();
                presenter.loadClassData();
                presenter.loadExtraData();
            } else {
                classPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustPagerHeight();
                    }
                }, 50);
            }
        }
    }

    @Override
    public void onShareSubscribe(Disposable d) {
    }

    /**
     * Sizes the pager to the list container's measured height minus 44dp, the space left for the
     * tab strip: a container of 1600px at density 3 gives 1600 − 132 = 1468px. Until the container
     * has been measured it retries every 300ms, with no limit on the number of attempts.
     */
    private void adjustPagerHeight() {
        // Returns when the pager or the activity reference is null, so a retry that fires after
        // either is gone does nothing.
        if (classPager == null || activity == null) return;
        ViewGroup.LayoutParams params = classPager.getLayoutParams();
        if (classListLayout != null && classListLayout.getMeasuredHeight() > 0) {
            pagerHeight = classListLayout.getMeasuredHeight() - DensityUtil.dip2px(activity, 44);
            params.height = pagerHeight;
            classPager.setLayoutParams(params);
        } else {
            // 布局尚未测量完成，稍后重试
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 300L, null, new DelayCallback() {
                @Override
                public void onDelay(Long index) {
                    adjustPagerHeight();
                }
            });
        }
    }

    /**
     * Shows the resume dialog once per user when every class has ended, that is when no
     * classStudentStopTime is later than the server time. After it has been shown, a passed
     * resumeDeadline clears the flag and deadline and runs the check again; that second run takes
     * the first branch, so the recursion is at most one level deep.
     */
    private void showResumeDialogIfNeeded() {
        if (!TormeVelFrameHelper.getInstance().isClassFragmentShow()) {
            return;
        }
        if (!resumeDialogShown) {
            if (CommonUtils2.isListNotEmpty(classList)) {
                boolean isPast = true;
                for (ClassListBean bean : classList) {
                    if (bean.getClassStudentStopTime() > ServerTime.getCurrentTime()) {
                        isPast = false;
                        break;
                    }
                }
                if (!isPast) {
                    return;
                }
                ResumeEditDialog dialog = ResumeEditDialog.getInstance();
                // The "later" choice stores the start of today plus 259200000 ms, which is three
                // days, as the next allowed time; it does not change the resumeDeadline field for
                // this session.
                dialog.setOnLaterListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 三天后再提醒
                        AppPrefs.setBanjiResumeTime(UserSession.getUserId() + "",
                                DateUtils.getDayStart(ServerTime.getCurrentTime()) + 259200000);
                    }
                }).setOnResumeListener(new ClickListener() {
                    // Chooses between two schemes from the stored progress: progress "0", or no
                    // stored progress, combined with the first-time flag being false opens 61588;
                    // every other case opens 61589.
                    @Override
                    public void onClick(View v) {
                        String content = AppPrefs.getBanjiResumeProgress(activity, null);
                        int userId = (int) UserSession.getUserId();
                        if (CommonUtils2.isValidString(content)) {
                            if (content.equals("0") && !AppPrefs.isBanjiFirstToCreateResume(activity, userId)) {
                                SchemeHelper.openScheme(61588, null);
                            } else {
                                SchemeHelper.openScheme(61589, null);
                            }
                        } else {
                            if (!AppPrefs.isBanjiFirstToCreateResume(activity, userId)) {
                                SchemeHelper.openScheme(61588, null);
                            } else {
                                SchemeHelper.openScheme(61589, null);
                            }
                        }
                    }
                });
                // The dialog is shown only while the tab is visible, the fragment is resumed and
                // PuwManager does not block popups; the shown flag is saved before the isAdded
                // check, so a detached fragment still records it. PuwManager is blocked while the
                // dialog is up and released on dismiss.
                if (TormeVelFrameHelper.getInstance().isClassFragmentShow() && !paused && !PuwManager.getInstance().isForbidden()) {
                    AppPrefs.setBanjiResume(UserSession.getUserId() + "", true);
                    resumeDialogShown = true;
                    dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            PuwManager.getInstance().allowShow();
                        }
                    });
                    if (isAdded()) {
                        dialog.show(getChildFragmentManager(), "");
                        PuwManager.getInstance().forbidShow();
                    }
                }
            }
        } else if (resumeDeadline > 0 && ServerTime.getCurrentTime() > resumeDeadline) {
            AppPrefs.setBanjiResume(UserSession.getUserId() + "", false);
            resumeDialogShown = false;
            AppPrefs.setBanjiResumeTime(UserSession.getUserId() + "", -1);
            resumeDeadline = -1;
            showResumeDialogIfNeeded();
        }
    }

    /**
     * Guards showResumeDialogIfNeeded with the same visibility check, for the call posted after a
     * list update.
     */
    private void checkResumeDialog() {
        if (!TormeVelFrameHelper.getInstance().isClassFragmentShow()) {
            return;
        }
        showResumeDialogIfNeeded();
    }

    /**
     * Hides every state container, then shows the one for pageState, so exactly one of
     * error/loading, list or title-with-empty-content is visible. The admin text appears only on
     * the no-class page and only for admins; the logged-out page always hides it.
     */
    private void updateViewState() {
        noClassLayout.setVisibility(View.GONE);
        noLoginLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        classListLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        // Any state other than the list clears the check-in views and flag, so returning to the
        // list triggers a fresh sign-in query in onResume.
        if (pageState != 3) {
            isCheckedIn = false;
            checkInIcon.setVisibility(View.GONE);
            checkInText.setVisibility(View.GONE);
        }
        if (pageState == 4) {
            stateLayout.setVisibility(View.VISIBLE);
        } else if (pageState == 3) {
            classListLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            if (pageState == 2) {
                noClassLayout.setVisibility(View.VISIBLE);
                adminText.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            } else {
                noLoginLayout.setVisibility(View.VISIBLE);
                adminText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Queries today's sign-in state without signing; status 1 or 2 shows the accumulated day count
     * and hides the check-in icon, any other status shows the icon. Errors leave the views as they
     * were.
     */
    private void requestSignInfo() {
        IntegralAExportHelper.getInstance().signInfo(new IntegralSignStateListener() {

            @Override
            public void signInfo(int skuId, int status, int typeCode, int signAccumulation) {
                signStatus = status;
                if (status == 1 || status == 2) {
                    checkInText.setVisibility(View.VISIBLE);
                    checkInIcon.setVisibility(View.GONE);
                    checkInText.setText("累计签到" + signAccumulation + "天");
                    isCheckedIn = true;
                } else {
                    checkInText.setVisibility(View.GONE);
                    checkInIcon.setVisibility(View.VISIBLE);
                    isCheckedIn = false;
                }
            }

            @Override
            public void signErroOrException(StateInfo stateInfo, String msg) {
            }
        }, getLayoutInflater());
    }

    /**
     * Builds the collapsed end state once: the record entry and placeholder move off the top, the
     * tab strip fades in, and the large tab icons and labels shrink to 0.2, fade out and line up
     * above the title background with fixed dp spacing. The offset listener in initListener moves
     * between the expanded and this state by percent.
     */
    private void initHeaderAnimation() {
        if (headerAnim == null) {
            headerAnim = new ExpectAnim()
                    .expect(replaceIndexView)
                    .toBe(
                            Expectations.outOfScreen(Gravity.TOP)
                    )
                    .expect(recordText)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.outOfScreen(Gravity.TOP)
                    )
                    .expect(recordIcon)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.outOfScreen(Gravity.TOP)
                    )
                    .expect(indicatorView)
                    .toBe(
                            Expectations.alpha(1)
                    )
                    .expect(allIcon)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.aboveOf(titleBgView).withMarginDp(24),
                            Expectations.leftOfParent().withMarginDp(26),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .expect(sysIcon)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.aboveOf(titleBgView).withMarginDp(24),
                            Expectations.toRightOf(allIcon).withMarginDp(45),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .expect(freeIcon)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.aboveOf(titleBgView).withMarginDp(24),
                            Expectations.toRightOf(sysIcon).withMarginDp(45),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .expect(addIcon)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.aboveOf(titleBgView).withMarginDp(24),
                            Expectations.toRightOf(freeIcon).withMarginDp(45),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .expect(addTip)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.aboveOf(freeIcon),
                            Expectations.toRightOf(sysIcon).withMarginDp(60),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .expect(allTabText)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.belowOf(allIcon).withMarginDp(4),
                            Expectations.leftOfParent().withMarginDp(29),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .expect(sysTabText)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.belowOf(sysIcon).withMarginDp(4),
                            Expectations.toRightOf(allTabText).withMarginDp(48),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .expect(freeTabText)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.belowOf(freeIcon).withMarginDp(4),
                            Expectations.toRightOf(sysTabText).withMarginDp(48),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .expect(addTabText)
                    .toBe(
                            Expectations.alpha(0),
                            Expectations.belowOf(addIcon).withMarginDp(4),
                            Expectations.toRightOf(freeTabText).withMarginDp(48),
                            Expectations.scale(0.2f, 0.2f)
                    )
                    .toAnimation();
        }
    }

    /**
     * Connects the indicator to the pager with a ClassTabAdapter, the TabSlideBar and a text
     * transition; an extra page listener bolds the current tab label and resets the previous one.
     */
    private void initIndicator(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        // Colors are read through getDimen and passed to OnTransitionTextListener as selected and
        // unselected colors, with sizes 18 and 14.
        final int selectColor = CommonUtils2.getDimen(R.color.cl_333333);
        final int unSelectColor = CommonUtils2.getDimen(R.color.cl_999999);
        indicatorView.setOnTransitionListener(
                new OnTransitionTextListener(18, 14, selectColor, unSelectColor));
        indicatorView.setScrollBar(new TabSlideBar(activity,
                R.layout.ai_tab_bottom_layout, ScrollBar.Gravity.BOTTOM_FLOAT));
        final IndicatorViewPager viewPagerHelper = new IndicatorViewPager(indicatorView, viewPager);
        final ClassTabAdapter tabAdapter = new ClassTabAdapter(getChildFragmentManager(), getActivity());
        viewPagerHelper.setAdapter(tabAdapter);
        // IndicatorViewPager sets its own offscreen limit of 5 here after the earlier
        // setOffscreenPageLimit(3) in initView.
        viewPagerHelper.setPageOffscreenLimit(5);
        viewPagerHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // A negative preItem means there was no earlier page, so only the new label is
                // bolded.
                if (preItem >= 0) {
                    TextView textView = (TextView) viewPagerHelper.getIndicatorView().getItemView(preItem);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                TextView textView2 = (TextView) viewPagerHelper.getIndicatorView().getItemView(currentItem);
                textView2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        });
        // Bolds the label of the page that is current when the indicator is set up, since the
        // change listener only fires on later changes.
        TextView textView = (TextView) viewPagerHelper.getIndicatorView().getItemView(viewPager.getCurrentItem());
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Opens the menu below the toolbar, shifted right by the screen width minus 97.5dp; a second
     * tap on the same icon while it is showing dismisses it. The red dot is refreshed from
     * showRedDot each time it opens.
     */
    private void toggleTitleMenu() {
        if (titlePopup == null) {
            initTitlePopup();
        }
        if (!titlePopup.isShowing()) {
            popRedDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
            titlePopup.showAsDropDown(toolbar,
                    DensityUtil.getScreenWidth(activity.getApplicationContext()) -
                            DensityUtil.dip2px(activity.getApplicationContext(), 97.5f),
                    0
            );
        } else {
            titlePopup.dismiss();
        }
    }

    /**
     * Inflates the menu and binds its rows to onClick; the admin row and its divider appear and
     * are bound only when isAdmin is true. Because the dismiss listener sets titlePopup to null,
     * each opening builds a new popup and reads the current isAdmin value.
     */
    private void initTitlePopup() {
        View contentView = View.inflate(activity.getApplicationContext(), R.layout.ai_pop_class_title_right, null);
        popRedDot = contentView.findViewById(R.id.iv_title_pop_red);
        if (isAdmin) {
            contentView.findViewById(R.id.ll_admin).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.v_line0).setVisibility(View.VISIBLE);
            BindingClickHelper.bindClick(contentView.findViewById(R.id.ll_admin), ClassListNewFragment.this);
        } else {
            contentView.findViewById(R.id.ll_admin).setVisibility(View.GONE);
            contentView.findViewById(R.id.v_line0).setVisibility(View.GONE);
        }
        BindingClickHelper.bindClick(contentView.findViewById(R.id.ll_zhengshu), this);
        BindingClickHelper.bindClick(contentView.findViewById(R.id.ll_message), this);
        BindingClickHelper.bindClick(contentView.findViewById(R.id.ll_guide), this);
        BindingClickHelper.bindClick(contentView.findViewById(R.id.ll_class_activity), this);
        BindingClickHelper.bindClick(contentView.findViewById(R.id.ll_class_course), this);
        titlePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set together with outside-touch and focus, so a tap outside the
        // menu closes it.
        titlePopup.setBackgroundDrawable(new BitmapDrawable());
        titlePopup.setTouchable(true);
        titlePopup.setFocusable(true);
        titlePopup.setOutsideTouchable(true);
        titlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titlePopup = null;
            }
        });
    }

    /**
     * Detects a change of logged-in user by comparing user ids. On a change the presenter and
     * cached lists are reset and isAdmin is read again; user id 0 leads to the logged-out state,
     * any other id to the loading state with class list, class data and extra data requests.
     * Returns true only when a change was handled, so onResume skips its lighter refresh.
     */
    private boolean checkUserChanged() {
        // A logged-in user without a student id gets one requested first.
        if (UserSession.isLogin() && UserSession.getStudentId() <= 0) {
            TormeVelFrameHelper.getInstance().getStduentIdByNet(null);
        }
        if (currentUserId != UserSession.getUserId()) {
            presenter.resetData();
            classList = new ArrayList<>();
            topClassIds = new ArrayList<>();
            dataLoaded = false;
            currentUserId = UserSession.getUserId();
            isAdmin = UserSession.getAdminRole() != 0;
            if (currentUserId == 0) {
                pageState = 1;
            } else {
                pageState = 4;
                presenter.loadClassList(true);
                presenter.loadClassData();
                presenter.loadExtraData();
                // Fetches the roll-fill value only when the cached value is zero or less.
                if (ClassListFiltHelper.getInstance().getIsRollFill() <= 0) {
                    ClassListFiltHelper.getInstance().getRollFillByNet(null, null);
                }
            }
            presenter.loadUserState();
            updateViewState();
            return true;
        }
        return false;
    }

    /**
     * Pull-to-refresh work: offline it shows a toast and stops the spinner through showRetry;
     * online it reloads class, extra and study data.
     */
    private void refreshData() {
        if (!NetworkUtils2.isConnected(activity.getApplicationContext())) {
            ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
            showRetry();
        } else {
            presenter.loadClassData();
            presenter.loadExtraData();
            presenter.loadStudyData();
            presenter.refreshStudyData();
        }
    }

    /**
     * Updates the purchase entry visibility only when the sku differs from the last one seen, then
     * remembers the new sku.
     */
    private void checkAccountChanged() {
        if (activity != null && lastAccountId != CourseHelper.getSkuId(activity)) {
            updateBaobanVisibility();
            lastAccountId = CourseHelper.getSkuId(activity);
        }
    }

    /**
     * Both the no-class purchase button and the more-classes link follow the same sku flag.
     */
    private void updateBaobanVisibility() {
        if (TormeVelFrameHelper.getInstance().isSkuHasBaoban()) {
            noClassButton.setVisibility(View.VISIBLE);
            moreClassText.setVisibility(View.VISIBLE);
        } else {
            noClassButton.setVisibility(View.GONE);
            moreClassText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all four header tabs to their default icon and grey text, then highlights the one at
     * position; a position outside 0 to 3 leaves them all unselected.
     */
    private void selectTab(int position) {
        selectedTab = position;
        allIcon.setImageResource(R.drawable.ai_v468_ic_class_list_all_def);
        sysIcon.setImageResource(R.drawable.ai_v468_ic_class_list_sys_def);
        freeIcon.setImageResource(R.drawable.ai_v468_ic_class_list_free_def);
        addIcon.setImageResource(R.drawable.ai_v518_ic_class_list_add_def);
        allTabText.setTextColor(ContextCompat.getColor(activity, R.color.cl_999999));
        sysTabText.setTextColor(ContextCompat.getColor(activity, R.color.cl_999999));
        freeTabText.setTextColor(ContextCompat.getColor(activity, R.color.cl_999999));
        addTabText.setTextColor(ContextCompat.getColor(activity, R.color.cl_999999));
        switch (position) {
            case 0: {
                allIcon.setImageResource(R.drawable.ai_v468_ic_class_list_all_select);
                allTabText.setTextColor(ContextCompat.getColor(activity, R.color.cl_333333));
                break;
            }
            case 1: {
                sysIcon.setImageResource(R.drawable.ai_v468_ic_class_list_sys_select);
                sysTabText.setTextColor(ContextCompat.getColor(activity, R.color.cl_333333));
                break;
            }
            case 2: {
                freeIcon.setImageResource(R.drawable.ai_v468_ic_class_list_free_select);
                freeTabText.setTextColor(ContextCompat.getColor(activity, R.color.cl_333333));
                break;
            }
            case 3: {
                addIcon.setImageResource(R.drawable.ai_v518_ic_class_list_add_select);
                addTabText.setTextColor(ContextCompat.getColor(activity, R.color.cl_333333));
                break;
            }
        }
    }

    /**
     * Shown for expired classes; the right button dismisses the dialog and asks the presenter to
     * delete the class by classStudentId, and the result returns through showCourseName.
     * PuwManager is blocked while the dialog is up and released on dismiss.
     */
    private void showExpiredDialog(final ClassListBean bean) {
        final TwoBtContentDialog dialog = TwoBtContentDialog.create(false, false, Gravity.CENTER);
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PuwManager.getInstance().allowShow();
            }
        });
        dialog.setContent("该班级已过期，不能继续学习").setActionLeft("取消").setActionRight("删除班级")
                .setRightColor(R.color.cl_E1BB69).setRightListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.deleteClass(bean.getClassStudentId());
            }
        }).show(getChildFragmentManager(), "");
        PuwManager.getInstance().forbidShow();
    }

    /**
     * The share loading dialog is created on first use and reused afterwards; it can be cancelled
     * by the user.
     */
    @Override
    public void showShareLoading() {
        if (shareLoadingDialog == null) {
            shareLoadingDialog = new ProgressDialog();
            shareLoadingDialog.setCanCancel(true);
            shareLoadingDialog.setMessage("加载中...");
        }
        shareLoadingDialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void hideShareLoading() {
        if (shareLoadingDialog != null) {
            shareLoadingDialog.dismiss();
        }
    }

    /**
     * Routes a click from a class item by its type code. The order matters: two codes only show a
     * toast, then expired entries open the extension check or the expired dialog, then class 0
     * course types that the filter helper intercepts go to the system course home before any other
     * handling. Remaining codes open the class screen, mock exam, live or replay lesson,
     * appointment pages or service chat.
     */
    public void handleClickAction(int position, Object obj, int type) {
        final ClassListBean classInfo = (ClassListBean) obj;
        if (type == 16711940) {
            ToastUtils.showCenter(getString(R.string.cyleria_leave_class_tip));
            return;
        }
        if (type == 16711942) {
            ToastUtils.showCenter(getString(R.string.cyleria_pay_past_tip));
            return;
        }
        // Class course type 8 first asks the presenter about an extension; any other type shows
        // the expired dialog at once.
        if ((type == 16711939 && classInfo.getCourseType() == 1) || type == 16711957) {
            if (classInfo.getClassCourseType() == 8) {
                presenter.checkClassExtension(classInfo);
            } else {
                showExpiredDialog(classInfo);
            }
            return;
        }
        // This code opens the payment order without returning, so the intercept check and the type
        // dispatch below still run for the same click.
        if (type == 16711956) {
            PayInstalmentHelper.jumpToPaymentOrder(activity, "" + classInfo.getOrderId());
        }
        // The filter helper returns a non-zero value when the class has to be intercepted; its
        // inputs are the class's notice, agreement and insurance fields.
        if (classInfo.getCourseType() == 0 &&
                ClassListFiltHelper.getInstance().isNeedIntercept(
                        classInfo.getClassStudentId(),
                        classInfo.getClassOpenNoticeStatus(),
                        classInfo.getAgreementStatus(),
                        classInfo.getAgreementType(),
                        classInfo.getInsuranceId()) != 0) {
            // 被拦截的系统班统一进入课程主页处理
            TormeVelFrameHelper.jumpSysCourseHomeActivity(classInfo);
            return;
        }
        // Course type 1 opens SpecialActivity with the class id and the whole bean as extras; any
        // other course type opens the system course home.
        if (type == 16715793 || type == 16711939) {
            if (classInfo.getCourseType() == 1) {
                Intent intent = new Intent(activity, SpecialActivity.class);
                intent.putExtra("classId", classInfo.getClassId());
                intent.putExtra("classBean", classInfo);
                startActivity(intent);
            } else {
                TormeVelFrameHelper.jumpSysCourseHomeActivity(classInfo);
            }
        } else if (type == 16711941) {
            if (NetworkUtils2.isConnected(activity)) {
                presenter.loadMockExam(classInfo);
            } else {
                ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
            }
        } else if (type == 16711937) {
            if (NetworkUtils2.isConnected(activity)) {
                presenter.loadCourseLiving(classInfo, true);
            } else {
                ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
            }
        } else if (type == 16711938) {
            if (NetworkUtils2.isConnected(activity)) {
                presenter.loadCourseLiving(classInfo, false);
            } else {
                ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
            }
        } else if (type == 16711945) {
            UrlHostHelper.jumpToAppointmentDetail(activity, classInfo.getClassStudentId() + "");
        } else if (type == 16711944) {
            UrlHostHelper.jumpToAppointmentList(activity, classInfo.getClassStudentId() + "");
        } else if (type == 16711943) {
            // Service chat opens only when the class has service (getHasService() is 1) and a
            // network connection exists; each missing condition has its own toast.
            if (NetworkUtils2.isConnected(activity)) {
                if (classInfo.getHasService() == 1) {
                    SobotHelper.serviceByNet(
                            activity,
                            15855875,
                            classInfo.getSkuId(),
                            this,
                            classInfo.getClassScheduleId() + "");
                } else {
                    ToastUtils.showCenter("暂未开通教务服务");
                }
            } else {
                ToastUtils.showCenter(getString(R.string.ai_str_duia_d_net_error_tip));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListClickEvent(ClassListClickEvent event) {
        handleClickAction(event.getPosition(), event.getEntity(), event.getType());
    }

    /**
     * When this tab is visible the list reloads at once; otherwise the reload is deferred through
     * needRefresh to the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListFinishEvent(ClassListFinishEvent event) {
        if (TormeVelFrameHelper.getInstance().isClassFragmentShow()) {
            presenter.loadClassList(false);
            needRefresh = false;
        } else {
            TormeVelFrameHelper.getInstance().notifyListDataRefresh();
            needRefresh = true;
        }
    }

    /**
     * Re-runs showClassList on the cached work list so the new pinned order from
     * TormeVelFrameHelper is applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassesTopEvent(ClassesTopEvent event) {
        List<ClassListBean> tempList = TormeVelFrameHelper.getInstance().getWorkLists();
        showClassList(tempList);
    }

    /**
     * Releases the presenter's reference to this fragment so later results are not delivered to a
     * detached view.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        presenter.detachView();
    }
}
