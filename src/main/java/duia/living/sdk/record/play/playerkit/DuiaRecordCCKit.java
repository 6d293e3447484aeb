/*
 * Plays back recorded lessons through the replay SDK, either online (SDK login, then streaming) or
 * offline (a local file through DWLiveLocalReplay). The player, video TextureView, DocView and
 * surface are shared objects held by RecordCCKitControl, and this class only borrows them. init()
 * must run before bind(), because initView dereferences recordChatPoolManager, which only init()
 * creates. SDK listeners turn page info into a chapter list and chat into DuiaChatMessage lists
 * with millisecond times, and store both in RecordCCKitControl. setCurrentTime then drives the
 * progress UI and chat linking from those lists. The video and document views swap between the top
 * and secondary containers; the top container's tag "TAG_VIDEO"/"TAG_DOC" and isPPt track which
 * one is on top.
 */
package duia.living.sdk.record.play.playerkit;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import session.UserSession;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.evdanix.module_frame.living.APPLivingVodBean;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.module_frame.living.ReadyTheNextDataListener;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import androidx.core.content.ContextCompat;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatUtils;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.dialog.LivingReloadDialog;
import duia.living.sdk.core.floatwindow.impl.RecordPlayerMergeImpl;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.floatwindow.record.RecordLoginCC;
import duia.living.sdk.core.floatwindow.record.RecordPlayOffline;
import duia.living.sdk.core.floatwindow.record.RecordPlayOnline;
import duia.living.sdk.core.helper.common.LivingScreenToggleHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.common.ThreadPoolHelper;
import duia.living.sdk.core.helper.common.TimeUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.helper.keep.PlayerService;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.utils.LivingDialogUtils;
import duia.living.sdk.core.utils.MyOrientoinListener;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.RecordTongjiUtil;
import duia.living.sdk.core.view.control.danmu.DanmuControl;
import duia.living.sdk.core.view.control.floatview.permission.FloatPermissionManager;
import duia.living.sdk.core.view.control.living.LivingPlayerFirstStartImpl;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.view.control.record.RecordControlCallBack;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.view.control.record.RecordPlayObserver;
import duia.living.sdk.core.view.control.record.RecordSubject;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.core.widget.stk.STKContract;
import duia.living.sdk.living.chat.kit.DanmuUtil;
import duia.living.sdk.record.chat.kit.RecordChatHandlerMsgCallback;
import duia.living.sdk.record.chat.kit.RecordChatPoolManager;
import duia.living.sdk.record.chat.kit.RecordChatTimeLinkerKit;
import duia.living.sdk.record.dg.entity.ChapterInfo;
import duia.living.sdk.record.dg.widget.RecordDGView;
import duia.living.sdk.record.play.contract.Contract;

import io.reactivex.functions.Consumer;

import app.util.CommonUtils2;
import app.util.PrefsHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import duia.living.sdk.core.helper.jump.LivingVodAction;

/**
 * Serves as the kit interface used by the record screen and as the RecordPlayerMergeImpl
 * registered with RecordCCKitControl in initPlayer, so shared-player events and page callbacks
 * both land here.
 */
public class DuiaRecordCCKit implements IDuiaRecordCCKit,RecordPlayerMergeImpl {
    /**
     * Comes from RecordCCKitControl in initPlayer and is never created here. Several methods
     * dereference it without a null check, so bind() must have run before them.
     */
    private DWReplayPlayer player;
    private DWLiveReplay dwLiveReplay;

    /**
     * Last known or target playback position in milliseconds. seekTo, seekto, onPause,
     * setCurrentTime, replayVideo and playNext write it; onPrepared reads it to restore the
     * position after the player prepares.
     */
    long currentPosition;
    private WindowManager wm;
    private LayoutInflater inflater;
    private RelativeLayout cc_record_rl;
    private LinearLayout cc_record_ppt_layout;
    RecordDataBuilder recordDataBuilder;
    RecordViewBuilder viewBuilder;
    RecordControlView controlView;
    RecordSubject mSubject;
    boolean isPrepared = false;
    boolean isComplete = false;
    boolean isOnPause = false;
    /**
     * Set when onResume restarts the SDK itself, so that onSurfaceTextureAvailable returns without
     * starting playback a second time.
     */
    boolean isOnResumeStart = false;
    boolean isResetVideoSize = false;
    /**
     * Speed last chosen through setSpeed, or forced back to 1.0 near the end in setCurrentTime. It
     * is applied to both the online and offline SDK singletons.
     */
    float cSpeed = 1.0f;
    /**
     * Holds the timestamps of the last two touches on the secondary container, used for double-tap
     * detection in resetUI.
     */
    long[] mHits = new long[2];
    private SurfaceTexture mSurfaceTexture;
    /**
     * Shared surface copied from RecordCCKitControl in onSurfaceTextureAvailable. onResume only
     * restarts playback once it is non-null.
     */
    Surface surface;

    private TextureView replay_videoView;
    private DocView replay_docView;

    private DWLiveLocalReplay dwLiveLocalReplay = DWLiveLocalReplay.getInstance();
    boolean onPrepared = false;
    MyOrientoinListener myOrientoinListener;
    RecordChatPoolManager recordChatPoolManager;

    RecordChatTimeLinkerKit recordChatTimeLinkerKit;
    NotificationManager manager;
    String cc_login_type;

    /**
     * Login callbacks passed to RecordLoginCC.startLoginCC in login() and to autoPlayNext in
     * playNext.
     */
    private DWLiveReplayLoginListener dwLiveReplayLoginListener = new DWLiveReplayLoginListener() {

        @Override
        public void onException(final DWLiveException e) {

            // The SDK may call back off the main thread. Everything below touches views or
            // finishes the activity, so it is posted to the main thread.
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int what) {
                    // The message and error code are logged only when a message exists. The toast
                    // and the finish run regardless.
                    if (e != null&&e.getMessage()!=null) {
                        LoggerHelper.e("mianThreadCallBack>>[v1]>>"+e.getMessage()+"errocode"+e.getErrorCode(),"",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,"播放失败,请重新进入");
                    LoggerHelper.e("accept>>[integer]>>播放失败","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // The cast assumes the root view's context is a DActivity; any other context
                    // would throw ClassCastException here.
                    DActivity dActivity = (DActivity) viewBuilder.getRoot().getContext();
                    dActivity.finish();
                }
            });
        }

        @Override
        public void onLogin(TemplateInfo info2) {
            super.onLogin(info2);
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int what) {
                    LoggerHelper.e("mianThreadCallBack>>[v1]>>登录成功,ApplicationsHelper.context ():"+ApplicationHolder.getApplication(),"",false,"回放DuiaLivingCCKit>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Hands the online event listener to RecordCCKitControl so later replay events
                    // (pages, chat, broadcasts) reach myDWLiveReplayListener. The shared views are
                    // then placed by resetUI before the secondary container becomes visible.
                    RecordCCKitControl.INSTANCE.onLoginSuccess(myDWLiveReplayListener);
                    Log.e("DuiaxLivingCCKit", "(mianThreadCallBack:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> setDwlivePlayParams over");
                    resetUI();
                    viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
                }
            });
        }
    };

    /**
     * Receives online replay events. onDestroy sets it to null, but any handler already posted can
     * still run.
     */
    private RecordPlayOnline myDWLiveReplayListener = new RecordPlayOnline() {
        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> broadCastMsgList) {
            // Broadcast messages are not processed here; they are only stored on the shared data
            // bean for other components.
            LVDataTransfer.getInstance().getDataBean().broadCastMsgList = broadCastMsgList;
        }

        @Override
        public void onInitFinished() {
            LoggerHelper.e("onInitFinished>>[]>>","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Marks normal playback in the shared data bean. onPrepared and video rendering start
            // set the same flag.
            LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying = true;
        }

        @Override
        public void onException(DWLiveException e) {

            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int what) {

                    viewBuilder.getRoot().showRecordCreate();
                }
            });
            LoggerHelper.e("onException>>[exception]>>","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        @Override
        public void onPageInfoList(ArrayList<ReplayPageInfo> info) {
            Log.e("DuiaRecordCCKit", "(onPageInfoList:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> onPageInfoList  496  info.size=" + info.size());
            // Rebuilds the shared chapter list in place while holding its own lock, so
            // onPageChange, which iterates the same list under that lock, never sees it
            // half-filled.
            ArrayList<ChapterInfo> chapterList = RecordCCKitControl.INSTANCE.getChapterList();
            synchronized (chapterList) {
                chapterList.clear();
                for (int i = 0; i < info.size(); i++) {
                    ChapterInfo chapterInfo = new ChapterInfo();
                    // The SDK page time is in seconds and becomes milliseconds here. For example,
                    // a page at 95 s gets a timestamp of 95000, matching player positions.
                    chapterInfo.setPageTimeStamp(info.get(i).getTime() * 1000);
                    chapterInfo.setPageTitle(info.get(i).getPageTitle());
                    chapterInfo.setPlayState(1);
                    chapterList.add(chapterInfo);
                }
                RecordCCKitControl.INSTANCE.setChapterList(chapterList);
                // Refreshes the outline view from the new chapter list. It runs while the lock is
                // still held.
                initDGView();
            }
        }

        @Override
        public void onChatMessage(TreeSet<ReplayChatMsg> chatMsgs) {
            final ArrayList<DuiaChatMessage> chatEntities = new ArrayList<>();
            final ArrayList<String> list_chatTime = new ArrayList<>();
            // Observable.just with no scheduler runs the consumer synchronously on the calling
            // thread. The two lists are therefore fully built before they are stored at the end of
            // this method.
            Observable.just(chatMsgs).subscribe(new Consumer<TreeSet<ReplayChatMsg>>() {
                @Override
                public void accept(TreeSet<ReplayChatMsg> replayChatMsgs) throws Exception {
                    Iterator iterator = replayChatMsgs.iterator();
                    while (iterator.hasNext()){
                        ReplayChatMsg msg = (ReplayChatMsg) iterator.next();
                        // Once onDestroy has set destroy, conversion stops and only the messages
                        // processed so far are stored.
                        if(destroy){
                            break;
                        }
                        try {
                            // With group mode on, a student message carrying a non-empty group id
                            // different from the viewer's own group is dropped. If this check
                            // throws (for example, a null role or group id), the exception is only
                            // printed and the message is kept.
                            if (LVDataTransfer.getInstance().getLvData().groupSwitch
                                    && msg.getUserRole().equals("student") && !msg.getGroupId().equals("")
                                    && !msg.getGroupId().equals(LVDataTransfer.getInstance().getLvData().groupId)) {
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Teacher messages from the two reserved user ids are dropped. Unlike
                            // the group check, an exception here drops the message.
                            if (msg.getUserRole().equals("teacher")) {
                                if (msg.getUserId().equals("redPack:001")) {
                                    continue;
                                }
                                if (msg.getUserId().equals("redPack:002")) {
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        DuiaChatMessage danmuChatMessage = new DuiaChatMessage();
                        danmuChatMessage.setSendName(msg.getUserName());
                        danmuChatMessage.setCCCustomUa(msg.getUserCustomMark());
                        // Each message is built with chat type -2 and a VIP state of 0, then
                        // passed through ChatUtils.chatTransform before it is stored.
                        danmuChatMessage.setChatType(-2);
                        danmuChatMessage.setStrRich(msg.getContent());
                        danmuChatMessage.setVipState(0);
                        danmuChatMessage.setUserRole(msg.getUserRole());
                        danmuChatMessage.setHeadImg(msg.getAvatar());
                        DuiaChatMessage bean = ChatUtils.chatTransform(danmuChatMessage);
                        chatEntities.add(bean);
                        // Kept index-aligned with chatEntities: entry n holds message n's time in
                        // milliseconds as a string. For example, a message at 12 s is stored as
                        // "12000".
                        list_chatTime.add(msg.getTime() * 1000 + "");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
            // Both shared lists are replaced as a whole, not merged, so each chat delivery
            // overwrites the previous one.
            RecordCCKitControl.INSTANCE.setChatEntities(chatEntities);
            RecordCCKitControl.INSTANCE.setListChatTime(list_chatTime);


        }

        @Override
        public void onPageChange(final String s, final String s1, final int i, final int i1, final int i2, final int docTotalPage) {
            LoggerHelper.e("onPageChange>>[docId, docName, pageNum, docTotalPage]>>"+ i2+"///"+ docTotalPage,"",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());

            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int what) {
                    // When the document is on top (isPPt), a page change first shows the loading
                    // state.
                    if (isPPt) {
                        //重置状态
                        viewBuilder.getControlView().showLoading();
                    }
                    mDocTotalPage = docTotalPage;
                    final List<ChapterInfo> chapterList = RecordCCKitControl.INSTANCE.getChapterList();
                    // The same chapter-list lock as onPageInfoList guards this scan against a
                    // rebuild running at the same time.
                    synchronized (chapterList){
                        if(chapterList.size()>0) {
                            // currentPPTIndex counts leading chapters whose timestamp is at or
                            // before the player position and stops at the first later one. With
                            // stamps 0, 60000, 120000 and position 90000 it becomes 2. When the
                            // position is 0, it stays 0.
                            currentPPTIndex = 0;
                            Iterator iterator = chapterList.iterator();
                            while (iterator.hasNext()){
                                ChapterInfo next = (ChapterInfo)iterator.next();
                                if (player.getCurrentPosition() > 0) {
                                    if (next.getPageTimeStamp() <= player.getCurrentPosition()) {
                                        currentPPTIndex++;
                                        continue;
                                    }
                                }
                                break;
                            }
                            // Only acts when the chapter list has at least i2+1 entries. It then
                            // sets a black document background and lets the outline view highlight
                            // the current position.
                            if (chapterList.size()>0&&chapterList.size()>=i2+1){
                                DWLiveReplay.getInstance().changeDocBackgroundColor("#000000");
                                if (ToolUtils.NonNull(viewBuilder,viewBuilder.getDGView())){
                                    viewBuilder.getDGView().onPageChangesCC(player != null ? player.getCurrentPosition() : 0);
                                }
                            }
                        }
                    }
                    // A document with zero pages, while the document is on top, gets a white
                    // background instead.
                    if (docTotalPage == 0) {
                        if ("TAG_DOC".equals(viewBuilder.getRecord_topContainl().getTag())) {
                            DWLiveReplay.getInstance().changeDocBackgroundColor("#ffffff");
                        }
                    }
                }
            });
        }

    };
    int mDocTotalPage;

    /**
     * Handles offline replay events with the same logic as the online listener. The differences: a
     * null page list is ignored, and colours are set on the DocView's ImageView instead of through
     * DWLiveReplay.
     */
    private RecordPlayOffline dwLiveLocalReplayListener = new RecordPlayOffline() {
        @Override
        public void onInitFinished() {
            LoggerHelper.e("onInitFinished>>[]>>","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying = true;
        }

        @Override
        public void onException(DWLiveException e) {
            LoggerHelper.e("onException>>[e]>>","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int what) {
                    viewBuilder.getRoot().showRecordCreate();
                }
            });
        }

        @Override
        public void onPageInfoList(ArrayList<ReplayPageInfo> info) {

            ArrayList<ChapterInfo> chapterList = RecordCCKitControl.INSTANCE.getChapterList();
            synchronized (chapterList) {
                // A null page list returns before clearing, so the previous chapters stay in
                // place.
                if(info==null){
                    return;
                }
                chapterList.clear();

                for (int i = 0; i < info.size(); i++) {
                    ChapterInfo chapterInfo = new ChapterInfo();
                    chapterInfo.setPageTimeStamp(info.get(i).getTime() * 1000);
                    chapterInfo.setPageTitle(info.get(i).getPageTitle());
                    chapterInfo.setPlayState(1);
                    chapterList.add(chapterInfo);
                }
                RecordCCKitControl.INSTANCE.setChapterList(chapterList);
                initDGView();
            }

        }


        @Override
        public void onPageChange(final String docId, final String docName, final int pageNum, final int docTotalPage) {
            LoggerHelper.e("onPageChange>>[docId, docName, pageNum, docTotalPage]>>"+ pageNum+"///"+ docTotalPage,"",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int what) {
                    mDocTotalPage = docTotalPage;
                    final List<ChapterInfo> chapterList = RecordCCKitControl.INSTANCE.getChapterList();
                    synchronized (chapterList){
                        if(chapterList.size()>0) {
                            currentPPTIndex = 0;
                            Iterator iterator = chapterList.iterator();
                            while (iterator.hasNext()){
                                ChapterInfo next = (ChapterInfo)iterator.next();
                                if (player.getCurrentPosition() > 0) {
                                    if (next.getPageTimeStamp() <= player.getCurrentPosition()) {
                                        currentPPTIndex++;
                                        continue;
                                    }
                                }
                                break;
                            }
                            if (chapterList.size()>0&&chapterList.size()>=pageNum+1){

                                // The background is set only when the DocView and its ImageView
                                // both exist.
                                if (replay_docView != null && replay_docView.getImageView() != null) {
                                    replay_docView.getImageView().setBackgroundColor(ApplicationHolder.getApplication().getResources().getColor(R.color.black));
                                }
                                if (ToolUtils.NonNull(viewBuilder,viewBuilder.getDGView())){
                                    viewBuilder.getDGView().onPageChangesCC(player != null ? player.getCurrentPosition() : 0);
                                }
                            }
                        }
                    }
                    if (docTotalPage == 0) {
                        if ("TAG_DOC".equals(viewBuilder.getRecord_topContainl().getTag())) {
                            if (replay_docView != null && replay_docView.getImageView() != null) {
                                replay_docView.getImageView().setBackgroundColor(ApplicationHolder.getApplication().getResources().getColor(R.color.white));
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onChatMessage(TreeSet<ReplayChatMsg> chatMsgs) {
            // Converts offline chat the same way as the online listener, except that the VIP state
            // is not set.
            final ArrayList<DuiaChatMessage> chatEntities = new ArrayList<>();
            final ArrayList<String> list_chatTime = new ArrayList<>();
            Observable.just(chatMsgs).subscribe(new Consumer<TreeSet<ReplayChatMsg>>() {
                @Override
                public void accept(TreeSet<ReplayChatMsg> replayChatMsgs) throws Exception {
                    Iterator iterator = replayChatMsgs.iterator();
                    while (iterator.hasNext()){
                        ReplayChatMsg msg = (ReplayChatMsg) iterator.next();
                        if(destroy){
                            break;
                        }
                        try {
                            if (LVDataTransfer.getInstance().getLvData().groupSwitch
                                    && msg.getUserRole().equals("student") && !msg.getGroupId().equals("")
                                    && !msg.getGroupId().equals(LVDataTransfer.getInstance().getLvData().groupId)) {
                                continue;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (msg.getUserRole().equals("teacher")) {
                                if (msg.getUserId().equals("redPack:001")) {
                                    continue;
                                }
                                if (msg.getUserId().equals("redPack:002")) {
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        DuiaChatMessage danmuChatMessage = new DuiaChatMessage();
                        danmuChatMessage.setSendName(msg.getUserName());
                        danmuChatMessage.setCCCustomUa(msg.getUserCustomMark());
                        danmuChatMessage.setChatType(-2);
                        danmuChatMessage.setStrRich(msg.getContent());
                        danmuChatMessage.setUserRole(msg.getUserRole());
                        danmuChatMessage.setHeadImg(msg.getAvatar());
                        DuiaChatMessage bean = ChatUtils.chatTransform(danmuChatMessage);
                        chatEntities.add(bean);
                        list_chatTime.add(msg.getTime() * 1000 + "");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
            RecordCCKitControl.INSTANCE.setChatEntities(chatEntities);
            RecordCCKitControl.INSTANCE.setListChatTime(list_chatTime);



        }

        @Override
        public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> broadCastMsgList) {
            LVDataTransfer.getInstance().getDataBean().broadCastMsgList = broadCastMsgList;
        }

    };

    @Override
    public void bind(RecordViewBuilder viewBuilder, RecordDataBuilder recordDataBuilder) {
        this.viewBuilder = viewBuilder;
        this.recordDataBuilder = recordDataBuilder;
        initPlayer();
        initView();
    }

    private void initPlayer() {
        // The empty recordPlayControl observer is attached here and detached in onDestroy.
        mSubject = RecordSubject.getRecordSubject();
        mSubject.attach(recordPlayControl);
        // When arriving from the floating window, the existing shared player and views are kept as
        // they are so playback continues. Otherwise RecordCCKitControl.init() sets them up fresh.
        if (!RecordCCKitControl.INSTANCE.getFromFloatJump()){
            RecordCCKitControl.INSTANCE.init();
        }
        RecordCCKitControl.INSTANCE.setRecordPlayerMergeImpl(this);
        replay_videoView = RecordCCKitControl.INSTANCE.getReplayVideoView();
        replay_docView = RecordCCKitControl.INSTANCE.getReplayDocView();
        player = RecordCCKitControl.INSTANCE.getPlayer();

    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26. On older versions nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("duia", "常驻通知", NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel("subscribe", "订阅消息", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) ApplicationHolder.getApplication().
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    //初始化
    private void initView() {
        // Inflates with the application context. Both layouts are emptied right after inflating.
        inflater = LayoutInflater.from(ApplicationHolder.getApplication());
        cc_record_rl = (RelativeLayout) inflater.inflate(R.layout.lv_layout_ccrecord, null);
        cc_record_ppt_layout = (LinearLayout) inflater.inflate(R.layout.lv_layout_record_ccppt, null);
        // 清空所有view
        cc_record_ppt_layout.removeAllViews();
        cc_record_rl.removeAllViews();
        controlView = viewBuilder.getControlView();
        dwLiveReplay = DWLiveReplay.getInstance();
        if (controlView != null) {
            controlView.setActionCallBack(controlCallBack);
        }
        // Offline playback has no login step, so the views are placed immediately. Online playback
        // places them in onLogin instead.
        if(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)){
            resetUI();
        }
        BindingClickHelper.bindClick(viewBuilder.getTv_stk_view(), new ClickListener() {
            @Override
            public void onClick(View v) {
                // A practice-history click jumps 1 s past the item's time. For example, time 30 s
                // becomes 31000 ms. If the play-end view is showing, replayVideo rebuilds the
                // layout first; otherwise a plain seekTo is enough.
                viewBuilder.getVod_stk_rl().onPracticeShowHistory(LVDataTransfer.getInstance().getDataBean().stkVodSTKEntity, new STKContract.STKVodItemClickListener() {
                    @Override
                    public void stkItemClick(VodSTKEntity.Practice item) {
                        if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                            replayVideo(new Long(item.getTime() * 1000L).intValue() + 1000);
                        } else {
                            seekTo(new Long(item.getTime() * 1000L).intValue() + 1000,false);
                        }
                        viewBuilder.getControlView().setPlayStateIcon("play");
                    }
                });
            }
        });
        cc_login_type = LivingUtils.getCCLoginType(ApplicationHolder.getApplication());
        createNotificationChannel();
        manager = (NotificationManager) ApplicationHolder.getApplication().getSystemService(ApplicationHolder.getApplication(). NOTIFICATION_SERVICE);
        // The chat pool delivers danmu messages on its own schedule. They are shown on the main
        // thread only when the "danmuShow" preference is true (default true) and a DanmuControl
        // exists.
        recordChatPoolManager.doFirstComming(new RecordChatHandlerMsgCallback() {
            @Override
            public void doPlayDanmu(final DuiaChatMessage danmuChatMessage) {
                BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int what) {
                        if (spUtils != null && spUtils.getBoolean("danmuShow", true)) {
                            DanmuControl danmuControl = viewBuilder.getDuiaChatMessageView().getViewManager().danmuControl;
                            if (danmuControl == null) {
                                return;
                            }
                            if(danmuChatMessage!=null){
                                DanmuUtil.danmu(danmuChatMessage,danmuControl);
                            }
                        }
                    }
                });
            }

            @Override
            public void resetuiBySeek() {
                if (viewBuilder !=null&& viewBuilder.getOtherAnimView() != null && viewBuilder.getOtherAnimView().getVisibility() == View.VISIBLE) {
                    viewBuilder.getOtherAnimView().hideNewMsg();
                }
            }
        }, viewBuilder.getDuiaChatMessageView().getViewManager());
    }

    PrefsHelper spUtils;

    private void initDGView() {
        // The value the outline view passes to its click listener is used directly as a playback
        // position in milliseconds.
        if (viewBuilder.getDGView()!=null) {
            viewBuilder.getDGView().setData(RecordCCKitControl.INSTANCE.getChapterList(), new RecordDGView.IOnDGItemClickListener() {
                @Override
                public void OnDGItemClickListener(int position) {
                    if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                        replayVideo(position);
                    } else {
                        seekTo(position,false);
                    }
                    viewBuilder.getControlView().setPlayStateIcon("play");
                }
            });
        }
    }

    private void landscapeResetSmall() {
        // Hides the secondary container and whichever shared view is its first child. It returns
        // early if the container does not exist.
        if (viewBuilder.getRecord_secondaryContain() == null) {
            return;
        }
        viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
        if (viewBuilder.getRecord_secondaryContain().getChildCount() > 0) {
            if (viewBuilder.getRecord_secondaryContain().getChildAt(0) instanceof DocView) {
                if (replay_docView != null) {
                    replay_docView.setVisibility(View.GONE);
                }
            } else if (viewBuilder.getRecord_secondaryContain().getChildAt(0) instanceof TextureView) {
                if (replay_videoView != null) {
                    replay_videoView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void login() {
        // When coming back from the floating window, the SDK session is still alive, so login is
        // skipped. Instead the layout, outline and speed are restored, and the flag is cleared so
        // later starts take the full path.
        if (RecordCCKitControl.INSTANCE.getFromFloatJump()) {
            resetUI();
            initDGView();
            setSpeed(RecordCCKitControl.INSTANCE.getSpeed());
            // Keeps the global current speed in step with the restored one; showFloatWindow saves
            // from this value.
            LivingConstant.current_speed = RecordCCKitControl.INSTANCE.getSpeed();
            RecordCCKitControl.INSTANCE.setFromFloatJump(false);
            return;
        }
        Log.e("RecordLoginCC", "(login:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ");
        // Starts the SDK login. Success or failure comes back through dwLiveReplayLoginListener.
        RecordLoginCC.INSTANCE.startLoginCC(dwLiveReplayLoginListener);
    }

    /**
     * Updated by both onPageChange handlers.
     */
    int currentPPTIndex = 0;//当前章节索引
    /**
     * Seeks and always resumes playback, then relinks chat to the new position as a seek touch
     * when chat exists. Any exception, for example a null player, is logged and swallowed.
     */
    private void seekTo(final long l,boolean isReplay) {
        try {
            currentPosition = l;
            player.seekTo(l);
            LoggerHelper.e("000>>currentPosition:"+currentPosition,"",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            player.start();
            if (RecordCCKitControl.INSTANCE.getChatEntities() != null&& RecordCCKitControl.INSTANCE.getChatEntities().size()>0) {
                if (recordChatTimeLinkerKit!=null){
                    recordChatTimeLinkerKit.linkChatMessage(
                            l, Contract.PlayModel.PLAY_SEEKTOUCH,
                            recordDataBuilder, RecordCCKitControl.INSTANCE.getChatEntities(), RecordCCKitControl.INSTANCE.getListChatTime()
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerHelper.e("seekTo>>[异常]>>" + e.getMessage(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Empty observer, used only so this kit is registered with RecordSubject between initPlayer
     * and onDestroy.
     */
    RecordPlayObserver recordPlayControl = new RecordPlayObserver() {

    };

    /**
     * Passed to LivingReloadDialog from onError and docLoadCompleteFailedWithIndex. Each button
     * maps to one action on the record activity or on DWLive.
     */
    private LivingReloadDialog.ReloadListener reloadListener = new LivingReloadDialog.ReloadListener() {
        @Override
        public void back() {
            RecordCCKitControl.INSTANCE.finishRecordActivity();
        }

        @Override
        public void docReload() {
            DWLive.getInstance().setDWLivePlayDocView(replay_docView);
        }

        @Override
        public void liveReload() {
            DWLive.getInstance().reloadVideo();
        }
    };

    @Override
    public DWReplayPlayer getCCPlayer(){
        return player;
    }

    /**
     * The old listener is disabled before a new one is created, so at most one orientation
     * listener is enabled at a time.
     */
    private void restartOrientationListener() {
        if (myOrientoinListener != null) {
            myOrientoinListener.disable();
        }
        myOrientoinListener = new MyOrientoinListener(viewBuilder.getRoot().getContext());
        myOrientoinListener.enable();
    }

    @Override
    public void startPlay() {
        if (viewBuilder == null) {
            return;
        }
        // Applies video-only mode first, in case the template info is already known.
        resetZMGXUI();
        // Returning from the floating window needs the orientation listener and the view
        // arrangement rebuilt for this activity.
        if (RecordCCKitControl.INSTANCE.getFromFloatJump()) {
            restartOrientationListener();
            resetLivingPlayUI();
        }
        viewBuilder.getControlView().showLoading();
        // Offline playback clears the float flag and starts the local file directly. Online
        // playback goes through login(), which handles the float case itself.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
            if (RecordCCKitControl.INSTANCE.getFromFloatJump()) {
                RecordCCKitControl.INSTANCE.setFromFloatJump(false);
            }
            RecordCCKitControl.INSTANCE.offlineStartPlay(LVDataTransfer.getInstance().getLvData().filePath, dwLiveLocalReplayListener);
            viewBuilder.getRoot().showContent();
        } else {
            login();
        }
    }

    @Override
    public void process() {

    }


    @Override
    public void init() {
        if (spUtils == null) {
            spUtils = new PrefsHelper(ApplicationHolder.getApplication(), "living_sp");
        }
        wm = (WindowManager) (ApplicationHolder.getApplication().getSystemService(Context.WINDOW_SERVICE));
        if (recordChatPoolManager == null) {
            recordChatPoolManager = new RecordChatPoolManager();
        }
        if (recordChatTimeLinkerKit == null) {
            recordChatTimeLinkerKit = new RecordChatTimeLinkerKit(recordChatPoolManager);
        }
    }

    @Override
    public void onConfigurationChanged() {
        LoggerHelper.e(">>6666666","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onResume() {
        isBackgourd = false;
        if(ToolUtils.NonNull(viewBuilder)){
            // The ratio control is hidden while the video is on top and shown while the document
            // is on top.
            viewBuilder.getRecordContainerControl().GenOrCCRatioIsShow("TAG_VIDEO".equals(viewBuilder.getRecord_topContainl().getTag()) ? View.GONE : View.VISIBLE);
        }
        // If the play-end view is showing or the user paused, resuming the activity must not
        // restart playback.
        if ((viewBuilder.getControlView().mPlayEndViewIsShow||viewBuilder.getControlView().getCurrentPlayState().equals("pause"))&&viewBuilder!=null) {
            return;
        }
        isOnResumeStart = false;
        Log.e("回放", "DuiaRecordCCKit>>onResume>>000");

        // This applies only without background play (with it, the player never stopped) and once a
        // surface exists.
        if (!playOnBack && surface!=null) {
            Log.e("回放", "DuiaRecordCCKit>>onResume>>111");
            if (player != null) {
                if (player.isPlayable()) {
                    // A playable player that is not at the end simply continues through seekTo
                    // from its own position. At the end, or when not playable, the SDK is
                    // restarted: online with start(), offline with the saved surface.
                    if (player.getCurrentPosition() != player.getDuration()) {
                        seekTo(player.getCurrentPosition(),false);
                    } else {
                        if(!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)){
                            dwLiveReplay.start();
                        }else{
                            dwLiveLocalReplay.start(surface);
                        }
                        // Tells onSurfaceTextureAvailable that playback was already started here.
                        isOnResumeStart = true;
                    }
                } else {
                    if(!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)){
                        dwLiveReplay.start();
                    }else{
                        dwLiveLocalReplay.start(surface);
                    }
                    isOnResumeStart = true;
                }
            }
        }
        // Back in the foreground with background play on, the keep-alive service that onStop
        // started is stopped.
        if (playOnBack) {
            cancelNotification();
        }
    }

    @Override
    public void onStop() {
        // Without background play, isBackgourd makes onPrepared pause the player. With it,
        // PlayerService is started so playback keeps running with a notification.
        if (!playOnBack) {
            isBackgourd = true;
        }
        if (playOnBack) {
            showNotification();
        }
    }

    @Override
    public void onDestroy() {
        // An open floating window keeps using the shared player, so it is released only when no
        // float is open.
        if(!RecordCCKitControl.INSTANCE.isOpenFloat()) {
            RecordCCKitControl.INSTANCE.release();
        }
        // Stops any chat conversion loop that is still running.
        destroy =true;
        LoggerHelper.e("onDestroy>>[开始销毁]>>","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (recordChatPoolManager!=null){
            recordChatPoolManager.destroy();
        }
        destroyPlayer();
        if (myOrientoinListener != null) {
            myOrientoinListener.disable();
        }
        try {
            if (mSubject != null) {
                mSubject.detach(recordPlayControl);
            }
            if (myDWLiveReplayListener != null) {
                myDWLiveReplayListener = null;
            }
            // Both containers are emptied so that the shared views have no parent left in this
            // activity.
            if(viewBuilder!=null&&viewBuilder.getRecord_topContainl()!=null){
                viewBuilder.getRecord_topContainl().removeAllViews();
            }
            if(viewBuilder!=null&&viewBuilder.getRecord_secondaryContain()!=null){
                viewBuilder.getRecord_secondaryContain().removeAllViews();
            }
            cancelNotification();
            LoggerHelper.e("onDestroy>>[销毁完成...]>>","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());

        } catch (Exception e) {
            e.printStackTrace();
            LoggerHelper.e("onDestroy>>[异常]>>"+e.getMessage(),"",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    @Override
    public boolean onInfo(@Nullable IMediaPlayer iMediaPlayer, final int integer, int i1) {
        LoggerHelper.e("accept>>[integer]>>oninfo","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (viewBuilder.getControlView().getCurrentPlayState().equals("pause")) {
            return false;
        }
        BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int what) {

                switch (integer) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                        LoggerHelper.e("accept>>[integer]>>缓存中", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        // Buffering shows loading only with network or in offline mode; otherwise
                        // the network error view is shown. When the document is on top, loading is
                        // shown only in video-only (ifZMGX) mode.
                        if (CommonUtils2.isNetworkAvailable() || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
                            if (!isPPt) {
                                viewBuilder.getControlView().showLoading();
                            } else if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                                viewBuilder.getControlView().showLoading();
                            }
                        } else {
                            viewBuilder.getControlView().showNetError();
                        }
                    }
                    break;
                    // Buffering end follows the same rules as buffering start, and also hides the
                    // placeholder over the secondary container.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                        LoggerHelper.e("accept>>[integer]>>缓存完毕", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (CommonUtils2.isNetworkAvailable() || LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
                            if (!isPPt) {
                                viewBuilder.getControlView().showContent();
                            } else if (LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                                viewBuilder.getControlView().showContent();
                            }
                            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                        } else {
                            viewBuilder.getControlView().showNetError();
                        }
                    }
                    break;

                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {// 第一次视频显示完成

                        LoggerHelper.e("accept>>[integer]>>第一次进入 开始播放", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        viewBuilder.getRoot().showContent();
                        viewBuilder.getControlView().showContent();
                        viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                        // On the first rendered frame, normal playback is marked, the first-start
                        // callback runs, and the orientation listener is restarted.
                        LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying = true;
                        if (livingPlayerFirstStart != null) {
                            livingPlayerFirstStart.playerFirstStart();
                        }
                        restartOrientationListener();
                        try {
                            if (viewBuilder != null && viewBuilder.tv_online_count != null) {
                                viewBuilder.tv_online_count.setDuration(1000);
                                // Without a tag, the count animates to 2025 for lesson type 2 and
                                // to 100 otherwise. A tag is cast to Integer; any failure is
                                // caught below.
                                if (viewBuilder.tv_online_count.getTag() == null) {
                                    if (LVDataTransfer.getInstance().getLvData().type == 2) {
                                        viewBuilder.tv_online_count.dance(2025.0f);
                                    } else {
                                        viewBuilder.tv_online_count.dance(100.0f);
                                    }
                                    Log.e("DuiaRecordCCKit", "(mianThreadCallBack:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> 设置人数100");
                                } else {
                                    viewBuilder.tv_online_count.dance((Integer) viewBuilder.tv_online_count.getTag());
                                }
                            }
                            // Template info is normally available by now, so video-only mode is
                            // applied here as well.
                            resetZMGXUI();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                    default: {
                        break;
                    }
                }
            }
        });
        return false;
    }

    @Override
    public boolean onError(@Nullable IMediaPlayer iMediaPlayer, int i, int i1) {
        if (LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
            if (viewBuilder.getRoot().getViewStatus() == LvRootStateLayout.STATUS_CONTENT) {
                LivingReloadDialog.Companion.getInstance().showDialog(((DActivity) viewBuilder.getRoot().getContext()).getSupportFragmentManager(), reloadListener, LivingReloadDialog.ErrorType.LiveError);

            }
        }
        return false;
    }

    @Override
    public void onCompletion(@Nullable IMediaPlayer iMediaPlayer) {
        isComplete = true;
    }

    boolean destroy = false;

    /**
     * Returns an empty string for user id 0 or -1. Any other id is encrypted as its decimal
     * string.
     */
    private String getViewerToken() {
        long viewerId = LVDataTransfer.getInstance().getLvData().userID;
        if (viewerId == 0 || viewerId == -1) {
            return "";
        } else {
            return LivingUtils.DESEncrypt(String.valueOf(viewerId), "YOUR_DES_KEY");
        }
    }

    /**
     * Created with this kit in onPrepared. Any previous task is cancelled first, so at most one
     * task is held.
     */
    DuiaRecordTimerTask timerTask;

    @Override
    public void onSurfaceTextureUpdated(@Nullable SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(@Nullable SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(@Nullable SurfaceTexture surfaceTexture) {
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(@Nullable SurfaceTexture surfaceTexture, int width, int height) {
        try {
            mSurfaceTexture = RecordCCKitControl.INSTANCE.getMSurfaceTexture();
            surface = RecordCCKitControl.INSTANCE.getSurface();
            if (isOnResumeStart) {
                return;
            }
            if (!player.isPlaying()) {
                if(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)){
                    dwLiveLocalReplay.start(surface);
                }else {
                    dwLiveReplay.start(surface);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onVideoSizeChanged(@Nullable IMediaPlayer iMediaPlayer, int width, int height, int i2, int i3) {
        Log.e("DuiaRecordCCKit", "(onVideoSizeChanged:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") width=" + width + " height=" + height);
        if (width != 0 && height != 0) {
            if (!isResetVideoSize) {
                isResetVideoSize = true;

            }
        }
    }

    @Override
    public void onSeekComplete(@Nullable IMediaPlayer iMediaPlayer) {
        // If a seek lands exactly on the duration, the secondary container's content is cleared.
        if (iMediaPlayer.getCurrentPosition() == iMediaPlayer.getDuration()) {
            if (viewBuilder.getRecord_secondaryContain() != null) {
                viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
            }
        }
    }

    @Override
    public void onPrepared(@Nullable IMediaPlayer iMediaPlayer) {
        // A zero duration is treated as not really prepared, and the event is ignored.
        if(player.getDuration()==0){
            return;
        }
        onPrepared = true;
        LVDataTransfer.getInstance().getDataBean().ifVodNormalPlaying = true;
        // Preparation that finishes while the activity is in the background pauses at once, before
        // any position is restored.
        if (isBackgourd) {
            player.pause();
            return;
        }
        Log.e("回放", "DuiaRecordCCKit>>onPreparedListener>>onPrepared");
        isPrepared = true;

        LoggerHelper.e("onPrepared>>[iMediaPlayer]>>"+player.getDuration()+"currentPosition:"+ currentPosition,"",false,"回放DuiaRecordCCKit>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The saved position resets to 0 when it is within 3000 ms of the end or past the
        // duration. With duration 600000 and position 598500, the gap of 1500 restarts from the
        // beginning.
        if (player.getDuration() - currentPosition < 3000) {
            currentPosition = 0;
        }
        if (player.getDuration() < currentPosition) {
            currentPosition = 0;
        }
        // The seek happens only when the player is still at 0 and there is a saved position to
        // restore.
        if (player.getCurrentPosition() == 0 && currentPosition > 0) {
            player.seekTo(currentPosition);
            LoggerHelper.e("seek to ","",false,"回放DuiaRecordCCKit>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        LoggerHelper.e("onPrepared>>[iMediaPlayer]>>"+player.getDuration()+"currentPosition:"+ currentPosition,"",false,"回放DuiaRecordCCKit>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        if(timerTask!=null){
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new DuiaRecordTimerTask(this);
    }

    /**
     * Only the timer task is cancelled here; the shared player is released in onDestroy through
     * RecordCCKitControl.
     */
    private void destroyPlayer() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LoggerHelper.e("destroyPlayer>>[异常]>>" + e.getMessage(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }
    
    @Override
    public void setCurrentTime(final long ltime) {
        BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int what) {
                if (player.isPlaying()) {
                    currentPosition = ltime;
                    // While the play-end view is showing, only the placeholder is made visible and
                    // no progress is pushed.
                    if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                        if (viewBuilder.getRecord_secondaryContain() != null && viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE) {
                            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                        }
                        return;
                    } else {
                        if (!viewBuilder.getControlView().getCurrentPlayState().equals("play")) {
                            viewBuilder.getControlView().setPlayStateIcon("play");
                        }
                        // Rounds to the nearest whole second in milliseconds. For example, 12345
                        // becomes round(12.345) × 1000 = 12000.
                        int l = Integer.parseInt(String.valueOf(Math.round(ltime / 1000.0) * 1000));
                        int tatol = Integer.parseInt(String.valueOf(player.getDuration()));
                        int diff = tatol - l;
                        try {
                            // Within 3500 ms of the end, speed returns to 1.0 in the UI and in
                            // both SDKs, and the placeholder is shown.
                            if (Math.abs(diff) < 3500) {
                                cSpeed =1.0f;
                                viewBuilder.getControlView().resetBeisu();
                                DWLiveReplay.getInstance().setSpeed(cSpeed);
                                DWLiveLocalReplay.getInstance().setSpeed(cSpeed);
                                if (viewBuilder.getRecord_secondaryContain()!=null&&viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE) {
                                    viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Within 2000 ms of the end, the displayed time snaps to the total. With
                        // total 600000, ltime 598600 rounds to 599000 (gap 1000) and shows 600000;
                        // ltime 598400 rounds to 598000 (gap 2000) and does not snap.
                        if (Math.abs(diff) < 2000) {
                            if (viewBuilder.getRecord_secondaryContain()!=null&&viewBuilder.getRecord_secondaryContain().getView_living_placeholder().getVisibility() != View.VISIBLE) {
                                viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.VISIBLE);
                            }
                            l = tatol;
                        }
                        String currentTime = TimeUtils.getTime(l / 1000);
                        String sumTime = TimeUtils.getTime(tatol / 1000);
                        if (LVDataTransfer.getInstance().getDataBean().stkVodSTKEntity != null) {
                            // The practice list is matched in whole seconds.
                            viewBuilder.getVod_stk_rl().linkSTKItem(l / 1000);
                        }
                        // Pushes the rounded position, the total and the formatted strings to the
                        // observers of controlView.
                        mSubject.setRecordState(controlView, l, tatol, currentTime, sumTime);
                        if (recordChatTimeLinkerKit!=null){
                            // Chat linking uses the raw, unrounded time.
                            recordChatTimeLinkerKit.linkChatMessage(
                                    ltime, Contract.PlayModel.PLAY_COMMON,
                                    recordDataBuilder, RecordCCKitControl.INSTANCE.getChatEntities(), RecordCCKitControl.INSTANCE.getListChatTime()
                            );
                        }
                    }
                } else {
                    // Once playback has stopped and the play-end view is showing, the video
                    // container is emptied and given the player background, except in video-only
                    // mode.
                    if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                        if (viewBuilder.getRecord_secondaryContain() != null && viewBuilder.getControlView().mPlayEndViewIsShow) {
                            viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
                            viewBuilder.getRecord_secondaryContain().getView_living_container().setBackground(ContextCompat.getDrawable(ApplicationHolder.getApplication(), R.drawable.lv_icon_playerbg));
                        }
                    }
                }
            }
        });
    }

    //重置直播视频播放
    @Override
    public void resetLivingPlayUI() {
        LoggerHelper.e(">>999999999","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (viewBuilder == null) {
            return;
        }
        // Outside video-only mode, the current arrangement is rebuilt as it is: document on top if
        // the tag says so, otherwise video on top.
        if (!LVDataTransfer.getInstance().getDataBean().ifZMGX) {
            if ("TAG_DOC".equals(viewBuilder.getRecord_topContainl().getTag())) {
                resetPlayUI();
            } else {
                reversalPlayUI();
            }
            // In portrait with fragment mode above 1, the secondary container is left as it is;
            // otherwise it is shown.
            if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode>1&&LivingUtils.isPortrait()){

            }else{
                viewBuilder.getControlView().setToggleTypeView(0);
                viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            // Video-only mode always puts the video on top.
            reversalPlayUI();
        }
    }


    boolean isBackgourd = false;

    @Override
    public void onPause() {
        isPrepared = false;
        // Without background play, the player is paused and its position saved. This is skipped
        // while the floating window is showing, because the float still uses the shared player.
        if (!playOnBack) {
            try {
                if (player != null&&!RecordCCKitControl.INSTANCE.isShow()) {
                    player.pause();
                    currentPosition = player.getCurrentPosition();
                }
            }catch (Exception e){
                e.printStackTrace();
                LoggerHelper.e("onPause>>[异常]>>"+e.getMessage(),"",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    public void setPlayerStatus(boolean status) {
        // Starting requires a DWLiveEngine instance; pausing does not. The chat pool state
        // follows: 0 while playing, -1 while paused.
        if(status){
            if(DWLiveEngine.getInstance()!=null){
                player.start();
            }
            if(recordChatPoolManager !=null){
                recordChatPoolManager.setRecordState(0);
            }
        }else{
            player.pause();
            if(recordChatPoolManager !=null){
                recordChatPoolManager.setRecordState(-1);
            }
        }
    }


    //重置ui
    private void resetUI() {
        // Each shared view is detached from any previous parent first, because a View with a
        // parent cannot be added to another ViewGroup.
        if (replay_docView.getParent() instanceof ViewGroup) {
            ((ViewGroup) replay_docView.getParent()).removeView(replay_docView);
        }
        if (replay_videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) replay_videoView.getParent()).removeView(replay_videoView);
        }
        // Video goes on top only when returning from a float that was not showing the document;
        // every other case puts the document on top.
        if (RecordCCKitControl.INSTANCE.getFromFloatJump() && RecordCCKitControl.INSTANCE.getCurrentPlayerType()!= RecordCCKitControl.PlayType.DOC) {
            viewBuilder.getRecord_topContainl().setTag("TAG_VIDEO");
            viewBuilder.getRecord_topContainl().addView(replay_videoView);
            viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_docView);
            viewBuilder.getControlView().showContent();
        } else {
            viewBuilder.getRecord_topContainl().setTag("TAG_DOC");
            viewBuilder.getRecord_topContainl().addView(replay_docView);
            viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_videoView);
        }
        if (LivingUtils.isPortrait()) {
            // In portrait, the document is screen width wide, with height 9/16 of the width for
            // sku 775 and 10/16 otherwise. For width 1080 that gives 607 or 675.
            int height = LVDataTransfer.getInstance().getLvData().skuID== 775?9:10;
            replay_docView.setDocLayoutParams(CommonUtils2.getRealScreenWidth(), CommonUtils2.getRealScreenWidth() * height / 16, true, false);
        }
        viewBuilder.getRecord_secondaryContain().getView_living_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                    @Override
                    public void callback() {
                        viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                    }
                });
                // The close button hides the secondary container, then sets toggle type 1 if the
                // video is on top or 2 if the document is. It does nothing further when the top
                // container is empty.
                if (viewBuilder.getRecord_topContainl().getChildAt(0) == null) {
                    return;
                }
                if (viewBuilder.getRecord_topContainl().getChildAt(0) instanceof TextureView) {
                    controlView.setToggleTypeView(1);
                } else if (viewBuilder.getRecord_topContainl().getChildAt(0) instanceof DocView) {
                    controlView.setToggleTypeView(2);
                }
            }
        });
        viewBuilder.getRecord_secondaryContain().getView_living_container().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!viewBuilder.getControlView().mPlayEndViewIsShow) {
                    // 两次触摸间隔小于300ms视为双击
                    System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                    mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                    // Two touches within 300 ms count as a double tap, for example at 1000 and
                    // 1250 ms. A double tap swaps the views; any other touch toggles the close
                    // button. Returning false leaves the touch unconsumed.
                    if (mHits[mHits.length - 1] - mHits[0] < 300) {
                        exchangeView();
                    } else {
                        viewBuilder.getRecord_secondaryContain().changeCloseState();
                    }
                }
                return false;
            }
        });
    }
    /**
     * 切换播放界面
     */
    private void exchangeView() {
        // Swaps the two views by the tag. When the video is on top, the top container is painted
        // black before the document moves up.
        if ("TAG_VIDEO".equals(viewBuilder.getRecord_topContainl().getTag())) {
            viewBuilder.getRecord_topContainl().setBackgroundColor(ApplicationHolder.getApplication().getResources().getColor(R.color.black));
            resetPlayUI();
        } else {
            reversalPlayUI();
        }
        // In portrait with fragment mode above 1, the secondary container is hidden after the
        // swap.
        if (LVDataTransfer.getInstance().getDataBean().currentFragmentMode>1&&LivingUtils.isPortrait()){
            viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                @Override
                public void callback() {
                    viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                }
            });
        }
    }

    private void resetZMGXUI() {
        // The template comes from the offline or the online SDK, depending on the mode. A null
        // template changes nothing.
        if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)) {
            if (dwLiveLocalReplay.getTemplateInfo() != null) {
                // Any pdfView value other than "1" switches to video-only mode: both containers
                // are cleared, the video sits alone on top, and the secondary container and toggle
                // are hidden. The offline branch also hides the inner living container.
                if (!StringUtils.subStrNull(dwLiveLocalReplay.getTemplateInfo().getPdfView()).equals("1")) {
                    LVDataTransfer.getInstance().getDataBean().ifZMGX = true;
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
                    // Applies the screen toggle to the top container after the views are
                    // rearranged.
                    LivingScreenToggleHelper.screenToggle(viewBuilder.getRecordContainerControl(), viewBuilder.getRecord_topContainl());
                }
            }
        } else {
            if (DWLiveReplay.getInstance().getTemplateInfo() != null) {
                if (!StringUtils.subStrNull(DWLiveReplay.getInstance().getTemplateInfo().getPdfView()).equals("1")) {
                    LVDataTransfer.getInstance().getDataBean().ifZMGX = true;
                    viewBuilder.getRecord_secondaryContain().getView_living_container().removeAllViews();
                    viewBuilder.getRecord_secondaryContain().removeAllViews();
                    viewBuilder.getRecord_topContainl().removeAllViews();
                    viewBuilder.getRecord_topContainl().addView(replay_videoView);
                    viewBuilder.getRecord_secondaryContain().hideView(new LivingSubContainerView.animationListener() {
                        @Override
                        public void callback() {
                            viewBuilder.getRecord_secondaryContain().setVisibility(View.GONE);
                            viewBuilder.getControlView().getToggleView().setVisibility(View.GONE);
                        }
                    });
                    LivingScreenToggleHelper.screenToggle(viewBuilder.getRecordContainerControl(), viewBuilder.getRecord_topContainl());
                }
            }
        }
    }

    private void reversalPlayUI() {

        try {
            // Puts the video on top; isPPt false tells onInfo and onPageChange that the document
            // is not on top.
            isPPt = false;
            if(ToolUtils.NonNull(viewBuilder)) {
                // 8 is View.GONE, which hides the ratio control while the video is on top.
                viewBuilder.getRecordContainerControl().GenOrCCRatioIsShow(8);
            }
            viewBuilder.getRecord_topContainl().setTag("TAG_VIDEO");
            if (replay_videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_videoView.getParent()).removeView(replay_videoView);
            }
            if (replay_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_docView.getParent()).removeView(replay_docView);
            }
            replay_videoView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_topContainl().addView(replay_videoView);

            // The top container is sized to the video's dimensions as recorded by
            // RecordCCKitControl.
            ToolUtils.changeCCVideoSize(RecordCCKitControl.INSTANCE.getVideoWidth(), RecordCCKitControl.INSTANCE.getVideoHeight(), viewBuilder.getRecord_topContainl());
            replay_docView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_docView);
            // The document ratio is applied after the DocView is laid out in its new parent. Mode
            // 3 is used offline and mode 1 online.
            replay_docView.post(new Runnable() {
                @Override
                public void run() {
                    ToolUtils.setRatioStatus(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)?3:1, replay_docView, viewBuilder.getRecord_topContainl());
                }
            });
            LoggerHelper.e(">>bbbbbbbbbb","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetPlayUI(){

        try {
            // Puts the document on top; isPPt true makes page changes show loading.
            isPPt = true;
            if(ToolUtils.NonNull(viewBuilder)) {
                // 0 is View.VISIBLE, which shows the ratio control for the document.
                viewBuilder.getRecordContainerControl().GenOrCCRatioIsShow(0);
            }
            viewBuilder.getRecord_topContainl().setPadding(0,0,0,0);
            viewBuilder.getRecord_topContainl().setTag("TAG_DOC");
            if (replay_docView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_docView.getParent()).removeView(replay_docView);
            }
            if (replay_videoView.getParent() instanceof ViewGroup) {
                ((ViewGroup) replay_videoView.getParent()).removeView(replay_videoView);
            }
            replay_docView.setVisibility(View.VISIBLE);
            viewBuilder.getRecord_topContainl().addView(replay_docView);
            viewBuilder.getRecord_secondaryContain().getView_living_container().addView(replay_videoView);
            ToolUtils.setRatioStatus(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)?3:1, replay_docView, viewBuilder.getRecord_topContainl());
            LoggerHelper.e(">>aaaaaaaaa","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置倍速
    String setSpeed(float speed) {
        // Maps the five supported speeds to a label and an icon. Any other value returns "" and
        // leaves cSpeed and the icon unchanged. The exact float comparisons hold because these
        // values are exactly representable. The speed is not applied to the SDK here; callers do
        // that.
        String sp = "";
        if (speed == 1.0f) {
            sp = "1";
            cSpeed = 1.0f;
            viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon);
        } else if (speed == 1.25f) {
            sp = "1.25";
            cSpeed = 1.25f;
            viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_125);
        } else if (speed == 1.5f) {
            sp = "1.5";
            cSpeed = 1.5f;
            viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_15);
        } else if (speed == 1.75f) {
            sp = "1.75";
            cSpeed = 1.75f;
            viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_175);
        } else if (speed == 2.0f) {
            sp = "2";
            cSpeed = 2.0f;
            viewBuilder.getRecordContainerControl().getBeisuView().setImageResource(R.drawable.lv_icon_record_beisu_icon_2);
        }
        return sp;
    }

    //播放视频
    @Override
    public void replayVideo(int position) {
        // -1 keeps the player's current position; any other value is a target in milliseconds.
        if(position==-1){
            if (player != null) {
                currentPosition = player.getCurrentPosition();
            }
        }else{
            currentPosition = position;
        }
        // Rebuilds the document-on-top layout. resetZMGXUI can then replace it with video-only
        // mode.
        resetPlayUI();
        resetZMGXUI();
        viewBuilder.getControlView().showContent();
        viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
        viewBuilder.getRecord_secondaryContain().showView(new LivingSubContainerView.animationListener() {
            @Override
            public void callback() {
                viewBuilder.getRecord_secondaryContain().setVisibility(View.VISIBLE);
            }
        });
        // seekTo also starts playback, so a replay resumes playing at once.
        seekTo(currentPosition,true);
    }

    //文档加载
    @Override
    public void docLoadCompleteFailedWithIndex(int failNumber) {
        // Failure codes 7, 8 and 9 only restore the content view, unless the play-end view is
        // showing.
        if (failNumber == 7 || failNumber == 8 || failNumber == 9) {
            if (!viewBuilder.getControlView().mPlayEndViewIsShow) {
                viewBuilder.getControlView().showContent();
            }
        } else if (failNumber == 3 || failNumber == 6 || failNumber == 4) {
            if (LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
                if (viewBuilder.getRoot().getViewStatus() == LvRootStateLayout.STATUS_CONTENT) {
                    LivingReloadDialog.Companion.getInstance().showDialog(((DActivity) viewBuilder.getRoot().getContext()).getSupportFragmentManager(), reloadListener, LivingReloadDialog.ErrorType.DocError);
                }
            }
        }
    }

    @Override
    public void seekto(int pos) {
        this.currentPosition = pos;

    }

    RecordControlCallBack controlCallBack = new RecordControlCallBack() {
        // Created anew on each quiz click.
        QuestionPostsView mQuestionPostsView;

        @Override
        public void onPause() {
            setPlayerStatus(false);
        }

        @Override
        public void onPlay() {
            setPlayerStatus(true);
        }

        @Override
        public void onReplay() {
            replayVideo(0);
        }

        @Override
        public void onReloadVideo() {
            replayVideo(-1);
        }

        @Override
        public void fastBack() {
            // Rewinds 15 s only when more than 15 s has played. From 20000 it goes to 5000; at
            // 12000 a toast refuses.
            if (RecordCCKitControl.INSTANCE.getPlayer().getCurrentPosition() > 15000) {
                RecordCCKitControl.INSTANCE.getPlayer().seekTo((RecordCCKitControl.INSTANCE.getPlayer().getCurrentPosition() - 15000));
            } else {
                ToastUtils.showCenter("不能快退了");
            }
        }

        @Override
        public void fastForward() {
            // Skips 15 s only while more than 20 s remain. With duration 600000, a position of
            // 590000 is refused.
            if (RecordCCKitControl.INSTANCE.getPlayer().getCurrentPosition() < (RecordCCKitControl.INSTANCE.getPlayer().getDuration() - 20000)) {
                RecordCCKitControl.INSTANCE.getPlayer().seekTo((RecordCCKitControl.INSTANCE.getPlayer().getCurrentPosition() + 15000));
            } else {
                ToastUtils.showCenter("不能快进了");
            }
        }

        @Override
        public void showFloatWindow() {

            DActivity activity = (DActivity) viewBuilder.getRoot().getContext();
            // Forces portrait, then runs the permission step on the main thread 500 ms later.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ThreadPoolHelper.Companion.getInstance().scheduleMainThread(new Runnable() {
                @Override
                public void run() {
                    FloatPermissionManager manager = new FloatPermissionManager();
                    DActivity activity = (DActivity) viewBuilder.getRoot().getContext();
                    if (manager.applyFloatWindow(activity.getSupportFragmentManager(), ApplicationHolder.getApplication(), new FloatPermissionManager.OnCancelPermission() {
                        @Override
                        public void cancelPermission() {
                            ToastUtils.showCenter("需要开启悬浮窗权限");
                            LoggerHelper.e("cancelPermission>>[]>>取消权限后退出", "", false, "回放LivingActivity>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    })) {
                        // With permission granted, the speed is saved and the top view is detached
                        // and handed to the floating window. The record activity then finishes;
                        // onDestroy keeps the player because the float is open.
                        RecordCCKitControl.INSTANCE.setSpeed(LivingConstant.current_speed);
                        View view = viewBuilder.getRecord_topContainl().getChildAt(0);
                        viewBuilder.getRecord_topContainl().removeAllViews();
                        RecordCCKitControl.INSTANCE.showFloat(view);
                        RecordCCKitControl.INSTANCE.getRecordActivity().finish();
                    }
                }
            }, 500, TimeUnit.MILLISECONDS);

        }

        @Override
        public void playNext() {
            // Progress is saved before switching; any failure is ignored.
            try {
                LoggerHelper.e("playNext>>[]>>切换下一节", "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                RecordTongjiUtil recordTongjiUtil = new RecordTongjiUtil();
                recordTongjiUtil.saveWatchProgress(player.getCurrentPosition(), player.getDuration());
            } catch (Exception e) {

            }
            APPReflect.setReadyTheNextDataListener(new ReadyTheNextDataListener() {
                @Override
                public void theNextData(@NotNull APPLivingVodBean bean, @NotNull APPReflect.TheNextDataState state) {

                    // An ERROR state ends the screen with a toast.
                    if (state==APPReflect.TheNextDataState.ERROR){
                        ToastUtils.showCenter("播放失败");
                        DActivity activity = (DActivity) viewBuilder.getRoot().getContext();
                        activity.finish();
                        return;
                    }
                    if (bean !=null ) {
                        try{
                            RecordCCKitControl.INSTANCE.cancelStatistics();
                            // The next-lesson bean becomes a LivingVodBean through a Gson round
                            // trip, which copies fields with matching names. The resume position
                            // then comes from lastProgress.
                            Gson gson = new Gson();
                            String json = gson.toJson(bean);
                            LivingVodBean livingVodBean = gson.fromJson(json, LivingVodBean.class);
                            LivingVodHelper.jumpLivingHuiFang(ApplicationHolder.getApplication(),livingVodBean,false);
                            currentPosition = LVDataTransfer.getInstance().getLvData().lastProgress;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    ThreadPoolHelper.Companion.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            viewBuilder.getControlView().setPlayStateIcon("play");
                            viewBuilder.getControlView().showContent();
                            viewBuilder.getRecord_secondaryContain().getView_living_placeholder().setVisibility(View.GONE);
                        }
                    });
                    Log.e("DuiaRecordCCKit", "(run:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") auto play next");
                    // Reaches this point whenever the state is not ERROR, even with a null bean.
                    // Login repeats with the same listener, so onLogin rebuilds the layout.
                    RecordLoginCC.INSTANCE.autoPlayNext(dwLiveReplayLoginListener);
                }
            });
            APPReflect.playTheNext();
        }

        @Override
        public void onQuiz(){
            // A quiz needs network and is not offered for other-class lessons.
            if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())){
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            if (LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_OTHERCLASS)) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,ApplicationHolder.getApplication().getResources().getString(R.string.toast_other_noquiz));
                return;
            }
            mQuestionPostsView = new QuestionPostsView(viewBuilder.getRoot().getContext());
            mQuestionPostsView.closeView(new LivingQuestionCloseCallBack() {
                @Override
                public void QuestionPostsClose() {
                    viewBuilder.getControlView().hideFunctionLayout();
                }
            });
            viewBuilder.getControlView().showFunctionLayout(mQuestionPostsView);
        }

        @Override
        public void onData() {
            // Shows a different login dialog depending on whether a user session exists.
            if(UserSession.isLogin()){
                LivingDialogUtils.showZLLogin(((DActivity)viewBuilder.getRoot().getContext()).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_LOGIN_OK);
            }else{
                LivingDialogUtils.showZLLogin(((DActivity)viewBuilder.getRoot().getContext()).getSupportFragmentManager(), LivingDialogUtils.DialogEnum.DIALOG_ZL_GOLOGIN);
            }
        }

        @Override
        public void onChangeProgress(int p) {

            // Only updates the time labels while dragging; no seek happens. With duration 600000,
            // p=599600 rounds to 600000 and displays the total, while p=599400 rounds to 599000
            // (gap 1000) and stays.
            if (player != null) {
                int l = Integer.parseInt(String.valueOf(Math.round((p) / 1000.0) * 1000));
                int tatol = Integer.parseInt(String.valueOf(player.getDuration()));
                int diff = tatol - l;
                l = Math.abs(diff) < 1000 ? tatol : l;
                String currentTime = TimeUtils.getTime(l / 1000);
                String sumTime = TimeUtils.getTime(tatol / 1000);
                controlView.get_P_CurrentTimeView().setText(currentTime);
                controlView.get_l_CurrentOrSumTimeView().setText(currentTime + " / " + sumTime);
            }
        }

        @Override
        public void onClickContorl(boolean isDoubleClick) {
            if (isDoubleClick) {
                Log.e("回放", "DuiaRecordCCKit>>RecordControlCallBack>>onDoubleClick ");
                // A double tap toggles playback and updates the icon from the player's new state.
                setPlayerStatus(!player.isPlaying());
                viewBuilder.getControlView().setDoubleClickRecordStateIcon(player.isPlaying());

            } else {
                viewBuilder.getRecord_secondaryContain().hideSubContainerClose();
            }
        }

        @Override
        public void onSeekBarStopTouch(final int p) {

            // Online seeking is blocked without network; offline playback can always seek.
            if(!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())&&!LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)){
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
                return;
            }
            LoggerHelper.e("onSeekBarStopTouch>>[pos]>>","",false,"回放>>行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
            seekTo(p,false);
        }

        @Override
        public void changeBeisu(float beisu) {
            String curBeisu = "";
            // An unsupported value leaves cSpeed unchanged, so the toast shows an empty label and
            // the SDKs keep the previous speed.
            try{
                curBeisu = setSpeed(beisu);
                ToastUtils.showCenter("已切换为"+curBeisu+ "倍速度播放");
            }catch (Exception e){
                e.printStackTrace();
            }
            DWLiveReplay.getInstance().setSpeed(cSpeed);
            DWLiveLocalReplay.getInstance().setSpeed(cSpeed);
        }

        @Override
        public void onRatio(int position) {
            DWLiveReplay.getInstance().changeDocBackgroundColor("#000000");
            ToolUtils.setRatioStatus(LVDataTransfer.getInstance().getLvData().containAction(LivingVodAction.ACTION_TYPE_CC_OFFLINE)?3:1, replay_docView, viewBuilder.getRecord_topContainl());
        }

        @Override
        public void onDaGang() {
            // The outline view is created once with the application context and reused. Its data
            // and listener are rebound on each open.
            if (mRecordDGView == null) {
                mRecordDGView = new RecordDGView(ApplicationHolder.getApplication());
            }
            mRecordDGView.findViewById(R.id.dg_layout).setBackgroundColor(Color.parseColor("#33252525"));
            mRecordDGView.showDG();
            mRecordDGView.setData(RecordCCKitControl.INSTANCE.getChapterList(), new RecordDGView.IOnDGItemClickListener() {
                @Override
                public void OnDGItemClickListener(int position) {
                    if (viewBuilder.getControlView().mPlayEndViewIsShow) {
                        replayVideo(position);
                    } else {
                        seekTo(position,false);
                    }
                    viewBuilder.getControlView().setPlayStateIcon("play");
                }
            });
            viewBuilder.getControlView().showFunctionLayout(mRecordDGView);
        }

        @Override
        public void onToggle() {
            // With the secondary container visible, or fragment mode above 1, the views swap;
            // otherwise the hidden secondary container is shown again.
            if(viewBuilder.getRecord_secondaryContain().getVisibility()==View.VISIBLE||LVDataTransfer.getInstance().getDataBean().currentFragmentMode>1){
                exchangeView();
            }else{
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
        public void onSuiTangKao() {
        }

        @Override
        public void onPlayOnBack() {
            // Toggles background play between the two tags. playOnBack decides the behaviour of
            // onPause, onStop and onResume.
            if (controlView.getBackPlayTag().equals("playOnBack")) {
                controlView.setBackPlayTag("noPlayOnBack");
                playOnBack = false;
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,"后台播放已关闭");

            } else {
                controlView.setBackPlayTag("playOnBack");
                playOnBack = true;
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus,"后台播放已打开");
            }
        }

    };
    RecordDGView mRecordDGView; // 大纲的
    LivingPlayerFirstStartImpl livingPlayerFirstStart;
    @Override
    public void setLivingPlayerFirstStartImpl(LivingPlayerFirstStartImpl livingPlayerFirstStart) {
        this.livingPlayerFirstStart = livingPlayerFirstStart;
    }

    private void cancelNotification(){
            // Stops the keep-alive service started for background play. Any exception is only
            // printed.
            try {
                ApplicationHolder.getApplication().stopService(new Intent(ApplicationHolder.getApplication(), PlayerService.class));
            }catch (Exception e){
                e.printStackTrace();
            }
    }
    private void showNotification(){
        // Started from onStop while background play is on. Any exception is only printed.
        try {
            ApplicationHolder.getApplication().startService(new Intent(ApplicationHolder.getApplication(), PlayerService.class));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    boolean playOnBack;
    /**
     * Starts true because the default layout in resetUI puts the document on top.
     */
    boolean isPPt = true;

}
