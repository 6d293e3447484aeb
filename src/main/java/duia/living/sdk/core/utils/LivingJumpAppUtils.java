/*
 * Connects the host app to the live and recorded player SDK through static state. The lifecycle
 * callbacks built by AppLifecycle or reflectAppLifecycle pass create, resume, stop and destroy
 * events to the static on*Activity hooks. reflectInit loads the skin, registers one local
 * broadcast receiver for the outside.* actions, and stores Activity names in static lists. One
 * shared 8-second CountDownTimer is built by setEndingViewListener, started once by
 * startCountDownTimer while tickOver is false, and removed by destroyCountDownTimer.
 */
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.module_frame.living.LivingShareListener;
import com.evdanix.module_frame.living.LivingTJListener;
import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.floatwindow.living.LivingCCKitControl;
import duia.living.sdk.core.floatwindow.record.RecordCCKitControl;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.skin.load.SkinManager;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

public class LivingJumpAppUtils {
    /**
     * The timer callbacks check this field rather than their own instance, so once it is null no
     * further tick or finish reaches the listener.
     */
    static CountDownTimer countDownTimer;

    /**
     * 广播接收器
     */
    static BroadcastReceiver mReceiver;

    private static List<String> needFilterList = new ArrayList<>();
    private static List<String> needClosedFloatingView = new ArrayList<>();
    private static List<String> jumpLivingActivity = new ArrayList<>();

    /**
     * The first startCountDownTimer call sets this to true and this class never resets it, so a
     * caller must clear it to allow another start.
     */
    public static boolean tickOver = false;

    /**
     * Passes the captured context to onResumeActivity and the launcherActivity object to
     * onDestoryedActivity; start, pause and save-state events are ignored. Nothing happens until
     * the result is registered with Application.registerActivityLifecycleCallbacks.
     */
    @Deprecated
    public static Application.ActivityLifecycleCallbacks AppLifecycle(@NotNull final Context context,
                                                                      @NotNull final Object launcherActivity) {
        Log.e("LivingJumpAppUtils", "(AppLifecycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> AppLifecycle");
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LivingJumpAppUtils.onCreateActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                LivingJumpAppUtils.onResumeActivity(activity, context);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                LivingJumpAppUtils.onStopActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LivingJumpAppUtils.onDestoryedActivity(launcherActivity, activity);
            }
        };
    }

    /**
     * Forwards events the same way as AppLifecycle, but the resume hook gets ApplicationHolder's
     * Application and the launcher is passed as a class-name String.
     */
    public static Application.ActivityLifecycleCallbacks reflectAppLifecycle(@NotNull final String launcherActivity) {
        Log.e("LivingJumpAppUtils", "(AppLifecycle:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> life cycle");
        return new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                LivingJumpAppUtils.onCreateActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                LivingJumpAppUtils.onResumeActivity(activity,ApplicationHolder.getApplication());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                LivingJumpAppUtils.onStopActivity(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LivingJumpAppUtils.onDestoryedActivity(launcherActivity, activity);
            }
        };
    }

    /**
     * The destroy hook receives whatever launcher value its callback was built with: a String from
     * reflectAppLifecycle, or any Object from AppLifecycle.
     */
    public static void onDestoryedActivity(Object launcherActivity, Activity activity) {
    }

    public static void onStopActivity(@NotNull Activity activity) {
    }

    public static void onResumeActivity(@NotNull Activity activity, @NotNull Context context) {
    }

    public static void onCreateActivity(@NotNull Activity activity) {
    }

    /**
     * app 进入前台为true，后台为false
     */
    public static boolean isAppOnForeground(Activity activity) {
        // Returns a list of application processes that are running on the device
        android.app.ActivityManager activityManager = (android.app.ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = activity.getApplicationContext().getPackageName();
        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list counts as background.
        if (appProcesses == null)
            return false;
        // A process counts only if its name equals the package name and its importance is
        // IMPORTANCE_FOREGROUND, so a secondary process named like "pkg:remote" never matches.
        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 低版本直接返回true，否则判断当前任务栈顶是否为该Activity
     */
    public static boolean isAPPBroughtToBackground(Activity activity) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return true;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the most recent task; since API 21 the platform limits this list to the
        // caller's own tasks, and an empty list yields false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity.getClassName().equals(activity.getClass().getName());
        }
        return false;
    }

    /**
     * 初始化配置
     */
    public static void initiateConfiguration(@NotNull Activity activity) {
        try {
            // A launch Intent with isFinish=true closes the Activity at once, and
            // overridePendingTransition(0, 0) right after finish suppresses the exit animation. A
            // missing extra defaults to false. The caller's code after this method still runs.
            boolean isBackground = activity.getIntent().getBooleanExtra("isFinish", false);
            if (isBackground) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加浮层隐藏的Activity
     */
    public static void addClosedFloatingViewActivity(@NotNull String... Activitiys) {
        try {
            // Each name is trimmed before it is stored, and duplicates are kept. A null element
            // throws, the catch ends the loop, and names added before it stay in the list.
            for (String str : Activitiys) {
                str = str.trim();
                needClosedFloatingView.add(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void addJumpLivingActivity(@NotNull String App, @NotNull String... Activitiys) {
        try {
            App = App.trim();
            for (String str : Activitiys) {
                str = str.trim();
                jumpLivingActivity.add(App + "." + str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void addFilterActivity(@NotNull String... Activitiys) {
        try {
            for (String str : Activitiys) {
                str = str.trim();
                needFilterList.add(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //关闭直播和录播
    public static void shutLivingActivity() {
        // shutLivingActivity and shutRecordActivity both call closeLivingAndRecord, so either one
        // finishes both players. Failures are printed, not thrown.
        try {
            closeLivingAndRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shutRecordActivity() {
        try {
            closeLivingAndRecord();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void closeLivingAndRecord() {
        // There is no catch here, so an exception on the live side skips the record side and
        // reaches the caller.
        LivingCCKitControl.INSTANCE.finishLivingActivity();
        RecordCCKitControl.INSTANCE.finishRecordActivity();
        Log.e("RecordCCKitControl", "(closeLivingAndRecord:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") closeLivingAndRecord");
    }

    public static void destroyCountDownTimer() {
        Log.e("LivingJumpAppUtils", "(destroyCountDownTimer:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") 取消倒计时");
        // Does nothing when no timer exists. After the field is nulled, startCountDownTimer has
        // nothing to start until setEndingViewListener builds a new timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            Log.e("LivingJumpAppUtils", "(destroyCountDownTimer:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") cancel");
            countDownTimer = null;

        }
    }

    /**
     * 加载皮肤、注册广播并添加过滤的Activity
     */
    public static void reflectInit(Application context, BroadcastReceiver broadcastReceiver, String filterActivity, String closedViewActivities) {
        try {
            // The skin loads only when an Application is passed, but the receiver is always
            // registered with ApplicationHolder's Application, not with the argument.
            if (context != null) {
                SkinManager.getInstance().load();
            }
            initBroadcastReceiver(ApplicationHolder.getApplication(), broadcastReceiver);
            // filterActivity is stored as one entry, while closedViewActivities is split on
            // commas: "a.B, c.D" adds "a.B" and "c.D". If closedViewActivities is null, it throws
            // after the receiver and filter are already in place.
            LivingJumpAppUtils.addFilterActivity(filterActivity);
            LivingJumpAppUtils.addClosedFloatingViewActivity(closedViewActivities.split(","));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化开屏
     *
     * @param activity
     */
    public static void reflectSplashInit(Activity activity) {
        LivingJumpAppUtils.initiateConfiguration(activity);
    }

    public static void startCountDownTimer() {
        Log.e("LivingJumpAppUtils", "(startCountDownTimer:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") 开始倒计时" + tickOver);
        // cancel before start restarts a running timer from the full 8 seconds. If no timer was
        // built yet, tickOver still becomes true, so building a timer afterwards will not get it
        // started.
        if (!tickOver) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.start();
            }
            tickOver = true;
        }
    }

    public interface EndViewListener {
        void onFinish();

        void ontick(long millisUntilFinished);
    }


    /**
     * Cancels and replaces any previous timer, and must be called before
     * startCountDownTimer for a countdown to run.
     */
    public static void setEndingViewListener(final EndViewListener endingViewListener) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 8000 ms with a 1000 ms interval. onTick reports roughly 8000, 7000 … 1000 ms
        // remaining, then onFinish fires. The listener must be non-null.
        countDownTimer = new CountDownTimer(8 * 1000, 1000) {
            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    endingViewListener.onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownTimer != null) {
                    Log.e("LivingJumpAppUtils", "(onTick:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") start onTick");
                    endingViewListener.ontick(millisUntilFinished);
                }
            }
        };
    }

    public static void initBroadcastReceiver(@NotNull Context context, @NotNull BroadcastReceiver broadcastReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("duia.living.outside.SCORE");                 //积分
        intentFilter.addAction("duia.living.outside.BALANCE");               //余额充值
        intentFilter.addAction("duia.living.outside.CURRICULUM");            //返回课表
        intentFilter.addAction("duia.living.outside.SHARE_WECHAT");          //微信分享
        intentFilter.addAction("duia.living.outside.SHARE_FRIENDCIRCLE");    //微信朋友圈分享
        intentFilter.addAction("duia.living.outside.SHARE_SINA");            //微博分享
        intentFilter.addAction("duia.living.outside.SHARE_QQ");              //QQ分享
        intentFilter.addAction("duia.living.outside.JUMP_LOGIN");            //登录
        intentFilter.addAction("duia.living.outside.JUMP_REGISTER");         //注册
        intentFilter.addAction("duia.living.outside.JUMP_CONSULTATION");     //咨询
        intentFilter.addAction("duia.living.outside.WATCH_LTIME");           //直播时间
        intentFilter.addAction("duia.living.outside.WATCH_RTIME");           //录播时间
        intentFilter.addAction("duia.living.outside.SEEOUT_LIVING");         //主页面直播
        intentFilter.addAction("duia.living.outside.SEEOUT_RECORD");         //主页面录播

        // Builds the login-success action from the host package name, for example
        // "<package>.loginSuccess", so each host app gets its own action.
        intentFilter.addAction(ApplicationHolder.getApplication().getPackageName() + ".loginSuccess");//登录成功
        mReceiver = broadcastReceiver;
        // Uses LocalBroadcastManager, so only Intents sent through it in this process arrive. A
        // second call replaces mReceiver but leaves the earlier receiver registered.
        LocalBroadcastManager.getInstance(context).registerReceiver(mReceiver, intentFilter);
    }

    public static void initLivingTjListener(LivingTJListener livingTjListener) {
        LVDataTransfer.getInstance().setLivingTJListener(livingTjListener);
    }

    public static void initLivingShareListener(LivingShareListener livingShareListener) {
        LVDataTransfer.getInstance().setLivingShareListener(livingShareListener);
    }

}
