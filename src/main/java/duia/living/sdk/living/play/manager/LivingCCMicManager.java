/*
 * Drives the viewer side of live co-hosting over the DWLive RTC client: applying for the mic,
 * entering and leaving a speaking session, and restoring normal playback afterwards. initRtc()
 * must run first; it stores the views, player and DWLive instance and registers rtcClientListener,
 * whose callbacks switch between the player view and the remote RTC renderer on the main thread.
 * While speaking, a Timer polls network state every second, and a second one-shot task ends the
 * session if the network stays down for 10 seconds. isRtc, isSpeaking and isAllowRtc are shared
 * between UI actions and SDK callbacks, and hideSpeak() is the common exit path. It resets these
 * flags, the mic icons and the shared currentMicState.
 */
package duia.living.sdk.living.play.manager;

import android.content.Context;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLivePlayer;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.bokecc.sdk.mobile.live.rtc.RtcClient;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;

import duia.living.sdk.R;
import com.evdanix.tool_core.base.DActivity;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.common.LivingPermissionsHelper;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;

public class LivingCCMicManager {

    /**
     * Set by onAllowSpeakStatus; onApplyRtc refuses to apply while it is false.
     */
    public boolean isAllowRtc = false;

    DocView cclive_docView;
    Surface surface;
    TextureView cclive_playerView;
    /**
     * 播放器是否已准备好
     */
    boolean isPrepared = false;
    /**
     * True from a successful hands-up request until hideSpeak.
     */
    public boolean isRtc = false;//麦是否开着

    /**
     * True from onEnterSpeak until hideSpeak; guards against entering the same session twice.
     */
    public boolean isSpeaking = false;//是否正在连麦

    /**
     * 耳机是否可用
     */
    public boolean headsetAvailable = false;

    DWLivePlayer player;
    public static final boolean RTC_AUDIO = false;
    /**
     * Remote video width and height; both stay 0 until processRemoteVideoSize matches a ratio, and
     * getRemoteRenderSizeParams then falls back to 600x400.
     */
    private int[] mVideoSizes = new int[2];
    public enum MICSTATE {MICING, HANDSUP, HEADSETDISCON}
    SurfaceViewRenderer localRender;
    CCRTCRender remoteRender;
    Context context;
    DWLive dwLive;
    ViewBuilder viewBuilder;
    private RtcClient.RtcClientListener rtcClientListener = new RtcClient.RtcClientListener() {
        @Override
        public void onAllowSpeakStatus(final boolean isAllowSpeak) {
            // Stored on the callback thread before posting, so onApplyRtc sees the new value
            // without waiting for the UI update.
            isAllowRtc = isAllowSpeak;
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int executeTimes) {
                    // If speaking is allowed and a session is already running, the renderers are
                    // left as they are.
                    if (isAllowSpeak && isSpeaking) {
                        return;
                    }
                    if (localRender != null)
                        localRender.setVisibility(View.GONE);
                    if (remoteRender != null)
                        remoteRender.setVisibility(View.GONE);
                    // Revoked permission also ends any pending request or active session.
                    if (!isAllowSpeak) {

                        hideSpeak();
                    }
                }
            });

        }

        @Override
        public void onDisconnectSpeak() {
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int executeTimes) {
                    hideSpeak();
                }
            });
        }

        @Override
        public void onEnterSpeak(boolean localVideoAvailable, boolean localAudioAvailable, String remoteVideoSize) {
            // Parsed before posting so mVideoSizes is ready when getRemoteRenderSizeParams runs on
            // the main thread.
            processRemoteVideoSize(remoteVideoSize);
            BindingClickHelper.runInMainThread(0, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int executeTimes) {
                    // Only the first enter callback per session takes effect.
                    if (isSpeaking)
                        return;
                    // Live playback is stopped and its view hidden so the remote RTC stream
                    // replaces it; hideSpeak later restores it via reloadVideo.
                    player.pause();
                    player.stop();
                    cclive_playerView.setVisibility(View.INVISIBLE);
                    localRender.setVisibility(View.INVISIBLE);
                    remoteRender.setVisibility(View.VISIBLE);
                    remoteRender.setLayoutParams(getRemoteRenderSizeParams());
                    viewBuilder.getContainerControl().setMicIcon(21);
                    viewBuilder.getView_chatinput().getBmc_layout().setMicINGIcon();

                    isSpeaking = true;
                    DWLive.getInstance().setDefaultPlayMode(DWLive.PlayMode.VIDEO);
                    dwLive.removeLocalRender();
                    // The mic state values 1 and 2 are set by the hands-up grant and by entering a
                    // session; hideSpeak resets it to 0.
                    LVDataTransfer.getInstance().getDataBean().currentMicState=2;
                    // Starts per-second network polling for the duration of the session.
                    startCmTimer();
                }
            });
        }

        @Override
        public void onCameraOpen(int camera, int errorCode) {
        }

        @Override
        public void onSpeakError(final Exception e) {
            BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                @Override
                public void mianThreadCallBack(int executeTimes) {
                    Toast.makeText(ApplicationHolder.getApplication(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    hideSpeak();
                }
            });
        }

        /**
         * 视频尺寸发生改变
         *
         * @param remoteVideoSize 宽x高
         */
        private void processRemoteVideoSize(String remoteVideoSize) {
            // Expects "WIDTHxHEIGHT"; a malformed string throws from split indexing or parseInt.
            // Only ratios strictly between 1.76 and 1.79 change the size: 1920x1080 gives 1.777,
            // so the render size becomes 1600x1000; other ratios leave the previous values.
            String[] vs = remoteVideoSize.split("x");
            int videoWidth = Integer.parseInt(vs[0]);
            int videoHeight = Integer.parseInt(vs[1]);
            double scale = videoWidth / (double) videoHeight;
            if (scale > 1 && scale < 1.79 && scale > 1.76) {
                mVideoSizes[0] = 1600;
                mVideoSizes[1] = 1000;
            }
        }
    };


    private void cancel10sTimerTask() {
        if (cm10sTimerTask != null) {
            cm10sTimerTask.cancel();
            cm10sTimerTask = null;
        }
    }

    /**
     * 连麦时每秒检查网络
     */
    private TimerTask cmTimerTask;
    //断网后10s内如果没有被cancel 则认为网络没有恢复
    private TimerTask cm10sTimerTask;
    private Timer cmTimer;

    /**
     * Fits the remote video into the window while keeping its aspect ratio, limited to a third of
     * the screen height in portrait. Example: portrait 1080x1920 gives a 1080x640 bound; 600x400
     * fits, so it scales up by min(1.8, 1.6)=1.6 to 960x640. 1600x1000 exceeds it, so it divides
     * by max(1.481, 1.5625)=1.5625 to 1024x640.
     */
    private RelativeLayout.LayoutParams getRemoteRenderSizeParams() {
        WindowManager wm = (WindowManager) ApplicationHolder.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int maxWidth = 0;
        int maxHeight = 0;
        if (LivingUtils.isPortrait()) {
            maxWidth = wm.getDefaultDisplay().getWidth();
            maxHeight = wm.getDefaultDisplay().getHeight() / 3;
        } else {
            maxWidth = wm.getDefaultDisplay().getWidth();
            maxHeight = wm.getDefaultDisplay().getHeight();
        }
        int optimalWidth = mVideoSizes[0] == 0 ? 600 : mVideoSizes[0];
        int optimalHeight = mVideoSizes[1] == 0 ? 400 : mVideoSizes[1];

        int remoteRenderWidth;
        int remoteRenderHeight;
        //是否超过窗口大小
        if (optimalWidth > maxWidth || optimalHeight > maxHeight) {
            float rateWidth = optimalWidth / (float) maxWidth;
            float rateHeight = optimalHeight / (float) maxHeight;
            float rate = Math.max(rateWidth, rateHeight);
            remoteRenderWidth = (int) Math.ceil((optimalWidth / rate));
            remoteRenderHeight = (int) Math.ceil((optimalHeight / rate));
        } else {
            float rateWidth = maxWidth / (float) optimalWidth;
            float rateHeight = maxHeight / (float) optimalHeight;
            float rate = Math.min(rateWidth, rateHeight);
            remoteRenderWidth = (int) Math.ceil((optimalWidth * rate));
            remoteRenderHeight = (int) Math.ceil((optimalHeight * rate));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                remoteRenderWidth, remoteRenderHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * The mic state, icons and the 20 mic-icon value are reset on every call; camera, renderer,
     * timer and playback teardown happens only when a request or session was active, so repeated
     * calls are harmless.
     */
    private void hideSpeak() {
        LVDataTransfer.getInstance().getDataBean().currentMicState=0;
        if (isRtc || isSpeaking) {
            if (localRender != null)
                localRender.setVisibility(View.GONE);
            if (remoteRender != null)
                remoteRender.setVisibility(View.GONE);
            dwLive.closeCamera();
            cclive_playerView.setVisibility(View.VISIBLE);
            isRtc = false;
            isSpeaking = false;
            stopCmTimer();
            cancel10sTimerTask();
            // Restarts live video only after isSpeaking is cleared and the timers are stopped.
            reloadVideo();
        }
        if (viewBuilder.getView_chatinput() != null) {
            viewBuilder.getContainerControl().setMicIcon(20);
            if (viewBuilder.getView_chatinput().getBmc_layout() != null) {
                viewBuilder.getView_chatinput().getBmc_layout().setMicDownIcon();
            }
        }
    }

    /**
     * 重新加载视频
     */
    private void reloadVideo() {
        // Restarts only when playback is stopped and the player was reported prepared via
        // setPlayerOnPrepared, onto the surface given by setCurrentSurface.
        if (!player.isPlaying() && isPrepared) {
            try {
                cclive_docView.refreshDrawableState();//slide doc view
                dwLive.restartVideo(surface);
                DWLive.getInstance().restartVideo();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (DWLiveException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动10s计时器，判断10s内是否有网络变化
     */
    private void start10sTimerTask() {
        // Only one 10-second countdown may be pending; the per-second check calls this repeatedly
        // while offline.
        if (cm10sTimerTask != null) {
            return;
        }
        // Fires only if the network stays down for 10 seconds without cancel10sTimerTask being
        // called, then disconnects and ends the session.
        cm10sTimerTask = new TimerTask() {
            @Override
            public void run() {
                BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int executeTimes) {
                        dwLive.disConnectSpeak();
                        hideSpeak();
                        stopCmTimer();
                        cancel10sTimerTask();
                        showNoNetworkView();
                    }
                });
            }
        };
        // Relies on cmTimer, which startCmTimer creates before any path reaches here.
        cmTimer.schedule(cm10sTimerTask, 10 * 1000);
    }

    private void startCmTimer() {
        if (cmTimer == null)
            cmTimer = new Timer();

        // A previous polling task is cancelled so two pollers never run at once.
        if (cmTimerTask != null) {
            cmTimerTask.cancel();
        }
        // Each second, lost connectivity starts the 10-second countdown and restored connectivity
        // cancels it.
        cmTimerTask = new TimerTask() {
            @Override
            public void run() {
                BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
                    @Override
                    public void mianThreadCallBack(int executeTimes) {
                        boolean wifiConectionAvaiable = LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication());
                        if (!wifiConectionAvaiable) {
                            start10sTimerTask();
                        } else {
                            cancel10sTimerTask();
                        }
                    }
                });
            }
        };
        cmTimer.schedule(cmTimerTask, 0, 1000);
    }

    /**
     * Cancels the task but keeps cmTimer, so a later session can schedule on it again.
     */
    private void stopCmTimer() {
        if (cmTimerTask != null)
            cmTimerTask.cancel();
    }

    public void initRtc(Context context,
                        SurfaceViewRenderer localRender,
                        CCRTCRender remoteRender,
                        TextureView playerView,
                        DWLivePlayer player,
                        ViewBuilder viewBuilder, DocView docView) {
        this.context = context;
        this.localRender = localRender;
        this.remoteRender = remoteRender;
        this.cclive_playerView = playerView;
        this.player = player;
        this.cclive_docView = docView;
        this.viewBuilder = viewBuilder;
        dwLive = DWLive.getInstance();
        try {
            // Both renderers share one EGL context; a failure here is only logged, leaving them
            // uninitialized.
            EglBase mRootEglBase = EglBase.create();
            localRender.init(mRootEglBase.getEglBaseContext(), null);
            remoteRender.init(mRootEglBase.getEglBaseContext(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        localRender.setMirror(true);
        localRender.setZOrderMediaOverlay(true);

        // Registers the callbacks and render views with the SDK; without this no RTC callbacks
        // arrive.
        if (dwLive != null) {
            //设置rtc连麦回调和渲染view
            dwLive.setRtcClientParameters(rtcClientListener, localRender, remoteRender);
        }
    }

    /**
     * 申请上麦
     */
    public void onApplyRtc() {
        // Checks in order: connectivity, then teacher permission, then whether to leave an active
        // session or request a new one.
        if (!LivingUtils.hasNetWorkConection(ApplicationHolder.getApplication())) {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.net_error_tip));
        } else if (!isAllowRtc) {
            ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, ApplicationHolder.getApplication().getResources().getString(R.string.toast_unablemic));
        } else {
            if (isSpeaking) {
                onCancelRtc(MICSTATE.MICING);
            } else {
                LivingPermissionsHelper livingPermissionsHelper=new LivingPermissionsHelper();
                // context must be a DActivity; the request is sent only after all hands-up
                // permissions are granted.
                livingPermissionsHelper.checkHandupPermission((DActivity) context, new LivingPermissionsHelper.LivingHandsUpPermission() {
                    @Override
                    public void ownAllPermission() {
                        if (viewBuilder.getContainerControl() != null) {
                            viewBuilder.getContainerControl().setMicIcon(22);
                        }
                        if (viewBuilder.getView_chatinput() != null) {
                            viewBuilder.getView_chatinput().getBmc_layout().setMicHandsup();
                        }
                        ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "申请成功，请等待老师连麦");
                        LVDataTransfer.getInstance().getDataBean().currentMicState=1;
                        // Marks a pending request so hideSpeak will tear it down if cancelled.
                        isRtc = true;
                        dwLive.startRtcConnect();
                    }
                });
            }
        }
    }

    /**
     * 下麦
     */
    public void onCancelRtc(final MICSTATE micstate) {
        // Leaving an active session asks for confirmation first; the other states disconnect
        // immediately.
        if (micstate == MICSTATE.MICING) {
            LivingPublicDialog.getInstance()
                    .setContent("确认下麦吗？")
                    .setRightButton("确定", new PublicDialogRightBtnCallBack() {
                        @Override
                        public void rightButtonClick() {
                            dwLive.disConnectApplySpeak();
                            hideSpeak();
                        }
                    })
                    .setLeftButton("取消", new PublicDialogLeftBtnCallBack() {
                        @Override
                        public void leftButtnClick() {
                        }
                    })
                    .show(((DActivity) context).getSupportFragmentManager(), null);
        } else {
            dwLive.disConnectApplySpeak();
            hideSpeak();
        }


    }

    /**
     * Orientation changes the size bound, so a visible remote render is resized.
     */
    public void onConfigurationChanged() {
        if (remoteRender != null && remoteRender.getVisibility() == View.VISIBLE)
            remoteRender.setLayoutParams(getRemoteRenderSizeParams());
    }


    public void onDestory() {
        // Renderer release errors are swallowed so the timers below are still cancelled.
        try {
            if (isSpeaking) {
                dwLive.closeCamera();
            }
            localRender.release();
            remoteRender.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
        cancel10sTimerTask();
        stopCmTimer();
        // The Timer thread is ended and the field cleared; startCmTimer would create a new one.
        if (cmTimer != null) {
            cmTimer.cancel();
            cmTimer = null;
        }
    }

    public void setCurrentSurface(Surface surface) {
        this.surface = surface;
    }

    public void setPlayerOnPrepared(boolean isPrepared) {
        this.isPrepared = isPrepared;
    }

    /**
     * On an incoming or active call, live playback pauses and any speaking session ends.
     */
    public void setSpeakPhoneBussy() {
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isSpeaking) {
            hideSpeak();
        }
    }


    /**
     * Resumes playback whenever a player exists, regardless of its earlier state.
     */
    public void setSpeakPhoneIdle() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNoNetworkView() {
        // Closes the camera on the calling thread; only the toast is posted to the main thread.
        DWLive.getInstance().closeCamera();
        BindingClickHelper.runInMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int executeTimes) {
                ToastUtils.showCenterWithBackground(LVDataTransfer.getInstance().getDataBean().isSkinStatus, "当前网络连接断开");
            }
        });

    }

    /**
     * Routes the mic button by its mic_type tag: 20 applies, 22 withdraws a hands-up request, and
     * 21 asks to leave the session, matching the values set by hideSpeak, ownAllPermission and
     * onEnterSpeak.
     */
    public void upMic() {
        if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(20) ) {
            onApplyRtc();
        }else{
            if(viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(22) ){
                onCancelRtc(LivingCCMicManager.MICSTATE.HANDSUP);
            }else if (viewBuilder.getContainerControl().getUpMic().getTag(R.id.mic_type).equals(21) ){
                onCancelRtc(LivingCCMicManager.MICSTATE.MICING);
            }
        }
    }
}
