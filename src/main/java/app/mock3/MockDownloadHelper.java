/*
 * Queues a mock exam's courseware file for offline caching. Each download method checks the
 * network, picks the task's start state (asking once on mobile data), builds a PDF path through
 * buildCachePath, writes a TextDownBean row through the DAO, records it in the caller's map and
 * hands the task to CacheManager. The two methods differ only in the class id set on the task; the
 * activity serves preferences and the dialog.
 */
package app.mock3;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.PrefsHelper;

import com.evdanix.duiadown.SPManager;
import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.other.DownCallBack;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;

import download.CacheManager;
import database.DatabaseManager;

import java.io.File;
import java.util.Map;

/**
 * 模考离线缓存下载助手
 */
public class MockDownloadHelper {
    /**
     * Used for preference reads and writes, the confirmation dialog and, as a fallback, the app
     * cache dir.
     */
    Activity activity;

    public MockDownloadHelper(Activity activity) {
        this.activity = activity;
    }

    public static String getFileName(String mUrl) {
        // The same derived name is set on both the task and the stored row, so they match for a
        // given URL.
        return CommonUtils2.encodeUrl(mUrl);
    }

    public String buildCachePath(String userId, int appId, int type, long time) {
        String cacheDir = "";
        // The root is joined directly to userId, so it must end with a separator; with root "/r/",
        // userId "12", appId 2 and type 1 the dir is "/r/12/2/1/".
        if (AppStorage.useExternal) {
            cacheDir = TextUtils.isEmpty(AppStorage.externalRoot) ? "" : AppStorage.externalRoot + userId + File.separator
                    + appId + File.separator + type + File.separator;
        } else {
            cacheDir = TextUtils.isEmpty(AppStorage.internalRoot) ? "" : AppStorage.internalRoot + userId + File.separator
                    + appId + File.separator + type + File.separator;
        }
        // An empty internalRoot overrides the branch above whatever useExternal says: the path
        // then sits under Android/data/<package> on mounted external storage, else under the app
        // cache dir.
        if (TextUtils.isEmpty(AppStorage.internalRoot)) {//AppStorage 没有初始化，走Android/data

            String dir = AppStorage.isExternalStorageMounted()
                    ? AppStorage.getExternalStorageRoot()
                    + File.separator + "Android/data/" + ApplicationHolder.getApplication().getPackageName()
                    : this.activity.getApplicationContext().getCacheDir()
                    + "";

            cacheDir = dir + File.separator + userId + File.separator + appId + File.separator + type
                    + File.separator;
        }

        // mkdirs runs on a new thread, so the directory may not exist yet when the path is
        // returned; callers that write at once cannot rely on it.
        final File dir = new File(cacheDir);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!dir.exists()) {
                    boolean created = dir.mkdirs();
                    Log.e("DUIA_", "++mkdirs :" + created);
                }
            }
        }).start();

        // The file is named after time, so time 345 with the example above gives
        // "/r/12/2/1/345.pdf".
        return cacheDir + time + ".pdf";
    }

    /**
     * 下载班级模考课件
     */
    public void downloadClassMock(ClassMockExamsBean bean, TextDownBeanDao dao, String sourceType, String kj, String extra,
                                  int userId, int skuId, Map<Long, TextDownBean> textMap, CacheManager manager, DownCallBack downCallBack) {
        // This check only shows a toast; the method carries on, and the NetworkWatcher test below
        // is what stops on no network.
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showLong("当前网络不可用");
        }

        final String url = bean.getPptUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }
        final TextDownTaskInfo taskInfo = new TextDownTaskInfo();
        taskInfo.setFileName(getFileName(url));
        taskInfo.setDownUrl(url);
        taskInfo.setDownType(2);
        // After this chain, WiFi or mobile data with NET_ALLOW stored sets state 0, mobile without
        // it sets 2 wherever the user is told caching is paused, and any other net type leaves the
        // state unset.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.NONE) {
            ToastUtils.showCenterText("暂无网络连接！");
            return;
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.MOBILE) {
            boolean allow = SPManager.getInstance().getBooleanData(this.activity, "NET_ALLOW", false);

            if (!allow) {
                PrefsHelper prefsHelper = new PrefsHelper(this.activity, "TEXT_DOWN");
                // DOWN_WARN_K makes the dialog appear only on the first mobile-data download
                // without NET_ALLOW; later ones just toast.
                if (prefsHelper.getInt("DOWN_WARN_K", 0) == 0) {
                    taskInfo.setDownState(2);
                    // The task is queued paused; the "开启" button starts it later through
                    // CacheManager.
                    new AlertDialog.Builder(this.activity).setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    taskInfo.setDownState(2);
                                }
                            }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Storing NET_ALLOW means later mobile-data downloads start at state 0
                            // with no dialog.
                            SPManager.getInstance().putBooleanData(activity, "NET_ALLOW", true);
                            CacheManager.getInstance().start(taskInfo);
                        }
                    }).create().show();
                    // show() returns at once, so this flag is written and the code below inserts
                    // the row and adds the task before the user answers.
                    prefsHelper.putInt("DOWN_WARN_K", 1);
                } else {
                    ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
                    taskInfo.setDownState(2);
                }
            } else {
                taskInfo.setDownState(0);
            }

        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            taskInfo.setDownState(0);
        } else {
            ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
        }
        taskInfo.setTitle(bean.getName());
        taskInfo.setClassId(skuId);
        taskInfo.setCoursewareId(bean.getId());
        // The bean's class id fills the userId segment, with appId 2 and type 1 fixed and the
        // courseware id as the file name.
        String cachePath = buildCachePath(bean.getClassId() + "", 2, 1, bean.getId());
        taskInfo.setFilePath(cachePath);

        // A null dao falls back to the shared session's TextDownBeanDao.
        TextDownBeanDao daoTo = dao == null ? DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao() : dao;
        TextDownBean byId = new TextDownBean();
        byId.setCoursewareId(bean.getId());
        // The stored row starts at state 0 whatever state the task was given above.
        byId.setDownState(0);
        byId.setTitle(bean.getName());
        byId.setFilePath(cachePath);
        // sourceKey is the plain concatenation of sourceType and kj, so "mock" and "3" give
        // "mock3".
        byId.setSourceKey(sourceType + kj);
        byId.setCourseName(bean.getName());
        byId.setDownType(2);
        byId.setChapterName(bean.getName());
        byId.setFileName(getFileName(url));
        byId.setDownUrl(url);
        byId.setExtra(extra);
        byId.setUserId(userId);
        byId.setCategory(1);
        byId.setPosition(-1);
        byId.setClassId(skuId);
        daoTo.insert(byId);
        // Keyed by courseware id, so a second download of the same id replaces the map entry.
        textMap.put(new Long(bean.getId()), byId);

        CacheManager.addTask(taskInfo);
        // onSuccess fires once the task is queued, not when the file finishes downloading.
        if (downCallBack != null) {
            downCallBack.onSuccess();
        }
        // The added-to-cache toast shows only on WiFi, so a mobile download with NET_ALLOW stored
        // ends with no message.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            ToastUtils.showCenterText("课件已添加到离线缓存");
        }
    }

    /**
     * 下载 开放模考
     */
    public void downloadOpenMock(OpenMockExamBean bean, TextDownBeanDao dao, String sourceType, String kj, String extra,
                                 int userId, int skuId, Map<Long, TextDownBean> textMap, CacheManager manager, DownCallBack downCallBack) {
        if (!CommonUtils2.isNetworkAvailable()) {
            ToastUtils.showLong("当前网络不可用");
        }

        final String url = bean.getPptUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }
        final TextDownTaskInfo taskInfo = new TextDownTaskInfo();
        taskInfo.setFileName(getFileName(url));
        taskInfo.setDownUrl(url);
        taskInfo.setDownType(2);
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.NONE) {
            ToastUtils.showCenterText("暂无网络连接！");
            return;
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.MOBILE) {
            boolean allow = SPManager.getInstance().getBooleanData(this.activity, "NET_ALLOW", false);

            if (!allow) {
                PrefsHelper prefsHelper = new PrefsHelper(this.activity, "TEXT_DOWN");
                if (prefsHelper.getInt("DOWN_WARN_K", 0) == 0) {
                    taskInfo.setDownState(2);
                    new AlertDialog.Builder(this.activity).setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    taskInfo.setDownState(2);
                                }
                            }).setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            SPManager.getInstance().putBooleanData(activity, "NET_ALLOW", true);
                            CacheManager.getInstance().start(taskInfo);
                        }
                    }).create().show();
                    prefsHelper.putInt("DOWN_WARN_K", 1);
                } else {
                    ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
                    taskInfo.setDownState(2);
                }
            } else {
                taskInfo.setDownState(0);
            }

        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            taskInfo.setDownState(0);
        } else {
            ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
        }
        taskInfo.setTitle(bean.getName());
        // Unlike downloadClassMock, the task takes the bean's own class id, while the stored row
        // below still uses skuId.
        taskInfo.setClassId(bean.getClassId());
        taskInfo.setCoursewareId(bean.getId());
        String cachePath = buildCachePath(bean.getClassId() + "", 2, 1, bean.getId());
        taskInfo.setFilePath(cachePath);

        TextDownBeanDao daoTo = dao == null ? DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao() : dao;
        TextDownBean byId = new TextDownBean();
        byId.setCoursewareId(bean.getId());
        byId.setDownState(0);
        byId.setTitle(bean.getName());
        byId.setFilePath(cachePath);
        byId.setSourceKey(sourceType + kj);
        byId.setCourseName(bean.getName());
        byId.setDownType(2);
        byId.setChapterName(bean.getName());
        byId.setFileName(getFileName(url));
        byId.setDownUrl(url);
        byId.setExtra(extra);
        byId.setUserId(userId);
        byId.setCategory(1);
        byId.setPosition(-1);
        byId.setClassId(skuId);
        daoTo.insert(byId);
        textMap.put(new Long(bean.getId()), byId);

        CacheManager.addTask(taskInfo);
        if (downCallBack != null) {
            downCallBack.onSuccess();
        }
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            ToastUtils.showCenterText("课件已添加到离线缓存");
        }
    }
}
