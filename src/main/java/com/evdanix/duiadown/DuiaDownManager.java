/*
 * Registers download tasks, drives a status-polling loop and keeps the network download settings
 * in step across the app. Each add path validates a task entity, derives its file name and
 * sometimes its file path from the URL, and rejects duplicates through isOnTask. It then hands
 * types 10, 20 and 30 to DuiaDownData and type 99 to AppProvider's video queue, answering with a
 * numeric code. init loads the stored network flags into DownloadConfig and VideoTransferHelper,
 * initialises DuiaDownData and DuiaDownTools, and starts either the repeating loop or the short
 * check timer; destroy saves data, cancels the pending loop step and drops the singleton. Network
 * changes and the bulk start and pause methods change task statuses through DuiaDownTools, using
 * the flags that refreshConfig and the setters keep in DownloadConfig.
 */
package com.evdanix.duiadown;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.videotransfer.VideoTransferHelper;
import com.tencent.mars.xlog.Log;

import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.download4.DownloadConfig;
import app.download4.DownloadHelper;

import video.AppProvider;

public class DuiaDownManager {

    /**
     * Lazily created by getInstance and cleared by destroy, so the next getInstance after destroy
     * builds a fresh manager.
     */
    private static DuiaDownManager mInstance;
    /**
     * Handle to a one-second delay scheduled by loop; each loop step overwrites it with the step
     * it has just scheduled, and destroy disposes it.
     */
    private Disposable dowmDis;
    /**
     * Static and volatile, it records that the poll loop has already seen one empty task map, so
     * the next empty poll stops the loop. destroy does not reset it, so it carries over to a new
     * instance.
     */
    private static volatile boolean isfinish;
    private DuiaDownManager() {
    }


    /**
     * Double-checked creation: the outer null test skips the lock once an instance exists, and the
     * inner test inside the lock stops a second thread that also saw null from building another
     * one.
     */
    public static DuiaDownManager getInstance() {
        if (mInstance == null) {
            synchronized (DuiaDownManager.class) {
                if (mInstance == null) {
                    mInstance = new DuiaDownManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * 添加下载任务，返回10 成功，20：任务已存在，30：任务为null ，40：任务缺少必要属性。
     */
    public int addTask(DownTaskEntity taskItem) {
        // Besides the codes listed above, a task whose type is not 10, 20, 30 or 99 passes
        // validation and returns 0 without being queued. Every field in the check below must be
        // non-zero or non-empty, so a partial entity is rejected with a toast and 40 before any
        // file name is derived.
        String key = null;
        if (taskItem == null) {
            Log.e("DuiaDownManager", "addDown taskItem==null");
            return 30;
        }
        //缺少必要属性
        if (taskItem.getType() == 0
                || taskItem.getStatus() == 0
                || taskItem.getId() == 0
                || TextUtils.isEmpty(taskItem.getClassId())
                || TextUtils.isEmpty(taskItem.getName())
                || TextUtils.isEmpty(taskItem.getUrl())
                || TextUtils.isEmpty(taskItem.getCoverUrl())
                || TextUtils.isEmpty(taskItem.getSubtitle())) {
            ToastUtils.showCenterText("暂不支持下载！");
            Log.e("DuiaDownManager", "addDown taskItem 缺少必要属性 ==》" + taskItem.toString());
            return 40;
        }

        // Types 10 and 20 are named by getFileName on the URL, and the duplicate check compares
        // that name against the task map. Type 10 puts the file under a "0" folder of the current
        // base dir, so baseDir "/s/appmedia/" and URL "u" give "/s/appmedia/0/u"; type 20 appends
        // the entity's key instead. The path is read from DownloadConfig.baseDir at add time, so a
        // later changeDownDir does not move existing tasks.
        if (taskItem.getType() == 10 || taskItem.getType() == 20 ){
           String filename=getFileName(taskItem.getUrl());
            taskItem.setFileName(filename);
            if(taskItem.getType()==10){
                taskItem.setFilePath(DownloadConfig.baseDir + "0" + File.separator + taskItem.getUrl());
            }else if(taskItem.getType()==20){
                taskItem.setFilePath(DownloadConfig.baseDir + taskItem.getKey());
            }

            // The name and path are written onto the entity before this check, so a rejected
            // duplicate still comes back to the caller with them set.
            if (isOnTask(filename)) {
                Log.e("DuiaDownManager", "is aready on down task");
                return 20;
            }

            DuiaDownData.addDown(taskItem);
            Log.e("DuiaDownManager", "add to down task" + taskItem);
            return 10;
        }

        // Video tasks get a file name but no file path here and go to AppProvider's video queue,
        // not to DuiaDownData; the duplicate check still looks in DuiaDownData's map.
        if (taskItem.getType() == 99) {
            key = getFileName(taskItem.getUrl());
            taskItem.setFileName(key);
            if (isOnTask(key)) {
                Log.e("DuiaDownManager", "video is aready on down task");
                return 20;
            }

            AppProvider.addVideoTask(taskItem);
            Log.e("DuiaDownManager", "video add to down task" + taskItem);
            return 10;
        }

        // Type 30 uses the encrypted token of the URL as both the file name and the duplicate key,
        // and DownloadHelper builds its directory from the class id, the type and that key.
        if (taskItem.getType() == 30) {
            key = DownloadHelper.encryptToken(taskItem.getUrl());
            taskItem.setFileName(key);
            taskItem.setFilePath(DownloadHelper.buildDirPath(taskItem.getClassId(),taskItem.getType(),key));
            if (isOnTask(key)) {
                Log.e("DuiaDownManager", "is aready on down task");
                return 20;
            }

            DuiaDownData.addDown(taskItem);
            Log.e("DuiaDownManager", "add to down task" + taskItem);
            return 10;
        }

        return 0;
    }

    /**
     * Builds an entity from loose fields and delegates to addTask(DownTaskEntity), so it returns
     * the same codes. The status parameter is stored as the version while the status itself is
     * forced to 100. classId is turned into text, so 0 becomes "0" and passes the non-empty check;
     * the id must still be non-zero, and name, URL, cover URL and subtitle non-empty, or the
     * result is 40.
     */
    public int addTask(
            int type,
            long dataId,
            int classId,
            String name,
            String coverUrl,
            String videoUrl,
            String subtitle,
            int status,
            String description,
            String teacher,
            String url,
            String category,
            int flag,
            String bucket,
            int stage,
            String urlAlt,
            String sign,
            String extra,
            String subUrl,
            String remark,
            long timeNow) {

        DownTaskEntity taskItem = new DownTaskEntity();

        taskItem.setCreateTime(timeNow);
        taskItem.setType(type);

        taskItem.setClassId(classId + "");
        taskItem.setName(name);
        taskItem.setImageUrl(coverUrl);

        taskItem.setVideoUrl(videoUrl);
        taskItem.setSubtitle(subtitle);
        taskItem.setVersion(status);

        taskItem.setId(dataId);
        taskItem.setDescription(description);

        taskItem.setTeacher(teacher);
        taskItem.setUrl(url);

        taskItem.setCategory(category);
        taskItem.setFlag(flag);
        taskItem.setBucket(bucket);

        taskItem.setStage(stage);

        taskItem.setStatus(100);
        taskItem.setUrlAlt(urlAlt);
        taskItem.setSign(sign);
        taskItem.setExtra(extra);
        // The sub URL is kept only for types 10 and 20; other types leave it unset even if one is
        // passed.
        if (type == 20 || type == 10) {
            taskItem.setSubUrl(subUrl);
        }
        // A remark that fails CommonUtils2.isValidString is skipped, leaving the entity's default.
        if (CommonUtils2.isValidString(remark)) {
            taskItem.setRemark(remark);
        }
        return addTask(taskItem);
    }

    /**
     * Lighter variant that needs only a non-zero type and a non-empty URL, skipping the id, class,
     * name, cover and subtitle checks of addTask. The result codes are the same, with 0 for an
     * unknown type.
     */
    public int addTaskSimple(
            int type,
            @NonNull String url,
            @Nullable String remark) {
        if (type == 0 || TextUtils.isEmpty(url)) {
            ToastUtils.showCenterText("暂不支持下载！");
            Log.e("DuiaDownManager", "addDown taskItem 缺少必要属性 ==》" + type +
                    "===" + url);
            return 40;
        }
        DownTaskEntity taskItem = new DownTaskEntity();

        taskItem.setType(type);
        taskItem.setUrl(url);

        if(!TextUtils.isEmpty(remark)){
            taskItem.setRemark(remark);
        }
        // A status of 0 is replaced by 100, the same starting status the full addTask overload
        // assigns.
        if (taskItem.getStatus() == 0) {
            taskItem.setStatus(100);
        }

        if (taskItem.getType() == 10 || taskItem.getType() == 20 ){
            String filename=getFileName(taskItem.getUrl());
            taskItem.setFileName(filename);
            if(taskItem.getType()==10){
                taskItem.setFilePath(DownloadConfig.baseDir + "0" + File.separator + taskItem.getUrl());
            }else if(taskItem.getType()==20){
                taskItem.setFilePath(DownloadConfig.baseDir + taskItem.getKey());
            }
            if (isOnTask(filename)) {
                Log.e("DuiaDownManager", "is aready on down task");
                return 20;
            }

            DuiaDownData.addDown(taskItem);
            Log.e("DuiaDownManager", "add to down task" + taskItem);
            return 10;
        }

        if (taskItem.getType() == 99) {
            String key = getFileName(taskItem.getUrl());
            taskItem.setFileName(key);
            if (isOnTask(key)) {
                Log.e("DuiaDownManager", "video is aready on down task");
                return 20;
            }

            AppProvider.addVideoTask(taskItem);
            Log.e("DuiaDownManager", "video add to down task" + taskItem);
            return 10;
        }

        if (taskItem.getType() == 30) {
            String key = DownloadHelper.encryptToken(taskItem.getUrl());
            taskItem.setFileName(key);
            // This overload has no class id, so the encrypted URL token is passed in the class-id
            // position of buildDirPath, and the directory differs from the one addTask builds for
            // the same URL.
            taskItem.setFilePath(DownloadHelper.buildDirPath(DownloadHelper.encryptToken(taskItem.getUrl()),taskItem.getType(),key));
            if (isOnTask(key)) {
                Log.e("DuiaDownManager", "is aready on down task");
                return 20;
            }

            DuiaDownData.addDown(taskItem);
            Log.e("DuiaDownManager", "add to down task" + taskItem);
            return 10;
        }
        return 0;
    }


    /**
     * Same minimal checks as the typed-argument variant but on an entity the caller built, so
     * every other field the caller set is kept; null gives 30, and a zero type or an empty URL
     * gives 40.
     */
    public int addTaskSimple(DownTaskEntity taskItem){
        if (taskItem == null) {
            Log.e("DuiaDownManager", "addDown taskItem==null");
            return 30;
        }
        if (taskItem.getType() == 0
                || TextUtils.isEmpty(taskItem.getUrl())) {
            ToastUtils.showCenterText("暂不支持下载！");
            Log.e("DuiaDownManager", "addDown taskItem 缺少必要属性 ==》" + taskItem.toString());
            return 40;
        }
        if (taskItem.getStatus() == 0) {
            taskItem.setStatus(100);
        }

        if (taskItem.getType() == 10 || taskItem.getType() == 20 ){
            String filename=getFileName(taskItem.getUrl());
            taskItem.setFileName(filename);
            if(taskItem.getType()==10){
                taskItem.setFilePath(DownloadConfig.baseDir + "0" + File.separator + taskItem.getUrl());
            }else if(taskItem.getType()==20){
                taskItem.setFilePath(DownloadConfig.baseDir + taskItem.getKey());
            }
            if (isOnTask(filename)) {
                Log.e("DuiaDownManager", "is aready on down task");
                return 20;
            }

            DuiaDownData.addDown(taskItem);
            Log.e("DuiaDownManager", "add to down task" + taskItem);
            return 10;
        }

        if (taskItem.getType() == 99) {
            String key = getFileName(taskItem.getUrl());
            taskItem.setFileName(key);
            if (isOnTask(key)) {
                Log.e("DuiaDownManager", "video is aready on down task");
                return 20;
            }

            AppProvider.addVideoTask(taskItem);
            Log.e("DuiaDownManager", "video add to down task" + taskItem);
            return 10;
        }

        if (taskItem.getType() == 30) {
            String key = DownloadHelper.encryptToken(taskItem.getUrl());
            taskItem.setFileName(key);
            taskItem.setFilePath(DownloadHelper.buildDirPath(DownloadHelper.encryptToken(taskItem.getUrl()),taskItem.getType(),key));
            if (isOnTask(key)) {
                Log.e("DuiaDownManager", "is aready on down task");
                return 20;
            }

            DuiaDownData.addDown(taskItem);
            Log.e("DuiaDownManager", "add to down task" + taskItem);
            return 10;
        }
        return 0;
    }


    /**
     * Names a file from the URL's String.hashCode: "a" hashes to 97 and yields "data97.zip", and a
     * negative hash keeps its minus sign. Two URLs with equal hash codes get the same name, so the
     * second is reported as already queued. A null URL throws before any name is built.
     */
    public String getFileName(String url){
        return "data" + String.valueOf(url.hashCode()) + ".zip";
    }



    /**
     * Starts a six-second CountDownTimer that asks DuiaDownTools to check task status on each
     * one-second tick, a bounded alternative to the open-ended loop.
     */
    private void check() {
        CountDownTimer countDownTimer1 = new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                DuiaDownTools.getTools().cheackTaskDownStatus();
            }

            @Override
            public void onFinish() {
            }
        };
        countDownTimer1.start();
    }

    /**
     * Schedules one status poll a second ahead and re-schedules itself from the callback, so
     * polling repeats while work remains. While the task map is non-empty each poll clears
     * isfinish and re-arms; the first poll that finds it empty sets isfinish and re-arms once
     * more; the next empty poll stops. If a later call finds the map empty with isfinish still
     * true, it stops after a single poll.
     */
    public void loop() {
        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 1L, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                // Kept so destroy can cancel the step this call has just scheduled.
                dowmDis = disposable;
            }
        }, new DelayCallback() {
            @Override
            public void onDelay(Long event) {
                DuiaDownTools.getTools().cheackTaskDownStatus();
                if (DuiaDownData.getDownTasks().values().size() > 0) {
                    //有正在执行的任务
                    isfinish = false;
                } else if (DuiaDownData.getDownTasks().values().size() == 0 && !isfinish) {
                    isfinish = true;
                } else {
                    //已无任务且已标记完成，停止轮询
                    return;
                }
                loop();
            }
        });
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context, String... stats) {
        // Network flags are loaded before data and tools are initialised, so DownloadConfig
        // already holds the stored settings when they start. With no extra argument, or a first
        // argument of "loop", the repeating poll starts; any other first value runs the six-second
        // check instead, and a null first value throws.
        refreshConfig(context);

        DuiaDownData.init();
        DuiaDownTools.getTools().init(context);

        if(stats==null||stats.length==0){
            loop();
        }else if(stats[0].equals("loop")){
            loop();
        }else {
            check();
        }
    }

    public void refreshConfig(Context context) {
        // The mobile-data flag defaults to off and auto download to on when nothing is stored.
        // Both are mirrored into DownloadConfig, as 1 for on and -1 for off, and into
        // VideoTransferHelper, so file and video downloads follow the same settings.
        boolean allow234G = SPManager.getInstance().getBooleanData(context, "NET_ALLOW", false);
        boolean autoDown = SPManager.getInstance().getBooleanData(context, "NET_AUTO", true);
        DownloadConfig.lastSeq = allow234G ? 1 : -1;
        DownloadConfig.lastState = autoDown ? 1 : -1;
        VideoTransferHelper.getInstance().setAllow234GCache(allow234G);
        VideoTransferHelper.getInstance().setAllowCacheAuto(autoDown);
    }


    /**
     * Reads only the stored value; unlike refreshConfig it does not update DownloadConfig or
     * VideoTransferHelper.
     */
    public boolean getAllowDownAuto(Context context, boolean defaltState) {
        return SPManager.getInstance().getBooleanData(context, "NET_AUTO", defaltState);
    }

    /**
     * Updates the in-memory flag, the stored preference and the video helper together, so
     * onNetChange and later refreshConfig calls agree.
     */
    public void setAllowDownAuto(Context context, boolean isAutoDown) {
        DownloadConfig.lastState = isAutoDown ? 1 : -1;
        SPManager.getInstance().putBooleanData(context, "NET_AUTO", isAutoDown);

        VideoTransferHelper.getInstance().setAllowCacheAuto(isAutoDown);
    }

    public boolean getAllow234GDown(Context context, boolean defaltState) {
        return SPManager.getInstance().getBooleanData(context, "NET_ALLOW", defaltState);
    }

    /**
     * Same three-way update as setAllowDownAuto, here for the mobile-data flag that onNetChange
     * tests through lastSeq.
     */
    public void setAllow234GDown(Context context, boolean isFlow) {
        DownloadConfig.lastSeq = isFlow ? 1 : -1;
        SPManager.getInstance().putBooleanData(context, "NET_ALLOW", isFlow);

        VideoTransferHelper.getInstance().setAllow234GCache(isFlow);
    }

    /**
     * Returns true until setNo234GDownTip stores 1 under the same key, since an absent value reads
     * as 0.
     */
    public boolean isNeed234GDownTip(Context context) {
        PrefsHelper prefsHelper = new PrefsHelper(context, "TEXT_DOWN");
        //需要弹出
        return prefsHelper.getInt("DOWN_WARN_K", 0) == 0;
    }

    //已经弹出，不需要再弹框
    public void setNo234GDownTip(Context context) {
        PrefsHelper prefsHelper = new PrefsHelper(context, "TEXT_DOWN");
        prefsHelper.putInt("DOWN_WARN_K", 1);
    }

    /**
     * 添加回调
     *
     * @param className
     * @param callback
     */
    public void addCallback(String className, DownCallback callback) {
        // Callbacks are held by DuiaDownTools; removeCallback takes the same class-name string to
        // drop one.
        DuiaDownTools.getTools().addCallback(className, callback);
    }

    /**
     * 删除回调
     *
     * @param className
     */
    public void removeCallback(String className) {
        DuiaDownTools.getTools().removeCallback(className);
    }

    /**
     * 修改下载任务状态
     *
     * @param taskItem
     */
    public void changeStatus(DownTaskEntity taskItem, int status) {
        // A null entity, including one the key overload failed to find, is ignored without error.
        if (taskItem == null) {
            return;
        }
        DuiaDownTools.getTools().changeStatus(taskItem, status);
    }

    /**
     * Looks the task up in DuiaDownData's map; an unknown key yields null and the call does
     * nothing.
     */
    public void changeStatus(String key, int status) {
        DownTaskEntity taskItem = DuiaDownData.getDownTasks().get(key);
        changeStatus(taskItem, status);
    }


    /**
     * 某个任务
     *
     * @param taskItem
     */
    public void clickAction(Context context, DownTaskEntity taskItem) {
        // Ignores null, so the key overload can pass a failed lookup straight through.
        if (taskItem == null) {
            return;
        }
        DuiaDownTools.getTools().clickAction(context, taskItem);
    }

    public void clickAction(Context context, String key) {
        DownTaskEntity taskItem = DuiaDownData.getDownTasks().get(key);
        clickAction(context, taskItem);
    }

    /**
     * 所有任务
     */
    public void startAll() {
        // Runs on a new thread on every call and returns at once, so statuses change after the
        // caller has moved on. File tasks of types 10, 20 and 30 with status 400, 12 or 200 are
        // left alone and the rest are set to 100; video tasks skip only 400 and 12.
        // AppProvider.startAllVideos is called once whenever any type 99 task exists, even if each
        // of them was skipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collection<DownTaskEntity> collectionuser = DuiaDownData.getDownTasks().values();
                List<DownTaskEntity> videotasks = new ArrayList<>();
                for (DownTaskEntity task : collectionuser) {
                    if (task.getType() == 10 || task.getType() == 20 || task.getType() == 30) {
                        if (task.getStatus() == 400 || task.getStatus() == 12 || task.getStatus() == 200) {
                        } else {
                            DuiaDownTools.getTools().changeStatus(task, 100);
                        }
                    } else if (task.getType() == 99) {
                        if (task.getStatus() == 400 || task.getStatus() == 12) {
                        } else {
                            DuiaDownTools.getTools().changeStatus(task, 100);
                        }
                        videotasks.add(task);
                    }
                }
                if (!videotasks.isEmpty()) {
                    AppProvider.startAllVideos();//开始全部视频
                }
            }
        }).start();
    }

    /**
     * 所有任务
     */
    public void pauseAll() {
        // Counterpart of startAll that sets status 300 on its own thread. File tasks already at
        // 400, 12 or 300 are left as they are, video tasks skip only 400 and 12, and
        // pauseAllVideos runs once if any type 99 task exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Collection<DownTaskEntity> collectionuser = DuiaDownData.getDownTasks().values();
                List<DownTaskEntity> videotasks = new ArrayList<>();
                for (DownTaskEntity task : collectionuser) {
                    if (task.getType() == 10 || task.getType() == 20 || task.getType() == 30) {
                        if (task.getStatus() == 400 || task.getStatus() == 12 || task.getStatus() == 300) {
                        } else {
                            DuiaDownTools.getTools().changeStatus(task, 300);
                        }
                    } else if (task.getType() == 99) {
                        if (task.getStatus() == 400 || task.getStatus() == 12) {
                        } else {
                            DuiaDownTools.getTools().changeStatus(task, 300);
                        }
                        videotasks.add(task);
                    }
                }
                if (!videotasks.isEmpty()) {
                    AppProvider.pauseAllVideos();//暂停全部视频
                }
            }
        }).start();
    }

    /**
     * 删除
     *
     * @param taskItem
     */
    public void delete(DownTaskEntity taskItem) {
        // Removing the task from the in-memory map first makes isOnTask report the key as free
        // straight away, so the same URL can be added again; the database row and the
        // DuiaDownTools cleanup follow.
        if (taskItem == null) {
            return;
        }
        DuiaDownData.getDownTasks().remove(taskItem.getKey());
        DuiaDownData.remove2db(taskItem.getKey());
        DuiaDownTools.getTools().delete(taskItem);
    }

    /**
     * An unknown key gives null, and nothing is deleted, the database row included.
     */
    public void delete(String key) {
        DownTaskEntity taskItem = DuiaDownData.getDownTasks().get(key);
        delete(taskItem);
    }

    /**
     * Duplicate test shared by every add path; the key passed is the derived file name or
     * encrypted token, not the raw URL.
     */
    public boolean isOnTask(String key) {
        return DuiaDownData.getDownTasks().containsKey(key);
    }


    /**
     * 更换下载位置后，需要调用
     */
    public void changeDownDir() {
        // Only DownloadConfig.baseDir and storageType change here. A stored SD-card choice uses
        // external storage (type 3) when AppStorage allows it in mode 1 and otherwise falls back
        // to internal (type 2); a phone choice uses internal; any other value prefers internal and
        // falls back to external. When the chosen internal root is empty, or neither root is
        // usable, the method returns and the old settings stay. The stored location must not be
        // null.
        String loginLocation = AppPrefs.getLoginStorageLocation();
        if (loginLocation.equals("SDCARD_STORAGE")) {
            if (AppStorage.useExternal && AppStorage.storageMode == 1) {
                DownloadConfig.storageType = 3;
                DownloadConfig.baseDir = AppStorage.externalRoot + "appmedia" + File.separator;
            } else {
                if (TextUtils.isEmpty(AppStorage.internalRoot)) {
                    return;
                }
                DownloadConfig.storageType = 2;
                DownloadConfig.baseDir = AppStorage.internalRoot + "appmedia" + File.separator;
            }
        } else if (loginLocation.equals("PHONE_STORAGE")) {
            if (TextUtils.isEmpty(AppStorage.internalRoot)) {
                return;
            }
            DownloadConfig.storageType = 2;
            DownloadConfig.baseDir = AppStorage.internalRoot + "appmedia" + File.separator;
        } else if (TextUtils.isEmpty(AppStorage.internalRoot)) {

            if (AppStorage.useExternal && AppStorage.storageMode == 1) {
                DownloadConfig.storageType = 3;
                DownloadConfig.baseDir = AppStorage.externalRoot + "appmedia" + File.separator;
            } else {
                return;
            }
        } else {
            DownloadConfig.storageType = 2;
            DownloadConfig.baseDir = AppStorage.internalRoot + "appmedia" + File.separator;
        }

    }

    /**
     * 处理切换网络行为，该函数中会处理自动下载、2G/3G/4G网络下是否下载
     *
     * @param netType
     */
    public void onNetChange(NetworkWatcher.NetType netType) {
        // The mobile test goes through NetworkUtils2 on the application, not through netType, and
        // it is checked before the WIFI case, so it wins whenever a mobile link is reported. Only
        // the no-network case and the case of mobile data allowed with a live connection reach the
        // final log line; every other branch returns early.
        String logMessage = "";
        if ((NetworkWatcher.NetType.NONE.equals(netType))) {

            /****************处理断网行为开始******************/
            pauseAll();
            logMessage = "没有网络 - 全部暂停";
            /****************处理断网行为结束******************/

        } else if ((NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication()))) {

            // With mobile data not allowed, the pause waits DownloadConfig.timeoutMs on the main
            // thread before running, and the toast shows only when lastFileId is above 0. The
            // method returns at once, so downloads keep running during that delay.
            if (DownloadConfig.lastSeq != 1) {
                //不设置可以移动网下载
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        if (DownloadConfig.lastFileId > 0) {
                            ToastUtils.showCenterText("2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费！" + DownloadConfig.lastFileId);
                        }

                        pauseAll();
                        Log.e("网络", "移动网络 - 不让下载 -- 333 -全部暂停");
                    }
                }, DownloadConfig.timeoutMs);
                return;
            } else {
                //设置可以移动网下载
                if (!DuiaDownTools.getTools().isNetworkConnected()) {
                    // Even with mobile data allowed, everything is paused and a toast shown when
                    // DuiaDownTools reports no live connection.
                    pauseAll();
                    Log.e("网络", "移动网络 - 能下载 -- 222-网络没有连接上了-全部暂停");
                    ToastUtils.showCenterText("当前网络异常");
                    return;
                } else {
                    startAll();
                    logMessage = "移动网络 - 能下载 - 111-网络连接上了-全部开始";
                }

            }

        } else if (NetworkWatcher.NetType.WIFI.equals(netType)) {

            /****************处理切换到wifi开始******************/
            if (DownloadConfig.lastState == 1) {
                // Auto download starts all tasks straight away; the delayed toast only confirms it
                // when lastFileId is above 0, so nothing shows while auto download is off.
                startAll();
                Log.e("网络", "wifi - 开启了自动下载 -- 000-全部开启下载");
            }

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    if (DownloadConfig.lastState == 1 && DownloadConfig.lastFileId > 0) {
                        ToastUtils.showCenterText("已切换到WiFi网络，自动为您下载离线任务");
                    }
                }
            }, DownloadConfig.timeoutMs);
            /****************处理切换到wifi结束******************/
            return;
        } else {
            return;
        }

        Log.e("网络", logMessage);
    }


    /**
     * 退出时保存下载数据并停止轮询
     */
    public void destroy(Context context) {
        // Saving comes first, so task state is stored before polling is cancelled and the
        // singleton is dropped. Callers need a new getInstance and init afterwards, because the
        // next instance starts without a running loop.
        DuiaDownData.saveData();
        if (dowmDis != null) dowmDis.dispose();
        mInstance = null;
    }
}
