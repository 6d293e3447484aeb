/*
 * Connects a DownTaskEntity-based download UI to the CCDownWrapper tasks held in DownloadRegistry.
 * addDown registers a task by URL and key. changeStatus writes a status code to both the
 * registry's wrapper and the matching DuiaDownData entity, and pauses or starts the wrapper.
 * clickAction toggles a task between codes on each tap. Resuming over mobile data passes through
 * confirmation dialogs whose answers are kept in the static DownloadConfig.lastSeq and lastTaskId
 * fields, so a choice carries over to later taps and to GenseeDownProxy. Both maps are keyed by
 * the entity's task key.
 */
package com.evdanix.duiadown.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.SPManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.tencent.mars.xlog.Log;

import app.download3.DownloadRegistry;

import ccdown.CCDownWrapper;

import app.download4.DownloadConfig;
import app.download4.DownloadHelper;

import app.util.NetworkUtils2;

public class CCDownProxy implements IDuiaDownProxy {

    private Context ctx;

    public CCDownProxy(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Only registers the URL, key and current status with DownloadRegistry; nothing here starts
     * the transfer. Entities without a download URL are ignored.
     */
    @Override
    public void addDown(DownTaskEntity downTaskEntity) {
        if(downTaskEntity == null || downTaskEntity.getDownloadUrl() == null){
            return;
        }
        Log.e("CCDownProxy", "addDown");
        DownloadRegistry.addTask(downTaskEntity.getDownloadUrl()
                , downTaskEntity.getTaskKey(), downTaskEntity.getStatus());
    }


    /**
     * Status codes that DownloadHelper.isKnownStatus rejects are logged but still applied. Status
     * 300 pauses the wrapper and 200 starts it; any other code is only recorded. The DuiaDownData
     * entry is updated even when the registry holds no wrapper for the key.
     */
    @Override
    public void changeStatus(DownTaskEntity downTaskEntity, int status) {
        if(downTaskEntity == null){
            return;
        }
        if (!DownloadHelper.isKnownStatus(status)) {
            Log.e("DUIA_", "DOWN状态码异常--》" + status);
        }
        // Both lookups use the same task key and either may miss, so each side is updated on its
        // own.
        CCDownWrapper ccdownTask = DownloadRegistry.getTasks().get(downTaskEntity.getTaskKey());
        DownTaskEntity downTaskEntity1 = DuiaDownData.getDownTasks().get(downTaskEntity.getTaskKey());
        if (ccdownTask != null) {
            ccdownTask.setStatus(status);
            if (status == 300) {
                ccdownTask.pause();
            } else if (status == 200) {
                ccdownTask.start();
            }
        }
        if (downTaskEntity1 != null) {
            downTaskEntity1.setStatus(status);
        }
    }

    /**
     * On each tap, codes 100, 200 and 500 become 300, and 300 goes back to 100 once the network
     * checks pass. A registered wrapper is preferred. Without one, only the passed entity's code
     * changes.
     */
    @Override
    public void clickAction(final Context context, final DownTaskEntity DownTaskEntity) {
        Log.e("CCDownProxy", "--clickAction--DownTaskEntity:" + DownTaskEntity);
        Log.i("DUIA_", "--clickAction--DownTaskEntity:" + DownTaskEntity);
        // A null task key is looked up as the empty string, and a non-null key goes through
        // toString, while changeStatus passes the key object as it is.
        CCDownWrapper ccdownTask = DownloadRegistry.getTasks().get(DownTaskEntity.getTaskKey() == null ? "" : DownTaskEntity.getTaskKey().toString());
        if (ccdownTask != null) {
            int status = ccdownTask.getStatus();
            // Code 12 only shows a playback toast. Code 13 reports an extraction failure and
            // restarts the wrapper without changing its status code.
            if (status == 12) {
                ToastUtils.showCenterText("开始播放");
            } else if (status == 13) {
                ToastUtils.showCenterText("解压失败，文件重新加入下载队列");
                ccdownTask.start();
            } else if (status == 100) {
                DuiaDownData.getDownTasks().get(ccdownTask.getTaskKey()).setStatus(300);
                ccdownTask.setStatus(300);
            } else if (status == 200) {
                // Only the 200 case calls pause(); for 100 and 500 the code is just rewritten to
                // 300 in both the wrapper and DuiaDownData.
                ccdownTask.pause();
                ccdownTask.setStatus(300);
                DuiaDownData.getDownTasks().get(ccdownTask.getTaskKey()).setStatus(300);
            } else if (status == 500) {
                DuiaDownData.getDownTasks().get(ccdownTask.getTaskKey()).setStatus(300);
                ccdownTask.setStatus(300);
            } else if (status == 300) {
                // lastSeq == 1: mobile-network caching enabled; lastTaskId: 1 = continue, 2 = declined
                if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
                    // On mobile data, this first dialog appears until the user enables mobile
                    // caching. Cancelling changes nothing, so the next tap shows it again.
                    // Enabling also stores NET_ALLOW as true through SPManager.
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
                                        // These status changes happen only in the button callback,
                                        // after clickAction has already returned.
                                        DownloadConfig.lastTaskId = 1;
                                        DownloadConfig.lastSeq = 1;
                                        DuiaDownData.getDownTasks().get(ccdownTask.getTaskKey()).setStatus(100);
                                        ccdownTask.setStatus(100);
                                        SPManager.getInstance().putBooleanData(context, "NET_ALLOW", true);
                                    }
                                }).create().show();
                    } else {
                        // With mobile caching enabled, a per-task confirmation appears unless
                        // continue was already chosen. Declining records 2, and the dialog still
                        // shows on the next tap because only a value of 1 skips it.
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
                                            DuiaDownData.getDownTasks().get(ccdownTask.getTaskKey()).setStatus(100);
                                            ccdownTask.setStatus(100);
                                        }
                                    }).create().show();
                        } else {
                            // Once continue has been chosen, later taps on mobile data only show a
                            // warning toast and resume at once.
                            ToastUtils.showCenterText("2G/3G/4G网络下缓存可能产生超额流量费");
                            DuiaDownData.getDownTasks().get(ccdownTask.getTaskKey()).setStatus(100);
                            ccdownTask.setStatus(100);
                        }
                    }
                } else {
                    // Off mobile data, only Wi-Fi resumes the task. Any other connected network
                    // leaves it at 300, and with no connection a toast is shown.
                    if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())) {
                        DuiaDownData.getDownTasks().get(ccdownTask.getTaskKey()).setStatus(100);
                        ccdownTask.setStatus(100);
                    } else {
                        if (NetworkUtils2.isNetworkConnected()) {

                        } else {
                            ToastUtils.showCenterText("暂无网络连接！");
                        }
                    }
                }

            }
        } else {
            // With no wrapper registered, only the passed entity's code changes. No pause, start
            // or DuiaDownData lookup happens in this path.
            int status = DownTaskEntity.getStatus();
            if (status == 100) {
                DownTaskEntity.setStatus(300);
            } else if (status == 200) {
                DownTaskEntity.setStatus(300);
            } else if (status == 500) {
                DownTaskEntity.setStatus(300);
            } else if (status == 300) {
                NetworkWatcher.NetType netType = NetworkWatcher.getInstance().netType;
                if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {

                    // This is the same dialog sequence as the wrapper path, but the callbacks
                    // update only the passed entity.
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
                                        DownTaskEntity.setStatus(100);
                                        SPManager.getInstance().putBooleanData(context, "NET_ALLOW", true);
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
                                            DownTaskEntity.setStatus(100);
                                        }
                                    }).create().show();
                        } else {
                            ToastUtils.showCenterText("2G/3G/4G网络下缓存可能产生超额流量费");
                            DownTaskEntity.setStatus(100);
                        }
                    }
                } else {
                    if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())) {
                        DownTaskEntity.setStatus(100);
                    } else {
                        if (NetworkUtils2.isNetworkConnected()) {

                        } else {
                            ToastUtils.showCenterText("暂无网络连接！");
                        }
                    }
                }

            }
        }
    }


    /**
     * Removes the task from DownloadRegistry only; the DuiaDownData entry is left as it is.
     */
    @Override
    public void delete(DownTaskEntity DownTaskEntity) {
        if(DownTaskEntity == null){
            return;
        }
        DownloadRegistry.removeTask(DownTaskEntity.getTaskKey());
    }

    /**
     * Delegates to DownloadRegistry.restoreTasks. Apart from the DuiaDownData lookups, the other
     * methods find tasks only through that registry's map.
     */
    @Override
    public void init() {
        DownloadRegistry.restoreTasks();
    }
}
