/*
 * Runs the SDK's startup steps in a fixed order: it registers the Application with
 * ApplicationHolder, sets up storage, touches the server time helper, runs the init chain and then
 * starts the live engine. The engine step reads the Application back from ApplicationHolder, so
 * the registration has to come first. Video-on-demand setup is separate: doGenseeInit is called on
 * its own, runs its work on an io thread and records on the shared LivingCreater instance that
 * setup has started.
 */
package duia.living.sdk.core.helper.init;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.logging.FwLog;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ServerTime;
import com.gensee.common.GenseeConfig;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;

import io.reactivex.android.schedulers.AndroidSchedulers;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.init.chain.DuiaLivingChain;

import app.util.AppStorage;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

/**
 * 直播sdk初始化信息
 */
public class LivingInitializer {
    /**
     * 初始化Living
     *
     * @param application app全局application
     */
    public static void init(Application application) {
        Context context = application.getApplicationContext();
        initApplication(application);// 初始化ApplicationHolder
        initFileSystem(context);// 初始化文件目录
        initSystemTime();
        initNeedDatas(context);
        doCCinit();
    }

    private static void doCCinit() {
        // Initializes the engine only when it has no instance yet, so a repeated init logs an
        // error instead of setting it up twice; the database switch is applied before init.
        if(DWLiveEngine.getInstance() == null){
            // 关闭SDK数据库功能
            DWLiveEngine.disableDatabase();
            /*cc初始化*/
            DWLiveEngine.init(ApplicationHolder.getApplication(), true);
            // The console log level is set only on this first initialization.
            FwLog.setConsoleLogLevel(4);
        }else {
            Log.e("LivingInitializer","DWLiveEngine has init");
        }
    }

    /**
     * initGenSee() runs inside fromCallable() on the io scheduler; errors it throws reach onError.
     */
    public static void doGenseeInit(final Application application){
            //创建被观察的 Observable 对象
            Observable.fromCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            // Runs on the io scheduler; its true result is dropped by onNext.
                            return initGenSee(application);
                        }
                    })
                    //指定被观察者的线程
                    .subscribeOn(Schedulers.io())
                    //就是输出结果的线程
                    .observeOn(AndroidSchedulers.mainThread())
                    //创建观察者
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {}
                        @Override
                        public void onNext(Boolean b) {}
                        @Override
                        public void onError(Throwable e) {
                            // Failures are only printed and logged; nothing retries, and the flag
                            // below is still cleared.
                            e.printStackTrace();
                            com.tencent.mars.xlog.Log.printErrStackTrace("BindingClickHelper>runInMainThread", e, "UTF-8", "");
                        }
                        @Override
                        public void onComplete() {}
                    });
            // Cleared right after subscribing, while the io work may still be running, so the flag
            // marks that setup was started, not that it finished or succeeded.
            LivingCreater.getInstance().isShouldGenseeInit = false;
    }


    /**
     * 初始化Application
     *
     * @param application app全局application
     */
    private static void initApplication(Application application) {
        ApplicationHolder applicationHolder = ApplicationHolder.getInstance();
        applicationHolder.setFallbackApplication(application);
    }


    private static void initFileSystem(Context context) {
        /*创建app文件夹管理**/
        AppStorage appStorage = new AppStorage();
        appStorage.setStorageMode(context, 1);
    }

    /**
     * 初始化服务器时间
     */
    private static void initSystemTime() {
        // 服务器时间校正初始化
        ServerTime.getInstance();
    }

    private static boolean initGenSee(Context appContext) {
        Context context = appContext.getApplicationContext();
        // The completion callback ignores its result, so a failed VodSite setup is not reported
        // and the method still returns true.
        VodSite.init(context, new OnTaskRet() {
            @Override
            public void onTaskRet(boolean isSuc, int id, String desc) {
            }
        });
        GenseeConfig.setAppName(appContext.getResources().getString(R.string.app_name));
        GenseeConfig.isDocDataPng = false;
        com.tencent.mars.xlog.Log.e("LivingInitializer>>[]>>00000","初始化LivingInitializer>>"+"行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        return true;
    }

    /**
     * 初始化所需数据
     */
    private static void initNeedDatas(Context context) {
        //初始化chain对象
        DuiaLivingChain livingChain = new DuiaLivingChain();
        //初始化拦截器中的 ui对象
        livingChain.init();
        // 责任链处理唯一入口
        livingChain.proceed(null);
    }

}
