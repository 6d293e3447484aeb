/*
 * Runs a live class through the Gensee Player: init creates the player, video view and document
 * view, bind places the document in the main container and the video in the small floating
 * container, process wires the control callbacks and the mic manager, and startPlay joins the
 * room. The order init, bind, process, startPlay is required, because bind uses the views made in
 * init and process uses the viewBuilder and small container stored by bind. Player and chat
 * callbacks mostly post their UI work to the main thread through BindingClickHelper, where they
 * switch loading, error, end and screen-share layouts and update the online count. Which view
 * fills the main container is kept in that container's tag, TAG_DOC or TAG_VIDEO, and every swap
 * rewrites it. Flags shared with the rest of the screen, such as isLivingEnd, ifZMGX and
 * successPlay, live in the LVDataTransfer data bean.
 */
package duia.living.sdk.living.play.playerkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.CommonUtils2;

import session.UserSession;

import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gensee.common.RoleType;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.LivingInitializer;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.core.view.control.living.LivingControlCallBack;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.core.widget.LivingMainContainerView;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.play.manager.LivingGenseeMicManager;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;
import duia.living.sdk.living.play.presenter.LivingTongjiPresenter;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * Gensee-backed implementation of IDuiaLivingKit; one instance owns a single Player together with
 * its video and document views for the lifetime of the live screen.
 */
public class DuiaLivingGenseeKit implements IDuiaLivingKit {

    /**
     * Set only in bind, so every method that reaches the containers or controls must run after
     * bind.
     */
    private ViewBuilder viewBuilder;
    /**
     * Cast to DActivity wherever a dialog, fragment manager or finish is needed, so init must
     * receive that activity and not the application context.
     */
    private Context context;
    /**
     * Main container; its tag records which of the two views it currently shows.
     */
    LivingMainContainerView topParentView;
    /**
     * Floating small container that holds whichever view is not in the main container.
     */
    LivingSubContainerView smallParentView;
    private DuiaLivingListener livingListener;

    /**
     * Created once in init and reused; getCore returns it, and onDestory leaves and releases it.
     */
    private Player player;
    /**
     * The video view and the document view move between the two containers; each has at most one
     * parent at a time.
     */
    private GSVideoView videoView;
    private GSDocViewGx docView;

    /**
     * Built in process; the headset, bluetooth, phone and mic callbacks all dereference it, so
     * process must have run before any of them arrive.
     */
    LivingGenseeMicManager livingGenseeMicManager;
    /**
     * Created lazily on the first successful join and set back to null in onDestory.
     */
    LivingTongjiPresenter livingTongjiPresenter;
    /**
     * Optional hook called once the join succeeds; setLivingPlayerFirstStartImpl stores it.
     */
    LivingPlayerFirstStartImpl livingPlayerFirstStart;

    /**
     * Written only by onVideoSize, and only when both reported dimensions are nonzero.
     */
    double mVideoWidth = 0, mVideoHeight = 0;
    double mScnreenWidth = 0, mScreenHeight = 0;
    /**
     * Timestamps of the last two ACTION_UP events on the small container, oldest first, used to
     * spot a double tap.
     */
    long[] mHits = new long[2];

    /**
     * Each object is created only if it does not already exist, so calling init again keeps the
     * same player and views but replaces the context.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        if (player == null) {
            player = new Player();
        }
        if (videoView == null) {
            videoView = new GSVideoView(context);
        }
        if (docView == null) {
            docView = new GSDocViewGx(context);
        }

        // The SDK setup runs against the application, not the passed context, and only when
        // LivingCreater flags it as needed.
        if (LivingCreater.getInstance().isShouldGenseeInit) {
            LivingInitializer.doGenseeInit(ApplicationHolder.getApplication());
        }

    }

    /**
     * Needs bind first: it reads viewBuilder and, through initLivingAction, the small container
     * and docView.
     */
    @Override
    public void process() {
        viewBuilder.getContainerControl().setActionCallBack(controlCallBack);
        initLivingAction();
        // Created once and given the player and viewBuilder, so later calls to process keep the
        // first manager.
        if (livingGenseeMicManager == null) {
            livingGenseeMicManager = new LivingGenseeMicManager(context, player, viewBuilder);
        }
    }

    /**
     * Requires init first, since it configures and places docView and videoView, which are null
     * until then.
     */
    @Override
    public void bind(ViewBuilder viewBuilder) {
        this.topParentView = viewBuilder.getContainerMain();
        this.smallParentView = viewBuilder.getContainerSub();
        /**配置documentview和父类视图*/
        if (LivingUtils.isPortrait()) {
            docView.showFillView();
        } else {
            docView.showAdaptViewHeight();
        }
        /**设置音视频和文档视图*/
        player.setGSVideoView(videoView);
        player.setGSDocViewGx(docView);
        // The drawable is decoded from application resources and drawn into the video view until
        // video frames arrive.
        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationHolder.getApplication().getResources(), R.drawable.lv_icon_playerbg);
        videoView.renderDrawble(bitmap, true);


        this.viewBuilder = viewBuilder;
        // Seeds the tag so resetLivingPlayUI and exchangeView see the document as the main view
        // from the start.
        topParentView.setTag("TAG_DOC");
        topParentView.addView(docView);//默认讲义填充
        // Video starts inside the small container's inner holder, not in the small container
        // itself.
        smallParentView.getView_living_container().addView(videoView);
        viewBuilder.getContainerControl().getIvLivingPptLocation().setVisibility(View.GONE);//PTT按钮不显示
    }

    /**
     * Rebuilds the layout from state: with no screen share, the current tag decides which view
     * stays main; with screen share (ifZMGX) the video always becomes main.
     */
    @Override
    public void resetLivingPlayUI() {
        // porResetSmall first makes the small container visible, and the branches below may hide
        // it again.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            porResetSmall();
            // Calling the same-layout method again re-attaches both views, for example after
            // onScreenStatus has detached them.
            if ("TAG_DOC".equals(viewBuilder.getContainerMain().getTag())) {
                resetPlayUI();
            } else {
                reversalPlayUI();
            }
            // Runs when the fragment mode is 0 or 1, or in any mode when in landscape; portrait
            // with mode above 1 keeps the visibility porResetSmall set.
            if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode <= 1 || !LivingUtils.isPortrait()) {
                // Portrait moves the small window back to its default position and shows it with
                // animation, setting VISIBLE when the animation ends.
                if (LivingUtils.isPortrait()) {
                    viewBuilder.getContainerSub().resetPos();
                    viewBuilder.getContainerSub().showView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    landscapeResetSmall();
                }

            }
        } else {
            // Screen share in progress: video takes the main container and the document goes
            // small.
            reversalPlayUI();
        }
    }

    @Override
    public void onConfigurationChanged() {
    }


    /**
     * 横屏 隐藏视频/文档小窗
     */
    private void landscapeResetSmall() {
        // Each level is checked for null before it is hidden, so a missing inner holder or child
        // stops the chain without an exception.
        if (viewBuilder.getContainerSub() == null) {
            return;
        }
        viewBuilder.getContainerSub().setVisibility(View.GONE);
        if (viewBuilder.getContainerSub().getView_living_container() != null) {
            viewBuilder.getContainerSub().getView_living_container().setVisibility(View.GONE);
            // Hides only the first child of the inner holder, which is whichever of the two views
            // is small at the time.
            if (viewBuilder.getContainerSub().getView_living_container().getChildAt(0) != null) {
                viewBuilder.getContainerSub().getView_living_container().getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 竖屏回复
     */
    private void porResetSmall() {
        // Mirror of landscapeResetSmall: the same three levels are made visible again.
        if (viewBuilder.getContainerSub() == null) {
            return;
        }
        viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
        if (viewBuilder.getContainerSub().getView_living_container() != null) {
            viewBuilder.getContainerSub().getView_living_container().setVisibility(View.VISIBLE);
            if (viewBuilder.getContainerSub().getView_living_container().getChildAt(0) != null) {
                viewBuilder.getContainerSub().getView_living_container().getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 文档主视频小 讲义为主
     */
    public void resetPlayUI() {
        // Any failure while moving views, such as an IllegalStateException from addView when a
        // view still has another parent, is printed and the layout is left as it stands.
        try {
            viewBuilder.getContainerMain().setTag("TAG_DOC");
            // Both views are detached from their old places before being added, because Android
            // refuses to add a view that already has a parent.
            viewBuilder.getContainerMain().removeView(videoView);
            viewBuilder.getContainerSub().getView_living_container().removeView(docView);
            docView.setVisibility(View.VISIBLE);
            // Document goes main and gets its orientation-dependent scaling re-applied, as in
            // bind.
            viewBuilder.getContainerMain().addView(docView);
            if (LivingUtils.isPortrait()) {
                docView.showFillView();
            } else {
                docView.showAdaptViewHeight();
            }
            videoView.setVisibility(View.VISIBLE);
            // Video goes into the small container's inner holder.
            viewBuilder.getContainerSub().getView_living_container().addView(videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 视频主 文档小 视频为主
     */
    public void reversalPlayUI() {
        // Reverse of resetPlayUI: video main, document small; the same parent rule applies to the
        // removals before the adds.
        try {
            viewBuilder.getContainerMain().setTag("TAG_VIDEO");
            viewBuilder.getContainerMain().removeView(docView);
            viewBuilder.getContainerSub().getView_living_container().removeView(videoView);
            videoView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerMain().addView(videoView);
            // The document always uses height fitting here because it is shown in the small
            // window, whatever the orientation.
            docView.showAdaptViewHeight();
            docView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerSub().getView_living_container().addView(docView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from process; needs smallParentView from bind.
     */
    private void initLivingAction() {
        docView.setTouchforbidden(true);
        // Touches are ignored once the live session has ended (isLivingEnd).
        smallParentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        //双击切换主副视图：数组左移后记录本次点击时间，两次点击间隔小于300ms视为双击
                        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                        // Example: taps at uptimes 1000 and 1200 give 200 ms, under 300, so the
                        // views swap; taps at 1000 and 1500 give 500 ms, so only the close button
                        // state toggles.
                        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                        // The array starts as zeros, so the first tap compares with 0 and counts
                        // as single.
                        if (mHits[mHits.length - 1] - mHits[0] < 300) {
                            exchangeView();
                        } else {
                            // A single tap toggles the small window's close control; a double tap
                            // therefore also swaps without that toggle.
                            smallParentView.changeCloseState();
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the small container's own touch
                // handling still sees it.
                return false;
            }
        });

        // Closing the small window hides it with animation and tells the control bar which view
        // remains main.
        smallParentView.getView_living_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smallParentView.hideView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        smallParentView.setVisibility(View.GONE);
                    }
                });
                // Passes 1 to setToggleTypeView when the main tag matches TAG_VIDEO and 2
                // otherwise; onToggle passes 0 when it re-shows the small window.
                int tag;
                if (topParentView.getTag() == "TAG_VIDEO") {
                    tag = 1;
                    viewBuilder.getContainerControl().setToggleTypeView(tag);
                } else {
                    tag = 2;
                    viewBuilder.getContainerControl().setToggleTypeView(tag);
                }
            }
        });
    }

    /**
     * Shows loading, fills an InitParam from LVDataTransfer data and joins; results arrive
     * asynchronously on onPlayListener, mainly onJoin and onErr.
     */
    @Override
    public void startPlay() {
        viewBuilder.getContainerControl().showLoading();
        InitParam param = new InitParam();
        param.setDomain("live.example");
        param.setLiveId(LVDataTransfer.getInstance().getLvData().liveId);
        param.setLoginAccount("admin@live.example");
        param.setLoginPwd("YOUR_LOGIN_PASSWORD");
        // Nickname rules: an empty name becomes the default nickname; without the VIP action the
        // name is used unchanged; with it, the VIP marker is appended once unless the name already
        // contains it.
        if (StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().username).equals("")) {
            param.setNickName(ChatResourceManager.DEFAULTNICKNAME);
            // The chosen name is written back to the shared data so chat and later joins use the
            // same name.
            LVDataTransfer.getInstance().getLvData().username = ChatResourceManager.DEFAULTNICKNAME;
        } else if (!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_VIP)) {
            param.setNickName(LVDataTransfer.getInstance().getLvData().username);
        } else if (!StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().username).contains(ChatResourceManager.VIP)) {
            param.setNickName(LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP);
            LVDataTransfer.getInstance().getLvData().username = LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP;
        } else {
            param.setNickName(LVDataTransfer.getInstance().getLvData().username);
        }
        // Join password is empty and the service type is fixed to ST_CASTLINE for every join.
        param.setJoinPwd("");
        param.setServiceType(ServiceType.ST_CASTLINE);
        player.join(context, param, onPlayListener);
        // The stack trace lookup only adds a line number to the log text.
        LoggerHelper.e("startPlay>>" + "InitParam", "", false, "回放DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Returns the Player as Object, so callers must cast it themselves.
     */
    @Override
    public Object getCore() {
        return player;
    }

    @Override
    public void reloadVideoAndDoc() {
    }

    @Override
    public DuiaLivingListener getListener() {
        return livingListener;
    }


    /**
     * Mic entry from outside the control bar; checks run in order: network, other-class action,
     * ended session, then login.
     */
    @Override
    public void onUpMic(int types) {
        // Without a network connection only a toast is shown and nothing else is done.
        if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
            return;
        }
        // Viewers carrying the other-class action are refused mic access with a toast.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotmic));
            return;
        }
        // After the session ends the request is dropped silently.
        if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
            return;
        }
        if (UserSession.isLogin()) {
            if (livingGenseeMicManager != null) {
                // 12 calls downMic with HANDSUP, 17 calls handsup, 18 calls downMic with MICING;
                // any other value does nothing.
                if (types == 12) {
                    livingGenseeMicManager.downMic(LivingGenseeMicManager.MICSTATE.HANDSUP);
                } else if (types == 17) {
                    livingGenseeMicManager.handsup();
                } else if (types == 18) {
                    livingGenseeMicManager.downMic(LivingGenseeMicManager.MICSTATE.MICING);
                }
            }
        } else {
            // A logged-out user gets the login dialog with the mic dialog type instead of a mic
            // action.
            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_MIC, ((DActivity) context).getSupportFragmentManager(), "登录后上麦", "老师才知道你的名字哦");
        }
    }


    /**
     * Handles taps from the player control bar; process installs it on the container control.
     */
    private ContorlActionCallBack controlCallBack = new LivingControlCallBack() {
        // Replaced by a fresh view on each onQuiz.
        QuestionPostsView questionPostsView;

        // Swaps the two views when the small window is showing or the fragment mode is above 1;
        // otherwise it only brings the small window back.
        @Override
        public void onToggle() {
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (viewBuilder.getContainerSub().getVisibility() == View.VISIBLE || LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1) {
                exchangeView();
            } else {
                // 0 resets the toggle button before the small window reappears.
                viewBuilder.getContainerControl().setToggleTypeView(0);
                viewBuilder.getContainerSub().showView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        // Picture-in-picture is refused for this player with a toast.
        @Override
        public void showFloatWindow() {
            ToastUtils.showCenter("该视频暂不支持画中画");
        }

        // Same checks as onUpMic, in the same order, then asks the mic manager to go on mic.
        @Override
        public void upMic() {
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotmic));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (UserSession.isLogin()) {
                if (livingGenseeMicManager != null) {
                    livingGenseeMicManager.upMic();
                }
            } else {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_MIC, ((DActivity) context).getSupportFragmentManager(), "登录后上麦", "老师才知道你的名字哦");
            }
        }

        // Network and end checks come before the other-class check, so an ended session returns
        // silently even for other-class viewers.
        @Override
        public void onQuiz() {
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_noquiz));
                return;
            }
            // Each tap builds a new question panel; its close callback hides the function area
            // that shows it.
            questionPostsView = new QuestionPostsView(context);
            questionPostsView.closeView(new LivingQuestionCloseCallBack() {
                @Override
                public void QuestionPostsClose() {
                    viewBuilder.getContainerControl().hideFunctionLayout();
                }
            });

            viewBuilder.getContainerControl().showFunctionLayout(questionPostsView);
        }

        // Switches the pager to page index 1 with smooth scrolling.
        @Override
        public void onTeacherMark() {
            viewBuilder.getViewPager().setCurrentItem(1, true);
        }

        // Both branches open the same dialog and differ only in the type passed for the login
        // state.
        @Override
        public void onData() {
            if (UserSession.isLogin()) {
                LivingDialogUtils.showZLLogin(((DActivity) context).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            } else {
                LivingDialogUtils.showZLLogin(((DActivity) context).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
            }
        }


        @Override
        public void onRatio(int state) {

        }

        @Override
        public void reloadVideo() {

        }

        // Only the hide case is handled: the small window's close button is hidden along with the
        // controls.
        @Override
        public void onClickContorl(boolean isShow) {
            if (!isShow) {
                viewBuilder.getContainerSub().hideSubContainerClose();
            }
        }

        // Sends the gift through the chat input held by viewBuilder, otherwise through the one
        // stored in the data bean, and drops it when neither exists.
        @Override
        public void onGift(LivingSendGiftEntity model, ChatContract.ChatSendCallBack callBack) {
            if (viewBuilder.getView_chatinput() == null || viewBuilder == null) {
                if (LVDataTransfer.getInstance().getDataBean().chatInputView == null) {
                    return;
                } else {
                    LVDataTransfer.getInstance().getDataBean().chatInputView.sendGift(model, callBack);
                }
            } else {
                viewBuilder.getView_chatinput().sendGift(model, callBack);
            }
        }
    };

    /**
     * Swaps by tag: video main becomes document main, and the other way round.
     */
    private void exchangeView() {
        if ("TAG_VIDEO".equals(viewBuilder.getContainerMain().getTag())) {
            // 点击后主位置视频,改为主位置文档
            resetPlayUI();
        } else {
            // 点击后主位置文档,改为主位置视频
            reversalPlayUI();
        }
        // In portrait with fragment mode above 1 the small window is hidden after the swap, so
        // only the main view stays on screen.
        if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1 && LivingUtils.isPortrait()) {
            viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getContainerSub().setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Gensee player events; they may come off the main thread, so every UI change below goes
     * through BindingClickHelper.runInMainThread.
     */
    private OnPlayListener onPlayListener = new OnPlayListener() {

        // Shared across onLeave calls; each call overwrites it before the posted task reads it.
        String leaveMsg = null;

        @Override
        public void onAudioLevel(int i) {
            ///音频音量回调
        }

        // Buffering start shows loading; buffering end shows content and hides the small window's
        // placeholder.
        @Override
        public void onCaching(boolean isCaching) {
            ///昆块回调 true 昆块 ，false昆块消失
            LoggerHelper.e("onCaching>>" + "isCaching:" + isCaching, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    if (isCaching) {
                        viewBuilder.getContainerControl().showLoading();
                    } else {
                        viewBuilder.getContainerControl().showContent();
                        viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onCameraNotify(int i) {
            LoggerHelper.e("onCameraNotify>" + "i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onDocSwitch(int docType, String s1) {
            LoggerHelper.e("onDocSwitch>>" + "docType:" + docType + ">>docName:" + s1, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onDoubleTeacherStatusChange(int i) {

        }

        // Every error is posted to the main thread; the switch only builds the text for the log
        // line at the end.
        @Override
        public void onErr(int errCode) {
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    String errstr;
                    // Unlisted codes fall to the default text; the UI outcome depends only on the
                    // checks after the switch.
                    switch (errCode) {
                        case -104:
                            errstr = "网络不给力，请检查网络设置";
                            break;
                        case -103:
                            errstr = "站点不可用，请联系客服或相关人员";
                            break;
                        case -101:
                            errstr = "请求超时，稍后重试";
                            break;
                        case -100:
                            errstr = "域名domain不正确";
                            break;
                        case 0:
                            errstr = "直播间不存在";
                            break;
                        case 4:
                            errstr = "口令错误";
                            break;
                        case 5:
                            errstr = "站点登录帐号或登录密码错误";
                            break;
                        case -109:
                            errstr = "无法连接 请检查网络";
                            break;
                        case -108:
                            errstr = "第三方认证失败";
                            break;
                        case -107:
                            errstr = "initparam参数不全";
                            break;
                        case -106:
                            errstr = "service  错误，请确认是webcast还是training";
                            break;
                        default:
                            errstr = "进入直播失败";
                            break;
                    }

                    // -101 shows the bad-network page and -104 the network-error page; every other
                    // code, including those with their own text, toasts and finishes the activity.
                    if (errCode == -101) {
                        viewBuilder.getmRoot().showNetBad();
                    } else if (errCode == -104) {
                        viewBuilder.getmRoot().showNetError();
                    } else {
                        // This second post is nested inside a task already on the main thread, so
                        // the toast and finish run one step later.
                        BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                            @Override
                            public void mianThreadCallBack(int arg) {
                                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "播放失败，请退出重试");
                                ((DActivity) context).finish();
                            }
                        });

                    }

                    LoggerHelper.e("onErr>>" + "i:" + errCode + errstr, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            });

        }

        @Override
        public void onFileShare(int i, String s, String s1) {
            LoggerHelper.e("onFileShare>> >> ", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onFileShareDl(int i, String s, String s1) {
            LoggerHelper.e("onFileShareDl>> >> ", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onGetUserInfo(UserInfo[] userInfo) {

        }

        @Override
        public void onGotoPay(PayInfo payInfo) {

        }

        @Override
        public void onHongbaoEnable(boolean b) {

        }

        @Override
        public void onIdcList(List<PingEntity> list) {
            LoggerHelper.e("onIdcList>" + "List<PingEntity>", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // The mic manager reacts on the main thread and a toast appears when the link closes; the
        // log line runs at once and can come before them.
        @Override
        public void onInvite(int type, final boolean isOpen) {
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    livingGenseeMicManager.onInvite(type, isOpen);
                    if (!isOpen)
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "连麦已断开");
                }
            });
            LoggerHelper.e("onInvite>" + "type:" + type + ">>isOpen:" + isOpen, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // Logs the join state, then acts on it on the main thread; states not listed in the switch
        // change nothing.
        @Override
        public void onJoin(final int state) {
            LoggerHelper.e("onJoin>>" + "i:" + state, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    switch (state) {
                        // State 6 is the success path: chat listening starts here, so public chat
                        // is only forwarded after a successful join.
                        case 6:
                            player.setOnChatListener(onChatListener);
                            docView.setBackgroundColor(Color.BLACK);
                            viewBuilder.getmRoot().showContent();
                            viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
                            // successPlay is set before the first-start hook so that hook and
                            // other readers see the player as running.
                            LVDataTransfer.getInstance().getDataBean().successPlay = true;
                            if (livingPlayerFirstStart != null) {
                                livingPlayerFirstStart.playerFirstStart();
                            }
                            // The video background is cleared after 500 ms; the Disposable is not
                            // kept, so this class does not cancel the delay.
                            BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 500, new BindingClickHelper.DisposableCallback() {
                                @Override
                                public void getDisposable(Disposable disposable) {

                                }
                            }, new DelayCallback() {
                                @Override
                                public void onDelay(Long arg) {
                                    videoView.setBackground(null);
                                }
                            });
                            // The presenter is made once and reused; its timer and video request
                            // start again on every state 6.
                            if (livingTongjiPresenter == null) {
                                livingTongjiPresenter = new LivingTongjiPresenter();
                            }
                            livingTongjiPresenter.seeLivingTimer();
                            livingTongjiPresenter.commingLivingRequestVideo();
                            break;
                        // States 8 and 9 show the bad-network page; 11 shows the no-course page.
                        case 8:
                        case 9:
                            viewBuilder.getmRoot().showNetBad();
                            break;
                        case 11:
                            viewBuilder.getmRoot().showNotCourse();
                            break;
                        // States 10, 12 and 17 show a one-button dialog whose button finishes the
                        // activity.
                        case 10:
                        case 12:
                        case 17:
                            LivingPublicDialog.getInstance().setContent("播放失败，请退出重试").setRightButton("确定", new PublicDialogRightBtnCallBack() {
                                @Override
                                public void rightButtonClick() {
                                    ((DActivity) context).finish();
                                }
                            }).show(((DActivity) context).getSupportFragmentManager(), null);
                            break;
                    }
                }
            });

        }

        // Maps the leave reason to a message, then updates the UI on the main thread.
        @Override
        public void onLeave(int i) {
            // The default branch also assigns a message, so leaveMsg is non-null whenever the
            // posted task runs.
            switch (i) {
                case 1:
                    leaveMsg = "您已经退出直播间";
                    break;

                case 2:
                    leaveMsg = "您已被踢出直播间";
                    break;

                case 3:
                    leaveMsg = "连接超时，您已经退出直播间";
                    break;

                case 4:
                    leaveMsg = "直播已经停止";
                    break;
                case 5:
                    leaveMsg = "您已退出直播间，请检查网络、直播间等状态";
                    break;
                default:
                    leaveMsg = "退出直播失败";
                    break;
            }
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    if (leaveMsg != null) {
                        // Only reason 4 produces this text, so only that case clears the small
                        // container, marks the session ended and shows the placeholder; every
                        // reason shows the end state.
                        if (leaveMsg.contains("直播已经停止")) {
                            viewBuilder.getContainerSub().getView_living_container().removeAllViews();
                            viewBuilder.getContainerControl().showLivingEnd();
                            // Once isLivingEnd is set, touches, toggles, mic and quiz requests in
                            // this class are ignored.
                            LVDataTransfer.getInstance().getDataBean().isLivingEnd = true;
                            viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.VISIBLE);
                        } else {
                            viewBuilder.getContainerControl().showLivingEnd();
                        }
                    }
                }
            });
            LoggerHelper.e("onLeave>>" + "i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onLiveInfo(LiveInfo liveInfo) {
            LoggerHelper.e("onLiveInfo>>" + "liveInfo:" + (liveInfo != null ? liveInfo.getDescription() : "liveinfo is null"), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onLiveText(String s, String s1) {
            LoggerHelper.e("onLiveText>>" + "s:" + s + ">>s1:" + s1, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onLottery(int i, String s) {
            LoggerHelper.e("onLottery>>" + "i:" + i + ">>s:" + s, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // Forwarded to the mic manager on the callback thread, without a main-thread post.
        @Override
        public void onMicNotify(int i) {
            livingGenseeMicManager.onMicNotify(i);
            LoggerHelper.e("onMicNotify>" + "i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onModuleFocus(int i) {
            LoggerHelper.e("onModuleFocus>" + "i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // A document page size counts as content ready, so the loading view is replaced.
        @Override
        public void onPageSize(int i, int i1, int i2) {
            LoggerHelper.e("onPageSize>>" + "文档分辨率 i1 = " + i1 + " i2 = " + i2, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    viewBuilder.getContainerControl().showContent();
                }
            });
        }

        @Override
        public void onPublicMsg(BroadCastMsg broadCastMsg) {
            LoggerHelper.e("onPublicMsg>>" + "[broadCastMsg]>>" + broadCastMsg.getTime() + broadCastMsg.getContent(), "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // Only a pause is shown to the user, as a toast; resuming shows nothing.
        @Override
        public void onPublish(final boolean isPlaying) {
            LoggerHelper.e("onPublish>>" + "b:" + (isPlaying ? "直播（上课）中" : "直播暂停（下课）"), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    if (!isPlaying) {
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "直播已暂停");
                    }
                }
            });
        }

        // Reconnecting switches the root view back to content rather than an error page.
        @Override
        public void onReconnecting() {
            LoggerHelper.e("onReconnecting>>", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    viewBuilder.getmRoot().showContent();
                }
            });
        }

        @Override
        public void onRedBagTip(RewardResult rewardResult) {

        }

        @Override
        public void onRewordEnable(boolean b, boolean b1) {

        }

        @Override
        public void onRollcall(int i) {
            LoggerHelper.e("onRollcall>" + "i:" + i, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // Updates the online count on the main thread; the task returns at once if the argument
        // passed in by BindingClickHelper is 0.
        @Override
        public void onRosterTotal(final int onlinePeopleNum) {
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    // Without the open-free action the room signature is shown instead of a count.
                    if (arg == 0) {
                        return;
                    }
                    if (viewBuilder.getTv_online_count() != null) {
                        if (!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
                            viewBuilder.getTv_online_count().setText((LVDataTransfer.getInstance().getLvData().liveRoomSignature));
                            viewBuilder.getTv_online_count_tv().setVisibility(View.GONE);
                        } else {
                            // Displayed count = cardinal + people × multiple, with 0 people
                            // counted as 1; example: cardinal 100, multiple 3, 5 people gives 115.
                            viewBuilder.getTv_online_count().setText((LVDataTransfer.getInstance().getDataBean().cardinal + (onlinePeopleNum == 0 ? 1 : onlinePeopleNum) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple) + "");
                        }
                    }

                    // Second pass over the same views: a null tag means the count has not been
                    // shown yet, so it animates over 500 ms and stores the value as the tag.
                    if (viewBuilder.getTv_online_count() != null) {
                        if (!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
                            viewBuilder.getTv_online_count().setVisibility(View.GONE);
                            viewBuilder.getTv_online_count_tv().setText((LVDataTransfer.getInstance().getLvData().liveRoomSignature));
                        } else {
                            if (viewBuilder.getTv_online_count().getTag() == null) {
                                viewBuilder.getTv_online_count().setDuration(500);
                                viewBuilder.getTv_online_count().dance(LVDataTransfer.getInstance().getDataBean().cardinal + (onlinePeopleNum) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple);
                                viewBuilder.getTv_online_count().setTag(LVDataTransfer.getInstance().getDataBean().cardinal + (onlinePeopleNum == 0 ? 1 : onlinePeopleNum) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple);
                                Log.e("DuiaLivingGenseeKit", "(mianThreadCallBack:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 设置人数动画" + (LVDataTransfer.getInstance().getDataBean().cardinal + (onlinePeopleNum) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple));
                            } else {
                                // Later updates set the text directly, so only the first update
                                // animates.
                                viewBuilder.getTv_online_count().setText(LVDataTransfer.getInstance().getDataBean().cardinal + (onlinePeopleNum) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple + "");
                                Log.e("DuiaLivingGenseeKit", "(mianThreadCallBack:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 设置人数正常" + (LVDataTransfer.getInstance().getDataBean().cardinal + (onlinePeopleNum) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple));
                            }
                        }
                    }
                }
            });
            LoggerHelper.e("onRosterTotal>>" + "在线人数i:" + onlinePeopleNum, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // A screen-share start sets ifZMGX and shows only the video, full size; a stop clears it
        // and rebuilds the normal layout.
        @Override
        public void onScreenStatus(final boolean isAs) {
            LoggerHelper.e("onScreenStatus>" + "isAs:" + isAs, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (isAs) {
                // The flag is set before posting, so resetLivingPlayUI and others see it even
                // before the layout changes.
                LVDataTransfer.getInstance().getDataBean().ifZMGX = true;
                BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int arg) {
                        smallParentView.hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                smallParentView.setVisibility(View.GONE);
                                viewBuilder.getContainerControl().getToggleView().setVisibility(View.GONE);
                            }
                        });
                        try {
                            // Both views are detached from whatever parent they have, because the
                            // next addView would throw if the video still had one.
                            if (videoView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            }
                            if (docView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) docView.getParent()).removeView(docView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only the video is re-added; the document stays detached while screen
                        // share lasts.
                        viewBuilder.getContainerMain().addView(videoView);
                        viewBuilder.getContainerControl().getToggleView().setVisibility(View.GONE);
                        viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                viewBuilder.getContainerControl().getToggleView().setVisibility(View.GONE);
                                viewBuilder.getContainerSub().setVisibility(View.GONE);
                            }
                        });
                    }
                });


            } else {
                // Both views are detached here too, so resetLivingPlayUI can re-add them through
                // resetPlayUI or reversalPlayUI.
                LVDataTransfer.getInstance().getDataBean().ifZMGX = false;
                BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int arg) {
                        try {
                            if (videoView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) videoView.getParent()).removeView(videoView);
                            }
                            if (docView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) docView.getParent()).removeView(docView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The toggle button comes back only in portrait.
                        if (LivingUtils.isPortrait()) {
                            viewBuilder.getContainerControl().getToggleView().setVisibility(View.VISIBLE);
                        }
                        resetLivingPlayUI();
                    }
                });
            }
        }

        @Override
        public void onSubject(String s) {
            LoggerHelper.e("onSubject>>" + "s:" + s, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onThirdVote(String s) {

        }

        @Override
        public void onUserJoin(UserInfo userInfo) {
            LoggerHelper.e("onUserJoin>" + "userInfo:" + userInfo.toString() + "userName:" + userInfo.getName(), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onUserLeave(UserInfo userInfo) {
            LoggerHelper.e("onUserLeave>" + "userInfo:" + userInfo.toString() + "userName:" + userInfo.getName(), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // The server-side name replaces the stored username, overriding the nickname chosen in
        // startPlay.
        @Override
        public void onUserUpdate(UserInfo userInfo) {
            if (userInfo != null) {
                LVDataTransfer.getInstance().getLvData().username = userInfo.getName();
            }
            if (userInfo != null)
                LoggerHelper.e("onUserUpdate>" + "userInfo:" + userInfo.toString() + "userName:" + userInfo.getName(), "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onVideoBegin() {
            LoggerHelper.e("onVideoBegin>>", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onVideoDataNotify() {

        }

        // The posted task is empty, so only the log line has an effect.
        @Override
        public void onVideoEnd() {
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                }
            });
            LoggerHelper.e("onVideoEnd>>", "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // Stores the video and screen sizes only for nonzero dimensions, so a 0 width or height
        // keeps the previous values.
        @Override
        public void onVideoSize(int videoWidth, int videoHeight, boolean b) {
            if (videoWidth != 0 && videoHeight != 0) {
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                mScreenHeight = CommonUtils2.getRealScreenHeight();
                mScnreenWidth = CommonUtils2.getRealScreenWidth();
                LoggerHelper.e("onVideoSize>>" + "i:" + videoWidth + ">>i1:" + videoHeight + ">>b:" + b, "", false, "直播>>DuiaLivingGenseeKit行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    };

    /**
     * Registered on the player only after onJoin reports state 6.
     */
    private OnChatListener onChatListener = new OnChatListener() {
        @Override
        public void onChatWithPerson(ChatMsg chatMsg) {
        }

        // Turns a public chat message into a DuiaChatMessage and hands it to the bound listener,
        // so bindListener must have been called before the join succeeds.
        @Override
        public void onChatWithPublic(ChatMsg chatMsg) {
            DuiaChatMessage duiaChatMessage = new DuiaChatMessage();
            duiaChatMessage.setViewerId(chatMsg.getSenderid());
            // Host senders are labelled publisher and everyone else student; chat type 1 is set
            // for every message forwarded here.
            duiaChatMessage.setUserRole(RoleType.isHost(chatMsg.getSenderRole()) ? "publisher" : "student");
            duiaChatMessage.setSendName(chatMsg.getSender());
            duiaChatMessage.setStrText(chatMsg.getContent());
            duiaChatMessage.setStrRich(chatMsg.getRichText());
            duiaChatMessage.setChatType(1);
            // Called on the chat callback thread; no main-thread post is made before the listener.
            livingListener.onHaveMessage(duiaChatMessage);
        }

        @Override
        public void onChatcensor(String s, String s1) {
            LoggerHelper.e("onChatcensor>>" + "[s, s1]>>" + s + ">>" + s1, "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onMute(boolean b) {
            LoggerHelper.e("onMute>>" + "[b]>>" + b, "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPublish(boolean b) {
            LoggerHelper.e("onPublish>>" + "[b]>>" + b, "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onReconnection() {
            LoggerHelper.e("onReconnection>>" + "[]>>", "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                }
            });
        }

        // The room mute flag is stored in the shared data bean directly from the callback thread.
        @Override
        public void onRoomMute(boolean b) {
            LoggerHelper.e("onRoomMute>>" + "[b]>>" + b, "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            LVDataTransfer.getInstance().getDataBean().isRoomMute = b;
        }

        @Override
        public void onStuPriChat(boolean b) {

        }
    };

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {

    }

    /**
     * Leaves the room before releasing the player, then stops and drops the statistics presenter.
     */
    @Override
    public void onDestory() {
        if (player != null) {
            player.leave();
            player.release(context);
        }
        if (livingTongjiPresenter != null) {
            livingTongjiPresenter.onDestroy();
        }
        // Cleared so a later dofinishAtFirst skips the presenter.
        livingTongjiPresenter = null;
    }

    /**
     * The listener receives forwarded public chat; getListener returns it.
     */
    @Override
    public void bindListener(DuiaLivingListener duiaLiving) {
        this.livingListener = duiaLiving;
    }

    /**
     * Reports the end of the video request and tears the presenter down, but keeps the reference,
     * unlike onDestory.
     */
    @Override
    public void dofinishAtFirst() {
        if (livingTongjiPresenter != null) {
            livingTongjiPresenter.dofinishRequestViedo();
            livingTongjiPresenter.onDestroy();
        }
    }

    /**
     * Records the headset on the mic manager, which must already exist from process.
     */
    @Override
    public void headsetcon() {
        livingGenseeMicManager.headsetAvailable = true;
        LoggerHelper.e("headsetcon>>" + "[]>>耳机接入", "", false, "直播耳机DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Marks the headset gone and puts the speaker back into idle mode through the mic manager.
     */
    @Override
    public void headsetDiscon() {
        livingGenseeMicManager.headsetAvailable = false;
        livingGenseeMicManager.setSpeakPhoneIdle();
        LoggerHelper.e("headsetDiscon>>" + "[]>>耳机断开", "", false, "直播耳机DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Only records the bluetooth state on the mic manager; no routing change is made here.
     */
    @Override
    public void bluetoothCon() {
        LoggerHelper.e("bluetoothCon>>" + "[]>>蓝牙连接", "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingGenseeMicManager.blutoothState = true;
    }

    @Override
    public void bluetoothDiscon() {
        LoggerHelper.e("bluetoothDiscon>>" + "[]>>蓝牙断开", "", false, "直播DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingGenseeMicManager.blutoothState = false;
    }

    /**
     * An incoming call or ringing switches the mic manager's speaker into busy mode; phoneIdle
     * undoes it.
     */
    @Override
    public void phoneBussy(String numer) {
        LoggerHelper.e("phoneBussy>>" + "[]>>电话过来或者铃声响起:" + numer, "", false, "直播电话DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingGenseeMicManager.setSpeakPhoneBussy();
    }

    @Override
    public void phoneIdle() {
        LoggerHelper.e("phoneIdle>>" + "[]>>电话空闲", "", false, "直播电话DuiaLivingGenseeKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingGenseeMicManager.setSpeakPhoneIdle();
    }

    /**
     * The hook is called from onJoin state 6 only if it was set before that state arrives.
     */
    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl imp) {
        this.livingPlayerFirstStart = imp;
    }
}
