/*
 * Plays a recorded lesson through VODPlayer and VodSite, placing the document view and the video
 * view in two containers supplied by RecordViewBuilder and swapping them on demand. bind sets up
 * the views and the VodSite listener, init creates the chat pool and time linker, process asks the
 * presenter for offline chat, and startPlay either plays a local file or requests a vod object
 * whose id onVodObject then plays. Player callbacks feed position, duration and document pages
 * back into the control view, the shared RecordSubject and the outline view, and each position
 * report or seek re-syncs the chat list through RecordChatTimeLinkerKit. Times are kept in
 * milliseconds and turned into seconds only for seek bars and labels.
 */
package duia.living.sdk.record.play.playerkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.PageInfo;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.ChatUtils;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.view.control.danmu.DanmuControl;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.view.control.record.RecordPlayObserver;
import duia.living.sdk.core.view.control.record.RecordSubject;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.chat.kit.DanmuUtil;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.entity.VodChatMessage;
import duia.living.sdk.record.chat.kit.RecordChatHandlerMsgCallback;
import duia.living.sdk.record.chat.kit.RecordChatPoolManager;
import duia.living.sdk.record.chat.kit.RecordChatTimeLinkerKit;
import duia.living.sdk.record.chat.presenter.RecordGenseeChatPresenter;
import duia.living.sdk.record.dg.entity.ChapterInfo;
import duia.living.sdk.record.dg.widget.RecordDGView;
import duia.living.sdk.record.play.contract.Contract;

import app.util.CommonUtils2;
import app.util.PrefsHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import session.UserSession;
import duia.living.sdk.core.helper.jump.LivingVodAction;

public class DuiaRecordGenseeKit implements IDuiaRecordGenseeKit, ChatContract.view {
    RecordControlView controlView;
    LinearLayout cast_record_ppt_lin;

    RelativeLayout cast_record_rl;
    /**
     * Total length in milliseconds, set only in onInit; until then it is 0, so the near-end checks
     * in seekTo and fastForward compare against 0.
     */
    int videoTotalTime;
    /**
     * Last known play position in milliseconds, written by seeks and by onPosition, and read back
     * to resume or reload at the same spot.
     */
    int currentPosition;
    /**
     * Set once the first usable video size arrives in onVideoSize.
     */
    boolean isResetVideoSize = false;
    boolean isDoubleClicked = false;
    /**
     * Timestamps of the two most recent touches on the small window, oldest first, used to detect
     * a double tap within 300 ms.
     */
    long[] mHits = new long[2];

    /**
     * Current playback speed, re-applied to the player at the end of every changeBeisu call.
     */
    PlaySpeed ps = PlaySpeed.SPEED_NORMAL;

    /**
     * Converted chat messages, filled on the main thread once the IO conversion in chatDataOK
     * finishes.
     */
    ArrayList<DuiaChatMessage> chatEntities = new ArrayList<>();
    /**
     * Send times of the chat messages, index-aligned with chatEntities, passed with them to the
     * time linker on every position update and seek.
     */
    ArrayList<String> list_chatTime = new ArrayList<>();

    /**
     * One entry per document page across all documents, rebuilt by dgInit and shown by both
     * outline views.
     */
    public List<ChapterInfo> chapterList = new ArrayList<>();

    GSVideoView replay_videoView;
    GSDocViewGx replay_docView;
    private RecordDGView mRecordDGView;

    private VODPlayer mVodPlayer;
    private VodSite vodSite;
    private InitParam initParam;

    RecordChatTimeLinkerKit recordChatTimeLinkerKit;
    private LayoutInflater inflater;
    RecordViewBuilder viewBuilder;
    RecordGenseeChatPresenter presenter;
    RecordDataBuilder recordDataBuilder;
    public ArrayList<VodChatMessage> list_chatTempData;
    RecordChatPoolManager recordChatPoolManager;
    /**
     * When true, onPause and onResume leave the player running; toggled by onPlayOnBack.
     */
    boolean playOnBack;
    /**
     * Becomes true on the first onPlayResume and gates the double-tap view swap, so no swap
     * happens before playback has resumed once.
     */
    boolean isonPlayResume;
    PrefsHelper spUtils;
    LivingPlayerFirstStartImpl livingPlayerFirstStart;
    RecordSubject mSubject;

    /**
     * Last non-zero video dimensions reported by onVideoSize.
     */
    double mVideoWidth = 0, mVideoHeight = 0;

    @Override
    public void bind(RecordViewBuilder builder, RecordDataBuilder dataBuilder) {
        this.viewBuilder = builder;
        this.recordDataBuilder = dataBuilder;
        // Initialises VodSite with the application context before any VodSite instance is created
        // in initPlayer; the callback does nothing, so the outcome of this call does not affect
        // the flow.
        VodSite.init(ApplicationHolder.getApplication(), new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {

            }
        });
        // Views come first because initPlayer and the later player setup bind to replay_videoView
        // and replay_docView.
        initView();
        initPlayer();

    }

    private void initView() {

        inflater = LayoutInflater.from(ApplicationHolder.getApplication());
        // The two layouts are inflated only to obtain the doc view and video view inside them; the
        // wrappers are then emptied and discarded.
        cast_record_rl = (RelativeLayout) inflater.inflate(
                R.layout.lv_layout_castrecord, null);

        cast_record_ppt_lin = (LinearLayout) inflater.inflate(
                R.layout.lv_layout_castppt, null);
        replay_docView = (GSDocViewGx) cast_record_ppt_lin
                .findViewById(R.id.cast_docView);

        replay_videoView = (GSVideoView) cast_record_rl
                .findViewById(R.id.cast_videoView);

        //设置视频的背景

        Bitmap bitmap = BitmapFactory.decodeResource(ApplicationHolder.getApplication().getResources(), R.drawable.lv_icon_playerbg);
        // Gives the video view a placeholder image from lv_icon_playerbg to show before frames
        // arrive.
        replay_videoView.renderDrawble(bitmap, true);

        // Detaches the video and doc views from their inflated parents; Android's addView throws
        // IllegalStateException for a view that still has a parent, so the addView calls below
        // depend on this.
        cast_record_rl.removeAllViews();
        cast_record_ppt_lin.removeAllViews();

        // The top container's tag records which view sits on top; exchangeView, the close button
        // and resetLivingPlayUI all branch on it.
        viewBuilder.getRecord_topContainl().setTag("TAG_DOC");
        viewBuilder.getRecord_topContainl().addView(replay_docView);
        viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_videoView);

        controlView = viewBuilder.getControlView();
        if (controlView != null) {
            controlView.setActionCallBack(controlCallBack);
        }

        // Closing the small window hides it with an animation, then sets toggle type 1 when video
        // is on top and 2 when the document is on top, so the toggle control reflects what was
        // hidden.
        viewBuilder.getRecord_secondaryContain().getView_living_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                    }
                });
                if (viewBuilder.getRecord_topContainl().getTag()== "TAG_VIDEO"){
                    viewBuilder.getControlView().setToggleTypeView(1);
                }else {
                    viewBuilder.getControlView().setToggleTypeView(2);
                }
            }
        });

        // The document view is set not to react to touches itself; taps on the small window are
        // handled by the container listener below.
        replay_docView.setTouchforbidden(true);
        // Double-tap detection: each touch shifts mHits left and stores the new time, so the two
        // entries are always the last two touches. Example: touches at 1000 ms and 1250 ms give
        // 250 < 300, so the views swap; a single touch only toggles the close button. Ignored
        // while the end-of-play view is showing.
        viewBuilder.getRecord_secondaryContain().getView_living_container().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!viewBuilder.getControlView().mPlayEndViewIsShow) {
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    //实现数组中的数据复制
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    if (mHits[mHits.length - 1] - mHits[0] < 300) {
                        if (isonPlayResume) {
                            exchangeView();
                        }
                    } else {
                        viewBuilder.getRecord_secondaryContain().changeCloseState();
                    }
                }

                // Returns false so the touch is not consumed and still reaches the container's
                // other handlers.
                return false;
            }
        });

        // Turns on the alternate layout when the online config value contains "gx", the sku id and
        // a pipe; for sku id 5 it looks for "gx5|". The flag lives in shared data and is only set,
        // never cleared, here.
        if (StringUtils.subStrNull(OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "SKU_zmgx")).contains("gx" + LVDataTransfer.getInstance().getLvData().skuID + "|")) {
            LVDataTransfer.getInstance().getDataBean().ifZMGX = true;
        }
        resetZMGXUI();
    }

    /**
     * In the alternate layout the small window is emptied and hidden, the video goes alone into
     * the top container, and the toggle control is hidden, so no swap is offered.
     */
    private void resetZMGXUI() {
        if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
            viewBuilder.getRecord_secondaryContain().removeAllViews();

            viewBuilder.getRecord_topContainl().removeAllViews();

            viewBuilder.getRecord_topContainl().addView(replay_videoView);
            viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.GONE);
                    viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                    viewBuilder.getControlView().getToggleView().setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * Swaps what sits on top based on the tag, then in portrait with fragment mode above 1 hides
     * the small window after the swap.
     */
    private void exchangeView() {
        if ("TAG_VIDEO".equals(viewBuilder.getRecord_topContainl().getTag())) {
            resetPlayUI();
        } else {
            reversalPlayUI();
        }
        if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1 && LivingUtils.isPortrait()) {
            viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Runs from process; the presenter replies through chatDataOK or chatDataFaile on this object.
     */
    private void initOthers() {
        presenter = new RecordGenseeChatPresenter(this);
        presenter.getOffLineChatData();
    }

    private void initPlayer() {
        // Attaches the observer to the shared RecordSubject, which onPosition later uses to
        // publish play state; onDestroy detaches it.
        mSubject = RecordSubject.getRecordSubject();
        mSubject.attach(recordPlayControl);
        initRecordParam();
        vodSite = new VodSite(ApplicationHolder.getApplication());
        // VodSite only requests vod objects; its results arrive in onVodListener, which hands the
        // vod id to the player.
        vodSite.setVodListener(onVodListener);

    }

    /**
     * Maps VodSite error codes to messages; any code not listed returns an empty string.
     */
    private String getErrMsg(int i) {
        String msg = "";
        switch (i) {
            case -107:
                msg = "请检查参数";
                break;
            case -106:
                msg = "请检查填写的serviceType";
                break;
            case -105:
                msg = "数据过期";
                break;
            case -104:
                msg = "无网络请检查网络连接";
                break;
            case -103:
                msg = "站点不可用";
                break;
            case -101:
                msg = "超时";
                break;
            case -100:
                msg = "domain 不正确";
                break;
            case -201:
                msg = "请先调用getVodObject";
                break;
            case 14:
                msg = "调用getVodObject失败";
                break;
            case 15:
                msg = "点播编号不存在或点播不存在";
                break;
            case 16:
                msg = "点播密码错误";
                break;
            case 17:
                msg = "登录帐号或登录密码错误";
                break;
            case 18:
                msg = "不支持移动设备";
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * Builds the request used by getVodObject in startPlay; the live id comes from the shared
     * vodPlayUrl.
     */
    private void initRecordParam() {
        initParam = new InitParam();
        initParam.setDomain("vodsite.example");
        initParam.setLiveId(LVDataTransfer.getInstance().getLvData().vodPlayUrl);
        initParam.setLoginAccount("YOUR_LOGIN_ACCOUNT");
        initParam.setLoginPwd("YOUR_LOGIN_PASSWORD");
        initParam.setVodPwd("");
        // Falls back to ChatResourceManager.DEFAULTNICKNAME when the username, after subStrNull,
        // is empty.
        String nickName = StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().username).equals("") ? ChatResourceManager.DEFAULTNICKNAME : LVDataTransfer.getInstance().getLvData().username;
        initParam.setNickName(nickName);

        initParam.setServiceType(ServiceType.ST_CASTLINE);

    }


    @Override
    public void init() {
        if (null == spUtils) {
            spUtils = new PrefsHelper(ApplicationHolder.getApplication(), "living_sp");
        }
        if (null == recordChatPoolManager) {
            recordChatPoolManager = new RecordChatPoolManager();
        }
        if (null == recordChatTimeLinkerKit) {
            recordChatTimeLinkerKit = new RecordChatTimeLinkerKit(recordChatPoolManager);
        }
    }

    @Override
    public void process() {
        initOthers();
    }

    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStartImpl) {
        this.livingPlayerFirstStart = livingPlayerFirstStartImpl;
    }

    /**
     * 隐藏小屏页面
     */
    private void landscapeResetSmall() {
        if (viewBuilder.getRecord_secondaryContain() == null) {
            return;
        }
        viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
        if (viewBuilder.getRecord_secondaryContain().getView_living_container() != null) {
            viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.GONE);
            if (viewBuilder.getRecord_secondaryContain().getView_living_container().getChildAt(0) != null) {
                viewBuilder.getRecord_secondaryContain().getView_living_container().getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示小屏页面
     */
    private void porResetSmall() {
        if (viewBuilder.getRecord_secondaryContain() == null) {
            return;
        }
        viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
        if (viewBuilder.getRecord_secondaryContain().getView_living_container() != null) {
            viewBuilder.getRecord_secondaryContain().getView_living_container().setVisibility(View.VISIBLE);
            if (viewBuilder.getRecord_secondaryContain().getView_living_container().getChildAt(0) != null) {
                viewBuilder.getRecord_secondaryContain().getView_living_container().getChildAt(0).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 当初始化为视频的时候
     * 切换的时候为切换为文档
     */
    public void resetPlayUI() {
        try {
            viewBuilder.getRecord_topContainl().setTag("TAG_DOC");
            if (replay_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_docView.getParent()).removeView(replay_docView);
            }

            if (replay_videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_videoView.getParent()).removeView(replay_videoView);
            }
            replay_docView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_topContainl().addView(replay_docView);
            if (LivingUtils.isPortrait()) {
                replay_docView.showFillView();
            } else {
                replay_docView.showAdaptViewHeight();
            }

            replay_videoView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_videoView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 当初始化为文档的时候
     * 切换的时候为切换为视频
     */
    public void reversalPlayUI() {
        try {
            viewBuilder.getRecord_topContainl().setTag("TAG_VIDEO");
            if (replay_videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_videoView.getParent()).removeView(replay_videoView);
            }

            if (replay_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_docView.getParent()).removeView(replay_docView);
            }

            replay_videoView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_topContainl().addView(replay_videoView);

            replay_docView.showAdaptViewHeight();
            replay_docView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_docView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {

        // Resumes only when the end-of-play view is hidden, the control's state is not "pause",
        // background play is off and a player exists.
        if (!viewBuilder.getControlView().mPlayEndViewIsShow && !viewBuilder.getControlView().getCurrentPlayState().equals("pause") || viewBuilder == null) {
            if (!playOnBack && mVodPlayer != null) {
                mVodPlayer.resume();
            }
        }

    }



    @Override
    public void onStop() {
    }

    @Override
    public void onConfigurationChanged() {
        if (LivingUtils.isPortrait() && !LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (viewBuilder.getRecord_secondaryContain() != null)
                        viewBuilder.getRecord_secondaryContain().resetPos();
                }
            }, 200);
        }

    }

    /**
     * Empty observer whose only role is to be attached to and detached from the shared
     * RecordSubject.
     */
    RecordPlayObserver recordPlayControl = new RecordPlayObserver() {

    };

    @Override
    public void onDestroy() {
        if (null != recordChatPoolManager) {
            recordChatPoolManager.destroy();
        }
        if (null != mSubject) {
            mSubject.detach(recordPlayControl);
        }

        if (mVodPlayer != null) {
            mVodPlayer.stop();
        }
        if (mVodPlayer != null) {
            mVodPlayer.release();
        }
        replay_docView = null;
        replay_videoView = null;
        LoggerHelper.e("onDestroy>>[]>>", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (viewBuilder.getRecord_topContainl() != null) {
            viewBuilder.getRecord_topContainl().removeAllViews();
        }
        if (viewBuilder.getRecord_secondaryContain() != null) {
            viewBuilder.getRecord_secondaryContain().removeAllViews();
        }
    }

    @Override
    public void onPause() {
        if (!playOnBack && mVodPlayer != null) {
            mVodPlayer.pause();
            viewBuilder.getControlView().showContent();
        }

    }

    @Override
    public void replayVideo(int currentPosition) {
        this.currentPosition = currentPosition;
        if (currentPosition == 0) {
            resetPlayUI();
            viewBuilder.getControlView().showContent();
            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
            resetZMGXUI();
        }
        seekTo(currentPosition);
    }

    @Override
    public void resetLivingPlayUI() {
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            porResetSmall();
            if ("TAG_DOC".equals(viewBuilder.getRecord_topContainl().getTag())) {
                resetPlayUI();
            } else {
                reversalPlayUI();
            }

            if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode <= 1 || !LivingUtils.isPortrait()) {
                if (LivingUtils.isPortrait()) {
                    viewBuilder.getRecord_secondaryContain().resetPos();
                    viewBuilder.getControlView().setToggleTypeView(0);
                    viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    landscapeResetSmall();
                }
            }
        } else {
            reversalPlayUI();
        }
    }

    /**
     * Expects startPlay to have created the player. The chat pool is told 0 while playing and -1
     * while paused; without a pool only the player changes.
     */
    public void setPlayerStatus(boolean isPlayer) {
        if (isPlayer) {
            mVodPlayer.resume();
            if (recordChatPoolManager == null) {
                return;
            }
            recordChatPoolManager.setRecordState(0);
        } else {
            mVodPlayer.pause();
            if (recordChatPoolManager == null) {
                return;
            }
            recordChatPoolManager.setRecordState(-1);
        }
    }

    @Override
    public void startPlay() {
        if (null == mVodPlayer) {
            mVodPlayer = new VODPlayer();
            if (LivingUtils.isPortrait()) {
                replay_docView.showFillView();
            } else {
                replay_docView.showAdaptViewHeight();
            }
            mVodPlayer.setGSVideoView(replay_videoView);
            mVodPlayer.setGSDocViewGx(replay_docView);
        }

        // With ACTION_TYPE_CAST_OFFLINE set, the file at filePath is played directly. Otherwise the vod
        // object is requested first and playback starts in onVodObject.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
            mVodPlayer.play(LVDataTransfer.getInstance().getLvData().filePath, onVodPlayListener, "", false);
        } else {
            vodSite.getVodObject(initParam);
            viewBuilder.getControlView().showLoading();
        }
    }

    @Override
    public void seekto(int position) {
        currentPosition = position;
        seekTo(position);
    }

    /**
     * Within 1000 ms of the end the player pauses and the placeholder shows instead of seeking;
     * for a 600000 ms video, 599500 pauses while 598000 seeks and resumes. The chat list is
     * re-synced in seek mode either way, but nothing happens before a player exists.
     */
    private void seekTo(int position) {
        currentPosition = position;
        if (null != mVodPlayer) {
            if (Math.abs(videoTotalTime - position) <= 1000) {
                LoggerHelper.e("seekTo>>[position]>>" + videoTotalTime + ">>position:" + position, "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                mVodPlayer.pause();
                if (viewBuilder.getRecord_secondaryContain() != null && viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE)
                    viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
            } else {
                mVodPlayer.seekTo(position);
                mVodPlayer.resume();
            }
            if (null != recordChatTimeLinkerKit) {
                recordChatTimeLinkerKit.linkChatMessage(position, Contract.PlayModel.PLAY_SEEKTOUCH, recordDataBuilder, chatEntities, list_chatTime);
            }
        }
    }

    //***********************************Gensee startPlay start**************************************

    VODPlayer.OnVodPlayListener onVodPlayListener = new VODPlayer.OnVodPlayListener() {

        @Override
        public void onVideoStart() {
            Log.e("回放", "DuiaRecordCastKit>>onVideoStart>>111");
        }

        @Override
        public void onLayoutSet(int i, int i1) {
        }

        @Override
        public void onError(int i) {
            LoggerHelper.e("onError>>[i]>>" + i, "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onSeek(int i) {
        }

        @Override
        public void onPageSize(int i, int i1, int i2) {
            // The first value is passed to the outline view as the current page index, with the
            // view update posted to the main thread.
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int whatThread) {
                    //更新ppt当前页下标
                    viewBuilder.getDGView().onPageChanges(i);
                }
            });
            Log.e("回放", "DuiaRecordCastKit>>onPageSize>>i:" + i + ">>i1:" + i1 + ">>i2:" + i2);
        }

        @Override
        public void onDocInfo(List<DocInfo> list) {
            // Rebuilds the chapter list whenever the player reports documents.
            dgInit(list);

        }



        @Override
        public void onPosition(int i) {
            // Position updates are ignored while the end view shows, apart from making sure the
            // placeholder is visible.
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int whatThread) {
                    if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                        if (viewBuilder.getRecord_secondaryContain() != null
                                && viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE
                                ) {
                            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    int position = i;
                    currentPosition = position;
                    int totalTime = videoTotalTime;
                    // Within 2000 ms of the end the shown position snaps to the total and the
                    // placeholder appears; at 598500 of 600000 the label shows the full length.
                    // The chat sync still uses the raw position.
                    if (Math.abs(totalTime - position) < 2000) {
                        position = totalTime;
                        if (viewBuilder.getRecord_secondaryContain() != null
                                && viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE
                                ) {
                            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                        }
                    }

                    // Labels are built from whole seconds, so 65400 ms becomes 65 seconds before
                    // formatting.
                    String playTime = TimeUtils.getTime(position / 1000);
                    String totalTimeStr = TimeUtils.getTime(totalTime / 1000);
                    mSubject.setRecordState(controlView, position, totalTime, playTime, totalTimeStr);
                    if (null != recordChatTimeLinkerKit) {
                        recordChatTimeLinkerKit.linkChatMessage(i, Contract.PlayModel.PLAY_COMMON, recordDataBuilder, chatEntities, list_chatTime);
                    }
                }
            });

        }

        @Override
        public void onRecordInfo(long l, long l1, long l2) {
        }

        @Override
        public void onVideoSize(int width, int height, int i2) {
            Log.e("回放", "DuiaRecordCastKit>>onPageSize>>i:" + width + ">>i1:" + height + ">>i2:" + i2);
            // Reports with a zero height or zero third value are ignored, keeping the last good
            // size.
            if (height == 0 || i2 == 0) {
                return;
            }
            mVideoWidth = width;
            mVideoHeight = height;

            if (!isResetVideoSize) {
                isResetVideoSize = true;
            }
        }

        @Override
        public void onAudioLevel(int i) {
        }

        @Override
        public void onInit(int errCode, boolean b, int totalTime, List<DocInfo> list) {
            Log.e("回放", "DuiaRecordCastKit>>00000000000第一次播放0");
            dgInit(list);
            Log.e("回放", "DuiaRecordCastKit>>00000000001第一次播放1");
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int whatThread) {
                    if (null != livingPlayerFirstStart) {
                        livingPlayerFirstStart.playerFirstStart();
                    }
                    Log.e("回放", "DuiaRecordCastKit>>00000000002第一次播放2");
                    videoTotalTime = totalTime;
                    viewBuilder.getControlView().get_P_SeekBarView().setMax(videoTotalTime / 1000);
                    viewBuilder.getControlView().get_L_SeekBarView().setMax(videoTotalTime / 1000);
                    Log.e("回放", "DuiaRecordCastKit>>000第一次播放3");
                    // A saved position less than 3 s from the end restarts from 0; with a total of
                    // 600000 and a position of 598000 the gap is 2000, so playback starts over.
                    if (videoTotalTime - currentPosition < 3 * 1000) {
                        currentPosition = 0;
                    }
                    Log.e("回放", "DuiaRecordCastKit>>111第一次播放4" + currentPosition);
                    viewBuilder.getRoot().showContent();
                    viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                    seekTo(currentPosition);
                    Log.e("回放", "DuiaRecordCastKit>>222第一次播放5" + currentPosition);
                    try {
                        if (viewBuilder != null && viewBuilder.tv_online_count != null) {
                            // With no tag the online counter animates to 100, otherwise to the
                            // stored tag, and 100 is then stored as the tag for the next init.
                            if (viewBuilder.tv_online_count.getTag() == null) {
                                viewBuilder.tv_online_count.dance(100);
                                Log.e("DuiaRecordCCKit", "(mianThreadCallBack:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " ---> " + "设置人数100");
                            } else {
                                viewBuilder.tv_online_count.dance((int) viewBuilder.tv_online_count.getTag());
                                Log.e("DuiaRecordCCKit", "(mianThreadCallBack:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ")" + " ---> " + "设置人数" + viewBuilder.tv_online_count.getTag());
                            }
                            viewBuilder.tv_online_count.setTag(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Set right after the main-thread task is posted, not when it runs.
            LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying = true;
        }

        @Override
        public void onChat(List<ChatMsg> list) {
            Log.e("回放", "DuiaRecordCastKit>>onChat>>list:" + (list != null ? list.size() : 0));
        }

        @Override
        public void onCaching(boolean b) {
            Log.e("回放", "DuiaRecordCastKit>>onCaching>>b:" + b);
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int whatThread) {
                    // A true flag means buffering; false returns to content and hides the
                    // placeholder.
                    if (b) {
                        // While buffering, the loading view shows when the network is up or
                        // ACTION_TYPE_CC_OFFLINE is set. Otherwise the network error view shows.
                        if (CommonUtils2.isNetworkAvailable() || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
                            viewBuilder.getControlView().showLoading();
                        } else {
                            viewBuilder.getControlView().showNetError();
                        }
                    } else {
                        viewBuilder.getControlView().showContent();
                        viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                    }

                }
            });

        }

        @Override
        public void onBroadCastMsg(List<BroadCastMsg> list) {

        }

        @Override
        public void onChatCensor(String s, String s1) {
        }

        @Override
        public void onPlayResume() {
            isonPlayResume = true;
            Log.e("回放", "DuiaRecordCastKit>>onPlayResume>>");
        }

        @Override
        public void onPlayPause() {
            Log.e("回放", "DuiaRecordCastKit>>onPlayPause>>");
            // Once playback has ended, pausing also empties the small window's container.
            if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                Log.e("回放", "DuiaRecordCastKit>>onPlayPause>>1111");
                if (viewBuilder.getRecord_secondaryContain() != null) {
                    viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
                    Log.e("回放", "DuiaRecordCastKit>>onPlayPause>>2222");
                }
            }
        }

        @Override
        public void onPlayStop() {
            Log.e("回放", "DuiaRecordCastKit>>onPlayStop>>");
            // Stopping always empties the small window's container.
            if (viewBuilder.getRecord_secondaryContain() != null) {
                viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
            }
        }

    };

    /**
     * Flattens every page of every document into one chapter with its time stamp, title and play
     * state 1. A null or empty list leaves the previous chapters in place; a document without
     * pages adds nothing.
     */
    private void dgInit(List<DocInfo> list) {
        Log.e("回放", "DuiaRecordCastKit>>onDocInfo>>list:" + (list != null ? list.size() : 0));
        if (list != null && list.size() > 0) {
            chapterList.clear();
            for (int i = 0; i < list.size(); i++) {
                DocInfo docInfo = list.get(i);
                List<PageInfo> pageInfos = docInfo.getPages();
                if (null != pageInfos && pageInfos.size() > 0) {
                    for (int j = 0; j < pageInfos.size(); j++) {
                        PageInfo pageInfo = pageInfos.get(j);
                        ChapterInfo chapter = new ChapterInfo();
                        chapter.setPageTimeStamp(pageInfo.getTimeStamp());
                        chapter.setPageTitle(pageInfo.getTitle());
                        chapter.setPlayState(1);
                        chapterList.add(chapter);
                    }
                }
            }
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int whatThread) {
                    if (viewBuilder.getDGView() != null) {
                        viewBuilder.getDGView().setData(DuiaRecordGenseeKit.this.chapterList,
                                new RecordDGView.IOnDGItemClickListener() {
                                    @Override
                                    public void OnDGItemClickListener(int index) {
                                        // The value reported by the outline item is passed to
                                        // seekTo unchanged.
                                        seekTo(index);
                                    }
                                });
                    }

                }
            });

        }
    }

    //Gensee startPlay end

    //***********************************Gensee onVodListener start**************************************

    VodSite.OnVodListener onVodListener = new VodSite.OnVodListener() {
        @Override
        public void onVodObject(final String vodId) {
            Log.e("回放", "DuiaRecordCastKit>>onVodObject>>vodId:" + vodId);
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int whatThread) {
                    LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying = true;
                    Log.e("回放", "DuiaRecordCastKit>>onVodObject  开始去播放设置监听>>");
                    mVodPlayer.play(vodId, onVodPlayListener, "", false);
                }
            });

        }

        @Override
        public void onVodDetail(VodObject vodObject) {
            Log.e("回放", "DuiaRecordCastKit>>onVodDetail>>");
        }

        @Override
        public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {
            Log.e("回放", "DuiaRecordCastKit>>onChatHistory>>s:" + s);
            Log.e("回放", "DuiaRecordCastKit>>onChatHistory>>list:" + (list != null ? list.size() : 0));
        }

        @Override
        public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {
            Log.e("回放", "DuiaRecordCastKit>>onQaHistory>>s:" + s);
            Log.e("回放", "DuiaRecordCastKit>>onQaHistory>>list:" + (list != null ? list.size() : 0));
        }

        @Override
        public void onVodErr(final int errCode) {
            Log.e("回放", "DuiaRecordCastKit>>onVodErr>>errCode:" + errCode);
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int whatThread) {
                    getErrMsg(errCode);
                    if (errCode == -104) {
                        viewBuilder.getRoot().showNetError();
                    } else if (errCode == -101) {
                        viewBuilder.getRoot().showNetBad();
                    } else {
                        viewBuilder.getRoot().showRecordCreate();
                    }
                }
            });

        }
    };

    //Gensee onVodListener end

    //************************************Record setActionCallBack start*************************************

    RecordControlCallBack controlCallBack = new RecordControlCallBack() {
        // Local play flag flipped on each double click, used only to pick the control's icon.
        boolean isPlay = false;
        QuestionPostsView mQuestionPostsView;

        @Override
        public void fastForward() {
            if (currentPosition < videoTotalTime - 20 * 1000) {
                seekTo(currentPosition + 15 * 1000);
            } else {
                ToastUtils.showCenter("不能快进了");
            }
        }

        @Override
        public void playNext() {
        }

        @Override
        public void fastBack() {
            if (currentPosition > 15 * 1000) {
                seekTo(currentPosition - 15 * 1000);
            } else {
                ToastUtils.showCenter("不能快退了");
            }
        }

        @Override
        public void onToggle() {
            if (viewBuilder.getRecord_secondaryContain().getVisibility() == View.VISIBLE || (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1)) {
                exchangeView();
            } else {
                viewBuilder.getControlView().setToggleTypeView(0);
                viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        @Override
        public void onQuiz() {
            // Both checks run before the quiz view is built. With no network or ACTION_OTHERCLASS,
            // nothing is opened.
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_noquiz));
                return;
            }

            // A new quiz view is built on every call.
            mQuestionPostsView = new QuestionPostsView(viewBuilder.getRoot().getContext());
            viewBuilder.getControlView().showFunctionLayout(mQuestionPostsView);


        }

        @Override
        public void onReloadVideo() {
            replayVideo(currentPosition);
        }

        @Override
        public void onData() {
            if (UserSession.isLogin()) {
                // Both branches open the login dialog and need the root's context to be a
                // DActivity; only the dialog type depends on the login state.
                LivingDialogUtils.showZLLogin(((DActivity) viewBuilder.getRoot().getContext()).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            } else {
                LivingDialogUtils.showZLLogin(((DActivity) viewBuilder.getRoot().getContext()).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
            }
        }

        @Override
        public void onDaGang() {
            if (null == mRecordDGView) {
                mRecordDGView = new RecordDGView(ApplicationHolder.getApplication());
            }
            mRecordDGView.findViewById(R.id.dg_layout).setBackgroundColor(Color.parseColor("#33252525"));
            mRecordDGView.showDG();
            mRecordDGView.setData(chapterList, new RecordDGView.IOnDGItemClickListener() {
                @Override
                public void OnDGItemClickListener(int index) {
                    // After playback has ended an item restarts playback via replayVideo;
                    // otherwise it seeks, and either way the control shows the play icon.
                    if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                        replayVideo(index);
                    } else {
                        seekTo(index);
                    }
                    viewBuilder.getControlView().setPlayStateIcon("play");
                }
            });
            viewBuilder.getControlView().showFunctionLayout(mRecordDGView);
        }

        @Override
        public void onRatio(int type) {
        }

        @Override
        public void onSeekBarStopTouch(int progress) {
            // Seeking without a network is allowed only when ACTION_TYPE_CAST_OFFLINE is set.
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication()) && !LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CAST_OFFLINE)) {
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
            } else {
                // The progress value goes to seekTo unchanged, so it is taken as milliseconds.
                seekTo(progress);
            }
        }

        @Override
        public void onClickContorl(boolean isDoubleClick) {
            // A double click only flips the icon state; a single click hides the small window's
            // close button.
            if (isDoubleClick) {
                Log.e("回放", "DuiaRecordCastKit>>RecordControlCallBack>>onDoubleClick");
                isPlay = !isPlay;
                viewBuilder.getControlView().setDoubleClickRecordStateIcon(isPlay);
            } else {
                viewBuilder.getRecord_secondaryContain().hideSubContainerClose();
            }
        }

        @Override
        public void onPlay() {
            setPlayerStatus(true);

        }

        @Override
        public void onSuiTangKao() {
        }

        @Override
        public void onReplay() {
            replayVideo(0);
        }

        @Override
        public void onPause() {
            setPlayerStatus(false);

        }

        @Override
        public void changeBeisu(float value) {
            String msg = "";
            try {
                if (value == 1f) {
                    ps = PlaySpeed.SPEED_NORMAL;
                    viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon);
                    msg = "1";
                } else if (value == 1.25f) {
                    ps = PlaySpeed.SPEED_125;
                    viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_125);
                    msg = "1.25";
                } else if (value == 1.5f) {
                    ps = PlaySpeed.SPEED_150;
                    viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_15);
                    msg = "1.5";
                } else if (value == 1.75f) {
                    ps = PlaySpeed.SPEED_175;
                    viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_175);
                    msg = "1.75";
                } else if (value == 2.0f) {
                    ps = PlaySpeed.SPEED_200;
                    viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_2);
                    msg = "2";
                }
                String msg1 = "已切换为" + msg + "倍速度播放";
                ToastUtils.showCenter(msg1);
            } catch (
                    Exception e)

            {
                e.printStackTrace();
            }

            if (null != mVodPlayer) {
                mVodPlayer.setSpeed(ps, null);
            }
        }

        @Override
        public void onChangeProgress(int progress) {
            // Rounds to the nearest whole second in milliseconds; 12499 becomes 12000 and 12500
            // becomes 13000. The round trip through a String turns the long from Math.round into
            // an int.
            progress = Integer.parseInt(String.valueOf(Math.round(progress / 1000.0) * 1000));
            int totalTime = Integer.parseInt(String.valueOf(getTotalDuration()));
            // Within 1000 ms of the end the labels show the full length, so 599000 of 600000 reads
            // as the total.
            controlView.get_P_CurrentTimeView().setText(TimeUtils.getTime((Math.abs(totalTime - progress) < 1000 ? totalTime : progress) / 1000));
            controlView.get_l_CurrentOrSumTimeView().setText((TimeUtils.getTime((Math.abs(totalTime - progress) < 1000 ? totalTime : progress) / 1000)) + "/" + TimeUtils.getTime(totalTime / 1000));

        }

        @Override
        public void onPlayOnBack() {
            if (controlView.getBackPlayTag().equals("playOnBack")) {
                controlView.setBackPlayTag("noPlayOnBack");
                playOnBack = false;
                ToastUtils.showCenter("后台播放已关闭");
            } else {
                controlView.setBackPlayTag("playOnBack");
                playOnBack = true;
                ToastUtils.showCenter("后台播放已打开");
            }
        }

        @Override
        public void showFloatWindow() {
            ToastUtils.showCenter("该视频暂不支持画中画");
        }
    };

    @Override
    public void chatDataOK(Object o) {
        recordChatPoolManager.doFirstComming(new RecordChatHandlerMsgCallback() {
            @Override
            public void doPlayDanmu(final DuiaChatMessage danmu) {
                BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int whatThread) {
                        // Danmu are shown only while the danmuShow preference is true, which is
                        // its default.
                        if (null != spUtils && spUtils.getBoolean("danmuShow", true)) {
                            DanmuControl mDanmuControl = viewBuilder.getDuiaChatMessageView().getViewManager().danmuControl;
                            if (null != mDanmuControl) {
                                if (danmu != null) {
                                    DanmuUtil.danmu(danmu, mDanmuControl);
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void resetuiBySeek() {
                // After a seek, the new-message hint is hidden if it is showing.
                if (null != viewBuilder && viewBuilder.getOtherAnimView() != null
                        && viewBuilder.getOtherAnimView().getVisibility() == View.VISIBLE) {
                    viewBuilder.getOtherAnimView().hideNewMsg();
                }
            }
        }, viewBuilder.getDuiaChatMessageView().getViewManager());
        // Messages are cleared at once even when the new list is empty, while the time list is
        // replaced only when there is data.
        chatEntities.clear();
        list_chatTempData = (ArrayList<VodChatMessage>) o;

        if (null != list_chatTempData && list_chatTempData.size() != 0) {

            // The time list is replaced rather than cleared, and both lists are built on the IO
            // scheduler and handed over on the main thread. Each entry's time is stored at the same index as its converted message.
            list_chatTime = new ArrayList<>();

            // Conversion runs on the IO scheduler; each message is wrapped with type -1 and passed
            // through ChatUtils.chatTransform, and errors are only printed.
            Observable.just(list_chatTempData).subscribeOn(Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<ArrayList<VodChatMessage>>() {
                @Override
                public void accept(ArrayList<VodChatMessage> list) throws Exception {
                    final ArrayList<String> times = new ArrayList<>();
                    final ArrayList<DuiaChatMessage> messages = new ArrayList<>();
                    for (VodChatMessage chatMessage : list) {
                        times.add(chatMessage.getTime());
                        DuiaChatMessage entity = new DuiaChatMessage();
                        entity.setSendName(chatMessage.getSender());
                        entity.setChatType(-1);
                        entity.setStrRich(chatMessage.getMsg());
                        entity.setSendTime(chatMessage.getTime());
                        entity.setHeadImg(chatMessage.getSendHeadImg());
                        DuiaChatMessage duiaChatMessage = ChatUtils.chatTransform(entity);
                        messages.add(duiaChatMessage);
                    }
                    BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                        @Override
                        public void mianThreadCallBack(int whatThread) {
                            // Both lists are handed over together on the main thread, keeping
                            // times and messages index-aligned for the time linker.
                            list_chatTime = times;
                            chatEntities.addAll(messages);
                        }
                    });
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }

    @Override
    public void chatDataFaile(Object o, int type) {
        // Only failure type 1 is logged; other types are ignored.
        if (1 == type) {
            LoggerHelper.e("chatDataFaile>>[o, faileType]>>聊天记录获取失败", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getTotalDuration() {
        return videoTotalTime;
    }

}
