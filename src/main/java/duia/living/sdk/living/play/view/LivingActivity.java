/*
 * Hosts a live class screen: the player with its control overlay and a movable small window, plus
 * a bottom pager whose first page is the chat panel. A second page is added when the configured
 * function string contains score or course. Setup runs through findView and doBottomFindView,
 * which locate and inflate views, then initDataAfterView, which builds adapters and the view
 * builder, calls presenter init and process, and creates the chat presenter and emoji data.
 * initListener dereferences viewManager directly, so it depends on the chat data having been set
 * up first. Most decisions read and write flags shared through the LVDataTransfer singleton, such
 * as isChatPanel, isRoomMute, isLivingEnd, isSkinStatus and ifZMGX. Network changes, orientation
 * changes, skin toggles and red packet taps are routed here and passed on to the widgets and
 * presenters, and onDestroy releases what the page created.
 */
package duia.living.sdk.living.play.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evdanix.novicetips.PromptView;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.tencent.mars.xlog.Log;

import session.UserSession;
import duia.living.sdk.R;
import duia.living.sdk.chat.tools.AndroidBug5497Workaround;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.ChatUtils;
import duia.living.sdk.chat.tools.ChatViewManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.KeyBoardTools;
import duia.living.sdk.chat.tools.UnReadMessageListener;
import duia.living.sdk.chat.widget.DuiaChatInputView;
import duia.living.sdk.chat.widget.DuiaChatMessageView;
import duia.living.sdk.core.base.basemvp.LivingSdkBaseActivity;
import duia.living.sdk.core.dialog.LivingNetWorkDialog;
import duia.living.sdk.core.dialog.LivingRedPacketDialog;
import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.core.functionview.FunctionViewHelper;
import duia.living.sdk.core.functionview.LivingGiftView;
import duia.living.sdk.core.functionview.LivingShareView;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.DensityHelper;
import duia.living.sdk.core.helper.common.GuideHelper;
import duia.living.sdk.core.helper.common.LivingScreenToggleHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.Logger;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.PromptViewHelper;
import duia.living.sdk.core.helper.common.ThreadPoolHelper;
import duia.living.sdk.core.helper.common.livingSharePreHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.menu.BottomMenuControler;
import duia.living.sdk.core.model.RedpacketStatusEntity;
import duia.living.sdk.core.net.LivingBaseModel;
import duia.living.sdk.core.net.LivingMVPModelCallbacks;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.NotchUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.NetWorkStatusCallback;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.danmu.DanmuControl;
import duia.living.sdk.core.view.control.floatview.permission.FloatPermissionManager;
import duia.living.sdk.core.view.control.living.ContorlBackActionCallBack;
import duia.living.sdk.core.view.control.living.EmjoyStatusCallBack;
import duia.living.sdk.core.view.control.living.LivingChatControlCallBack;
import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.view.control.living.LivingPageTransmitClickCallback;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.widget.LivingDancingNumberView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingMainContainerView;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.stk.STKView;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.chat.kit.DanmuUtil;
import duia.living.sdk.living.chat.kit.LivingChatHandlerMsgCallback;
import duia.living.sdk.living.chat.kit.LivingChatPoolManager;
import duia.living.sdk.living.chat.presenter.DuiaChatPresenter;
import duia.living.sdk.living.chat.view.DuiaBottomChatView;
import duia.living.sdk.living.chat.view.DuiaKeyBordLisenter;
import duia.living.sdk.living.chat.view.adapter.GuideAdapter;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.living.play.manager.LivingGiftNoticeManager;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.living.play.playerkit.DuiaLivingKitProxy;
import duia.living.sdk.living.play.playerkit.ViewBuilder;
import duia.living.sdk.living.play.presenter.DuiaLivingPresenter;
import duia.living.sdk.skin.listener.ILoaderListener;
import duia.living.sdk.skin.load.SkinManager;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.facebook.drawee.backends.pipeline.Fresco;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.CommonUtils2;
import app.util.NetworkUtils2;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * 直播界面，承载直播和聊天两个界面
 */
public class LivingActivity extends LivingSdkBaseActivity<DuiaLivingView, DuiaLivingPresenter> implements DuiaLivingView, DuiaBottomChatView {
    /**
     * Written in onCreate from the float-window permission check, so it holds the result for the
     * most recently created instance; being static and public, other code can read it without a
     * reference to the activity.
     */
    public static boolean changFloatWindowAllow;
    /**
     * Strip at the top of the layout that doSetHasNotchSreen sizes to the notch height and shows
     * when ifhasNotchScreen is set; doConfigurationChangedControl hides it again when the screen
     * turns landscape.
     */
    View                  panel_view;
    //礼物
    TextView mTv_gift;
    //礼物数量
    TextView mTv_gift_count;
    //直播主容器
    LivingMainContainerView mainContainer;
    /**
     * Overlay above the player: it receives touch events forwarded from mainContainer, the
     * back-action callback, the landscape speak box and the emoji data, and it is handed the view
     * builder so it can reach the other views.
     */
    LivingControlView controlContainer;
    //底部聊天输入区域
    private DuiaChatInputView view_chatinput;

    /**
     * Message list taken from the inflated list page; its getViewManager supplies viewManager in
     * doBottomInitDataAfterView, and onDestroy calls toDestroy on it.
     */
    DuiaChatMessageView view_chatmessage;
    //讲师布局
    private LinearLayout          mLl_teacher_view;
    /**
     * iv_kou1, iv_kou2 and lin_kou come from the chat page; they are passed both to
     * view_chatinput.setKou and to the view builder, and lin_kou is stretched to sit above the
     * keyboard while it is open.
     */
    ImageView iv_kou1;
    ImageView iv_kou2;
    LinearLayout lin_kou;

    //提问view
    QuestionPostsView postsView;

    /**
     * Layout the gift view is shown in; the back callback checks it first and closes it before
     * anything else is dismissed.
     */
    private LivingFunctionLayout mFl_living_p_function_layout;

    /**
     * Movable small window below the bottom indicator: its size is set in doBottomFindView, its
     * drag bounds in setDragRange, and its move listener slides the teacher strip left or back.
     */
    LivingSubContainerView subContainer;

    /**
     * Kept as a field because onFuntionFequestSuccess inflates the score or course page with it
     * later, after doBottomFindView has finished.
     */
    LayoutInflater  inflater;
    RelativeLayout  rl_layout;
    /**
     * Indicator for the outer bottom pager; initDataAfterView draws it at half opacity.
     */
    private FixedIndicatorView fiv_bottom_layout;
    /**
     * Bottom strip of the chat page; its height is chosen from skuID in doBottomFindView, and
     * setFragmentViewShow shows it on outer page 0 and hides it on page 1.
     */
    View               il_layout;
    /**
     * Outer bottom pager fed from bottomViewList. Index 0 is the chat page; index 1 exists only
     * after the function string adds a score or course page.
     */
    private LivingSideViewPager vp_bottom_layout;
    /**
     * Passed to GuideHelper.showDoubleClickView once the function string arrives.
     */
    View                v_guidview;
    /**
     * Pages of the outer pager in order. It starts with the chat page, and onFuntionFequestSuccess
     * appends at most one more page per call before notifying the adapter. onDestroy clears and
     * nulls it.
     */
    List<View> bottomViewList = new ArrayList<>();
    /**
     * Root state layout that switches between loading, network-error and content states; its
     * reload, close and show-content listeners are set in initListener.
     */
    private  LvRootStateLayout mRoot;
    /**
     * Container the question panel is added to and removed from; ToolUtils.instanceofQuestionView
     * is used on it to tell whether a panel is currently attached.
     */
    RelativeLayout living_score_rl;
    /*聊天区域*/
    View bottomChatView;
    /*成绩区域*/
    View bottom_markView;
    /*商品区域*/
    View bottom_goodlistView;

    /**
     * Lets the mobile-data dialog appear once per activity instance. After the first mobile event
     * it is false, and later mobile events only show content and, if the dialog is not visible, a
     * toast.
     */
    boolean isShowNetDialog = true;

    /*第一次进入视频直播*/
    boolean firstIntoLiving = true;
    /**
     * Handed to the view builder with setSTKView at the end of initViewBuilder.
     */
    STKView living_stk_rl;
    /**
     * Chat presenter, created lazily in doBottomInitDataAfterView from the living kit; it sends
     * chat messages and shows gift animations for pooled messages.
     */
    private DuiaChatPresenter mPresenter;
    /**
     * Same object createPresenter returns to the base class, kept here so getLivingKit, the reload
     * listener and settingLivingConfig can call init, process and start on it.
     */
    private DuiaLivingPresenter presenter;
    /**
     * Created lazily from LivingNetWorkDialog.getInstance the first time mobile data is detected;
     * the Wi-Fi and other branches dismiss it if it is visible.
     */
    private LivingNetWorkDialog netWorkDialog;
    /**
     * Send handler bound to view_chatinput in initListener; it validates text, checks the network
     * and forwards the message to mPresenter.
     */
    private DuiaChatInputView.OnSendListener onSendListener;

    /**
     *键盘或表情列表弹出时的半透明遮罩
     */
    View v_halfShadow;

    /**
     * Inner pager inside the chat page with two pages: index 0 is the listen-to-class grid and
     * index 1 the message list, which is selected first.
     */
    LivingSideViewPager                   viewpager;
    List<View>                   mViewList;

    /**
     * Created in initDataAfterView with bottomViewList; the skin methods call goodsListNight on
     * it, and setFragmentViewShow reaches the goods list fragment through it.
     */
    LivingBottomPageAdapter mFragmentPageAdapter;

    /**
     * Overlay in the message page that shows the welcome banner, the aura effect and the
     * unread-message counter; it is hidden while the keyboard is open and on outer page 1.
     */
    private LivingOtherAnimView mOther_anim_view;
    /**
     * Dancing counter that is hidden for a normal live (no ACTION_LIVING_OPENFREE and type not 2),
     * when tv_online_count shows the room signature instead.
     */
    LivingDancingNumberView tv_dancing_number;
    TextView                tv_online_count;

    // 在线老师昵称
    TextView tv_teacher_name;


    /**
     * Message pool for chat: created once in onCreate, filled in onBottomHaveMessage, started by
     * doFirstComming when the player first starts, and destroyed in onDestroy.
     */
    LivingChatPoolManager livingChatPoolManager;
    /**
     * Latch for settingLivingConfig: false until the first call starts the presenter, then true so
     * later network recoveries only log instead of starting again.
     */
    private boolean offlineS = false;
    /**
     * Red packet group, its tap target and its close button, all from the message page; the
     * container and icon are also published on the data bean in initDataAfterView.
     */
    ConstraintLayout redPacketCl;
    ImageView redPacketIcon;
    ImageView redPacketIconClose;

    /**
     * Visibility of redPacketCl saved when the keyboard opens and restored when it closes.
     * Example: VISIBLE before typing gives GONE while typing and VISIBLE after; if the user had
     * closed it, GONE is restored.
     */
    int redpacketClVisibleState;
    /**
     * Navigation bar colour read in doSetHasNotchSreen before the status bar is recoloured.
     */
    int navColor;//导航栏初始颜色
    // 缺省页无缝刷新标志(true时无缝刷新，false 走loading)
    private boolean onlyOnceReload = true;
    /**
     * Chat list manager from view_chatmessage, set in doBottomInitDataAfterView. initListener
     * calls several methods on it without a null check, so that initialisation must come first.
     */
    ChatViewManager viewManager;
    BottomMenuControler bc;
    /**
     * Danmaku controller built in doBottomFindView on the control container's danmaku view; pooled
     * messages are drawn on it when the danmuShow preference is true, and it is destroyed in
     * onDestroy.
     */
    DanmuControl  mDanmuControl;

    /**
     * Created on first use by initDataBuilder and shared with the view builder, the chat presenter
     * and the bottom menu; initDataAfterView registers the function-string callback on it.
     */
    private DataBuilder    mDataBuilder;
    /**
     * Built once by initViewBuilder from the views found in findView and doBottomFindView, cleared
     * in onDestroy.
     */
    private ViewBuilder    viewBuilder;
    /**
     * Replaced on each red packet tap with LivingRedPacketDialog.Companion.getInstance and stored
     * on the view builder after it is shown.
     */
    LivingRedPacketDialog livingRedPacketDialog = null;
    /**
     * Handle of the 5-second welcome delay, so onDestroy can dispose it if the page closes before
     * the banner appears.
     */
    private Disposable welcomeDelayDisposable;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    /**
     * Returns the presenter's living kit. When the presenter has not been created yet it logs,
     * finishes the activity and returns null, so callers in the lifecycle reach this only after
     * createPresenter.
     */
    @Override
    public DuiaLivingKitProxy getLivingKit() {
        if (presenter == null) {
            LoggerHelper.e("getLivingKit>>[]>>","",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            finish();
            return null;
        } else {
            return presenter.getLivingKit();
        }
    }




    /**
     * A relaunch delivered to this existing instance only resets the player UI through the kit;
     * the views and presenters already built are kept.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getLivingKit().resetLivingPlayUI();
        LoggerHelper.e("onNewIntent>>[intent]>>","",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * 获取数据构建者，没有时创建
     * @return
     */
    public DataBuilder initDataBuilder() {
        // Lazy creation returns the same builder on every call, so initViewBuilder and the code
        // that later reads mDataBuilder directly share one instance.
        if (mDataBuilder == null) {
            mDataBuilder = new DataBuilder();
        }
        return mDataBuilder;
    }

   /*
   * 创建直播页面的视图构建者
   * */
    @Override
    public ViewBuilder initViewBuilder() {
        // Makes sure the data builder exists, because initDataAfterView registers its function
        // callback on mDataBuilder right after calling this method.
        initDataBuilder();
        // The builder is filled only on the first call and then reused, so every view it stores
        // must already be assigned; findView and doBottomFindView do that before initDataAfterView
        // calls here.
        if (viewBuilder == null) {
            viewBuilder = new ViewBuilder();
            viewBuilder.setContainerMain(mainContainer);
            viewBuilder.setViewMain(mainContainer);
            viewBuilder.setContainerSub(subContainer);
            viewBuilder.setContainerControl(controlContainer);
            viewBuilder.setmRoot(mRoot);
            viewBuilder.setQuestionPostsView(postsView);
            viewBuilder.setViewPager(vp_bottom_layout);
            viewBuilder.setLivingPFunctionLayout(mFl_living_p_function_layout);
            viewBuilder.setView_chatinput(view_chatinput);
            // The chat input is also put on the shared data bean so code that only sees
            // LVDataTransfer can reach it.
            LVDataTransfer.getInstance().getDataBean().chatInputView = view_chatinput;

            viewBuilder.setIv_kou1(iv_kou1);
            viewBuilder.setIv_kou2(iv_kou2);
            viewBuilder.setLin_kou(lin_kou);
            viewBuilder.setV_halfShadow(v_halfShadow);
            viewBuilder.setTv_online_count(tv_dancing_number);
            viewBuilder.setTv_online_count_tv(tv_online_count);
            viewBuilder.setGiftFunction(mTv_gift);
            viewBuilder.setGiftCountView(mTv_gift_count);
            viewBuilder.setOtherAnimView(mOther_anim_view);

            //controlContainer用户获取绑定对外的接口
            controlContainer.setViewBuilder(viewBuilder);
            viewBuilder.setSTKView(living_stk_rl);
        }
        return viewBuilder;
    }


    /**
     * The presenter is kept in a field as well as returned, so this class can call it without
     * going through the base class.
     */
    @Override
    protected DuiaLivingPresenter createPresenter() {
        presenter = new DuiaLivingPresenter(this, this);
        return presenter;
    }

    /**
     * Fresco is initialised before the layout id is handed back, and the hasBeenInitialized guard
     * stops a second instance of this page from initialising it again.
     */
    @Override
    public int getCreateViewLayoutId() {
        //初始化管家
        if(!Fresco.hasBeenInitialized()){
            Fresco.initialize(this);
        }
        return R.layout.lv_activity_livingactivity;
    }

    @Override
    public void findView(View mRootView, Bundle savedInstanceState) {
        // Finds the root state layout, the pagers, the three player layers and the score, function
        // and STK containers of the activity layout.
        mRoot = (LvRootStateLayout) findViewById(R.id.mroot);
        v_guidview = findViewById(R.id.v_guidview);
        fiv_bottom_layout = ((FixedIndicatorView)findViewById(R.id.fiv_bottom_layout));
        vp_bottom_layout = ((LivingSideViewPager)findViewById(R.id.vp_bottom_layout));
        panel_view = findViewById(R.id.panel_view);
        //主容器、小窗容器、控制层
        mainContainer = (LivingMainContainerView) findViewById(R.id.view_container_main);
        subContainer = (LivingSubContainerView) findViewById(R.id.view_container_sub);
        controlContainer = (LivingControlView) findViewById(R.id.view_container_control);
        living_score_rl = (RelativeLayout) FBIA(R.id.living_score_rl);
        mFl_living_p_function_layout = (LivingFunctionLayout) FBIA(R.id.fl_living_p_function_layout);
        living_stk_rl = (STKView) FBIA(R.id.living_stk_rl);
        //ViewPager滑动区域的外层容器
        ToolUtils.clearGutterSize(vp_bottom_layout);
        // The loading state is skipped when the page is entered from the floating-window jump;
        // otherwise the root shows loading until content is shown.
        if (!LivingCCKitControl.INSTANCE.getFromFloatJump()) {
            mRoot.showLoading();
        }
        // Created here because initListener and onResume both use keyBoardTools, and they run
        // after findView.
        keyBoardTools = new KeyBoardTools(this);

        //对 views 尺寸进行初始化
        LivingScreenToggleHelper.screenToggle(controlContainer,mainContainer);

        // Runs last because the bottom setup reads controlContainer's danmaku view and resizes
        // subContainer, both found above.
        doBottomFindView();
    }

    /**
     * Inflates the chat page and the two inner pages, looks up the chat widgets in them, sizes the
     * bottom strip and small window, and wires the inner pager, gift button and shadow.
     */
    private void doBottomFindView(){
        inflater = getLayoutInflater();
        // Inflated without a parent; the outer pager adapter attaches it later, and it is the
        // first entry of bottomViewList, so it becomes outer page 0.
        bottomChatView = inflater.inflate(R.layout.lv_fragment_chatview, null);
        bottomViewList.add(bottomChatView);
        mViewList = new ArrayList<>();

        // Inner pages in order: the listen-to-class grid at index 0 and the message list at index
        // 1. The chat input, red packet views, message view and animation overlay all live in the
        // list page.
        View gridviewView = inflater.inflate(R.layout.lv_view_listen_to_class, null);
        View listviewView = inflater.inflate(R.layout.lv_view_chat_message_list, null);
        //底部点击区域的 所组成的layout
        view_chatinput = (DuiaChatInputView) listviewView.findViewById(R.id.view_chatinput);
        redPacketIcon = (ImageView) listviewView.findViewById(R.id.living_red_packet_icon);
        redPacketIconClose = (ImageView) listviewView.findViewById(R.id.living_red_packet_icon_close);
        redPacketCl = (ConstraintLayout) listviewView.findViewById(R.id.living_red_packet_cl);
        mViewList.add(gridviewView);
        mViewList.add(listviewView);

        view_chatmessage = (DuiaChatMessageView) listviewView.findViewById(R.id.view_chatmessage);
        il_layout = bottomChatView.findViewById(R.id.il_layout);
        lin_kou = ((LinearLayout)bottomChatView.findViewById(R.id.lin_kou));
        iv_kou1 = ((ImageView)bottomChatView.findViewById(R.id.iv_kou1_face));
        rl_layout = ((RelativeLayout)bottomChatView.findViewById(R.id.rl_layout));
        iv_kou2 = ((ImageView)bottomChatView.findViewById(R.id.iv_kou2_face));
        v_halfShadow = bottomChatView.findViewById(R.id.v_halfShadow);
        viewpager = ((LivingSideViewPager)bottomChatView.findViewById(R.id.charfragment_viewpager));
        mOther_anim_view = (LivingOtherAnimView) listviewView.findViewById(R.id.living_other_anim_view);
        mLl_teacher_view = ((LinearLayout)bottomChatView.findViewById(R.id.ll_teacher_view));

        mTv_gift = ((TextView)bottomChatView.findViewById(R.id.tv_gift));
        mTv_gift_count = ((TextView)bottomChatView.findViewById(R.id.tv_gift_count));
        tv_online_count = ((TextView)bottomChatView.findViewById(R.id.tv_online_count));
        tv_dancing_number = ((LivingDancingNumberView)bottomChatView.findViewById(R.id.tv_dancing_number));
        tv_teacher_name = ((TextView)bottomChatView.findViewById(R.id.tv_teacher_name));
        // The danmaku controller needs the window manager and draws on the view owned by the
        // control overlay, so controlContainer must already be found.
        mDanmuControl = new DanmuControl(this, getWindowManager());
        mDanmuControl.setDanmakuView(controlContainer.getDanmakuView());

        //底部的区域的布局
        float il_layoutHeight;
        // Strip height by skuID: 775 gives 67.5dp, any other value 90dp. The same height is used
        // for the small window below, so the two stay level.
        if(LVDataTransfer.getInstance().getLvData().skuID == 775){
            il_layoutHeight = 67.5f;
        } else {
            il_layoutHeight = 90f;
        }


        // Replaces the strip's layout params with full width and the chosen height converted to
        // pixels.
        il_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                  CommonUtils2.dp2px(il_layoutHeight)));

        //回到初始的位置
        RelativeLayout.LayoutParams laySubContanier = new RelativeLayout.LayoutParams(CommonUtils2.dp2px(120f), CommonUtils2.dp2px(il_layoutHeight));
        // The small window is 120dp wide, as tall as the strip and placed below the bottom
        // indicator; resetPos then returns it to its starting position.
        laySubContanier.addRule(RelativeLayout.BELOW, R.id.fiv_bottom_layout);
        subContainer.setLayoutParams(laySubContanier);
        subContainer.resetPos();

        // The welcome banner and aura appear 5 seconds after the views are built. The disposable
        // is kept so the delay is cancelled in onDestroy if the page closes first.
        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 5L, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                // Keeps the disposable of the 5-second delay so onDestroy can cancel the banner if
                // the page closes first.
                welcomeDelayDisposable = disposable;
            }
        }, new DelayCallback() {
            @Override
            public void onDelay(Long aLong) {
                // After 5 seconds the welcome banner and the aura effect are shown on the
                // animation overlay.
                mOther_anim_view.showWelComeLiving();
                mOther_anim_view.addAura();
            }
        });

        // Inner pager listener. Page 0 clears isChatPanel and hides the gift, data and consult
        // guides and every effect guide; any other page sets isChatPanel. In portrait,
        // onBottomHaveMessage drops messages while the flag is false.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
                    bottomChatView.findViewById(R.id.pv_guide_gift).setVisibility(View.GONE);
                    bottomChatView.findViewById(R.id.pv_guide_data).setVisibility(View.GONE);
                    bottomChatView.findViewById(R.id.pv_guide_consult).setVisibility(View.GONE);
                    PromptViewHelper.getInstance().hideAllEffectGuide();
                } else {
                    LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
                }
            }
        });

        // Teacher name comes from the live data on the shared singleton.
        tv_teacher_name.setText(LVDataTransfer.getInstance().getLvData().teacherName);
        //正常直播时显示直播间签名，隐藏人数
        if (!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE) && LVDataTransfer.getInstance().getLvData().type != 2) {
            // For a normal live (no ACTION_LIVING_OPENFREE and type not 2), the count text shows
            // the room signature and the dancing counter is hidden.
            tv_online_count.setText(LVDataTransfer.getInstance().getLvData().liveRoomSignature);
            tv_dancing_number.setVisibility(View.GONE);
        }
        // Same gutter clearing as the outer pager, applied to the inner pager.
        ToolUtils.clearGutterSize(viewpager);
        // Gift tap: ACTION_OTHERCLASS shows a toast, and an ended live does nothing. Otherwise it
        // switches to the message list, then shows the gift panel for a logged-in user who is not
        // muted. A muted user gets a toast and a guest gets the login dialog.
        BindingClickHelper.bindClick(mTv_gift, new ClickListener() {
            @Override
            public void onClick(View view) {
                // The gift guide bubble is hidden on every tap, before any of the checks.
                bottomChatView.findViewById(R.id.pv_guide_gift).setVisibility(View.GONE);

                LivingGiftView livingGiftView;
                if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotsendgift));
                } else {
                    if (!LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                        //切换到聊天页面
                        viewpager.setCurrentItem(1, true);
                        // The pager has already moved to the message list at this point, so a
                        // guest or muted user still lands on the chat page.
                        if (UserSession.isLogin()) {
                            if (!LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                                // The gift view is obtained from FunctionViewHelper for the
                                // control overlay and shown in the function layout; the back
                                // callback closes it first.
                                livingGiftView = FunctionViewHelper.getInstance().getLivingGiftView(controlContainer);

                                livingGiftView.setLivingFunctionLayout(mFl_living_p_function_layout);
                                mFl_living_p_function_layout.showFunctionLayout(livingGiftView);

                            } else {
                                //禁言时提示
                                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_forbid_sendgift));
                            }
                        } else {
                            // Login dialog of the gift type with its title and subtitle text.
                            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_GIFT, getSupportFragmentManager(),
                                                        "登录后发礼物", "老师才知道你的名字哦");
                        }
                    }
                }
            }
        });

        //点击透明层 使键盘都消失
        BindingClickHelper.bindClick(v_halfShadow, new ClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the shadow resets the chat input, which closes the keyboard or emoji
                // panel.
                view_chatinput.resetView();
            }
        });

        // The adapter is set after the page listener and item 1 is selected, so the message list
        // is the initial inner page.
        viewpager.setAdapter(new GuideAdapter(mViewList));
        viewpager.setCurrentItem(1);
    }

    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        // Only the back-action callback is attached here; the other listeners are set in
        // initListener.
        controlContainer.setBackActionCallBack(mBackActionCallBack);
    }

    /**
     * Back handling order: an open function layout is closed first, then a visible emoji panel is
     * reset, and only when neither is showing does the activity finish. Example: gift panel open
     * gives close-panel, a second back with emojis showing gives reset, a third finishes.
     */
    ContorlBackActionCallBack mBackActionCallBack = new ContorlBackActionCallBack() {
        @Override
        public void onBack() {
            if (mFl_living_p_function_layout.getFunctionLayoutIsShow()) {
                mFl_living_p_function_layout.hideFunctionLayout();
            } else {
                if (view_chatinput != null && view_chatinput.getLl_emoji_layout() != null && view_chatinput.getLl_emoji_layout().getVisibility() == View.VISIBLE) {
                    view_chatinput.resetView();
                } else {
                    finish();
                }
            }
        }
    };
    @Override
    public void initDataBeforeView() {
        // Applies the keyboard workaround to the content view before views are set up.
        AndroidBug5497Workaround.assistActivity(findViewById(android.R.id.content));
        // Sets the screen lock state to 1; onResume forces landscape only when the state is 2.
        LVDataTransfer.getInstance().getDataBean().screenLockState = 1;
        // Reads from preferences whether the PPT location guide was already shown.
        LVDataTransfer.getInstance().getDataBean().isPPtLocationGuideShow = livingSharePreHelper.getLivingPPTLocationGuide(this);
    }

    @Override
    public void initListener() {
        // Touches on the player are forwarded to the control overlay. Returning false lets the
        // click bound below still reach onClick.
        mainContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controlContainer.exchangeOnTouch(v, event);
                return false;
            }
        });

        // Closing the red packet only hides its container for now; hideKB restores the visibility
        // saved in redpacketClVisibleState.
        redPacketIconClose.setOnClickListener((v) -> {
            redPacketCl.setVisibility(View.GONE);
        });

        // Throttled so rapid taps do not send repeated red packet status requests.
        BindingClickHelper.throttleSlowClick(redPacketIcon, (v) -> {
            getRedpacketStatus();
        });
        // Clicks on mainContainer go to this activity's onClick, which checks the view id.
        BindingClickHelper.bindClick(mainContainer, this);

        // The bottom-menu cases 13 and 16 call through callBack, which is set here to the in-class
        // implementation.
        setCallBack(this.livingPageTransmitClickCallback);

        // Runs when the player first starts. It reports statistics, applies the orientation
        // layout, reruns config-change handling and starts the chat pool.
        getLivingKit().setPlayerStart(new LivingPlayerFirstStartImpl() {
            @Override
            public void playerFirstStart() {
                // Reports through the statistics listener if one is set; courseId is a long
                // narrowed to int with Long.intValue.
                if (LVDataTransfer.getInstance().getTjListener() != null) {
                    LVDataTransfer.getInstance().getTjListener().tongji(-1, 0, LVDataTransfer.getInstance().getLvData().classID, new Long(LVDataTransfer.getInstance().getLvData().courseId).intValue(), 0);
                }
                // When ScreenUtils.isOrientation() is true the control and main layers are resized
                // and the overlay goes full screen; otherwise the small window gets its landscape
                // configuration.
                if (ScreenUtils.isOrientation()) {
                    LivingScreenToggleHelper.screenToggle(viewBuilder.getContainerControl(), viewBuilder.getContainerMain());
                    viewBuilder.getContainerControl().fullScreen();
                } else {
                    viewBuilder.getContainerSub().setLandscapeConfig();
                }
                doConfigurationChangedControl();
                if (livingChatPoolManager != null) {

                    // Starts the pool with a callback: resetuiCleanData hides the new-message
                    // marker, and startNoty runs each pooled message on the main thread as a gift
                    // animation and a danmaku.
                    livingChatPoolManager.doFirstComming(new LivingChatHandlerMsgCallback() {
                        @Override
                        public void resetuiCleanData() {
                            if (viewBuilder != null) {
                                if (viewBuilder.getOtherAnimView() != null) {
                                    viewBuilder.getOtherAnimView().hideNewMsg();
                                }
                            }
                        }

                        @Override
                        public void startNoty(DuiaChatMessage messageTemp) {
                            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                                @Override
                                public void mianThreadCallBack(int what) {
                                    if (mPresenter != null) {
                                        // Gift animations run only on API levels above 23.
                                        if (Build.VERSION.SDK_INT > 23) {
                                            mPresenter.treatGiftShow(messageTemp, viewBuilder);
                                        }
                                    }
                                    if (spUtils != null) {
                                        // Danmaku follows the danmuShow preference and defaults to
                                        // on when the key is missing.
                                        if (spUtils.getBoolean("danmuShow", true)) {
                                            DanmuUtil.danmu(messageTemp, mDanmuControl);
                                        }
                                    }
                                }
                            });

                        }
                    }, viewManager);

                }

            }
        });


        // Reload from the error state: with an empty liveId the page cannot replay, so it toasts
        // and finishes. Otherwise it tears down the live SDK instance and reruns presenter init,
        // process and start, the same sequence as the first load.
        mRoot.setReloadListener(new LvRootStateLayout.IReloadListener() {
            @Override
            public void reloadListener() {
                //重试恢复
                if (TextUtils.isEmpty(LVDataTransfer.getInstance().getLvData().liveId)) {
                    ToastUtils.showCenter("播放失败,请重新进入");
                    LoggerHelper.e("reloadListener>>[]>>","",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    finish();
                } else {
                    DWLive.getInstance().onDestroy();
                    presenter.init();
                    presenter.process();
                    Log.e("CCTime", "(reloadListener:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> ------------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
                    presenter.start();
                }
            }
        });

        // The close action on the root state layout finishes the activity.
        mRoot.setCloseRootViewListener(new LvRootStateLayout.ICloseRootViewListener() {
            @Override
            public void closeRootViewListener() {
                LoggerHelper.e("closeRootViewListener>>[]>>","",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        });

        // Drag bounds depend on laid-out sizes, so they are set once the content state is shown.
        mRoot.setShowContentListener(new LvRootStateLayout.IShowContentListener() {
            @Override
            public void showContentListener() {
                setDragRange();

            }
        });

        // The small window reports its side: position 1 runs leftMove (teacher strip from 120dp
        // back to 0), any other value runs centerMove (0 to 120dp).
        subContainer.setOnMoveListener(new LivingSubContainerView.onMoveListener() {
            @Override
            public void onMove(int position) {
                if (position == 1) {
                    leftMove();
                } else {
                    centerMove();
                }
            }
        });

        // Double-tap detection on the chat list using the last two ACTION_UP times in mHits; a
        // single tap resets the input instead.
        viewManager.getRv_chat_content().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //双击飘花
                    System.arraycopy(mHits, 1,mHits, 0, mHits.length - 1);
                    // Shifts the older time into slot 0 and stores the new one in slot 1.
                    mHits[mHits.length-1]= SystemClock.uptimeMillis();
                    // Example: ups at 1000 ms and 1250 ms differ by 250, below 300, so the aura
                    // plays; ups at 1000 and 1400 reset the input. The first tap compares against
                    // the initial 0 and counts as a single tap.
                    if (mHits[mHits.length-1]-mHits[0]<300) {
                        mOther_anim_view.addAura();
                    } else {
                        //单击消失键盘
                        view_chatinput.resetView();
                    }
                }

                // Returns false so the list still scrolls and handles the touch.
                return false;
            }
        });
        // Unread counts from the chat manager are shown on the animation overlay.
        viewManager.addUnReadMessageListener(new UnReadMessageListener() {
            @Override
            public void OnUnRead(int num) {
                if (mOther_anim_view != null) {
                    mOther_anim_view.showNewMsg(num);
                }
            }
        });



        view_chatinput.setKou(iv_kou1, iv_kou2);
        // Send flow: ChatUtils.checkSendMSG returns an error text or empty. Non-empty text is
        // toasted; otherwise the device must be connected, and a message with role self, the
        // user's name, avatar and text is sent through the chat presenter with the input's
        // callback.
        onSendListener = new DuiaChatInputView.OnSendListener() {
            @Override
            public void onSend(String s, int size, ChatContract.ChatSendCallBack callBack) {
                //进行的简单的图片和文字聊天字数的判断
                Logger.i("--->" + s);
                String toastNetError = ChatUtils.checkSendMSG(s);
                if (!TextUtils.isEmpty(toastNetError)) {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, toastNetError);
                } else {
                    if (NetworkUtils2.isNetworkConnected()) {
                        DuiaChatMessage msgItem = new DuiaChatMessage();
                        msgItem.setSendName(LVDataTransfer.getInstance().getLvData().username);
                        msgItem.setStrText(s);
                        msgItem.setStrRich(s);
                        // The self role marks the message as the user's own.
                        msgItem.setUserRole("self");
                        msgItem.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
                        mPresenter.sendMessage(LivingActivity.this, msgItem, size, callBack);
                    } else {
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "网络不给力，请检查网络设置");
                    }
                }
            }
        };
        // Binds the send handler and routes the menu's mic callback to the living kit.
        view_chatinput.bindSendListener(onSendListener);
        view_chatinput.getBmc_layout().setOnMicCallBack(onMicCallBack);
        // Tapping the new-message indicator scrolls the chat list to the bottom.
        mOther_anim_view.addOtherViewActionNewMsgListener(new LivingOtherAnimView.OtherViewActionNewMsgListener() {
            @Override
            public void onNewMsg() {
                //消除新消息，展示到底
                if (viewManager != null) {
                    if (viewManager.getChatMessageAdapter() != null) {
                        viewManager.getChatMessageAdapter().toBottom(viewManager.getRv_chat_content());
                    }
                }
            }
        });

        // Reaching the bottom of the list hides the new-message indicator.
        viewManager.setIsChatScrollBottomListener(new ChatViewManager.ChatScrollBottomListener() {
            @Override
            public void chatScrollToBottom(boolean toBottom) {
                if (toBottom) {
                    if (mOther_anim_view != null) {
                        mOther_anim_view.hideNewMsg();
                    }
                }
            }
        });
        // Keyboard show and hide hooks of the chat input; they keep isShowKeybord, the red packet
        // group, the shadow and the new-message overlay in step.
        view_chatinput.setKeyBordLisenter(new DuiaKeyBordLisenter() {


            @Override//关闭键盘
            public void hideKB() {
                // Restores the red packet visibility saved by showKB, only for rooms with
                // showRedpacket equal to 1.
                if (LVDataTransfer.getInstance().getLvData().showRedpacket == 1){
                    redPacketCl.setVisibility(redpacketClVisibleState);
                }

                LVDataTransfer.getInstance().getDataBean().isShowKeybord = false;
                if (bc != null) {
                    if (view_chatinput != null && view_chatinput.getBmc_layout() != null) {
                        view_chatinput.getBmc_layout().disposeTnterval();
                    }
                    bc.startLivingBMC(bottomChatView, mDataBuilder, view_chatinput);
                }
                // The shadow and the kou row are hidden with the keyboard.
                lin_kou.setVisibility(View.GONE);
                v_halfShadow.setVisibility(View.GONE);
                // The new-message overlay comes back only in portrait while the outer pager is on
                // the chat page.
                if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (vp_bottom_layout.getCurrentItem() == 0) {
                        mOther_anim_view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override//显示键盘
            public void showKB(float servicesHeight) {
                if (LVDataTransfer.getInstance().getLvData().showRedpacket == 1){
                        // The visibility is saved only when the keyboard was not already showing;
                        // a repeated showKB would otherwise save GONE and lose the original state.
                        if (!LVDataTransfer.getInstance().getDataBean().isShowKeybord) {
                            redpacketClVisibleState = redPacketCl.getVisibility();
                        }
                        redPacketCl.setVisibility(View.GONE);
                }

                LVDataTransfer.getInstance().getDataBean().isShowKeybord = true;
                // Shadow and kou row fill the parent minus a bottom margin equal to the keyboard
                // height. Example: servicesHeight 800 leaves both ending 800 px above the bottom
                // edge.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                param.setMargins(0, 0, 0, (int) servicesHeight);
                v_halfShadow.setLayoutParams(param);
                lin_kou.setLayoutParams(param);
                v_halfShadow.setVisibility(View.VISIBLE);
                lin_kou.setVisibility(View.VISIBLE);
                mOther_anim_view.setVisibility(View.GONE);//隐藏新消息区域

                //隐藏各引导提示
                PromptView pv_guide_consult = (PromptView) bottomChatView.findViewById(R.id.pv_guide_consult);
                // Hides six guide bubbles of the chat page so they do not overlap the open
                // keyboard.
                pv_guide_consult.hideTip();
                PromptView pv_guide_data = (PromptView) bottomChatView.findViewById(R.id.pv_guide_data);
                pv_guide_data.hideTip();
                PromptView pv_guide_gift = (PromptView) bottomChatView.findViewById(R.id.pv_guide_gift);
                pv_guide_gift.hideTip();
                PromptView pv_guide_shareJF = (PromptView) bottomChatView.findViewById(R.id.pv_guide_shareJF);
                pv_guide_shareJF.hideTip();
                PromptView pv_guide_tonight = (PromptView) bottomChatView.findViewById(R.id.pv_guide_tonight);
                pv_guide_tonight.hideTip();
                PromptView pv_guide_tolight = (PromptView) bottomChatView.findViewById(R.id.pv_guide_tolight);
                pv_guide_tolight.hideTip();
            }
        });
        view_chatinput.setEmjoyStatusLisenter(new EmjoyStatusCallBack() {
            @Override//表情的选择区域关闭
            public void CloseEmjoyAndKey() {
                // Closing the emoji or keyboard panel re-enables swiping on both pagers.
                viewpager.setSlide(true);
                vp_bottom_layout.setSlide(true);

                // After 10 ms the small window is positioned relative to the input's menu layout,
                // so the change in the input area is applied first.
                BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 10L,
                                              new BindingClickHelper.DisposableCallback() {
                                                  @Override
                                                  public void getDisposable(Disposable d) {
                                                  }
                                              }, new DelayCallback() {
                            @Override
                            public void onDelay(Long aLong) {

                                // The null check matters because the callback runs after the
                                // delay.
                                if (subContainer != null) {
                                    subContainer.subViewForLitterPhone(view_chatinput.getBmc_layout());
                                }
                            }
                        });
            }

            @Override
            public void OpenEmjoyOrKey() {
                //表情或键盘打开时禁止滑动，防止表情的页数偏移
                viewpager.setSlide(false);
                vp_bottom_layout.setSlide(false);
            }

            @Override
            public void emjoyKey(boolean isShow, boolean isKeyBord) {

                // Only an opening keyboard or emoji panel schedules the small window adjustment;
                // both false does nothing here.
                if (isKeyBord||isShow) {
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 10L,
                                                  new BindingClickHelper.DisposableCallback() {
                                                      @Override
                                                      public void getDisposable(Disposable d) {
                                                      }
                                                  }, new DelayCallback() {
                                    @Override
                                    public void onDelay(Long aLong) {

                                        if (subContainer != null) {
                                            subContainer.subViewForLitterPhone(view_chatinput.getBmc_layout());
                                        }
                                    }
                                });
                }

            }
        });
        //控制层的表情和发言回调
        controlContainer.setLivingChatControlCallBack(new LivingChatControlCallBack() {
            @Override
            public void onChatEmoji(String emoji, Drawable drawable) {
                // Rejects an emoji that would push the landscape text past
                // ChatResourceManager.MAXLENTH. Example: with MAXLENTH-2 characters typed, a
                // 4-character emoji code is dropped.
                if (controlContainer.getmLivingLSpeak().getText().length() + emoji.length() > ChatResourceManager.MAXLENTH) {
                    return;
                }
                // Inserts at the selection start, so the emoji appears at the cursor rather than
                // the end.
                controlContainer.getmLivingLSpeak().getText().insert(controlContainer.getmLivingLSpeak().getSelectionStart(), emoji);//光标处放入这个表情字符串
            }

            @Override
            public void onChatKou(int type) {

                //是否有网络
                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                    //无网络
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                } else {//有网络
                    if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotspeak));
                    } else {
                        if (!LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                            if (UserSession.isLogin()) {
                                if (!LVDataTransfer.getInstance().getDataBean().isRoomMute) {

                                    if (LVDataTransfer.getInstance().getLvData().talkType != 0) {
                                        // All checks passed, so the chat input handles the kou
                                        // type from the control view.
                                        view_chatinput.onChatKouFromControlView(type);
                                    } else {
                                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_talkType_nospeak));
                                    }
                                } else {
                                    //禁言时提示
                                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_forbid_speak));
                                }
                            } else {
                                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, getSupportFragmentManager(), "登录后发言", "咱们都是有身份的人");
                            }
                        }
                    }
                }
            }

            // Same gate order as onChatKou, ending with the chat input sending the landscape speak
            // text.
            @Override
            public void onSpeak(TextView view) {

                //是否有网络
                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                    //无网络
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                } else {//有网络

                    if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotspeak));
                    } else {
                        if (!LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                            if (UserSession.isLogin()) {
                                if (!LVDataTransfer.getInstance().getDataBean().isRoomMute) {//禁言
                                    if (LVDataTransfer.getInstance().getLvData().talkType != 0) {
                                        view_chatinput.onSpeakFromControlView(view);
                                    } else {
                                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_talkType_nospeak));
                                    }
                                } else {
                                    //禁言时提示
                                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_forbid_speak));
                                }
                            } else {
                                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, getSupportFragmentManager(), "登录后发言", "咱们都是有身份的人");
                            }
                        }
                    }
                }

            }
        });

        // Bottom menu actions by code: 10 consult broadcast, 11 course page, 13 question panel, 14
        // share, 15 nothing, 16 score, 19 share to circle, 23 data dialog, 24 day and night
        // toggle; other codes do nothing.
        view_chatinput.getBmc_layout().setBottomPopCallBack(new BottomMenuControl.IBottomPopCallBack() {


            @Override
            public void function(int itenIntfeger) {
                switch (itenIntfeger) {
                    case 10://咨询
                        bottomChatView.findViewById(R.id.pv_guide_consult).setVisibility(View.GONE);
                        // Sends the consult broadcast with its source label after hiding the
                        // consult guide.
                        LivingBroadcastElement.sendBroadcast(ApplicationHolder.getApplication(), "duia.jump.CONSULTATION", "直播底部");
                        break;
                    case 11://课程
                        LoggerHelper.e("function>>[function]>>课程","",false,"直播"+">>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                        // Moves the outer pager to page 1, the score or course page.
                        vp_bottom_layout.setCurrentItem(1,true);
                        break;
                    case 13:
                        // Goes through callBack to ClickQuestion, which opens the question panel.
                        callBack.ClickQuestion();
                        break;
                    case 14://分享
                        controlContainer.showFunctionShare();
                        break;
                    case 15:
                        break;
                    case 16://评分
                        // Moves to the score page through callBack, then broadcasts the score
                        // action with its source and orientation labels.
                        callBack.ClickScore();
                        LivingBroadcastElement.sendBroadcast(LivingActivity.this, "duia.living.SCORE", "live_broadcast", "vertical");

                        break;
                    case 19:
                        //分享 底部
                        LivingShareView.onShare(controlContainer, "duia.share.FRIENDCIRCLE");

                        // After 800 ms the share button plays the RECOVER_SHARE rotation.
                        ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
                            view_chatinput.getBmc_layout().startRotation(BottomMenuControl.RECOVER_SHARE);
                        }, 800L, TimeUnit.MILLISECONDS);
                        break;
                    case 23:
                        bottomChatView.findViewById(R.id.pv_guide_data).setVisibility(View.GONE);

                        // The data dialog variant depends on login: DIALOG_ZL_LOGIN_OK for
                        // logged-in users, DIALOG_ZL_GOLOGIN otherwise.
                        if (UserSession.isLogin()) {
                            //已登录
                            LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
                        } else {
                            //未登录
                            LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
                        }
                        break;
                    case 24://日夜间切换
                        // isSkinStatus true means the day skin is active, since sunSkin sets it
                        // true. Example: true records that the night guide was seen and switches
                        // to night; false switches to day.
                        ThreadPoolHelper.Companion.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (LVDataTransfer.getInstance().getDataBean().isSkinStatus) {
                                    livingSharePreHelper.setLivingIfShowGuideNight(ApplicationHolder.getApplication());
                                    nightSkin();
                                } else {
                                    livingSharePreHelper.setLivingIfShowGuideLight(ApplicationHolder.getApplication());
                                    sunSkin();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });

        // Portrait input gate on ACTION_DOWN, in order: ACTION_OTHERCLASS, live not ended, not
        // muted, talkType not 0, then login. A logged-in pass makes the box focusable; any
        // failure, including an ended live, ends at setEditSpeakUnClick.
        view_chatinput.getBmc_layout().getmEv_input_chat().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotspeak));
                    } else {
                        if (!LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                            if (!LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                                if (LVDataTransfer.getInstance().getLvData().talkType != 0) {
                                    if (UserSession.isLogin()) {
                                        setEditSpeakClickAvailable();
                                        return false;
                                    } else {
                                        setEditSpeakUnClick();
                                        LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, getSupportFragmentManager(), "登录后发言", "咱们都是有身份的人");
                                        return false;
                                    }
                                } else {
                                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_talkType_nospeak));
                                }
                            } else {
                                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_forbid_speak));
                            }
                        }
                    }
                    // Reached on every failed check, so the edit box cannot take focus or show a
                    // cursor.
                    setEditSpeakUnClick();
                }
                // Returns false so the edit text still receives the touch, with focusability
                // already set for this press.
                return false;
            }
        });
        // Landscape speak box gate, applied on ACTION_DOWN with the same outcomes as the portrait
        // box.
        controlContainer.getmLivingLSpeak().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    // The landscape input adds a network check before the same rules as the
                    // portrait input: no ACTION_OTHERCLASS, live not ended, room not muted,
                    // talkType not 0, and logged in.
                    if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                        //无网络
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));

                    } else {


                        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotspeak));
                        } else {
                            if (!LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                                if (!LVDataTransfer.getInstance().getDataBean().isRoomMute) {
                                    if (LVDataTransfer.getInstance().getLvData().talkType != 0) {
                                        if (UserSession.isLogin()) {
                                            setEditSpeakClickAvailable();
                                            return false;
                                        } else {
                                            setEditSpeakUnClick();
                                            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_SPEAK, getSupportFragmentManager(), "登录后发言", "咱们都是有身份的人");
                                            return false;
                                        }
                                    } else {
                                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_talkType_nospeak));
                                    }
                                } else {
                                    //禁言时提示
                                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_forbid_speak));
                                }
                            }
                        }
                    }
                    // Any failed check leaves the portrait input unfocusable as well.
                    setEditSpeakUnClick();
                }
                return false;
            }
        });
        // The IME done action hides the keyboard for the landscape box; returning false keeps the
        // default editor handling.
        controlContainer.getmLivingLSpeak().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    LoggerHelper.e("onEditorAction>>[v, actionId, event]>>输入完成","",false,"直播"+"DuiaChatFragment>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                    keyBoardTools.hideKeyboard(controlContainer.getmLivingLSpeak());
                }
                return false;
            }
        });

        // With the emoji panel shown, the overlay's timer stops and its controls are hidden; when
        // neither the emoji panel nor the keyboard is shown, focus handling reruns as if focus was
        // regained.
        keyBoardTools.observeSoftKeyboard(this, null, null,null, new KeyBoardTools.OnSoftKeyboardChangeListener() {
            @Override
            public void onKBEmojiChange(boolean showEmoji,boolean showkeyBoard) {
                if(showEmoji){
                    controlContainer.stopTimer();
                    controlContainer.setLivingControlHide();
                }
                if(!showEmoji&&!showkeyBoard){
                    onWindowFocusChanged(true);
                }
            }


        });

        // Opening emojis from the menu hides the keyboard first, reruns focus handling, then shows
        // the emoji layout 70 ms later so the keyboard is already closing.
        view_chatinput.setBottomMenuCallBack(new BottomMenuControl.IBottomMenulCallBackForAct() {
            @Override
            public void upEmojiViewShow() {

                keyBoardTools.hideKeyboard(view_chatinput.getBmc_layout().getmEv_input_chat());
                onWindowFocusChanged(true);


                BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 70L,
                                              new BindingClickHelper.DisposableCallback() {
                                                  @Override
                                                  public void getDisposable(Disposable d) {
                                                  }
                                              }, new DelayCallback() {
                            @Override
                            public void onDelay(Long aLong) {
                                view_chatinput.getLl_emoji_layout().setVisibility(View.VISIBLE);
                            }
                        });
            }
        });

    }






    @Override
    public void onResume() {


        super.onResume();
        // Notch handling is reapplied on each resume.
        doSetHasNotchSreen();
        // Only screen lock state 2 forces landscape; initDataBeforeView sets 1.
        if (LVDataTransfer.getInstance().getDataBean().screenLockState == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }




        // Records on the data bean that the user is in the live page and the current time for
        // scoring.
        LVDataTransfer.getInstance().getDataBean().fromLivingToGoods = true;
        LVDataTransfer.getInstance().getDataBean().scoreCurrentTime = ToolUtils.getCurrentTime("");
        // Multi-window mode exists from API 24; in split screen the page finishes itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean isinmulti = ToolUtils.IsInMultiWindowMode(this);
            /*android 7以上才有这个方法*/
            if (isinmulti) { //如果是分屏，就关闭这个界面
                LoggerHelper.e("initDataAfterView>>[]>>分屏","",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                finish();
            }
        }

        // One-shot flag: cleared first so the app's launch intent, with isFinish set to false, is
        // started only once per flag.
        if (LVDataTransfer.getInstance().getDataBean().startlauncher) {
            LVDataTransfer.getInstance().getDataBean().startlauncher = false;
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            LaunchIntent.putExtra("isFinish", false);
            startActivity(LaunchIntent);
        }


        // Hiding the input can throw; the error is logged so resume continues.
        try {
            LivingUtils.hiddenInput(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first resume only clears firstIntoLiving; a later resume sets
        // isActiveFromTheBackground once if it was false.
        if (!firstIntoLiving) {//再次进入直播
            if (!LVDataTransfer.getInstance().getDataBean().isActiveFromTheBackground) {
                LVDataTransfer.getInstance().getDataBean().isActiveFromTheBackground = true;
                Log.e("ACTIVITY","程序从后台唤醒");
            }
        } else {//第一次进入直播
            firstIntoLiving = false;
        }

        // Clearing focus from the root is wrapped for the same reason as hiding the input.
        try {
            keyBoardTools.closeFouse(mRoot);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //登录成功后的处理
        ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
            // Runs 3 seconds after resume. Example: 2 rebuilds the menu only; 1 rebuilds it and
            // shows the data login dialog; 0 or -1 does nothing. The value is then set to -1 so
            // the work happens once per login.
            if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > 0) {
                // The menu is rebuilt only when the config entity has loaded and ACTION_VIP is
                // present. get(0) assumes at least one app live config exists once the entity is
                // set.
                if (mDataBuilder != null && mDataBuilder.getLivingConfigEntity() != null && view_chatinput.getBmc_layout() != null
                        && LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic > -1
                        && LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                    // Hides the consult or data function on the overlay, then feeds the first
                    // config's function string to the menu.
                    controlContainer.hideFunctionConsultOrData();
                    view_chatinput.getBmc_layout().setActionData(mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().get(0).getFunction());
                }
                if (LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic == 1) {
                    LivingDialogUtils.showZLLogin(getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
                }
                LVDataTransfer.getInstance().getDataBean().ifShowLoginSuccessLogic = -1;
            }
        }, 3000L, TimeUnit.MILLISECONDS);


        // Without ifZMGX the teacher strip slides to its 120dp position.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            centerMove();
        }
        // In portrait without ifZMGX the small window returns to its starting position.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (subContainer != null) {
                    subContainer.resetPos();
                }
            }
        }
    }


    /**
     * Times of the last two ACTION_UP events on the chat list, used for double-tap detection; slot
     * 1 holds the newest.
     */
    long[] mHits = new long[2];
    /**
     * Chat messages from the presenter take the same filtering path as bottom messages.
     */
    @Override
    public void onHaveMessage(DuiaChatMessage dy_chatMessages) {
        //底部聊天室收到消息，放到消息池里面
        onBottomHaveMessage(dy_chatMessages);
    }

    /**
     * Sets the callback the bottom menu cases 13 and 16 go through.
     */
    public void setCallBack(LivingPageTransmitClickCallback callBack) {
        this.callBack = callBack;
    }

    LivingPageTransmitClickCallback callBack;
    /**
     * Handler for score and question taps from the menu.
     */
    private LivingPageTransmitClickCallback livingPageTransmitClickCallback = new LivingPageTransmitClickCallback() {

        @Override
        public void ClickScore() {
            // Score opens outer page 1, the score or course page.
            vp_bottom_layout.setCurrentItem(1,true);
        }

        //点击提问，弹出提问页面
        @Override
        public void ClickQuestion() {
            // The question panel is rebuilt on every tap when the network is up and no panel is
            // shown. Offline, an
            // existing instance is reused so its content is kept.
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                // ACTION_OTHERCLASS rooms get a toast and no question panel.
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_noquiz));
            } else {
                if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                    // Offline, a panel is created only when none exists yet.
                    if (postsView == null) {
                        postsView = new QuestionPostsView(LivingActivity.this);
                    }

                } else if (!ToolUtils.instanceofQuestionView(living_score_rl)) {
                    // Online, a fresh panel replaces the old reference only when none is attached
                    // to living_score_rl.
                    postsView = new QuestionPostsView(LivingActivity.this);

                }
                if (mOther_anim_view != null) {
                    mOther_anim_view.stopAura();
                }
                // A panel is attached and animated in only when none is attached already, so
                // repeated taps do not stack panels; with one attached only the aura stops.
                if (!ToolUtils.instanceofQuestionView(living_score_rl)) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    living_score_rl.addView(postsView, params);

                    // Closing plays the bottom-out animation, hides the panel and removes it, so
                    // the next tap can attach a new one.
                    postsView.closeView(new LivingQuestionCloseCallBack() {
                        @Override
                        public void QuestionPostsClose() {
                            Animation animation = AnimationUtils.loadAnimation(LivingActivity.this, R.anim.v5_dialog_bottom_out);
                            postsView.startAnimation(animation);
                            postsView.setVisibility(View.GONE);
                            living_score_rl.removeView(postsView);
                        }
                    });
                    postsView.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(LivingActivity.this, R.anim.v5_dialog_bottom_in);
                    postsView.startAnimation(animation);
                }
            }
        }
    };
    /**
     * Day skin: restores the default theme, sets isSkinStatus true and stores it, refreshes the
     * chat list, then rebuilds the menu after 500 ms.
     */
    private void sunSkin() {
        mFragmentPageAdapter.goodsListNight(false);
        SkinManager.getInstance().restoreDefaultTheme();
        LVDataTransfer.getInstance().getDataBean().isSkinStatus = true;
        livingSharePreHelper.setLivingSkinState(LivingActivity.this, true);
        //刷新聊天列表
        if (viewManager != null && viewManager.getRvAdapter() != null) {
            viewManager.getRvAdapter().notifyDataSetChanged();
        }

        //重新设置底部的控制参数
        ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
            try {
                if (view_chatinput != null && view_chatinput.getBmc_layout() != null) {
                    view_chatinput.getBmc_layout().initMenu();
                }
                if (view_chatinput != null && view_chatinput.getBmc_layout() != null && view_chatinput.getBmc_layout().mAllExpandButton != null) {
                    view_chatinput.getBmc_layout().mAllExpandButton.invalidate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 500L, TimeUnit.MILLISECONDS);

    }
    /**
     * Night skin: loads skin 1. isSkinStatus, the stored preference, the chat refresh and the
     * delayed menu rebuild happen only on success, so a failure leaves the previous state in
     * place.
     */
    private void nightSkin() {
        mFragmentPageAdapter.goodsListNight(true);

        SkinManager.getInstance().load(1, new ILoaderListener() {
            @Override
            public void onStart() {
                Log.e("Skin", "(onSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 开始切换");
            }

            @Override
            public void onSuccess() {
                Log.e("Skin", "(onSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 切换成功");
                LVDataTransfer.getInstance().getDataBean().isSkinStatus = false;
                livingSharePreHelper.setLivingSkinState(LivingActivity.this, false);

                //刷新聊天列表
                if (viewManager != null && viewManager.getRvAdapter() != null) {
                    viewManager.getRvAdapter().notifyDataSetChanged();
                }
                //重新设置底部的控制参数
                ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
                    try {
                        if (view_chatinput != null && view_chatinput.getBmc_layout() != null) {
                            view_chatinput.getBmc_layout().initMenu();
                        }
                        if (view_chatinput != null && view_chatinput.getBmc_layout() != null && view_chatinput.getBmc_layout().mAllExpandButton != null) {
                            view_chatinput.getBmc_layout().mAllExpandButton.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }, 500L, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onFailed() {
                Log.e("Skin", "(onSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 切换失败");

            }
        });
    }


    /**
     * From API 30 the handling runs 100 ms after the change; older versions handle it at once.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上延时后再处理横竖屏切换
            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS,100L,
                                          new BindingClickHelper.DisposableCallback() {
                                              @Override
                                              public void getDisposable(Disposable disposable) {
                                              }
                                          },new DelayCallback() {
                                              @Override
                                              public void onDelay(Long aLong) {
                                                doConfigurationChangedControl();
                                              }
                                          });
        } else {
            doConfigurationChangedControl();
        }
    }

    /**
     * Reapplies sizes, hides the function layout, adapts the question panel, full-screen flag,
     * notch strip and small window to the orientation, resets the player UI, then notifies the
     * presenter.
     */
    private void doConfigurationChangedControl() {
        LoggerHelper.e("onConfigurationChanged>>[newConfig]>>" + "横竖屏切换，竖屏:" + LivingUtils.isPortrait(),"",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (controlContainer != null) {
            LivingScreenToggleHelper.screenToggle(controlContainer, mainContainer);
            controlContainer.hideFunctionLayout();
        }
        try {
            // In landscape an attached question panel is removed, the window goes full screen, and
            // the notch strip is hidden when the device has one.
            if (!LivingUtils.isPortrait()) {

                if (ToolUtils.instanceofQuestionView(living_score_rl)) {
                    if (postsView != null) {

                        living_score_rl.removeView(postsView);
                    }
                }

                //全屏，需要隐藏菜单
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (ifhasNotchScreen) {
                    panel_view.setVisibility(View.GONE);
                }
            } else {
                if (LivingUtils.isPortrait()) {

                    // Back in portrait the notch strip is restored.
                    doSetHasNotchSreen();

                    // In portrait the small window stays hidden while the outer pager is past page
                    // 0.
                    if (vp_bottom_layout.getCurrentItem() > 0) {
                        subContainer.setVisibility(View.GONE);
                    }
                    if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                        subContainer.resetPos();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The player UI is reset through the kit for both orientations.
        getLivingKit().resetLivingPlayUI();
        // Portrait without ifZMGX resets the small window after 200 ms; with ifZMGX its content
        // and children are removed and it is hidden.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                ThreadPoolHelper.Companion.getInstance().scheduleMainThread(() -> {
                    if(ToolUtils.NonNull(subContainer)){
                        subContainer.resetPos();
                    }
                }, 200L, TimeUnit.MILLISECONDS);

            } else {
                subContainer.getView_living_container().removeAllViews();
                subContainer.removeAllViews();
                subContainer.setVisibility(View.GONE);
            }
        } else {
            // Landscape without ifZMGX gives the small window its landscape configuration.
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                subContainer.setLandscapeConfig();
            }
        }

        //刷新
        getPresenter().onConfigurationChanged();
    }

    /**
     * Notch handling also runs once the window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        doSetHasNotchSreen();
    }

    private void doSetHasNotchSreen() {
        // Applies only when ScreenUtils.isOrientation() is true: full screen is cleared and focus
        // handling reruns.
        if (ScreenUtils.isOrientation()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            onWindowFocusChanged(true);

            if (ifhasNotchScreen) {
                // With a notch, the navigation bar colour is read, the status bar made
                // translucent, and the top strip sized to the notch height and shown.
                navColor = getWindow().getNavigationBarColor();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                mNotchHeight = NotchUtils.getNotchHeight(this);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mNotchHeight);
                panel_view.setLayoutParams(params);
                panel_view.setVisibility(View.VISIBLE);
                // The status bar is painted black so the notch area matches the strip.
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
    }

    /**
     * Notch height in pixels from NotchUtils, used for the top strip's height.
     */
    int mNotchHeight;

    /**
     * When the page is finishing and no floating window is open, the kit control is released; with
     * a floating window it is kept.
     */
    @Override
    public void onStop() {
        LoggerHelper.e("onStop>>[我要stop了...]>>","",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
        super.onStop();

        if (isFinishing()) {//如果是关闭页面则释放
            if (!LivingCCKitControl.INSTANCE.isOpenFloat()) {
                LivingCCKitControl.INSTANCE.release();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the kit control used by the floating window.
        LivingCCKitControl.INSTANCE.setLivingActivity(this);
        // The pool is created once, before any messages arrive.
        if (livingChatPoolManager == null) {
            livingChatPoolManager = new LivingChatPoolManager();
        }
        Log.e("CCTime", "(onCreate:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> ------------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
        // Applies the skin from the stored preference: true gives the day skin, false the night
        // skin.
        LVDataTransfer.getInstance().getDataBean().isSkinStatus = livingSharePreHelper.getLivingSkinState(LivingActivity.this);
        if (LVDataTransfer.getInstance().getDataBean().isSkinStatus) {
            sunSkin();
        } else {
            nightSkin();
        }

        // Stores the device's unique id on the data bean.
        LVDataTransfer.getInstance().getDataBean().ImeiNum = CommonUtils2.getUniqueId(ApplicationHolder.getApplication());
        recommendStartTime = System.currentTimeMillis();

        IntentFilter intentFilter = new IntentFilter();
        // Listens for the package-prefixed close action; the receiver is unregistered in
        // onDestroy.
        intentFilter.addAction(getPackageName() + ".payment.closeFragment");
        registerReceiver(closeCourseList, intentFilter);

        //获取悬浮窗的权限
        floatPermissionManager = new FloatPermissionManager();
        // Checks the float-window permission with the application context and stores the result in
        // the static flag.
        changFloatWindowAllow = floatPermissionManager.checkPermission(getApplicationContext());
    }

    /**
     * The close broadcast moves the outer pager back to the chat page.
     */
    private BroadcastReceiver closeCourseList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            vp_bottom_layout.setCurrentItem(0, true);
        }
    };

    /**
     * Created in onCreate for the permission check.
     */
    FloatPermissionManager floatPermissionManager;
    long recommendStartTime;

    /**
     * 资源清除
     * 页面销毁，一切归零
     */
    @Override
    protected void onDestroy() {
        // Cleanup runs in one try block: an exception in any step skips the steps after it, and
        // super.onDestroy runs in either case.
        LoggerHelper.e("onDestroy>>[我要销毁了...]>>","",false,"直播"+">>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());

        try {
            // Cancels the welcome delay if it has not fired.
            if (welcomeDelayDisposable != null) {
                welcomeDelayDisposable.dispose();
            }
            if (livingChatPoolManager != null) {
                livingChatPoolManager.destroy();
            }
            controlContainer.destroy();
            if (mOther_anim_view != null) {
                mOther_anim_view.onDestroy();
            }
            // An attached question panel is removed from its container.
            if (ToolUtils.instanceofQuestionView(living_score_rl)) {
                if (postsView != null) {
                    living_score_rl.removeView(postsView);
                }
            }

            FunctionViewHelper.getInstance().destory();
            ChatResourceManager.get().destroy();
            // Unregisters the close receiver registered in onCreate.
            unregisterReceiver(closeCourseList);
            LoggerHelper.e("onDestroy>>[]>>直播","",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (view_chatinput != null) {
                view_chatinput.toDestroy();
            }
            LivingGiftNoticeManager.destroy();

            if (view_chatmessage != null) {
                view_chatmessage.toDestroy();
            }
            if(mDanmuControl != null){
                mDanmuControl.destroy();
            }
            if (view_chatinput != null) {
                // Clears the emoji and keyboard listeners after the input is destroyed.
                view_chatinput.setEmjoyStatusLisenter(null);
                view_chatinput.setKeyBordLisenter(null);
            }
            // The chat page reference and the page list are dropped.
            bottomChatView = null;
            bottomViewList.clear();
            bottomViewList = null;
            //分享定时器销毁
            if (bc != null) {
                if (bc.getMTimerShare() != null) {
                    bc.getMTimerShare().cancel();
                }
            }
            // Clears the views held by the builder.
            if (viewBuilder != null) {
                viewBuilder.clearViewBuilder();
            }
            PromptViewHelper.getInstance().hideAllEffectGuide();
            // Requests a garbage collection after the references are dropped.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Only a click on the main player container reaches the overlay's root-click handling.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_container_main) {
            controlContainer.setOnControlRootClickListener();
        }
    }

    /**
     * The aura animation stops while the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mOther_anim_view != null) {
            mOther_anim_view.stopAura();
        }
    }

    /**
     * Back is consumed and routed to the overlay, which ends in mBackActionCallBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            controlContainer.onGoBackAciton();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the presenter on the first call only. Example: the first Wi-Fi event starts playback;
     * a later Wi-Fi event only logs a reconnect.
     */
    public void settingLivingConfig() {
        String tip;
        if (offlineS == false) {
            presenter.start();
            Log.e("CCTime", "(settingLivingConfig:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> ------------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()) );

            offlineS = true;
            tip = "settingLivingConfig     presenter.start()";
        } else {

            tip = "settingLivingConfig 重连";
        }
        Log.e("网络", tip);
    }

    /***
     * 网络改变
     *
     * @param status
     */
    @Override
    public void onNetStatus(NetWorkStatusCallback.NetStatus status) {
        // Network routing: no network shows the root error while loading, otherwise the overlay
        // error. Mobile data shows the dialog once, then a toast. Wi-Fi and other types dismiss a
        // visible dialog, show content and start playback if it has not started.
        Log.e("网络onNetStatus", "当前网络 - 直播：" + status);
        if (NetWorkStatusCallback.NetStatus.NONE == status) {
            //没有网络
            Log.e("网络", "没有网络 - 直播000");
            if (mRoot.getViewStatus() == LvRootStateLayout.STATUS_LOADING) {
                mRoot.showNetError();
            } else {
                controlContainer.showNetError();
            }
        } else {
            // Mobile is detected with NetworkUtils2 rather than the status value.
            if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
                Log.e("网络", "移动网络 - 直播000");
                if (isShowNetDialog) {
                    isShowNetDialog = false;

                    if(netWorkDialog==null){
                        netWorkDialog = LivingNetWorkDialog.getInstance();
                    }

                    netWorkDialog.setOnNetClickListener(new LivingNetWorkDialog.OnClickInterBack() {
                        @Override
                        public void clickOk() {
                            // Confirming mobile use starts playback; cancelling finishes the page.
                            settingLivingConfig();
                            controlContainer.showContent();
                        }

                        @Override
                        public void clickCancel() {
                            LoggerHelper.e("clickCancel>>[]>>","",false,"直播"+"LivingActivity>>行数:"+ Thread.currentThread().getStackTrace()[2].getLineNumber());
                            finish();

                        }
                    });
                    netWorkDialog.show(getSupportFragmentManager(), null);
                } else {
                    controlContainer.showContent();
                    // While the dialog is still visible, the toast is skipped.
                    if (netWorkDialog != null  && netWorkDialog.isVisible()) {
                        return;
                    }
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "      当前为非Wifi环境,\n继续播放会消耗手机流量");
                }
            } else if (NetWorkStatusCallback.NetStatus.WIFI == status) {
                //wifi
                Log.e("网络", "wifi - 直播");
                try {
                    if (netWorkDialog != null && netWorkDialog.isVisible()) {
                        netWorkDialog.dismiss();
                    }
                    controlContainer.showContent();
                    settingLivingConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("网络", "(onNetStatus:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 网络 else !!!!");
                try {
                    if (netWorkDialog != null && netWorkDialog.isVisible()) {
                        netWorkDialog.dismiss();
                    }
                    controlContainer.showContent();
                    settingLivingConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
    输入框不可点击
    */
    public void setEditSpeakUnClick() {
        // Turns off cursor, focus and touch focus on the portrait edit box.
        view_chatinput.getBmc_layout().getmEv_input_chat().setCursorVisible(false);
        view_chatinput.getBmc_layout().getmEv_input_chat().setFocusable(false);
        view_chatinput.getBmc_layout().getmEv_input_chat().setFocusableInTouchMode(false);
    }

    /**
     * Turns focus back on and requests it, so the keyboard can open on this touch.
     */
    public void setEditSpeakClickAvailable() {

        view_chatinput.getBmc_layout().getmEv_input_chat().setFocusable(true);
        view_chatinput.getBmc_layout().getmEv_input_chat().setCursorVisible(true);
        view_chatinput.getBmc_layout().getmEv_input_chat().setFocusableInTouchMode(true);
        view_chatinput.getBmc_layout().getmEv_input_chat().requestFocus();
    }

    /**
     * 消息入池：竖屏且不在聊天面板时不处理
     */
    @Override
    public void onBottomHaveMessage(final DuiaChatMessage msg) {
        // In portrait, messages are dropped while the chat panel is not active; in landscape they
        // are pooled in either case. Example: portrait on the grid page drops, portrait on the
        // list page pools.
        if (!LVDataTransfer.getInstance().getDataBean().isChatPanel && LivingUtils.isPortrait()) {
            return;
        }

        if (livingChatPoolManager != null) {
            livingChatPoolManager.addMessageToPool(msg);
        }
    }



    private void getRedpacketStatus(){

        // Guests see the login dialog and no request is sent.
        if (!UserSession.isLogin()){
            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_STK, getSupportFragmentManager(), "登录参与抢红包", "登录了才能提现哦~");
            return;
        }
        livingRedPacketDialog = LivingRedPacketDialog.Companion.getInstance();
        // The status request is posted to the main-thread executor, with liveId as the room.
        ThreadPoolHelper.Companion.getInstance().mainThread().execute(() -> {
            livingRedPacketDialog.getRedPacketPresenter().getRedpacketStatus(LVDataTransfer.getInstance().getLvData().liveId,
                    new LivingMVPModelCallbacks<RedpacketStatusEntity>() {

                        @Override
                        public void onError(Throwable error) {
                            ToastUtils.showCenter("数据异常，请稍后再试");
                        }

                        @Override
                        public void onException(LivingBaseModel error) {
                            ToastUtils.showCenter("数据异常，请稍后再试");
                        }

                        @Override
                        public void onSuccess(RedpacketStatusEntity redpacketStatusEntity) {
                            // Status -1 opens the teacher-unsent view; 1 and 2 store the packet id
                            // and room id and open the rob or none view. Other values show the
                            // dialog with its existing open type.
                            if (redpacketStatusEntity != null) {
                                switch (redpacketStatusEntity.getStatus()) {
                                    case -1:
                                        livingRedPacketDialog.setOpenType(LivingRedPacketDialog.OpenType.TEACHER_UNSENT);
                                        break;
                                    case 1:
                                        LVDataTransfer.getInstance().getDataBean().redpackRecordId = redpacketStatusEntity.getRedPackId();
                                        //当前直播房间id
                                        LVDataTransfer.getInstance().getDataBean().roomId = LVDataTransfer.getInstance().getLvData().liveId;
                                        livingRedPacketDialog.setOpenType(LivingRedPacketDialog.OpenType.STUDENT_ROB);
                                        break;
                                    case 2:
                                        LVDataTransfer.getInstance().getDataBean().redpackRecordId = redpacketStatusEntity.getRedPackId();
                                        LVDataTransfer.getInstance().getDataBean().roomId = LVDataTransfer.getInstance().getLvData().liveId;
                                        livingRedPacketDialog.setOpenType(LivingRedPacketDialog.OpenType.STUDENT_NONE);
                                        break;
                                }

                                // The previous dialog is dismissed before showing, then the dialog
                                // is stored on the view builder.
                                if (livingRedPacketDialog != null) {
                                    livingRedPacketDialog.onDismiss();
                                }
                                livingRedPacketDialog.showDialog(getSupportFragmentManager());

                                viewBuilder.setLivingRedPacketDialog(livingRedPacketDialog);
                            } else {
                                ToastUtils.showCenter("数据异常，请稍后再试");
                            }
                        }
                    });
        });
    }

    /**
     * Slides the teacher strip from x 0 to 120dp over 200 ms.
     */
    private void centerMove() {
        mLl_teacher_view.clearAnimation();
        ValueAnimator va = ValueAnimator.ofFloat(0.0f, LivingUtils.dip2px(ApplicationHolder.getApplication(), 120.0f));
        va.setDuration(200L);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curTranslationX = (float) animation.getAnimatedValue();
                mLl_teacher_view.setX(curTranslationX);
                mLl_teacher_view.requestLayout();
            }

        });

        va.start();
    }

    /**
     * Slides the teacher strip from 120dp back to 0 over 200 ms.
     */
    private void leftMove() {
        mLl_teacher_view.clearAnimation();
        ValueAnimator va = ValueAnimator.ofFloat(LivingUtils.dip2px(ApplicationHolder.getApplication(), 120.0f), 0.0f);
        va.setDuration(200L);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float curTranslationX = (float) animation.getAnimatedValue();
                mLl_teacher_view.setX(curTranslationX);
                mLl_teacher_view.requestLayout();
            }

        });

        va.start();
    }



    // 麦克风讲话
    BottomMenuControl.onMicCallBack onMicCallBack = new BottomMenuControl.onMicCallBack() {
        // Mic status from the bottom menu goes to the living kit.
        @Override
        public void onUpMic(int status) {
            getLivingKit().onUpMic(status);
        }
    };



    /*************************键盘收键盘****************************/

    KeyBoardTools                      keyBoardTools;



    @Override
    public void initDataAfterView() {
        super.initDataAfterView();




        // Keeps up to 3 pages each side of the current one alive.
        vp_bottom_layout.setOffscreenPageLimit(3);
        fiv_bottom_layout.setAlpha(0.5f);



        // Publishes the red packet views on the data bean.
        LVDataTransfer.getInstance().getDataBean().redpacketCl = redPacketCl;
        LVDataTransfer.getInstance().getDataBean().redpacketIcon = redPacketIcon;

        // The adapter holds bottomViewList, so pages added later need notifyDataSetChanged.
        mFragmentPageAdapter = new LivingBottomPageAdapter(getSupportFragmentManager(), bottomViewList, vp_bottom_layout);
        vp_bottom_layout.setAdapter(mFragmentPageAdapter);
        vp_bottom_layout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Each outer page change updates flags and visibilities through
                // setFragmentViewShow.
                setFragmentViewShow(arg0);
            }
        });
        // The outer pager starts on the chat page.
        vp_bottom_layout.setCurrentItem(0);
        // Must come before the callback registration below, because mDataBuilder is created there.
        initViewBuilder();//构建view  赋值object

        mDataBuilder.setOnFuntionFequestSuccess(new DataBuilder.IFuntionRequestSuccess() {
            @Override
            public void onFuntionFequestSuccess(final String function) {

                // The guide bubbles depend on the comma-free keywords in the function string and
                // on LvData action flags. Gift needs no ACTION_OTHERCLASS; consult and data need no
                // ACTION_VIP.
                if (function.contains("gift") && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                    PromptViewHelper.getInstance().showGiftGuide((PromptView) bottomChatView.findViewById(R.id.pv_guide_gift), mDataBuilder);
                }

                if (!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
                    if (function.contains("consult") && LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_CONFIG_XN)) {
                        PromptViewHelper.getInstance().showConsultGuide((PromptView) bottomChatView.findViewById(R.id.pv_guide_consult), mDataBuilder);
                    } else if (function.contains("datum")) {
                        PromptViewHelper.getInstance().showConsultGuide((PromptView) bottomChatView.findViewById(R.id.pv_guide_data), mDataBuilder);
                    }
                }

                Log.e("LivingActivity", "(onFuntionFequestSuccess:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 设置人数 基数=" + LVDataTransfer.getInstance().getDataBean().cardinal + "  倍数=" + LVDataTransfer.getInstance().getDataBean().peopleCountMultiple);

                if (bc == null) {
                    bc = new BottomMenuControler(1);
                }

                bc.startLivingBMC(bottomChatView, mDataBuilder, view_chatinput);

                // After the guides, a non-empty function string sets up the double-click guide and
                // adds a page: score wins over course. Example: with both, only the score page is
                // added; with neither, the method returns before the adapter is told.
                if (!TextUtils.isEmpty(function)) {
                    GuideHelper helper = new GuideHelper();
                    //对控制层 和菜单集合的区域进行的刷新操作
                    helper.showDoubleClickView(v_guidview, LivingActivity.this, subContainer, function);
                    if (function.contains("score")) {
                        //成绩界面
                        bottom_markView = inflater.inflate(R.layout.lv_mark, null);
                        bottomViewList.add(bottom_markView);
                    } else if (function.contains("course")) {
                        bottom_goodlistView = inflater.inflate(R.layout.lv_goodlist, null);
                        bottomViewList.add(bottom_goodlistView);
                    } else {
                        return;
                    }
                    // The adapter receives the function string, then refreshes its pages.
                    mFragmentPageAdapter.setFuntionStr(function);
                    mFragmentPageAdapter.notifyDataSetChanged();
                }
            }
        });

        Log.e("CCTime", "(initDataAfterView:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> init before ------------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()) );

        // Presenter init runs before the chat setup and process after it, so the chat presenter is
        // built from the kit between them.
        presenter.init();


        //初始化底部聊天区域
        doBottomInitDataAfterView();
        presenter.process();
        Log.e("CCTime", "(initDataAfterView:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> init after ------------"
              + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()) );



        // The red packet group is shown only for rooms with showRedpacket equal to 1.
        if (LVDataTransfer.getInstance().getLvData().showRedpacket == 1){
            redPacketCl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the chat presenter on the kit, takes the chat manager from the message view, and
     * loads emoji data into both the portrait and landscape pickers.
     */
    private void doBottomInitDataAfterView() {
        if (mPresenter == null) {
            mPresenter = new DuiaChatPresenter(getLivingKit());
        }
        viewManager = view_chatmessage.getViewManager();
        viewManager.init(mDanmuControl);
        // The chat presenter receives the view builder and data builder.
        mPresenter.init(viewBuilder, mDataBuilder);



        //加载表情数据
        Observable.just(ChatResourceManager.get().getDuiaEMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Map<String, Drawable>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                // Observable.just holds the map already read on the calling thread;
                // subscribeOn(io) moves only the emission, and observeOn delivers here on the main
                // thread.
                @Override
                public void onNext(Map<String, Drawable> value) {
                    Map<String, Drawable> map = value;
                    // A null map falls back to the other emoji map.
                    if (map == null) {
                        map = ChatResourceManager.get().getDuiaGenseeEMap();
                    }
                    // Each entry becomes a key and drawable pair, in the map's iteration order.
                    List dtTopDataList = new ArrayList<>();
                    for (Map.Entry<String, Drawable> next : map.entrySet()) {
                        dtTopDataList.add(Pair.create(next.getKey(), next.getValue()));
                    }


                    // Both pickers receive the same list, each guarded for null.
                    if(view_chatinput != null && view_chatinput.getLl_emoji_layout() != null){
                        view_chatinput.getLl_emoji_layout().bindEmojiData(dtTopDataList);
                    }
                    if(controlContainer != null){
                        controlContainer.bindEmojiData(dtTopDataList);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                }
            });
    }

    private void setFragmentViewShow(int opsition) {

        // Bottom page 0 holds the chat. Selecting it marks the chat panel active and sets mode 1.
        // The small window's visibility then depends on ifZMGX, ACTION_TYPE_CC_ONLINE and the
        // orientation.
        if (opsition == 0) {
            // Page 0 restores the new-message overlay and the bottom strip.
            LVDataTransfer.getInstance().getDataBean().isChatPanel = true;
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 1;

            if (mOther_anim_view != null) {
                mOther_anim_view.setVisibility(View.VISIBLE);
            }
            il_layout.setVisibility(View.VISIBLE);

            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (subContainer != null) {
                    if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_ONLINE)) {
                        controlContainer.setToggleTypeView(0);
                        subContainer.showView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                subContainer.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        if (!LivingUtils.isPortrait()) {
                            subContainer.hideView(new LivingSubContainerView.animationListener() {
                                @Override
                                public void callback() {
                                    subContainer.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            controlContainer.setToggleTypeView(0);
                            subContainer.showView(new LivingSubContainerView.animationListener() {
                                @Override
                                public void callback() {
                                    subContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                }
            } else {
                if (subContainer != null) {
                    Log.e("LivingSubContainerView", "隐藏小窗口4:");
                    subContainer.hideView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            subContainer.setVisibility(View.GONE);
                        }
                    });
                }

            }

            // The course menu animation starts if it has not been started yet.
            if (!livingSharePreHelper.getCourseMenuAnimIsStart()) {
                view_chatinput.getBmc_layout().startCourseMenuAnim();
            }
        } else if (opsition == 1) {
            // Page 1 clears isChatPanel, sets mode 2 and hides the strip, the small window
            // (portrait without ifZMGX) and the overlay.
            LVDataTransfer.getInstance().getDataBean().isChatPanel = false;
            LVDataTransfer.getInstance().getDataBean().currentFragmentMode = 2;
            il_layout.setVisibility(View.GONE);
            if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                if (LivingUtils.isPortrait()) {

                    if (subContainer != null) {
                        subContainer.hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                subContainer.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
            //设置小喇叭的是否显示
            if (mOther_anim_view != null) {
                mOther_anim_view.setVisibility(View.GONE);
            }
            // With at least one config, the swipe guide shows when the first function contains
            // course or score; otherwise the method returns. For course, the goods list fragment
            // is marked visible.
            if (mDataBuilder.getLivingConfigEntity() != null && mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().size() > 0) {
                if (mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course")
                        || mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("score")) {
                    new GuideHelper().showRightSlide(this);
                } else {
                    return;
                }
                //刷新商品列表
                if(mDataBuilder.getLivingConfigEntity().getAppLiveConfigs().get(0).getFunction().contains("course")){
                    try {
                        if(mFragmentPageAdapter != null){
                            if(mFragmentPageAdapter.getGoodsListFragment() != null){
                                mFragmentPageAdapter.getGoodsListFragment().setUserVisibleHint(true);
                            }
                        }

                    } catch (Exception e) {
                        Log.e("直播", "(直播 滑动到课程:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><直播，课程反射失败><><><><><><");
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Portrait only, posted to the main container so its bottom is measured. Example: window width
     * 1080 and small window width 360 give a right bound of 720; the top bound is the player's
     * bottom.
     */
    private void setDragRange() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainContainer.post(new Runnable() {
                @Override
                public void run() {
                    subContainer.setBorder(0, mainContainer.getBottom(), DensityHelper.getWindow_W() - subContainer.getWidth()
                            , DensityHelper.getWindow_H() - subContainer.getHeight());  //设置小窗口区域的边界
                    subContainer.updateMoving();
                }
            });
        }
    }

    @Override
    public void clearDatas() {
        // The chat list data is cleared on the main thread.
        BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int what) {
                if (viewManager != null) {
                    viewManager.clearAdapterDatas();
                }
            }
        });

    }
}
