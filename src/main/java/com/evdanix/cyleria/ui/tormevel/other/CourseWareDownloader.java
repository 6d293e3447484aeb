/*
 * Builds offline-cache download tasks for courseware PDFs and records each one as a row in a local
 * database. Both static entry points check the URL and the network, then create a
 * TextDownTaskInfo. They choose its start status from the network type and a saved mobile-data
 * permission, and build a file path from type, chapter id and course id. Each then inserts a
 * matching TextDownBean, stores it in the caller's map if one is given, hands the task to
 * CacheManager and notifies the callback. The instance methods take the chapter name and id from a
 * ChapterBean and pass the held Activity as the context.
 */
package com.evdanix.cyleria.ui.tormevel.other;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.CoursewareRecordBean;
import com.evdanix.cyleria.hepler.CourseWareRecordHelper;
import com.evdanix.duiadown.SPManager;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;

import app.download4.DownloadHelper;
import download.CacheManager;
import database.DatabaseManager;
import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.FileUtil;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;
import session.UserSession;

import java.util.Map;

/**
 * 课件离线缓存任务的添加
 */
public class CourseWareDownloader {

    /**
     * Context for the dialogs and preferences used by the chapter methods; set once in the
     * constructor.
     */
    Activity activity;

    public CourseWareDownloader(Activity activity){
        this.activity = activity;
    }

    // 出错时不抛出异常
    public void addChapterCourseWareSafely(final CourseBean bean, final ChapterBean chapterBean, TextDownBeanDao textDownBeanDao, String cachePdfPath, String chapterNamePrefix,
            final String md5, final int sourceCode, final int type, Map<Long, TextDownBean> courseBeanRecordBeanMap, CacheManager cacheManager, TextDownCallback callback) {
        // Any Throwable, including the NullPointerException from a null chapterBean, is dropped
        // here, so the caller gets no sign that no task was added.
        try {
            addChapterCourseWare(bean,chapterBean,textDownBeanDao,cachePdfPath,chapterNamePrefix,
                    md5,sourceCode,type,courseBeanRecordBeanMap,cacheManager,callback);
        } catch (Throwable e) {
        }
    }

    /**
     * 根据课件信息添加缓存任务
     */
    public static void addCourseWare(Context context,CourseBean bean, String chapterName, int chapterId, TextDownBeanDao textDownBeanDao,
            String cachePdfPath, String chapterNamePrefix, String md5, int sourceCode, final int type,Map<Long, TextDownBean> courseBeanRecordBeanMap, CacheManager cacheManager, TextDownCallback callback) {
        try {
            // This check only shows a toast and execution continues; the connection check further
            // down is the one that returns.
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                ToastUtils.showLong("当前网络不可用");
            }
            String pdfUrl = bean.getPdfUrl();
            // A null or empty PDF URL returns before any task, file deletion or database row is
            // made.
            if (TextUtils.isEmpty(pdfUrl)) {
                ToastUtils.showLong("文件下载地址错误");
                return;
            }

            final TextDownTaskInfo taskInfo = new TextDownTaskInfo();
            // The same formatted URL is stored on the task here and on the database row below.
            taskInfo.setDownloadUrl(CommonUtils2.formatUrl(pdfUrl));
            taskInfo.setProgress(0);
            if (!NetworkUtils2.isNetworkConnected()) {
                ToastUtils.showCenterText("暂无网络连接！");
                return;
            }
            // On mobile data the task starts paused with status 2 unless NET_ALLOW has been saved
            // as true, in which case status 0 lets it run.
            if (NetworkUtils2.isMobile(ApplicationHolder.getApplication())) {
                // 移动网络
                boolean b = SPManager.getInstance().getBooleanData(context, "NET_ALLOW", false);
                if (!b) {
                    // DOWN_WARN_K records whether the warning was shown: at 0 the dialog appears
                    // and the key is set to 1, and after that only a toast is shown.
                    PrefsHelper prefs = new PrefsHelper(context, "TEXT_DOWN");
                    int count = prefs.getInt("DOWN_WARN_K", 0);
                    if (count == 0) {
                        taskInfo.setStatus(2);
                        // show() does not block, so the task is still added below while paused;
                        // the buttons act on it later, either cancelling it or saving NET_ALLOW
                        // and resuming it.
                        new AlertDialog.Builder(context)
                                .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CacheManager.getInstance().cancelTask(taskInfo);
                                    }
                                })
                                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SPManager.getInstance().putBooleanData(context, "NET_ALLOW", true);
                                        CacheManager.getInstance().resumeTask(taskInfo);
                                    }
                                })
                                .create()
                                .show();
                        // Set right after show(), so the dialog is not offered again even if the
                        // user dismisses it without pressing a button.
                        prefs.putInt("DOWN_WARN_K", 1);
                    } else {
                        ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
                        taskInfo.setStatus(2);
                    }
                } else {
                    taskInfo.setStatus(0);
                }
            } else if (NetworkUtils2.isWifi(ApplicationHolder.getApplication())) {
                taskInfo.setStatus(0);
            } else {
                // For a network that is neither mobile nor Wi-Fi, no status is set on the task
                // here.
                ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
            }

            // 课件名称
            taskInfo.setName(bean.getCourseName());
            // 课件类型
            taskInfo.setType(type);
            // 课件ID
            taskInfo.setCourseId(bean.getCourseId());
            // 缓存路径
            String pdfPath = DownloadHelper.buildPdfPath(type + "", 0, chapterId,
                    bean.getCourseId());

            // Removes any file already at this path and its suffixed variant before the new task
            // reuses the path; addCourseWareById skips this step.
            AppStorage.deleteFileByPath(pdfPath);
            AppStorage.deleteFileByPath(FileUtil.buildSuffixedPath(pdfPath));

            taskInfo.setFilePath(pdfPath);

            // Falls back to the shared DAO from the database session when the caller passes none.
            if (textDownBeanDao == null) {
                textDownBeanDao = DatabaseManager.getInstance().getDaoSession()
                        .getTextDownBeanDao();
            }
            TextDownBean downBean = new TextDownBean();
            downBean.setCourseId(bean.getCourseId());
            downBean.setDownloadState(0);
            // 缓存名称
            downBean.setCacheName(bean.getCourseName());
            // 缓存路径
            downBean.setFilePath(pdfPath);
            // 缓存id
            downBean.setCacheId(cachePdfPath + chapterNamePrefix);
            // 课件名称
            downBean.setCourseName(bean.getCourseName());
            downBean.setDownloadProgress(0);
            downBean.setChapterName(chapterName);
            downBean.setDownloadUrl(CommonUtils2.formatUrl(pdfUrl));
            downBean.setMd5(md5);
            downBean.setSource(sourceCode);

            downBean.setChapterId(chapterId);
            // 记录
            CoursewareRecordBean recordBean = CourseWareRecordHelper.getRecordById(type, bean.getCourseId(),
                    (int) UserSession.getUserId());
            // If a saved record exists for this type, course and user (the user id is cast to
            // int), its progress and total length carry over; otherwise lastProgress -1 marks that
            // there is no record.
            if (recordBean != null) {
                downBean.setLastProgress(recordBean.getProgress());
                downBean.setProgress(recordBean.getProgress());

                downBean.setTotalLength(recordBean.getTotalLenght());
            } else {
                downBean.setLastProgress(-1);
            }
            // 课件类型
            downBean.setCourseType(type);

            // Each call inserts a new row; the map below is keyed by course id, so a second call
            // for the same course replaces the earlier map value.
            textDownBeanDao.insert(downBean);
            if (courseBeanRecordBeanMap != null) {
                courseBeanRecordBeanMap.put(new Long(bean.getCourseId()), downBean);
            }
            // 添加

            CacheManager.addTask(taskInfo);

            // The callback receives the task after it has been added, with whatever status was
            // chosen above.
            if (callback != null) {
                callback.onSuccess(taskInfo);
            }
            // The success toast appears only on Wi-Fi; on mobile data the dialog or the pause
            // toast has already been shown.
            if (NetworkUtils2.isWifi(ApplicationHolder.getApplication())) {// wifi
                ToastUtils.showCenterText("课件已添加到离线缓存");
            }

        } catch (Throwable e) {
            // Any failure, such as a null bean or an insert error, is only logged under tag LG;
            // steps already done, like deleted files or an inserted row, are not undone.
            Log.e("LG","文件下载问题" + e.getMessage());
        }

    }

    /**
     * 根据课件ID和下载地址添加缓存任务
     */
    public static void addCourseWareById(Context context,final long bean, String courseName, String pdfUrl, String chapterName, int chapterId, TextDownBeanDao textDownBeanDao,
            String cachePdfPath, String chapterNamePrefix, String md5, int sourceCode, final int type,Map<Long, TextDownBean> courseBeanRecordBeanMap, CacheManager cacheManager, TextDownCallback callback) {
        // Follows the same flow as addCourseWare, but takes the course id, name and URL directly
        // and reads the network type from NetworkWatcher. It has no try/catch, so exceptions reach
        // the caller. It keeps existing files and sets lastProgress to -1 without looking up a
        // record.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showLong("当前网络不可用");
        }
        if (TextUtils.isEmpty(pdfUrl)) {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }

        final TextDownTaskInfo taskInfo = new TextDownTaskInfo();
        taskInfo.setDownloadUrl(CommonUtils2.formatUrl(pdfUrl));
        taskInfo.setProgress(0);
        // NONE returns before the task, path or database row is built.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.NONE) {
            ToastUtils.showCenterText("暂无网络连接！");
            return;
        }
        // Same status rule as addCourseWare: paused with 2 on mobile unless NET_ALLOW is true, and
        // 0 on Wi-Fi.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.MOBILE) {// 移动网络

            boolean b = SPManager.getInstance().getBooleanData(context, "NET_ALLOW", false);
            if (!b) {
                PrefsHelper prefs = new PrefsHelper(context, "TEXT_DOWN");
                int count = prefs.getInt("DOWN_WARN_K", 0);
                if (count == 0) {
                    taskInfo.setStatus(2);
                    new AlertDialog.Builder(context)
                            .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CacheManager.getInstance().cancelTask(taskInfo);
                                }
                            })
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SPManager.getInstance().putBooleanData(context, "NET_ALLOW", true);
                                    CacheManager.getInstance().resumeTask(taskInfo);
                                }
                            })
                            .create()
                            .show();
                    // After the first warning the key stays 1, so later mobile additions only show
                    // the pause toast.
                    prefs.putInt("DOWN_WARN_K", 1);
                } else {
                    ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
                    taskInfo.setStatus(2);
                }
            } else {
                taskInfo.setStatus(0);
            }
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {// wifi
            taskInfo.setStatus(0);
        } else {
            // Any other network type leaves the task status unset here.
            ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
        }

        // 课件名称
        taskInfo.setName(courseName);
        // 课件类型
        taskInfo.setType(type);
        // 课件ID
        taskInfo.setCourseId(bean);
        // 缓存路径
        String pdfPath = DownloadHelper.buildPdfPath(type + "", 0, chapterId,
                bean);

        // Files already at this path are left in place, unlike in addCourseWare.
        taskInfo.setFilePath(pdfPath);

        if (textDownBeanDao == null) {
            textDownBeanDao = DatabaseManager.getInstance().getDaoSession()
                    .getTextDownBeanDao();
        }
        TextDownBean downBean = new TextDownBean();
        downBean.setCourseId(bean);
        downBean.setDownloadState(0);
        // 缓存名称
        downBean.setCacheName(courseName);
        // 缓存路径
        downBean.setFilePath(pdfPath);
        // 缓存id
        downBean.setCacheId(cachePdfPath + chapterNamePrefix);
        // 课件名称
        downBean.setCourseName(courseName);
        downBean.setDownloadProgress(0);
        downBean.setChapterName(chapterName);
        downBean.setDownloadUrl(CommonUtils2.formatUrl(pdfUrl));
        downBean.setMd5(md5);
        downBean.setSource(sourceCode);

        downBean.setChapterId(chapterId);
        // 记录
        downBean.setLastProgress(-1);
        // 课件类型
        downBean.setCourseType(type);

        // Inserted on every call, with the same replace-by-course-id behaviour in the map as in
        // addCourseWare.
        textDownBeanDao.insert(downBean);
        if (courseBeanRecordBeanMap != null) {
            courseBeanRecordBeanMap.put(new Long(bean), downBean);
        }
        // 添加

        CacheManager.addTask(taskInfo);
        if (callback != null) {
            callback.onSuccess(taskInfo);
        }
        // Wi-Fi is read again here, so a network change since the earlier check decides whether
        // the toast shows.
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {// wifi
            ToastUtils.showCenterText("课件已添加到离线缓存");
        }
    }

    /**
     * A null chapterBean throws here before addCourseWare's catch block runs; any error inside
     * addCourseWare is logged there and does not reach the caller.
     */
    public void addChapterCourseWare(final CourseBean bean, final ChapterBean chapterBean, TextDownBeanDao textDownBeanDao, String cachePdfPath, String chapterNamePrefix,
            final String md5, final int sourceCode, final int type, Map<Long, TextDownBean> courseBeanRecordBeanMap, CacheManager cacheManager, TextDownCallback callback) {
        addCourseWare(activity,bean,chapterBean.getChapterName(),chapterBean.getChapterId(),textDownBeanDao,cachePdfPath,chapterNamePrefix,
                md5,sourceCode,type,courseBeanRecordBeanMap,cacheManager,callback);
    }

    /**
     * Errors from addCourseWareById are not caught, so they propagate to the caller of this
     * method.
     */
    public void addChapterCourseWareById(final long bean, String courseName, String pdfUrl, final ChapterBean chapterBean, TextDownBeanDao textDownBeanDao, String cachePdfPath, String chapterNamePrefix,
            final String md5, final int sourceCode, final int type, Map<Long, TextDownBean> courseBeanRecordBeanMap, CacheManager cacheManager, TextDownCallback callback) {
        addCourseWareById(activity,bean,courseName,pdfUrl,chapterBean.getChapterName(),chapterBean.getChapterId(),textDownBeanDao,cachePdfPath,chapterNamePrefix,
                md5,sourceCode,type,courseBeanRecordBeanMap,cacheManager,callback);
    }
}
