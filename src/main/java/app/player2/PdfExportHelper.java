/*
 * Turns a server export result into a cached PDF download task and shows the matching dialogs.
 * exportPdf answers a null result or code -1 with a dialog. For code 1 it fills a download task,
 * picks its start state from the network type and the stored mobile-data preference, and queues it
 * through CacheManager. While a mobile-data prompt is due, queuing passes to show234GDownTip
 * instead, whose buttons set the state, queue the task and save the preference. The other methods
 * are dialogs, some of which notify other screens through a local broadcast and event buses.
 */
package app.player2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.qbank.api.QbankConfig;
import com.evdanix.qbank.bean.ChangeExportPdfStateEvent;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.qbank.view.CommonDialog;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.File;
import java.util.HashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import common.CourseHelper;
import download.CacheManager;

/**
 * PDF导出相关
 */
public class PdfExportHelper {
    
    /**
     * 构建PDF存储路径
     */
    public static String buildPdfPath(String fileName) {
        // Builds cacheDir/qbank_pdf/<current millis>/fileName; the per-call timestamp folder keeps
        // two exports with the same name, such as two "Wrong.pdf" files, from landing on the same
        // path.
        StringBuilder pdfParentPathSb = new StringBuilder();
        pdfParentPathSb
                .append(ApplicationHolder.getApplication().getApplicationContext().getCacheDir())
                .append(File.separator)
                .append("qbank_pdf")
                .append(File.separator)
                .append(System.currentTimeMillis())
                .append(File.separator)
                .append(fileName);
        return pdfParentPathSb.toString();
    }
    
    /**
     * 导出PDF
     */
    @SuppressWarnings("unchecked")
    public static void exportPdf(@NonNull Activity activity, @Nullable ExportPdfVo exportPdfVo, HashMap<String, Object> objectMap) {
        if (exportPdfVo == null) {
            showExportFailTip(activity);
            return;
        }
        // 导出数量超限
        if (exportPdfVo.getCode() == -1) {
            showExportLimitTip(activity);
            return;
        }
        // Codes other than -1 and 1 fall through and do nothing, with no dialog.
        if (exportPdfVo.getCode() == 1) {
            TextDownTaskInfo taskInfo = new TextDownTaskInfo();
            taskInfo.setDownloadUrl(exportPdfVo.getUrl());
            taskInfo.setFilePath(buildPdfPath(exportPdfVo.getName() + ".pdf"));
            taskInfo.setTitle(exportPdfVo.getName());
            taskInfo.setFileName(exportPdfVo.getName());
            taskInfo.setUserId(QbankConfig.instance.getUserId());
            taskInfo.setUserName(QbankConfig.instance.getUserName());
            HashMap<String, Object> otherHashMap = new HashMap<>();
            // startDateTime travels as a one-key JSON object in the task's extra string.
            otherHashMap.put("startDateTime", exportPdfVo.getStartDateTime());
            taskInfo.setExtra(JSON.toJSONString(otherHashMap));
            // A non-null map marks a class-based export (source type 5) and must hold classId and
            // classtype as Integer and classname and classImg as String, or the casts throw;
            // without a map the export is tied to the current SKU (source type 4).
            if (objectMap != null) {
                taskInfo.setSourceType(5);
                taskInfo.setClassId(((Integer) objectMap.get("classId")));
                taskInfo.setClassType(((Integer) objectMap.get("classtype")));
                taskInfo.setClassName(((String) objectMap.get("classname")));
                taskInfo.setClassImg(((String) objectMap.get("classImg")));
            }
            else {
                taskInfo.setSourceType(4);
                taskInfo.setSkuId(QbankConfig.instance.getSkuId());
                taskInfo.setSkuName(CourseHelper.getSkuName(activity));
            }
            // Wi-Fi, or a stored permission to download over mobile data, starts the task in state
            // 0, the state the 开启 button also sets; while isNeed234GDownTip reports true the
            // prompt is shown and marked via setNo234GDownTip, and otherwise the task is queued in
            // state 2, as with 取消.
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_WIFI || DuiaDownManager.getInstance().getAllow234GDown(activity, false)) {
                taskInfo.setDownloadState(0);
            }
            else if (DuiaDownManager.getInstance().isNeed234GDownTip(activity)) {
                show234GDownTip(activity, taskInfo);
                DuiaDownManager.getInstance().setNo234GDownTip(activity);
                // Returning here skips the queue below; the dialog's buttons queue the task
                // themselves, so it is added once whichever button is pressed.
                return;
            }
            else {
                taskInfo.setDownloadState(2);
            }
            CacheManager.addTask(taskInfo);
            showAddedToCacheTip(activity);
        }
    }
    
    /**
     * Built non-cancelable, so the task reaches the queue through one of the two buttons; each
     * choice is also saved as the mobile-data download preference that exportPdf reads.
     */
    public static void show234GDownTip(Activity activity, TextDownTaskInfo taskInfo) {
        new CommonDialog(activity)
                .setTitleText("提示")
                .setContent("当前再2G/3G/4G网络下，系统已为您自动暂停下载，可点击【开启】按钮开启缓存")
                .setStyle(2)
                .setLeftText("取消")
                .setRightText("开启")
                .cancelable(false)
                .setButtonListener(new CommonDialog.ButtonListener() {
                    @Override
                    public void onLeft() {
                        taskInfo.setDownloadState(2);
                        CacheManager.addTask(taskInfo);
                        showAddedToCacheTip(activity);
                        DuiaDownManager.getInstance().setAllow234GDown(activity, false);
                    }
                    
                    @Override
                    public void onRight() {
                        taskInfo.setDownloadState(0);
                        CacheManager.addTask(taskInfo);
                        showAddedToCacheTip(activity);
                        DuiaDownManager.getInstance().setAllow234GDown(activity, true);
                    }
                })
                .show();
    }
    
    /**
     * Pressing the button sends the request three ways: a QBANK_ACTION local broadcast with type
     * 8, a ChangeExportPdfStateEvent(false) on EventBus, and "success" on the pdfhomework
     * LiveEventBus channel.
     */
    public static void showAddedToCacheTip(Activity activity) {
        new CommonDialog(activity).setTitleText("加入缓存")
                .setContent("点击【我的】页面，在资料下载中即可查看导出内容，30天后失效")
                .setStyle(0)
                .setButtonText("去看看")
                .cancelable(false)
                .setConfirmListener(new CommonDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent();
                        intent.setAction(ApplicationHolder.getApplication().getPackageName() + ".QBANK_ACTION");
                        intent.putExtra("QBANK_ACTION_TYPE", 8);
                        LocalBroadcastManager.getInstance(ApplicationHolder.getApplication()).sendBroadcast(intent);
                        
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ChangeExportPdfStateEvent(false));
                        
                        LiveEventBus.get("LiveEventBus-pdfhomework-result").post("success");
                    }
                })
                .show();
    }
    
    /**
     * 显示导出受限提示
     */
    public static void showExportLimitTip(Activity activity) {
        new CommonDialog(activity).setTitleText("数量上限")
                .setContent("最多一次性可导出300道,本次导出已超过数量上限")
                .setStyle(0)
                .setButtonText("知道了")
                .cancelable(false)
                .setConfirmListener(new CommonDialog.ConfirmListener() {
                    // Empty listener: the dialog only informs.
                    @Override
                    public void onClick() {
                    
                    }
                })
                .show();
    }
    
    /**
     * 显示导出失败提示
     */
    public static void showExportFailTip(Activity activity) {
        new CommonDialog(activity).setTitleText("导出失败")
                .setContent("错题导出失败，请再次尝试")
                .setStyle(0)
                .setButtonText("知道了")
                .cancelable(false)
                .setConfirmListener(new CommonDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                    
                    }
                })
                .show();
    }
    
    /**
     * Both QR dialogs post an empty string to the qrcodepager LiveEventBus channel on confirm, so
     * the listener reacts the same way to an expired code and to an account mismatch.
     */
    public static void showQrExpiredTip(Activity activity) {
        new CommonDialog(activity)
                .setContent("二维码信息已失效\n请重新下载试卷")
                .setStyle(1)
                .setButtonText("确定")
                .cancelable(false)
                .setConfirmListener(new CommonDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                    }
                })
                .show();
    }
    
    public static void showQrAccountMismatchTip(Activity activity) {
        new CommonDialog(activity)
                .setContent("二维码账号信息不符\n请核对账号，重新下载试卷")
                .setStyle(1)
                .setButtonText("确定")
                .cancelable(false)
                .setConfirmListener(new CommonDialog.ConfirmListener() {
                    @Override
                    public void onClick() {
                        LiveEventBus.get("LiveEventBus-qrcodepager-result").post("");
                    }
                })
                .show();
    }
}
