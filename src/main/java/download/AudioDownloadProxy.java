/*
 * Runs the download of one audio task at a time for the download module. addDown first fetches a
 * missing audio URL, then streams the file with an HTTP Range request that resumes at the task's
 * current size. Progress, completion and failure go to a DownloadObserver, which writes sizes and
 * status back through DuiaDownData. The task and observer fields are shared by every method:
 * pauseDownload and delete dispose the observer's subscription. changeStatus and clickAction act
 * on the task field or, when it is null, on the first matching stored task, and clickAction asks
 * before resuming on mobile data.
 */
package download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.SPManager;
import com.evdanix.duiadown.model.IDuiaDownProxy;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.AudioUrlInfoEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import app.download4.DownloadConfig;
import app.download6.DownloadApi;
import app.textdown.TextDownManager;
import app.util.CommonUtils2;
import app.util.NetworkUtils2;

import download.progress.ProgressInterceptor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import io.reactivex.schedulers.Schedulers;
import error.RetryPolicy;

import database.DatabaseManager;
import support.UrlBuilder;

/**
 * 音频下载代理
 */
public class AudioDownloadProxy implements IDuiaDownProxy  {

    /**
     * Lazily created by getInstance, so all callers share one proxy and therefore one task and
     * observer.
     */
    private static AudioDownloadProxy instance;
    /**
     * The task most recently passed to addDown; getPendingTask returns it before it looks in the
     * database.
     */
    private DownTaskEntity task;
    /**
     * Owner of the running download's subscription; null when no download has been started or
     * after a pause or delete has disposed it.
     */
    private DownloadObserver observer;

    private AudioDownloadProxy() {

    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both constructing it.
     */
    public static AudioDownloadProxy getInstance(){
        if(instance == null){
            synchronized(AudioDownloadProxy.class){
                if(instance == null){
                    instance = new AudioDownloadProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void addDown(DownTaskEntity entity) {
        // Stored before branching because the URL callbacks and the download map step read the
        // field, not the parameter.
        task = entity;
        // Without a usable URL the task cannot be downloaded yet, so the URL is requested by
        // resource id and addDown runs again once it arrives.
        if(!CommonUtils2.isValidString(entity.getFileUrl())) {
            // 没有下载地址时先获取音频地址
            ReuseCoreApi.getAudioUrl((int)entity.getResourceId(), new MVPModelCallbacks<AudioUrlInfoEntity>() {
                @Override
                public void onSuccess(AudioUrlInfoEntity data) {
                    // A null payload has no URL to retry with, so it is treated like a failed
                    // request.
                    if(data != null){
                        task.setFileUrl(data.getAudioUrl());
                        Log.e("LG", "下载地址:" + data.getAudioUrl());
                        // Re-entering addDown with the URL now set takes the download branch
                        // below.
                        addDown(task);
                    }else{
                        // Status 500 is the value every failure path here and in DownloadObserver
                        // writes. clickAction clears the URL for such a task so the next addDown
                        // fetches it again.
                        task.setStatus(500);
                        DuiaDownData.updateTask(task);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    task.setStatus(500);
                    DuiaDownData.updateTask(task);
                }

                @Override
                public void onException(BaseModel baseEntity) {
                    task.setStatus(500);
                    DuiaDownData.updateTask(task);
                }
            });
        }else{
            // A fresh observer per download; the interceptor reports byte counts to it, so
            // progress and the stream's final events reach the same object.
            observer = new DownloadObserver(task);
            ProgressInterceptor progressInterceptor = new ProgressInterceptor(observer);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The 5-second limit covers only opening the connection; read and write timeouts stay
            // at OkHttp's defaults.
            builder.connectTimeout(5, TimeUnit.SECONDS);
            builder.addInterceptor(progressInterceptor);

            // Retrofit needs a base URL, so one is derived from the file URL, while download() is
            // still given the full URL.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                            .client(builder.build())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .baseUrl(UrlBuilder.getBaseUrl(task.getFileUrl()));
            DownloadApi downApi = retrofitBuilder.build().create(DownloadApi.class);
            // Resumes at the saved offset: with currentSize 2048 the header is "bytes=2048-", and
            // with 0 it asks for the whole file.
            downApi.download("bytes=" + task.getCurrentSize() + "-", task.getFileUrl())
                    .subscribeOn(Schedulers.io())//设置订阅在io线程里
                    .unsubscribeOn(Schedulers.io()).retryWhen(new RetryPolicy())//在io线程解除订阅
                    .map(new Function<ResponseBody, Object>() {
                        @Override
                        public Object apply(@NonNull ResponseBody responseBody) throws Exception {
                            // Runs on the io thread and hands the body to the writer with the
                            // current offset and expected total. The task is returned so the
                            // stream emits it, though onNext ignores it.
                            TextDownManager.writeToFile(responseBody, new File(task.getFilePath()), task.getCurrentSize(), task.getTotalSize());
                            return task;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())//回调在主线程
                    .subscribe(observer);
        }
    }

    /**
     * Falls back to the first stored task with DownType 30 whose status is not 400, the value
     * onComplete writes. When none exists it shows a toast and returns null, and callers then do
     * nothing.
     */
    private DownTaskEntity getPendingTask(){
        if(task != null){
            return task;
        }
        List<DownTaskEntity> pendingTaskList = DatabaseManager.getInstance().getDaoSession().getDownTaskEntityDao()
                .queryBuilder().where(
                        DownTaskEntityDao.Properties.DownType.eq(30),
                        DownTaskEntityDao.Properties.Status.notEq(400)
                ).list();
        if(CommonUtils2.isListNotEmpty(pendingTaskList)){
            return pendingTaskList.get(0);
        }
        ToastUtils.showCenter("下载失败");
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void changeStatus(DownTaskEntity entity, int status) {
        // Status 300 goes through pauseDownload, which also cancels the running stream. Any other
        // status is only written to the pending task, not to the entity argument.
        if(status == 300){
            pauseDownload(true);
        }else {
            if(getPendingTask() != null){
                DownTaskEntity currentTask = getPendingTask();
                currentTask.setStatus(status);
                DuiaDownData.updateTask(currentTask);
            }
        }
    }


    @Override
    public void clickAction(Context context, DownTaskEntity entity) {
         // Acts on the pending task's stored status, not on the clicked entity's. Statuses without
         // a case, such as 400, leave the task unchanged.
         if(getPendingTask() != null){
             DownTaskEntity currentTask = getPendingTask();
             switch (currentTask.getStatus()){
                 case 100:
                 case 200:
                     pauseDownload(true);
                     break;
                 // Clearing the URL makes the next addDown fetch a new audio URL before
                 // downloading, and status 100 is written.
                 case 500:
                     currentTask.setFileUrl("");//地址更新
                     currentTask.setStatus(100);
                     DuiaDownData.updateTask(currentTask);
                     break;
                 case 300:
                     // On mobile data, resuming depends on two static flags in DownloadConfig and
                     // may need the user's consent first. On no network the status stays at 300,
                     // and on Wi-Fi it is set to 100 at once.
                     if(NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())){//当前是否在移动网络
                         // Until the user has agreed once, lastSeq is not 1 and this dialog
                         // appears. Choosing the negative button changes nothing.
                         if (DownloadConfig.lastSeq != 1){
                             new AlertDialog.Builder(context).setMessage(
                                     "使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。"
                             ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {

                                 }
                             }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which) {
                                     // Agreeing sets both flags to 1, so later clicks skip both
                                     // dialogs. It also resumes the task and saves NET_ALLOW as
                                     // true.
                                     DownloadConfig.lastTaskId = 1;
                                     DownloadConfig.lastSeq = 1;
                                     currentTask.setStatus(100);
                                     DuiaDownData.updateTask(currentTask);
                                     SPManager.getInstance().putBooleanData(ApplicationHolder.getApplication(),
                                             "NET_ALLOW", true);
                                 }
                             }).create().show();
                             // Returns so the shared status-100 update below waits for the user's
                             // choice instead of running now.
                             return;
                         }else {
                             // After the first consent, lastTaskId decides whether to ask again:
                             // any value but 1 shows a shorter confirm dialog.
                             if(DownloadConfig.lastTaskId != 1){
                                 new AlertDialog.Builder(context).setMessage(
                                         "2G/3G/4G网络下缓存可能产生超额流量费，是否继续"
                                 ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         // Declining sets lastTaskId to 2, so the next click on
                                         // mobile data asks again.
                                         DownloadConfig.lastTaskId = 2;
                                     }
                                 }).setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         DownloadConfig.lastTaskId = 1;
                                         currentTask.setStatus(100);
                                         DuiaDownData.updateTask(currentTask);
                                     }
                                 }).create().show();
                                 return;
                             }else {
                                 // With both flags at 1 only a warning toast is shown, and
                                 // execution falls through to resume the task.
                                 ToastUtils.showCenterText("2G/3G/4G网络下缓存可能产生超额流量费");
                             }
                         }
                     }else if(!NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())){
                         // Neither mobile nor Wi-Fi reported: the toast appears only when no
                         // network exists at all, and the break leaves the status at 300 either
                         // way.
                         if(!NetworkUtils2.isNetworkConnected()){
                             ToastUtils.showCenterText("暂无网络连接！");
                         }
                         break;
                     }
                     // Reached on Wi-Fi, or on mobile data once both flags are 1.
                     currentTask.setStatus(100);
                     DuiaDownData.updateTask(currentTask);
             }
         }
    }

    /**
     * 暂停任务
     * @param isNeedRestart  是否更新数据库任务状态
     */
    public void pauseDownload(boolean isNeedRestart) {
        // The observer is kept when it has not yet received a subscription, since then there is
        // nothing to dispose.
        if(observer != null){
            if(observer.getDisposable() != null){
                observer.getDisposable().dispose();
                observer = null;
            }
        }
        // With true, the pending task is saved with 300, the status that clickAction later
        // resumes.
        if(isNeedRestart){
            if(getPendingTask() != null){
                DownTaskEntity currentTask = getPendingTask();
                currentTask.setStatus(300);
                DuiaDownData.updateTask(currentTask);
            }
        }
    }

    @Override
    public void delete(DownTaskEntity entity) {
        // Clears the observer and task only when a subscription exists to dispose; otherwise both
        // fields stay as they were.
        if(observer != null){
            if(observer.getDisposable() != null){
                observer.getDisposable().dispose();
                observer = null;
                task = null;
            }
        }
    }
}
