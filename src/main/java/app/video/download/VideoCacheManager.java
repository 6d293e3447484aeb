package app.video.download;

import android.content.Context;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;

import java.util.List;

/**
 * The process-wide video download manager ({@link DownloadManagerImpl} over the application
 * context), with the names the video screens and the video download facade call it by.
 */
public class VideoCacheManager extends DownloadManagerImpl {

    private static volatile VideoCacheManager instance;

    private VideoCacheManager(Context context) {
        super(context);
    }

    public static VideoCacheManager getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager.class) {
                if (instance == null) {
                    instance = new VideoCacheManager(ApplicationHolder.getApplication());
                }
            }
        }
        return instance;
    }

    /** Brings the queued downloads of the database back into the download queue. */
    public void init() {
        com.evdanix.video.rxdownload.utils.VideoDownloadUtils.getInstance();
    }

    public com.evdanix.videotransfer.entity.DownloadInfoBean toTransferInfo(DownloadInfoBean info) {
        return convertDownloadInfo(info);
    }

    public List<com.evdanix.videotransfer.entity.DownloadInfoBean> toTransferInfos(List<DownloadInfoBean> infos) {
        return convertDownloadInfoList(infos);
    }

    public List<com.evdanix.videotransfer.entity.DownloadInfoBean> toCachedList(List<DownloadInfoBean> infos) {
        return convertDownloadInfoList(infos);
    }

    /** Downloading videos of every type. */
    public List<com.evdanix.videotransfer.entity.DownloadInfoBean> getDownloadingVideoList() {
        return convertDownloadInfoList(com.evdanix.video.rxdownload.utils.VideoDownloadUtils.queryAllDowninginfo());
    }

    /** Downloaded courses of the main video type (0). */
    public List<DownLoadCourse> getCacheCourse() {
        return getDownloadedCourseByLG(0);
    }

    /** Downloaded courses of one class style. */
    public List<DownLoadCourse> getCacheCourse(int classStyle) {
        return getDownloadedCourseByLG(classStyle);
    }

    /** Downloaded videos (all of them). */
    public List<DownLoadVideo> getCacheVideo() {
        return getDownloadedVideoList();
    }

    /** Downloaded videos of one course type. */
    public List<DownLoadVideo> getCacheVideo(int courseType) {
        return getDownloadedVideoListByCourseId(courseType);
    }

    /** Downloaded videos of a course, of one chapter (or all chapters when chapterId is not positive). */
    public List<DownLoadVideo> getCacheVideo(int courseId, int chapterId) {
        return getDownloadedVideoListByChapterId(courseId, chapterId);
    }
}
