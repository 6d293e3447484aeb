/*
 * Maps the same DownTaskEntity actions onto downloads run by a GenseeDownManager. Per-task
 * DownloadInfo records are kept in the static GenseeDownCache map under the entity's task key.
 * addDown records the task and starts the download by URL, and delete removes both the downloaded
 * item and the cache entry. changeStatus stops the downloader on 300, while clickAction stops it
 * only when leaving code 200. A click changes the DownloadInfo record when one exists and
 * otherwise the matching DuiaDownData entity. The mobile-data confirmations use the static
 * DownloadConfig fields shared with CCDownProxy.
 */
package com.evdanix.duiadown.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.SPManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mars.xlog.Log;

import app.download4.DownloadConfig;
import app.download4.DownloadHelper;

import genseedown.GenseeDownCache;
import genseedown.GenseeDownManager;

import app.util.NetworkUtils2;

public class GenseeDownProxy implements IDuiaDownProxy {

    private Context context;
    /**
     * Built from the constructor's context. Its downloader performs the stop and delete calls,
     * keyed by download URL.
     */
    private GenseeDownManager mGenseeDown;

    public GenseeDownProxy(Context context){
        this.context = context;
        mGenseeDown = new GenseeDownManager(context);
    }

    /**
     * The cache entry is added before download() is called, so the task can be found in
     * GenseeDownCache by key while the URL is handed to the downloader. Entities without a URL are
     * skipped.
     */
    @Override
    public void addDown(DownTaskEntity downTaskEntity) {
        if(downTaskEntity == null || downTaskEntity.getDownloadUrl() == null){
            return;
        }
        GenseeDownCache.addTask(downTaskEntity.getDownloadUrl()
                , downTaskEntity.getTaskKey(), downTaskEntity.getStatus());
        mGenseeDown.download(downTaskEntity.getDownloadUrl());

    }


    /**
     * Unlike CCDownProxy, an unknown status code throws IllegalArgumentException before anything
     * is changed. Only 300 acts on the downloader, by stopping it; 200 is recorded but does not
     * restart the download here.
     */
    @Override
    public void changeStatus(DownTaskEntity downTaskEntity, int status) {
        if(downTaskEntity == null){
            return;
        }
        if (!DownloadHelper.isKnownStatus(status)) {
            throw new IllegalArgumentException("DOWN状态码异常--》" + status);
        }
        // Both records are looked up by the same task key, and each is updated only if present.
        DownloadInfo downloadInfo = GenseeDownCache.getTasks().get(downTaskEntity.getTaskKey());
        DownTaskEntity downTaskEntity1 = DuiaDownData.getDownTasks().get(downTaskEntity.getTaskKey());
        if (downloadInfo != null) {
            downloadInfo.setStatus(status);
            if (status == 300) {
                // Stopping uses the URL from the cached DownloadInfo record.
                mGenseeDown.getDownloader().stop(downloadInfo.getDownloadUrl());
            }
        }
        if (downTaskEntity1 != null) {
            downTaskEntity1.setStatus(status);
        }
    }

    /**
     * Null entities are ignored. The cached DownloadInfo takes precedence, and the DuiaDownData
     * entity is used only when the cache has no record. A key missing from both does nothing. In
     * the DownloadInfo path, the DuiaDownData entity is not updated.
     */
    @Override
    public void clickAction(Context context, DownTaskEntity downTaskEntity) {
        Log.e("GenseeDownProxy", "--clickAction--DownTaskEntity:" + downTaskEntity);
        Log.i("DUIA_", "--clickAction--DownTaskEntity:" + downTaskEntity);
        if(downTaskEntity == null){
            return;
        }
        DownloadInfo downloadInfo = GenseeDownCache.getTasks().get(downTaskEntity.getTaskKey());
        DownTaskEntity downTaskEntity1 = DuiaDownData.getDownTasks().get(downTaskEntity.getTaskKey());
        if (downloadInfo != null) {
            int status = downloadInfo.getStatus();
            // Codes 100 and 500 become 300 without calling the downloader; only 200 stops the
            // transfer before being marked 300.
            if (status == 100) {
                downloadInfo.setStatus(300);
            } else if (status == 200) {
                mGenseeDown.getDownloader().stop(downloadInfo.getDownloadUrl());
                downloadInfo.setStatus(300);
            } else if (status == 300) {
                // lastSeq == 1: mobile-network caching enabled; lastTaskId: 1 = continue, 2 = declined
                if(NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())){
                    // On mobile data, the user is asked to enable mobile caching until lastSeq is
                    // 1. After that, they are asked on each tap until lastTaskId is 1, after which
                    // only a toast is shown and the task resumes.
                    if (DownloadConfig.lastSeq != 1) {
                        new AlertDialog.Builder(context)
                                .setMessage("使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadConfig.lastTaskId = 1;
                                        DownloadConfig.lastSeq = 1;
                                        downloadInfo.setStatus(100);
                                        SPManager.getInstance().putBooleanData(context, "NET_ALLOW",true);
                                    }
                                }).create().show();
                    } else {
                        if (DownloadConfig.lastTaskId != 1) {
                            new AlertDialog.Builder(context)
                                    .setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DownloadConfig.lastTaskId = 2;
                                        }
                                    })
                                    .setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DownloadConfig.lastTaskId = 1;
                                            downloadInfo.setStatus(100);
                                        }
                                    }).create().show();
                        } else {
                            ToastUtils.showCenterText("2G/3G/4G网络下缓存可能产生超额流量费");
                            downloadInfo.setStatus(100);
                        }
                    }
                }else{
                    // Off mobile data, any connected network resumes the task, not only Wi-Fi as
                    // in CCDownProxy.
                    if(NetworkUtils2.isNetworkConnected()){
                        downloadInfo.setStatus(100);
                    }else{
                        ToastUtils.showCenterText("暂无网络连接！");
                    }
                }
            } else if (status == 500) {
                downloadInfo.setStatus(300);
            }
            // Dialog callbacks run after this line, so a status set by a dialog button is not yet
            // reflected in this log.
            Log.e("GenseeDownProxy", "--clickAction--DownloadInfo end:" + downloadInfo);
        } else if (downTaskEntity1 != null) {
            // This fallback path works only on the DuiaDownData entity, and no downloader call is
            // made, even for code 200.
            int status = downTaskEntity1.getStatus();
            if (status == 100) {
                downTaskEntity1.setStatus(300);
            } else if (status == 200) {
                downTaskEntity1.setStatus(300);
            } else if (status == 300) {
                if(NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())){
                    // Same two-dialog sequence as the DownloadInfo path, with the callbacks
                    // writing to the DuiaDownData entity.
                    if (DownloadConfig.lastSeq != 1) {
                        new AlertDialog.Builder(context)
                                .setMessage("使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadConfig.lastTaskId = 1;
                                        DownloadConfig.lastSeq = 1;
                                        downTaskEntity1.setStatus(100);
                                        SPManager.getInstance().putBooleanData(context, "NET_ALLOW",true);
                                    }
                                }).create().show();
                    } else {
                        if (DownloadConfig.lastTaskId != 1) {
                            new AlertDialog.Builder(context)
                                    .setMessage("2G/3G/4G网络下缓存可能产生超额流量费，是否继续")
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DownloadConfig.lastTaskId = 2;
                                        }
                                    })
                                    .setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DownloadConfig.lastTaskId = 1;
                                            downTaskEntity1.setStatus(100);
                                        }
                                    }).create().show();
                        } else {
                            ToastUtils.showCenterText("2G/3G/4G网络下缓存可能产生超额流量费");
                            downTaskEntity1.setStatus(100);
                        }
                    }
                }else{
                    if(NetworkUtils2.isNetworkConnected()){
                        downTaskEntity1.setStatus(100);
                    }else{
                        ToastUtils.showCenterText("暂无网络连接！");
                    }
                }
            } else if (status == 500) {
                downTaskEntity1.setStatus(300);
            }
            Log.e("GenseeDownProxy", "--clickAction--DownTaskEntity end:" + downTaskEntity);
        } else {
            return;
        }
    }


    /**
     * The downloader deletes by the entity's URL before the cache entry is removed by key; the
     * DuiaDownData entry is left unchanged.
     */
    @Override
    public void delete(DownTaskEntity downTaskEntity) {
        if(downTaskEntity == null){
            return;
        }
        mGenseeDown.getDownloader().delete(downTaskEntity.getDownloadUrl());
        GenseeDownCache.getTasks().remove(downTaskEntity.getTaskKey());
    }

    /**
     * Delegates to GenseeDownCache.restoreTasks, the map that changeStatus, clickAction and delete
     * look tasks up in.
     */
    @Override
    public void init() {
        GenseeDownCache.restoreTasks();
    }
}
