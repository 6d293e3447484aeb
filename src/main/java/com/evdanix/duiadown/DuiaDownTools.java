/*
 * Coordinates download tasks across four engines chosen by each entity's down type: 20 goes to
 * mCCDownProxy, 10 to mGenseeDownProxy, 30 to AudioDownloadProxy and 99 to TextDownTool. The two
 * proxies are created lazily on first use and are shared through the singleton.
 * cheackTaskDownStatus drives the main path: it syncs stored tasks from the video helper and the
 * engine caches, then, depending on network type and DownloadConfig flags, starts one waiting task
 * or pauses the active ones, and finally notifies every registered DownCallback. changeStatus,
 * clickAction and delete route a single entity to its engine.
 */
package com.evdanix.duiadown;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.duiadown.model.CCDownProxy;
import com.evdanix.duiadown.model.GenseeDownProxy;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.tencent.mars.xlog.Log;

import app.util.CommonUtils2;
import app.util.NetworkUtils2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ccdown.CCDownWrapper;

import app.download4.DownloadConfig;

import textdownload.TextDownTool;

import app.download4.DownloadHelper;

import app.download3.DownloadRegistry;

import download.AudioDownloadProxy;

import genseedown.GenseeDownCache;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class DuiaDownTools {
    private GenseeDownProxy mGenseeDownProxy;
    private CCDownProxy mCCDownProxy;
    /**
     * volatile is needed so that the double-checked locking in getTools publishes a fully
     * constructed instance to other threads.
     */
    private static volatile DuiaDownTools mInstance;
    /**
     * Listeners are keyed by tag, and a ConcurrentHashMap lets them be added or removed while the
     * completion loop iterates. It rejects null keys and values with NullPointerException.
     */
    private Map<String, DownCallback> callbackMap = new ConcurrentHashMap<>();

    private DuiaDownTools() { }

    /**
     * The unsynchronised first check skips the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from building two instances.
     */
    public static DuiaDownTools getTools() {
        if (mInstance == null) {
            synchronized (DuiaDownTools.class) {
                if (mInstance == null) {
                    mInstance = new DuiaDownTools();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the proxy against the application context and then runs DuiaDownData.checkData().
     * Every dispatch method calls this while mCCDownProxy is still null.
     */
    private void initCCDown() {
        this.mCCDownProxy = new CCDownProxy(ApplicationHolder.getApplication());
        this.mCCDownProxy.init();
        DuiaDownData.checkData();
    }

    /**
     * Counterpart of initCCDown for mGenseeDownProxy, with the same lazy use and the same
     * checkData call.
     */
    private void initGensee() {
        this.mGenseeDownProxy = new GenseeDownProxy(ApplicationHolder.getApplication());
        this.mGenseeDownProxy.init();
        DuiaDownData.checkData();
    }

    /**
     * The steps run in a fixed order. Type-99 rows are synced from the video helper first, then
     * each task's sizes and status are refreshed from its engine, so the counts of status 200 and
     * status 100 below reflect live state. Always returns true; the value only feeds the
     * Observable in cheackTaskDownStatus.
     */
    private boolean resetDownState() {
        resetVideoData();
        int loadingNumber = 0;
        int waitingNumber = 0;
        for (DownTaskEntity entity : DuiaDownData.getDownTasks().values()) {
            updateItemInfo(entity);
            if (entity.getStatus() == 200) {
                loadingNumber++;
            } else if (entity.getStatus() == 100) {
                waitingNumber++;
            } else if (entity.getStatus() == 500 || entity.getStatus() == 13) {
                Log.i("DuiaDownTools", "失败---" + entity.toString());
            }
        }

        // lastFileId is overwritten with the number of status 200 tasks plus status 100 tasks, for
        // example 1 + 3 = 4.
        DownloadConfig.lastFileId = loadingNumber + waitingNumber;
        if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())) {
            // A new task starts only while fewer than maxRetry tasks are in status 200. With
            // maxRetry 1 and one task running, nothing starts.
            if (loadingNumber < DownloadConfig.maxRetry) {
                // only the first waiting task is started
                for (DownTaskEntity entity : DuiaDownData.getDownTasks().values()) {
                    if (entity == null) {
                        continue;
                    }
                    if (entity.getStatus() == 100) {
                        if (entity.getDownType() == 20) {
                            entity.setStatus(200);
                            if (this.mCCDownProxy == null) {
                                initCCDown();
                            }
                            this.mCCDownProxy.addDown(entity);
                        } else if (entity.getDownType() == 10) {
                            entity.setStatus(200);
                            if (this.mGenseeDownProxy == null) {
                                initGensee();
                            }
                            this.mGenseeDownProxy.addDown(entity);
                        } else if (entity.getDownType() == 99) {
                            entity.setStatus(200);
                            TextDownTool.addDown(entity);
                        } else if (entity.getDownType() == 30) {
                            entity.setStatus(200);
                            AudioDownloadProxy.getInstance().addDown(entity);
                        }
                        // The break sits outside the type checks, so the loop stops at the first
                        // status-100 entity even when its type matches none of the four engines.
                        // At most one task starts per call.
                        break;
                    }
                }
            }
        } else if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
            // On mobile data, lastTaskId 2 or any lastSeq other than 1 pauses every active task to
            // status 300. Only lastTaskId not 2 together with lastSeq 1 reaches the else branch,
            // which starts a task as on Wi-Fi.
            if (DownloadConfig.lastTaskId == 2 || DownloadConfig.lastSeq != 1) {
                for (DownTaskEntity entity : DuiaDownData.getDownTasks().values()) {
                    if (entity == null) {
                        continue;
                    }
                    // Type-99 tasks in status 100 or 200 are stopped through TextDownTool directly
                    // instead of through changeStatus.
                    if (entity.getDownType() == 99 && (entity.getStatus() == 100 || entity.getStatus() == 200)) {
                        entity.setStatus(300);
                        TextDownTool.stopDown(TextDownTool.toVideoTask(entity), null);
                    } else {
                        // A status-100 task has nothing running, so only its field is set. A
                        // status-200 task is first passed to its engine through changeStatus, and
                        // its own field is set afterwards.
                        if (entity.getStatus() == 100) {
                            entity.setStatus(300);
                        } else if (entity.getStatus() == 200) {
                            changeStatus(entity, 300);
                            entity.setStatus(300);
                        }
                    }
                }
            } else {
                if (loadingNumber < DownloadConfig.maxRetry) {
                    // only the first waiting task is started
                    for (DownTaskEntity entity : DuiaDownData.getDownTasks().values()) {
                        if (entity == null) {
                            continue;
                        }
                        if (entity.getStatus() == 100) {
                            if (entity.getDownType() == 20) {
                                entity.setStatus(200);
                                if (this.mCCDownProxy == null) {
                                    initCCDown();
                                }
                                this.mCCDownProxy.addDown(entity);
                            } else if (entity.getDownType() == 10) {
                                entity.setStatus(200);
                                if (this.mGenseeDownProxy == null) {
                                    initGensee();
                                }
                                this.mGenseeDownProxy.addDown(entity);
                            } else if (entity.getDownType() == 99) {
                                entity.setStatus(200);
                                TextDownTool.addDown(entity);
                            } else if (entity.getDownType() == 30) {
                                entity.setStatus(200);
                                AudioDownloadProxy.getInstance().addDown(entity);
                            }
                            break;
                        }
                    }
                }
            }
        } else if (!NetworkUtils2.isNetworkConnected()) {
            // With no connection, the same pause pass runs as in the mobile branch.
            for (DownTaskEntity entity : DuiaDownData.getDownTasks().values()) {
                if (entity == null) {
                    continue;
                }
                if (entity.getDownType() == 99 && (entity.getStatus() == 100 || entity.getStatus() == 200)) {
                    entity.setStatus(300);
                    TextDownTool.stopDown(TextDownTool.toVideoTask(entity), null);
                } else {
                    if (entity.getStatus() == 100) {
                        entity.setStatus(300);
                    } else if (entity.getStatus() == 200) {
                        changeStatus(entity, 300);
                        entity.setStatus(300);
                    }
                }
            }
        }
        // After any start or pause, each registered wrapper is refreshed, and then
        // DownloadRegistry.stopRunning is called.
        for (Map.Entry<String, CCDownWrapper> item : DownloadRegistry.getTasks().entrySet()) {
            CCDownWrapper w = item.getValue();
            w.refresh();
        }
        DownloadRegistry.stopRunning();
        return true;
    }

    /**
     * Matches each type-99 task to the video helper's lists by id and copies in their progress and
     * status. Only changed tasks go into uList, which is saved in one DuiaDownData.updateTask
     * call; when nothing changed, nothing is written.
     */
    private void resetVideoData() {
        List<DownloadInfoBean> vlist = VideoDownTransferHelper.getInstance().getDownloadingVideoList(1);
        List<DownLoadVideo> comVlist = VideoDownTransferHelper.getInstance().getCacheVideo(1);
        List<DownTaskEntity> mList = new ArrayList<>();
        for (DownTaskEntity entity : DuiaDownData.getDownTasks().values()) {
            if (entity.getDownType() == 99) {
                mList.add(entity);
            }
        }
        List<DownTaskEntity> uList = new ArrayList<>();
        if (CommonUtils2.isListNotEmpty(vlist)) {
            boolean isUpdate = false;
            for (DownloadInfoBean v : vlist) {
                for (DownTaskEntity e : mList) {
                    // Null entries from the helper are skipped. A match needs getVideoId to equal
                    // the task's downId.
                    if (v == null || !v.getVideoId().equals(e.getDownId())) {
                        continue;
                    }
                    // isUpdate is reset for each match so that one task's change does not mark the
                    // next.
                    isUpdate = false;
                    int status = DownloadHelper.toCacheCode(v.getStateInte());
                    long hasRead = v.getReadLength();
                    long fileSize = v.getCountLength();
                    // Example: a task stored as 0 of 0 bytes, read against 1024 of 4096, gets both
                    // sizes set and is queued in uList.
                    if (e.getDownloadedSize() != hasRead) {
                        e.setDownloadedSize(hasRead);
                        isUpdate = true;
                    }
                    if (e.getFileSize() != fileSize) {
                        e.setFileSize(fileSize);
                        isUpdate = true;
                    }
                    if (e.getStatus() != status) {
                        e.setStatus(status);
                        isUpdate = true;
                    }
                    if (isUpdate) {
                        uList.add(e);
                    }
                    // Each helper entry updates at most the first task with its id.
                    break;
                }
            }
        }

        // Cached videos match by getDuiaId converted to a string and get the status mapped from
        // code 5. A task matched in both lists can be added to uList twice.
        if (CommonUtils2.isListNotEmpty(comVlist)) {
            for (DownLoadVideo v : comVlist) {
                for (DownTaskEntity e : mList) {
                    if (v == null || !String.valueOf(v.getDuiaId()).equals(e.getDownId())) {
                        continue;
                    }
                    int status = 5;
                    status = DownloadHelper.toCacheCode(status);
                    if (e.getStatus() != status) {
                        e.setStatus(status);
                        uList.add(e);
                    }
                    break;
                }
            }
        }

        if (CommonUtils2.isListNotEmpty(uList)) {
            DuiaDownData.updateTask(uList);
        }
    }


    /**
     * Type-20 tasks read downloaded and total length from their DownloadRegistry wrapper; type-10
     * tasks read start and end from GenseeDownCache; both are looked up by taskId. Sizes are
     * copied whenever the engine entry exists, and status only when it differs. Other types, and
     * tasks with no engine entry, are left unchanged.
     */
    private void updateItemInfo(DownTaskEntity entity) {
        if (entity == null) {
            return;
        }
        if (entity.getDownType() == 20) {
            CCDownWrapper w = DownloadRegistry.getTasks().get(entity.getTaskId());
            if (w == null) {
                return;
            }
            entity.setDownloadedSize(w.getDownloadedLength());
            entity.setFileSize(w.getTotalLength());
            if (entity.getStatus() == w.getStatus()) {
                return;
            }
            entity.setStatus(w.getStatus());
        } else if (entity.getDownType() == 10) {
            DownloadInfo info = GenseeDownCache.getDownloads().get(entity.getTaskId());
            if (info == null) {
                return;
            }
            entity.setDownloadedSize(info.getStart());
            entity.setFileSize(info.getEnd());
            if (entity.getStatus() == info.getStatus()) {
                return;
            }
            entity.setStatus(info.getStatus());
        }
    }

    /**
     * Creates mCCDownProxy only if none exists, and skips the checkData call that initCCDown
     * makes.
     */
    public void init(Context context) {
        if (this.mCCDownProxy == null) {
            this.mCCDownProxy = new CCDownProxy(context);
            this.mCCDownProxy.init();
        }
    }

    /**
     * Routes by down type. Types other than 20, 10, 30 and 99 are ignored, and a null entity
     * throws.
     */
    public void changeStatus(DownTaskEntity entity, int status) {
        if (entity.getDownType() == 20) {
            if (this.mCCDownProxy == null) {
                initCCDown();
            }
            this.mCCDownProxy.changeStatus(entity, status);
        } else if (entity.getDownType() == 10) {
            if (this.mGenseeDownProxy == null) {
                initGensee();
            }
            this.mGenseeDownProxy.changeStatus(entity, status);
        } else if (entity.getDownType() == 30) {
            AudioDownloadProxy.getInstance().changeStatus(entity, status);
        } else if (entity.getDownType() == 99) {
            TextDownTool.changeStatus(entity, status);
        }
    }

    /**
     * Uses the same routing as changeStatus and passes the context through to the chosen engine.
     */
    public void clickAction(Context context, DownTaskEntity entity) {
        if (entity.getDownType() == 20) {
            if (this.mCCDownProxy == null) {
                initCCDown();
            }
            this.mCCDownProxy.clickAction(context, entity);
        } else if (entity.getDownType() == 10) {
            if (this.mGenseeDownProxy == null) {
                initGensee();
            }
            this.mGenseeDownProxy.clickAction(context, entity);
        } else if (entity.getDownType() == 30) {
            AudioDownloadProxy.getInstance().clickAction(context, entity);
        } else if (entity.getDownType() == 99) {
            TextDownTool.clickAction(context, entity);
        }
    }

    /**
     * Uses the same routing as changeStatus; any file or record cleanup is left to the chosen
     * engine.
     */
    public void delete(DownTaskEntity entity) {
        if (entity.getDownType() == 20) {
            if (this.mCCDownProxy == null) {
                initCCDown();
            }
            this.mCCDownProxy.delete(entity);
        } else if (entity.getDownType() == 10) {
            if (this.mGenseeDownProxy == null) {
                initGensee();
            }
            this.mGenseeDownProxy.delete(entity);
        } else if (entity.getDownType() == 30) {
            AudioDownloadProxy.getInstance().delete(entity);
        } else if (entity.getDownType() == 99) {
            TextDownTool.delete(entity);
        }
    }

    /**
     * A null or empty tag is logged and not stored. A repeated tag replaces the earlier callback.
     */
    public void addCallback(String tag, DownCallback downCallback) {
        if (!TextUtils.isEmpty(tag)) {
            this.callbackMap.put(tag, downCallback);
        } else {
            Log.e("DuiaDownTools", "callback中 tag 不能为null！！！");
        }
    }

    /**
     * Removing an unknown tag does nothing.
     */
    public void removeCallback(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            this.callbackMap.remove(tag);
        } else {
            Log.e("DuiaDownTools", "callback中 tag 不能为null！！！");
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, and that case is reported
     * as false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null) && ni.isAvailable();
    }

    /**
     * Observable.just evaluates its argument at once, so resetDownState runs on the calling thread
     * before subscribeOn takes effect. The scheduler pair only moves the emission, and the
     * callbacks run on the main thread after either completion or an error.
     */
    public void cheackTaskDownStatus() {
        Observable.just(resetDownState()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        for (DownCallback downCallback : callbackMap.values()) {
                            if (downCallback != null) {
                                downCallback.callback();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        for (DownCallback downCallback : callbackMap.values()) {
                            if (downCallback != null) {
                                downCallback.callback();
                            }
                        }
                    }
                });
    }



    /**
     * AudioDownloadProxy is initialised first. Then a DownloadConfig.lastState of 1 resumes every
     * downloading video in the helper, and any other value stops them all.
     */
    public void initData() {
        AudioDownloadProxy.getInstance().init();
        if (DownloadConfig.lastState == 1) {
            VideoDownTransferHelper.getInstance().startAllDownloadingVideo(null, 1);
        } else {
            VideoDownTransferHelper.getInstance().stopAllDownloadingVideo(1);
        }
    }

}
