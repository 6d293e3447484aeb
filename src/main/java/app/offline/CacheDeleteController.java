/*
 * Deletes offline caches and reports the stored cache list to a CacheDownCallback, using a
 * CacheDownManager created in the constructor as the store. deleteCaches gathers class records for
 * type 1 entries and cached videos for type 2 entries, saves the list and deletes the videos at
 * once. It then deletes each class file on the io scheduler and posts refreshCaches to the main
 * thread when that stream completes.
 */
package app.offline;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheDownBean;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.videotransfer.VideoDownTransferHelper;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import app.classes.download.CacheDownApi;
import app.classes.download.CacheDownManager;
import app.download.callback.CacheDownCallback;
import app.util.CommonUtils2;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Action;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;

public class CacheDeleteController {
    private CacheDownCallback listener;
    private CacheDownApi repository;

    public CacheDeleteController(CacheDownCallback listener) {
        this.listener = listener;
        repository = new CacheDownManager();
    }

    /**
     * 删除缓存
     */
    @SuppressLint("CheckResult")
    public void deleteCaches(List<CacheDownBean> beans) {
        List<ClassDownedBean> deleteClasses = new ArrayList<>();
        List<DownLoadVideo> deleteVideos = new ArrayList<>();
        for (CacheDownBean bean : beans) {
            // Null entries are skipped. An entry of type 1 with an empty item id, or of any type
            // other than 1 or 2, adds nothing to delete.
            if (bean == null) {
                continue;
            }
            if (bean.getCacheType() == 1
                    && !TextUtils.isEmpty(bean.getItemID())) {
                //录播课
                List<ClassDownedBean> downedClasses = repository.getDownedClasses(bean.getItemID());
                deleteClasses.addAll(downedClasses);
            } else if (bean.getCacheType() == 2) {
                //视频课
                List<DownLoadVideo> videos = VideoDownTransferHelper.getInstance().getCacheVideo(bean.getCourseId(), -1);
                // Only a non-empty video list is added, so a course with nothing cached leaves
                // deleteVideos unchanged.
                if (CommonUtils2.isListNotEmpty(videos)) {
                    deleteVideos.addAll(videos);
                }
            } else {
                bean.getCacheType();
            }
        }
        //更新缓存列表
        repository.saveCacheBeans(beans);
        if (!deleteVideos.isEmpty()) {
            VideoDownTransferHelper.getInstance().delDownloadedVideo(deleteVideos);
        }
        //更新录播课缓存,并删除本地已缓存视频
        Observable.fromIterable(deleteClasses)
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        //下载任务全部删除后更新一下列表
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshCaches();
                                    }
                                });
                    }
                })
                .subscribe(new Consumer<ClassDownedBean>() {
                    @Override
                    public void accept(ClassDownedBean classDownedBean) throws Exception {
                        DuiaDownManager.getInstance().delete(classDownedBean.getFileName());
                    }
                });
    }

    /**
     * 刷新下载列表
     */
    public void refreshCaches() {
        // When it is called directly, the store is read and the callback runs on the caller's
        // thread.
        List<CacheDownBean> cacheDownBeans = repository.getCacheBeans();
        listener.onCacheLoaded(cacheDownBeans);
    }

    /**
     * 更新文章缓存与本地缓存同步
     * @param cacheDownBeans  缓存列表
     */
    public void deleteTextCaches(TextDownTaskInfo taskInfo, List<CacheDownBean> cacheDownBeans) {
        // The callback receives the list that syncCacheBeans returns, not the list that was passed
        // in.
        cacheDownBeans = repository.syncCacheBeans(taskInfo, cacheDownBeans);
        listener.onCacheLoaded(cacheDownBeans);
    }
}
