/*
 * Queues courseware files for offline caching: each add method checks the URL, builds a
 * TextDownTaskInfo for the cache manager and a TextDownBean row saved through a greenDAO DAO, then
 * enqueues the task and notifies the callback. On a mobile connection without the "NET_ALLOW"
 * flag, the task starts in the paused state 2. On the first such call a dialog lets the user allow
 * mobile downloads and start the task; after that only a toast appears, tracked by "DOWN_WARN_K"
 * in the "TEXT_DOWN" prefs. The static method handles courseware with download type 6. The
 * instance methods handle a MockExamBean's PPT with type 2 and use the constructor's Activity for
 * dialogs and preferences.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.cyleria.entity.MockExamBean;
import com.evdanix.cyleria.ui.tormevel.other.TextDownCallback;
import com.evdanix.duiadown.SPManager;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;

import org.greenrobot.greendao.AbstractDao;

import app.download4.DownloadHelper;
import app.util.CommonUtils2;
import app.util.FileUtil;
import app.util.NetworkUtils2;
import app.util.PrefsHelper;

import java.util.Map;


import download.CacheManager;
import database.DatabaseManager;

//处理课件的下载
public class CoursewareDownloader {

    /**
     * Context for the network check, the dialog and both preference stores in addPptDownloadTask.
     */
    Activity activity;

    public CoursewareDownloader(Activity activity) {
        this.activity = activity;
    }

    /**
     * 添加课件下载
     */
    public static void addDownloadTask(Context context, TextDownBeanDao dao, int classID, final int courseWareId, final int showModuleId, String xorFileName, String showName, String url, TextDownCallback callBack) {

        // This check only shows a toast and carries on; the isNetworkConnected check below is the
        // one that returns early.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.showLong("当前网络不可用");
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }

        try {

            final TextDownTaskInfo info = new TextDownTaskInfo();
            // The same encoded URL goes into both the task and the bean, so both point at one
            // address.
            String encodedUrl = CommonUtils2.encodeUrl(url);
            info.setDownloadUrl(encodedUrl);
            info.setDownType(6);

            if (!NetworkUtils2.isNetworkConnected()) {
                ToastUtils.showCenterText("暂无网络连接！");
                return;
            }
            // State choice: mobile, not allowed, never warned gives 2 with a dialog; mobile, not
            // allowed, already warned gives 2 with a toast; mobile and allowed gives 0; WiFi gives
            // 0; any other connection only toasts and leaves the task's default state.
            if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
                boolean isAllowed = SPManager.getInstance().getBooleanData(context, "NET_ALLOW", false);
                if (!isAllowed) {
                    PrefsHelper netPrefs = new PrefsHelper(context, "TEXT_DOWN");
                    if (netPrefs.getInt("DOWN_WARN_K", 0) == 0) {
                        info.setDownState(2);
                        // show() does not block, so the method goes on to insert and enqueue the
                        // paused task; the buttons later pause or start that same final info
                        // object.
                        new AlertDialog.Builder(context)
                                .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CacheManager.getInstance().pause(info);
                                    }
                                })
                                .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Saving NET_ALLOW makes later calls on mobile take the
                                        // state-0 branch with no prompt.
                                        SPManager.getInstance().putBooleanData(context, "NET_ALLOW", true);
                                        CacheManager.getInstance().start(info);
                                    }
                                })

                                .create()
                                .show();
                        // The counter is set right after show(), whichever button is pressed or
                        // none, so the dialog appears at most once for this prefs store.
                        netPrefs.putInt("DOWN_WARN_K", 1);//提示过了，改为过
                    } else {
                        ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
                        info.setDownState(2);
                    }
                } else {
                    info.setDownState(0);
                }
            } else if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())) {
                info.setDownState(0);
            } else {
                ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
            }

            info.setFileName(showName);
            info.setClassId(classID);
            info.setFileId(courseWareId);
            // The path depends only on classID, type 6, the fixed 1 and courseWareId, so adding
            // the same courseware again targets the same file.
            String filePath = DownloadHelper.buildPdfPath(classID + "", 6, 1, courseWareId);

            // Removes any earlier copy and its suffixed variant so the new download does not meet
            // stale content.
            FileUtil.deleteFile(filePath);
            FileUtil.deleteFile(FileUtil.buildSuffixedPath(filePath));
            info.setFilePath(filePath);

            // Falls back to the session's DAO when none is passed; the raw AbstractDao type lets
            // insert take the bean.
            AbstractDao targetDao = dao;
            if (dao == null)
                targetDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();

            TextDownBean bean = new TextDownBean();
            bean.setFileId(courseWareId);
            bean.setDownState(0);
            bean.setTitle(showName);
            bean.setCourseName(showName);
            bean.setFilePath(filePath);
            // Group key is the display name plus "1", e.g. "Lesson" gives "Lesson1".
            bean.setGroupKey(showName + "1");
            bean.setFileName(showName);
            bean.setDownType(6);
            bean.setSourceName(xorFileName);
            bean.setDownloadUrl(encodedUrl);
            bean.setExtraInfo("");
            bean.setCwType(1);
            bean.setShowModuleId(showModuleId);
            bean.setSortIndex(-1);
            bean.setClassId(classID);

            // Any exception here or earlier in the try goes to the catch below, so nothing is
            // enqueued and the callback is not called.
            targetDao.insert(bean);


            CacheManager.getInstance();
            CacheManager.enqueue(info);

            if (callBack != null)
                callBack.onSuccess(info);

            // The success toast appears only on WiFi; on mobile the user already saw the pause
            // dialog or toast.
            if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication()))
                ToastUtils.showCenterText("课件已添加到离线缓存");

        } catch (Throwable t) {
            t.printStackTrace();
            ToastUtils.showLong("课件添加下载失败");
        }
    }


    /**
     * Runs addPptDownloadTask and discards any Throwable, so a failure shows no toast and calls no
     * callback.
     */
    public void addPptDownload(final MockExamBean bean, TextDownBeanDao dao,
                               String classID, final String name, String url, final int cwType, final int cwId, Map<Long, TextDownBean> cacheMap, CacheManager cm, TextDownCallback textDownCallback) {
        try {
            this.addPptDownloadTask(bean, dao, classID, name, url, cwType, cwId, cacheMap, cm, textDownCallback);
        } catch (Throwable t) {
        }
    }

    /**
     * Downloads bean.getPptUrl(). The url argument is stored only as extraInfo, and classID plus
     * name form the group key. The task and path use bean.getClassId() and bean.getId(), while the
     * row's classId is cwId.
     */
    public void addPptDownloadTask(final MockExamBean bean, TextDownBeanDao dao,
                                   String classID, final String name, String url, final int cwType, final int cwId, Map<Long, TextDownBean> cacheMap, CacheManager cm, TextDownCallback textDownCallback) {
        if (!NetworkUtils2.isNetworkAvailable(activity))
            ToastUtils.showLong("当前网络不可用");


        String pptUrl = bean.getPptUrl();
        if (TextUtils.isEmpty(pptUrl)) {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }


        final TextDownTaskInfo info = new TextDownTaskInfo();
        String encodedUrl = CommonUtils2.encodeUrl(pptUrl);
        info.setDownloadUrl(encodedUrl);
        info.setDownType(2);

        if (!NetworkUtils2.isNetworkConnected()) {
            ToastUtils.showCenterText("暂无网络连接！");
            return;
        }

        if (NetworkUtils2.isMobileConnected(ApplicationHolder.getApplication())) {
            boolean isAllowed = SPManager.getInstance().getBooleanData(activity, "NET_ALLOW", false);
            if (!isAllowed) {
                PrefsHelper netPrefs = new PrefsHelper(activity, "TEXT_DOWN");
                if (netPrefs.getInt("DOWN_WARN_K", 0) == 0) {
                    info.setDownState(2);
                    new AlertDialog.Builder(activity)
                            .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CacheManager.getInstance().pause(info);
                                }
                            })
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SPManager.getInstance().putBooleanData(activity, "NET_ALLOW", true);
                                    CacheManager.getInstance().start(info);
                                }
                            })

                            .create()
                            .show();
                    netPrefs.putInt("DOWN_WARN_K", 1);//提示过了，改为过
                } else {
                    ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
                    info.setDownState(2);
                }
            } else {
                info.setDownState(0);
            }
        } else if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication())) {
            info.setDownState(0);
        } else {
            ToastUtils.showCenterText("当前为非WiFi网络，已为您暂停缓存");
        }


        info.setFileName(bean.getName());
        info.setClassId(bean.getClassId());
        info.setFileId(bean.getId());
        // Type 2 in the path; unlike the courseware method, no existing files are deleted first.
        String filePath = DownloadHelper.buildPdfPath(bean.getClassId() + "", 2, 1, bean.getId());
        info.setFilePath(filePath);
        AbstractDao targetDao = dao;
        if (dao == null)
            targetDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();

        TextDownBean downBean = new TextDownBean();
        downBean.setFileId(bean.getId());
        downBean.setDownState(0);
        downBean.setTitle(bean.getName());
        downBean.setCourseName(bean.getName());
        downBean.setFilePath(filePath);
        // E.g. classID "12" and name "PPT" give the key "12PPT".
        downBean.setGroupKey(classID + name);
        downBean.setFileName(bean.getName());
        downBean.setDownType(2);
        downBean.setSourceName(bean.getName());
        downBean.setDownloadUrl(encodedUrl);
        downBean.setExtraInfo(url);
        downBean.setCwType(cwType);
        downBean.setShowModuleId(1);
        downBean.setSortIndex(-1);
        downBean.setClassId(cwId);

        targetDao.insert(downBean);


        // Records the row in the caller's map under the bean id, so adding the same id again
        // replaces the entry; the map must not be null.
        cacheMap.put(new Long(bean.getId()), downBean);

        CacheManager.enqueue(info);

        if (textDownCallback != null)
            textDownCallback.onSuccess(info);

        if (NetworkUtils2.isWifiConnected(ApplicationHolder.getApplication()))
            ToastUtils.showCenterText("课件已添加到离线缓存");

    }


}
