/*
 * Plays a course's lectures in an ijkplayer video view, with a tabbed content pager, a landscape
 * lecture list, popups for downloads, complaints and book payment, and ads under the player.
 * initLayout must run before initResources, which must run before initViews, because each reads
 * fields the one before sets: first appContext and aCache, then userVideoInfo and the ids.
 * Playback goes from playLectureVideo through playVideo and loadVideoUrls into videoView, using
 * either a downloaded file or server URLs. A failed URL request flips videoLine between 1 and 2
 * once and replays. Navigator and ad configuration is fetched per SKU and cached for a day.
 */
package com.evdanix.video;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ConsultBean;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.ReloadVideo;
import com.evdanix.video.bean.ShareInfo;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.db.CourseDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.video.ijk.VideoPlayerService;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.videoplay.FunctionFragment;
import com.evdanix.video.view.DownloadPopupWindow;
import com.evdanix.video.view.Pop_SellBook;
import com.evdanix.video.view.Pop_complain;
import com.evdanix.videotransfer.entity.ScreenOrientationEvent;
import com.evdanix.videotransfer.entity.VideoRefreshEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.download5.RxBus;
import com.evdanix.tool_core.net.ACache;
import id.BaseListAdapter;
import id.BaseVideoPage;
import config.AppConfig;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;
import app.video.http.ResultHandler;
import app.video.http.VideoHttpClient;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import answer.video.AnswerQuestionView;
import page.ChapterPageView;
import answer.video.VideoPagerView;
import io.reactivex.schedulers.Schedulers;
import app.util3.AppContext;
import app.util3.CommonUtils2;
import app.util3.FileUtils;
import app.util3.ImageUtils;
import app.util3.SdCardSettings;
import app.util3.SpUtils;
import app.util3.StorageUtils;
import app.util3.ToastUtils;
import app.util3.UploadManager;
import app.util3.VideoManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends BaseActivity {
    /**
     * Lecture list page; its lectures, currentIndex and chapterPositions decide which lecture
     * plays next, which rows the landscape list refuses, and whether a lecture is locked.
     */
    public VideoPagerView lecturePage;
    /**
     * Loaded by initDaos and re-read on every onResume; it supplies the SKU, course and dicCode
     * ids, VIP flags and isShowChapterName, and most methods dereference it directly, so initDaos
     * must have run before any of them.
     */
    public UserVideoInfo userVideoInfo;
    public Course course;
    /**
     * String form of the lecture being played, kept equal to lectureId by onNewIntent,
     * initResources and loadLocalLectures, and matched against lecture ids in playNextVideo.
     */
    public String videoId;
    public String videoName;
    public String chapterName;
    public String chapterRank;
    public long lectureId;
    public long chapterId;
    /**
     * A value of -1 makes initResources look the course up by dicCodeId, and makes
     * applyUploadProgress query upload records by dicCodeId.
     */
    public int courseId;
    public int skuId;
    public int dicCodeId;
    public String coverUrl;

    public DownLoadVideoDao downLoadVideoDao;

    /**
     * 播放时间
     */
    public long playProgress;
    private String sessionId;
    /**
     * File being played when playback is local; null or empty means streaming, which playVideo and
     * playAfterDefinitionChange test to choose between setDataSource and loadVideoUrls.
     */
    public String localVideoPath;
    public MyIjkVideoView videoView;
    public AnswerQuestionView webPage;
    public ChapterPageView chapterPage;
    /**
     * False makes initLayout pause in-progress downloads saved under an sdcard path, and makes the
     * download popup refuse to open the storage-path chooser.
     */
    public boolean hasCacheDir = false;
    /**
     * One-shot path handed in by the intent or found in the download table; playLectureVideo moves
     * it into localVideoPath and clears it, so an empty string means "look it up again".
     */
    public String cacheVideoPath = "";
    /**
     * Regenerated when the activity starts and again each time playNextVideo advances.
     */
    public String requestId;
    /**
     * Index in lecturePage.lectures at which playNextVideo last reported the end of the list.
     */
    public int endIndex = 0;
    /**
     * Index into lecturePage.lectures that playVideo checks for a lock; it is also the default for
     * restoreVipPosition and the row chapterPage highlights.
     */
    public int lecturePosition;
    /**
     * With chapter names shown, initResources adds, for each chapter, its first lecture once as a
     * header row followed by all of its lectures; otherwise it holds the flat lecture list.
     * loadLocalLectures may replace it.
     */
    public List<Lecture> lectures = new ArrayList<>();
    public LectureAdapter listAdapter;
    private List<UploadBean> uploadBeans = new ArrayList<>();
    public VideoListDao videoListDao;
    /**
     * Slide animations open and close the landscape list; the fade animation shows the first-time
     * hint icon; all are loaded by loadAnimations.
     */
    Animation pushLeftInAnim;
    Animation pushRightOutAnim;
    Animation alphaHideAnim;
    Animation alphaShowAnim;
    public ImageView showListIcon;
    public Pop_complain complainPopup;
    public Pop_SellBook sellBookPopup;
    InputMethodManager inputMethodManager;
    public UploadManager uploadService;
    public ListView listView;
    /**
     * Application context set in initLayout and nulled in onDestroy; the orientation listener,
     * restoreDownloads and toggleDownloadPopup read it.
     */
    private Context appContext;
    /**
     * Static handle to the live activity, set in initLayout and cleared after super.onDestroy, so
     * getInstance returns null before creation and after destruction.
     */
    private static VideoPlayActivity instance;
    /**
     * Each call to enableOrientation creates a new listener and stores it here; disableOrientation
     * disables only the one stored.
     */
    private OrientationEventListener orientationListener;
    private Application.ActivityLifecycleCallbacks livingCallbacks;
    private RelativeLayout rootLayout, showListLayout, adLayout, adCloseLayout;
    /**
     * Pager pages in tab order, rebuilt by buildNavigatorItems; ContentPagerAdapter reads this
     * list directly for its count and views.
     */
    private List<BaseVideoPage> pages = new ArrayList<>();
    private ViewPager contentPager;
    private RecyclerView navigatorRecycler;
    private NavigatAdapter contentAdapter;
    private ContentPagerAdapter pagerAdapter;
    /**
     * Starts at 1 and is only read through getPageIndex.
     */
    private int pageIndex = 1;
    private List<Chapters> chapters;
    private DownLoadCourseDao downLoadCourseDao;
    /**
     * For each chapter, the number of list rows through the end of that chapter, header rows
     * included; see initResources for the arithmetic.
     */
    private List<Integer> chapterEndIndices;
    private LinearLayout bottomLayout;

    private FunctionFragment functionFragment;
    private ImageView netErrorImage;
    /**
     * 视频播放开始时间
     */
    private long enterTime;
    /**
     * Sum of getStudyNum over the loaded lectures, shown on the player through videoView.setNum.
     */
    private int totalStudyNum = 0;
    private DownloadPopupWindow downloadPopup;
    /**
     * Set false when playLectureVideo plays a downloaded file and true when it streams.
     */
    boolean localPlay = true;
    /**
     * 全屏下锁定屏幕
     */
    public boolean isFullScreenLocked = false;
    /**
     * Read by the orientation listener. While orientationPending is set, a sensor reading only
     * records the orientation without requesting one; when allowPortrait or allowLandscape is
     * false and the screen is in the other orientation, the reading is ignored.
     */
    public boolean orientationPending = false;
    public boolean allowPortrait = true;
    public boolean allowLandscape = true;
    /**
     * 横屏为 true
     */
    public Boolean isLandscape = false;
    /**
     * 窗口可见区域的底部坐标
     */
    int screenBottom;
    /**
     * Disk cache under files/MyACache holding navigator JSON keyed by SKU, the reload list and the
     * share info.
     */
    private ACache aCache;

    private static final int MSG_REFRESH_USER_INFO = 4;
    private SimpleDraweeView adImage;
    /**
     * 播放总时间
     */
    private long playVideoTime = 0;
    /**
     * 播放开始时间
     */
    public long playStartTime = 0;

    /**
     * Receives MSG_REFRESH_USER_INFO from the syncDownloadStates worker thread, so
     * lecturePage.refreshUserInfo runs on the handler's thread; initViews and the list code also
     * post delayed runnables to it.
     */
    private Handler handler = new ResultHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_USER_INFO:
                    if (lecturePage != null) {
                        lecturePage.refreshUserInfo();
                    }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntent = true;
        if (intent.getBooleanExtra("fromapp", false)) {
            videoName = intent.getStringExtra("videoName");
            lectureId = intent.getLongExtra("id", 0);
            chapterId = intent.getLongExtra("chapterId", 0);
            chapterRank = intent.getStringExtra("chapterRank");
            playProgress = intent.getLongExtra("play_progress", 0);
            cacheVideoPath = intent.getStringExtra("cacheVideoPlayPath");
            if (cacheVideoPath == null) {
                cacheVideoPath = "";
            }
        } else {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            // Only the order of values counts, not the keys. For a URI ending "a=5&b=7&c=9",
            // splitting on "=" gives [..., "5&b", "7&c", "9"], so courseId is 5, lectureId 7 and
            // skuId 9. The URI needs at least three "=" signs and numeric values.
            String[] split2 = data.toString().split("=");
            String[] split3 = split2[1].split("&");
            String[] split4 = split2[2].split("&");
            String[] split5 = split2[3].split("&");
            String dicCode = split3[0];
            String usercls = split4[0];
            String sku = split5[0];
            lectureId = Integer.valueOf(usercls);
            courseId = Integer.valueOf(dicCode);
            skuId = Integer.valueOf(sku);
        }
        videoId = String.valueOf(lectureId);
    }

    /**
     * 重新加载过滤
     */
    private List<ReloadVideo> reloadVideos;

    private boolean reloadChanging = false;
    private boolean errorRetry = false;

    private boolean firstResume = true;

    private boolean newIntent = false;

    private Timer timer;
    private TimerTask timerTask;

    public static VideoPlayActivity getInstance() {
        return instance;
    }

    public boolean isReloadChanging() {
        return reloadChanging;
    }

    public String getCacheVideoPath() {
        return cacheVideoPath;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getVideoLine() {
        return videoLine;
    }

    @Override
    public void initLayout() {
        Log.e("kjbvideo", "setContentLayout");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils2.setStatusBarColor2(this, R.color.statuscolor);
        setContentView(R.layout.video_activity_videoplay);
        instance = this;
        appContext = getApplicationContext();
        // Size limit 50,000,000 with no practical count limit. initResources, loadCourseConfig and
        // onResume read this cache, so initLayout must run before them.
        aCache = ACache.get(new File(getFilesDir(), "MyACache"), 50000000L, Integer.MAX_VALUE);

        // Both flags are reset on every creation so values from an earlier screen do not carry
        // over: runoffgoon is read by networkReceiver and the list click handler, isgoonvideo by
        // onResume.
        SpUtils.putBoolean(appContext, "runoffgoon", false);
        SpUtils.putBoolean(appContext, "isgoonvideo", false);

        // Start of the stay that onDestroy reports as an analytics value in milliseconds.
        enterTime = System.currentTimeMillis();
        hasCacheDir = StorageUtils.hasCacheDir(appContext);
        // Without an external cache dir, every in-progress download whose save path contains
        // "sdcard" is paused on the computation scheduler. The observable emits once and never
        // completes; bindToLifecycle ends it with the activity.
        if (!hasCacheDir) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                    e.onNext("1");
                }
            }).compose(this.<String>bindToLifecycle()).observeOn(Schedulers.computation()).subscribe(new Observer() {

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Object o) {
                    List<DownloadInfoBean> downinginfos = VideoDownloadUtils.queryAllDowninginfo(0);
                    if (downinginfos != null && downinginfos.size() > 0) {
                        List<DownloadInfoBean> downList = new ArrayList<DownloadInfoBean>();
                        try {
                            // Exceptions while collecting or pausing these downloads are printed
                            // and dropped, so activity setup continues.
                            for (DownloadInfoBean downLoad : downinginfos) {
                                if (downLoad.getFileSavePath().contains("sdcard")) {
                                    downList.add(downLoad);
                                }
                            }
                            VideoDownloadUtils.getInstance().clickPauseAll(downList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }
            });
        }
        // Registered on the Application until onDestroy. Every later creation of an activity whose
        // class name contains the living screen closes this player.
        getApplication().registerActivityLifecycleCallbacks(livingCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String localClassName = activity.getLocalClassName();
                if (localClassName.contains("duia.living.sdk.living.play.view.LivingActivity")) {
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
        // Registered non-recursively, so only fragments hosted directly by this activity's manager
        // are checked; resuming one whose simple class name is TSpeakFragmentNew2 finishes the
        // player.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@androidx.annotation.NonNull FragmentManager fm, @androidx.annotation.NonNull Fragment f) {
                super.onFragmentResumed(fm, f);
                if (f.getClass().getSimpleName().equals("TSpeakFragmentNew2")) {
                    finish();
                }
            }
        }, false);
    }

    @Override
    public void initResources() {
        Log.e("kjbvideo", "initResources");
        // From here until onDestroy unregisters, onEvent, onScreenOrientationEvent and
        // onUnlockEvent receive posted events.
        EventBus.getDefault().register(this);
        // The native libraries load once per process; the profile begun here is ended in
        // onDestroy.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        sessionId = UUID.randomUUID().toString();
        requestId = UUID.randomUUID().toString();
        // 60*60*1000*24 is 86,400,000 ms, one day, so the reload list is dropped at most once a
        // day and lectures recorded by addReloadVideo get line switching again. A last clear 25
        // hours ago clears now and restarts the clock.
        long lastcleartime = SpUtils.getLong(appContext, "lastcleartime", 0);
        long currentTimeMillis = System.currentTimeMillis();
        long standardtime = currentTimeMillis - lastcleartime;
        if (standardtime > 60 * 60 * 1000 * 24) {
            SpUtils.putLong(appContext, "lastcleartime", currentTimeMillis);
            aCache.remove("reloadlist");
        }
        // Must run before any playback, because playVideo starts every lecture on the
        // defaultVideoLine read here.
        readVideoSettings();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Must precede the intent handling, because the fromapp branch reads dicCodeId, courseId
        // and skuId from userVideoInfo.
        initDaos();
        Intent intent = getIntent();
        if (intent.getBooleanExtra("fromapp", false)) {
            videoName = intent.getStringExtra("videoName");
            lectureId = intent.getLongExtra("id", 0);
            chapterId = intent.getLongExtra("chapterId", 0);
            chapterRank = intent.getStringExtra("chapterRank");
            playProgress = intent.getLongExtra("play_progress", 0);
            cacheVideoPath = intent.getStringExtra("cacheVideoPlayPath");
            if (cacheVideoPath == null) {
                cacheVideoPath = "";
            }
            // Rewinds a handed-in position by five seconds when it is past five seconds: 12000
            // becomes 7000, 3000 stays 3000.
            if (playProgress > 5000) {
                playProgress -= 5000;
            }
            videoId = String.valueOf(lectureId);
            dicCodeId = userVideoInfo.getDicCodeId();
            courseId = userVideoInfo.getCourseId();
            skuId = userVideoInfo.getSkuId();
        } else {
            // Same positional parse as onNewIntent. Without data the ids stay 0, and lectureId 0
            // makes the server list choose the lecture.
            Uri data = this.getIntent().getData();
            if (data != null) {
                String[] split2 = data.toString().split("=");
                String[] split3 = split2[1].split("&");
                String[] split4 = split2[2].split("&");
                String[] split5 = split2[3].split("&");

                String dicCode = split3[0];
                String usercls = split4[0];
                String integral = split5[0];

                lectureId = Integer.valueOf(usercls);
                courseId = Integer.valueOf(dicCode);
                skuId = Integer.valueOf(integral);
                videoId = String.valueOf(lectureId);
            }
        }
        try {
            // Today's accumulated play time is restored only when it was saved today; otherwise
            // playVideoTime starts from 0 and the next saveWatchTime overwrites yesterday's total.
            if (CommonUtils2.isToday(SpUtils.getLong(AppContext.getApplication(), "playvideoDate", 0))) {
                playVideoTime = SpUtils.getLong(AppContext.getApplication(), "playVideoTime", 0);
            }
        } catch (Exception e) {
            Log.e("videoPlayActivity", "time IsToday:" + e.toString());
        }
        // These receivers stay registered until unregisterReceivers runs in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        VideoPlayActivity.this.registerReceiver(networkReceiver, filter);
        IntentFilter filter3 = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.registerReceiver(homeKeyReceiver, filter3);
        IntentFilter filter4 = new IntentFilter();
        // Payment results arrive as local broadcasts on "<package>.book.wxpay" and are handled by
        // payReceiver.
        filter4.addAction(getBaseContext().getPackageName() + ".book.wxpay");
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(payReceiver, filter4);
        VideoPlayerService.init();
        // With no lecture id, firstLoad makes loadVideoList play lecturePage.currentIndex once the
        // server list arrives. Otherwise the course and chapter are read from the database off the
        // main thread, and the list is refreshed with isFromDB true so the chosen lecture is kept.
        if (lectureId == 0) {
            firstLoad = true;
            loadVideoList(false);
        } else {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                    e.onNext("1");
                }
            }).compose(this.<String>bindToLifecycle()).observeOn(Schedulers.computation()).subscribe(new Consumer() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    Course courseById;
                    // courseId -1 selects the lookup by dicCodeId.
                    if (courseId != -1) {
                        courseById = CourseDao.getInstance().getCourseByCourseId(VideoPlayActivity.this, courseId);
                    } else {
                        courseById = CourseDao.getInstance().getCourseByDicCodeId(VideoPlayActivity.this, dicCodeId);
                    }
                    course = courseById;
                    if (videoListDao.getChapterByLectureId(VideoPlayActivity.this, lectureId) != null) {
                        chapterName = videoListDao.getChapterByLectureId(VideoPlayActivity.this, lectureId).getChapterName();
                        chapterId = videoListDao.getChapterByLectureId(VideoPlayActivity.this, lectureId).getId();
                    } else {
                        chapterName = "";
                    }
                    if (course != null) {
                        coverUrl = course.getCoverUrl();
                    }

                    // With chapter names shown, lectures is built from the chapters with header
                    // rows; otherwise it takes the flat list. Either way, items are appended to
                    // the list already in the field.
                    if (userVideoInfo.isShowChapterName()) {
                        chapters = VideoListDao.getInstence(getBaseContext()).getData(VideoPlayActivity.this, userVideoInfo).getChapters();
                        if (chapters == null) {
                            Log.e("VideoPLayActivity", "获取全局数据失败！+++++++++++++++++++++");
                            ToastUtils.showToast(VideoPlayActivity.this, "获取数据失败！", Toast.LENGTH_SHORT);
                        } else {
                            chapterEndIndices = new ArrayList<>();
                            int position = 0;
                            for (int i = 0; i < chapters.size(); i++) {
                                position += chapters.get(i).lectures.size();

                                // Rows counted through chapter i are one header per chapter so far
                                // plus all lectures so far. Chapters of 3 and 2 lectures give 4
                                // and 7, matching the rows [h0, l, l, l, h1, l, l].
                                chapterEndIndices.add(i + 1 + position);

                                // The header row is the chapter's first lecture added a second
                                // time, so list rows and lecturePage indices both count it.
                                if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
                                    if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
                                        lectures.add(chapters.get(i).lectures.get(0));
                                    }
                                }
                                if (chapters.get(i).lectures != null && chapters.get(i).lectures.size() > 0) {
                                    lectures.addAll(chapters.get(i).lectures);
                                }
                            }
                        }
                    } else {
                        // Without chapter names the stored flat lecture list is appended as it is;
                        // a null list adds nothing.
                        List<Lecture> lectureList = VideoListDao.getInstence(getBaseContext()).getData(AppContext.getApplication(), userVideoInfo).getLectures();
                        if (lectureList != null) {
                            lectures.addAll(lectureList);
                        }
                    }
                    // Runs after the local list is built, so lecturePage and the landscape list
                    // already hold database data when the server response replaces it.
                    loadVideoList(true);

                    totalStudyNum = 0;
                    if (lectures != null && lectures.size() > 0) {
                        for (Lecture currentLecture : lectures) {
                            totalStudyNum += currentLecture.getStudyNum();
                        }
                    }
                }
            });
        }
        loadShareInfo();
    }

    @Override
    public void initViews() {
        // The pages are created before loadCourseConfig runs below, because buildNavigatorItems
        // places these exact instances into pages.
        functionFragment = new FunctionFragment();
        lecturePage = new VideoPagerView(this);
        chapterPage = new ChapterPageView(this);
        webPage = new AnswerQuestionView(this);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_videoplayall);
        adLayout = (RelativeLayout) findViewById(R.id.rl_ad);
        adImage = (SimpleDraweeView) findViewById(R.id.sd_ad);
        adCloseLayout = (RelativeLayout) findViewById(R.id.rl_adclose);
        netErrorImage = (ImageView) findViewById(R.id.iv_videolistnonet);

        videoView = (MyIjkVideoView) findViewById(R.id.video_view);
        videoView.setCourseId(courseId);
        RelativeLayout.LayoutParams videoViewLP = (RelativeLayout.LayoutParams) videoView.getLayoutParams();

        // The portrait player is full width at 16:9: a 1080 px wide screen gives 1080*9/16 = 607
        // px with integer division.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int h = dm.widthPixels * 9 / 16;
        videoViewLP.height = h;

        getSupportFragmentManager().beginTransaction().replace(R.id.fl_function, functionFragment).commit();

        navigatorRecycler = (RecyclerView) findViewById(R.id.rc_contentNavigator);
        contentAdapter = new NavigatAdapter(this);
        navigatorRecycler.setAdapter(contentAdapter);
        // Tapping a tab highlights it and switches the pager, then chapterPage highlights the
        // current lecture and the pager is notified.
        contentAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectNavigator(position);
                contentPager.setCurrentItem(position);
                chapterPage.setCurrentPosition(lecturePosition);
                pagerAdapter.notifyDataSetChanged();
            }
        });

        // Takes skuId, courseId and dicCodeId as they stand now, so initResources must already
        // have set them.
        downloadPopup = new DownloadPopupWindow(this, popupClickListener, "VideoPlay", this.rootLayout, skuId, courseId, dicCodeId);

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        listView = (ListView) findViewById(R.id.listView_fullscreen);
        showListLayout = (RelativeLayout) findViewById(R.id.show_liebiao);
        showListIcon = (ImageView) findViewById(R.id.iv_videobar_show_first);

        contentPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ContentPagerAdapter();
        contentPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps up to two pages on each side of the current one attached while
        // switching tabs.
        contentPager.setOffscreenPageLimit(2);
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swiping the pager keeps the tab highlight in step with the visible page.
            @Override
            public void onPageSelected(int position) {
                selectNavigator(position);
            }
        });

        // Must come after contentAdapter, navigatorRecycler and pagerAdapter exist, because a
        // cache hit calls refreshNavigators right away.
        loadCourseConfig();

        videoView.setTitle(videoName);
        videoView.setNum(totalStudyNum);

        loadAnimations();
        enableOrientation();
        initListView();

        // Without a lecture id this only shows a network error when offline and waits for
        // loadVideoList; with an id, playback starts 500 ms later on the handler.
        if (TextUtils.isEmpty(videoId) || videoId.equals("0")) {
            if (!CommonUtils2.isNetworkAvailable(AppContext.getApplication())) {
                if (videoView != null) {
                    videoView.showNetworkError();
                }
            }
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLectureVideo(videoId);
                }
            }, 500);
        }
        // Captures the bottom of the visible frame before any keyboard opens; globalLayoutListener
        // compares later frames with this value.
        Rect rect = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(rect);
        screenBottom = rect.bottom;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        loadConsultCount();
    }

    @Override
    public void initListener() {
        netErrorImage.setOnClickListener(this);
        adImage.setOnClickListener(this);
        adCloseLayout.setOnClickListener(this);
        showListLayout.setOnClickListener(this);
        // Closing the download popup refreshes the user info on the lecture page so download marks
        // stay current.
        downloadPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lecturePage.refreshUserInfo();
            }
        });
    }

    private void loadAnimations() {
        alphaHideAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
        alphaShowAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_show);
        pushLeftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        pushRightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
    }

    private void initDaos() {
        downLoadVideoDao = new DownLoadVideoDao(this);
        downLoadCourseDao = new DownLoadCourseDao(this);
        videoListDao = VideoListDao.getInstence(getBaseContext());
        uploadService = UploadServiceManager.getInstance(this);
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(this);
    }

    /**
     * Runs on a plain thread at every onResume and ends by asking the handler to refresh the
     * lecture page on its own thread.
     */
    private void syncDownloadStates() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // When the current lecture has no download row, a leftover local path is dropped
                // so the next play streams instead.
                if (!downLoadVideoDao.findBoolean(lectureId)) {
                    if (localVideoPath != null) {
                        localVideoPath = null;
                        cacheVideoPath = "";
                    }
                }
                List<DownLoadVideo> downLoadVideos = new ArrayList<DownLoadVideo>();
                downLoadVideos.addAll(downLoadVideoDao.findAll());
                // Reconciles state with the disk: a "true" row whose file is gone becomes "1", and
                // a "1" row whose file exists becomes "true". So "true" marks a finished file that
                // is still present.
                for (DownLoadVideo item : downLoadVideos) {
                    String filePath = item.getFilePath();
                    File file = new File(filePath);
                    if (!file.exists() && item.getDownloadState().equals("true")) {
                        downLoadVideoDao.changeStateById(item.getDuiaId(), "1");
                    }
                    if (file.exists() && item.getDownloadState().equals("1")) {
                        downLoadVideoDao.changeStateById(item.getDuiaId(), "true");
                    }
                }
                handler.sendEmptyMessage(MSG_REFRESH_USER_INFO);
            }
        }).start();
    }

    /**
     * An empty value or "1" gives 1, anything else gives 2, so "3" becomes 2. defaultVideoLine is
     * the line playVideo starts each lecture on.
     */
    private void readVideoSettings() {
        String configValue = OnlineConfigManager.getInstance().getConfigValue(this, "videoLine");
        String typeValue = OnlineConfigManager.getInstance().getConfigValue(this, "videoType");
        if (typeValue.isEmpty() || typeValue.equals("1")) {
            videoType = 1;
        } else {
            videoType = 2;
        }
        if (configValue.isEmpty() || configValue.equals("1")) {
            defaultVideoLine = 1;
        } else {
            defaultVideoLine = 2;
        }
    }

    /**
     * Synchronized, and reuses one Pop_complain. It is shown only when it is not already added,
     * visible or being removed, so repeated calls do not stack a second dialog.
     */
    public synchronized void showComplainDialog() {
        if (complainPopup == null) {
            complainPopup = new Pop_complain();
        }
        if (complainPopup != null && complainPopup.isAdded()) {
            getFragmentManager().beginTransaction().remove(complainPopup);
        }
        if (!complainPopup.isAdded() && !complainPopup.isVisible() && !complainPopup.isRemoving()) {
            complainPopup.setType(0);
            complainPopup.show(getFragmentManager(), "complain");
        }
    }

    /**
     * Stores the failing lecture id and the complaint flags in shared preferences, then shows the
     * feedback error on the player and the complaint dialog; handleVideoError calls it once the
     * line switch has also failed.
     */
    public void showErrorDialog() {
        Log.e("showErrorDialog", "showErrorDialog");
        SpUtils.putInt(AppContext.getApplication(), "complainVideoId", (int) lectureId);
        SpUtils.putBoolean(AppContext.getApplication(), "iscomplain", false);
        SpUtils.putInt(instance, "complainType", 0);
        videoView.showFeedbackError();
        showComplainDialog();
    }

    /**
     * Handles clicks from DownloadPopupWindow. The close button goes through toggleDownloadPopup,
     * which dismisses a showing popup; the cache entry opens NewCacheActivity; the path entry
     * opens the chooser only when hasCacheDir is true.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pop_close_fl) {
                toggleDownloadPopup();
            } else if (v.getId() == R.id.po_down_hcgl) {
                if (downloadPopup.isShowing()) {
                    downloadPopup.dismiss();
                }
                Intent intent = new Intent(AppContext.getApplication(), NewCacheActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.pop_down_choosepath_tv) {
                if (hasCacheDir) {
                    showChoosePathDialog();
                } else {
                    ToastUtils.showToast(AppContext.getApplication(), "您的手机缺少外置SD卡,无法选择!", Toast.LENGTH_SHORT);
                }
            }
        }
    };

    /**
     * Detects the soft keyboard around the complaint dialog by comparing the visible frame bottom
     * with screenBottom: the dialog moves to the top and the video pauses while the keyboard is
     * up, then it returns to the bottom and the video resumes.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (complainPopup != null && (complainPopup == null || complainPopup.getDialog() != null)) {
                Rect rect = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(rect);
                if (complainPopup != null && complainPopup.getDialog().isShowing()) {
                    // A gap of 130 px or less counts as closed. With screenBottom 1920, a closed
                    // keyboard gives 1920, so the gap is 0 and the dialog goes back down; this
                    // branch returns, so the check below cannot shift it up again.
                    if (screenBottom - rect.bottom <= 130 && popupShifted) {
                        popupShifted = false;
                        complainPopup.setWindowGravity(Gravity.BOTTOM);
                        if (videoView != null && !videoView.isPlaying()) {
                            Log.e("videostart", "onGlobalLayoutListener");
                            videoView.start();
                        }
                        return;
                    }
                }
                // Any smaller frame bottom counts as open: an open keyboard giving 1100 moves the
                // dialog to the top and pauses playing video.
                if (complainPopup != null && complainPopup.getDialog().isShowing()) {
                    if (rect.bottom < screenBottom) {
                        popupShifted = true;
                        complainPopup.setWindowGravity(Gravity.TOP);
                        if (videoView != null && videoView.isPlaying()) {
                            Log.e("videopause", "onGlobalLayoutListener");
                            videoView.pause();
                        }
                    }
                }
            }
        }
    };

    /**
     * True while the complaint dialog sits at the top because of an open keyboard.
     */
    private boolean popupShifted = false;

    /**
     * Current server line, 1 or 2. playVideo resets it to defaultVideoLine; checkReloadList and
     * handleVideoError flip it. videoType is sent unchanged with every URL request.
     */
    private int videoLine = 0;
    private int defaultVideoLine = 1;
    private int videoType;

    /**
     * Marks only the tab at position as selected and hands the whole list back to the adapter.
     */
    private void selectNavigator(int position) {
        for (int i = 0; i < topNavigators.size(); i++) {
            NavigatEntity entity = this.topNavigators.get(i);
            if (i == position) {
                entity.setSelect(true);
            } else {
                entity.setSelect(false);
            }
        }
        contentAdapter.setItems(topNavigators);
    }

    /**
     * 视频播放地址
     */
    private List<VideoUrlBean> videoUrlList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // Opens the landscape list only when it is hidden, hiding the player controls and speed
        // panel first and scrolling to the current lecture.
        if (v.getId() == R.id.show_liebiao) {
            if (listView.getVisibility() == View.GONE) {
                videoView.hideControls();
                listView.setVisibility(View.VISIBLE);
                listView.startAnimation(pushLeftInAnim);
                refreshList();
                videoView.hideSpeedPanel();
                // First-time hint: the icon fades in 500 ms after the list opens and hides at 3500
                // ms, when the preference is cleared so the hint never shows again.
                if (SpUtils.getBoolean(AppContext.getApplication(), "is_first_show_liebiao", true)) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showListIcon.setVisibility(View.VISIBLE);
                            showListIcon.startAnimation(alphaShowAnim);
                        }
                    }, 500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showListIcon.setVisibility(View.GONE);
                            SpUtils.putBoolean(AppContext.getApplication(), "is_first_show_liebiao", false);
                        }
                    }, 500 + 3000);
                }
            }
        } else if (v.getId() == R.id.sd_ad) {
            // A tap within 2000 ms of the last accepted one only shows a toast and does not move
            // lastAdClickTime.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastAdClickTime < 2000) {
                ToastUtils.showToast(AppContext.getApplication(), "别着急，别点那么快...", Toast.LENGTH_SHORT);
                return;
            }
            lastAdClickTime = currentTimeMillis;
            // The tag is the entity loadAdImage stores, whether the "bthree" switch is on or off.
            NavigatEntity ad = (NavigatEntity) this.adImage.getTag();
            // Types 4 and 3 are broadcast through VideoManager with the entity's content, and type
            // 4 also carries its classify; type 2 is matched by content against the book and VIP
            // constants, and other contents do nothing.
            if (ad.getType() == 4) {
                VideoManager.getInstance().broadcastAd(8, ad.getClassify(), ad.getContent());
            } else if (ad.getType() == 3) {
                VideoManager.getInstance().broadcastAdBanner(7, ad.getContent());
            } else if (ad.getType() == 2) {
                if (ad.getContent().equals(AppConfig.CONTENT_BOOK)) {
                    // With isAdVideoBook, the book is sold in Pop_SellBook, whose payment result
                    // comes back through payReceiver; otherwise the book is broadcast like the VIP
                    // contents.
                    if (userVideoInfo.isAdVideoBook) {
                        if (sellBookPopup != null && sellBookPopup.isAdded()) {
                            getFragmentManager().beginTransaction().remove(sellBookPopup);
                        } else {
                            sellBookPopup = new Pop_SellBook();
                        }
                        if (!sellBookPopup.isAdded() && !sellBookPopup.isVisible() && !sellBookPopup.isRemoving()) {
                            sellBookPopup.show(getFragmentManager(), "sellbook");
                        }
                    } else {
                        VideoManager.getInstance().broadcastAdBanner(16, ad.getContent());
                    }
                } else if (ad.getContent().equals(AppConfig.CONTENT_REG_VIP)) {
                    VideoManager.getInstance().broadcastAdBanner(17, ad.getContent());
                } else if (ad.getContent().equals(AppConfig.CONTENT_VIP)) {
                    VideoManager.getInstance().broadcastAdBanner(18, ad.getContent());
                }
            }
        } else if (v.getId() == R.id.rl_adclose) {
            // Each close increments adclosecount; with the bthree switch off, loadAdImage stops
            // showing ads once the count exceeds 2, that is, after the third close.
            this.adLayout.setVisibility(View.GONE);
            int adclosecount = SpUtils.getInt(AppContext.getApplication(), "adclosecount", 0);
            adclosecount++;
            SpUtils.putInt(AppContext.getApplication(), "adclosecount", adclosecount);
        } else if (v.getId() == R.id.iv_videolistnonet) {
            // The retry image does nothing offline; online it repeats the consult count, navigator
            // config and lecture list requests.
            if (CommonUtils2.isNetworkAvailable(AppContext.getApplication())) {
                loadConsultCount();
                loadCourseConfigs(VideoManager.getInstance().getAppType(), userVideoInfo.getSkuId());
                loadVideoList(false);
            }
        }
    }

    /**
     * Same 16:9 sizing as initViews but with float division: a 1080 px width gives (int)607.5 =
     * 607.
     */
    @Override
    public void initOperation() {
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();
        lp.width = getScreenWidth();
        lp.height = (int) (9 * getScreenWidth() / 16.0f);
        videoView.setLayoutParams(lp);
    }

    private void disableOrientation() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * Runs in loadVideoList's doOnNext on the io scheduler, after the fresh course data is saved.
     * Once per course, guarded by a restore flag in the download-course table, each downloaded
     * video is rebound to its chapter in the new list, or has its file and row deleted when no
     * chapter holds its lecture.
     */
    private void restoreDownloads() {
        if (userVideoInfo.isShowChapterName()) {
            // A dicCodeId above 0 keys the course; otherwise courseId does. The same rule picks
            // the download-course row for the cover update below.
            if (userVideoInfo.getDicCodeId() > 0) {
                boolean findIsRestore = downLoadCourseDao.findIsRestore(userVideoInfo.getDicCodeId());
                if (!findIsRestore) {
                    List<DownLoadVideo> findAllDownLoad = downLoadVideoDao.findAllDownLoad(userVideoInfo.getDicCodeId());
                    for (DownLoadVideo down : findAllDownLoad) {
                        int videomodel = VideoListDao.getInstence(getBaseContext()).getMyChapterIdByVideoId(down.getDuiaId(), appContext);
                        Chapters findChapterByLectureId = VideoListDao.getInstence(getBaseContext()).getChapterByLectureId(appContext, down.getDuiaId());
                        if (findChapterByLectureId != null) {
                            downLoadVideoDao.restoreById(down.getDuiaId(), findChapterByLectureId, videomodel);
                        } else {
                            FileUtils.deleteFile(downLoadVideoDao.findFilePath(down.getDuiaId()));
                            downLoadVideoDao.deleteOneById(down.getDuiaId(), userVideoInfo.getDicCodeId());
                        }
                    }
                    downLoadCourseDao.setRestore(userVideoInfo.getDicCodeId(), true);
                }
            } else {
                boolean findIsRestoreByCourseId = downLoadCourseDao.findIsRestoreByCourseId(userVideoInfo.getCourseId());
                if (!findIsRestoreByCourseId) {
                    List<DownLoadVideo> findAllDownLoad = downLoadVideoDao.findAllDownLoadByCourseId(userVideoInfo.getCourseId());
                    for (DownLoadVideo down : findAllDownLoad) {
                        int videomodel = VideoListDao.getInstence(getBaseContext()).getMyChapterIdByVideoId(down.getDuiaId(), appContext);
                        Chapters findChapterByLectureId = VideoListDao.getInstence(getBaseContext()).getChapterByLectureId(appContext, down.getDuiaId());
                        if (findChapterByLectureId != null) {
                            downLoadVideoDao.restoreById(down.getDuiaId(), findChapterByLectureId, videomodel);
                        } else {
                            FileUtils.deleteFile(downLoadVideoDao.findFilePath(down.getDuiaId()));
                            downLoadVideoDao.deleteOneByIdByCousrId(down.getDuiaId(), userVideoInfo.getCourseId());
                        }
                    }
                    downLoadCourseDao.setRestoreByCourseId(userVideoInfo.getCourseId(), true);
                }
            }
        } else {
            if (dicCodeId > 0) {
                downLoadCourseDao.setRestore(dicCodeId, true);
            } else {
                downLoadCourseDao.setRestoreByCourseId(courseId, true);
            }
        }

        // Keeps the stored picture of the download course in step with the course's current cover
        // URL, writing only when the two differ.
        DownLoadCourse downloadCourse = null;
        if (userVideoInfo.getDicCodeId() > 0) {
            downloadCourse = downLoadCourseDao.findByDiccode(userVideoInfo.getDicCodeId());
        } else {
            downloadCourse = downLoadCourseDao.findByCourseId(userVideoInfo.getCourseId());
        }
        if (downloadCourse != null) {
            if (userVideoInfo.getDicCodeId() > 0) {
                Course courseInfo = CourseDao.getInstance().getCourseByDicCodeId(appContext, userVideoInfo.getDicCodeId());
                if (courseInfo != null) {
                    if (!courseInfo.getCoverUrl().equals(downloadCourse.getPicpath())) {
                        downLoadCourseDao.setPic(userVideoInfo.getDicCodeId(), courseInfo.getCoverUrl());
                    }
                }
            } else {
                Course courseInfo = CourseDao.getInstance().getCourseByCourseId(appContext, userVideoInfo.getCourseId());
                if (courseInfo != null) {
                    if (!courseInfo.getCoverUrl().equals(downloadCourse.getPicpath())) {
                        downLoadCourseDao.setPic(userVideoInfo.getCourseId(), courseInfo.getCoverUrl());
                    }
                }
            }
        }
    }

    private void refreshPlayState() {
    }

    private List<NavigatEntity> topNavigators = new ArrayList<>();
    private List<NavigatEntity> bottomNavigators = new ArrayList<>();
    private List<NavigatEntity> sideNavigators = new ArrayList<>();
    private List<NavigatEntity> adNavigators = new ArrayList<>();
    private NavigatEntity adEntity;

    /**
     * Default tabs used when the server sends no type-1 entries or fails: two classify-1 tabs
     * ordered 1 and 2, which buildNavigatorItems maps to built-in pages by their content.
     */
    private void initTopNavigators() {
        NavigatEntity video = new NavigatEntity();
        video.setType(1);
        video.setTitle("视频");
        video.setContent("101");
        video.setOrderNum(1);
        video.setClassify(1);
        topNavigators.add(video);

        NavigatEntity navigator = new NavigatEntity();
        navigator.setType(1);
        navigator.setTitle("讲义");
        navigator.setContent("102");
        navigator.setOrderNum(2);
        navigator.setClassify(1);
        topNavigators.add(navigator);
    }

    /**
     * Adds the default top tabs as well, then three type-2 bottom entries ordered 1 to 3. Neither
     * list is cleared first, so existing entries stay and the defaults are appended after them.
     */
    private void initBottomNavigators() {
        initTopNavigators();
        NavigatEntity consult = new NavigatEntity();
        consult.setType(2);
        consult.setTitle("吐槽");
        consult.setContent("105");
        consult.setOrderNum(1);
        consult.setClassify(1);
        bottomNavigators.add(consult);

        NavigatEntity share = new NavigatEntity();
        share.setType(2);
        share.setTitle("分享");
        share.setContent("107");
        share.setOrderNum(2);
        share.setClassify(1);
        bottomNavigators.add(share);

        NavigatEntity download = new NavigatEntity();
        download.setType(2);
        download.setTitle("下载");
        download.setContent("106");
        download.setOrderNum(3);
        download.setClassify(1);
        bottomNavigators.add(download);
    }

    private void showSideAd() {
        if (adEntity != null) {
            showAdEntity(adEntity);
        }
    }

    /**
     * Selects the first tab and gives the grid one column per tab, so all tabs share one row. The
     * pager part runs only once pagerAdapter exists: it rebuilds pages, reloads the web page,
     * notifies the pager and reapplies the side and ad entries.
     */
    private void refreshNavigators() {
        if (topNavigators != null && topNavigators.size() > 0) {
            topNavigators.get(0).setSelect(true);
            navigatorRecycler.setLayoutManager(new GridLayoutManager(this, topNavigators.size()));
            if (contentAdapter != null) {
                contentAdapter.setItems(topNavigators);
            }
        }
        buildNavigatorItems();
        if (pagerAdapter != null) {
            webPage.reload();
            pagerAdapter.notifyDataSetChanged();
            refreshAdEntities();
        }
    }

    /**
     * For a VIP user with isAdVipState set and an app type other than 6, the ad area is hidden,
     * except for type-2 entities, which are still loaded; every other case loads the ad.
     */
    private void showAdEntity(NavigatEntity entity) {
        if (userVideoInfo.isAdVipState && userVideoInfo.isVipUser() && VideoManager.getInstance().getAppType() != 6
                && entity.getType() != 2) {
            if (adLayout.getVisibility() == View.VISIBLE) {
                adLayout.setVisibility(View.GONE);
                adImage.setVisibility(View.GONE);
            }
        } else {
            loadAdImage(entity);
        }
    }

    /**
     * bthree is parsed with Boolean.valueOf, so only "true" in any letter case turns it on. When
     * it is off, the ad is skipped after more than two closes and the tag keeps the previous
     * entity. Otherwise the entity becomes the tag the click handler reads, and the last call
     * wins.
     */
    private void loadAdImage(NavigatEntity entity) {
        boolean b = false;
        String bthree = OnlineConfigManager.getInstance().getConfigValue(AppContext.getApplication(), "bthree");
        if (!TextUtils.isEmpty(bthree)) {
            b = Boolean.valueOf(bthree);
        }
        if (!b) {
            int adclosecount = SpUtils.getInt(this, "adclosecount", 0);
            if (adclosecount > 2) {
                return;
            }
            adLayout.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.VISIBLE);
            adImage.setTag(entity);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            adImage.setVisibility(View.VISIBLE);
            adImage.setTag(entity);
        }
        ImageUtils.displayImageByUrl(AppContext.getApplication(), adImage, entity.getImageUrl());
    }

    /**
     * Order follows topNavigators. Classify 1 maps to built-in pages by content, and classify 2 is
     * a web page. The single webPage takes the URL of the last classify-2 entry.
     */
    private void buildNavigatorItems() {
        if (pages != null) {
            this.pages.clear();
        }
        for (NavigatEntity entity : topNavigators) {
            if (entity.getClassify() == 1) {
                // A classify-1 entry whose content matches neither constant gets no page, so pages
                // can be shorter than topNavigators and tab and page positions then differ.
                if (entity.getContent().equals(AppConfig.CONTENT_LECTURE)) {
                    this.pages.add(lecturePage);
                } else if (entity.getContent().equals(AppConfig.CONTENT_NAVIGATOR)) {
                    this.pages.add(chapterPage);
                }
            } else if (entity.getClassify() == 2) {
                webPage.setUrl(entity.getContent());
                this.pages.add(webPage);
            }
        }
    }

    /**
     * Reads the cached lists and ad entity for the current SKU. A missing top, bottom, side or
     * ad-entity entry, or a cache older than 24 hours since requestCourseConfig stamped it,
     * triggers a fresh request instead. The ad navigator list is optional, and lists filled before
     * a gap is found are cleared again by a successful response.
     */
    private void loadCourseConfig() {
        String topNavigatorJson = aCache.getAsString(AppConfig.TOP_NAVIGATOR_KEY + userVideoInfo.getSkuId());
        if (TextUtils.isEmpty(topNavigatorJson)) {
            requestCourseConfig();
        } else {
            long getCourseConfigTime = System.currentTimeMillis() - SpUtils.getLong(AppContext.getApplication(), "getCourseConfigTime"
                    + userVideoInfo.getSkuId(), 0);
            if (getCourseConfigTime > 24 * 60 * 60 * 1000) {
                requestCourseConfig();
            } else {
                // The JSON was written by Gson in loadCourseConfigs and is read back here with
                // fastjson into NavigatEntity objects.
                topNavigators.clear();
                topNavigators.addAll(JSON.parseArray(topNavigatorJson, NavigatEntity.class));
                String bottomNavigatorJson = aCache.getAsString(AppConfig.BOTTOM_NAVIGATOR_KEY + userVideoInfo.getSkuId());
                if (TextUtils.isEmpty(bottomNavigatorJson)) {
                    requestCourseConfig();
                } else {
                    bottomNavigators.clear();
                    bottomNavigators.addAll(JSON.parseArray(bottomNavigatorJson, NavigatEntity.class));
                    String sideNavigatorJson = aCache.getAsString(AppConfig.SIDE_NAVIGATOR_KEY + userVideoInfo.getSkuId());
                    if (TextUtils.isEmpty(sideNavigatorJson)) {
                        requestCourseConfig();
                    } else {
                        sideNavigators.clear();
                        adNavigators.clear();
                        sideNavigators.addAll(JSON.parseArray(sideNavigatorJson, NavigatEntity.class));
                        String adNavigatorJson = aCache.getAsString(AppConfig.AD_NAVIGATOR_KEY + userVideoInfo.getSkuId());
                        if (!TextUtils.isEmpty(adNavigatorJson)) {
                            adNavigators.addAll(JSON.parseArray(adNavigatorJson, NavigatEntity.class));
                        }
                        String adEntityJson = aCache.getAsString(AppConfig.AD_ENTITY_KEY + userVideoInfo.getSkuId());
                        if (TextUtils.isEmpty(adEntityJson)) {
                            requestCourseConfig();
                        } else {
                            this.adEntity = JSON.parseObject(adEntityJson, NavigatEntity.class);
                            refreshNavigators();
                            showSideAd();
                        }
                    }
                }
            }
        }
    }

    public PopupWindow choosePathPopup = null;

    /**
     * Highlights the current storage choice and shows a full-window popup over rootLayout. It
     * records that the chooser has been shown, and a tap saves the choice before dismissing.
     * onBackPressed and the home key also dismiss it.
     */
    public void showChoosePathDialog() {
        View choosePathView = LayoutInflater.from(AppContext.getApplication()).inflate(R.layout.video_dialog_choose_path, null);
        TextView spacePhone = (TextView) choosePathView.findViewById(R.id.tv_space_phone1);
        TextView spaceSDCard = (TextView) choosePathView.findViewById(R.id.tv_space_sd1);

        if (SdCardSettings.isChooseSdCard(AppContext.getApplication())) {
            spacePhone.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            spaceSDCard.setTextColor(getResources().getColor(R.color.video_bottom));
        } else {
            spacePhone.setTextColor(getResources().getColor(R.color.video_bottom));
            spaceSDCard.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }

        choosePathPopup = new PopupWindow(choosePathView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        choosePathPopup.setFocusable(true);
        choosePathPopup.setOutsideTouchable(true);
        choosePathPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        SdCardSettings.setHasShownChoose(AppContext.getApplication(), true);

        spacePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdCardSettings.setChooseSdCard(AppContext.getApplication(), false);
                choosePathPopup.dismiss();
            }
        });
        spaceSDCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdCardSettings.setChooseSdCard(AppContext.getApplication(), true);
                choosePathPopup.dismiss();
            }
        });
    }

    /**
     * The response is ignored and errors are only logged; bindToLifecycle drops the request if the
     * activity ends first.
     */
    public void commitConsult() {
        Observable<BaseModle> consultObservable = VideoHttpClient.getPrimaryApi(instance).commitConsult(courseId);
        Observer<BaseModle> consultObserver = new Observer<BaseModle>() {
            @Override
            public void onError(Throwable e) {
                Log.e("VideoPlayActivity", "commitConsult exception:" + e.toString());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(BaseModle baseModel) {

            }
        };
        consultObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<BaseModle>bindToLifecycle()).subscribe(consultObserver);
    }

    /**
     * Runs at most once a day per course, and only online with appType 1. A failed or state -1
     * response stores nothing, so the next call asks again.
     */
    public void loadConsultCount() {
        long consultLast = System.currentTimeMillis() - SpUtils.getLong(this, "consultlast" + courseId, 0);
        if (consultLast > 24 * 60 * 60 * 1000) {
            if (CommonUtils2.isNetworkAvailable(AppContext.getApplication())) {
                if (AppConfig.appType == 1) {
                    Observable<BaseModle<ConsultBean>> consultObservable = VideoHttpClient.getPrimaryApi(AppContext.getApplication()).getConsultCount(courseId);
                    Observer<BaseModle<ConsultBean>> consultObserver = new Observer<BaseModle<ConsultBean>>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.e("videoPlayActivity", "getConsult 联网获取咨询人数 onError exception:" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        @Override
                        public void onNext(BaseModle<ConsultBean> baseModel) {
                            int state = baseModel.getState();
                            switch (state) {
                                case 0:
                                    if (baseModel.getResInfo() != null) {
                                        if (functionFragment != null) {
                                            functionFragment.updateConsultCount(baseModel.getResInfo().getCount());
                                        }
                                    }
                                    break;
                                case -1:
                                    if (!TextUtils.isEmpty(baseModel.getStateInfo())) {
                                        Log.e("videoPlayActivity", "getDataByNet 联网获取咨询人数 server exception:" + baseModel.getStateInfo());
                                    }
                                    break;
                            }
                        }
                    };
                    // doOnNext runs on the io thread and stores the time and count only while
                    // functionFragment exists; the observer then passes the count to the fragment
                    // on the main thread.
                    consultObservable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<ConsultBean>>bindToLifecycle())
                            .doOnNext(new Consumer<BaseModle<ConsultBean>>() {
                                @Override
                                public void accept(@NonNull BaseModle<ConsultBean> baseModle) throws Exception {
                                    if (baseModle.getResInfo() != null) {
                                        if (functionFragment != null) {
                                            SpUtils.putLong(VideoPlayActivity.this, "consultlast" + courseId, System.currentTimeMillis());
                                            SpUtils.putInt(VideoPlayActivity.this, "consult" + courseId, baseModle.getResInfo().getCount());
                                        }
                                    }
                                }
                            }).observeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(consultObserver);
                }
            }
        }
    }

    /**
     * doOnNext runs on the io scheduler: it rebuilds the navigator lists and the cache before the
     * observer sees the same response on the main thread.
     */
    public void loadCourseConfigs(int courseType, int skuId) {
        Observable<BaseModle<List<NavigatEntity>>> courseObservable = VideoHttpClient.getConfigApi(instance).getCourseConfigs(courseType, skuId);
        Observer<BaseModle<List<NavigatEntity>>> courseObserver = new Observer<BaseModle<List<NavigatEntity>>>() {
            @Override
            public void onError(Throwable e) {
                Log.e("videoPlayActivity", "getCourseConfigs app request exception:" + e.toString());
                netErrorImage.setVisibility(View.VISIBLE);
                navigatorRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(BaseModle<List<NavigatEntity>> baseModel) {
                // States -1 and 1 fall back to the defaults; state 0 shows the navigator bar again
                // and pushes the lists to the screen. A request error shows the retry image, whose
                // click repeats the request.
                int state = baseModel.getState();
                switch (state) {
                    case -1:
                    case 1:
                        if (!TextUtils.isEmpty(baseModel.getStateInfo())) {
                            Log.e("videoPlayActivity", "getCourseConfigs server exception :" + baseModel.getStateInfo());
                        }
                        initBottomNavigators();
                        refreshNavigators();
                        break;
                    case 0:
                        netErrorImage.setVisibility(View.GONE);
                        navigatorRecycler.setVisibility(View.VISIBLE);
                        refreshNavigators();
                        showSideAd();
                        if (functionFragment != null) {
                            functionFragment.updateNavigation(bottomNavigators);
                        }
                    default:
                        break;
                }
            }
        };
        courseObservable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<List<NavigatEntity>>>bindToLifecycle())
                .doOnNext(new Consumer<BaseModle<List<NavigatEntity>>>() {
                    @Override
                    public void accept(@NonNull BaseModle<List<NavigatEntity>> baseModle) throws Exception {
                        int state = baseModle.getState();
                        switch (state) {
                            case -1:
                                if (!TextUtils.isEmpty(baseModle.getStateInfo())) {
                                    Log.e("videoPlayActivity", "getCourseConfigs server exception :" + baseModle.getStateInfo());
                                }
                                break;
                            case 0:
                                List<NavigatEntity> resInfo = baseModle.getResInfo();
                                if (resInfo != null && resInfo.size() > 0) {
                                    topNavigators.clear();
                                    bottomNavigators.clear();
                                    sideNavigators.clear();
                                    adNavigators.clear();
                                    // Entries are sorted by type: 1 goes to the tabs, 2 to the
                                    // bottom bar, 3 to the side entries and 4 to the ads; other
                                    // types are dropped.
                                    for (NavigatEntity entity : resInfo) {
                                        switch (entity.getType()) {
                                            case 1:
                                                topNavigators.add(entity);
                                                break;
                                            case 2:
                                                if (entity.getContent().equals(AppConfig.CONTENT_BOOK) || entity.getContent().equals(AppConfig.CONTENT_REG_VIP) || entity.getContent().equals(AppConfig.CONTENT_VIP)) {
                                                    // A type-2 entry for book or VIP content becomes the
                                                    // single adEntity, the last one wins, and it is kept
                                                    // out of the bottom bar.
                                                    adEntity = entity;
                                                } else {
                                                    bottomNavigators.add(entity);
                                                }
                                                break;
                                            case 3:
                                                sideNavigators.add(entity);
                                                break;
                                            case 4:
                                                adNavigators.add(entity);
                                                break;
                                        }
                                    }
                                    // Sorts in ascending orderNum; Collections.sort is stable, so
                                    // equal orders keep server order. Orders 3, 1, 2 sort to 1, 2,
                                    // 3.
                                    Comparator<NavigatEntity> cmp = new Comparator<NavigatEntity>() {
                                        @Override
                                        public int compare(NavigatEntity o1, NavigatEntity o2) {
                                            if (o1.getOrderNum() < o2.getOrderNum()) {
                                                return -1;
                                            } else if (o1.getOrderNum() == o2.getOrderNum()) {
                                                return 0;
                                            } else if (o1.getOrderNum() > o2.getOrderNum()) {
                                                return 1;
                                            }
                                            return 0;
                                        }
                                    };
                                    // An empty type-1 set falls back to the two default tabs,
                                    // which are then sorted and cached like server data.
                                    if (topNavigators.size() <= 0) {
                                        initTopNavigators();
                                    }
                                    Collections.sort(topNavigators, cmp);
                                    Collections.sort(bottomNavigators, cmp);
                                    Collections.sort(sideNavigators, cmp);
                                    Collections.sort(adNavigators, cmp);

                                    // Each list is stored under its key plus the SKU id, and
                                    // adEntity as an object. Gson writes a null adEntity as the
                                    // text "null", which loadCourseConfig treats as present.
                                    aCache.remove(AppConfig.TOP_NAVIGATOR_KEY + userVideoInfo.getSkuId());
                                    aCache.put(AppConfig.TOP_NAVIGATOR_KEY + userVideoInfo.getSkuId(), new Gson().toJson(topNavigators));
                                    aCache.remove(AppConfig.BOTTOM_NAVIGATOR_KEY + userVideoInfo.getSkuId());
                                    aCache.put(AppConfig.BOTTOM_NAVIGATOR_KEY + userVideoInfo.getSkuId(), new Gson().toJson(bottomNavigators));
                                    aCache.remove(AppConfig.SIDE_NAVIGATOR_KEY + userVideoInfo.getSkuId());
                                    aCache.put(AppConfig.SIDE_NAVIGATOR_KEY + userVideoInfo.getSkuId(), new Gson().toJson(sideNavigators));
                                    aCache.remove(AppConfig.AD_NAVIGATOR_KEY + userVideoInfo.getSkuId());
                                    aCache.put(AppConfig.AD_NAVIGATOR_KEY + userVideoInfo.getSkuId(), new Gson().toJson(adNavigators));
                                    aCache.remove(AppConfig.AD_ENTITY_KEY + userVideoInfo.getSkuId());
                                    aCache.put(AppConfig.AD_ENTITY_KEY + userVideoInfo.getSkuId(), new Gson().toJson(adEntity));
                                } else {
                                    initBottomNavigators();
                                }
                                break;
                        }
                    }
                }).observeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(courseObserver);
    }

    /**
     * Stamps the request time before sending, so the 24-hour age in loadCourseConfig counts from
     * the request whether or not it succeeds.
     */
    private void requestCourseConfig() {
        long getCourseConfigTime = System.currentTimeMillis();
        SpUtils.putLong(AppContext.getApplication(), "getCourseConfigTime" + userVideoInfo.getSkuId(),
                getCourseConfigTime);
        loadCourseConfigs(VideoManager.getInstance().getAppType(), userVideoInfo.getSkuId());
    }

    /**
     * Progress is saved only when the "study"+courseId preference is false; a missing preference
     * reads as true, so by default nothing is saved.
     */
    public void saveStudyProgress() {
        if (lecturePage != null) {
            boolean study = SpUtils.getBoolean(AppContext.getApplication(), "study" + courseId, true);
            if (!study) {
                lecturePage.saveProgress(videoView.getWatchTime());
            }
        }
    }

    /**
     * Records the lecture with its current line and rewrites the whole list to the cache.
     * reloadVideos is created in onResume, so this needs the first onResume to have run.
     */
    public void addReloadVideo() {
        ReloadVideo reloadVideo = new ReloadVideo();
        reloadVideo.setVideoId((int) lectureId);
        reloadVideo.setDatates(videoLine);
        reloadVideos.add(reloadVideo);
        aCache.remove("reloadlist");
        aCache.put("reloadlist", new Gson().toJson(reloadVideos));
    }

    /**
     * Scrolls so the row before lecturePage.currentIndex is at the top: currentIndex 5 selects row
     * 4. Nothing scrolls at index 0 or before initListView has set the adapter.
     */
    public void refreshList() {
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            if (lecturePage.currentIndex > 0) {
                listView.setSelection(lecturePage.currentIndex - 1);
            }
        }
    }

    private boolean firstLoad = false;

    /**
     * Without a lecture list or a lecture id, this reloads the counts, config and list from the
     * server; otherwise it replays lecturePage.currentIndex.
     */
    public void playCurrentVideo() {
        if ((lectures == null || (lectures != null && lectures.size() <= 0)) || lectureId == 0) {
            loadConsultCount();
            loadCourseConfigs(VideoManager.getInstance().getAppType(), userVideoInfo.getSkuId());
            loadVideoList(false);
        } else {
            lecturePage.playLecture(lecturePage.currentIndex);
        }
    }

    public void refreshFunctionFragment() {
        if (functionFragment != null) {
            functionFragment.showVipState();
        }
    }

    public boolean windowFocused = false;

    /**
     * windowFocused only ever turns true here and false in onDestroy.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            windowFocused = true;
        }
    }

    /**
     * Each press closes one layer, in the order below; a locked full screen ignores the press.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreenLocked) {
            return;
        }
        if (isLandscape && listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
            listView.startAnimation(pushRightOutAnim);
            return;
        }
        if (choosePathPopup != null && choosePathPopup.isShowing()) {
            choosePathPopup.dismiss();
            return;
        }
        // A playback popup reference always consumes the press and is cleared, even when the popup
        // was not showing.
        if (videoView != null && videoView.playbackPopup != null) {
            if (videoView.playbackPopup.isShowing()) {
                videoView.playbackPopup.dismiss();
            }
            videoView.playbackPopup = null;
            return;
        }
        // The complaint dialog saves its draft and closes without consuming the press, so the
        // checks below still run.
        if (complainPopup != null && complainPopup.isVisible()) {
            complainPopup.savePhoneDraft();
            complainPopup.dismiss();
        }
        if (runoffPopup != null && runoffPopup.isShowing()) {
            runoffPopup.dismiss();
            return;
        }
        if (downloadPopup.isShowing()) {
            RxBus.getInstance().removeSubscription("popdownloadVideoUrl");
            downloadPopup.dismiss();
            return;
        }
        if (isLandscape && videoView != null) {
            videoView.performFullscreenClick();
            return;
        }
        // Result 2 carrying the current lecture is set only when watchedIds holds two or more ids.
        if (watchedIds.size() >= 2) {
            Intent intent = new Intent();
            intent.putExtra("videoname", videoName);
            intent.putExtra("videoid", videoId);
            intent.putExtra("chaptername", chapterName);
            setResult(2, intent);
        }
        // Clearing backgroundPlay makes onPause pause and save instead of keeping playback alive.
        if (videoView != null) {
            videoView.backgroundPlay = false;
        }
        super.onBackPressed();
    }

    /**
     * A locked full screen ignores the change entirely, including the video view's own handler at
     * the end.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isFullScreenLocked) return;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            isLandscape = false;
            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            lp.width = getScreenWidth();
            lp.height = (int) (9 * getScreenWidth() / 16.0f);
            videoView.setLayoutParams(lp);
            isFullScreenLocked = false;
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
                listView.startAnimation(pushRightOutAnim);
            }
            bottomLayout.setVisibility(View.VISIBLE);
            showListLayout.setVisibility(View.GONE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int videoWidth = getScreenWidth();
            int videoHeight = getScreenHeight();

            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            // The width is capped so the player is at most 16:9. A 2400 x 1080 screen has a ratio
            // of 2.22, above 1.78, so the width becomes 16*1080/9 = 1920; a 1920 x 1080 screen is
            // not wider and keeps 1920.
            if (videoWidth * 1.0 / videoHeight > 16.0 / 9) {
                lp.width = 16 * videoHeight / 9;
            } else {
                lp.width = videoWidth;
            }
            lp.height = videoHeight;
            videoView.setLayoutParams(lp);

            ViewGroup.LayoutParams llp = listView.getLayoutParams();
            // The landscape list takes three sevenths of the width: 2400*3/7 = 1028 px with
            // integer division.
            llp.width = videoWidth * 3 / 7;
            listView.setLayoutParams(llp);

            bottomLayout.setVisibility(View.GONE);
            isLandscape = true;
            showListLayout.setVisibility(View.VISIBLE);
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);//强制隐藏键盘
                }
            } catch (Exception e) {

            }
        }
        if (videoView != null) {
            videoView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Classify-1 side entries with the CONTENT_XN content become an entry on the lecture page, and
     * classify-2 ones go to showAdEntity. The first ad navigator is applied last, so it wins the
     * single ad slot.
     */
    private void refreshAdEntities() {
        if (lecturePage != null) {
            for (NavigatEntity entity : sideNavigators) {
                if (entity.getClassify() == 1) {
                    if (entity.getContent().equals(AppConfig.CONTENT_XN)) {
                        lecturePage.showXnEntry(entity.getImageUrl());
                    }
                } else if (entity.getClassify() == 2) {
                    showAdEntity(entity);
                }
            }
            // Only the first ad navigator is used; the rest of the list is kept only in the cache.
            if (adNavigators.size() > 0) {
                showAdEntity(adNavigators.get(0));
            }
        }
    }

    /**
     * Refreshes the lecture page first, then shows or dismisses the popup. Dismissing also drops
     * the RxBus subscription "popdownloadVideoUrl".
     */
    private void toggleDownloadPopup() {
        lecturePage.refreshUserInfo();
        if (this.downloadPopup.isShowing()) {
            RxBus.getInstance().removeSubscription("popdownloadVideoUrl");
            this.downloadPopup.dismiss();
        } else {
            // An app whose targetSdkVersion is 21 offsets the popup by the video view's screen
            // location; other targets use 0, 0.
            if (appContext.getApplicationInfo().targetSdkVersion == 21) {
                int[] location = new int[2];
                videoView.getLocationOnScreen(location);
                downloadPopup.showAtLocation(videoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, location[0], location[1]);
            } else {
                downloadPopup.showAtLocation(videoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            downloadPopup.refresh();
        }
        // Clears the popup's downloadedPositions after every toggle, whichever way it went.
        if (downloadPopup.downloadedPositions != null) {
            downloadPopup.downloadedPositions.clear();
        }
    }

    private long lastAdClickTime = 0;

    /**
     * Copies saved upload progress onto matching lectures, looking records up by userVideoInfo's
     * courseId, or by dicCodeId when the field courseId is -1. Lectures are matched by id, and
     * every record is compared with every lecture.
     */
    public void applyUploadProgress(List<Lecture> items) {
        if (courseId != -1) {
            uploadBeans = UploadBeanDao.getInstance().getUploadByCourseId(this, userVideoInfo.getCourseId(), userVideoInfo.getUserId());
        } else {
            uploadBeans = UploadBeanDao.getInstance().getUploadByCourseId(this, dicCodeId, userVideoInfo.getUserId());
        }
        if (uploadBeans != null && uploadBeans.size() > 0 && items != null && items.size() > 0) {
            for (UploadBean each : uploadBeans) {
                for (Lecture item : items) {
                    if (each.getLectureId() == item.getId()) {
                        int position = 0;
                        long milliseconds = 0;
                        // Progress is a percentage string. Progress "25" on a videoLength of "600"
                        // seconds gives (25*600/100)*1000 = 150000 ms and a progress of 25;
                        // lengths containing ":" go through parseDurationSeconds first. An empty
                        // progress sets progress 0 and leaves the position unchanged.
                        if (!TextUtils.isEmpty(each.getProgress())) {
                            if (!TextUtils.isEmpty(item.videoLength)) {
                                if (item.videoLength.contains(":")) {
                                    milliseconds = (int) ((Float.valueOf(each.getProgress())
                                            * CommonUtils2.parseDurationSeconds(item.videoLength) / 100) * 1000);
                                } else {
                                    milliseconds = (int) ((Float.valueOf(each.getProgress())
                                            * Integer.parseInt(item.videoLength) / 100) * 1000);
                                }
                            }
                            item.setVideoPosition(milliseconds);
                            position = (int) (Float.valueOf(each.getProgress()) * 1);

                        }
                        item.setProgress(position);
                    }
                }
            }
        }
    }


    /**
     * Unless playing in the background, this pauses, adds the elapsed time to today's total, saves
     * study progress when the preference allows, and releases the lecture page.
     */
    @Override
    protected void onPause() {
        Log.e("VideoPlayActivity", "生命周期：onPause" + System.currentTimeMillis());
        super.onPause();
        if (videoView != null && !videoView.backgroundPlay) {
            videoView.pause();
            saveWatchTime();
            if (lecturePage != null && !SpUtils.getBoolean(this, "study" + courseId, true)) {
                lecturePage.saveProgress(videoView.getWatchTime());
            }
        }
        if (lecturePage != null && !videoView.backgroundPlay) {
            lecturePage.release();
        }
    }

    /**
     * Adds the time since playStartTime, which onResume sets, to the total: 60000 stored plus
     * 30000 elapsed gives 90000. The date is saved with it so initResources restores the total
     * only on the same day.
     */
    public void saveWatchTime() {
        playVideoTime += (System.currentTimeMillis() - playStartTime);
        SpUtils.putLong(this, "playvideoDate", System.currentTimeMillis());
        SpUtils.putLong(this, "playVideoTime", playVideoTime);
    }

    /**
     * With background playback on, leaving the screen shows the service notification; onResume and
     * onDestroy cancel it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoView.backgroundPlay) {
            VideoPlayerService.showNotification(0);
        }
    }

    /** How the lecture being started was picked; 0 = from the lecture list page. */
    public int playFlag;

    /** Lecture list page: a new lecture is about to start, so it gets a fresh line-switch try. */
    public void initPlayInfo() {
        resetChangeFlags();
    }

    public void updatePlayingId(String id) {
        videoId = id;
    }

    public void refreshTitle() {
        videoView.setTitle(videoName);
    }

    public void startPlay() {
        playLectureVideo(videoId);
    }

    /**
     * Playback entry for a lecture id. A file handed in through cacheVideoPath is used first;
     * otherwise the download table is consulted and only a "true" state counts. The id must be a
     * numeric string.
     */
    public void playLectureVideo(String id) {
        Log.e("videoplay", "playDuiaVideo");
        if (TextUtils.isEmpty(cacheVideoPath)) {
            if (downLoadVideoDao.findBoolean(Integer.valueOf(id)) && downLoadVideoDao.find(Integer.valueOf(id)).equals("true")) {
                cacheVideoPath = downLoadVideoDao.findFilePath(Integer.valueOf(id));
            } else {
                cacheVideoPath = "";
            }
        }
        // A path switches to file playback and is consumed, so the next call looks up the download
        // table again.
        if (!cacheVideoPath.equals("")) {
            localPlay = false;
            localVideoPath = cacheVideoPath;
            cacheVideoPath = "";
        } else {
            localVideoPath = null;
            localPlay = true;
            CommonUtils2.isNetworkAvailable(this);
        }
        playVideo();
        // Rebuilds the shared static suffix for the answer page: a URL already containing "?" gets
        // "&lectureId=123", otherwise "?lectureId=123".
        AnswerQuestionView.urlSuffix = "";
        if (webPage.getUrl().contains("?")) {
            AnswerQuestionView.urlSuffix += "&lectureId=";
        } else {
            AnswerQuestionView.urlSuffix += "?lectureId=";
        }
        AnswerQuestionView.urlSuffix += lectureId;
        chapterPage.setCurrentPosition(lecturePosition);
        webPage.reload();
    }

    public void resumeVideo() {
        if (videoView != null) {
            videoView.onResumePlayback();
        }
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void startVideo() {
        videoView.start();
    }

    public void hideList() {
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setSelection(lecturePage.currentIndex - 1);
            listAdapter.notifyDataSetChanged();
            listView.setVisibility(View.GONE);
            listView.startAnimation(pushRightOutAnim);
        }
    }

    /**
     * Replays once after onNewIntent; while background playback is on, the flag stays set, so a
     * later call can still replay.
     */
    public void resumePendingVideo() {
        if (newIntent) {
            if (!videoView.backgroundPlay) {
                playLectureVideo(videoId);
                newIntent = false;
            }
        }
    }

    /**
     * Replays the current lecture after a line switch: unlike playVideo, it keeps the switched
     * videoLine and skips the lock check. The start position comes from the saved upload progress,
     * or 0 without one.
     */
    public void playAfterDefinitionChange() {
        Log.e("videoplay", "playLetvAfterChange");
        videoView.stopAndRelease();

        UploadBean currentLectureUploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lectureId, userVideoInfo.getUserId(), this);
        if (currentLectureUploadBean != null && !TextUtils.isEmpty(currentLectureUploadBean.getProgress())) {
            Lecture currentLecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(this, lectureId);
            int playPosition = VideoManager.getInstance().getLecturePlayPosition(currentLecture, currentLectureUploadBean);
            videoView.setLastPosition(playPosition);
        } else {
            videoView.setLastPosition(0);
        }

        videoView.setTitle(videoName);
        if (TextUtils.isEmpty(localVideoPath)) {
            if (CommonUtils2.isNetworkAvailable(this)) {
                loadVideoUrls();
            } else {
                if (videoView != null) {
                    videoView.showConnError();
                }
            }
        } else {
            Log.e("videoplay", localVideoPath);
            videoView.setDataSource(localVideoPath);
            videoView.setShowDis(false);
        }
        firstLoad = false;
    }

    /**
     * Advances from the current lecture, found as the first row in lecturePage.lectures whose id
     * equals videoId. At the last row, or at the second-to-last row when the last row has the same
     * id, it toasts the chapter end, saves progress and stops.
     */
    public void playNextVideo() {
        Log.e("videoplay", "playNextVideo");
        requestId = UUID.randomUUID().toString();
        //遍历判断是否是最后一条视频，提示“本章视频结束”
        for (int i = 0; i < lecturePage.lectures.size(); i++) {
            if (videoId.equals(String.valueOf(lecturePage.lectures.get(i).id))) {
                if (i == lecturePage.lectures.size() - 1) {
                    endIndex = i;
                    ToastUtils.showToast(AppContext.getApplication(), "本章视频结束!", Toast.LENGTH_SHORT);
                    lecturePage.saveProgress(videoView.getWatchTime());
                    lecturePage.refreshUserInfo();
                    return;
                } else {
                    // Six rows where rows 4 and 5 share an id, with the current video at row 4,
                    // count as the end of the list.
                    if (lecturePage.lectures.size() > 1
                            && i < lecturePage.lectures.size() - 1
                            && i == lecturePage.lectures.size() - 2) {
                        if (lecturePage.lectures.get(i).id
                                == lecturePage.lectures.get(i + 1).id) {
                            endIndex = i + 1;
                            ToastUtils.showToast(AppContext.getApplication(), "本章视频结束!", Toast.LENGTH_SHORT);
                            lecturePage.saveProgress(videoView.getWatchTime());
                            lecturePage.refreshUserInfo();
                            return;
                        }
                    }
                }
                // With chapter names, the next index skips header rows. With chapterPositions [0,
                // 4] and i = 3, entry 4 equals i+1, so row 5 plays. When i is 0 and
                // chapterPositions is not empty, row 2 always plays.
                if (userVideoInfo.isShowChapterName()) {
                    for (int k = 0; k < lecturePage.chapterPositions.size(); k++) {
                        if (lecturePage.chapterPositions.get(k) == 2 && i < 2) {
                            lecturePage.playLecture(i + 3);
                            return;
                        } else if (lecturePage.chapterPositions.get(k) == (i + 1)
                                || lecturePage.chapterPositions.get(k) == i || i == 0) {
                            lecturePage.playLecture(i + 2);
                            return;
                        }
                    }
                }
                lecturePage.playLecture(i + 1);
                return;
            }
        }
    }

    /**
     * Starts the lecture at lecturePosition unless it is locked, and does nothing when the index
     * is out of range. Every start resets the line to defaultVideoLine, restores the saved
     * position, then plays the local file or fetches URLs; offline without a file it shows a
     * connection error.
     */
    public void playVideo() {
        Log.e("videoplay", "playVideo :" + lectures);
        Log.e("videoplay", "playVideo new :" + lecturePage.lectures);
        if (lecturePage.lectures.size() != 0 && lecturePosition < lecturePage.lectures.size()) {
            if (lecturePage.lectures.get(lecturePosition).isLock) {
                videoView.showStudyPrompt();
            } else {
                videoView.stopAndRelease();
                // Resetting the line here means a switch made by checkReloadList or
                // handleVideoError lasts only until the next lecture starts.
                videoLine = defaultVideoLine;
                UploadBean currentLectureUploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lectureId, userVideoInfo.getUserId(), this);
                if (currentLectureUploadBean != null && !TextUtils.isEmpty(currentLectureUploadBean.getProgress())) {
                    Lecture currentLecture = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(this, lectureId);
                    int playPosition = VideoManager.getInstance().getLecturePlayPosition(currentLecture, currentLectureUploadBean);
                    videoView.setLastPosition(playPosition);
                } else {
                    videoView.setLastPosition(0);
                }
                videoView.setTitle(videoName);
                if (TextUtils.isEmpty(localVideoPath)) {
                    if (CommonUtils2.isNetworkAvailable(this)) {
                        loadVideoUrls();
                    } else {
                        if (videoView != null) {
                            videoView.showConnError();
                        }
                    }
                } else {
                    Log.e("videoplay", localVideoPath);
                    videoView.setDataSource(localVideoPath);
                    videoView.setShowDis(false);
                }
                firstLoad = false;
            }
        }
    }

    /**
     * Plays the index saved under "playVipOtherPosition", or lecturePosition when none is saved;
     * onDestroy resets that preference to 0.
     */
    public void restoreVipPosition() {
        if (lecturePage != null) {
            lecturePage.playLecture(SpUtils.getInt(this, "playVipOtherPosition", lecturePosition));
        }
    }

    /**
     * A lecture not yet in reloadVideos gets its progress saved and one line switch, unless a
     * switch or an error retry already happened for it; a listed lecture shows the study prompt
     * instead.
     */
    public void checkReloadList() {
        boolean change = true;
        for (ReloadVideo each : reloadVideos) {
            if (each.getVideoId() == lectureId) {
                change = false;
                break;
            }
        }
        if (change) {
            Log.e("videoplay", "reloadChangeDataint_id" + lectureId);
            lecturePage.saveProgress(videoView.getWatchTime());
            if (!reloadChanging && !errorRetry) {
                reloadChanging = true;
                videoLine = videoLine == 1 ? 2 : 1;
                playAfterDefinitionChange();
            }
        } else {
            if (videoView != null) {
                videoView.showStudyPrompt();
            }
        }
    }

    /**
     * The first error with no switch or retry so far flips the line and replays. Any later error,
     * including one after checkReloadList switched, shows the connection error and the complaint
     * dialog.
     */
    public void handleVideoError() {
        Log.e("videoplay", "errorchangedata");
        if (!reloadChanging && !errorRetry) {
            errorRetry = true;
            videoLine = videoLine == 1 ? 2 : 1;
            playAfterDefinitionChange();
        } else {
            videoView.showConnError();
            showErrorDialog();
        }
    }

    /**
     * Clears both switch guards so the next lecture may switch lines once again; initPlayInfo
     * calls it.
     */
    public void resetChangeFlags() {
        reloadChanging = false;
        errorRetry = false;
    }

    /**
     * Fetches the course's lectures from the primary API for appType 1 and from the secondary API
     * otherwise. doOnNext saves the data, restores downloads and loads local lectures on the io
     * thread before the observer updates the pages on the main thread.
     */
    public void loadVideoList(final boolean isFromDB) {
        if (userVideoInfo == null) return;
        if (CommonUtils2.isNetworkAvailable(AppContext.getApplication())) {
            Observable<BaseModle<Video>> videoObservable = null;
            if (AppConfig.appType == 1) {
                videoObservable = VideoHttpClient.getPrimaryApi(AppContext.getApplication())
                        .getCourseLectures(courseId);
            } else {
                videoObservable = VideoHttpClient.getSecondaryApi(AppContext.getApplication())
                        .playCourse(courseId);
            }
            Observer<BaseModle<Video>> videoObserver = new Observer<BaseModle<Video>>() {

                @Override
                public void onError(Throwable e) {
                    Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 onError exception:" + e.toString());
                    if (videoView != null) {
                        videoView.showNetworkError();
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(BaseModle<Video> baseModel) {
                    int state = baseModel.getState();
                    switch (state) {
                        case -1:
                            if (!TextUtils.isEmpty(baseModel.getStateInfo())) {
                                Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 server exception:" + baseModel.getStateInfo());
                            }
                            break;
                        case 0:
                            netErrorImage.setVisibility(View.GONE);
                            lecturePage.reload();
                            if (baseModel.getResInfo() != null) {
                                if (firstLoad) {
                                    lecturePage.playLecture(lecturePage.currentIndex);
                                }
                            }
                            chapterPage.refreshData();
                            webPage.reload();
                            if (listAdapter != null) {
                                listAdapter.refreshFromActivity();
                                listAdapter.notifyDataSetChanged();
                            }
                        default:
                            break;
                    }
                }
            };
            // isFromDB is passed on as isReload, so when it is true loadLocalLectures keeps the
            // current lecture list and choice.
            videoObservable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<Video>>bindToLifecycle())
                    .doOnNext(new Consumer<BaseModle<Video>>() {
                        @Override
                        public void accept(@NonNull BaseModle<Video> videoBaseModle) throws Exception {
                            if (videoBaseModle.getState() == 0) {
                                if (videoBaseModle.getResInfo() != null) {
                                    coverUrl = videoBaseModle.getResInfo().getCourse().getImage();
                                    videoBaseModle.getResInfo().getCourse().setCoverUrl(coverUrl);
                                    VideoListDao.getInstence(VideoPlayActivity.this.getBaseContext()).saveData(AppContext.getApplication(), videoBaseModle.getResInfo());
                                    restoreDownloads();
                                    loadLocalLectures(isFromDB);
                                }
                            }
                        }
                    }).observeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(videoObserver);
        } else {
            // Offline, the network error is shown only for a server-driven load with no local file
            // to fall back on.
            if (videoView != null && !isFromDB && TextUtils.isEmpty(localVideoPath)) {
                videoView.showNetworkError();
            }
        }
    }

    /**
     * Always refreshes course from the database. When not reloading, the lectures come from the
     * course's chapter, or the flat list when there is no chapter row, and the first lecture
     * becomes current if the course was found; the study count is then summed and shown.
     */
    private void loadLocalLectures(final boolean isReload) {
        this.course = VideoListDao.getInstence(getBaseContext()).getCourseById(AppContext.getApplication(), userVideoInfo.getDicCodeId(), userVideoInfo.getCourseId());
        if (!isReload) {
            Chapters dbChapter = VideoListDao.getInstence(getBaseContext()).getChapterIdByCourseId(AppContext.getApplication(), userVideoInfo);
            if (dbChapter != null) {
                this.lectures = VideoListDao.getInstence(getBaseContext()).getLectureByChapterId(AppContext.getApplication(), dbChapter.getId());
                if (lectures != null && lectures.size() > 0 && course != null) {
                    this.videoName = lectures.get(0).getLectureName();
                    this.lectureId = lectures.get(0).getId();
                    this.chapterId = lectures.get(0).getChapterId();
                    this.videoId = String.valueOf(lectureId);
                }
            } else {
                this.lectures = VideoListDao.getInstence(getBaseContext()).getData(AppContext.getApplication(), userVideoInfo).getLectures();
                if (lectures != null && lectures.size() > 0 && course != null) {
                    this.videoName = lectures.get(0).getLectureName();
                    this.lectureId = lectures.get(0).getId();
                    this.chapterId = lectures.get(0).getChapterId();
                    this.videoId = String.valueOf(lectureId);
                }
            }
            this.totalStudyNum = 0;
            if (lectures != null && lectures.size() > 0) {
                for (Lecture currentLecture : lectures) {
                    totalStudyNum += currentLecture.getStudyNum();
                }
            }
            if (videoView != null) {
                videoView.setNum(totalStudyNum);
            }
        }
    }

    /**
     * Requests stream URLs for the current course, lecture, line and type, and does nothing
     * offline.
     */
    private void loadVideoUrls() {
        if (CommonUtils2.isNetworkAvailable(instance)) {
            Observable<BaseModle<List<VideoUrlBean>>> videoUrlObservable = VideoHttpClient.getKetangVideoApi(instance).getVideoUrl
                    (courseId, lectureId, videoLine, videoType, 2);
            Log.e("videourl", "courseId:" + courseId + "int_id:" + lectureId + "videoline:" + videoLine + "videoType:" + videoType);
            Observer<BaseModle<List<VideoUrlBean>>> videoUrlObserver = new Observer<BaseModle<List<VideoUrlBean>>>() {

                @Override
                public void onError(Throwable e) {
                    Log.e("Videourl", "error:" + e.toString());
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("courseId", "" + courseId);
                    map.put("int_id", "" + lectureId);
                    map.put("videoline", "" + videoLine);
                    map.put("videoType", "" + videoType);
                    MobclickAgent.onEvent(AppContext.getApplication(), "videourlerror", map);
                    // Error paths retry once through handleVideoError and otherwise show the
                    // connection error; failures are also logged as an analytics event carrying
                    // the request values.
                    if (!errorRetry) {
                        handleVideoError();
                    } else {
                        if (videoView != null) {
                            videoView.showConnError();
                        }
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(BaseModle<List<VideoUrlBean>> baseModel) {
                    int state = baseModel.getState();
                    switch (state) {
                        case 0:
                            Log.e("Videourl", "videorul");
                            videoUrlList = baseModel.getResInfo();
                            videoView.setShowDis(true);
                            // An empty URL list counts as a failure and goes down the same retry
                            // path as an error state.
                            if (videoUrlList.size() > 0) {
                                videoView.setVideoUrlList(videoUrlList);
                            } else {
                                if (!errorRetry) {
                                    handleVideoError();
                                } else {
                                    if (videoView != null) {
                                        videoView.showConnError();
                                    }
                                }
                            }
                            break;
                        default:
                            if (!errorRetry) {
                                handleVideoError();
                            } else {
                                if (videoView != null) {
                                    videoView.showConnError();
                                }
                            }
                            break;
                    }
                }
            };

            videoUrlObservable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<List<VideoUrlBean>>>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(videoUrlObserver);
        }
    }

    /**
     * 网络改变监听广播
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        // On any network change, a mobile connection while an undownloaded lecture plays pauses
        // playback and stores the current index for the dialog, when runoffgoon is false and
        // "wifisee" is true, which is its default. Otherwise only a warning toast appears, and
        // exceptions are printed and dropped.
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    Log.e("VideoPlayActivity", "网络状态已经改变");
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                        String typeName = activeNetInfo.getTypeName();
                        Log.e("VideoPlayActivity", "当前网络名称：" + typeName);
                        // Wi-Fi, and networks that are missing or unavailable, need no action.
                        if (!"WIFI".equals(typeName)) {
                            String isdown = downLoadVideoDao.find(lectureId);
                            if (!SpUtils.getBoolean(context, "runoffgoon", false) && SpUtils.getBoolean(context, "wifisee", true)
                                    && !isdown.equals("true") && videoView.isPlaying()) {
                                Log.e("videopause", "网络切换");
                                videoView.pause();
                                SpUtils.putInt(context, "playOtherPosition", lecturePage.currentIndex);
                                if (videoView != null) {
                                    videoView.showRunoffDialog();
                                }
                                return;
                            }
                            if (!isdown.equals("true")) {
                                ToastUtils.showToast(getBaseContext(), getString(R.string.allow234_warn4), Toast.LENGTH_LONG);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public PopupWindow runoffPopup = null;

    /**
     * Reacts only to the "homekey" reason of the system-dialog broadcast: the complaint draft is
     * saved and the path chooser is dismissed; other reasons are ignored.
     */
    BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        final String reasonKey = "reason";
        final String globalActionsKey = "globalactions";
        final String recentAppsKey = "recentapps";
        final String homeKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKey)) {
                        if (complainPopup != null) {
                            complainPopup.savePhoneDraft();
                        }
                        if (choosePathPopup != null) {
                            choosePathPopup.dismiss();
                        }
                    }
                }
            }
        }
    };

    /**
     * Follows the device angle while auto-rotate is on and the screen is not locked. Readings of
     * -1, as when the device lies flat, fall in neither zone and change nothing.
     */
    private void enableOrientation() {
        orientationListener = new OrientationEventListener(this) {

            @Override
            public void onOrientationChanged(int rotation) {
                if (isFullScreenLocked) return;
                try {
                    if (Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // Portrait zones are 0 to 60, 150 to 210 and 300 and above; 61 to 149 and 211 to
                // 299 are landscape.
                if (((rotation >= 0) && (rotation <= 60)) || (rotation >= 300) || ((rotation >= 150) && (rotation <= 210))) {
                    // A pending manual change is settled by the first reading in this zone without
                    // requesting an orientation.
                    if (orientationPending) {
                        if (isLandscape && !allowPortrait) {
                            return;
                        }
                        allowLandscape = true;
                        orientationPending = false;
                        isLandscape = false;
                        return;
                    }
                    if (isLandscape) {
                        Log.e("videoconfig", "por");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                } else if (((rotation > 60) && (rotation < 150)) || ((rotation > 210) && (rotation < 300))) {
                    // Landscape is not requested while the download popup shows or while either
                    // dialog fragment reports getShowsDialog.
                    if (downloadPopup != null && downloadPopup.isShowing()) {
                        return;
                    }
                    if (complainPopup != null && complainPopup.getShowsDialog()) {
                        return;
                    }
                    if (sellBookPopup != null && sellBookPopup.getShowsDialog()) {
                        return;
                    }
                    if (orientationPending) {
                        if (!isLandscape && !allowLandscape) {
                            return;
                        }
                        allowPortrait = true;
                        orientationPending = false;
                        isLandscape = true;
                        return;
                    }
                    if (!isLandscape) {
                        Log.e("videoconfig", "lan");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        };
        orientationListener.enable();
    }

    /**
     * Also stops the orientation listener; onDestroy calls this once, matching the registrations
     * in initResources.
     */
    private void unregisterReceivers() {
        disableOrientation();
        if (networkReceiver != null)
            VideoPlayActivity.this.unregisterReceiver(networkReceiver);
        if (homeKeyReceiver != null)
            this.unregisterReceiver(homeKeyReceiver);
        if (payReceiver != null)
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(payReceiver);
    }

    /**
     * The popup is created on the first call and then reused. "Continue" sends a simple broadcast
     * through VideoManager and dismisses; the other button only dismisses.
     */
    public void showRunoffDialog() {
        View compainView = LayoutInflater.from(instance).inflate(R.layout.video_dialog_choose_runoff, null);
        TextView title = (TextView) compainView.findViewById(R.id.runoff_title);
        TextView content = (TextView) compainView.findViewById(R.id.runoff_content);
        TextView goon = (TextView) compainView.findViewById(R.id.tv_goon);
        TextView wifistate = (TextView) compainView.findViewById(R.id.tv_wifistate);
        title.setText(getString(R.string.video_vip_course_pop_title));
        content.setText(getString(R.string.video_vip_course_pop_content));
        goon.setText(getString(R.string.video_vip_course_pop_yes));
        wifistate.setText(getString(R.string.video_vip_course_pop_no));
        if (runoffPopup == null) {
            runoffPopup = new PopupWindow(compainView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        runoffPopup.setFocusable(true);
        runoffPopup.setOutsideTouchable(true);
        runoffPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
        goon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoManager.getInstance().broadcastSimple(6, null, null, "");
                runoffPopup.dismiss();
            }
        });
        wifistate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runoffPopup.dismiss();
            }
        });
    }

    /**
     * The result codes follow the toasts: -2 is cancelled, 0 loads the success page, -1 loads the
     * failure page, and 5 loads the book page built from bookComId.
     */
    BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", 0);
            switch (result) {
                case -2:
                    ToastUtils.showToast(getBaseContext(), "支付取消", Toast.LENGTH_SHORT);
                    break;
                case 0:
                    sellBookPopup.loadSuccessPage();
                    ToastUtils.showToast(getBaseContext(), "支付成功", Toast.LENGTH_SHORT);
                    break;
                case -1:
                    sellBookPopup.loadFailedPage();
                    ToastUtils.showToast(getBaseContext(), "支付失败", Toast.LENGTH_SHORT);
                    break;
                case 5:
                    String bookComId = intent.getStringExtra("bookComId");
                    if (sellBookPopup != null) {
                        String bookId = sellBookPopup.buildWapUrl(bookComId);
                        sellBookPopup.loadUrl(bookId);
                    }
                    break;
            }
        }
    };

    /**
     * Row clicks play the tapped lecture, refresh the list and hide it 1000 ms later with the
     * slide-out animation.
     */
    public void initListView() {
        listAdapter = new LectureAdapter(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows listed in chapterPositions are ignored, so header rows cannot be played.
                for (int i = 0; i < lecturePage.chapterPositions.size(); i++) {
                    if (lecturePage.chapterPositions.get(i) == position) {
                        return;
                    }
                }
                boolean goon = SpUtils.getBoolean(AppContext.getApplication(), "runoffgoon", false);
                if (!goon) {
                    SpUtils.getBoolean(AppContext.getApplication(), "wifisee", true);
                }
                lecturePage.playLecture(position);
                refreshList();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setVisibility(View.GONE);
                        listView.startAnimation(pushRightOutAnim);
                    }
                }, 1000);
            }
        });
    }

    public void saveExitTime(String exittime) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Reloads the reload list and user info, resyncs download states, and resumes playback. The
     * first resume is skipped because initViews already schedules the start.
     */
    @Override
    protected void onResume() {
        Log.e("VideoPlayActivity", "onResume" + lectureId);
        super.onResume();
        VideoManager.getInstance().broadcastMenu(21);
        // A missing cache entry parses to null and becomes an empty list, so checkReloadList and
        // addReloadVideo always find a list after this.
        Type type = new TypeToken<List<ReloadVideo>>() {
        }.getType();
        String json = aCache.getAsString("reloadlist");
        AppConfig.videoEnv = SpUtils.getInt(getBaseContext(), "video_env", 3);
        reloadVideos = (List<ReloadVideo>) new Gson().fromJson(json, type);
        if (reloadVideos == null) {
            reloadVideos = new ArrayList<>();
        }
        syncDownloadStates();
        if (videoView != null) {
            if (!videoView.backgroundPlay) {
                // playStartTime restarts here for every foreground resume, so saveWatchTime in
                // onPause counts only time on screen.
                if (!firstResume) {
                    videoView.onResumePlayback();
                }
                playStartTime = System.currentTimeMillis();
            }
            if (videoView.backgroundPlay) {
                VideoPlayerService.cancelNotification(0);
            }
        }
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(this);

        if (lecturePage != null) {
            lecturePage.refreshUserInfo();
            lecturePage.refreshUserInfo();
            lecturePage.refreshList();
            refreshPlayState();
        }
        // A download that was waiting resumes for the clicked position only when "isgoonvideo" is
        // true; initLayout resets that preference at creation.
        if (downloadPopup != null && downloadPopup.isShowing()) {
            boolean isgoon = SpUtils.getBoolean(AppContext.getApplication(), "isgoonvideo", false);
            if (isgoon) {
                downloadPopup.checkAndDownload(downloadPopup.clickedPosition);
            }
        }
        if (webPage != null) {
            webPage.reload();
        }
        refreshAdEntities();
        if (firstResume) {
            saveExitTime(String.valueOf(System.currentTimeMillis()));
        }
        firstResume = false;
    }

    /**
     * Releases the player, receivers, callbacks, timers and layout listener, reports the time
     * since enterTime in milliseconds as an int, and resets the saved play positions to 0.
     */
    @Override
    protected void onDestroy() {
        Log.e("Videourl", "ondestroy");
        Log.e("VideoPlayActivity", "生命周期：onDestroy  ");
        EventBus.getDefault().unregister(this);
        videoView.dismissPopups();
        videoView.release(true);
        saveExitTime(String.valueOf(System.currentTimeMillis()));
        VideoManager.getInstance().broadcastWatchTime(15, videoView.getWatchTime());
        windowFocused = false;
        if (downloadPopup != null) {
            downloadPopup = null;
        }
        IjkMediaPlayer.native_profileEnd();
        if (chapterPage != null) {
            chapterPage.release();
        }
        if (videoView != null) {
            videoView.stopAndRelease();
        }
        unregisterReceivers();
        // The application-wide callbacks must be removed here or they would keep closing a
        // finished activity.
        getApplication().unregisterActivityLifecycleCallbacks(livingCallbacks);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (uploadService != null) {
            uploadService.release();
        }
        if (rootLayout != null) {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        //统计观看时长
        long currentTimeMillis = System.currentTimeMillis();
        // Milliseconds since initLayout; the int cast holds stays of up to about 24.8 days.
        long val = currentTimeMillis - enterTime;
        Map<String, String> map = new HashMap<String, String>();
        map.put("enter_video_all", "全部用户");
        String vip = userVideoInfo.isVipUser() ? "vip" : "非vip";
        map.put("enter_video_vip", vip);
        map.put("enter_video_sku", String.valueOf(userVideoInfo.getSkuId()));
        MobclickAgent.onEventValue(getBaseContext(), "video_watchtime", map, (int) val);
        // Resetting both positions stops the next screen from resuming from this one's stored
        // index.
        SpUtils.putInt(this, "playVipOtherPosition", 0);
        SpUtils.putInt(this, "playOtherPosition", 0);
        super.onDestroy();
        instance = null;
        appContext = null;
        if (uploadBeans != null) {
            uploadBeans.clear();
            uploadBeans = null;
        }
        VideoPlayerService.cancelNotification(0);
    }

    /**
     * onUnlockEvent takes the same event type, so each VideoRefreshEvent also hides the study
     * prompt, besides the list refresh and VIP position restore here.
     */
    @Subscribe
    public void onEvent(VideoRefreshEvent event) {
        lecturePage.refreshList();
        videoView.refreshStudyState();
        restoreVipPosition();
    }

    /**
     * State 1 enables the orientation listener, state 2 disables it, and other states are ignored.
     */
    @Subscribe
    public void onScreenOrientationEvent(ScreenOrientationEvent screenOrientationEvent) {
        if (1 == screenOrientationEvent.getState()) {
            enableOrientation();
        } else if (2 == screenOrientationEvent.getState()) {
            disableOrientation();
        }
    }

    /**
     * 解锁隐藏
     */
    @Subscribe
    public void onUnlockEvent(VideoRefreshEvent event) {
        videoView.hideStudyPrompt();
    }

    /**
     * Caches the share info under "ShareInfo" as Gson JSON when the response state is 0; offline
     * or on error the old cache stays.
     */
    public void loadShareInfo() {
        if (CommonUtils2.isNetworkAvailable(AppContext.getApplication())) {
            Observable<BaseModle<ShareInfo>> shareObservable = VideoHttpClient.getConfigApi(AppContext.getApplication()).findForceShareList(VideoManager.getInstance().getAppType(), 1);
            Observer<BaseModle<ShareInfo>> shareObserver = new Observer<BaseModle<ShareInfo>>() {
                @Override
                public void onError(Throwable e) {
                    Log.e("VideoPlayActivity", "getForceShareInfo  onError:" + e.toString());
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onNext(BaseModle<ShareInfo> baseModel) {
                    if (baseModel.getState() == 0) {
                        aCache.remove("ShareInfo");
                        ShareInfo shareInfo = baseModel.getResInfo();
                        aCache.put("ShareInfo", new Gson().toJson(shareInfo));
                    }
                }
            };
            shareObservable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<ShareInfo>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(shareObserver);
        }
    }

    /**
     * Serves the shared page objects in pages, so the same view can be handed out again;
     * instantiateItem detaches a view already in the container before adding it back.
     */
    private class ContentPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adding a view that is already a child would fail, so it is removed and re-added at
            // the end.
            if (container.indexOfChild(pages.get(position).getView2()) != -1) {
                container.removeView(pages.get(position).getView2());
            }
            container.addView(pages.get(position).getView2());
            return pages.get(position).getView2();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position).getView2());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 下载选集
     */
    public void onDownloadClick() {
        // Offline shows a toast; otherwise the popup toggles only when VideoManager allows
        // downloads for the course and lectures is not null.
        if (userVideoInfo != null) {
            if (!CommonUtils2.isNetworkAvailable(AppContext.getApplication())) {
                ToastUtils.showToast(AppContext.getApplication(), getResources().getString(R.string.video_nonet), Toast.LENGTH_SHORT);
                return;
            }
            if (VideoManager.getInstance().canDownload(VideoPlayActivity.this, userVideoInfo.getDicCodeId(), userVideoInfo.getCourseId())) {
                if (lectures == null) {
                    return;
                } else {
                    toggleDownloadPopup();
                }
            }
        }
    }

    /**
     * Read by onBackPressed, which sets the result only when this set holds two or more ids.
     */
    private HashSet<Integer> watchedIds = new HashSet<>();
}
