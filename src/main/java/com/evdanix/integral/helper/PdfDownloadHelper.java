/*
 * Queues a PDF (file type 3) for offline download, taking its data from either a commodity entity
 * or a user points record. Each start2Down overload checks the URL and chooses the task's initial
 * down state (0 or 2) from the network type and stored preferences. It then fills a
 * TextDownTaskInfo for CacheManager and a TextDownBean that is inserted into the database and put
 * into the caller's map under the file id, and finally fires the callback. pre2Down wraps
 * start2Down and turns any throwable into a toast. The two overloads differ only in which entity
 * getters supply the name, file id and picture URL.
 */
package com.evdanix.integral.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.duiadown.SPManager;
import com.evdanix.integral.entity.CommodityInfoEntity;
import com.evdanix.integral.entity.UserIntegralInfoEntity;
import com.evdanix.integral.ui.presenter.SuccessCallback;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;

import app.download4.DownloadHelper;
import app.util.PrefsHelper;
import app.util.UrlUtils;

import app.util.NetworkUtils2;

import java.util.Map;

import download.CacheManager;
import database.DatabaseManager;

/**
 *
 * pdf文件下载
 */
public class PdfDownloadHelper
{

    /**
     * Used for network checks, preferences and the mobile-data AlertDialog; it must be an Activity
     * context when that dialog path runs, because the dialog is built on it.
     */
    Context activity;

    public PdfDownloadHelper(Context activity)
    {
        this.activity = activity;
    }
    /* 下载 */
    public void pre2Down(CommodityInfoEntity commodityInfoEntity, final TextDownBeanDao dao, final Map<String, TextDownBean> map, final CacheManager instance,final SuccessCallback callback)
    {
        // Any Throwable thrown while queuing the download is caught and shown as a toast; the
        // callback is not called.
        try
        {
            start2Down(commodityInfoEntity, dao,map , instance,callback);
        }
        catch (Throwable tw2)
        {
            ToastUtils.showLong("添加缓存失败");
        }
    }

    /**
     * Same catch-all wrapper as the overload above, for user points records.
     */
    public void pre2Down(UserIntegralInfoEntity userQuestionBookInfoEntityL, final TextDownBeanDao dao, final Map<String, TextDownBean> map, final CacheManager instance, final SuccessCallback callback)
    {
        try
        {
            start2Down(userQuestionBookInfoEntityL, dao,map , instance,callback);
        }
        catch (Throwable tw2)
        {
            ToastUtils.showLong("添加缓存失败");
        }
    }
    /**
     * The dao may be null and is then taken from DatabaseManager, while map must be non-null
     * because the method writes into it.
     */
    public void start2Down(CommodityInfoEntity entity, TextDownBeanDao dao,  final Map<String, TextDownBean> map, final CacheManager cacheManager,final SuccessCallback callback)
    {

        // This only shows a toast and the method goes on; the return for no connection comes at
        // the isNetworkConnected check below.
        if (!NetworkUtils2.isNetworkAvailable(activity))
        {
            ToastUtils.showLong("当前网络不可用");
        }
        String downloadUrl = entity.getCommodityUrl();

        // A null or empty URL stops the method before any row is inserted or task added, and the
        // callback is not called.
        if (TextUtils.isEmpty(downloadUrl))
        {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }

        final TextDownTaskInfo downinfo = new TextDownTaskInfo();
        // The URL is encoded once here, and the same encoded form is stored on the database row
        // further down.
        downinfo.setDownloadUrl(UrlUtils.buildEncodedUrl(downloadUrl));
        downinfo.setFileType(3);

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenterText("暂无网络连接！");
            return;

        }
        // On mobile data without the stored NET_ALLOW flag, the task is paused (state 2). The
        // first time, when DOWN_WARN_K is 0, a dialog appears: Cancel pauses the task, while Open
        // stores NET_ALLOW true and starts the task. Later mobile downloads get only a toast.
        if(NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())){
            if (!SPManager.getInstance().getBooleanData(activity,"NET_ALLOW",false)){
                PrefsHelper prefs = new PrefsHelper(activity, "TEXT_DOWN");
                if (prefs.getInt("DOWN_WARN_K",0)==0){
                    downinfo.setDownState(2);
                    new AlertDialog.Builder(activity)
                            .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CacheManager.getInstance().pauseTask(downinfo);
                                }
                            })
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SPManager.getInstance().putBooleanData(activity,"NET_ALLOW",true);
                                    CacheManager.getInstance().startTask(downinfo);
                                }
                            })
                            .create()
                            .show();
                    // The warning counter is set right after show(), not on a button press, so
                    // closing the dialog without a choice also stops it from appearing again.
                    prefs.putInt("DOWN_WARN_K",1);
                }
                else
                {
                    ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
                    downinfo.setDownState(2);
                }
            }
            else
            {
                // Once mobile downloads are allowed, the task is queued ready to run with state 0.
                downinfo.setDownState(0);
            }
        }
        else
        {
            // Off mobile data, Wi-Fi gives state 0; on any other network type only the paused
            // toast is shown and the task keeps its default state.
            if(NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())){
                downinfo.setDownState(0);
            }else{
                ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
            }

        }

        downinfo.setFileName(entity.getName());
        downinfo.setSkuId((long) entity.getSkuId());
        downinfo.setSkuName(entity.getSkuNames());
        downinfo.setFileId((int) entity.getId());
        downinfo.setPicUrl(entity.getPicUrl());
        // The path depends only on the sku id and the file id (with fixed 3 and 1), so the same
        // commodity always resolves to the same file path.
        String savePath = DownloadHelper.buildPdfPath(entity.getSkuId() + "", 3, 1, entity.getId());
        downinfo.setFilePath(savePath);

        if (dao == null)
        {
            dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }

        TextDownBean textDownBean = new TextDownBean();
        textDownBean.setFileId((int) entity.getId());
        // The database row always starts at down state 0 and progress -1, whatever state the task
        // received above.
        textDownBean.setDownState(0);
        textDownBean.setTitle(entity.getName());
        textDownBean.setFilePath(savePath);
        textDownBean.setSkuName(entity.getSkuNames());
        textDownBean.setFileName(entity.getName());
        textDownBean.setFileType(3);
        textDownBean.setDisplayName(entity.getName());
        textDownBean.setDownloadUrl(UrlUtils.buildEncodedUrl(downloadUrl));
        textDownBean.setSourceType(1);
        textDownBean.setProgress(-1);
        textDownBean.setSkuId((long) entity.getSkuId());
        textDownBean.setPicUrl(entity.getPicUrl());
        dao.insert(textDownBean);

        // Keyed by the file id as a string, e.g. id 42 becomes "42"; Map.put replaces any earlier
        // bean stored under that key.
        map.put("" + entity.getId(), textDownBean);
        // The task is added through the static addTask, while the dialog buttons act on
        // CacheManager.getInstance(); the cacheManager argument is not used here.
        CacheManager.addTask(downinfo);
        // The callback fires once the task is queued, before any bytes are downloaded.
        if (callback != null)
        {
            callback.onSuccess();
        }
        // The "added" toast is shown only on Wi-Fi; on mobile data the paused messages above take
        // its place.
        if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())){
            ToastUtils.showCenterText("已加入缓存列表！");
        }
    }
    /**
     * Follows the same steps as the commodity overload; only the source getters differ.
     */
    public void start2Down(UserIntegralInfoEntity entity, TextDownBeanDao dao, final Map<String, TextDownBean> map, final CacheManager cacheManager, final SuccessCallback callback){
        if (!NetworkUtils2.isNetworkAvailable(activity))
        {
            ToastUtils.showLong("当前网络不可用");
        }
        String downloadUrl = entity.getCommodityUrl();

        if (TextUtils.isEmpty(downloadUrl))
        {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }

        final TextDownTaskInfo downinfo = new TextDownTaskInfo();
        downinfo.setDownloadUrl(UrlUtils.buildEncodedUrl(downloadUrl));
        downinfo.setFileType(3);

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenterText("暂无网络连接！");
            return;

        }
        if(NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())){
            if (!SPManager.getInstance().getBooleanData(activity,"NET_ALLOW",false)){
                PrefsHelper prefs = new PrefsHelper(activity, "TEXT_DOWN");
                if (prefs.getInt("DOWN_WARN_K",0)==0){
                    downinfo.setDownState(2);
                    new AlertDialog.Builder(activity)
                            .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CacheManager.getInstance().pauseTask(downinfo);
                                }
                            })
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SPManager.getInstance().putBooleanData(activity,"NET_ALLOW",true);
                                    CacheManager.getInstance().startTask(downinfo);
                                }
                            })
                            .create()
                            .show();
                    prefs.putInt("DOWN_WARN_K",1);
                }
                else
                {
                    ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
                    downinfo.setDownState(2);
                }
            }
            else
            {
                downinfo.setDownState(0);
            }
        }
        else
        {
            if(NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())){
                downinfo.setDownState(0);
            }else{
                ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
            }

        }

        // The remark serves as file name, title and display name, and the commodity id serves as
        // the file id.
        downinfo.setFileName(entity.getRemark());
        downinfo.setSkuId((long) entity.getSkuId());
        downinfo.setSkuName(entity.getSkuName());
        downinfo.setFileId(entity.getCommodityId());
        downinfo.setPicUrl(entity.geteBookPicUrl());
        // The commodity id takes the place of the entity id in the path, so an ebook record and a
        // commodity with equal ids share a file path.
        String savePath = DownloadHelper.buildPdfPath(entity.getSkuId() + "", 3, 1, entity.getCommodityId());
        downinfo.setFilePath(savePath);

        // As in the commodity overload, a null dao falls back to the one from the shared
        // DatabaseManager session.
        if (dao == null)
        {
            dao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        }

        TextDownBean textDownBean = new TextDownBean();
        textDownBean.setFileId(entity.getCommodityId());
        textDownBean.setDownState(0);
        textDownBean.setTitle(entity.getRemark());
        textDownBean.setFilePath(savePath);
        textDownBean.setSkuName(entity.getSkuName());
        textDownBean.setFileName(entity.getRemark());
        textDownBean.setFileType(3);
        textDownBean.setDisplayName(entity.getRemark());
        textDownBean.setDownloadUrl(UrlUtils.buildEncodedUrl(downloadUrl));
        textDownBean.setSourceType(1);
        textDownBean.setProgress(-1);
        textDownBean.setSkuId((long) entity.getSkuId());
        textDownBean.setPicUrl(entity.geteBookPicUrl());
        // The row is inserted before the task is queued, so a failure inside addTask leaves the
        // row behind and shows the wrapper's toast.
        dao.insert(textDownBean);

        // Keyed by the commodity id in string form, so the caller's map can find the bean by the
        // same id it uses for the file.
        map.put("" + entity.getCommodityId(), textDownBean);
        CacheManager.addTask(downinfo);
        if (callback != null)
        {
            callback.onSuccess();
        }
        // As in the commodity overload, the confirmation toast appears only on Wi-Fi.
        if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())){
            ToastUtils.showCenterText("已加入缓存列表！");
        }
    }


}
