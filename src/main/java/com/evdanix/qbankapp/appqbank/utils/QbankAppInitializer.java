/*
 * Wires the app's feature modules together at startup: logging, crash reporting, analytics, login,
 * payment, video caching, live, offline, mock exams, points and the question bank bridge. Most
 * init methods hand a module an anonymous callback, so the module can reach app-level navigation,
 * the user session and AppConfig values without depending on this app directly. State shared
 * across calls sits on the singleton: the application captured by initLiving, which
 * initVideoTransfer later needs, the tab index the pay callbacks set, and the one-key-login flag
 * the login callbacks read. Navigation back into the app usually restarts AQbankMainActivity and
 * then posts a sticky SelectTabEvent naming the tab to show.
 */
package com.evdanix.qbankapp.appqbank.utils;

import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.frame_impl.api.AppInfoApi;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.TormeVelHomeCallBack;
import com.evdanix.module_frame.cyleria.AudioAllBean;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CourseExtraInfoBean;
import com.evdanix.module_frame.cyleria.CoursewareRecordBean;
import com.evdanix.module_frame.cyleria.CoursewareUploadEntity;
import com.evdanix.module_frame.cyleria.RollCardInfoEntity;
import com.evdanix.module_frame.cyleria.VideoRecordingBean;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.module_frame.integral.IntgCallBack;
import com.evdanix.module_frame.integral.IntgHelper;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.module_frame.offline.OfflineCallBack;
import com.evdanix.module_frame.offline.OfflineFrameHelper;
import com.evdanix.module_frame.offline.OfflineVideoRecord;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbankapp.appqbank.R;
import com.evdanix.qbankapp.appqbank.bean.event.SelectTabEvent;
import com.evdanix.qbankapp.appqbank.receiver.LivingReceive;
import com.evdanix.qbankapp.appqbank.ui.main.AQbankMainActivity;
import com.evdanix.qbankapp.appqbank.ui.other.H5WebViewActivity;
import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.helper.ActivityManagerHelper;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.EventTracker;
import com.evdanix.tool_core.helper.PermissionHelper;
import com.evdanix.tool_core.helper.SchemeHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.TimerManager;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.unique_id.UniqueIdManager;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.onlineconfig.api.OnlineUpdateAgent;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankServiceConfig;
import com.evdanix.qbank_transfer.init.QbankInitApi;
import com.evdanix.qbank_transfer.init.QbankInitHelper;
import com.evdanix.video.rxdownload.listener.NetworkConnectChangedReceiver;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.tencent.mars.xlog.Xlog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.helper.LoginCreater;
import duia.duiaapp.login.core.helper.LoginUserInfoHelper;
import duia.duiaapp.login.core.helper.UpdateUserState;
import duia.duiaapp.login.ui.userinfo.view.ChangeNickActivity;
import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.login.ui.wechat.WeChatRemindActivity;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import pay.clientZfb.PayChannel;
import pay.clientZfb.paypost.creater.Cet4Callback;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.WapJumpUtils;
import pay.freelogin.WapLoginFeedback;
import pay.freelogin.WapLoginFreeUser;
import pay.webview.PayWebActivity;

import app.callback.DataCallback;
import app.util.CommonUtils2;
import common.CourseHelper;
import session.UserSession;
import config.AppConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import crash.CrashReportHelper;
import app.customerservice.CustomerServiceManager;
import app.showpolicy.ResultCode;
import launch.AppContextHolder;
import mock.MockExamView;
import mock.MockNavigator;
import app.openclass.state.OpenClassHandler;
import app.openclass.state.OpenClassManager;
import record.ClassRecordUploader;
import app.util.AppLog;
import app.util.AppStorage;
import app.util.CommonUtils2;

/**
 * qbank_app 模块初始化器
 *
 * 单例模式，app 模块调用各个 init*() 方法进行初始化，
 * 初始化时通过 AppConfig 单例获取配置值
 */
public class QbankAppInitializer {
    /**
     * Created lazily by getInstance on its first call. The pay callbacks also reach this object
     * through getInstance to write targetTab directly.
     */
    private static QbankAppInitializer instance;

    /**
     * Set to true when the one-key login screen is reported shown and to false when the custom
     * login screen is. The LOOK_LOOK branch of the login callback reads it to pick which analytics
     * event to log.
     */
    private boolean oneKeyLoginShown = false;

    /**
     * Assigned only in initLiving. initVideoTransfer registers its network receiver on this field,
     * not on the context it is given, so initLiving must run before initVideoTransfer.
     */
    private Application application;

    private QbankAppInitializer() {}

    public static void configure(Context context, int appType) {
    }

    /**
     * No synchronization is used, so the first call is expected on one thread, normally the main
     * thread during startup.
     */
    public static QbankAppInitializer getInstance() {
        if (instance == null) {
            instance = new QbankAppInitializer();
        }
        return instance;
    }

    /**
     * Rewrites four static ReminderCodes fields according to the environment number from
     * CommonUtils2.getApiEnvInt. 127474 and 193010 are the values getEnvType below returns for a
     * non-release, non-rdtest environment and for rdtest. Any other number, including 258546 for
     * release, sets each code equal to the number in its own name. For example, 193010 gives
     * code1030 = 1032, code1023 = 1041, code1013 = 1049 and leaves code1031 at 1031. Its only
     * caller is initOnlineConfig, and only when firstgo is true.
     */
    private void applyEnvConstants() {
        if (CommonUtils2.getApiEnvInt() == 127474) {
            ReminderCodes.code1030 = 1046;
            ReminderCodes.code1023 = 1055;
            ReminderCodes.code1013 = 1050;
            ReminderCodes.code1031 = 1065;
        } else if (CommonUtils2.getApiEnvInt() == 193010) {
            ReminderCodes.code1030 = 1032;
            ReminderCodes.code1023 = 1041;
            ReminderCodes.code1013 = 1049;
            ReminderCodes.code1031 = 1031;
        } else {
            ReminderCodes.code1030 = 1030;
            ReminderCodes.code1023 = 1023;
            ReminderCodes.code1013 = 1013;
            ReminderCodes.code1031 = 1031;
        }
    }

    public void initMobSdk(Context context, String appKey, String appSecret) {
        MobSDK.init(context, appKey, appSecret);
    }

    /**
     * Picks the crash reporter's mode from the API environment, compared case-insensitively:
     * rdtest gives 2, test gives 1, and release or any other value gives 3.
     */
    public void initBugly() {
        int mode;
        if (AppConfig.getInstance().getApiEnv().equalsIgnoreCase("rdtest")) {
            mode = 2;
        } else if (AppConfig.getInstance().getApiEnv().equalsIgnoreCase("test")) {
            mode = 1;
        } else if (AppConfig.getInstance().getApiEnv().equalsIgnoreCase("release")) {
            mode = 3;
        } else {
            mode = 3;
        }
        // 非 debug 包统一按正式环境上报
        if (!TextUtils.isEmpty(CommonUtils2.getCrashs()) && !CommonUtils2.getCrashs().contains("debug")) {
            mode = 3;
        }
        // The reporter is tagged with the app title followed directly by the crash tag string. The
        // empty-string concatenation only forces string joining.
        CrashReportHelper.init(ApplicationHolder.getApplication(), mode, AppConfig.getInstance().getAppTitle() + "" + CommonUtils2.getCrashs());
    }

    /**
     * Configures the video download module, restores its cache state and applies the user's cache
     * settings, then starts listening for connectivity changes. The broadcast action is the
     * package name plus ".videoReceiver.action", so it differs for each installed package.
     */
    public void initVideoTransfer(Context context) {
        String shareIcon = "" + context.getPackageName() + "/cet_4_share_icon.png";
        String action = context.getPackageName() + ".videoReceiver.action";
        VideoTransferHelper.getInstance().init(1,
                false, shareIcon, action, true);
        // The first and last URL arguments are both the API base plus "video/", and the third is
        // the bare API base. Changing ApiUrls.getApiUrl moves all three.
        VideoTransferHelper.getInstance().initApiUrl(ApiUrls.getApiUrl() + "video/", ApiUrls.getTuBaseUrl(), ApiUrls.getApiUrl(),
                ApiUrls.getApiUrl() + "video/");
        // Both calls run once per init and before the cache flags below are pushed, so they run
        // under whatever flags the module already held.
        VideoTransferHelper.getInstance().videoCacheStartOrPause();
        VideoTransferHelper.getInstance().updateVideoSqlData();
        // Both flags are re-read from AppPrefs on every init, so the module follows the saved
        // choices on caching over mobile data and on automatic caching. The log line only echoes
        // the mobile-data flag.
        boolean allow234GCache = AppPrefs.isLoginIsOpen234GCache();
        Log.d("VideoModuleInit", "" + allow234GCache);
        VideoTransferHelper.getInstance().setAllow234GCache(allow234GCache);
        boolean autoCache = AppPrefs.isLoginIsOpenAppAutoCache();
        VideoTransferHelper.getInstance().setAllowCacheAuto(autoCache);

        // Registered on the stored application with the CONNECTIVITY_ACTION filter, so the
        // receiver lives for the whole process. A null application field here fails, which is why
        // initLiving has to come first.
        NetworkConnectChangedReceiver networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        application.registerReceiver(networkConnectChangedReceiver, filter);
    }

    public void initUserModule(Context context, boolean firstgo) {
        ChatNotificationHelper.getInstance().initXiaonengChat(context,firstgo);
    }

    /**
     * Loads the native libraries and then opens the Xlog appender. The libraries must be present
     * before any Xlog call, because the appender runs in native code. A load failure reported as
     * an Exception is printed and init continues.
     */
    public void initXlog(Context context) {

        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("marsxlog");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both directories sit under the app's private files directory. The cache path goes in the
        // appender's cache slot and the other path in its log slot, matching the order of
        // appenderOpen's arguments.
        final String logPath = context.getFilesDir() + File.separator + "duiaxlog";
        final String logPathCache = context.getFilesDir() + File.separator + "cachexlog";

//xlog初始化
        if (CommonUtils2.isDebug()) {
            Xlog.appenderOpen(Xlog.LEVEL_DEBUG, Xlog.AppednerModeAsync,
                    logPathCache, logPath, "MarsSample", 7, "");
            Xlog.setConsoleLogOpen(true);
        } else {
            Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync,
                    logPathCache, logPath, "MarsSample", 7, "");
            Xlog.setConsoleLogOpen(false);
        }
        // Routes the Mars Log facade to Xlog. It comes after appenderOpen so that the first
        // messages already go to an open appender.
        com.tencent.mars.xlog.Log.setLogImp(new Xlog());
    }

    /**
     * Maps the API environment to the statistics module's code: test gives 3, rdtest gives 2, and
     * release or anything unrecognised gives 1. This order is not the one initBugly uses, where
     * test gives 1 and release gives 3, so the two mappings cannot be shared.
     */
    public void initTongji(Context context, boolean zzzz_tongji) {
        int toUmenEnv;
        String env = AppConfig.getInstance().getApiEnv();
        if ("test".equals(env)) {
            toUmenEnv = 3;
        } else if ("rdtest".equals(env)) {
            toUmenEnv = 2;
        } else {
            toUmenEnv = 1;
        }
        XnTongjiUtils.init(
                context,
                toUmenEnv,
                AppConfig.getInstance().getAppType(),
                AppConfig.getInstance().getChannel(),
                zzzz_tongji
        );
    }

    /**
     * Registers the launch callback with AppContextHolder. The two methods decide which tab or
     * screen the user lands on once launch finishes or a status result arrives.
     */
    public void initQbankSdk(Context appContext) {
        AppContextHolder.getInstance().init(appContext, AppConfig.getInstance().getAppType(), AppConfig.getInstance().getApiEnv(),
                new AppContextHolder.LaunchCallback() {
                    @Override
                    public void onActivityReady(Activity activity) {
                        // When the first activity is ready, the app always opens tab 0, whatever
                        // status may follow later.
                        AppNavigator.openTab(0);
                    }

                    @Override
                    public void onStatusResult(int statusCode) {
                        // If AppContextHolder reports the main screen visible, AQbankMainActivity
                        // is started from the current activity, which as an Activity context needs
                        // no NEW_TASK flag. Otherwise the status code itself is used as the tab
                        // index, so status 2 opens tab 2.
                        if (AppContextHolder.getInstance().isMainVisible(appContext)) {
                            ActivityManagerHelper.getInstance().getCurrentActivity().startActivity(
                                    new Intent(ActivityManagerHelper.getInstance().getCurrentActivity(), AQbankMainActivity.class));
                        } else {
                            AppNavigator.openTab(statusCode);
                        }
                    }
                });
    }

    /**
     * Starts at 0 and is written through setTargetTab, or directly by the pay callbacks'
     * jumpToClass, which sets 1. It is read back through getTargetTab.
     */
    private int targetTab;
    public void setTargetTab(int tab) {
        this.targetTab = tab;
    }

    /**
     * Builds the set of push topic names for the current sku and user. The sku id is read before
     * the enabled check, but nothing is added when enabled is false. Release names carry no
     * suffix, and every other environment appends "_dev" to each name.
     */
    public void registerPushTopics(Context context, boolean enabled) {
        int currentSkuId = (int) CourseHelper.getCurrentSkuId(context);
        String env = AppConfig.getInstance().getApiEnv();
        Set<String> tagNames = new HashSet<>();
        if (!enabled) return;
        // In release, for example with sku 5, the set gets "TIKU_EXAM_INFO_5" and
        // "duia_integral_redEnvelope". If notifications stay on, it also gets "5". The three
        // per-user topics are added only when LoginRouteHelper enables that feature and the stored
        // flag is true. They are keyed by the user id in release and by getKetangId elsewhere.
        if ("release".equals(env)) {
            tagNames.add("TIKU_EXAM_INFO_" + currentSkuId);
            tagNames.add("duia_integral_redEnvelope");
            if (LoginRouteHelper.isKetangEnabled() && SPUtils.getInstance("").getBoolean("", true)) {
                tagNames.add(("ketang_1_integral_" + UserSession.getUserId()));
                tagNames.add(("ketang_activity_overdue_" + UserSession.getUserId()));
                tagNames.add(("ketang_activity_sub_" + UserSession.getUserId()));
            }
            // Turning notifications off in the "aqbank_sp_notification" preference only drops the
            // bare sku topic. Topics added above stay in the set. The HashSet ignores duplicate
            // names.
            if (!SPUtils.getInstance("").getBoolean("aqbank_sp_notification", true)) return;
            tagNames.add("" + currentSkuId);
        } else {
            tagNames.add("TIKU_EXAM_INFO_" + currentSkuId + "_dev");
            tagNames.add("duia_integral_redEnvelope_dev");
            if (LoginRouteHelper.isKetangEnabled() && SPUtils.getInstance("").getBoolean("", true)) {
                tagNames.add(("ketang_1_integral_" + LoginRouteHelper.getKetangId() + "_dev"));
                tagNames.add(("ketang_activity_overdue_" + LoginRouteHelper.getKetangId() + "_dev"));
                tagNames.add(("ketang_activity_sub_" + LoginRouteHelper.getKetangId() + "_dev"));
            }
            if (!SPUtils.getInstance("").getBoolean("aqbank_sp_notification", true)) return;
            tagNames.add("" + currentSkuId + "_dev");
        }
    }

    public int getTargetTab() {
        return targetTab;
    }

    /**
     * Installs the AppInfoApi that CommonUtils2 answers app-identity questions from. Each getter
     * reads AppConfig at call time rather than copying values now, so later AppConfig changes show
     * through.
     */
    public void initAppInfo() {
        CommonUtils2.setValue(new AppInfoApi() {
            @Override
            public String getAppName() {
                return AppConfig.getInstance().getAppName();
            }

            @Override
            public int getAppIcon() {
                return R.mipmap.aqbank_ic_launcher;
            }

            @Override
            public String getUniqueId() {
                return UniqueIdManager.Companion.getLazyInstance().getUniqueId();
            }

            // Release gives 258546 and rdtest gives 193010. Every other value, including "test"
            // and null, gives 127474, because the comparisons put the literal on the left and so
            // never throw. applyEnvConstants, initOnlineConfig and openMiniProgram compare
            // getApiEnvInt against these same three numbers.
            @Override
            public int getEnvType() {
                String env = AppConfig.getInstance().getApiEnv();
                if ("release".equals(env)) {
                    return 258546;
                } else if ("rdtest".equals(env)) {
                    return 193010;
                } else {
                    return 127474;
                }
            }

            @Override
            public String getChannel() {
                return AppConfig.getInstance().getChannel();
            }

            @Override
            public boolean isDebug() {
                return AppConfig.getInstance().isDebug();
            }

            @Override
            public int getAppType() {
                return AppConfig.getInstance().getAppType();
            }
        }, true);
    }

    public void onPreCreate(Context context) {
    }

    public void onPostCreate(Context context) {
    }

    /**
     * Registers the class-module callback. Most answers are fixed feature switches, for example
     * class video off, class check on and learn report on. The rest delegate to login, sku cache,
     * navigation and user-session helpers.
     */
    public void initTormeVel(Context appContext){
        TormeVelFrameHelper.getInstance().init(new TormeVelHomeCallBack() {
            @Override
            public void handleClassHomeTip() {

            }

            @Override
            public Typeface getFontStyle(String path, String classIndex) {
                return null;
            }

            @Override
            public List<Integer> getValidClassId() {
                return null;
            }

            @Override
            public int getClassListAdPosition() {
                return 11;
            }

            @Override
            public int getCourseHomeAdPosition() {
                return 19;
            }

            // Keeps only the classes whose sku id appears in the cached sku list, in their
            // original order. If the cache is null or empty the result is a new empty list, never
            // the input and never null. For example, classes with skus 3, 7 and 9 against cached
            // ids [7] return only the sku 7 class.
            @Override
            public List<ClassListBean> handleCustomClassList(List<ClassListBean> list) {
                List<ClassListBean> isTKlist = new ArrayList<>();
                List<Integer> sikuids = SkuCacheUtils.getSkuIds(appContext);
                if (CommonUtils2.isListNotEmpty(sikuids)) {
                    for (ClassListBean classListBean : list) {
                        if (sikuids.contains(classListBean.getSkuId())) {
                            isTKlist.add(classListBean);
                        }
                    }
                }
                return isTKlist;
            }

            @Override
            public boolean isClassFragmentShow() {
                return true;
            }

            // Starts the main screen with CLEAR_TOP and NEW_TASK, because the application context
            // is not an Activity. The tab choice is posted as a sticky event, so the main screen
            // still receives it if it subscribes only after the post.
            @Override
            public void jumpIntegralHomeAction() {
                Intent intent = new Intent(appContext, AQbankMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_integral"));

            }

            @Override
            public void jumpWxGZHBindAction() {
                WxMiniLauncher.Launcher.launchMiniProgram();
            }

            @Override
            public void jumpWxRemindAction() {
                // Guests go to login with the current sku and "my_index" as the source. Logged-in
                // users get the reminder screen, again with NEW_TASK because an application
                // context starts it.
                if (!LoginUserInfoHelper.getInstance().isLogin()) {
                    LoginRouteHelper.goLogin(
                            appContext,
                            (int) CourseHelper.getCurrentSkuId(appContext),
                            "my_index",
                            ""
                    );
                } else {
                    appContext.startActivity(new Intent(appContext, WeChatRemindActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            @Override
            public boolean isShowAgreement() {
                return true;
            }

            @Override
            public boolean isSkuHasBaoban() {
                return true;
            }

            // Re-fetches user state from the network and only signals completion. The callback
            // always receives null, 0 and false, and a null callback is skipped.
            @Override
            public void getStduentIdByNet(DataCallback callback) {
                UpdateUserState.getUpdateUserState(new UpdateUserState.UpdateUserFinish() {
                    @Override
                    public void updateFinish() {
                        if (callback != null) {
                            callback.successCallBack(null, 0, false);
                        }
                    }
                });
            }

            // The menu id is taken to be the sku id itself, with no lookup.
            @Override
            public long getMenuIdBySkuId(long skuId) {
                return skuId;
            }

            @Override
            public boolean isShowClassVideo() {
                return false;

            }

            @Override
            public boolean isShowClassCheck() {
                return true;

            }

            @Override
            public String getWxOpenID() {
                return AppConfig.getInstance().getWxAppId();
            }

            @Override
            public boolean isSkuHasJF(long skuId) {
                return LoginRouteHelper.hasIntegral(appContext,skuId);
            }

            @Override
            public boolean isSkuHasSP(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasTK(long skuId) {
                return true;
            }

            @Override
            public boolean isSkuHasBDC(long skuId) {
                return false;
            }

            @Override
            public void syncSkuInfo(long skuId) {

            }

            @Override
            public boolean isSkuHasBJGG(long skuId) {
                return false;
            }

            @Override
            public boolean isSkuHasZx(long skuId) {
                return LoginRouteHelper.isRobotEnabled(appContext, skuId);

            }

            @Override
            public boolean isShowLearnReport() {
                return true;

            }

            @Override
            public boolean isAdapterFirstItemBgWrite() {
                return true;
            }

            // Stores the sku as current through CourseHelper using the application from
            // ApplicationHolder, then calls isRobotEnabled for that sku and discards the returned
            // value.
            @Override
            public void resetTkSkuInfo(int skuId) {
                CourseHelper.setSkuId(ApplicationHolder.getApplication(),skuId);
                LoginRouteHelper.isRobotEnabled(ApplicationHolder.getApplication(), skuId);
            }

            @Override
            public void resetTkSubjectData(int skuId, String userDegree, int subjectId) {

            }

            @Override
            public void registerBuglyForAudioFlutter(Object instance) {
            }

            @Override
            public boolean isShow518WXGZH(){
                return true;

            }

            @Override
            public boolean isShowExportQBank() {
                return true;

            }

            @Override
            public String getSkuNameById(long skuId) {
                return SkuCacheUtils.getSkuName(appContext,(int) skuId);
            }

            @Override
            public boolean isShowClassQBank() {
                return true;
            }

            @Override
            public void notifyListDataRefresh() {

            }

            @Override
            public void resetImmersionBar(int toLight) {
            }

            @Override
            public void setUserAdminRole() {

            }

            @Override
            public void setClassReportRankNotice(String notice) {
            }

            // Compares the roll-call card with the session's student id, name and sid, copying
            // each field that differs into LoginUserInfoHelper. updateDB runs once at the end,
            // only if at least one field changed, so an unchanged card causes no database write. A
            // null entity is ignored.
            @Override
            public void updateUseByRollCardInfo(RollCardInfoEntity entity) {
                if (entity != null) {
                    boolean isChange = false;
                    if (UserSession.getStudentId()
                            != entity
                            .getStudentId()) {
                        // The card's student id is narrowed to int before it is stored.
                        LoginUserInfoHelper.getInstance().setStudentId((int) entity.getStudentId());
                        isChange = true;
                    }
                    if (UserSession.getStudentName() != entity.getName()) {
                        LoginUserInfoHelper.getInstance().setStudentName(entity.getName());
                        isChange = true;

                    }
                    if (UserSession.getSid() != entity.getSid()) {
                        LoginUserInfoHelper.getInstance().setSid(entity.getSid());
                        isChange = true;
                    }
                    if (isChange) {
                        LoginUserInfoHelper.getInstance().updateDB();
                    }
                }
            }

            @Override
            public void updateUserName(String username) {
                // Null or invalid names are ignored, so the stored name is never blanked from this
                // path.
                if (CommonUtils2.isValidString(username)) {
                    LoginUserInfoHelper.getInstance().setStudentName(username);
                    LoginUserInfoHelper.getInstance().updateDB();
                }
            }

            @Override
            public void jumpToQbankHome(long skuId) {
                QbankTransferHelper.toHomePage();
            }

            @Override
            public void toAnswerPage(HashMap params) {
                QbankTransferHelper.toAnswerPage(params);
            }

            // The sku id goes into the bundle as a string before scheme 61590 is opened.
            @Override
            public void jumpToVideoList(long skuId) {
                Bundle bundle = new Bundle();
                bundle.putString("",skuId + "");
                SchemeHelper.openScheme(61590,bundle);
            }

            @Override
            public void initAudioPlayer() {
            }

            @Override
            public AudioAllBean getAudioData() {
                return null;
            }

            @Override
            public void setAudioData(AudioAllBean audio) {
            }

            @Override
            public void jumpAudioPage(Context context) {
            }
        });
    }

    public void onAppStart(Context context) {
    }

    /**
     * Reads the "learning_consultant" online config and treats an empty or missing value as "1".
     * Customer service is set up only when the value is "6" or on a first launch. For example, a
     * missing value on a later launch becomes "1" and skips setup.
     */
    public void initOnlineConfig(Context context, boolean firstgo) {
        String disabled = OnlineConfigManager.getInstance().getConfigValue(context, "learning_consultant");
        if (TextUtils.isEmpty(disabled)) {
            disabled = "1";
        }
        if ("6".equals(disabled) || firstgo) {
            CustomerServiceManager.INSTANCE.setup((int) CourseHelper.getCurrentSkuId(context), new CustomerServiceManager.CustomerServiceCallback() {
                @Override
                public void onOpenChat(@NotNull Context context, @NotNull String path, @NotNull String userName) {
                    openMiniProgram(context, path, userName);
                }

                @Override
                public void login(@NotNull Bundle bundle) {
                    SchemeHelper.openScheme(61591, bundle);
                }

                // Builds the mini program path from the requested service path plus a query
                // holding the current sku id, apptype and scene. The environment checks below
                // assign the same value in every branch.
                @Override
                public void onOpenService(@NonNull Context context, @NonNull String serviceType, int gh) {
                    String wxGhId = "";
                    if (CommonUtils2.getApiEnvInt() == 258546) {
                        wxGhId = "";
                    } else if (CommonUtils2.getApiEnvInt() == 193010) {
                        wxGhId = "";
                    } else if (CommonUtils2.getApiEnvInt() == 127474) {
                        wxGhId = "";
                    }

                    String arg = "" + CourseHelper.getCurrentSkuId(context) + "&apptype=" + CommonUtils2.getProId() +
                            "&scene=" + AppConfig.getInstance().getScene();

                    String path = serviceType;
                    // Only the text after the last "/" is inspected. If it already has a "?", the
                    // extra query is joined with "&", otherwise with "?". So "pages/a/index" gets
                    // "?" and "pages/a/index?x=1" gets "&". A null or invalid serviceType is
                    // passed on unchanged.
                    if (CommonUtils2.isValidString(serviceType)) {
                        String temp = "";
                        int index = serviceType.lastIndexOf("/");
                        temp = serviceType.substring(index + 1, serviceType.length());
                        if (temp.contains("?")) {
                            temp = serviceType + "&" + arg;
                        } else {
                            temp = serviceType + "?" + arg;
                        }
                        path = temp;
                    }

                    openMiniProgram(context, path, wxGhId);
                }

                @Override
                public void onOpenSales(@NonNull Context context, @NonNull String serviceType) {
                    // Sales pages open in the in-app web view with sharing off and "goMain" passed
                    // as the string "false", not a boolean. NEW_TASK allows any context.
                    Intent intent = new Intent(context, H5WebViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", serviceType);
                    intent.putExtra("isShare", false);
                    intent.putExtra("goMain", "false");
                    context.startActivity(intent);
                }

                private void openMiniProgram(Context context, String path, String wxGhId) {
                    // Without a valid WeChat client the user gets a toast and no request is sent.
                    if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid()) {
                        ToastUtils.showCenter("");
                        return;
                    }

                    IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getInstance().getWxAppId());
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = wxGhId;
                    req.path = path;
                    // The path is shown in a toast only when the crash tag equals "debug" exactly,
                    // which is stricter than initBugly's contains check.
                    if (CommonUtils2.isValidString(CommonUtils2.getCrashs()) && CommonUtils2.getCrashs().equals("debug")) {
                        ToastUtils.showLong(req.path);
                    }
                    // 正式环境打开正式版小程序，其余环境打开体验版
                    req.miniprogramType = CommonUtils2.getApiEnvInt() == 258546 ? 0 : 2;

                    api.sendReq(req);
                }
            });
        }
        // ReminderCodes are rewritten only on a first launch. On later launches they keep whatever
        // values they already hold.
        if (firstgo) {
            applyEnvConstants();
        }
    }

    public void onLowMemory(Context context) {
    }

    /**
     * Configures the login module with this app's type, environment, main screen and WeChat id,
     * with one-key login, QQ and WeChat enabled. preLogin is called only after builder, so it runs
     * with this configuration in place.
     */
    public void initLogin(Application application) {
        LoginCreater.getInstance().builder(LoginConfigHelper.builder()
                        .setAppType(CommonUtils2.getProId())
                        .setApi_env(AppConfig.getInstance().getApiEnv())
                        .setRegisterSource(AppConfig.getInstance().getRegisterSource())
                        .setLifecycle(application)
                        .setMainActivity(AQbankMainActivity.class.getName())
                        .setLoginType(2)
                        .setIsNeedRegisterEndView(false)
                        .setOnekeyLogin(true, AppConfig.getInstance().getOneKeyLoginAppId(), AppConfig.getInstance().getOneKeyLoginAppSecret())
                        .setWXOpenId(AppConfig.getInstance().getWxAppId())//微信appid
                        .setIsNeedQQ(true)
                        .setIsNeedWeixin(true)
                        .setSJJFastLogin(new LoginConfigHelper.SJJFastLoginShowCallBack() {
                            @Override
                            public void callBack(LoginConfigHelper.ShowCallBackType status) {
                                if (status == LoginConfigHelper.ShowCallBackType.ONEKEYLOGIN_SHOW) {
                                    oneKeyLoginShown = true;
                                    MobclickAgent.onEvent(application, "");
                                } else if (status == LoginConfigHelper.ShowCallBackType.CUSTOMLOGIN_SHOW) {
                                    oneKeyLoginShown = false;
                                    MobclickAgent.onEvent(application, "");
                                } else if (status == LoginConfigHelper.ShowCallBackType.LOOK_LOOK) {
                                    if (oneKeyLoginShown) {
                                        MobclickAgent.onEvent(application, "");
                                    } else {
                                        MobclickAgent.onEvent(application, "");
                                    }
                                    EventBus.getDefault().post(new ResultCode(1));
                                }
                            }

                            @Override
                            public void clickDown(LoginConfigHelper.ClickedType status) {
                                if (status == LoginConfigHelper.ClickedType.ONEKEY_LOGIN_CLICK) {//用户点击了一键登陆事件
                                    MobclickAgent.onEvent(application, "");
                                } else if (status == LoginConfigHelper.ClickedType.COMMON_LOGIN_CLICK) {
                                    MobclickAgent.onEvent(application, "");
                                }
                            }
                        }));
        LoginCreater.getInstance().preLogin();
    }

    /**
     * Registers the mock-exam callback. The feature switch is fixed off, while records, playback,
     * sharing and PDF progress are routed to the class module, ShareSDK and the pay module.
     */
    public void initMockModule(Context appContext) {
        MockNavigator.init(new MockExamView() {
            @Override
            public boolean isFeatureEnabled() {
                return false;
            }

            @Override
            public void deleteRecord(String ossurl, int examId, int score, String userAnswer, String rightAnswer) {
                TormeVelFrameHelper.delRecord(ossurl, examId, score, userAnswer, rightAnswer);
            }

            // Requests both storage permissions with the application context, then shares the
            // image to WeChat Moments through OnekeyShare. If permission is denied, the user sees
            // a toast instead.
            @Override
            public void shareImage(String path) {
                PermissionHelper.requestPermissions(appContext,
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                OnekeyShare oks = new OnekeyShare();
                                oks.setImagePath(path);
                                oks.setPlatform(WechatMoments.NAME);
                                oks.show(appContext);
                            }

                            @Override
                            public void onDenied(List<String> deniedPermissions) {
                                ToastUtils.showCenter("");
                            }
                        },
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void uploadRecord(int packId, int classId, String title, int courseType, String extra) {
                ClassRecordUploader.uploadRecord(packId, classId,title,courseType,extra);
            }

            @Override
            public void toMockRecord(String jsonStr, String pdfPath, int odId, long learningLong, int id, String title, String path, String className, String courseName, String duiaClassas, String beginArea, int courseId, String classScheduleCode, String back, int isFinish) {
                TormeVelFrameHelper.playMockRecord(jsonStr,pdfPath,odId,learningLong,id,title,path,className,courseName,duiaClassas,beginArea,courseId,classScheduleCode,back,false,isFinish,false,null);
            }

            @Override
            public void toMockLiving(String jsonStr, String title, int id, long learningLong, int userId, String path, String className, String courseName, String cumtomJson, int courseId, String classScheduleCode, String back, int mlcMaxScore, int isFinish, int status) {
                TormeVelFrameHelper.playMockLiving(jsonStr,title,id,learningLong,userId,path,className,courseName,cumtomJson,courseId,classScheduleCode,back,mlcMaxScore,false,isFinish,status);

            }

            // Builds a WeChat mini program share whose path depends on mockType. 0 and 1 build
            // appointment pages with that mock type and maxScore as openMockId. 2 and 3 build
            // history pages with mock type 0 and 1. Any other value leaves the path empty before
            // the common suffix.
            @Override
            public void shareToWechat(int mockType,int maxScore) {
                Platform qq = ShareSDK.getPlatform(Wechat.NAME);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(""+AppConfig.getInstance().getAppTitle()+ "】我正在参加示例课堂模考大赛");
                sp.setText( ""+AppConfig.getInstance().getAppTitle()+ "】我正在参加示例课堂模考大赛");
                sp.setUrl("https://img.example/app/icon/mock_share.png");
                sp.setImageUrl("https://img.example/app/icon/mock_share.png");
                String path ="";
                if(mockType==0){
                    path = "examination/appointment/appointment?source=app&skuId="+ CourseHelper.getCurrentSkuId(appContext)+"&mockType=0&classify_name="+CourseHelper.getCurrentSkuId(appContext)+"&openMockId="+maxScore+"&share=1";
                }else if(mockType==1){
                    path = "examination/appointment/appointment?source=app&skuId="+ CourseHelper.getCurrentSkuId(appContext)+"&mockType=1&classify_name="+CourseHelper.getCurrentSkuId(appContext)+"&openMockId="+maxScore+"&share=1";
                }else if(mockType==2){
                    path = "examination/history/history?source=app&skuId="+ CourseHelper.getCurrentSkuId(appContext)+"&mockType=0&classify_name="+CourseHelper.getCurrentSkuId(appContext);
                }else if (mockType==3){
                    path = "examination/history/history?source=app&skuId="+ CourseHelper.getCurrentSkuId(appContext)+"&mockType=1&classify_name="+CourseHelper.getCurrentSkuId(appContext);
                }
                // The common suffix is always appended. For example, mockType 2 with sku 5 yields
                // "examination/history/history?source=app&skuId=5&mockType=0&classify_name=5&platform=1&appType=..."
                // ending with the sharing user's id.
                path=path+"&platform=1&appType="+ CommonUtils2.getProId()+"&shareUserId="+UserSession.getUserId();
                sp.setWxPath(path);
                sp.setWxUserName("");//小程序原始id
                sp.setShareType(11);
                // Release opens the published mini program (0) and every other environment opens
                // the preview build (2). The check uses the environment string, whereas
                // openMiniProgram tests the environment number.
                if(AppConfig.getInstance().getApiEnv().equals("release")){
                    sp.setWxMiniProgramType(0);
                }else {
                    sp.setWxMiniProgramType(2);
                }

                qq.share(sp);
            }

            // Always returns a bean, never null. When the class module has no matching record,
            // every field is left at its default.
            @Override
            public MockPdfRecordBean getPdfRecord(int classId, int classStudyId, int id) {
                MockPdfRecordBean pdfRecordBean = new MockPdfRecordBean();
                CoursewareRecordBean recordBean = TormeVelFrameHelper.getPdfRecordById(classId, classStudyId, id);
                if (recordBean != null) {
                    pdfRecordBean.setId(recordBean.getId());
                    pdfRecordBean.setUpdateTime(recordBean.getUpdateTime());
                    pdfRecordBean.setTotalLenght(recordBean.getTotalLenght());
                    pdfRecordBean.setTitle(recordBean.getTitle());
                    pdfRecordBean.setStudentId(recordBean.getStudentId());
                    pdfRecordBean.setProgress(recordBean.getProgress());
                    pdfRecordBean.setNeedUpload(recordBean.getNeedUpload());
                    pdfRecordBean.setCourseName(recordBean.getCourseName());
                    pdfRecordBean.setClassScheduleCourseId(recordBean.getClassScheduleCourseId());
                    pdfRecordBean.setClassNo(recordBean.getClassNo());
                    pdfRecordBean.setClassId(recordBean.getClassId());
                    pdfRecordBean.setChapterName(recordBean.getChapterName());
                }
                return pdfRecordBean;
            }

            // Copies the nine progress fields into the class module's upload entity and uploads it
            // under the session user id narrowed to int. The class name and course number are
            // passed through untouched.
            @Override
            public void uploadPdf(MockPdfUploadEntity mockPdfUploadEntity, String className, String classSchedulPlanCourseNo) {
                CoursewareUploadEntity courseEntity = new CoursewareUploadEntity();
                courseEntity.setClassId(mockPdfUploadEntity.getClassId());
                courseEntity.setClassScheduleCourseId(mockPdfUploadEntity.getClassScheduleCourseId());
                courseEntity.setId(mockPdfUploadEntity.getId());
                courseEntity.setIsFinish(mockPdfUploadEntity.getIsFinish());
                courseEntity.setPlatform(mockPdfUploadEntity.getPlatform());
                courseEntity.setProgress(mockPdfUploadEntity.getProgress());
                courseEntity.setSource(mockPdfUploadEntity.getSource());
                courseEntity.setStudentId(mockPdfUploadEntity.getStudentId());
                courseEntity.setTotalLenght(mockPdfUploadEntity.getTotalLenght());
                TormeVelFrameHelper.uploadPdfRecord((int) UserSession.getUserId(),courseEntity,className, classSchedulPlanCourseNo);

            }

            @Override
            public boolean isWXAppInstalled() {
                IWXAPI mWxApi= WXAPIFactory.createWXAPI(appContext, AppConfig.getInstance().getWxAppId());
                if(mWxApi.isWXAppInstalled()){
                    return true;
                }
                return false;
            }

            @Override
            public boolean isUploading() {
                return true;
            }

            @Override
            public void refreshList() {

            }

            @Override
            public void openGoodsList() {
                WapJumpUtils.jumpToGoodsList(appContext, ((int)CourseHelper.getCurrentSkuId(appContext)),"");
            }
        });
    }

    /**
     * Sets the fallback application first so ApplicationHolder has an application before the
     * helpers below run. The unique-id manager and the server-time request follow.
     */
    public void initCoreModules(Application application) {
        ApplicationHolder.getInstance().setFallbackApplication(application);
        UniqueIdManager.Companion.getLazyInstance().init(application);
        ServerTime.requestSystemTime();

        // Fresco must be initialized before any Fresco drawee view is inflated, so this runs
        // during core startup rather than when a screen first needs it.
        Fresco.initialize(application,ControllerConfigProvider.createConfig(application));

        new AppStorage().setStorageMode(application, 1);
        // the log uploader is ready before its first use (the player's complaint, settings)
        app.crashlog.LogUploader.getInstance().init(application, application.getPackageName(), "duia-android");
        // background jobs: the class reminder's job that CommonUtils2.scheduleTimeJob schedules
        com.evernote.android.job.JobManager.create(application).addJobCreator(com.evdanix.tool_core.helper.TimeJob.CREATOR);
        // the screens the reminders and helpers show over (ActivityManagerHelper.getTopActivity)
        ActivityManagerHelper.init(application);
        // the class reminders' 进入教室 and the tip before a lesson (TimerManager's callback)
        TimerManager.getInstance().setCallback(new ClassTimerCallBack(application));
    }

    public void onConfigChanged(Application application) {
    }

    /**
     * Registers the points-module callback. Sku questions are answered from the sku cache, and
     * jumps back into the app restart the main screen and post a sticky tab event.
     */
    public void initIntegral(Context appContext){
        IntgHelper.init(new IntgCallBack() {
            @Override
            public boolean ableSkuById(int skuId) {
                // A sku counts as usable only if its cached name is non-empty. An uncached sku id
                // returns false.
                String skuName = SkuCacheUtils.getSkuName(appContext, skuId);
                return (!TextUtils.isEmpty(skuName));
            }

            @Override
            public String getSkuName(int skuId) {
                return SkuCacheUtils.getSkuName(appContext, skuId);
            }

            @Override
            public int getMenuId(int skuId) {
                return 0;
            }

            @Override
            public void goStudy() {
                // goStudy and jumpIntegralCenterNewActivity start the main screen the same way.
                // They differ only in the sticky tab tag they post, home versus integral.
                Intent intent = new Intent(appContext, AQbankMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_home"));
            }

            @Override
            public void jumpIntegralCenterNewActivity(boolean needLogin) {
                Intent intent = new Intent(appContext, AQbankMainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_integral"));
            }

            @Override
            public void showHomeContent() {
                ShareUtils.shareFromServer(appContext, null);
            }

            @Override
            public void jumpIntegralTkPkProgram(Context context) {
                IntegralAExportHelper.getInstance().jumpDuiaPKProgram(context, "/pk/index/index?goHomg=1");
            }

            @Override
            public void jumpDuiaStudyRoomProgram(Context context) {

            }

            @Override
            public String getWxAppId() {
                return AppConfig.getInstance().getWxAppId();
            }

            @Override
            public void jumpToChangeNickActivity(Context context) {
                context.startActivity(new Intent(context, ChangeNickActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void jumpToUserInfoActivity(Context context) {
                context.startActivity(new Intent(context, UserInfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void changeSku(int skuId) {

            }

            @Override
            public void setHomeTab(int index) {

            }

            @Override
            public boolean isContainTK() {
                return true;
            }

            @Override
            public boolean isContainSP() {
                return false;
            }

            @Override
            public boolean isContainGkt() {
                return true;
            }

            @Override
            public int getAdPosition() {
                return 0;
            }

            @Override
            public void UpdateUserState() {
                UpdateUserState.getUpdateUserState();
            }

            @Override
            public void jumpWXProgram(Context context, String directPath) {

            }

            @Override
            public int getSkuId() {
                // The current sku id is narrowed from long to int.
                return (int) CourseHelper.getCurrentSkuId(appContext);
            }

            @Override
            public String getUselessTaskIds() {
                return "";
            }
        });
    }

    /**
     * Stores the application for later use by initVideoTransfer, then sets up the live module
     * through APPReflect. The reflective lifecycle callbacks are registered only when APPReflect
     * returns a non-null value.
     */
    public void initLiving(Application application, String channel) {
        this.application = application;
        Application.ActivityLifecycleCallbacks callbacks = APPReflect.initLivingCycle(AQbankMainActivity.class.getName());
        if (callbacks != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
        // The live module's settings travel as an untyped map. The app type stays an int,
        // ifHasIntgral is a boolean false, and the other values are strings read from AppConfig.
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("env", AppConfig.getInstance().getApiEnv());
        maps.put("appType", AppConfig.getInstance().getAppType());
        maps.put("channel", AppConfig.getInstance().getChannel());
        maps.put("ifHasIntgral", false);
        APPReflect.initLivingCreater(maps);
        APPReflect.initLivingLifecycle(application, new LivingReceive());
    }

    /**
     * Registers the open-class handler. The time check and the open state are fixed false, the two
     * counts and the status text come from ChatNotificationHelper, and entity updates go to the
     * class module's live and record players.
     */
    public void initOciModule() {
        OpenClassManager.register(new OpenClassHandler() {
            @Override
            public boolean checkTime(long entityStartTime) {
                return false;
            }

            @Override
            public int getStatus() {
                return ChatNotificationHelper.getXiaonengUnreadCount();
            }

            @Override
            public void reset() {
                ToastUtils.showCenter("");
            }

            @Override
            public String getStatusText() {
                return ChatNotificationHelper.getLearningConsultant();
            }

            @Override
            public boolean isOpen() {
                return false;
            }

            @Override
            public int getCount() {
                return ChatNotificationHelper.getMeiqiaUnreadCount();
            }

            @Override
            public void updateEntity(OpenClassesEntity createEntityByEntity) {
                TormeVelFrameHelper.playOciLiving(createEntityByEntity);
            }

            @Override
            public void bindEntity(OpenClassesEntity entity) {
                TormeVelFrameHelper.playOciRecord(entity);
            }
        });
    }

    public void initOffline(Context context) {
        // The callback is installed only once. Later calls leave the first registered callback in
        // place.
        if (OfflineFrameHelper.getInstance().getCallBack() == null) {
            OfflineFrameHelper.getInstance().init(new OfflineCallBack() {

                @Override
                public void toRecord(ClassDownedBean classDownedBean) {
                    int recordType;
                    String recordPath;
                    // Downloads with type 20 play from their stored file path as record type 1.
                    // All others play as type 2 from a record.xml file, which is appended with a
                    // separator unless the path already contains that name. For example,
                    // "/data/c12" becomes "/data/c12/record.xml".
                    if (classDownedBean.getDownType() == 20) {
                        recordType = 1;
                        recordPath = classDownedBean.getFilePath();
                    } else {
                        recordType = 2;
                        String xmlName = "record.xml";
                        if (classDownedBean.getFilePath().contains(xmlName)) {
                            recordPath = classDownedBean.getFilePath();
                        } else {
                            recordPath = classDownedBean.getFilePath() + File.separator + xmlName;
                        }
                    }
                    // The class id string is parsed twice with Integer.parseInt, so a non-numeric
                    // id throws NumberFormatException. The custom JSON is parsed into
                    // CourseExtraInfoBean with Gson, and a null JSON string yields null.
                    boolean isSpecial = classDownedBean.getClassArg1() == 2;
                    TormeVelFrameHelper.playCourseRecord(
                            isSpecial,
                            Integer.parseInt(classDownedBean.getClassID()),
                            Integer.parseInt(classDownedBean.getClassID()),
                            (int) classDownedBean.getCourseId(),
                            classDownedBean.getClassName(),
                            classDownedBean.getChapterName(),
                            classDownedBean.getCourseName(),
                            null,
                            null,
                            classDownedBean.getGroupId(),
                            true,
                            recordType,
                            true,
                            recordPath,
                            new Gson().fromJson(classDownedBean.getCustomJson(),
                                    CourseExtraInfoBean.class),
                            (int) classDownedBean.getSkuId(),
                            null
                    );
                    EventTracker.trackEnterVideo(
                            "",
                            "2"
                    );
                }


                @Override
                public boolean isShowBook() {
                    return true;
                }

                @Override
                public void toMockRecord(ClassDownedBean classDownedBean) {

                }

                // Adds scene and position to the caller's own bundle before opening scheme 61591,
                // the same scheme the pay module's login opens.
                @Override
                public void toLogin(Bundle bundle) {
                    bundle.putString("scene", "other");
                    bundle.putString("position", "r_other");
                    SchemeHelper.openScheme(61591, bundle);
                }

                // Maps a stored record to an OfflineVideoRecord holding progress, video length and
                // max progress. Returns null when no record exists.
                @Override
                public OfflineVideoRecord findVideoRecordById(int videoId, long studentId, int classType) {
                    VideoRecordingBean videoRecordingBean = TormeVelFrameHelper.getVideoRecordById(videoId, studentId, classType);
                    if (videoRecordingBean != null) {
                        return new OfflineVideoRecord(videoRecordingBean.getProgress(),
                                videoRecordingBean.getVideoLength(), videoRecordingBean.getMaxProgress());
                    }
                    return null;
                }

                @Override
                public void toAudioPlay(ClassDownedBean classDownedBean) {
                    TormeVelFrameHelper.playAudioCache(classDownedBean);
                }
            });
        }
    }

    /**
     * Refreshes the update agent, then fetches all online config. The result is only logged as
     * JSON.
     */
    public void fetchOnlineConfig(Context context, String key) {
        OnlineUpdateAgent.Companion.getInstance().refresh();
        OnlineConfigManager.getInstance().fetchConfigWithCallback(context, new OnlineConfigManager.DataCallback() {
            @Override
            public void onDataReceived(Map<String, String> result) {
                AppLog.debug("onLineConfig", new GsonBuilder().create().toJson(result));
            }
        });
    }

    /**
     * Builds and installs the pay module with this app's WeChat id and type, with clearCache off.
     * Its callback supplies login data to web pages and routes page actions to goods, class, login
     * and points screens.
     */
    public void initPay(Context appContext){
        PayCreater.init(new PayCreater.PayBuilder()
                .setCompany(PayChannel.duia)
                .setAppID(AppConfig.getInstance().getWxAppId())
                .setAppType(CommonUtils2.getProId())
                .clearCache(false)
                .setCallBack(new Cet4Callback() {
                    @Override
                    public Context getContext() {
                        return appContext;
                    }


                    @Override
                    public WapLoginFreeUser getWapLoginUser() {
                        // A new user object is built from the session on each call, so pages
                        // always see the current id, name and tokens.
                        return  new WapLoginFreeUser((int) UserSession.getUserId(), UserSession.getUsername(), CommonUtils2.getToken(), AppPrefs.getLoginExemptToken());
                    }

                    @Override
                    public boolean openCookie() {
                        return true;
                    }

                    @Override
                    public String getToken() {
                        return LoginUserInfoHelper.getInstance().getLoginToken();
                    }

                    @Override
                    public void updateUserState() {
                        // Without a student id, the full user state is refreshed with an empty
                        // completion callback. Otherwise only the VIP state is refreshed.
                        if(UserSession.getStudentId() == 0){
                            UpdateUserState.getUpdateUserState(new UpdateUserState.UpdateUserFinish() {
                                @Override
                                public void updateFinish() {
                                }
                            });

                        }else {
                            UpdateUserState.getUserVip();
                        }
                    }

                    @Override
                    public void js_jumpToGoodsDetail(String goodsId) {
                        WapJumpUtils.jumpToGoodsDetail(appContext,goodsId,"my_index");
                    }

                    @Override
                    public void js_jumpToGoodsList(String classId) {
                        // Integer.valueOf throws NumberFormatException on a non-numeric class id,
                        // so the page must send digits.
                        WapJumpUtils.jumpToGoodsList(appContext, Integer.valueOf(classId),"my_index");

                    }

                    // Minimum gap in milliseconds between two login requests for the second one to
                    // open the login screen.
                    private static final int MIN_CLICK_DELAY_TIME = 300;

                    // 记录启动登录时按钮的时间，多处登录防止重复登录
                    long[] mLoginHits = new long[2];
                    @Override
                    public void login(Bundle bundle) {
                        // Shifts the two-slot history left and records the current uptime, then
                        // opens login only if this call is at least 300 ms after the previous one.
                        // For example, calls at 1000 and 1200 ms leave [1000, 1200], and the gap
                        // of 200 suppresses the second. The very first call compares against 0 and
                        // opens.
                        System.arraycopy(mLoginHits, 1, mLoginHits, 0, mLoginHits.length - 1);
                        mLoginHits[mLoginHits.length - 1] = SystemClock.uptimeMillis();//从开机到现在的毫秒数
                        if(bundle.getBoolean("isBookShop")){
                            bundle.putString("",String.valueOf(bundle.getBoolean("isBookShop")));
                        }

                        if ((mLoginHits[mLoginHits.length - 1] - mLoginHits[0]) >= MIN_CLICK_DELAY_TIME) {
                            bundle.putString("scene", "goods_list");
                            bundle.putString("position", "");
                            SchemeHelper.openScheme(61591,bundle);
                        }
                    }

                    @Override
                    public void jumpToClass(Bundle extraParams) {
                        // Non-special purchases just open the class list. Special ones return to
                        // the main screen's course tab, setting targetTab to 1 and posting the
                        // sticky course event.
                        if(!PayCreater.getInstance().isSpecial){
                            LoginRouteHelper.openClassList(appContext);
                            return;
                        }
                        // A missing student id is fetched first and the navigation waits for the
                        // refresh to finish. With an id already known, the VIP refresh runs while
                        // navigation happens immediately.
                        if(UserSession.getStudentId() == 0){
                            UpdateUserState.getUpdateUserState(new UpdateUserState.UpdateUserFinish() {
                                @Override
                                public void updateFinish() {
                                    Intent intent1 = new Intent(appContext, AQbankMainActivity.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    appContext.startActivity(intent1);
                                    QbankAppInitializer.getInstance().targetTab = 1;
                                    EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_course"));
                                }
                            });
                        }else {
                            UpdateUserState.getUserVip();
                            Intent intent = new Intent(appContext, AQbankMainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                            QbankAppInitializer.getInstance().targetTab = 1;
                            EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_course"));

                            // The live screen is closed one second after the main screen starts.
                            // The no-argument Handler binds to the calling thread's Looper, so
                            // this callback must run on a thread that has one.
                            new Handler().postDelayed(() -> APPReflect.shutLivingActivity(), 1000);
                        }


                    }

                    @Override
                    public void jumpToIntegralCenter(Context context) {
                        Intent intent = new Intent(context, AQbankMainActivity.class);
                        // Only CLEAR_TOP is set and the caller's context starts the screen, so
                        // that context should be an Activity. A non-Activity context needs
                        // NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_integral"));
                    }

                    @Override
                    public void jumpToLogin(Context context, String loginFeedback) {
                        // Parses the page's feedback JSON and opens LoginActivity with a scheme
                        // bundle carrying the parsed sku id and tab type. Integer.parseInt throws
                        // if the sku id is missing or not numeric.
                        Gson gson = new Gson().newBuilder().create();
                        WapLoginFeedback loginFeedback1 = gson.fromJson(loginFeedback, (Type) new TypeToken<WapLoginFeedback>() {
                        }.getRawType());
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle bundle = new Bundle();
                        intent.putExtra("scheme", bundle);
                        bundle.putInt("", Integer.parseInt(loginFeedback1.getSkuid()));
                        bundle.putString("scene", "other");
                        bundle.putString("position", "r_ydyzc_otherregister");
                        bundle.putString("", String.valueOf(loginFeedback1.getTabType()));
                        context.startActivity(intent);
                    }

                    @Override
                    public void jumpToZhichi(Bundle extraParams) {
                    }

                    @Override
                    public void jumpToChatRobot(int skuId, String pos) {
                        // Position "1" opens the primary robot and every other position opens the
                        // secondary one.
                        if(pos.equals("1")){
                            LoginRouteHelper.openChatRobot(appContext, "goods_list", "", LoginRouteHelper.getRobotIdPrimary());
                        }else {
                            LoginRouteHelper.openChatRobot(appContext, "goods_list", "", LoginRouteHelper.getRobotIdSecondary());
                        }
                    }

                    @Override
                    public void notifyClassCourseType(String isClassOpen, String classNo) {
                    }

                    @Override
                    public boolean showRobot() {
                        if (LoginRouteHelper.isRobotEnabled(appContext, CourseHelper.getCurrentSkuId(appContext))) {
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void jsToDayPractice(Context context) {
                    }

                    @Override
                    public void toGoodsDetail(String goodsId) {
                        RouteUtils.openGoodsDetail(appContext,goodsId);
                    }

                    @Override
                    public void operate(Bundle bundle) {
                        String type = bundle.getString("urlType");
                        if (CommonUtils2.isValidString(type)) {
                            if (type.equals("12")) {
                            } else if (type.equals("13")) {
                            }
                        }
                    }

                    @Override
                    public void onBackBtnClick() {

                    }

                    @Override
                    public void onClickGoodsDetailBuyBtn() {

                    }

                    @Override
                    public void jumpToPingjia(String url) {
                        // Review pages open in the pay web view with urlType "17", using NEW_TASK
                        // because the application context starts them.
                        Intent intent = new Intent(appContext, PayWebActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("url", url);
                        intent.putExtra("urlType", "17");
                        appContext.startActivity(intent);
                    }

                    @Override
                    public void jumpToGoodsDetail(Bundle bundle) {
                        if(bundle!=null&& CommonUtils2.isValidString(bundle.getString(""))){
                            WapJumpUtils.jumpToGoodsDetail(appContext,bundle.getString(""),"live_index");
                        }
                    }

                    @Override
                    public void jsToBookOrderList(Context context) {

                    }

                    @Override
                    public void joinWechatGroup() {

                    }

                    @Override
                    public void jumpToInsurance(String s) {
                        TormeVelFrameHelper.jumpInsuranceVideoActivity(s,"12");
                    }

                    @Override
                    public void jumpToClassList(int classListId) {
                        // Sets targetTab to 1 through the setter, then restarts the main screen
                        // and posts the sticky home-tab event. The classListId argument is not
                        // used.
                        QbankAppInitializer.getInstance().setTargetTab(1);
                        Intent intent1 = new Intent(appContext, AQbankMainActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        appContext.startActivity(intent1);
                        EventBus.getDefault().postSticky(new SelectTabEvent("tag_tab_home"));
                    }

                })
                .build());


    }

    public void onSkuChanged(int newSkuId, Context llCurrent) {
    }

    /**
     * Registers the question-bank bridge callbacks, then switches on its export, consultation and
     * report-sharing features through QbankServiceConfig.
     */
    public void initQbankTransfer(Context appContext) {
        QbankInitHelper.Companion.init(new QbankInitApi() {
            @Override
            public boolean isInitialized() {
                // True only when the robot is enabled for the current sku and that sku has not
                // been purchased. Either condition failing gives false.
                return (LoginRouteHelper.isRobotEnabled(appContext, CourseHelper.getCurrentSkuId(appContext)) && !UserSession.isSkuPurchased(CourseHelper.getCurrentSkuId(appContext)));
            }

            @Override
            public int getStatusCode() {
                return 1;
            }

            @NonNull
            @Override
            public String getVersionName() {
                return "";
            }

            @Override
            public void syncData(@NotNull QbankCallback<Boolean> qbankCallback) {
                // Refreshes user state and reports true once it finishes. This path never reports
                // false.
                UpdateUserState.getUpdateUserState(() -> {
                    qbankCallback.onSuccess(true);
                });
            }

            @Override
            public boolean isDataSynced() {
                return true;
            }
        });
        QbankServiceConfig.init(appContext)
                .setDuiaQbankAppEnabled(true)
                .setErrorExportPdfEnabled(true)
                .setQbankZixunEnabled(true)
                .setReportSharePicEnabled(true)
                .setDuiaQbankAppEnabled(true);
    }

}
