/*
 * Runs one live-class room on the DWLive SDK, placing its video player and its slide (document)
 * view into the containers a ViewBuilder supplies, and turning room events into chat, headcount,
 * slide-page, quiz and red-packet UI. The host calls init to take the shared player and doc views
 * from LivingCCKitControl, then bind to place them, then process to install the control callbacks
 * and touch handlers, then startPlay to log in or, when coming back from the floating window,
 * reuse the running session. Loading stays up until both the first video frame and the first
 * document load have been seen, or desktop sharing is active. State is shared through the
 * LVDataTransfer beans, the LivingCCKitControl singleton, and the main container's tag
 * ("TAG_VIDEO" or "TAG_DOC"), which records which view is currently large.
 */
package duia.living.sdk.living.play.playerkit;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import common.CourseHelper;
import session.UserSession;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import app.live.DeviceUtils;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.widget.DuiaChatInputView;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.dialog.LivingRedPacketDialog;
import duia.living.sdk.core.dialog.LivingReloadDialog;
import duia.living.sdk.core.floatwindow.impl.LivingPlayerMergeImpl;
import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.core.floatwindow.living.LivingLoginCC;
import duia.living.sdk.core.floatwindow.living.LivingPlayOnline;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.helper.common.LivingScreenToggleHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.ThreadPoolHelper;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingDataBean;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.model.LivingRedPacketMessageEntity;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.MyOrientoinListener;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.view.control.ContorlActionCallBack;
import duia.living.sdk.core.view.control.floatview.permission.FloatPermissionManager;
import duia.living.sdk.core.view.control.living.LivingControlCallBack;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.play.bean.CCLoginMsgBean;
import duia.living.sdk.living.play.manager.LivingCCMicManager;
import duia.living.sdk.living.play.presenter.DuiaLivingListener;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;
import org.webrtc.SurfaceViewRenderer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * Registered with LivingCCKitControl in init as its LivingPlayerMergeImpl, so that singleton holds
 * a reference to this kit from then on.
 */
public class DuiaLivingCCKit implements IDuiaLivingKit, LivingPlayerMergeImpl {

    /**
     * Set in init. Many callbacks cast it to DActivity to finish the screen or reach its fragment
     * manager, so it must be that activity.
     */
    private Context context;
    private DWLive dwLive;
    /**
     * Document-ready flag. hideLoading reveals content only when this and mLiveLoadComplete are
     * both true, then clears both. The doc-failure branch of docLoadCompleteFailedWithIndex offers
     * a reload only while this is true.
     */
    boolean mDocLoadComplete = false;
    /**
     * Set true by the first-frame case of onInfo. onError shows the live reload dialog only while
     * this is true.
     */
    boolean mLiveLoadComplete = false;

    /**
     * The player shared through LivingCCKitControl. init mutes it, and it is unmuted only once
     * firstInitOver is set.
     */
    private DWLivePlayer player;
    /**
     * Either the Surface kept by RecordCCKitControl or one made here from the TextureView's
     * texture in onSurfaceTextureAvailable.
     */
    public Surface surface;
    /**
     * Null until bind runs. Almost every callback and click handler dereferences it, so bind has
     * to come before process and startPlay.
     */
    private ViewBuilder viewBuilder;
    /**
     * TextureView owned by LivingCCKitControl. It is moved between parents, so each move first
     * removes it from its current RelativeLayout or ConstraintLayout parent, because Android
     * rejects adding a view that still has a parent.
     */
    private TextureView cclive_playerView;
    /**
     * Slide/whiteboard view from LivingCCKitControl. It trades places with view_ccplayer between
     * the main container and the small sub window.
     */
    private DocView cclive_docView;
    /**
     * Inflated wrapper holding the player TextureView and both RTC renderers. The wrapper, not the
     * TextureView, is what moves between containers when the screens are swapped.
     */
    private ViewGroup view_ccplayer;
    /**
     * True from a practice publish until its close. Statistics are passed to the quiz view only
     * while this is set.
     */
    private boolean stkIsShow = false;

    /**
     * Both renderers are looked up inside view_ccplayer in init, handed to the mic manager in
     * bind, and released in destroyPlayer.
     */
    CCRTCRender remoteRender;
    SurfaceViewRenderer localRender;

    /**
     * Receives every converted chat message. When it is null, the chat callbacks drop their
     * messages.
     */
    private DuiaLivingListener livingListener;

    LayoutInflater inflater;

    /**
     * Created on the first bind and reused on later binds. initRtc is still called on every bind
     * with the current views.
     */
    LivingCCMicManager livingCCMicManager;
    /**
     * Notified on the first rendered frame. It is cleared in onDestory.
     */
    LivingPlayerFirstStartImpl livingPlayerFirstStart;

    /**
     * Created and enabled the first time loading completes in hideLoading, and disabled in
     * onDestory.
     */
    MyOrientoinListener myOrientoinListener;

    // 是否已添加历史消息的标志
    boolean isAddHistory = false;

    /**
     * Headcount shown in the online counter. It starts at 100 and is recomputed on every
     * user-count message. The delayed task in DanceNum writes whatever value this holds when it
     * fires, not the value it was started with.
     */
    public int onLineCount = 100;

    /**
     * Two-slot history of touch-up times (uptime milliseconds) used for double-tap detection in
     * initLivingAction. The zero start values cannot satisfy the 300 ms test against a real uptime
     * on the first tap.
     */
    long[] mHits = new long[2];

    /**
     * Passed to LivingLoginCC.startLoginCC from startPlay. Both outcomes are posted to the main
     * thread because they touch views or the activity.
     */
    private DWLiveLoginListener dwLiveLoginListener = new DWLiveLoginListener() {
        @Override
        public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
            Log.e("CCTime", "(onLogin:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> -----------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
            // Registration of the room listener is posted through runInMainThread, so
            // onLoginSuccess and any view work it triggers run on the UI thread.
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int flag) {
                    LoggerHelper.e("mianThreadCallBack>>[v1]>>登录成功", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Gives dwLiveListener to LivingCCKitControl. startPlay makes the same call
                    // directly when a floating-window session is reused, without logging in again.
                    LivingCCKitControl.INSTANCE.onLoginSuccess(dwLiveListener);
                }
            });
        }

        //直播间登录失败回调
        @Override
        public void onException(final DWLiveException e) {
            // A failed login is not retried: the error is logged, a toast is shown, and the
            // activity is closed.
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int flag) {
                    // The message is read only when both the exception and its message are
                    // non-null, so a bare exception still reaches the generic log and the toast.
                    if (e != null && e.getMessage() != null) {
                        LoggerHelper.e("mianThreadCallBack>>[v1]>>" + e.getMessage() + "errocode" + e.getErrorCode(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());//直播的登录失败日志
                    }
                    LoggerHelper.e("mianThreadCallBack>>[v1]>>登录失败", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());//直播的登录失败日志
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "播放失败,请重新进入");
                    ((DActivity) context).finish();
                }
            });
        }
    };

    /**
     * Counter animation state. mDanceOver turns true when the 2-second timer fires, startDance
     * marks that a real count has started the animation, and danceHaveValue marks that any real
     * (non-callback) count has arrived.
     */
    boolean mDanceOver = false;
    boolean startDance = false;
    boolean danceHaveValue = false;

    /**
     * Shows the headcount. A real count (isCallBack false) animates once and claims the counter,
     * while the placeholder from hideLoading (isCallBack true) is ignored if a real count has
     * already arrived. Example: the first real count 350 sets both flags, animates to 350, and
     * schedules a task 2 s later. A count of 380 arriving inside those 2 s changes nothing on
     * screen, but the timer then writes onLineCount, which is 380. Later counts are set directly
     * once mDanceOver is true.
     */
    private void DanceNum(final int num, boolean isCallBack) {
        if (!isCallBack) {
            danceHaveValue = true;
        } else {
            if (danceHaveValue) {
                return;
            }
        }
        viewBuilder.getTv_online_count().setDuration(1000);
        if (mDanceOver) {
            viewBuilder.getTv_online_count().setText(num + "");
        } else if (!startDance) {
            // Only a real count sets startDance. A placeholder that wins the race (DanceNum(100,
            // true) before any server count) animates without blocking the first real count from
            // animating and scheduling its own timer.
            if (!isCallBack)
                startDance = true;
            viewBuilder.getTv_online_count().dance(num);
            // The timer writes onLineCount rather than num, so any count that arrived during the
            // animation is what ends up shown.
            ThreadPoolHelper
                    .Companion
                    .getInstance()
                    .scheduleMainThread(new Runnable() {
                        @Override
                        public void run() {
                            viewBuilder
                                    .getTv_online_count()
                                    .setText(onLineCount + "");
                            mDanceOver = true;
                        }
                    }, 2, TimeUnit.SECONDS);
        }
    }

    /**
     * Id and page total of the last document reported by onPageChange. The page buttons use them
     * to change pages and to decide which arrows and edge cases apply.
     */
    String mDocId;
    int mDocTotalPage;

    /**
     * Room event handlers registered through LivingCCKitControl.onLoginSuccess. Some of them write
     * fields before posting to the main thread, so those fields can change off the UI thread.
     */
    private LivingPlayOnline dwLiveListener = new LivingPlayOnline() {
        // 播放状态回调
        @Override
        public void onLiveStatus(DWLive.PlayStatus playStatus) {
            // PREPARING switches the root layout to its no-course state. Every other status is
            // only logged, and both paths run on the main thread.
            BindingClickHelper.MainThreadCallback callback;
            if (playStatus == DWLive.PlayStatus.PREPARING) {
                LoggerHelper.e("onLiveStatus>>[playStatus]>>PREPARING", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                callback = new BindingClickHelper.MainThreadCallback() {

                    @Override
                    public void mianThreadCallBack(int arg) {
                        viewBuilder.getmRoot().showNotCourse();
                    }

                };
            } else {
                callback = new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int arg) {
                        LoggerHelper.e("onLiveStatus>>[playStatus]>>playing", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                };
            }
            BindingClickHelper.runInMainThread(1, callback);
        }

        //文档翻页回调
        @Override
        public void onPageChange(final String docId, String docName, int width, int height, final int pageNum, final int docTotalPage) {
            // The teacher's page is always recorded. The user's own page follows it only when the
            // user is not browsing in free mode (mChangeDocModeType false). Example: the teacher
            // moves to page 4 of 10 while the user has browsed to page 2. mTeacherPPTPageNum
            // becomes 4, mUserPPTPageNum stays 2, and the counter is left alone until the locate
            // button is pressed.
            mTeacherPPTPageNum = pageNum;
            mDocTotalPage = docTotalPage;
            mDocId = docId;
            LivingDataBean dataBean = LVDataTransfer.getInstance().getDataBean();
            // A page total of 0 is treated as no document: isPPt is cleared and all slide
            // controls, including the counter, are hidden. Any other total asks for the controls,
            // which exchangePPTSwitchover still shows only when there is more than one page.
            if (docTotalPage == 0) {
                dataBean.isPPt = false;
                exchangePPTSwitchover(false);
            } else {
                dataBean.isPPt = true;
                exchangePPTSwitchover(true);
            }
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int flag) {
                    // With no document the background turns white and nothing else changes. With a
                    // document it turns black before the counter is updated.
                    if (docTotalPage == 0) {
                        DWLive.getInstance().changeDocBackgroundColor("#ffffff");
                        return;
                    }
                    DWLive.getInstance().changeDocBackgroundColor("#000000");
                    if (!mChangeDocModeType) {
                        mUserPPTPageNum = pageNum;
                        setPPTNumCurrent(true);
                    }
                }
            });
        }

        //在线人数更新消息
        @Override
        public void onUserCountMessage(final int count) {
            // The count is passed as runInMainThread's first argument, but the callback reads the
            // captured count, not that argument.
            BindingClickHelper.runInMainThread(count, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int arg) {
                    Log.e("DuiaLivingCCKit", "(mianThreadCallBack:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + " 设置人数 回调" + count);
                    // Headcount formula. For lesson type 2 it is KJScardinal + count. Otherwise it
                    // is cardinal + count × peopleCountMultiple, and a count of 0 is treated as 1
                    // in both cases. Example: cardinal 500, multiple 3 and count 40 give 620, and
                    // count 0 gives 503.
                    if (LVDataTransfer.getInstance().getLvData().type == 2) {
                        onLineCount = LVDataTransfer.getInstance().getLvData().KJScardinal + (count == 0 ? 1 : count);
                    } else {
                        onLineCount = LVDataTransfer.getInstance().getDataBean().cardinal + (count == 0 ? 1 : count) * LVDataTransfer.getInstance().getDataBean().peopleCountMultiple;
                    }
                    // Open-free classes and type-2 lessons animate the number. Other classes hide
                    // the number and show the room signature text in the counter's label instead.
                    if (viewBuilder.getTv_online_count() != null) {
                        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_LIVING_OPENFREE)) {
                            if (LVDataTransfer.getInstance().getLvData().type == 2) {
                                // The raw count is used only when the computed total is exactly 0.
                                DanceNum(onLineCount == 0 ? count : onLineCount, false);
                            } else {
                                DanceNum(onLineCount == 0 ? count : onLineCount, false);
                            }
                        } else {
                            if (LVDataTransfer.getInstance().getLvData().type == 2) {
                                DanceNum(onLineCount == 0 ? count : onLineCount, false);
                            } else {
                                viewBuilder.getTv_online_count().setVisibility(View.GONE);
                                viewBuilder.getTv_online_count_tv().setText(LVDataTransfer.getInstance().getLvData().liveRoomSignature);
                            }
                        }
                    }
                }
            });
        }

        //直播间被踢出监听回调
        @Override
        public void onKickOut(int code) {
            // Being kicked out closes the activity on the main thread and then shows the toast.
            LoggerHelper.e("onKickOut>>[]>>", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int flag) {
                    ((DActivity) context).finish();
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "您已被踢出直播间");
                }
            });
        }

        //禁言监听回调
        @Override
        public void onInformation(String type) {
            // The type string is only logged; every information event shows the forbid-speak
            // toast.
            LoggerHelper.e("onInformation>>[s]>>" + type, "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int flag) {
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_forbid_speak));
                }
            });
        }

        //接收到聊天消息chatmessage
        @Override
        public void onPublicChatMessage(final ChatMessage chatMessage) {
            LoggerHelper.e("onPublicChatMessage>>message>>" + (chatMessage != null ? chatMessage.getUserId() + "聊天体:" + chatMessage.getMessage() : "chatMessage is null") + " role=" + chatMessage.getUserRole() + " groupId=" + chatMessage.getGroupId(), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            LoggerHelper.e("onPublicChatMessage>>[chatMessage]>>" + chatMessage.getUserName() + chatMessage.getUserCustomMark(), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            // When grouping is on, student messages whose non-empty group id differs from this
            // user's are dropped, and messages with an empty group id pass. An exception inside
            // this check is printed and the message continues to the next steps.
            try {
                //分组开启时，学员消息只显示同组的
                if (LVDataTransfer.getInstance().getLvData().groupSwitch) {
                    String role = chatMessage.getUserRole();
                    if (role.equals("student")) {
                        if (!chatMessage.getGroupId().equals("") && !chatMessage.getGroupId().equals(LVDataTransfer.getInstance().getLvData().groupId)) {
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Teacher messages from two reserved sender ids are red-packet events and never reach
            // the chat list. Unlike the group filter, an exception here drops the message.
            try {
                if (chatMessage.getUserRole().equals("teacher")) {
                    Gson gson = new Gson();
                    // The current dialog reference is captured here, before posting. The posted
                    // task dismisses that old dialog, shows a fresh instance, and stores the new
                    // one back into viewBuilder.
                    final LivingRedPacketDialog livingRedPacketDialog = viewBuilder.livingRedPacketDialog;

                    //老师发了一个普通红包
                    if (chatMessage.getUserId().equals("redPack:001")) {
                        // The message body is JSON for a LivingRedPacketMessageEntity. Its record
                        // id and room id, plus the teacher's avatar, go into the shared data bean
                        // before the dialog is shown.
                        LivingRedPacketMessageEntity entity = gson.fromJson(chatMessage.getMessage(), LivingRedPacketMessageEntity.class);
                        LVDataTransfer.getInstance().getDataBean().redpackRecordId = entity.getRedpacketRecordId();
                        LVDataTransfer.getInstance().getDataBean().roomId = entity.getRoomId();
                        LVDataTransfer.getInstance().getDataBean().teacherHeadImg = chatMessage.getAvatar();
                        ThreadPoolHelper.Companion.getInstance().mainThread()
                                .execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (livingRedPacketDialog != null) {
                                            livingRedPacketDialog.onDismiss();
                                        }
                                        // The red-packet entry view held in the data bean is
                                        // hidden while the teacher-sent dialog is open.
                                        LVDataTransfer.getInstance().getDataBean().redpacketCl.setVisibility(View.GONE);
                                        LivingRedPacketDialog livingRedPacketDialog = LivingRedPacketDialog.Companion.getInstance();
                                        livingRedPacketDialog.setOpenType(LivingRedPacketDialog.OpenType.TEACHER_SENT);
                                        livingRedPacketDialog.showDialog(((DActivity) context).getSupportFragmentManager());
                                        viewBuilder.setLivingRedPacketDialog(livingRedPacketDialog);
                                    }
                                }
                        );
                        return;
                    }
                    // The second reserved id carries bullet text, added only when a dialog exists
                    // and is not hidden. Otherwise the message is discarded.
                    if (chatMessage.getUserId().equals("redPack:002")) {
                        if (livingRedPacketDialog != null && !livingRedPacketDialog.getDialogIsHide()) {
                            livingRedPacketDialog.addDanmu(chatMessage.getMessage());
                        }
                        return;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Ordinary messages become DuiaChatMessage with chat type 2. Plain and rich text both
            // receive the raw message string.
            if (livingListener != null) {
                DuiaChatMessage duiaChatMessage = new DuiaChatMessage();
                duiaChatMessage.setViewerId(chatMessage.getUserId());
                duiaChatMessage.setUserRole(chatMessage.getUserRole());
                duiaChatMessage.setSendName(chatMessage.getUserName());
                duiaChatMessage.setCCCustomUa(chatMessage.getUserCustomMark());
                duiaChatMessage.setHeadImg(chatMessage.getAvatar());
                duiaChatMessage.setStrText(chatMessage.getMessage());
                duiaChatMessage.setStrRich(chatMessage.getMessage());
                duiaChatMessage.setChatType(2);

                livingListener.onHaveMessage(duiaChatMessage);
            }
        }

        //接收私聊消息
        @Override
        public void onPrivateChat(PrivateChatInfo privateChatInfo) {
            // Private messages use the same chat type 2 as public ones. Custom UA and avatar are
            // set to empty strings because PrivateChatInfo supplies only the sender's id, role and
            // name.
            LoggerHelper.e("onPrivateChat>>[chatMessage]>>" + (privateChatInfo != null ? privateChatInfo.getFromUserRole() : "privateChatInfo is null"), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (livingListener != null) {
                DuiaChatMessage duiaChatMessage = new DuiaChatMessage();
                duiaChatMessage.setViewerId(privateChatInfo.getFromUserId());
                duiaChatMessage.setUserRole(privateChatInfo.getFromUserRole());
                duiaChatMessage.setSendName(privateChatInfo.getFromUserName());
                duiaChatMessage.setCCCustomUa("");
                duiaChatMessage.setHeadImg("");
                duiaChatMessage.setStrText(privateChatInfo.getMsg());
                duiaChatMessage.setStrRich(privateChatInfo.getMsg());
                duiaChatMessage.setChatType(2);

                livingListener.onHaveMessage(duiaChatMessage);
            }
        }

        //接收到历史消息
        @Override
        public void onHistoryChatMessage(ArrayList<ChatMessage> arrayList) {
            // History is used once per kit: the first non-null list clears the listener's data and
            // sets isAddHistory, and nothing shown here resets that flag. The same group and
            // red-packet filters as live messages apply, and each kept message is marked as
            // history.
            LoggerHelper.e("onHistoryChatMessage>>[arrayList]>>" + (arrayList != null ? arrayList.size() : "chatlist is null"), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (!isAddHistory && livingListener != null && arrayList != null) {
                livingListener.clearDatas();
                isAddHistory = true;
                ArrayList<ChatMessage> chatList = new ArrayList<>();
                // 只保留最后15条聊天
                chatList.addAll(arrayList.size() > 15 ? arrayList.subList(arrayList.size() - 15, arrayList.size()) : arrayList);

                for (ChatMessage chatMessage : chatList) {
                    try {
                        if (LVDataTransfer.getInstance().getLvData().groupSwitch) {
                            String role = chatMessage.getUserRole();
                            if (role.equals("student")) {
                                if (!chatMessage.getGroupId().equals("") && !chatMessage.getGroupId().equals(LVDataTransfer.getInstance().getLvData().groupId)) {
                                    continue;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (chatMessage.getUserRole().equals("teacher")) {
                            if (chatMessage.getUserId().equals("redPack:001")) {
                                continue;
                            }
                            if (chatMessage.getUserId().equals("redPack:002")) {
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while checking the sender skips only that message, so the
                        // rest of the history is still delivered.
                        continue;
                    }
                    DuiaChatMessage duiaChatMessage = new DuiaChatMessage();
                    duiaChatMessage.setViewerId(chatMessage.getUserId());
                    duiaChatMessage.setUserRole(chatMessage.getUserRole());
                    duiaChatMessage.setSendName(chatMessage.getUserName());
                    duiaChatMessage.setCCCustomUa(chatMessage.getUserCustomMark());
                    duiaChatMessage.setHeadImg(chatMessage.getAvatar());
                    duiaChatMessage.setStrText(chatMessage.getMessage());
                    duiaChatMessage.setStrRich(chatMessage.getMessage());
                    duiaChatMessage.setChatType(2);
                    duiaChatMessage.setHistoryType(true); //设置为历史消息

                    livingListener.onHaveMessage(duiaChatMessage);
                }
            }
        }

        //接收到禁言聊天信息
        @Override
        public void onSilenceUserChatMessage(ChatMessage chatMessage) {
            // Messages from silenced users are forwarded in the same shape as public chat.
            LoggerHelper.e("onSilenceUserChatMessage>>[chatMessage]>>" + (chatMessage != null ? chatMessage.getMessage() : "chatMessage is null"), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (livingListener != null) {
                DuiaChatMessage duiaChatMessage = new DuiaChatMessage();
                duiaChatMessage.setViewerId(chatMessage.getUserId());
                duiaChatMessage.setUserRole(chatMessage.getUserRole());
                duiaChatMessage.setSendName(chatMessage.getUserName());
                duiaChatMessage.setCCCustomUa(chatMessage.getUserCustomMark());
                duiaChatMessage.setHeadImg(chatMessage.getAvatar());
                duiaChatMessage.setStrText(chatMessage.getMessage());
                duiaChatMessage.setStrRich(chatMessage.getMessage());
                duiaChatMessage.setChatType(2);

                livingListener.onHaveMessage(duiaChatMessage);
            }
        }

        //直播结束回调
        @Override
        public void onStreamEnd(boolean b) {
            // On stream end, doc drawings are cleared and isFirstExecute is reset so the next
            // document load goes through first-load handling again. RTC is disallowed, and on the
            // main thread the room is marked ended, the small window is emptied behind its
            // placeholder, and the end state is shown.
            LoggerHelper.e("onStreamEnd>>[b]>>直播结束", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (cclive_docView != null) {
                cclive_docView.clearDrawInfo();
            }
            isFirstExecute = true; //下次文档首次加载时重新处理
            livingCCMicManager.isAllowRtc = false;
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int flag) {
                    LVDataTransfer.getInstance().getDataBean().isLivingEnd = true;//结束直播了
                    viewBuilder.getContainerSub().getView_living_container().removeAllViews();
                    viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.VISIBLE);
                    viewBuilder.getContainerControl().showLivingEnd();
                }
            });
            // The texture reference is dropped; onSurfaceTextureAvailable assigns it again from
            // RecordCCKitControl or from the new texture.
            mSurfaceTexture = null;
        }

        @Override
        public void onPracticePublish(final PracticeInfo practiceInfo) {
            // Practice (quiz) events update the quiz view on the main thread. Publish and close
            // also set and clear stkIsShow around the quiz's lifetime.
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int code) {
                    stkIsShow = true;
                    viewBuilder.getSTKView().onPracticePublish(practiceInfo);
                }
            });
            LoggerHelper.e("onPracticePublish>>[practiceInfo]>>随堂测内容", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPracticeSubmitResult(final PracticeSubmitResultInfo practiceSubmitResultInfo) {
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int code) {
                    viewBuilder.getSTKView().onPracticeSubmitResult(practiceSubmitResultInfo);
                }
            });
            LoggerHelper.e("onPracticeSubmitResult>>[practiceSubmitResultInfo]>>随堂测结果", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPracticStatis(final PracticeStatisInfo practiceStatisInfo) {
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int code) {
                    // Ranking data that arrives while no quiz is shown is discarded.
                    if (stkIsShow)
                        viewBuilder.getSTKView().onPracticStatis(practiceStatisInfo);
                }
            });
            LoggerHelper.e("onPracticStatis>>[practiceStatisInfo]>>随堂测排名信息", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPracticeStop(final String s) {
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int code) {
                    viewBuilder.getSTKView().onPracticeStop(s);
                    LoggerHelper.e("onPracticeStop>>[practiceId]>>收到停止随堂测", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            });
        }

        @Override
        public void onPracticeClose(final String s) {
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int code) {
                    stkIsShow = false;
                    viewBuilder.getSTKView().onPracticeClose(s);
                    LoggerHelper.e("onPracticeClose>>[practiceId]>>收到关闭随堂测", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            });
        }

    };

    /**
     * Lets the first-load branches of docLoadCompleteFailedWithIndex run only once per stream.
     * onStreamEnd sets it back to true.
     */
    private boolean isFirstExecute = true;


    /**
     * Actions of the reload dialog: back closes the activity, docReload re-attaches the doc view
     * to DWLive, and liveReload reloads the video only.
     */
    private LivingReloadDialog.ReloadListener reloadListener = new LivingReloadDialog.ReloadListener() {
        @Override
        public void back() {
            ((DActivity) context).finish();
        }

        @Override
        public void docReload() {
            DWLive.getInstance().setDWLivePlayDocView(cclive_docView);

        }

        @Override
        public void liveReload() {
            DWLive.getInstance().reloadVideo();
        }
    };


    /**
     * Handles the control layer's buttons; process installs it on the control container.
     */
    private ContorlActionCallBack controlCallBack = new LivingControlCallBack() {
        // Replaced with a new view on every onQuiz, so each question panel starts empty.
        QuestionPostsView questionPostsView;

        /**
         * 通过聊天输入框发送礼物
         */
        @Override
        public void onGift(LivingSendGiftEntity livingSendGiftEntity, ChatContract.ChatSendCallBack chatSendCallBack) {
            // The gift goes through the view builder's chat input if it has one, otherwise through
            // the input stored in the shared data bean. If neither exists, nothing is sent.
            DuiaChatInputView liveChatInputView = null;
            if (viewBuilder.getView_chatinput() != null && viewBuilder != null)
                liveChatInputView = viewBuilder.getView_chatinput();
            else if (LVDataTransfer.getInstance().getDataBean().chatInputView != null) {
                liveChatInputView = LVDataTransfer.getInstance().getDataBean().chatInputView;
            }
            if (liveChatInputView == null)
                return;
            liveChatInputView.sendGift(livingSendGiftEntity, chatSendCallBack);
        }

        @Override
        public void onData() {
            // The login state only picks which variant of the ZL login dialog is shown.
            if (UserSession.isLogin()) {
                LivingDialogUtils.showZLLogin(((DActivity) context).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            } else {
                LivingDialogUtils.showZLLogin(((DActivity) context).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
            }
        }

        // 上麦
        @Override
        public void upMic() {
            // Gates run in order: network, classes with mic disabled, ended room, then login. Only
            // a logged-in user with a mic manager reaches livingCCMicManager.upMic.
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) { //关闭上麦
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotmic));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {//直播结束了
                return;
            }
            LoggerHelper.e("upMic>>[controlView]>>11111111111111", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (UserSession.isLogin()) {
                if (livingCCMicManager != null) {
                    livingCCMicManager.upMic();
                }
            } else {
                LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_MIC, ((DActivity) context).getSupportFragmentManager(), "登录后上麦", "老师才知道你的名字哦");
            }
        }

        /**
         * A single tap that hides the control layer also closes the small window's close button
         * (as the Gensee kit does).
         */
        @Override
        public void onClickContorl(boolean isShow) {
            if (!isShow && viewBuilder != null && viewBuilder.getContainerSub() != null) {
                viewBuilder.getContainerSub().hideSubContainerClose();
            }
        }

        @Override
        public void onToggle() { //屏幕切换
            // If the small window is visible, or the fragment mode is above 1, the two screens
            // swap. Otherwise the small window is revealed with its animation and the toggle
            // indicator is set to type 0.
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {//直播结束了
                return;
            }
            if (viewBuilder.getContainerSub().getVisibility() == View.VISIBLE || LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1) { //切换屏幕
                exchangeView();
            } else {
                viewBuilder.getContainerControl()
                        .setToggleTypeView(0);
                viewBuilder.getContainerSub().showView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        @Override
        public void onQuiz() {
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                ToastUtils.showCenterWithBackground(LVDataTransfer
                        .getInstance()
                        .getDataBean()
                        .isSkinStatus, ApplicationHolder
                        .getApplication()
                        .getResources()
                        .getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) { // 关闭了提问
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_noquiz));
                return;
            }
            if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {//直播结束了
                return;
            }

            // Closing the panel hides the function layout that showFunctionLayout filled.
            questionPostsView = new QuestionPostsView(context);
            questionPostsView.closeView(new LivingQuestionCloseCallBack() {
                @Override
                public void QuestionPostsClose() {
                    viewBuilder.getContainerControl().hideFunctionLayout(); //隐藏布局去除问题
                }
            });

            viewBuilder.getContainerControl().showFunctionLayout(questionPostsView);
        }

        @Override
        public void onTeacherMark() {
            // Moves the pager to its second page (index 1) with animation.
            viewBuilder.getViewPager().setCurrentItem(1, true);
        }

        @Override
        public void reloadVideo() {
            reloadVideoAndDoc();
        }

        // 悬浮窗
        @Override
        public void showFloatWindow() {
            ((DActivity) context)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The screen is forced to portrait first, and the rest runs 500 ms later on the main
            // thread. If applyFloatWindow returns false, nothing else happens here; a cancel only
            // produces the toast.
            ThreadPoolHelper
                    .Companion
                    .getInstance()
                    .scheduleMainThread(new Runnable() {
                        @Override
                        public void run() {
                            FloatPermissionManager floatPermissionManager = new FloatPermissionManager();
                            //检查悬浮窗权限
                            if (floatPermissionManager.applyFloatWindow(((DActivity) context).getSupportFragmentManager(), ApplicationHolder.getApplication(), new FloatPermissionManager.OnCancelPermission() {
                                @Override
                                public void cancelPermission() {
                                    ToastUtils.showCenter("需要开启悬浮窗权限");
                                    LoggerHelper.e("cancelPermission>>[]>>取消权限后退出", "", false, "回放LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                }
                            })) {
                                // The player TextureView is detached from its wrapper before
                                // anything is handed to the floating window, because it can have
                                // only one parent.
                                if (cclive_playerView.getParent() instanceof RelativeLayout) {
                                    ((RelativeLayout) cclive_playerView.getParent()).removeView(cclive_playerView);
                                } else if (cclive_playerView.getParent() instanceof ConstraintLayout) {
                                    ((ConstraintLayout) cclive_playerView.getParent()).removeView(cclive_playerView);
                                }
                                viewBuilder.getContainerSub().getView_living_container().removeAllViews();

                                // With video in the main container, the player view floats.
                                // Otherwise the main container's first child, the document view,
                                // floats instead. The activity then closes and the floating window
                                // keeps the session.
                                if (viewBuilder.getContainerMain().getTag() == "TAG_VIDEO") { // 返回视频
                                    viewBuilder.getContainerMain().removeAllViews();
                                    LivingCCKitControl.INSTANCE.showFloat(cclive_playerView);
                                } else {// 返回文档
                                    View chartView = viewBuilder.getContainerMain().getChildAt(0);
                                    viewBuilder.getContainerMain().removeAllViews();
                                    LivingCCKitControl.INSTANCE.showFloat(chartView);
                                }
                                ((DActivity) context).finish();
                            }
                        }
                    }, 500, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onRatio(int ratio) { // 比例切换
            // The ratio argument is not used; status 2 is applied to the doc view and main
            // container each time.
            ToolUtils.setRatioStatus(2, cclive_docView, viewBuilder.getContainerMain());
        }
    };


    /**
     * Both views are removed from any old parent and then placed. After a jump from the floating
     * window with video playing, video goes large and the document goes into the small window; in
     * every other case the document is large. The tag set here is what exchangeView and
     * showFloatWindow read.
     */
    @Override
    public void bind(ViewBuilder viewBuilder) {
        viewBuilder.getContainerControl().showLoading();
        this.viewBuilder = viewBuilder;
        if (cclive_docView.getParent() instanceof ViewGroup) {
            ((ViewGroup) cclive_docView.getParent()).removeView(cclive_docView);
        }
        if (view_ccplayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) view_ccplayer.getParent()).removeView(view_ccplayer);
        }

        if (LivingCCKitControl.INSTANCE.getFromFloatJump() && LivingCCKitControl.INSTANCE.getCurrentPlayerType() == LivingCCKitControl.PlayType.VIDEO) {
            viewBuilder.getContainerMain().setTag("TAG_VIDEO");
            viewBuilder.getContainerMain().addView(view_ccplayer);
            LoggerHelper.e("bind>>[viewBuilder]>>" + viewBuilder.getContainerMain().getWidth() + ">>" + viewBuilder.getContainerMain().getHeight(), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            viewBuilder.getContainerSub().getView_living_container().addView(cclive_docView);
        } else {
            viewBuilder.getContainerMain().setTag("TAG_DOC");
            viewBuilder.getContainerMain().addView(cclive_docView);
            LoggerHelper.e("bind>>[viewBuilder]>>" + viewBuilder.getContainerMain().getWidth() + ">>" + viewBuilder.getContainerMain().getHeight(), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            viewBuilder.getContainerSub().getView_living_container().addView(view_ccplayer);
        }

        // A single mic manager is kept across binds, but initRtc receives the current renderers,
        // player, views and builder each time.
        if (livingCCMicManager == null) {
            livingCCMicManager = new LivingCCMicManager();
        }
        livingCCMicManager.initRtc(context, localRender, remoteRender, cclive_playerView, player, viewBuilder, cclive_docView);

        LoggerHelper.e("bind>>[viewBuilder]>>数据绑定", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Page buttons are wired first, then every slide control is hidden until a document
        // reports its pages.
        pptSwitchover();
        exchangePPTSwitchover(false);
    }

    @Override
    public void init(Context context) {
        LoggerHelper.e("init>>[context]>>直播初始化", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // LivingCCKitControl is initialised only for a fresh entry. After a floating-window jump
        // its existing player and views are reused so playback carries on.
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (!LivingCCKitControl.INSTANCE.getFromFloatJump()) { // 如果不是悬浮窗过来的，则创建 , 否则不创建
            LivingCCKitControl.INSTANCE.init();
        }
        dwLive = DWLive.getInstance();
        LivingCCKitControl.INSTANCE.setLivingPlayerMergeImpl(this);
        player = LivingCCKitControl.INSTANCE.getPlayer();
        // Muted until loading finishes; onPrepared and hideLoading restore volume once
        // firstInitOver is true.
        player.setVolume(0, 0);
        cclive_playerView = LivingCCKitControl.INSTANCE.getCcLivePlayerView();
        cclive_docView = LivingCCKitControl.INSTANCE.getCcLiveDocView();
        Log.e("CCTime", "(init:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->setInfoListener ------------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));

        // Inflated without a root, so the wrapper has no parent until bind adds it to a container.
        view_ccplayer = (ViewGroup) inflater.inflate(R.layout.lv_layout_ccliving, null);

        if (cclive_playerView.getParent() instanceof RelativeLayout) {
            ((RelativeLayout) cclive_playerView.getParent()).removeView(cclive_playerView);
        } else if (cclive_playerView.getParent() instanceof ConstraintLayout) {
            ((ConstraintLayout) cclive_playerView.getParent()).removeView(cclive_playerView);
        }
        view_ccplayer.addView(cclive_playerView);
        remoteRender = (CCRTCRender) view_ccplayer.findViewById(R.id.svr_remote_render);
        localRender = (SurfaceViewRenderer) view_ccplayer.findViewById(R.id.svr_local_render);
        DWLive
                .getInstance()
                .changeDocBackgroundColor("#FFFFFF");
    }

    @Override
    public void process() {
        // Needs viewBuilder, so it must run after bind.
        viewBuilder.getContainerControl().setActionCallBack(controlCallBack);
        initLivingAction();
    }

    @Override
    public void startPlay() {
        // After a floating-window jump the placeholder is hidden and the room listener is
        // re-registered directly, with no new login. Otherwise a full login starts with
        // dwLiveLoginListener.
        if (LivingCCKitControl.INSTANCE.getFromFloatJump()) {
            viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
            LivingCCKitControl.INSTANCE.onLoginSuccess(dwLiveListener);//由悬浮窗跳过来的的直播, 利用回调控制
            return;
        }
        LivingLoginCC.INSTANCE.startLoginCC(dwLiveLoginListener); // 重新开始登录播放
    }

    /**
     * Builds JSON describing the viewer. userVip is 1 with the VIP action and 0 without. liveFlag
     * is "public" for open-free classes, "live" for regular classes, and empty otherwise, with
     * platform fixed at 1.
     */
    private String getCustomUa() {
        int level = CourseHelper.getLevel(ApplicationHolder.getApplication());
        CCLoginMsgBean bean = new CCLoginMsgBean();
        LivingVodBean lvData = LVDataTransfer.getInstance().getLvData();
        int userVip = lvData.containAction(LivingVodAction.ACTION_VIP) ? 1 : 0;
        String liveFlag = lvData.containAction(LivingVodAction.ACTION_LIVING_OPENFREE) ? "public" : lvData.containAction(LivingVodAction.ACTION_LIVING_CLASS) ? "live" : "";
        bean.setUserVip(userVip);
        bean.setPlatform(1);
        bean.setLiveFlag(liveFlag);
        bean.setLevel(level);
        bean.setImeiCode(DeviceUtils.getImei(ApplicationHolder.getApplication()));
        bean.setAppType(LivingCreater.getInstance().appType);
        return new Gson().toJson(bean);
    }

    /**
     * User ids 0 and -1 count as having no user and give an empty token. Any other id is
     * DES-encrypted in decimal string form.
     */
    private String getViewerToken() {
        int userID = LVDataTransfer.getInstance().getLvData().userID;
        if (userID != 0 && userID != -1) {
            return LivingUtils.DESEncrypt(String.valueOf(userID), "DES_KEY_PLACEHOLDER");
        }
        return "";
    }

    //文档加载完成监听回调
    @Override
    public void docLoadCompleteFailedWithIndex(int index) {
        // Branches on the index the SDK reports. Indices 7 and 8 finish first-time loading, each
        // at most once per stream, and 3, 4 and 6 may offer a document reload.
        Log.e("CCTime", "(docLoadCompleteFailedWithIndex:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> index=" + index);
        // Index 7: black background, slide controls requested, the end or content state on the
        // control layer, then mDocLoadComplete is set so hideLoading can finish if the first frame
        // has also arrived.
        if (index == 7) {
            if (isFirstExecute) {
                isFirstExecute = false;
                DWLive.getInstance().changeDocBackgroundColor("#000000");
                exchangePPTSwitchover(true);
                if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                    viewBuilder.getContainerControl().showLivingEnd();
                } else {
                    viewBuilder.getContainerControl().showContent();
                }
                mDocLoadComplete = true;
                hideLoading();
                Log.e("DuiaLivingCCKit", "(docLoadCompleteFailedWithIndex:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + " 文档加载");
            }
        } else if (index == 8) {
            // Index 8 matches index 7 except for a white background, no slide controls, and no
            // check for an ended room.
            if (isFirstExecute) {
                isFirstExecute = false;
                DWLive.getInstance().changeDocBackgroundColor("#FFFFFF");
                viewBuilder.getContainerControl().showContent();
                mDocLoadComplete = true;
                hideLoading();
                Log.e("DuiaLivingCCKit", "(docLoadCompleteFailedWithIndex:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + " 白板加载");
            }
        } else if (index == 3 || index == 6 || index == 4) {
            Log.e("DuiaLivingCCKit", "(docLoadCompleteFailedWithIndex:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + " reload doc");
            // hideLoading clears mDocLoadComplete once both sides are ready. So this dialog
            // appears only while the document has loaded, the first video frame has not arrived
            // yet, and the root shows content.
            if (mDocLoadComplete && viewBuilder.getmRoot().getViewStatus() == LvRootStateLayout.STATUS_CONTENT) {
                LivingReloadDialog.Companion.getInstance()
                        .showDialog(((DActivity) context).getSupportFragmentManager(),
                                reloadListener,
                                LivingReloadDialog.ErrorType.DocError);
            }
        }
    }

    @Override
    public void dofinishAtFirst() {

    }

    @Override
    public void onPrepared(@Nullable IMediaPlayer mp) {
        // Volume stays muted while first loading is in progress (firstInitOver false); hideLoading
        // unmutes when it completes. Later prepares, such as after a reload, play with sound
        // straight away.
        Log.e("CCTime", "(onPrepared:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> -----------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()) + " firstInitOver=" + firstInitOver);
        if (!firstInitOver) {
            if (player != null)
                player.setVolume(0, 0);
        } else {
            if (player != null)
                player.setVolume(1, 1);
        }
        // Marks playback as successful and the room as not ended, which re-enables the mic, quiz
        // and toggle gates after an earlier stream end.
        LVDataTransfer.getInstance().getDataBean().successPlay = true;
        livingCCMicManager.setPlayerOnPrepared(true);
        LVDataTransfer.getInstance().getDataBean().isLivingEnd = false;
        LoggerHelper.e("onPrepared>>[iMediaPlayer]>>准备成功" + mp.getCurrentPosition(), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (dwLive != null && dwLive.getTemplateInfo() != null) {
            //文档模式值不为1时按桌面共享处理
            if (!StringUtils.subStrNull(dwLive.getTemplateInfo().getPdfView()).equals("1")) {
                LVDataTransfer.getInstance().getDataBean().ifZMGX = true;
                try {
                    if (view_ccplayer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view_ccplayer.getParent()).removeView(view_ccplayer);
                    }
                    if (cclive_docView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) cclive_docView.getParent()).removeView(cclive_docView);
                    }
                    LivingScreenToggleHelper.screenToggle(viewBuilder.getContainerControl(), viewBuilder.getContainerMain());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LoggerHelper.e("onPrepared>>[iMediaPlayer]>>桌面共享", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                ToolUtils.changeCCVideoSize(mVideoWidth, mVideoHeight, view_ccplayer);
                viewBuilder.getContainerMain().addView(view_ccplayer);
                viewBuilder.getContainerControl().getToggleView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set once in hideLoading and not cleared anywhere here, so later onPrepared calls play at
     * full volume.
     */
    boolean firstInitOver = false;

    /**
     * Example: the document loads first (flag true, live false), so nothing happens. When the
     * first frame arrives both flags are true, and content is shown, sound restored, flags reset,
     * the placeholder headcount 100 offered to DanceNum, and the orientation listener enabled.
     * Desktop sharing skips the wait for the document.
     */
    public void hideLoading() {
        if ((mLiveLoadComplete && mDocLoadComplete) || LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            firstInitOver = true;
            viewBuilder.getContainerControl().showContent();
            if (viewBuilder.getmRoot() != null) {
                viewBuilder.getmRoot().showContent();
            }
            if (player != null)
                player.setVolume(1, 1);

            mDocLoadComplete = false; //置为false, 等待出现异常后再次重新加载
            mLiveLoadComplete = false;
            DanceNum(100, true);
            if (myOrientoinListener == null) {
                myOrientoinListener = new MyOrientoinListener(context);
            }
            myOrientoinListener.enable();
        }
    }

    /**
     * Same network, class, ended and login gates as upMic. Error codes 12 and 18 cancel from the
     * hands-up and mic-on states respectively, 17 applies again, and any other code is ignored.
     */
    @Override
    public void onUpMic(int errorCode) {
        if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
            return;
        }
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_canotmic));
            return;
        }
        if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {//直播结束了
            return;
        }
        if (UserSession.isLogin()) {
            if (errorCode == 12) {
                livingCCMicManager.onCancelRtc(LivingCCMicManager.MICSTATE.HANDSUP);
            } else if (errorCode == 17) {
                if (livingCCMicManager != null) {
                    livingCCMicManager.onApplyRtc();
                }
            } else if (errorCode == 18) {
                livingCCMicManager.onCancelRtc(LivingCCMicManager.MICSTATE.MICING);
            }
        } else {
            LivingDialogUtils.showLogin(LivingDialogUtils.DialogEnum.DIALOG_MIC, ((DActivity) context).getSupportFragmentManager(), "登录后上麦", "老师才知道你的名字哦");
        }
    }

    /**
     * Touch-ups on the small window feed the double-tap check. Returning false leaves the event
     * unconsumed, so the window's own click handling still sees it. Touches do nothing once the
     * room has ended.
     */
    private void initLivingAction() { // 直播view点击
        viewBuilder.getContainerSub().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 300毫秒内连点两次切换主副画面
                        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                        if (mHits[mHits.length - 1] - mHits[0] < 300) {
                            exchangeView();
                        } else {
                            viewBuilder.getContainerSub().changeCloseState();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Closing the small window animates it out and then sets the toggle indicator to 1 while
        // video is large, or 2 while the document is large.
        viewBuilder
                .getContainerSub()
                .getView_living_close()
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("LivingSubContainerView", "隐藏小窗口2:");
                        viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                            @Override
                            public void callback() {
                                viewBuilder.getContainerSub().setVisibility(View.GONE);
                            }
                        });
                        if (viewBuilder.getContainerMain().getTag() == "TAG_VIDEO") {//正在播放视频
                            viewBuilder.getContainerControl().setToggleTypeView(1);
                        } else {
                            viewBuilder.getContainerControl().setToggleTypeView(2);
                        }
                    }
                });
    }

    // ppt切换显示隐藏
    private void exchangePPTSwitchover(final boolean checkpptPlay) {

        // Any missing slide control skips the update entirely, which is what happens when this
        // runs from onPageChange before bind.
        if (viewBuilder == null || viewBuilder.getContainerControl() == null ||
                viewBuilder.getContainerControl().getPPTNumView() == null ||
                viewBuilder.getContainerControl().getIvLivingPptLeftClickL() == null ||
                viewBuilder.getContainerControl().getIvLivingPptRightClickL() == null ||
                viewBuilder.getContainerControl().getIvLivingPptLocation() == null) {
            return;
        }

        ThreadPoolHelper.Companion.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                // Arrows, counter and locate button show only for documents of more than one page,
                // when asked, and outside desktop sharing. Arrows at an edge are faded with alpha
                // rather than hidden. Example: 10 pages on user page 0 gives left 0 and right 1,
                // and page 9 gives right 0.
                if (mDocTotalPage > 1 && checkpptPlay && !LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                    viewBuilder.getContainerControl().getPPTNumView().setVisibility(View.VISIBLE);
                    viewBuilder.getContainerControl().getIvLivingPptLeftClickL().setVisibility(View.VISIBLE);
                    viewBuilder.getContainerControl().getIvLivingPptRightClickL().setVisibility(View.VISIBLE);
                    viewBuilder.getContainerControl().getIvLivingPptLocation().setVisibility(View.VISIBLE);
                    viewBuilder.getContainerControl().getIvLivingPptLeftClickL().setAlpha(mUserPPTPageNum > 0 ? 1 : 0);
                    viewBuilder.getContainerControl().getIvLivingPptRightClickL().setAlpha(mUserPPTPageNum < (mDocTotalPage - 1) ? 1 : 0);

                } else {
                    viewBuilder.getContainerControl().getIvLivingPptLeftClickL().setVisibility(View.INVISIBLE);
                    viewBuilder.getContainerControl().getIvLivingPptRightClickL().setVisibility(View.INVISIBLE);
                    viewBuilder.getContainerControl().getIvLivingPptLocation().setVisibility(View.INVISIBLE);
                    // The counter is hidden only on an explicit false, so a one-page document
                    // asked to show keeps its counter while the arrows disappear.
                    if (!checkpptPlay) {
                        viewBuilder.getContainerControl().getPPTNumView().setVisibility(View.INVISIBLE);
                    }

                }
            }
        });

    }

    /**
     * Zero-based page the user is viewing, the teacher's current page, and whether the user has
     * switched to free browsing (true after an arrow press, false after locate).
     */
    int mUserPPTPageNum = 0;
    int mTeacherPPTPageNum = 0;
    boolean mChangeDocModeType = false;

    private void pptSwitchover() {

        // Subscribes click streams on the three slide buttons; each keeps only the first click in
        // any 800 ms window.
        if (viewBuilder == null || viewBuilder.getContainerControl() == null ||
                viewBuilder.getContainerControl().getPPTNumView() == null ||
                viewBuilder.getContainerControl().getIvLivingPptLeftClickL() == null ||
                viewBuilder.getContainerControl().getIvLivingPptRightClickL() == null ||
                viewBuilder.getContainerControl().getIvLivingPptLocation() == null) {
            return;
        }

        RxView
                .clicks(viewBuilder.getContainerControl().getIvLivingPptLeftClickL())
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewBuilder.getContainerControl().startTimer();
                        // At page 0 the press only restarts the control timer. Moving onto page 0
                        // fades the left arrow, and the right arrow is made visible.
                        if (mUserPPTPageNum <= 0)
                            return;
                        if (mUserPPTPageNum <= 1) {
                            viewBuilder.getContainerControl().getIvLivingPptLeftClickL().setAlpha(0);
                        }
                        viewBuilder.getContainerControl().getIvLivingPptRightClickL().setAlpha(1);
                        mUserPPTPageNum--;
                        // Free mode is switched on before changePageTo so the teacher's page
                        // changes no longer move this view. The counter is highlighted only when
                        // the user lands on the teacher's page.
                        DWLive.getInstance().changeDocModeType(DWLive.DocModeType.FREE_MODE);
                        mChangeDocModeType = true;
                        DWLive.getInstance().changePageTo(mDocId, mUserPPTPageNum);
                        setPPTNumCurrent(mUserPPTPageNum == mTeacherPPTPageNum);
                        viewBuilder.getContainerControl().showLocationGuide();

                    }
                });


        RxView
                .clicks(viewBuilder.getContainerControl().getIvLivingPptRightClickL())
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewBuilder.getContainerControl().startTimer();
                        // Example: with 10 pages, a press on page 8 fades the right arrow and
                        // moves to 9, and a press on page 9 does nothing beyond restarting the
                        // timer.
                        if (mUserPPTPageNum >= (mDocTotalPage - 1))
                            return;
                        if (mUserPPTPageNum >= (mDocTotalPage - 2)) {
                            viewBuilder.getContainerControl().getIvLivingPptRightClickL().setAlpha(0);
                        }
                        viewBuilder.getContainerControl().getIvLivingPptLeftClickL().setAlpha(1);
                        mUserPPTPageNum++;
                        DWLive.getInstance().changeDocModeType(DWLive.DocModeType.FREE_MODE);
                        mChangeDocModeType = true;
                        DWLive.getInstance().changePageTo(mDocId, mUserPPTPageNum);
                        setPPTNumCurrent(mUserPPTPageNum == mTeacherPPTPageNum);
                        viewBuilder.getContainerControl().showLocationGuide();
                    }
                });

        RxView
                .clicks(viewBuilder.getContainerControl().getIvLivingPptLocation())
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewBuilder.getContainerControl().startTimer();
                        // Locate snaps the user page to the teacher's and returns to normal mode,
                        // where pages follow the teacher again. No changePageTo call is made here;
                        // the arrows are reset and then faded at page 0 or on the last page.
                        mUserPPTPageNum = mTeacherPPTPageNum;
                        DWLive.getInstance().changeDocModeType(DWLive.DocModeType.NORMAL_MODE);
                        mChangeDocModeType = false;
                        setPPTNumCurrent(true);

                        viewBuilder.getContainerControl().getIvLivingPptLeftClickL().setAlpha(1);
                        viewBuilder.getContainerControl().getIvLivingPptRightClickL().setAlpha(1);
                        if (mUserPPTPageNum < 1) { // 移动到最前
                            viewBuilder.getContainerControl().getIvLivingPptLeftClickL().setAlpha(0);
                        }
                        if (mUserPPTPageNum > (mDocTotalPage - 2)) { // 在最后一页的时候
                            viewBuilder.getContainerControl().getIvLivingPptRightClickL().setAlpha(0);
                        }
                    }
                });
    }

    private void setPPTNumCurrent(boolean isCurrent) {
        if (isCurrent) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The counter is one-based. Example: user page 2 of 10 reads "3 / 10" with the span
            // over "3", and page 9 reads "10 / 10" with the span over its two digits.
            SpannableString highlightContent = new SpannableString((mUserPPTPageNum + 1) + " / " + mDocTotalPage);
            // 设置高亮
            highlightContent.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.lv_cl_47c88a)), 0, String.valueOf(mUserPPTPageNum + 1).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(highlightContent);
            viewBuilder.getContainerControl().getPPTNumView().setText(builder, TextView.BufferType.SPANNABLE);
        } else {
            viewBuilder.getContainerControl().getPPTNumView().setText((mUserPPTPageNum + 1) + " / " + mDocTotalPage);
        }
    }


    //////////////////关于播放视频源////////////////

    SurfaceTexture mSurfaceTexture;
    /**
     * Last non-zero video size from onVideoSizeChanged. ToolUtils.changeCCVideoSize uses it to
     * size the wrapper in onPrepared and reversalPlayUI.
     */
    double mVideoWidth = 0; // 播放器视频宽度
    double mVideoHeight = 0; // 视频高度
    /**
     * Set true on the first valid video size.
     */
    boolean isResetVideoSize = false;

    @Override
    public void onSurfaceTextureAvailable(@Nullable SurfaceTexture surfaceTexture, int width, int height) {
        Log.e("CCTime", "(onSurfaceTextureAvailable:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> -----------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
        // When RecordCCKitControl still holds a texture, that texture is put back on the
        // TextureView. Otherwise the new texture gets a new Surface, which is given to the mic
        // manager and the player.
        mSurfaceTexture = RecordCCKitControl.INSTANCE.getMSurfaceTexture();
        surface = RecordCCKitControl.INSTANCE.getSurface();

        if (mSurfaceTexture != null) {
            cclive_playerView.setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = surfaceTexture;
            surface = new Surface(surfaceTexture);
            livingCCMicManager.setCurrentSurface(surface);
            player.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@Nullable SurfaceTexture surfaceTexture) {
        // Returning false tells TextureView not to release the SurfaceTexture, so a kept texture
        // stays usable when it is reattached.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@Nullable SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(@Nullable SurfaceTexture surfaceTexture) {

    }

    @Override
    public boolean onError(@Nullable IMediaPlayer mp, int what, int extra) {
        LoggerHelper.e("onError>>[iMediaPlayer, i, i1]>>播放失败", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Log.e("DuiaLivingCCKit", "(onError:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + " reload live");
        // The reload dialog appears only if the first frame has been seen and its flag not yet
        // reset by hideLoading, and the root layout shows content. Returning false leaves the
        // error unhandled as far as the media player is concerned.
        if (mLiveLoadComplete && viewBuilder.getmRoot() != null &&
                viewBuilder.getmRoot().getViewStatus() == LvRootStateLayout.STATUS_CONTENT) {
            LivingReloadDialog
                    .Companion
                    .getInstance()
                    .showDialog(((DActivity) context).getSupportFragmentManager(),
                            reloadListener, LivingReloadDialog.ErrorType.LiveError);
        }
        return false;
    }

    @Override
    public boolean onInfo(@Nullable IMediaPlayer mp, int what, int extra) {
        Log.e("CCTime", "(onInfo:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> ------------ i=" + what + " ----" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
        switch (what) {
            // Code 3 is the media player's first-rendered-frame info. It hides the placeholder,
            // notifies the first-start listener, sets the live flag, and tries to finish loading.
            case 3: //首帧
                Log.e("CCTime", "(onInfo:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> ------------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
                LoggerHelper.e("onInfo>>[iMediaPlayer, i, i1]>>开始播放", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (viewBuilder.getContainerSub() != null) {
                    viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
                }
                if (livingPlayerFirstStart != null) {
                    livingPlayerFirstStart.playerFirstStart();
                }
                mLiveLoadComplete = true;
                hideLoading();

                // In desktop-share mode the small window is animated away, since only the video is
                // shown.
                if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                    viewBuilder.getContainerSub().hideView(() ->
                            viewBuilder.getContainerSub().setVisibility(View.GONE)
                    );
                }
                Log.e("DuiaLivingCCKit", "(onInfo:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->" + " 重新开始统计");
                break;
            // Codes 701 and 702 are the standard buffering start and end infos; they show the
            // loading layer and then restore content.
            case 701:// 缓冲中
                LoggerHelper.e("onInfo>>[iMediaPlayer, i, i1]>>缓存中", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                viewBuilder.getContainerControl().showLoading();
                break;
            case 702://缓存完毕
                LoggerHelper.e("onInfo>>[iMediaPlayer, i, i1]>>缓存完毕", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                viewBuilder.getContainerSub().getView_living_placeholder().setVisibility(View.GONE);
                viewBuilder.getContainerControl().showContent();
                break;
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(@Nullable IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        Log.e("CCTime", "(onVideoSizeChanged:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> -----------" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date()));
        // Zero sizes are ignored so a stale non-zero size stays in use.
        if (width == 0 || height == 0) {
            return;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        if (!isResetVideoSize) {
            isResetVideoSize = true;
        }
    }

    @Override
    public void onConfigurationChanged() {
        // After a rotation the end state is shown again if the room has ended, and the mic manager
        // gets the change too.
        if (LVDataTransfer.getInstance().getDataBean().isLivingEnd) {//直播结束了
            viewBuilder.getContainerControl().showLivingEnd();
        }

        if (livingCCMicManager != null) {
            livingCCMicManager.onConfigurationChanged();
        }
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        LoggerHelper.e("onStop>>[]>>onstop", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onDestory() { //关闭
        // Renderers and the mic manager are torn down first; the orientation listener is disabled
        // only if it was ever created.
        destroyPlayer();
        livingPlayerFirstStart = null; //销毁的时候清除引用
        if (myOrientoinListener != null) {
            myOrientoinListener.disable();
        }
        LoggerHelper.e("onDestory>>[]>>页面销毁", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public Object getCore() {
        // Returns the DWLive singleton captured in init.
        return dwLive;
    }

    @Override
    public void reloadVideoAndDoc() {
        // Does both reload dialog actions together: the doc view is re-attached, then the video is
        // reloaded.
        DWLive
                .getInstance()
                .setDWLivePlayDocView(cclive_docView);
        DWLive
                .getInstance()
                .reloadVideo();

    }


    @Override
    public DuiaLivingListener getListener() {
        return livingListener;
    }

    @Override
    public void bindListener(DuiaLivingListener listener) {
        this.livingListener = listener;

    }

    private void exchangeView() {
        // The tag decides the direction of the swap: video large goes to document large, and
        // anything else goes to video large. In portrait with fragment mode above 1, the small
        // window is then folded away.
        if ("TAG_VIDEO".equals(viewBuilder.getContainerMain().getTag())) {
            resetPlayUI();
        } else {
            reversalPlayUI();
        }
        //竖屏且大直播间模式下，切换后折叠小窗
        if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1 && LivingUtils.isPortrait()) {
            LoggerHelper.e("exchangeView>>[]>>3", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            viewBuilder.getContainerSub().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getContainerSub().setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Puts video large and the document in the small window. Both views are detached before
     * re-adding because each can have only one parent, and any exception is printed and swallowed.
     */
    public void reversalPlayUI() { // 恢复视频播放ui
        try {
            exchangePPTSwitchover(false);
            if (ToolUtils.NonNull(viewBuilder)) {
                viewBuilder.getContainerControl().GenOrCCRatioIsShow(View.GONE);
            }
            viewBuilder.getContainerMain().setTag("TAG_VIDEO");
            if (view_ccplayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) view_ccplayer.getParent()).removeView(view_ccplayer);
            }
            if (cclive_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cclive_docView.getParent()).removeView(cclive_docView);
            }
            view_ccplayer.setVisibility(View.VISIBLE);
            viewBuilder.getContainerMain().addView(view_ccplayer);
            ToolUtils.changeCCVideoSize(mVideoWidth, mVideoHeight, view_ccplayer);
            cclive_docView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerSub().getView_living_container().addView(cclive_docView);
            if (viewBuilder
                    .getContainerSub()
                    .getView_living_container()
                    .getChildAt(0) != null) {
                viewBuilder
                        .getContainerSub().getView_living_container().getChildAt(0).setVisibility(View.VISIBLE);
            }
            viewBuilder.getContainerSub().getView_living_container().setVisibility(View.VISIBLE);
            ToolUtils.setRatioStatus(2, cclive_docView, viewBuilder.getContainerMain());
            LoggerHelper.e("exchangeView>>[]>>" + cclive_docView.getWidth() + ".." + cclive_docView.getHeight(), "", false, "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetLivingPlayUI() {
        // Rebuilds the current arrangement rather than swapping it: a document-large layout is
        // laid out as document-large again, and otherwise as video-large. The small window is
        // shown except in portrait with fragment mode above 1, and desktop sharing always uses
        // video-large.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) { //不是桌面共享
            if ("TAG_DOC".equals(viewBuilder.getContainerMain().getTag())) {
                resetPlayUI();
            } else {
                reversalPlayUI();
            }
            //竖屏且大直播间模式下不展开小窗
            if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode > 1 && LivingUtils.isPortrait()) {} else {
                viewBuilder.getContainerControl().setToggleTypeView(0);
                viewBuilder.getContainerSub().setVisibility(View.VISIBLE);
            }

        } else { //是桌面共享
            reversalPlayUI();
        }
    }

    /**
     * Puts the document large and video in the small window. The wrapper's padding is cleared
     * before it moves into the small window.
     */
    public void resetPlayUI() { //切换回文档
        try {
            exchangePPTSwitchover(true);
            if (ToolUtils.NonNull(viewBuilder)) {
                viewBuilder.getContainerControl().GenOrCCRatioIsShow(View.VISIBLE);
            }

            view_ccplayer.setPadding(0, 0, 0, 0);
            viewBuilder.getContainerMain().setTag("TAG_DOC");
            if (cclive_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cclive_docView.getParent()).removeView(cclive_docView);
            }
            if (view_ccplayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) view_ccplayer.getParent()).removeView(view_ccplayer);
            }
            cclive_docView.setVisibility(View.VISIBLE);
            viewBuilder.getContainerMain().addView(cclive_docView);
            view_ccplayer.setVisibility(View.VISIBLE);
            viewBuilder.getContainerSub().getView_living_container().addView(view_ccplayer);
            if (viewBuilder
                    .getContainerSub()
                    .getView_living_container()
                    .getChildAt(0) != null) {
                viewBuilder.getContainerSub().getView_living_container()
                        .getChildAt(0).setVisibility(View.VISIBLE);
            }
            viewBuilder
                    .getContainerSub()
                    .getView_living_container()
                    .setVisibility(View.VISIBLE);
            ToolUtils.setRatioStatus(2, cclive_docView, viewBuilder.getContainerMain());
            LoggerHelper.e("exchangeView>>[]>>" + cclive_docView.getWidth() + ".." + cclive_docView.getHeight(), "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void headsetcon() { //耳机连接
        // The headset state is stored only on the mic manager, which is assumed to exist already.
        livingCCMicManager.headsetAvailable = true;
        LoggerHelper.e("headsetcon>>[]>>耳机接入", "", false, "直播耳机DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void headsetDiscon() { //无耳机
        LoggerHelper.e("headsetDiscon>>[]>>耳机断开", "", false, "直播耳机DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingCCMicManager.headsetAvailable = false;
    }

    @Override
    public void phoneBussy(String reason) { //电话占用
        LoggerHelper.e("phoneBussy>>[]>>电话过来或者铃声响起:" + reason, "", false, "直播电话DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Phone busy and idle are passed straight to the mic manager.
        livingCCMicManager.setSpeakPhoneBussy();
    }

    @Override
    public void phoneIdle() { //电话挂断
        LoggerHelper.e("phoneIdle>>[]>>电话空闲", "", false, "直播电话DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        livingCCMicManager.setSpeakPhoneIdle();
    }

    @Override
    public void bluetoothCon() { //蓝牙耳机连接
        LoggerHelper.e("bluetoothCon>>[]>>蓝牙耳机连接", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void bluetoothDiscon() { //蓝牙耳机断开
        LoggerHelper.e("bluetoothDiscon>>[]>>蓝牙耳机断开", "", false, "直播DuiaLivingCCKit>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
    }


    private void destroyPlayer() { // 释放播放器
        // Each renderer is released and then nulled. This block has its own try, so a failure here
        // does not stop the quiz timer from being cancelled or the mic manager from being
        // destroyed.
        try {
            remoteRender.release();
            remoteRender = null;
            localRender.release();
            localRender = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (viewBuilder != null && viewBuilder.getSTKView() != null)
                viewBuilder.getSTKView().cancleTimer();
            if (livingCCMicManager != null) {
                livingCCMicManager.onDestory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStartImpl) {
        // Receives the listener notified on the first rendered frame; onDestory clears it.
        this.livingPlayerFirstStart = livingPlayerFirstStartImpl;
    }
}
