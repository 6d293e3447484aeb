/*
 * Runs the screen that plays back a recorded lesson. It holds the main player area, a small
 * movable secondary window, the control bar, a teacher info bar and a side pager of chat, course
 * and score pages. The views are handed once to a lazily built RecordViewBuilder, and data goes
 * into a RecordDataBuilder; the presenter, the chat presenter, the chat view and the DG view all
 * share these two builders. Network events arrive in onNetStatus, which pauses, asks, or resumes
 * playback, and most paths end in settingLivingConfig, which starts the presenter at most once.
 * Orientation changes run through doConfigurationChanged. Much of the state is read from and
 * written to the LVDataTransfer singleton.
 */
package duia.living.sdk.record.play.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.novicetips.PromptView;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.tencent.mars.xlog.Log;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.util.CommonUtils2;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.base.basemvp.LivingSdkBaseActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.dialog.LivingNetWorkDialog;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.DensityHelper;
import duia.living.sdk.core.helper.common.GuideHelper;
import duia.living.sdk.core.helper.common.LivingScreenToggleHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.PromptViewHelper;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.menu.BottomMenuControler;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.NotchUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.NetWorkStatusCallback;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.view.control.living.RecordPageTransmitClickCallback;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingDancingNumberView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.RecordMainContainerView;
import duia.living.sdk.core.widget.stk.STKViewVod;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.record.dg.widget.RecordDGView;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.chat.presenter.RecordChatPresenter;
import duia.living.sdk.record.play.presenter.RecordPresenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * Also acts as an uncaught exception handler: uncaughtException puts mDefaultHandler back as the
 * default handler when it is set, then kills this process.
 */
public class RecordActivity extends LivingSdkBaseActivity<RecordView, RecordPresenter> implements RecordView, Thread.UncaughtExceptionHandler {

    /**
     * Holds the pending 3-second aura task started in onResume, so onDestroy can dispose of it.
     * Each onResume overwrites it with the newest task.
     */
    private Disposable auraDelayDisposable;
    /**
     * Handler that uncaughtException restores before killing the process. The restore is skipped
     * when this is null.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    LivingSubContainerView record_secondaryContain;
    LivingDancingNumberView tv_dancing_number;
    RecordMainContainerView record_topContain;
    RelativeLayout record_score_rl;
    private TextView tv_online_count;
    private TextView tv_teacher_name;
    private TextView tv_record_stk;
    private RelativeLayout mRl_room_info;
    private LinearLayout mLl_teacher_view;
    private STKViewVod vod_stk_rl;
    RecordControlView control_view;
    private LvRootStateLayout mRecord_root_rl;
    private LivingSideViewPager chatViewPager;
    private FixedIndicatorView record_indicator;
    private LivingFunctionLayout mFlRecordPFunctionLayout;
    private LivingNetWorkDialog netWorkDialog;
    View v_guidview;   //引导蒙版的容器

    QuestionPostsView postsView;
    LivingBottomPageAdapter adapter;
    DuiaRecordChatView recordChatView;
    View panel_view;
    /**
     * Guards settingLivingConfig so it calls getPresenter().start() at most once. It turns true
     * after the first call and is never reset here.
     */
    private boolean offlineS=false;
    private RecordDGView mRecord_dg_view;

    /**
     * Created lazily by getDataBuilder and shared with the presenter, the chat presenter and the
     * chat view; initDataBeforeView fills it first.
     */
    RecordDataBuilder dataBuilder;
    /**
     * Created on the first getViewBuilder call, which copies the current view fields into it.
     * Reassigning a field afterwards does not update the builder.
     */
    RecordViewBuilder viewBuilder;
    /**
     * Wall-clock time in milliseconds, taken when initDataBeforeView runs.
     */
    long inTime;
    PrefsHelper spUtils;

    /**
     * Notch height in pixels from NotchUtils, used as the height of panel_view in
     * doSetHasNotchSreen.
     */
    int mNotchHeight;

    /**
     * True from onStop until the next onResume. While it is set, onNetStatus returns at once, so
     * network changes in the background do not pause, resume or show dialogs.
     */
    boolean isHT=false;

    /**
     * Registered in initView for the action "<package name>.payment.closeFragment" and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver closeCourseList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Smooth-scrolls the side pager back to page 0, which setFragmentViewShow treats as
            // the chat panel.
            viewBuilder.getRecordSideViewPager().setCurrentItem(0, true);
        }
    };

    @Override
    protected RecordPresenter createPresenter() {
        // Passes the activity twice, once as the context and once as the view.
        return new RecordPresenter(this, this);
    }

    /**
     * Back action from the control bar. The first back press closes an open function layout, and a
     * later one finishes the activity.
     */
    ContorlBackActionCallBack mBackActionCallBack = new ContorlBackActionCallBack() {
        @Override
        public void onBack() {
            if (mFlRecordPFunctionLayout.getFunctionLayoutIsShow()) {
                mFlRecordPFunctionLayout.hideFunctionLayout();
            } else {
                LoggerHelper.e("onBack>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        }
    };

    @Override
    public void initDataBeforeView() {
        // Stores the device id in the shared data bean before anything else in this screen reads
        // it; findView sets the same value again.
        LVDataTransfer.getInstance().getDataBean().ImeiNum = CommonUtils2.getUniqueId(ApplicationHolder.getApplication());
        dataBuilder = getDataBuilder();
        inTime = System.currentTimeMillis();
        // Only a positive actionConfig is persisted, under "key_action" in the "living_sp"
        // preferences. For zero or a negative value, spUtils stays null and nothing stored earlier
        // is changed.
        if (LVDataTransfer.getInstance().getLvData().actionConfig > 0) {
            spUtils = new PrefsHelper(ApplicationHolder.getApplication(), "living_sp");
            spUtils.putInt("key_action", LVDataTransfer.getInstance().getLvData().actionConfig);
        }
    }

    @Override
    public void findView(View view, Bundle bundle) {
        LVDataTransfer.getInstance().getDataBean().ImeiNum = CommonUtils2.getUniqueId(ApplicationHolder.getApplication());
        v_guidview = findViewById(R.id.v_guidview);
        record_topContain = (RecordMainContainerView) findViewById(R.id.record_topContain);
        record_secondaryContain = (LivingSubContainerView) findViewById(R.id.record_secondaryContain);
        control_view = (RecordControlView) findViewById(R.id.control_view);
        chatViewPager = (LivingSideViewPager) findViewById(R.id.record_bottomContain);
        record_indicator = (FixedIndicatorView) findViewById(R.id.record_indicator);
        mRecord_root_rl = (LvRootStateLayout) findViewById(R.id.record_root_rl);
        mLl_teacher_view = (LinearLayout) FBIA(R.id.ll_teacher_view);
        tv_teacher_name = (TextView) FBIA(R.id.tv_teacher_name);
        mRl_room_info = (RelativeLayout) FBIA(R.id.record_il_layout);
        tv_record_stk = (TextView) FBIA(R.id.tv_record_stk);
        panel_view = FBIA(R.id.record_panel_view);
        tv_online_count = (TextView) findViewById(R.id.tv_online_count);
        tv_dancing_number = (LivingDancingNumberView) findViewById(R.id.tv_dancing_number);
        record_score_rl = (RelativeLayout) findViewById(R.id.record_score_rl);
        mRecord_dg_view = (RecordDGView) view.findViewById(R.id.record_dg_view);
        vod_stk_rl = (STKViewVod) view.findViewById(R.id.vod_stk_rl);
        mFlRecordPFunctionLayout = (LivingFunctionLayout) FBIA(R.id.fl_record_p_function_layout);
        // Clears the pager's gutter size between pages.
        ToolUtils.clearGutterSize(chatViewPager);
        // The online-count view animates its number changes over 500 ms.
        tv_dancing_number.setDuration(500);
        //老师信息栏高度，skuID 775 时较矮
        float height;
        if (LVDataTransfer.getInstance().getLvData().skuID == 775) {
            height = 67.5f;
        } else {
            height = 90.0f;
        }
        // The teacher bar and the secondary window use the same height. For example, the usual 90
        // dp gives a 120x90 dp floating window, and skuID 775 gives 120x67.5 dp; dp2px converts
        // both values to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(height));
        // Anchors the teacher bar below the divider view record_different_line.
        params.addRule(RelativeLayout.BELOW, R.id.record_different_line);
        mRl_room_info.setLayoutParams(params);
        record_secondaryContain.setLayoutParams(new RelativeLayout.LayoutParams(CommonUtils2.dp2px(120.0f), CommonUtils2.dp2px(height)));
        // Called after the new size is applied, so the window position is worked out against the
        // 120 dp width and the chosen height.
        record_secondaryContain.resetPos();
        // Creates the question panel only once here; ClickQuestion in addChatFragment may later
        // replace it.
        if (postsView == null) {
            postsView = new QuestionPostsView(this);
        }
        // This first getViewBuilder call builds the builder. It has to come after every lookup
        // above, because the builder keeps whatever references the fields hold at that moment.
        mRecord_dg_view.setViewBuilder(getViewBuilder());
        mRecord_root_rl.setCloseRootViewListener(new LvRootStateLayout.ICloseRootViewListener() {
            @Override
            public void closeRootViewListener() {
                LoggerHelper.e("closeRootViewListener>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        });
        // A reload from the error state simply restarts the presenter.
        mRecord_root_rl.setReloadListener(new LvRootStateLayout.IReloadListener() {
            @Override
            public void reloadListener() {
                getPresenter().start();
            }
        });
        // Applies the layout that matches the current orientation before any playback starts.
        LivingScreenToggleHelper.screenToggle(control_view, record_topContain);
    }

    @Override
    public void initListener() {
        // Clicks on the player area are routed to onClick.
        BindingClickHelper.setOnClickListener(record_topContain, this);
        record_secondaryContain.setOnMoveListener(new LivingSubContainerView.onMoveListener() {
            @Override
            public void onMove(int direction) {
                // Direction 1 slides the teacher info back to the left. Any other direction slides
                // it 120 dp right, unless the ifZMGX flag is set.
                if (direction == 1) {
                    leftMove();
                } else if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                    centerMove();
                }
            }
        });
        record_topContain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returns false, so the player area still handles the event after the control bar
                // has seen it.
                control_view.exchangeOnTouch(view, event);
                return false;
            }
        });
        // Runs when the player first starts: it reports to the statistics listener if one is set,
        // then does the one-time layout setup below.
        getPresenter().getProxyKit().setLivingPlayerFirstStartImpl(new LivingPlayerFirstStartImpl() {
            @Override
            public void playerFirstStart() {
                if (LVDataTransfer.getInstance().getTjListener() != null) {
                    // courseId goes through Long.valueOf(...).intValue(), so values beyond the int
                    // range wrap.
                    LVDataTransfer.getInstance().getTjListener().tongji(-1, 1, LVDataTransfer.getInstance().getLvData().classID, Long.valueOf(LVDataTransfer.getInstance().getLvData().courseId).intValue(), 0);
                }
                // fullScreenTag is set at the end of this block, so later first-start callbacks
                // skip it while the flag stays set.
                if (!LVDataTransfer.getInstance().getForeverData().fullScreenTag) {
                    LivingScreenToggleHelper.screenToggle(control_view, record_topContain);
                    // Resumes from the saved lastProgress that initDataAfterView also passed to
                    // seekToLastPostion.
                    getPresenter().getProxyKit().seekto(LVDataTransfer.getInstance().getLvData().lastProgress);
                    LoggerHelper.e("currentPosition>>第一次播放...>>" + LVDataTransfer.getInstance().getLvData().lastProgress, "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    control_view.FullScreen();
                    // When ScreenUtils.isOrientation() is true, the small window is reset and
                    // animated in, then made visible in the callback. Otherwise it receives the
                    // landscape configuration.
                    if (ScreenUtils.isOrientation()) {
                        viewBuilder.getRecord_secondaryContain().resetPos();
                        viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        viewBuilder.getRecord_secondaryContain().setLandscapeConfig();
                    }
                    // Reruns the same orientation handling as onConfigurationChanged, so the
                    // layout matches the toggle just made.
                    doConfigurationChanged();
                    LVDataTransfer.getInstance().getForeverData().fullScreenTag = true;
                }
            }
        });
    }


    /**
     * True until the first mobile-network event in onNetStatus. The data-usage dialog is therefore
     * shown at most once per activity instance, and later mobile events only resume or show a
     * toast.
     */
    boolean isShowNetDialog=true;
    //老师信息移到中间
    private void centerMove() {
        mLl_teacher_view.clearAnimation();
        // Animates X from 0 to 120 dp over 200 ms. That is the same 120 dp as the secondary window
        // width set in findView.
        ValueAnimator animator = ValueAnimator.ofFloat(0, LivingUtils.dip2px(ApplicationHolder.getApplication(), 120));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mLl_teacher_view.setX(value);
                // Requests a layout on every frame after moving the view.
                mLl_teacher_view.requestLayout();
            }
        });
        animator.start();
    }

    //老师信息移回左侧

    private void leftMove() {
        mLl_teacher_view.clearAnimation();
        // Mirror of centerMove: X runs from 120 dp back to 0 over 200 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(LivingUtils.dip2px(ApplicationHolder.getApplication(), 120), 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mLl_teacher_view.setX(value);
                mLl_teacher_view.requestLayout();
            }
        });
        animator.start();
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        // Offline playback, either CC offline or cast offline, shows a fixed teacher label instead
        // of the teacher name in lvData.
        if (!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE) && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
            tv_teacher_name.setText(LVDataTransfer.getInstance().getLvData().teacherName);
        } else {
            tv_teacher_name.setText("星辰课堂老师");
        }
        control_view.setBackActionCallBack(mBackActionCallBack);
        // Keeps up to four pages on each side alive while swiping, so the chat, course and score
        // pages are not recreated.
        chatViewPager.setOffscreenPageLimit(4);
        record_indicator.setAlpha(0.5f);
        // The callback below captures this list. The chat view is added first at initView's end,
        // and the callback appends a course or score page after it.
        final List<View> views = new ArrayList<>();

        // Receives the comma-free feature string of the lesson config; an empty string is ignored.
        dataBuilder.setOnRecordFuntionSuccess(new RecordDataBuilder.IRecordFuntionSuccess() {
            @Override
            public void onRecordFuntionSuccess(String function) {
                if (!TextUtils.isEmpty(function)) {
                    GuideHelper guideHelper = new GuideHelper();
                    // Shows the double-click guide on the secondary window for the features in the
                    // string.
                    guideHelper.showDoubleClickView(v_guidview, RecordActivity.this, record_secondaryContain, function);

                    // Failures while looking up or showing the consult and data guides are printed
                    // and ignored, so the menu and pager setup below still run.
                    try {
                        // Only for non-VIP users. The consult guide also needs ACTION_CONFIG_XN;
                        // "consult" without it falls through to the "datum" check.
                        if (!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                            if (function.contains("consult") && LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_XN)) {
                                PromptViewHelper.getInstance().showRecordConsultGuide((PromptView) recordChatView.rightView.findViewById(R.id.pv_record_guide_consult), dataBuilder);
                            } else if (function.contains("datum")) {
                                PromptViewHelper.getInstance().showRecordConsultGuide((PromptView) recordChatView.rightView.findViewById(R.id.pv_record_guide_data), dataBuilder);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The bottom menu controller is built once with argument 1 and reused if the
                    // callback fires again.
                    if (bottomMenuControler == null) {
                        bottomMenuControler = new BottomMenuControler(1);
                    }
                    bottomMenuControler.startRecordBMC(recordChatView, dataBuilder, viewBuilder);

                    adapter.setFuntionStr(function);
                    // "course" wins over "score". For example, "course,score" adds only the goods
                    // list page; the mark page is added only when "course" is absent.
                    if (function.contains("course")) {
                        View mark_layout = LayoutInflater.from(RecordActivity.this).inflate(R.layout.lv_goodlist, null);
                        views.add(mark_layout.findViewById(R.id.f_goodlistLayout));
                    } else if (function.contains("score")) {
                        View good_layout = LayoutInflater.from(RecordActivity.this).inflate(R.layout.lv_mark, null);
                        views.add(good_layout.findViewById(R.id.f_markLayout));

                    }
                    // Tells the adapter that a page may have been appended, so the pager shows it.
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Creates the chat view if needed, so recordChatView is non-null when it is added to the
        // page list.
        addChatFragment();
        views.add(recordChatView);

        adapter = new LivingBottomPageAdapter(getSupportFragmentManager(), views, chatViewPager);
        chatViewPager.setAdapter(adapter);

        chatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change updates the layout and the shared panel flags.
                setFragmentViewShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The loading state is skipped when RecordCCKitControl reports that the jump came from the
        // floating window.
        if (!RecordCCKitControl.INSTANCE.getFromFloatJump()) {
            mRecord_root_rl.showLoading();
        }
        mRecord_root_rl.setShowContentListener(new LvRootStateLayout.IShowContentListener() {
            @Override
            public void showContentListener() {
                // Drag bounds can be set only once the content is shown.
                setDragRange();
            }
        });

        IntentFilter filter = new IntentFilter();
        // The action name is prefixed with this app's package name, so only broadcasts built with
        // it match.
        filter.addAction(getPackageName() + ".payment.closeFragment");
        registerReceiver(closeCourseList, filter);

    }

    /**
     * Sets the area the secondary window may be dragged in, and does so only in portrait. For
     * example, in a 1080x2340 window with a 360x270 small view and the player bottom at 608, the
     * bounds are (0, 608, 720, 2070).
     */
    private void setDragRange() {
        if (record_topContain == null) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Posted so that the player's getBottom and the small view's size are read after
            // layout.
            record_topContain.post(new Runnable() {
                @Override
                public void run() {
                    record_secondaryContain.setBorder(0, record_topContain.getBottom(), DensityHelper.getWindow_W() - record_secondaryContain.getWidth(), DensityHelper.getWindow_H() - record_secondaryContain.getHeight());
                    record_secondaryContain.updateMoving();
                }
            });
        }
    }


    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Registers this activity with the floating-window control singleton.
        RecordCCKitControl.INSTANCE.setRecordActivity(this);

        // Order matters here: the presenter is set up, the chat presenter is bound to the shared
        // builders, processing starts, and then the saved position is queued.
        getPresenter().init();
        // The chat presenter is not kept in a field; it works only through the builders it is
        // given.
        new RecordChatPresenter().init(getViewBuilder(), dataBuilder);
        getPresenter().process();
        getPresenter().seekToLastPostion(LVDataTransfer.getInstance().getLvData().lastProgress);
        LoggerHelper.e(">>initDataAfterView currentPosition:" + LVDataTransfer.getInstance().getLvData().lastProgress, "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Unless ifZMGX is set, the teacher info starts shifted right beside the secondary window.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            centerMove();
        }

    }

    @Override
    public RecordViewBuilder getViewBuilder() {
        // Built on the first call only, from the fields as they are at that moment. Every later
        // call returns the same instance.
        if (viewBuilder == null) {
            viewBuilder = new RecordViewBuilder();
            viewBuilder.setRecord_topContainl(record_topContain);
            viewBuilder.setRecord_secondaryContain(record_secondaryContain);
            viewBuilder.setControlView(control_view);
            viewBuilder.setRoot(mRecord_root_rl);
            viewBuilder.setTeacherInfoView(mRl_room_info);
            viewBuilder.setQuestionPostsView(postsView);
            viewBuilder.setRecordScoreRl(record_score_rl);
            // The same control view also serves as the container control that onNetStatus uses for
            // showContent.
            viewBuilder.setRecordContainerControl(control_view);
            viewBuilder.setmRlRoomInfo(mRl_room_info);
            viewBuilder.setDGView(mRecord_dg_view);
            // The dancing number view goes to settv_online_count, while the plain TextView goes to
            // setTv_online_count_tv.
            viewBuilder.settv_online_count(tv_dancing_number);
            viewBuilder.setTv_online_count_tv(tv_online_count);
            viewBuilder.setTv_stk_view(tv_record_stk);
            viewBuilder.setRecordSideViewPager(chatViewPager);
            viewBuilder.setRecordPFunctionLayout(mFlRecordPFunctionLayout);
            viewBuilder.setVod_stk_rl(vod_stk_rl);
            // Gives the control bar the builder, so it can reach the other views.
            control_view.setViewBuilder(viewBuilder);
        }
        return viewBuilder;
    }


    /**
     * 获取该页面的数据存储对象
     */
    @Override
    public RecordDataBuilder getDataBuilder() {
        // Lazily created and then reused; initDataBeforeView and addChatFragment both go through
        // here.
        if (dataBuilder==null){
            dataBuilder = new RecordDataBuilder();
        }
        return dataBuilder;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int getCreateViewLayoutId() {
        // Fresco must be initialized before any of its drawee views are created; the check avoids
        // initializing it twice.
        if (!Fresco.hasBeenInitialized()){
            Fresco.initialize(this);
        }
        return R.layout.lv_activity_record;
    }

    @Override
    protected void onDestroy() {
        // Cleans up in this order: the pending aura task, the chat view, the global speed, the
        // control bar, the animation view and the question panel, then the shared managers and the
        // receiver.
        super.onDestroy();
        LoggerHelper.e("onDestroy>>[我要销毁了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (auraDelayDisposable != null) {
            auraDelayDisposable.dispose();
        }
        recordChatView.onDestroy();
        // Resets the static playback speed to 1, so the next playback does not inherit the speed
        // used here.
        LivingConstant.current_speed = 1;
        if (control_view != null) {
            control_view.destroy();
        }
        if (viewBuilder.getOtherAnimView() != null) {
            viewBuilder.getOtherAnimView().onDestroy();
        }
        // Removes the question panel only while record_score_rl currently holds it.
        if (ToolUtils.instanceofQuestionView(record_score_rl)) {
            if (postsView != null) {
                record_score_rl.removeView(postsView);
            }
        }

        ChatResourceManager.get().destroy();
        FunctionViewHelper.getInstance().destory();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(closeCourseList);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handed to the control bar, which ends up in
        // mBackActionCallBack. Other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            control_view.onGoBackAciton();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onNetStatus(final NetWorkStatusCallback.NetStatus netStatus) {
        LoggerHelper.e("onNetStatus>>" + netStatus.name() + " isHT=" + isHT, "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Events are ignored while the activity is stopped; see isHT.
        if (isHT){
            return;
        }
        // Offline playback does not need the network. It only shows the content, then falls
        // through to settingLivingConfig at the end.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE) || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
            LoggerHelper.e("onNetStatus>> 离线" + netStatus.name(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            Log.e("网络", "离线 - 回放");
            try {
                if (viewBuilder != null && viewBuilder.getContainerControl() != null) {
                    viewBuilder.getContainerControl().showContent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no network, a page that is still loading switches to its net error state.
            // Otherwise the control bar shows the error, and if it was playing it is paused and
            // the small window swaps to its placeholder. This branch returns before
            // settingLivingConfig.
            if (NetWorkStatusCallback.NetStatus.NONE == netStatus) {
                LoggerHelper.e("onNetStatus>>当前没有网络" + netStatus.name(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                Log.e("网络", "没有网络 - 回放");
                if (mRecord_root_rl.getViewStatus() == LvRootStateLayout.STATUS_LOADING) {
                    mRecord_root_rl.showNetError();
                } else {
                    if (viewBuilder != null && viewBuilder.getControlView() != null) {
                        viewBuilder.getControlView().showNetError();
                        // The play state is compared as the string "play" or "pause".
                        if (viewBuilder.getControlView().getCurrentPlayState().equals("play")) {
                            viewBuilder.getControlView().setPlayStateIcon("pause");
                            ((RecordControlCallBack) viewBuilder.getControlView().getActionCallBack()).onPause();
                            viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.GONE);
                            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                        }
                    }
                }
                Log.e("网络", "没有网络 - 回放");
                return;
            } else if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {//判断是否是手机网络
                LoggerHelper.e("onNetStatus>>当前是移动网络" + netStatus.name(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (isShowNetDialog){
                    // Cleared before showing, so repeated mobile events do not stack more dialogs.
                    isShowNetDialog=false;
                    if (netWorkDialog == null) {
                        netWorkDialog = LivingNetWorkDialog.getInstance();
                    }
                    netWorkDialog.setOnNetClickListener(new LivingNetWorkDialog.OnClickInterBack() {
                        @Override
                        public void clickCancel() {
                            LoggerHelper.e("clickCancel>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            // Declining mobile playback closes the screen.
                            finish();
                        }

                        @Override
                        public void clickOk() {
                            // Accepting resumes through settingLivingConfig and shows the content.
                            // The placeholder is hidden even when the control view is missing.
                            settingLivingConfig();
                            if (viewBuilder!=null&&viewBuilder.getControlView()!=null){
                                viewBuilder.getControlView().showContent();
                            }
                            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                        }
                    });
                    netWorkDialog.show(this.getSupportFragmentManager(),null);
                }else {
                    if (!viewBuilder.getControlView().getCurrentPlayState().equals("pause")) {
                        getPresenter().getProxyKit().replayVideo(-1);
                    }
                    if(netWorkDialog==null || !netWorkDialog.isVisible()) {
                        ToastUtils.showCenter("   当前为非wifi环境,\n继续播放会消耗手机流量");
                    }
                }
                return;
            } else if (NetWorkStatusCallback.NetStatus.WIFI == netStatus) {//判断是否是wifi网络
                LoggerHelper.e("onNetStatus>>当前是wifi网络" + netStatus.name(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                Log.e("网络", "WIFI - 回放");
                // Exceptions here are printed and swallowed, so the playback decision below still
                // runs.
                try {
                    if (netWorkDialog!=null&&netWorkDialog.isVisible()){
                        netWorkDialog.dismiss();
                    }
                    if (viewBuilder != null && viewBuilder.getContainerControl() != null) {
                        viewBuilder.getContainerControl().showContent();
                    }
                    viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying) {
                    if (viewBuilder.getControlView().getCurrentPlayState().equals("pause")) {
                        // A pause made by the user is kept, so no resume happens and
                        // settingLivingConfig is skipped.
                        return;
                    }
                    getPresenter().getProxyKit().replayVideo(-1);
                } else {
                    // Playback has not started normally yet, so it only logs, and
                    // settingLivingConfig below starts it.
                    LoggerHelper.e("onNetStatus>>当前是wifi网络，准备进入播放" + netStatus.name(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            } else {
                // Any other connected type gets the same UI reset as Wi-Fi. During normal playback
                // it resumes unless paused and returns; otherwise it falls through to
                // settingLivingConfig.
                Log.e("网络", "网络else!!!!! - 回放");
                try {
                    if (netWorkDialog!=null&&netWorkDialog.isVisible()){
                        netWorkDialog.dismiss();
                    }
                    if (viewBuilder != null && viewBuilder.getContainerControl() != null) {
                        viewBuilder.getContainerControl().showContent();
                    }
                    viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying) {
                    if (!viewBuilder.getControlView().getCurrentPlayState().equals("pause")) {
                        getPresenter().getProxyKit().replayVideo(-1);
                    }
                    return;
                }
            }
        }
        // Reached from the offline branch, from the Wi-Fi branch unless paused during normal
        // playback, and from the last branch when normal playback has not begun.
        settingLivingConfig();
    }

    @Override
    public void onPause() {
        LoggerHelper.e("onPause>>[我要onPause了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onPause();
        // The aura animation stops whenever the screen leaves the foreground.
        if (viewBuilder.getOtherAnimView() != null) {
            viewBuilder.getOtherAnimView().stopAura();
        }
    }

    @Override
    public void onStop() {
        LoggerHelper.e("onStop>>[我要stop了...]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onStop();
        // Set so that onNetStatus ignores network events until onResume clears it.
        isHT = true;
        // The next-play listener is released only when the activity is really finishing, not on an
        // ordinary stop.
        if (isFinishing()) {
            APPReflect.releasePlayTheNextListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notch padding is applied again on every resume.
        doSetHasNotchSreen();
        isHT=false;
        // A screenLockState of 2 forces landscape on resume.
        if (LVDataTransfer.getInstance().getDataBean().screenLockState == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Multi-window mode exists from API 24, and this screen closes itself when it runs in it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ToolUtils.IsInMultiWindowMode(RecordActivity.this)) {
                LoggerHelper.e("onResume>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        }

        //3秒后显示一次光圈
        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 3000, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(final Disposable d) {
                // Kept so onDestroy can cancel a delay that has not fired yet.
                auraDelayDisposable = d;
            }}, new DelayCallback() {
            @Override
            public void onDelay(Long l) {
                // The animation view may not exist, so the aura is added only when it does.
                if (viewBuilder.getOtherAnimView() != null) {
                    viewBuilder.getOtherAnimView().addAura();
                }
            }});


        // Handles a login result once, then sets the flag to -1. For example, 1 refreshes the VIP
        // bottom menu, shows the success dialog and resets; 2 only refreshes and resets.
        if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > 0) {
            if (dataBuilder != null && dataBuilder.getConfigEntity() != null) {
                if (viewBuilder != null
                        && viewBuilder.getVodBottomMenu() != null
                        && LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic>-1
                        && LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)){
                    // For VIP users, the consult and data entries are hidden, and the bottom menu
                    // is rebuilt from the first config's feature string.
                    viewBuilder.getControlView().hideFunctionConsultOrData();
                    viewBuilder.getVodBottomMenu().setActionData(dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction());
                }
            }
            if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic==1){
                LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            }
            LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = -1;

        }
        Log.e("RecordActivity", "(run:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> progress=" + LVDataTransfer.getInstance().getLvData().lastProgress);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The notch padding is applied again once the window is attached.
        doSetHasNotchSreen();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Shares its body with the first-start setup in initListener.
        doConfigurationChanged();
    }

    /**
     * Ordering: the chat view adapts first, then the layout is toggled, the chat view is ensured,
     * and the presenter is told. After that the orientation-specific window, notch and
     * secondary-window settings are applied, and the player UI is reset in between.
     */
    void doConfigurationChanged() {
        recordChatView.onConfigurationChanged();

        if (control_view != null) {
            LivingScreenToggleHelper.screenToggle(control_view, record_topContain);
            control_view.hideFunctionLayout();
        }
        // Does nothing when the chat view already exists.
        addChatFragment();

        getPresenter().onConfigurationChanged();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.VISIBLE);
            }

            // In portrait, the notch padding is applied again 200 ms after the switch. The
            // disposable from this delay is not stored.
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 200, new BindingClickHelper.DisposableCallback() {
                @Override
                public void getDisposable(final Disposable d) {
                }}, new DelayCallback() {
                @Override
                public void onDelay(Long l) {
                    doSetHasNotchSreen();
                }});
        } else {
            // In landscape, the status bar is hidden, and the notch spacer is removed when the
            // device has a notch.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (ifhasNotchScreen) {
                panel_view.setVisibility(View.GONE);
            }

            // The question panel is removed in landscape, just as onDestroy removes it.
            if (ToolUtils.instanceofQuestionView(record_score_rl)) {
                if (postsView != null) {
                    record_score_rl.removeView(postsView);
                }
            }

            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.GONE);
            }
            // The navigation bar turns black in landscape.
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        getPresenter().getProxyKit().resetLivingPlayUI();
        // With ifZMGX set, portrait empties, hides and resets the small window. Without it,
        // landscape gives the small window its landscape configuration.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(LVDataTransfer.getInstance().getDataBean().ifZMGX){
                if(viewBuilder!=null&&viewBuilder.getRecord_secondaryContain()!=null){
                    viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
                    viewBuilder.getRecord_secondaryContain().removeAllViews();
                    viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                    viewBuilder.getRecord_secondaryContain().resetPos();
                }
            }
        } else {
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                viewBuilder.getRecord_secondaryContain().setLandscapeConfig();
            }
        }

    }

    /**
     * Created on the first successful function callback in initView.
     */
    BottomMenuControler bottomMenuControler;

    /**
     * 切换fragment底部显示
     */
    private void setFragmentViewShow(int position) {
        // Page 0 is the chat panel and page 1 the extra page; other positions change nothing. The
        // panel flag and mode 1 or 2 are published through the shared bean for other components.
        if (position == 0) {
            LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 1;
            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.VISIBLE);
            }

            FBIA(R.id.record_il_layout).setVisibility(View.VISIBLE);
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (record_secondaryContain != null) {
                    // For CC online or CC offline, the small window is always shown. Otherwise it
                    // is shown only in portrait and hidden in other orientations.
                    if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE) || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
                        viewBuilder.getControlView().setToggleTypeView(0);
                        record_secondaryContain.showView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                record_secondaryContain.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        if (!LivingUtils.isPortrait()) {
                            LivingSubContainerView recordSecondaryContain = record_secondaryContain;
                            if (recordSecondaryContain != null) {
                                recordSecondaryContain.hideView(new LivingSubContainerView.animationListener() {
                                    @Override
                                    public void callback() {
                                        record_secondaryContain.setVisibility(View.GONE);
                                    }
                                });
                            }
                        } else {

                            viewBuilder.getControlView().setToggleTypeView(0);
                            record_secondaryContain.showView(new LivingSubContainerView.animationListener() {
                                @Override
                                public void callback() {
                                    record_secondaryContain.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            } else {
                // With ifZMGX set, the small window is hidden on the chat page.
                LivingSubContainerView recordSecondaryContain = record_secondaryContain;
                if (recordSecondaryContain != null) {
                    recordSecondaryContain.hideView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            record_secondaryContain.setVisibility(View.GONE);
                        }
                    });
                }
            }
            // The course menu animation plays until the preference records that it has started,
            // and only when the chat view exists.
            if (!livingSharePreHelper.getCourseMenuAnimIsStart() && recordChatView!=null){
                recordChatView.startCourseMenuAnim();
            }
        } else if (position == 1) {
            LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 2;
            // The teacher bar is hidden while the extra page is shown.
            FBIA(R.id.record_il_layout).setVisibility(View.GONE);

            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                // In portrait, without ifZMGX, the small window is hidden on the extra page.
                if (LivingUtils.isPortrait()) {
                    LivingSubContainerView recordSecondaryContain = record_secondaryContain;
                    if (recordSecondaryContain != null) {
                        recordSecondaryContain.hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                record_secondaryContain.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }

            if (viewBuilder.getOtherAnimView() != null) {
                viewBuilder.getOtherAnimView().setVisibility(View.GONE);
            }

            // When the first config lists "course" or "score", the right-slide guide is shown. For
            // "course", the goods list fragment is also marked visible.
            if (dataBuilder.getConfigEntity() != null && dataBuilder.getConfigEntity().getAppLiveConfigs().size() > 0) {
                if (dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course") || dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("score")) {
                    GuideHelper guideHelper = new GuideHelper();
                    guideHelper.showRightSlide(RecordActivity.this);
                    // A failure while reaching the goods list fragment is logged and ignored.
                    try {
                        if (dataBuilder.getConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course")) {
                            if (adapter != null && adapter.getGoodsListFragment() != null) {
                                adapter.getGoodsListFragment().setUserVisibleHint(true);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("回放", "(回放 滑动到课程:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><直播，课程反射失败><><><><><><");
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * 设置全面屏幕的视图
     */

    private void doSetHasNotchSreen() {

        // Does its work only when ScreenUtils.isOrientation() is true: it clears full screen, and
        // on notched devices sizes panel_view as a spacer of the notch height.
        if (ScreenUtils.isOrientation()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (ifhasNotchScreen) {
                // The navigation bar colour is saved before the status flags change.
                navColor = getWindow().getNavigationBarColor();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                mNotchHeight = NotchUtils.getNotchHeight(this);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mNotchHeight);
                panel_view.setLayoutParams(lp);
                panel_view.setVisibility(View.VISIBLE);
            } else {
                panel_view.setVisibility(View.GONE);
            }
            // Called directly to run the activity's focus-gain handling again after the window
            // flags change.
            onWindowFocusChanged(true);
        }
    }

    int navColor;  //存放底部虚拟导航栏的颜色

    private void addChatFragment() {
        // The chat view is built once; later calls, including those from doConfigurationChanged,
        // do nothing.
        if (recordChatView == null) {
            recordChatView = new DuiaRecordChatView(this, viewBuilder, dataBuilder, new RecordPageTransmitClickCallback() {
                @Override
                public void ClickQuestion() {
                    // Questions are blocked with a toast for the other-class action.
                    if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_noquiz));
                        return;
                    }
                    // Without network the existing question view is reused if there is one. With
                    // network a new one is built unless the current one is still shown.
                    if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                        if (postsView == null) {
                            postsView = new QuestionPostsView(RecordActivity.this);
                        }

                    } else if (!ToolUtils.instanceofQuestionView(record_score_rl)) {
                        postsView = new QuestionPostsView(RecordActivity.this);
                    }

                    // The panel is added only when it is not already in record_score_rl, and it
                    // slides in from the bottom. Its close callback animates it out and removes
                    // it.
                    if (!ToolUtils.instanceofQuestionView(record_score_rl)) {
                        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        record_score_rl.addView(postsView, rl);
                        postsView.closeView(new LivingQuestionCloseCallBack() {
                            @Override
                            public void QuestionPostsClose() {
                                Animation shut_down = AnimationUtils.loadAnimation(RecordActivity.this, R.anim.v5_dialog_bottom_out);
                                postsView.startAnimation(shut_down);
                                postsView.setVisibility(View.GONE);
                                record_score_rl.removeView(postsView);
                            }
                        });
                        postsView.setVisibility(View.VISIBLE);
                        Animation appear = AnimationUtils.loadAnimation(RecordActivity.this, R.anim.v5_dialog_bottom_in);
                        postsView.startAnimation(appear);
                    }
                }

                @Override
                public void skinMode(boolean isNight) {
                    // The night mode switch from the chat view is passed on to the goods list in
                    // the pager adapter.
                    adapter.goodsListNight(isNight);
                }
            });

            // Registers the chat view in the data builder, so chat updates reach it.
            getDataBuilder().setChatNoty(recordChatView);
        }
    }

    @Override
    public void finishActivity() {
        LoggerHelper.e("finishActivity>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        finish();
    }

    public void settingLivingConfig() {
        // If the control bar exists, the content is shown. A paused player is switched back to
        // play through its callback, and the small window is made visible.
        if (viewBuilder.getControlView()!=null) {
            viewBuilder.getControlView().showContent();
            if (viewBuilder.getControlView().getCurrentPlayState().equals("pause")) {
                viewBuilder.getControlView().setPlayStateIcon("play");
                ((RecordControlCallBack) viewBuilder.getControlView().getActionCallBack()).onPlay();
                viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.VISIBLE);
            }
        }
        // The presenter is started here only on the first call; see offlineS.
        if (!offlineS) {
            getPresenter().start();
            offlineS = true;
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        if (mDefaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
        // Ends this app's process after the handler swap, instead of returning to the crashed
        // thread.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
