/*
 * Implements the video transfer interface as a thin adapter with no state of its own. Nearly every
 * method takes the VideoCacheManager singleton and hands it the same arguments in the same order,
 * then returns its result unchanged. The two navigation methods go to VideoManager instead. No
 * checks, defaults or conversions happen here, so each call behaves exactly as the manager method
 * it reaches, including on null or empty input.
 */
package app.util3;

import callback.DelDownloadingCallback;
import callback.DownloadActionCallback;
import callback.DownloadFinishCallback;
import callback.AddVideoDownloadListener;
import com.evdanix.videotransfer.VideoDownTransferInterFace;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;
import app.video.download.VideoCacheManager;

import java.util.List;

/**
 * The class holds no fields, so the singleton is looked up again on every call rather than kept.
 * Any number of instances therefore share whatever state the managers keep.
 */
public class VideoDownTransferImpl implements VideoDownTransferInterFace {
    @Override
    public SDcardsize getSDcardSize() {
        return VideoCacheManager.getInstance().getSDcardSize();
    }

    @Override
    public List<DownLoadCourse> getCacheCourse() {
        return VideoCacheManager.getInstance().getCacheCourse();
    }

    /**
     * The classstyle overloads pass the filter straight through. The no-argument twins call the
     * manager's separate no-argument method rather than supplying a default classstyle here, so
     * how "unfiltered" is defined lives entirely in the manager.
     */
    @Override
    public List<DownLoadCourse> getCacheCourse(int classstyle) {
        return VideoCacheManager.getInstance().getCacheCourse(classstyle);
    }

    @Override
    public List<DownLoadCourse> getDownloadedCourseByLG(int lg) {
        return VideoCacheManager.getInstance().getDownloadedCourseByLG(lg);
    }

    @Override
    public List<DownLoadVideo> getCacheVideo() {
        return VideoCacheManager.getInstance().getCacheVideo();
    }

    @Override
    public List<DownLoadVideo> getCacheVideo(int coursetype) {
        return VideoCacheManager.getInstance().getCacheVideo(coursetype);
    }

    /**
     * Both coursetype and videoid go to the manager in that order. The result list is returned as
     * given, without copying or filtering.
     */
    @Override
    public List<DownLoadVideo> getCacheVideo(int coursetype, int videoid) {
        return VideoCacheManager.getInstance().getCacheVideo(coursetype, videoid);
    }

    @Override
    public List<DownloadInfoBean> getDownloadingVideoList(int classstyle) {
        return VideoCacheManager.getInstance().getDownloadingVideoList(classstyle);
    }

    @Override
    public List<DownloadInfoBean> getDownloadingVideoList() {
        return VideoCacheManager.getInstance().getDownloadingVideoList();
    }

    @Override
    public int getDownloadingInfoCount(int classstyle) {
        return VideoCacheManager.getInstance().getDownloadingInfoCount(classstyle);
    }

    @Override
    public int getDownloadingInfoCount() {
        return VideoCacheManager.getInstance().getDownloadingInfoCount();
    }

    /**
     * Each of the six addVideoDownloadList overloads forwards to the manager overload with the
     * identical parameter list. The isVip, newPath, coursename and levelid values reach the
     * manager only through the overloads that take them; nothing here fills them in. The listener
     * is handed over untouched, so any progress or result callbacks come from the manager, not
     * from this class.
     */
    @Override
    public void addVideoDownloadList(int classstyle, int coursetype, int videoid, String videoUrl, String name, AddVideoDownloadListener listener) {
        VideoCacheManager.getInstance().addVideoDownloadList(classstyle, coursetype, videoid, videoUrl, name, listener);
    }

    @Override
    public void addVideoDownloadList(int classstyle, int coursetype, int videoid, String videoUrl, String name, String newPath, String coursename, int levelid, AddVideoDownloadListener listener) {
        VideoCacheManager.getInstance().addVideoDownloadList(classstyle, coursetype, videoid, videoUrl, name, newPath, coursename, levelid, listener);
    }

    @Override
    public void addVideoDownloadList(boolean isVip, int classstyle, int coursetype, int videoid, String videoUrl, String name, AddVideoDownloadListener listener) {
        VideoCacheManager.getInstance().addVideoDownloadList(isVip, classstyle, coursetype, videoid, videoUrl, name, listener);
    }

    @Override
    public void addVideoDownloadList(boolean isVip, int classstyle, int coursetype, int videoid, String videoUrl, String name, String newPath, String coursename, int levelid, AddVideoDownloadListener listener) {
        VideoCacheManager.getInstance().addVideoDownloadList(isVip, classstyle, coursetype, videoid, videoUrl, name, newPath, coursename, levelid, listener);
    }

    /**
     * The position is not range-checked here. An out-of-range index behaves however the manager
     * handles it.
     */
    @Override
    public DownloadInfoBean getDownloadInfoByPosition(int position) {
        return VideoCacheManager.getInstance().getDownloadInfoByPosition(position);
    }

    /**
     * The callback is passed on without keeping a reference here. Replacing or clearing it is
     * governed only by the manager's setter.
     */
    @Override
    public void setVideoDownloadingDelCallback(DelDownloadingCallback downloadingDelCallback) {
        VideoCacheManager.getInstance().setVideoDownloadingDelCallback(downloadingDelCallback);
    }

    @Override
    public void setVideoDownloadFinishCallback(DownloadFinishCallback downloadFinishCallback) {
        VideoCacheManager.getInstance().setVideoDownloadFinishCallback(downloadFinishCallback);
    }

    @Override
    public void addVideoDownloadList(int classstyle, int coursetype, int videoid, String videoUrl, String name, String newPath, String coursename, AddVideoDownloadListener listener) {
        VideoCacheManager.getInstance().addVideoDownloadList(classstyle, coursetype, videoid, videoUrl, name, newPath, coursename, listener);
    }

    @Override
    public void addVideoDownloadList(boolean isVip, int classstyle, int coursetype, int videoid, String videoUrl, String name, String newPath, String coursename, AddVideoDownloadListener listener) {
        VideoCacheManager.getInstance().addVideoDownloadList(isVip, classstyle, coursetype, videoid, videoUrl, name, newPath, coursename, listener);
    }

    @Override
    public void initDB() {
        VideoCacheManager.getInstance().initDB();
    }

    /**
     * The list is forwarded as-is with no null or empty check. Each delete method leaves element
     * handling to the manager.
     */
    @Override
    public void delDownloadingVideo(List<DownloadInfoBean> downloadingInfoBeanList) {
        VideoCacheManager.getInstance().delDownloadingVideo(downloadingInfoBeanList);
    }

    @Override
    public void delDownloadedCourse(List<DownLoadCourse> downLoadcourseList) {
        VideoCacheManager.getInstance().delDownloadedCourse(downLoadcourseList);
    }

    @Override
    public void delDownloadedVideo(List<DownLoadVideo> downLoadvideoList) {
        VideoCacheManager.getInstance().delDownloadedVideo(downLoadvideoList);
    }

    /**
     * This and goToDownloadActivity are the only methods routed to VideoManager rather than the
     * cache manager. The three ints are passed to openHasCache in the order received.
     */
    @Override
    public void goToHasCacheActivity(int classstyle, int transactionId, int loadType) {
        VideoManager.getInstance().openHasCache(classstyle, transactionId, loadType);
    }

    @Override
    public void goToDownloadActivity() {
        VideoManager.getInstance().openDownload();
    }

    /**
     * The bean, callback and classstyle all go to the manager unchanged. Whether the call starts
     * or stops the download is decided there.
     */
    @Override
    public void stopOrStartDownloadInfoVideo(DownloadInfoBean downloadInfo, DownloadActionCallback callback, int classstyle) {
        VideoCacheManager.getInstance().stopOrStartDownloadInfoVideo(downloadInfo, callback, classstyle);
    }

    @Override
    public void startAllDownloadingVideo(DownloadActionCallback callback, int classstyle) {
        VideoCacheManager.getInstance().startAllDownloadingVideo(callback, classstyle);
    }

    @Override
    public void startAllDownloadingVideo(DownloadActionCallback callback) {
        VideoCacheManager.getInstance().startAllDownloadingVideo(callback);
    }

    /**
     * Mirrors the start methods: the classstyle overload narrows the call, while the no-argument
     * one calls the manager's unscoped variant.
     */
    @Override
    public void stopAllDownloadingVideo(int classstyle) {
        VideoCacheManager.getInstance().stopAllDownloadingVideo(classstyle);
    }

    @Override
    public void stopAllDownloadingVideo() {
        VideoCacheManager.getInstance().stopAllDownloadingVideo();
    }

    /**
     * The int result is returned unchanged. Its meaning is defined by the manager, not interpreted
     * here.
     */
    @Override
    public int isDownloadInfoExist(DownloadInfoBean videoDownloadInfo) {
        return VideoCacheManager.getInstance().isDownloadInfoExist(videoDownloadInfo);
    }

}
