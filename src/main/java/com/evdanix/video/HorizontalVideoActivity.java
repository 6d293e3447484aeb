package com.evdanix.video;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.ijk.LandIjkVideoView;
import com.evdanix.video.ijk.VideoPlayerService;
import com.tencent.mars.xlog.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.video.download.VideoCacheManager;
import app.video.http.VideoHttpClient;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import callback.AddVideoDownloadListener;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util3.CommonUtils2;
import app.util3.SpUtils;
import app.util3.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HorizontalVideoActivity extends BaseActivity {
    private LandIjkVideoView videoView;
    private Context context;
    /**
     * True for an offline copy. It sends playback down the local path and suppresses the
     * mobile-network toast.
     */
    private boolean isCacheVideo = false;
    /**
     * lectureId is -1 whenever a lectureType extra is present, and initViews then plays videoPath
     * locally instead of requesting URLs.
     */
    private int courseId, lectureId;
    private String courseName, chapterName;
    private String versionId, gradeId, chapterId, lessonId;
    private int classId;
    private int userId;
    private int isSitInOnLesson;
    private int type;

    /**
     * 播放器类型
     */
    private int playerType;
    /**
     * Sent with the URL request: 1 when the "videoType" online config is empty or "1", otherwise
     * 2.
     */
    private int videoTypeMode;
    private String dataSource, lectureType;
    private int lastVideoLength;
    /**
     * Values are in seconds. watchProgress is the resume point, lastMaxProgress the furthest point
     * reached, and isFinish is 1 once the lecture is done.
     */
    private int watchProgress, lastMaxProgress, isFinish;
    private String videoPath = "";//本地离线文件路径
    private boolean isK12 = false;
    private int studentId;
    private int progress;
    private InputMethodManager inputMethodManager;
    private ToastHelper toastHelper = new ToastHelper();
    /**
     * Set by the first retryWithOtherLine call, which limits line switching to a single attempt.
     */
    private boolean hasRetried = false;
    public PopupWindow ptPopupWindow = null;
    private Application.ActivityLifecycleCallbacks livingCallbacks;


    @Override
    public void initOperation() {

    }

    @Override
    public void initResources() {
        //加载解码器
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Paired with native_profileEnd in onDestroy.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        //视频缓存
        VideoCacheManager.getInstance().init();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Unregistered in onDestroy.
        registerReceiver(networkReceiver, filter);
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        //获取在线配置视频播放的接口
        String videoType = OnlineConfigManager.getInstance().getConfigValue(this, "videoType");
        // Any other config value selects mode 2; for example, "3" gives 2.
        if (videoType.isEmpty() || videoType.equals("1")) {
            videoTypeMode = 1;
        } else {
            videoTypeMode = 2;
        }

        studentId = getIntent().getIntExtra("studentId", 0);
        userId = getIntent().getIntExtra("userId", 0);
        classId = getIntent().getIntExtra("classId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        isSitInOnLesson = getIntent().getIntExtra("isSitInOnLesson", 0);
        courseName = getIntent().getStringExtra("courseName");
        chapterName = getIntent().getStringExtra("chapterName");
        lastVideoLength = getIntent().getIntExtra("lastVideoLength", 0);
        watchProgress = getIntent().getIntExtra("watchProgress", 0);
        lastMaxProgress = getIntent().getIntExtra("lastMaxProgress", 0);
        isFinish = getIntent().getIntExtra("isFinish", 0);
        lectureType = getIntent().getStringExtra("lectureType");
        isCacheVideo = getIntent().getBooleanExtra("isCacheVideo", isCacheVideo);
        videoPath = getIntent().getStringExtra("videoPath");
        //没有lectureType时lectureId为int课时id，否则lectureId为视频路径
        if (TextUtils.isEmpty(lectureType)) {
            // lectureId keeps its default of 0 when this extra is missing or empty. A non-numeric
            // value makes Integer.valueOf throw NumberFormatException.
            if (getIntent().getStringExtra("lectureId") != null && !TextUtils.isEmpty(getIntent().getStringExtra("lectureId")))
                this.lectureId = Integer.valueOf(getIntent().getStringExtra("lectureId"));
        } else {
            lectureId = -1;
            // In this branch the lectureId extra holds a path, and it replaces any videoPath
            // extra.
            videoPath = getIntent().getStringExtra("lectureId");
        }
        type = getIntent().getIntExtra("type", 1);

        isK12 = getIntent().getBooleanExtra("isK12", false);
        versionId = getIntent().getStringExtra("VersionId");
        gradeId = getIntent().getStringExtra("GradeId");
        chapterId = getIntent().getStringExtra("ChapterId");
        lessonId = getIntent().getStringExtra("LessonId");
        progress = getIntent().getIntExtra("progress", 0);
        // A lecture already at 100 percent restarts from the beginning instead of resuming near
        // its end.
        if (progress == 100) {
            watchProgress = 0;
        }

        if (TextUtils.isEmpty(videoPath) && isCacheVideo) {
            // finish only schedules closing; the rest of this method still runs.
            finish();
        }
        if (isK12) {//如果是k12视频课，则按在线配置选择点播线路
            String videoLine = OnlineConfigManager.getInstance().getConfigValue(this, "videoLine");
            if (videoLine.isEmpty() || videoLine.equals("1")) {
                playerType = 1;
            } else {
                playerType = 2;
            }
        } else {
            String str = getIntent().getStringExtra("player_type");
            // A missing or non-numeric player_type extra makes Integer.valueOf throw
            // NumberFormatException.
            playerType = Integer.valueOf(str);
        }

        VideoPlayerService.prepare();

        // Closes this player when a living screen is created anywhere in the app, by class-name
        // match. The callback is unregistered in onDestroy.
        getApplication().registerActivityLifecycleCallbacks(livingCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity.getLocalClassName().contains("duia.living.sdk.living.play.view.LivingActivity")) {
                    finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Registered non-recursively (false), so only fragments directly in this activity's
        // manager are checked. Resuming one whose simple class name is TSpeakFragmentNew2 closes
        // the player.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@androidx.annotation.NonNull FragmentManager fragmentManager, @androidx.annotation.NonNull Fragment fragment) {
                super.onFragmentResumed(fragmentManager, fragment);
                if (fragment.getClass().getSimpleName().equals("TSpeakFragmentNew2")) {
                    finish();
                }
            }
        }, false);

    }


    /**
     * 初始化view
     */
    @Override
    public void initViews() {
        //设置播放器是否为k12模式
        videoView = findViewById(R.id.video_view);
        // The values used in this method, such as isK12, courseName, watchProgress, lectureId and
        // videoPath, are the fields filled in by initResources.
        videoView.setIsK12(isK12);

        if (isK12) {
            videoView.applyK12Mode();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Keeps the view no wider than 16:9 of the screen height. For 2340x1080 the ratio is 2.17,
        // which exceeds 1.78, so width = 1080*16/9 = 1920 and height = 1080. For 1920x1200 the
        // ratio is 1.6, so the full 1920 width is used. Multiplying before dividing truncates only
        // once.
        int screenWidth = getScreenWidth();
        int screenHeight = getScreenHeight();
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        double ratio = screenWidth * 1.0 / screenHeight;
        if (ratio > 16.0 / 9) {
            layoutParams.width = screenHeight * 16 / 9;
        } else {
            layoutParams.width = screenWidth;
        }
        layoutParams.height = screenHeight;
        videoView.setLayoutParams(layoutParams);


        videoView.setTitle(courseName);
        if (isCacheVideo) {
            videoView.setShowDis(false);
        }
        // If the activity is destroyed first, onDestroy removes this pending runnable through
        // removeCallbacksAndMessages.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // watchProgress is in seconds and the view takes milliseconds; for example, 95
                // becomes 95000.
                videoView.setLastPosition(watchProgress * 1000);
                if (isCacheVideo || lectureId == -1) {//离线视频或没有课时id的视频走本地视频播放
                    if (lectureType != null && lectureType.equals("6")) {
                        videoView.prepareLocalPlay();
                    }
                    if (!TextUtils.isEmpty(videoPath)) {
                        videoView.setDataSource(videoPath);
                    } else {
                        // With no local path, this switches line and, when dataSource is empty,
                        // ends up making a network URL request through playAfterLineChange.
                        retryWithOtherLine();
                    }
                } else {
                    loadVideoUrls();
                }
            }
        }, 800);
        if (isK12) {
            videoView.showK12Views();
        }

        // lectureType "6" is the same value that triggers prepareLocalPlay in the delayed start
        // above.
        if (lectureType != null && lectureType.equals("6")) {
            videoView.setPlayType(6);
            videoView.applyPlayType();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initLayout() {
        ToastHelper toastHelper = new ToastHelper();
        toastHelper.init(this.getApplication());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //保证屏幕不息屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils2.setStatusBarColor2(this, R.color.statuscolor);
        setContentView(R.layout.video_activity_horizontal);
        context = this;
    }

    /**
     * Requests the stream URLs for the current playerType and videoTypeMode and hands a non-empty
     * list to the view. A non-zero state, an empty list or a transport error calls
     * retryWithOtherLine the first time, and shows the load error once hasRetried is set.
     */
    private void loadVideoUrls() {

        // With no network, nothing is requested and the load error is shown.
        if (CommonUtils2.isNetworkAvailable(context)) {
            Observable<BaseModle<List<VideoUrlBean>>> observable = VideoHttpClient.getKetangVideoApi(context).getVideoUrl(courseId, lectureId, playerType, videoTypeMode, 1);

            Observer<BaseModle<List<VideoUrlBean>>> mObserver = new Observer<BaseModle<List<VideoUrlBean>>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(BaseModle<List<VideoUrlBean>> baseModle) {
                    if (baseModle.getState() == 0) {
                        Log.e("horvideourl", "onnext 0");
                        videoUrls = baseModle.getResInfo();
                        // Re-enables the display toggle that was hidden for cached videos, even
                        // when the list then turns out to be empty.
                        videoView.setShowDis(true);
                        if (videoUrls.size() > 0) {
                            videoView.setVideoUrlList(videoUrls);
                        } else {
                            if (!hasRetried) {
                                retryWithOtherLine();
                            } else {
                                if (videoView == null) {
                                    return;
                                }
                                videoView.showLoadError();
                            }
                        }
                    } else {
                        Log.e("horvideourl", "-1" + baseModle.getStateInfo());
                        if (!hasRetried) {
                            retryWithOtherLine();
                        } else {
                            if (videoView == null) {
                                return;
                            }
                            videoView.showLoadError();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("horvideourl", "视频播放接口失败:" + e.toString());
                    if (!hasRetried) {
                        retryWithOtherLine();
                    } else {
                        if (videoView != null) {
                            videoView.showLoadError();
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            };
            // The request runs on the IO scheduler, results arrive on the main thread, and the
            // stream passes through bindToLifecycle from BaseActivity.
            observable.subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mObserver);
        } else {
            if (videoView != null) {
                videoView.showLoadError();
            }
        }
    }

    /**
     * 通知视频播放中间页开始下载
     */
    public void startCacheDownload() {
        // On Wi-Fi the lecture is queued at once. On other networks it is queued only if the
        // "is_start_234cache" preference (default false) allows it; otherwise a notice popup
        // explains the setting. With no network, only a toast is shown.
        boolean isConnect = CommonUtils2.isNetworkAvailable(context);
        if (isConnect) {
            String nettwork = CommonUtils2.getNetworkTypeName(context);

            if ("WIFI".equals(nettwork)) {//wifi环境
                addToDownloadQueue();
            } else {//2G/3G/4G环境
                boolean allowGng = SpUtils.getBoolean(context, "is_start_234cache", false);
                if (allowGng) {//允许继续网络
                    addToDownloadQueue();
                } else//提示不允许网络
                {
                    showPtDialog();
                }
            }
        } else {
            toastHelper.init(this);
            ToastHelper.showVideoToast(context.getString(R.string.video_nonet));
        }

    }

    /**
     * 添加到下载队列
     */
    private void addToDownloadQueue() {
        VideoCacheManager.getInstance().addVideoDownloadList(courseId, lectureId, 0, courseName, null, new AddVideoDownloadListener() {
            @Override
            public void onResult(int downloadStatus, String errorMsg) {
                String msg = "";
                // 1 means added, 2 already cached, 3 already queued. Any other status returns
                // without a toast.
                switch (downloadStatus) {
                    case 1:
                        msg = "成功加入到下载列表";
                        toastHelper.init(HorizontalVideoActivity.this);
                        break;
                    case 2:
                        msg = "该视频已缓存";
                        toastHelper.init(HorizontalVideoActivity.this);
                        break;
                    case 3:
                        msg = "该视频已在下载队列中";
                        toastHelper.init(HorizontalVideoActivity.this);
                        break;
                    default:
                        return;
                }
                ToastHelper.showVideoToast(msg);
            }
        });
    }

    private void showPtDialog() {
        View dialog_pt_layout = LayoutInflater.from(this).inflate(R.layout.video_dialog_choose_runpt, null);
        TextView txt_content_title = (TextView) dialog_pt_layout.findViewById(R.id.runpt_title);
        TextView txt_content = (TextView) dialog_pt_layout.findViewById(R.id.runpt_content);
        TextView txt_wifistate = (TextView) dialog_pt_layout.findViewById(R.id.tv_pt_wifistate);
        // 设置文字
        txt_content_title.setText("温馨提示");
        txt_content.setText("请在设置中打开\"使用2G/3G/4G网络开关\"");
        txt_wifistate.setText("知道了");

        // The popup covers the video area while it is shown.
        ptPopupWindow = new PopupWindow(dialog_pt_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出位置
        ptPopupWindow.showAtLocation((View) findViewById(R.id.rl_video_view), Gravity.NO_GRAVITY, 0, 0);
        txt_wifistate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean(HorizontalVideoActivity.this, "isgoonvideo", false);
                // 取消弹窗
                ptPopupWindow.dismiss();
                // K12 playback stays open after the popup is dismissed; other lectures close the
                // player.
                if (!isK12) {
                    finish();
                }
            }
        });
    }

    /**
     * Carries only posted runnables, such as the 800 ms start in initViews, and onDestroy clears
     * it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.e("HorizontalVideoActivity", "网络状态已经改变");
                ConnectivityManager connectivityManager = (ConnectivityManager) HorizontalVideoActivity.this.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                // Only a connected non-Wi-Fi network triggers a reaction. Playing video is paused
                // with a mobile-network tip, an idle online video shows a toast, and an idle
                // offline copy is left alone.
                if (info != null && info.isAvailable()) {
                    String name = info.getTypeName();
                    Log.e("HorizontalVideoActivity", "当前网络名称：" + name);
                    if (!"WIFI".equals(name)) {

                        if (videoView.isPlaying()) {
                            videoView.pause();
                            if (videoView != null) {
                                videoView.showMobileNetworkTip();
                            }
                        } else if (!isCacheVideo) {
                            toastHelper.init(HorizontalVideoActivity.this);
                            ToastHelper.showVideoToast(getString(R.string.allow234_warn4));
                        }
                    }
                }
            }
        }
    };
    /**
     * Holds the last URL list from a successful response.
     */
    private List<VideoUrlBean> videoUrls = new ArrayList<>();

    @Override
    protected void onDestroy() {
        // The player is released first and the native profile opened in initResources is ended.
        // Then the receiver, app callbacks and pending handler work are removed so they do not
        // outlive the activity.
        videoView.stopPlayback();
        videoView.release(true);
        IjkMediaPlayer.native_profileEnd();
        if (videoView != null) {
            videoView.destroy();
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (livingCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(livingCallbacks);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pairs with the start(1) call in onStop.
        VideoPlayerService.stop(1);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With background play on, playback moves to VideoPlayerService while the screen is
        // hidden, and onResume stops the service again.
        if (videoView.isBackgroundPlay) {
            VideoPlayerService.start(1);
        }
    }

    @Override
    protected void onPause() {
        // Progress is saved on every pause unless playback continues in the background.
        if (videoView != null && !videoView.isBackgroundPlay) {
            videoView.pause();
            saveWatchProgress();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            if (videoView.isBackgroundPlay) {
                VideoPlayerService.stop(1);
            } else {
                videoView.resumePlay();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (videoView != null) {
            videoView.handleBackPressed();
            // Clearing the flag before finish keeps onStop from starting the background service
            // for a player that is closing.
            videoView.isBackgroundPlay = false;
        }
        finish();
    }

    public void retryWithOtherLine() {
        Log.e("horvideoplay", "errorchangedata");
        if (hasRetried) {
            // A second call shows the play error instead of switching again.
            videoView.showPlayError();
            return;
        }
        hasRetried = true;
        playerType = playerType == 1 ? 2 : 1;
        playAfterLineChange();
    }

    /**
     * 打开练习页
     */
    public void openExercises() {
        // The intent carries the custom-scheme URI, but its action is replaced with the package
        // name plus "ExercisesActivity". This player finishes once the exercises screen is
        // started.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("exercises://8888:8888/ExercisesActivity"));
        intent.setAction(getPackageName() + "ExercisesActivity");
        intent.putExtra("KnowledgeId", lectureId);
        intent.putExtra("versionId", versionId);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("title", courseName);
        startActivity(intent);
        finish();
    }

    public void reloadVideoUrls() {
        loadVideoUrls();
    }


    /**
     * 切换线路后继续播放
     */
    public void playAfterLineChange() {
        Log.e("horvideoplay", "playLetvAfterChange");
        videoView.resetPlayer();
        // An empty dataSource leads to a new URL request with the toggled playerType; otherwise
        // the stored source is replayed directly.
        if (TextUtils.isEmpty(dataSource)) {//去调用播放接口
            if (CommonUtils2.isNetworkAvailable(context)) {
                loadVideoUrls();
            } else {
                if (videoView != null) {
                    videoView.showLoadError();
                }
            }
        } else {
            Log.e("horvideoplay", dataSource);
            videoView.setDataSource(dataSource);
            videoView.setShowDis(false);
        }
    }

    public void setFinishState(int state) {
        // Read by saveWatchProgress, where 1 reports the whole duration as the furthest point
        // reached.
        isFinish = state;
    }

    public void saveWatchProgress() {
        // Converts milliseconds to whole seconds, truncating any remainder.
        int progress = videoView.getCurrentPosition() / 1000;


        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".receiver.VideoProgressReceiver"));
        intent.setAction(getPackageName() + ".intent.record");
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lastVideoLength", lastVideoLength);
        intent.putExtra("watchTime", videoView.getTime());
        // lastMaxProgress only grows. With 300 stored, saving at 250 keeps 300, while saving at
        // 320 raises it to 320.
        if (progress >= lastMaxProgress) {
            lastMaxProgress = progress;
        }
        if (isFinish == 1) {
            lastMaxProgress = videoView.getDuration() / 1000;
        }
        intent.putExtra("lastMaxProgress", lastMaxProgress);
        intent.putExtra("watchProgress", progress);//当前观看时长
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("userId", userId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("isSitInOnLesson", isSitInOnLesson);
        intent.putExtra("type", type);
        if (lectureType != null) {
            intent.putExtra("lectureType", lectureType);
        }

        //播放进度
        if (videoView.getDuration() > 0) {
            // The percentage is rounded up: 45300 ms of 600000 ms gives 7.55, which is sent as 8.
            // When the duration is not positive, no progress extra is added.
            double w = ((double) videoView.getCurrentPosition() * 100) / (videoView.getDuration());
            double quotient = Math.ceil(w);
            // A finished playback forces 100 regardless of the computed value.
            if (videoView.getCurrentState() == LandIjkVideoView.STATE_PLAYBACK_COMPLETED)//播放完成
            {
                quotient = 100;
            }
            intent.putExtra("progress", (int) quotient);
        }
        // A local broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process.
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }
}
