/*
 * Gives the video download screens one entry point over two collaborators: DbDownUtil, which
 * stores and queries DownloadInfoBean records, and RxDownManager, which runs the tasks. Both are
 * held in static fields that only the constructor fills, so getInstance() has to run once before
 * any static method is used. Adding a task saves the bean first and then hands it to the manager.
 * Start, pause, delete, finish and error events go straight to the manager, and queries go
 * straight to the database helper.
 */
package com.evdanix.video.rxdownload.utils;

import android.content.Context;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.RxRetrofitApp;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;

import java.util.List;

import callback.DelDownloadingCallback;

/**
 * 视频的下载 管理
 */
public class VideoDownloadUtils {

    /**
     * Created lazily by getInstance(); the double check with a lock on DbDownUtil.class keeps two
     * threads from each building an instance.
     */
    private static VideoDownloadUtils instanse;

    /**
     * Name of the private SharedPreferences file that setLet234Gdown writes to.
     */
    public static final String RETROFITDOWN = "rxdown";
    public static DbDownUtil dbUtil;
    public static RxDownManager downmanager;
    public DelDownloadingCallback listener;

    /**
     * Each construction reassigns the shared static dbUtil and downmanager from their own
     * singletons.
     */
    public VideoDownloadUtils() {
        dbUtil = DbDownUtil.getInstance();
        downmanager = RxDownManager.getInstance();

    }

    public static VideoDownloadUtils getInstance() {
        if (instanse == null) {
            synchronized (DbDownUtil.class) {
                if (instanse == null) {
                    instanse = new VideoDownloadUtils();
                }
            }
        }
        return instanse;
    }

    public static void updateDowninginfos() {
        downmanager.updateDowningInfowithbefore();
    }


    public static void updateDowninginfos(int i) {
        downmanager.updateDowningInfowithbefore(i);
    }

    /**
     * 添加 下载
     */
    public static void addDownTaskInfo(DownloadInfoBean bean) {
        // A null bean is ignored; otherwise the record is stored before the manager receives it,
        // so the database row already exists when the manager gets the task.
        if (bean != null) {
            dbUtil.save(bean);
            downmanager.setDownLoadInfo(bean);
        }
    }

    /**
     * 查询所有 的已下载完成的课
     */
    public static List<DownloadInfoBean> queryAllDownedinfo() {
        return dbUtil.queryDownedAll();
    }

    /**
     * 查询所有 的已下载完成的课
     */
    public static List<DownloadInfoBean> queryAllDownedinfo(int type) {
        // Type 0 is sent to a separate query, queryDownedAll0and2, instead of queryDownedAll(0);
        // every other type is passed through unchanged.
        if (type == 0) {
            return dbUtil.queryDownedAll0and2();
        }
        return dbUtil.queryDownedAll(type);
    }

    /**
     * 查询所有 的下载记录
     */
    public static List<DownloadInfoBean> queryAllDowninfo(int type) {
        // Returns null, not an empty list, while the static helper is still unset, so callers must
        // check for null.
        if (dbUtil != null) {
            return dbUtil.queryDownAll(type);
        }
        return null;
    }

    /**
     * 查询所有 的正在下载的课
     */
    public static List<DownloadInfoBean> queryAllDowninginfo() {
        if (dbUtil != null) {
            return dbUtil.queryDowningAll();
        }
        return null;
    }

    /**
     * 查询所有 的正在下载的课
     */
    public static List<DownloadInfoBean> queryAllDowninginfo(int type) {
        if (dbUtil != null) {
            if (type == 0) {
                return dbUtil.queryDowningAll0and2();
            }
            return dbUtil.queryDowningAll(type);
        }
        return null;
    }

    public static DownloadInfoBean queryDownloding() {
        return dbUtil.queryDowning();
    }

    /**
     * 更新 数据库
     */
    public static void update(DownloadInfoBean info) {
        dbUtil.update(info);
    }

    public void clickAction(final DownloadInfoBean bean) {
        if (bean != null) {
            // State 2 leads to clickStart; any other value, including 1, leads to clickPuase.
            if (bean.getStateInte() == 2) {
                clickStart(bean);
            } else {
                clickPuase(bean);
            }
        }
    }

    /**
     * 点击 开始下载
     */
    public void clickStart(final DownloadInfoBean info) {
        if (info != null) {
            downmanager.onClickStart(info);
        }
    }

    /*** 点击暂停*/
    public void clickPuase(DownloadInfoBean info) {
        if (info != null) {
            downmanager.pause(info);
        }
    }

    /**
     * 删除 列表中的 下载任务
     */
    public void clickDelete(List<DownloadInfoBean> downloadBeen) {
        // Null or empty lists are not passed to the manager.
        if (downloadBeen != null && downloadBeen.size() > 0) {
            downmanager.onClickDelete(downloadBeen);
        }
    }

    /**
     * 全部开始
     */
    public void clickStartAll(List<DownloadInfoBean> beans) {
        downmanager.clickStartALL(beans);
    }

    /**
     * 全部暂停 全部停止
     */
    public void clickPauseAll(List<DownloadInfoBean> beans) {
        downmanager.clickPauseALL(beans);
    }

    /**
     * 查看 数据库 是否 存在 该视频数据
     */
    public int isExist(DownloadInfoBean info) {
        return dbUtil.queryExist(info);
    }

    /**
     * 下载 结束 处理
     */
    public void OnTaskFinish(DownloadInfoBean bean) {
        if (bean != null) {
            downmanager.onTaskFinish(bean);
        }
    }

    /**
     * 重新开始 列表中 第一个 状态为1 的任务
     */
    public void activityStart(List<DownloadInfoBean> beans) {
        // Only the first bean with state 1 is started and the loop stops there; the list itself
        // must not be null.
        for (DownloadInfoBean bean : beans) {
            if (bean.getStateInte() == 1) {
                clickStart(bean);
                break;
            }
        }
    }

    /**
     * 保存 是否允许 2G/3G/4G 下载 的标记
     */
    public void setLet234Gdown(boolean let234G) {
        // commit() writes the flag under the key islet234G synchronously on the calling thread.
        RxRetrofitApp.getApplication().getSharedPreferences(RETROFITDOWN, Context.MODE_PRIVATE).edit().putBoolean("islet234G", let234G).commit();
    }

    /**
     * 下载 出错 处理
     */
    public void onError(DownloadInfoBean bean) {
        downmanager.onError(bean);
    }


    /**
     * 交给 下载管理 检查 正在下载的任务
     */
    public void isHaveDowding(DownloadInfoBean info) {
        if (info != null) {
            downmanager.isHaveDowding(info);
        }
    }

    /**
     * 获取 所有 的已下载完成的课
     */
    public void getAllDownedCourseClasses() {
        dbUtil.queryDownedAll();
    }


    /**
     * 查询此路径正在下载的数据。
     *
     * @param url 资源路径
     */
    public DownloadInfoBean queryDowningByFilepath(String url) {
        return dbUtil.queryDowningByFilepath(url);
    }

    public void setDelDownloadingVideoCallback(DelDownloadingCallback callback) {
        listener = callback;
    }


    /**
     * 获取 视频 的线路
     *
     * @return VideoType 1  2
     */
    public int getVideoLine(Context context) {
        String videoLineRoad = OnlineConfigManager.getInstance().getConfigValue(context, "videoLineRoad");
        return videoLineRoad.isEmpty() || videoLineRoad.equals("1") ? 1 : 2;
    }


}
