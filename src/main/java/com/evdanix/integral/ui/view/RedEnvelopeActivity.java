/*
 * Drives a red-envelope campaign page whose layout follows a time-based state and whether an entry
 * ticket has been exchanged. RedPackagePresenter is built with this activity as its view, and its
 * results return through the show* callbacks. onResume requests the activity data, and
 * showRedActivity stores it, derives currentState from the start time against ServerTime, calls
 * refreshView, and may start a one-second countdown on the handler that moves the state toward
 * stateEnded. In stateEnded the open button asks the presenter to rob, and RedPackageDialog shows
 * the result page chosen from robEntity's status. Closing that dialog reloads the page. Sharing
 * either posts a WeChat mini-program card or opens the generic share panel, and both paths report
 * task completion through ReuseCoreApi.
 */
package com.evdanix.integral.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.evdanix.integral.R;
import com.evdanix.integral.dialog.ActivityRulDialog;
import com.evdanix.integral.dialog.ExchangeTicketDialog;
import com.evdanix.integral.dialog.RedPackageDialog;
import com.evdanix.integral.entity.AutoPullVo;
import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.integral.helper.IntegralOnlineHelper;
import com.evdanix.integral.ui.adapter.ChangeTicketNumAdapter;
import com.evdanix.integral.ui.presenter.RedPackagePresenter;
import com.evdanix.integral.view.AutoPollRecyclerView;
import com.evdanix.library.share.ShareUtils;
import com.evdanix.library.share.selfshare.ShareContentCallback;
import com.evdanix.library.share.selfshare.ShareParamsBuilder;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.view.ProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import app.util.CommonUtils2;

import config.AppConfig;
import common.CourseHelper;
import session.UserSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.integral.RobView;

import util.DensityUtil;

import integral.adapter.AutoPullAdapter;

/**
 * 红包活动
 */
public class RedEnvelopeActivity extends DActivity implements RobView, View.OnClickListener{

    /**
     * Views bound by id in findView; they stay null until then, so listeners and refreshView
     * depend on findView having run.
     */
    ImageView finishImage;
    TextView walletText;
    AutoPollRecyclerView autoPollRecycler;
    RecyclerView peopleNumRecycler;
    ImageView actionTimeImage;
    RelativeLayout redPackageLayout;
    TextView beginTimeText;
    TextView countdownText;
    LinearLayout joinPeopleLayout;
    RelativeLayout changeTicketLayout;
    TextView changeTicketText;
    ExchangeTicketDialog exchangeTicketDialog;
    TextView openRedButton;
    TextView ruleText;
    TextView shareFriendText;
    View topView;
    TextView intgCenterText;

    /**
     * Receives this activity as its RobView in initDataBeforeView; every network result comes back
     * through the overridden show* methods.
     */
    RedPackagePresenter presenter;


    /**
     * ticketNumAdapter shows the joined count one digit per cell; peopleAdapter is replaced on
     * every loadPeopleAdapter call.
     */
    ChangeTicketNumAdapter ticketNumAdapter;
    AutoPullAdapter peopleAdapter;
    /**
     * Page states compared by value against currentState: updateStateFromTime picks one of the
     * first four, showRobEmpty sets stateEmpty, and refreshView and onClick branch on them.
     */
    public int stateBeforeStart = 1;
    public int stateCountdown = 2;
    public int stateFinalCountdown = 3;
    public int stateEnded = 4;
    public int stateEmpty = 5;
    /**
     * Starts at stateEmpty until showRedActivity or showRobEmpty sets it; the countdown runnable
     * later moves it to stateFinalCountdown and then stateEnded.
     */
    public int currentState = 5;
    /**
     * Set true for server conversion status 0 and false for 1, with other values keeping the
     * previous flag; showConversion forces it true. When true, refreshView shows the open button
     * instead of the exchange block.
     */
    public boolean conversionEnabled = true;//是否已兑换入场券

    RedPackageDialog redPackageDialog;
    private ProgressDialog loadingDialog;



    /**
     * 红包活动实体
     */
    RedActivityEntity redActivity;
    /**
     * 拆红包实体
     */
    RobEntity robEntity;

    /**
     * Seconds until the start time, written only when the start still lies ahead; the runnable
     * decrements it once per tick.
     */
    private long countdownSeconds;//倒计时

    /**
     * 红包分享的积分
     */
    private int shareIntegral;
    /**
     * 获得的钱
     */
    String moneyText="";

    /**
     * Created on the first showRobLimit and reused afterwards; its title, button texts and right
     * listener are set again on every call.
     */
    private TwoBtTitleDialog twoBtDialog;
    /**
     * Read from the launching intent and defaulting to false; initView uses it to reveal the
     * integral-center link.
     */
    private boolean showIntgCenterBtn = false;


    @Override
    protected void initImmersionBar() {
        // Keeps the builder in mImmersionBar, then uses topView as the title bar so the page sits
        // below a transparent status bar.
        mImmersionBar = ImmersionBar.with(this);
        ImmersionBar.with(this)
                .titleBar(topView)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.transparent)
                .init();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.intg_activity_red_envelope;
    }

    @Override
    public void initDataBeforeView() {
        // Must be read before initView, which only makes the link visible when this is true.
        showIntgCenterBtn = getIntent().getBooleanExtra("showIntgCenterBtn", false);
        presenter = new RedPackagePresenter(this);
        redPackageDialog = RedPackageDialog.getInstance();
        loadingDialog = new ProgressDialog();
        loadingDialog.setTouchCancelable(true);
    }

    /**
     * Binds all views and sets up both lists: the auto-scrolling list is vertical, and the digit
     * list is horizontal with ChangeTicketNumAdapter, which setConversionNum fills later.
     */
    @Override
    public void findView(View view, Bundle savedInstanceState) {
        finishImage = (ImageView) FBIA(R.id.title_iv_finish);
        walletText = (TextView) FBIA(R.id.tv_my_wallet);

        autoPollRecycler = (AutoPollRecyclerView) FBIA(R.id.arv_change_people);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        autoPollRecycler.setLayoutManager(linearLayoutManager2);

        peopleNumRecycler = (RecyclerView) FBIA(R.id.rv_people_num);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        peopleNumRecycler.setLayoutManager(linearLayoutManager);
        ticketNumAdapter = new ChangeTicketNumAdapter();
        peopleNumRecycler.setAdapter(ticketNumAdapter);

        actionTimeImage = (ImageView) FBIA(R.id.iv_action_time);
        redPackageLayout = (RelativeLayout) FBIA(R.id.rl_red_package);
        beginTimeText = (TextView) FBIA(R.id.tv_begin_time);
        countdownText = (TextView) FBIA(R.id.tv_24_down_time);
        joinPeopleLayout = (LinearLayout) FBIA(R.id.ll_join_people_layout);
        changeTicketLayout = (RelativeLayout) FBIA(R.id.rl_change_ticket);
        changeTicketText = (TextView) FBIA(R.id.tv_change_ticket_text);
        exchangeTicketDialog = ExchangeTicketDialog.getInstance();

        openRedButton = (TextView) FBIA(R.id.tv_open_red_btn);
        ruleText = (TextView) FBIA(R.id.tv_rule);
        shareFriendText = (TextView) FBIA(R.id.tv_share_friend);

        topView = FBIA(R.id.top_view);
        intgCenterText = (TextView) FBIA(R.id.tv_intg_center);
    }

    @Override
    public void initListener() {

        finishImage.setOnClickListener(this);
        walletText.setOnClickListener(this);


        // Dialog actions: the open action reads the robEntity saved by showRobResult and picks the
        // result page from its status.
        redPackageDialog.setRedPackageDialogListener(new RedPackageDialog.RedPackageDialogListener(){
            @Override
            public void onOpenClick() {
                if(robEntity!=null){
                    // Status 0 or 1 shows the amount, 2 the failed page and 4 the ended page; any
                    // other status or a null robEntity leaves the dialog unchanged.
                    if(robEntity.getRobRedPackageStatus()==0||1==robEntity.getRobRedPackageStatus()){
                        showMoneyView(robEntity);//拆完红包展示金额页面
                    }else if (2 == robEntity.getRobRedPackageStatus()){
                        showRobFailedView(robEntity);//展示拆红包失败页面
                    }else if(4 == robEntity.getRobRedPackageStatus()){
                        showEndedView(robEntity);//活动结束
                    }
                }

            }

            @Override
            public void onLookOtherClick() {
                // Records arrive in showRobRecord, which only fills the dialog if it is still
                // showing.
                presenter.loadRobRecords();//请求其他人拆红包信息
            }

            @Override
            public void onBuyNextTicketClick() {
                //关闭红包弹窗
                redPackageDialog.dismiss();

            }

            // An online switch chooses between two share paths: a WeChat mini-program card, or the
            // share panel with a download link from getShareUrl. Both report completion with the
            // same arguments.
            @Override
            public void onShareClick(int type,String shareFriendText) {
                if (IntegralOnlineHelper.getInstance().isRedEnvelopeShareMNpro()) {
                    Platform wechar = ShareSDK.getPlatform(Wechat.NAME);//微信好友
                    Platform.ShareParams sp = new Platform.ShareParams();
                    String mAppName = getResources().getString(R.string.intg_app_name);
                    String content = getResources().getString(R.string.intg_redeem_shareMnProNomoney, "@", mAppName);
                    // moneyText stays empty until showMoneyView runs and is blanked for a zero
                    // amount, so only a non-zero amount switches to the amount wording.
                    if (!TextUtils.isEmpty(moneyText)) {
                        content = getResources().getString(R.string.intg_redeem_shareMnProGetmoney, moneyText, mAppName);
                    }
                    sp.setTitle(content);
                    sp.setText(content);
                    String photoPath = "http://tu.edu-app.example/app/icon/app_mock_jf.png";
                    sp.setUrl(photoPath);
                    Bitmap bmp = ((BitmapDrawable)RedEnvelopeActivity.this.getResources().getDrawable(R.drawable.intg_icon_redshare_mnpro)).getBitmap();
                    sp.setImageData(bmp);


                    // Query string carrying user id, SKU, platform and app type for the
                    // mini-program page; in the debug API environment it is also toasted.
                    String pagePath = "/integral/redEnvelopes/index/index?userId="+ UserSession.getUserId()+"&skuId="+CourseHelper.getSkuId(ApplicationHolder.getApplication())+"&"+"platform="+"1" +"&"+"appType="+ AppConfig.getAppType();
                    sp.setWxPath(pagePath);
                    sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                    sp.setShareType(11);
                    if(CommonUtils2.isValidString(AppConfig.getApiEnv())&&AppConfig.getApiEnv().equals("debug")){
                        ToastUtils.showLong(pagePath);
                    }
                    sp.setWxMiniProgramType(0);//Wechat.WX_MINI_PROGRAM_TYPE_RELEASE

                    wechar.share(sp);
                    ReuseCoreApi.completeTasks(UserSession.getUserId(), 16, -1);
                }else {
                    String mAppName = getResources().getString(R.string.intg_app_name);
                    // Packet count comes from the last activity loaded by showRedActivity.
                    String shareContent = getResources().getString(R.string.intg_distribution,mAppName,redActivity.getPacketNum()+"");

                    String telephoneShareText = getResources().getString(R.string.intg_redeem_shareMnProNomoney, "@", mAppName);

                    // Type 2 uses the got-it wording with the text passed from the dialog; other
                    // types keep the default title.
                    if (2==type){
                        telephoneShareText = getResources().getString(R.string.intg_got_it_str, mAppName, shareFriendText);
                    }
                    ShareUtils.show2(RedEnvelopeActivity.this, new ShareParamsBuilder()
                            .setTitle(telephoneShareText)
                            .setContentText(shareContent)
                            .setShareUrl(getShareUrl())
                            .setLauncherResId(R.drawable.intg_qhb_wxfx)
                            .setShareContentCallback(new ShareContentCallback() {
                                @Override
                                public void onShare(Platform platform, Platform.ShareParams shareParams) {
                                    // In this path the completion report runs on a new background
                                    // thread started from the share callback.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ReuseCoreApi.completeTasks(UserSession.getUserId(), 16, -1);
                                        }
                                    }).start();
                                }
                            })
                    );
                }
            }

        });

        // Every dismissal reloads the activity, so the page reflects a rob or exchange once the
        // dialog closes.
        redPackageDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.loadRedActivity();//重新刷新本页
            }
        });

        changeTicketLayout.setOnClickListener(this);
        // Confirming calls presenter.exchangeRedPackage; showConversion and showRobLimit both
        // dismiss this dialog.
        exchangeTicketDialog.setOnExchangeListener(() -> requestExchange());

        // Throttled through BindingClickHelper to limit repeated taps, and the click still reaches
        // onClick.
        BindingClickHelper.throttleClick(openRedButton, this);
        ruleText.setOnClickListener(this);
        shareFriendText.setOnClickListener(this);

        BindingClickHelper.throttleClick(intgCenterText, new ClickListener() {
            @Override
            public void onClick(View view) {
                IntgHelper.getInstance().getIntgCallBack().jumpIntegralCenterNewActivity(false);
            }
        });

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        if (showIntgCenterBtn) {
            intgCenterText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initDataAfterView() {
        // Only the share-integral count is requested here; the activity data itself is requested
        // in onResume.
        presenter.loadRobCount();
    }


    @Override
    public void showErrorMessage(String msg) {
        ToastUtils.show(msg, 1);
    }

    @Override
    public void showLoading() {
        // Among the shown callbacks, only showRobFailed dismisses this dialog.
        loadingDialog.show(getSupportFragmentManager(), null);
    }


    /**
     * 抽取本页完整数据
     * @param entity
     */
    @Override
    public void showRedActivity(RedActivityEntity entity) {
        // conversionStatus 0 selects the converted layout and 1 the exchange layout; other values
        // keep the flag as it was.
        redActivity = entity;
        if (entity.getConversionStatus() == 0) {
            conversionEnabled = true;
        } else if (redActivity.getConversionStatus() == 1) {
            conversionEnabled = false;
        }

        Glide.with(this)
                .load(ApiUrls.getTuBaseUrl()+redActivity.getCovers())
                .placeholder(R.drawable.intg_qhb_xjhb_top)
                .error(R.drawable.intg_qhb_xjhb_top)
                .into(actionTimeImage);
        // The state has to be derived first, because refreshView renders it and
        // maybeStartCountdown decides from it whether to tick.
        updateStateFromTime(redActivity.getExecuteStartTime());
        refreshView();
        maybeStartCountdown();

    }

    @Override
    public void showRobEmpty() {
        // Clearing redActivity is paired with stateEmpty, the only refreshView branch that returns
        // before reading the activity.
        redActivity = null;
        currentState = stateEmpty;
        refreshView();
    }
    @Override
    public void showConversion(ConversionEntity conversionEntity) {
        // Marks the page converted without waiting for a reload, so refreshView switches straight
        // to the open-button layout.
        conversionEnabled = true;
        exchangeTicketDialog.dismiss();
        refreshView();
    }


    /**
     * 拆红包
     * @param robEntity
     */
    @Override
    public void showRobResult(RobEntity robEntity) {
        // Status 3 only toasts that the activity has not started; any other status is stored for
        // the dialog's open action, and the dialog first shows page type 1.
        if(3 == robEntity.getRobRedPackageStatus()){
            showErrorMessage("活动未开始");
        }else{
            this.robEntity = robEntity;
            redPackageDialog.setPageType(1);//拆红包打开页面
            redPackageDialog.show(getSupportFragmentManager(), null);
        }

    }

    /**
     * 分享可得的积分
     * @param count
     */
    @Override
    public void showRobCount(Integer count) {
        // A null count leaves the earlier share integral in place for both the field and the
        // dialog.
        if (count!=null){
            shareIntegral = count;
            redPackageDialog.setShareIntegral(count);
        }
    }

    @Override
    public void showRobFailed() {
        loadingDialog.dismiss();
    }

    @Override
    public void showRobLimit() {
        exchangeTicketDialog.dismiss();
        if (twoBtDialog == null) {
            // Built without the two boolean options and with 17 as the remaining argument; the
            // text and listener below are applied on every call.
            twoBtDialog = TwoBtTitleDialog.newInstance(false, false,  17);
        }
        twoBtDialog.setTitle("积分不足，请先赚取积分~")
                .setActionLeftText("取消")
                .setActionRightText("赚积分")
                .setRightColor(getResources().getColor(R.color.cl_000000));
        twoBtDialog.setRightListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RedEnvelopeActivity.this, IntegralTasksCenterActivity.class));
                return;
            }
        });
        twoBtDialog.show(getSupportFragmentManager(), null);
    }

    @Override
    public void showRobRecord(RobRobRecordEntity robRobRecordEntity) {
        // Records are used only while the dialog is on screen, and a null record list is ignored.
        if (redPackageDialog!=null&&redPackageDialog.getDialog().isShowing()){
            //展示索榜单
            if(robRobRecordEntity.getRobRecords()!=null){
                redPackageDialog.showRvOtherPeople(robRobRecordEntity.getRobRecords());
            }
        }
    }


    /**
     * Compares start time with server time in whole seconds. Examples: 90,000 s ahead is more than
     * 24 h, giving stateBeforeStart; 3,600 s gives stateCountdown; 8 s gives stateFinalCountdown;
     * 0 or less gives stateEnded, the only state in which the open button robs.
     */
    private void updateStateFromTime(long executeStartTime) {
        // Both times are in milliseconds; each is truncated to seconds before the subtraction.
        long startTime = executeStartTime / 1000;
        long curTime = ServerTime.getCurrentTime() / 1000;
        long deltaTime = startTime - curTime;
        // When the start has passed, countdownSeconds keeps its earlier value.
        if (deltaTime > 0) {
            countdownSeconds = deltaTime;
        }
        if (deltaTime <= 0) {
            // 本期活动已结束
            currentState = stateEnded;
        } else if (deltaTime <= 24 * 60 * 60 && deltaTime > 10) {
            // 小于24小时，进入倒计时
            currentState = stateCountdown;
        } else if (deltaTime <= 10) {
            // 小于10秒，进入最终倒计时
            currentState = stateFinalCountdown;
        } else {
            // 活动未开始
            currentState = stateBeforeStart;
        }
    }

    /**
     * refreshView calls this first so each state turns on only its own views; peopleNumRecycler,
     * actionTimeImage and redPackageLayout are not hidden here.
     */
    private void hideAllViews() {
        beginTimeText.setVisibility(View.GONE);
        countdownText.setVisibility(View.GONE);
        joinPeopleLayout.setVisibility(View.GONE);
        changeTicketLayout.setVisibility(View.GONE);
        autoPollRecycler.setVisibility(View.GONE);
        openRedButton.setVisibility(View.GONE);
    }

    private void requestExchange() {
        presenter.exchangeRedPackage();
    }

    /**
     * Parses a bundled JSON asset into AutoPullVo entries, wraps them in a new AutoPullAdapter
     * with the type refreshView passes (1 or 2), and starts auto-scrolling. Each refreshView
     * re-reads the asset; on IOException the trace is printed and the previous adapter stays.
     */
    private void loadPeopleAdapter(int type) {
        Gson gson = new Gson();
        try {
            InputStream in = ApplicationHolder.getApplication().getAssets().open("intg_peopeo.json");
            // The buffer is sized by available() and filled with a single read before the stream
            // is closed.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            String peopleStr = new String(bytes, "UTF-8");
            List<AutoPullVo> list = gson.fromJson(peopleStr, new TypeToken<List<AutoPullVo>>() {

            }.getType());
            peopleAdapter = new AutoPullAdapter(ApplicationHolder.getApplication(), list,type);
            autoPollRecycler.setAdapter(peopleAdapter);
            // 开启定时器滚动
            autoPollRecycler.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void setConversionNum(String conversionNum) {
        // Splits the number into single characters and drops any empty element, so "27" becomes
        // ["2","7"].
        String[] strings = conversionNum.split("");
        ArrayList<String> newDatas = new ArrayList<>();
        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                newDatas.add(string);
            }
        }
        // Left-pads to four cells: ["2","7"] becomes ["0","0","2","7"], while five or more digits
        // pass through unchanged.
        newDatas = padList(newDatas);
        ticketNumAdapter.setNewData(newDatas);
    }

    /**
     * Inserts "0" at the front and recurses until the size reaches four, mutating and returning
     * the same list.
     */
    private ArrayList<String> padList(ArrayList<String> newDatas) {
        int num = 4;
        if (newDatas.size() < num) {
            newDatas.add(0, "0");
            newDatas = padList(newDatas);
        }
        return newDatas;
    }

    private void maybeStartCountdown() {
        // Only the two countdown states start ticking; stateBeforeStart shows the start date
        // without a countdown.
        if (currentState == stateCountdown || currentState == stateFinalCountdown) {
            startCountdown();
        }
    }
    private void startCountdown() {
        // The first tick fires one second after the state is set.
        handler.postDelayed(countdownRunnable, 1000);
    }

    /**
     * Created while the activity is built, so posted ticks run on the main thread and may update
     * views.
     */
    Handler handler = new Handler();
    /**
     * Runs once per second. Above 10 s it writes HH:MM:SS into countdownText. At 10 s or less it
     * switches to stateFinalCountdown once with a full refresh, then writes the seconds on the
     * open button. At zero it sets stateEnded and refreshes; otherwise it reposts itself.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds <= 10) {
                // Example: from 11, a tick gives 10, and this branch switches state and refreshes
                // without setting the button text; the next tick writes "9".
                if (currentState != stateFinalCountdown) {
                    currentState = stateFinalCountdown;
                    refreshView();

                } else {
                    openRedButton.setText(countdownSeconds+"");
                }
                // The layout shakes only at 7 and 3 seconds.
                if (currentState == stateFinalCountdown && (countdownSeconds==7||countdownSeconds==3)) {
                    shakeRedPackage();
                }
            } else {
                String timeStr = formatCountdown(countdownSeconds);
                // formatCountdown joins with a full-width colon, which is split here and rejoined
                // with ASCII colons, so 3,725 s gives "01：02：05" and then "01:02:05".
                String[] split = timeStr.split("：");
                countdownText.setText(split[0] + ":" + split[1]+":"+ split[2]);
            }

            if (countdownSeconds > 0) {
                handler.postDelayed(this, 1000);
            } else {
                currentState = stateEnded;
                refreshView();
            }
        }
    };


    /**
     * Rebuilds visibility from currentState and conversionEnabled. The empty state shows only the
     * empty artwork. The converted layout shows the open button styled per state. The unconverted
     * layout shows joined-count digits and the exchange entry. Every branch except stateEmpty
     * reads redActivity.
     */
    private void refreshView() {
        hideAllViews();

        actionTimeImage.setVisibility(View.VISIBLE);
        redPackageLayout.setVisibility(View.VISIBLE);
        if (currentState == stateEmpty) {
            redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_red_empty);
            actionTimeImage.setImageResource(R.drawable.intg_qhb_xjhb_top);

            return;
        }
        // Converted layout: the open button is always visible, and its background and text depend
        // on the state.
        if (conversionEnabled) {//兑换后抽取红包，分层开启

            openRedButton.setVisibility(View.VISIBLE);
            if (currentState == stateBeforeStart) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_kq13x);
                beginTimeText.setVisibility(View.VISIBLE);
                // The start time is formatted as month, day, hour and minute.
                beginTimeText.setText(TimeUtils.millis2String(redActivity.getExecuteStartTime(), "MM月dd日 HH:mm"));
                openRedButton.setBackgroundResource(R.drawable.intg_red_jjkq_btn_bg);
                openRedButton.setText("");
            } else if (currentState == stateCountdown) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_djs);
                countdownText.setVisibility(View.VISIBLE);
                openRedButton.setText("");
                openRedButton.setBackgroundResource(R.drawable.intg_red_jjkq_btn_bg);
            } else if (currentState == stateFinalCountdown) {
                // The button text is left for the countdown runnable, which writes the remaining
                // seconds.
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_down_10s);
                openRedButton.setBackgroundResource(R.drawable.intg_red_djs_btn_bg);
            } else if (currentState == stateEnded) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_hbkq);
                openRedButton.setBackgroundResource(R.drawable.intg_red_kq_btn_bg);
                openRedButton.setText("");
                // The pulse restarts on every refresh in stateEnded; startPulseAnimation cancels
                // any earlier set first.
                startPulseAnimation();
            }



            autoPollRecycler.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPollRecycler.getLayoutParams();
            // The list's top margin is 140 dp here and 210 dp in the unconverted layout, where the
            // digit block sits above it.
            params.setMargins(0, DensityUtil.dp2px(this, 140), 0, 0);
            if (currentState == stateEnded) {
                // Adapter type 2 is used for stateEnded and type 1 for the countdown and pre-start
                // states.
                loadPeopleAdapter(2);
            } else {
                loadPeopleAdapter(1);
            }
        } else {//兑换前分层展示

            // Unconverted layout: the button stays hidden, and the background, start date or
            // countdown text follow the state.
            if (currentState == stateBeforeStart) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_dtxbj);
                beginTimeText.setVisibility(View.VISIBLE);
                beginTimeText.setText(TimeUtils.millis2String(redActivity.getExecuteStartTime(), "MM月dd日 HH:mm"));

            } else if (currentState == stateCountdown) {
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_dtxbj1);
                countdownText.setVisibility(View.VISIBLE);
            } else {
                // stateFinalCountdown and stateEnded share the third background before an
                // exchange.
                redPackageLayout.setBackgroundResource(R.drawable.intg_qhb_dtxbj2);
            }

            joinPeopleLayout.setVisibility(View.VISIBLE);
            peopleNumRecycler.setVisibility(View.VISIBLE);
            // The numeric conversion count is turned into decimal text, then split into padded
            // digits.
            setConversionNum(redActivity.getConversionNum() + "");

            autoPollRecycler.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoPollRecycler.getLayoutParams();
            params.setMargins(0, DensityUtil.dp2px(this, 210), 0, 0);
            loadPeopleAdapter(1);

            changeTicketLayout.setVisibility(View.VISIBLE);
            // The exchange entry shows the integral cost; tapping it opens the confirmation in
            // onClick.
            changeTicketText.setText(redActivity.getUseIntegralNum() + "兑换入场券");
        }
    }


    /**
     * 展示拆完红包的页面
     * @param robEntity
     */
    public void showMoneyView(RobEntity robEntity) {
        // Acts only while the dialog is showing. It sets the amount page, then normalizes
        // moneyText for the share wording: "12.00" and "12.0" become "12", and "0.0" becomes "0"
        // and then an empty string.
        if (redPackageDialog!=null&&redPackageDialog.getDialog().isShowing()){
            redPackageDialog.setMoney(robEntity.getMoney()+"");
            redPackageDialog.showViewType(2);
            moneyText = robEntity.getMoney()+"";
            if(TextUtils.isEmpty(moneyText)){
                return;
            }
            if (moneyText.endsWith(".00")) {
                moneyText=moneyText.replace(".00","");
            }
            if (moneyText.endsWith(".0")) {
                moneyText=moneyText.replace(".0","");
            }
            if(moneyText.equals("0")){
                moneyText = "";
            }
        }
    }

    /**
     * 展示拆红包失败页面
     * @param robEntity
     */
    public void showRobFailedView(RobEntity robEntity) {
        // Switches the showing dialog to page type 3; if the dialog is hidden, nothing happens.
        if (redPackageDialog!=null&&redPackageDialog.getDialog().isShowing()){
            redPackageDialog.showViewType(3);
        }
    }

    /**
     * 红包被抢完
     * @param robEntity
     */
    public void showEndedView(RobEntity robEntity) {
        // Switches the showing dialog to page type 4, the same way as the failed page.
        if (redPackageDialog!=null&&redPackageDialog.getDialog().isShowing()){
            redPackageDialog.showViewType(4);
        }
    }

    public void shakeRedPackage(){
        // Pivot at horizontal center and bottom edge, rotating up to 2 degrees;
        // CycleInterpolator(1) swings out and back within each 400 ms run, and the run repeats
        // once.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setInterpolator(new CycleInterpolator(1));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(400);
        redPackageLayout.startAnimation(rotateAnimation);
    }

    AnimatorSet pulseAnimatorSet;


    /**
     * Scales the open button 1 → 1.1 → 1 on both axes together, once per second, repeating until
     * it is cancelled here or in onDestroy.
     */
    private void startPulseAnimation() {
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
        }
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(openRedButton, "scaleX", 1f, 1.1f, 1f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleXAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(openRedButton, "scaleY", 1f, 1.1f, 1f);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setInterpolator(new LinearInterpolator());

        pulseAnimatorSet = new AnimatorSet();
        pulseAnimatorSet.play(scaleXAnimator).with(scaleYAnimator);
        pulseAnimatorSet.setDuration(1000);
        pulseAnimatorSet.start();
    }


    @Override
    public void onClick(View v) {
        // Only the ticket and rule branches pick a dialog, which is shown after the branches; the
        // other branches act directly.
        BaseDialogHelper baseDialogHelper = null;
        if (v.getId() == R.id.title_iv_finish) {
            finish();
        }else if (v.getId() == R.id.tv_my_wallet) {
            startActivity(new Intent(this, UserBalanceActivity.class));
        }else if (v.getId() == R.id.rl_change_ticket) {
            // Reads redActivity; the ticket layout is only made visible by refreshView's
            // unconverted branch, which runs after an activity is loaded.
            exchangeTicketDialog.setContentTv("是否使用"+redActivity.getUseIntegralNum()+"积分兑换入场券？");
            baseDialogHelper = exchangeTicketDialog;
        } else if (v.getId() == R.id.tv_open_red_btn) {
            // Robbing is requested only in stateEnded, so taps during the countdown states do
            // nothing; the result returns through showRobResult.
            if(currentState == stateEnded){
                presenter.robRedPackage();//拆红包
            }
        } else if (v.getId() == R.id.tv_rule) {
            baseDialogHelper = ActivityRulDialog.getInstance();
        }else if(v.getId() == R.id.tv_share_friend){
            // Same two share paths as the dialog's share action, except that the fallback text
            // also covers a null redActivity and the completion report runs inside the share
            // callback.
            if (IntegralOnlineHelper.getInstance().isRedEnvelopeShareMNpro()){
                Platform wechar = ShareSDK.getPlatform(Wechat.NAME);//微信好友
                Platform.ShareParams sp = new Platform.ShareParams();
                String mAppName = getResources().getString(R.string.intg_app_name);
                String content = getResources().getString(R.string.intg_redeem_shareMnProNomoney, "@", mAppName);
                if (!TextUtils.isEmpty(moneyText)) {
                    content = getResources().getString(R.string.intg_redeem_shareMnProGetmoney, moneyText, mAppName);
                }
                sp.setTitle(content);
                sp.setText(content);
                String photoPath = "http://tu.edu-app.example/app/icon/app_mock_jf.png";
                sp.setUrl(photoPath);
                Bitmap bmp = ((BitmapDrawable)RedEnvelopeActivity.this.getResources().getDrawable(R.drawable.intg_icon_redshare_mnpro)).getBitmap();
                sp.setImageData(bmp);


                String pagePath = "/integral/redEnvelopes/index/index?userId="+ UserSession.getUserId()+"&skuId="+CourseHelper.getSkuId(ApplicationHolder.getApplication())+"&"+"platform="+"1" +"&"+"appType="+ AppConfig.getAppType();
                sp.setWxPath(pagePath);
                if(CommonUtils2.isValidString(AppConfig.getApiEnv())&&AppConfig.getApiEnv().equals("debug")){
                    ToastUtils.showLong(pagePath);
                }
                sp.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                sp.setShareType(11);
                sp.setWxMiniProgramType(0);//Wechat.WX_MINI_PROGRAM_TYPE_RELEASE

                wechar.share(sp);
                ReuseCoreApi.completeTasks(UserSession.getUserId(), 16, -1);
            }else {
                String mAppName = getResources().getString(R.string.intg_app_name);
                String shareContent = null;
                if (redActivity!=null){
                    shareContent = getResources().getString(R.string.intg_distribution,mAppName,redActivity.getPacketNum()+"");
                }else {
                    shareContent = getResources().getString(R.string.intg_distribution_redenvelope, mAppName);
                }
                String telephoneShareText = getResources().getString(R.string.intg_redeem_shareMnProNomoney, "@", mAppName);


                ShareUtils.show2(RedEnvelopeActivity.this, new ShareParamsBuilder()
                        .setTitle(telephoneShareText)
                        .setContentText(shareContent)
                        .setShareUrl(getShareUrl())
                        .setLauncherResId(R.drawable.intg_qhb_wxfx)
                        .setShareContentCallback(new ShareContentCallback() {
                            @Override
                            public void onShare(Platform platform, Platform.ShareParams shareParams) {

                                ReuseCoreApi.completeTasks(UserSession.getUserId(), 16, -1);
                            }
                        })
                );
            }
        }

        if (baseDialogHelper != null) {
            baseDialogHelper.show(getSupportFragmentManager(), null);
        }
    }

    /*
    分享链接
     */
    public String getShareUrl() {
        // Chooses a URL by app id, used only when the API environment is empty or contains debug;
        // any other environment gets the fixed link in the else branch. An app id outside the
        // three listed in that mode yields an empty string.
        int appId = AppConfig.getAppId();
        String url = "";
        if (appId == 193010){
            url = "https://muc.rd.edu-app.example/score/downapp";
        }else if (appId== 127474){
            url = "https://muc.test.edu-app.example/score/downapp";
        }else if (appId == 258546){
            url = "https://muc.edu-app.example/score/downapp";
        }
        if (!CommonUtils2.isValidString(AppConfig.getApiEnv())||AppConfig.getApiEnv().contains("debug")){
            return url;
        }else {
            return "https://muc.edu-app.example/score/downapp";
        }
    }



    @Override
    protected void onDestroy() {
        // Cancels the infinitely repeating pulse before the activity is torn down.
        if (pulseAnimatorSet != null) {
            pulseAnimatorSet.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the red-envelope dialog is not on screen; if it is showing, its
        // dismiss listener reloads after it closes.
        if (redPackageDialog==null||redPackageDialog.getDialog()==null||!redPackageDialog.getDialog().isShowing()){
            presenter.loadRedActivity();//加载本页面信息
        }

    }

    /**
     * Splits whole seconds into hours, minutes and seconds, zero-pads each below 10, and joins
     * them with a full-width colon. Example: 90,061 s gives 1,501 min 1 s, then 25 h 1 min 1 s,
     * which is "25：01：01"; hours are not capped at 24.
     */
    public String formatCountdown(Long timeRemaining) {
        int hours = 0, minutes = 0, seconds = timeRemaining.intValue();

        if (seconds>=60) {
            minutes = seconds/60;
            seconds = seconds%60;
        }
        if (minutes>=60) {
            hours = minutes/60;
            minutes = minutes%60;
        }

        String timeStr = hours<10?"0"+hours:hours+"";
        timeStr=timeStr+"："+(minutes<10?"0"+minutes:minutes+"");
        timeStr=timeStr+"："+(seconds<10?"0"+seconds:seconds+"");

        return timeStr;
    }
}
