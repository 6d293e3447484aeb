/*
 * A screen for turning study reminders on or off that also loops a guide video above its toggle
 * button. Button clicks go to the presenter, which drives the screen back through the view
 * methods: updating the remind state, showing confirm or follow dialogs, and showing a progress
 * dialog. The media player is created in initDataBeforeView, given its source in findView, and
 * prepared once the surface exists. It is then started from onPrepared or surfaceCreated,
 * whichever comes second. The flags surfaceReady and pausedWhilePlaying are shared by these
 * callbacks and onPause to choose between preparing, waiting and resuming.
 */
package duia.duiaapp.login.ui.wechat;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import remind.WeChatRemindPresenter;
import remind.WeChatRemindView;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.dialog.TwoBtTitleDialog;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.view.ProgressDialog;
import com.evdanix.tool_core.view.TitleView;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import com.evdanix.cyleria.dialog.TwoBtContentDialog;

import util.DensityUtil;

public class WeChatRemindActivity extends DActivity implements WeChatRemindView, SurfaceHolder.Callback {

    private WeChatRemindPresenter presenter;

    private TitleView titleView;
    private TextView remindButton;
    private ProgressDialog progressDialog;
    String remindTip;
    /**
     * Starts false, so the first toggleRemindState call enables the reminder unless setRemindState
     * ran earlier.
     */
    private boolean isRemindEnabled = false;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * Set either when onPause interrupts playback or when preparation finishes before a surface
     * exists. In both cases surfaceCreated starts playback instead of preparing again.
     */
    private boolean pausedWhilePlaying = false;
    private boolean surfaceReady = false;

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Sets the status bar to the page background colour with dark icons; keyboard and
        // navigation bar handling are turned off.
        mImmersionBar.fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.cl_f8f8f8).navigationBarEnable(false).keyboardEnable(false).init();
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.activity_wechat_remind;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = (TitleView) FBIA(R.id.wechat_remind_title_view);
        remindButton = (TextView) FBIA(R.id.tv_wechat_btn);
        SurfaceView surfaceView = (SurfaceView) FBIA(R.id.fl_wechat_video);
        ConstraintLayout.LayoutParams outVideoContainerLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Height is 10.4/16 of the screen width, and width is 10.4/16 of that height; a screen
        // 1080 pixels wide gives 702 by 456. Tying both edges to the parent centres the video
        // horizontally.
        int videoHeight = (int) (DensityUtil.getScreenWidth(getApplicationContext()) * 10.4 / 16);
        int videoWidth = (int) (videoHeight * 10.4 / 16);
        outVideoContainerLayoutParams.height = videoHeight;
        outVideoContainerLayoutParams.width = videoWidth;
        outVideoContainerLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        outVideoContainerLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        surfaceView.setLayoutParams(outVideoContainerLayoutParams);

        try {
            // This needs the mediaPlayer created in initDataBeforeView; a failure here is only
            // logged.
            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("http://vod.example/media/wechat_remind_guide.mp4"));
        } catch (Exception e1) {
            Log.e("WeChatRemindActivity", "e1:" + e1.toString());
        }

        surfaceHolder = surfaceView.getHolder();
        // surfaceCreated and surfaceDestroyed keep surfaceReady in step with the surface's life.
        surfaceHolder.addCallback(this);//为SurfaceHolder添加回调
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                //当装载流媒体完毕的时候回调
                // prepareAsync may finish after the screen went to the background; playback then
                // waits for surfaceCreated to start it.
                if (surfaceReady) {
                    mediaPlayer.start();//开始播放视频
                } else {
                    pausedWhilePlaying = true;
                }
            }
        });
        //为MediaPlayer设置完成事件监听器
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            //当播放完成后的时候回调
            @Override
            public void onCompletion(MediaPlayer mp) {
                //循环播放
                mediaPlayer.start();//开始播放
            }
        });



    }

    @Override
    public void initDataBeforeView() {
        // The presenter must exist before onResume and onClick, which both call it.
        presenter = new WeChatRemindPresenter(this);

        // The player must exist before findView, which sets its data source and listeners.
        mediaPlayer = new MediaPlayer();//创建MediaPlayer
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);//音频播放类型

    }

    @Override
    public void initDataAfterView() {
        remindTip = OnlineConfigManager.getInstance().getConfigValue(ApplicationHolder.getApplication(), "wechat_remind_tip");
    }

    @Override
    public void initListener() {
        // Throttled clicks on the button arrive at onClick, with this activity as the listener.
        BindingClickHelper.throttleClick(remindButton, this);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setBgColorRes(R.color.cl_f8f8f8)
                .initMiddleText(getString(R.string.str_duia_d_me_wechat_remind), R.color.cl_333333)
                .initLeftImage(R.drawable.tc_v3_0_title_back_img_black, new TitleView.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null checks guard teardown in case creation did not get this far.
        if (presenter != null) {
            presenter.destroy();
        }
        if (mediaPlayer != null) {
            // Stopping and then releasing frees the player's resources; it must not be used after
            // this.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (surfaceHolder != null) {
            // Removing the callback stops later surface events from reaching the destroyed
            // activity.
            surfaceHolder.removeCallback(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The event bus subscription lasts only while the screen is started, paired with
        // unregister in onStop.
        EventBusHelper.registerIfAbsent(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_wechat_btn) {
            presenter.handleRemindClick();
        }
    }

    @Override
    public void toggleRemindState() {
        // Flips the locally tracked state through setRemindState, so the button text and task
        // reporting follow.
        setRemindState(!isRemindEnabled);
    }

    @Override
    public void setRemindState(boolean isEnable) {
        this.isRemindEnabled = isEnable;
        if (isEnable) {
            // Only enabling reports to ReuseCoreApi, with the current user id and the fixed
            // arguments 5 and 0; disabling just updates the label.
            ReuseCoreApi.completeTasks(LoginUserInfoHelper.getInstance().getUserId(), 5, 0);
        }
        // The label names the action the next tap performs: close while enabled, open while
        // disabled.
        remindButton.setText(isEnable ? "关闭学习提醒" : "开启学习提醒");
    }

    @Override
    public void showCloseRemindDialog() {
        // Only the left action has a listener, and it passes the string "1" to
        // presenter.closeRemind; the right action carries none.
        TwoBtContentDialog.create(false, false, Gravity.CENTER)
                .setActionRight("取消")
                .setActionLeft("关闭")
                .setContent("关闭后晨星公众号将不再为\n您推送学习消息提醒")
                .setLeftListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.closeRemind("1");
                    }
                }).show(getSupportFragmentManager(), null);
    }

    @Override
    public void showFollowDialog() {

        // Only the right action has a listener, which hands off to WxMiniProgramLauncher.
        TwoBtTitleDialog.newInstance(false, false, Gravity.CENTER)
                .setLineCount(2)
                .setActionLeftText("取消")
                .setActionRightText("去关注")
                .setTitle("关注晨星公众号后即可开通\n学习提醒")
                .setRightListener(new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        WxMiniProgramLauncher.Companion.launchMiniProgram();
                    }
                }).show(getSupportFragmentManager(), null);

    }

    @Override
    public void showProgressDialog() {
        // One dialog instance is reused across calls, with setDismissible(false) applied before
        // each show.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog();
        }
        progressDialog.setDismissible(false);
        progressDialog.show(getSupportFragmentManager(), "progressDialog");
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // The flag is set only when something was playing, so surfaceCreated then skips prepare
            // and calls start instead.
            pausedWhilePlaying = true;
            mediaPlayer.pause();// 暂停播放
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The remind state is queried on every resume, so the button reflects changes made while
        // the screen was hidden.
        presenter.queryRemindState();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The surface is marked ready before prepareAsync, so an onPrepared arriving later
            // knows it may start.
            surfaceReady = true;
            // When the flag is set, the player was already prepared, so preparing again is
            // skipped.
            if(!pausedWhilePlaying) {
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e2) {
            Log.e("WeChatRemindActivity", "e2:" + e2.toString());
        }
        // The display is attached for each new surface, because the previous surface is gone after
        // surfaceDestroyed.
        mediaPlayer.setDisplay(holder);
        if (pausedWhilePlaying) {
            pausedWhilePlaying = false;
            // Seeking to the current position resumes from where playback stopped instead of from
            // the start.
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
            mediaPlayer.start();// 开始播放
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that an onPrepared arriving with no surface waits for the next
        // surfaceCreated.
        surfaceReady = false;
    }
}
