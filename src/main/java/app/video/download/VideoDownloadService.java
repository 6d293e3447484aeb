/*
 * Declares the download operations offered to callers: adding videos to the queue, listing,
 * counting, starting, stopping and deleting downloads, querying storage, and converting the
 * queue's DownloadInfoBean into this API's entity type. Queries return entities from the
 * videotransfer package. Asynchronous results go through the callback interfaces passed in per
 * call or registered by the setters.
 */
package app.video.download;

import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;

import java.util.List;

import callback.DelDownloadingCallback;
import callback.DownloadActionCallback;
import callback.DownloadFinishCallback;
import callback.AddVideoDownloadListener;

public interface VideoDownloadService {
    void initDB();
    List<DownLoadCourse> getDownloadedCourseList(int lgId);

    List<DownLoadVideo> getDownloadedVideoList();

    /**
     * The addVideoDownloadList overloads differ only in which of the SD-card flag, course and
     * chapter names, line and video type they take; each reports through the
     * AddVideoDownloadListener passed in.
     */
    void addVideoDownloadList(int courseId, int chapterId, int videoId, String videoTitle, String otherVideoTitle, String courseDicName, String chapterName, AddVideoDownloadListener downloadCallBackByFragment);

    void addVideoDownloadList(int courseId, int chapterId, int videoId, String videoTitle, String otherVideoTitle, String courseDicName, String chapterName, int line, AddVideoDownloadListener callBackByFragment);

    void addVideoDownloadList(int courseId, int chapterId, int videoId, String videoTitle, String otherVideoTitle, AddVideoDownloadListener downloadCallBackByFragment);

    void addVideoDownloadList(boolean isDownloadSavedInSDCard, int courseId, int chapterId, int videoId, String videoTitle, String otherVideoTitle, String courseDicName, String chapterName, AddVideoDownloadListener downloadCallBackByFragment);

    void addVideoDownloadList(boolean isDownloadSavedInSDCard, int courseId, int chapterId, int videoId, String videoTitle, String otherVideoTitle, String courseDicName, String chapterName, int videoType, AddVideoDownloadListener downloadCallBackByFragment);

    void addVideoDownloadList(boolean isDownloadSavedInSDCard, int courseId, int chapterId, int videoId, String videoTitle, String otherVideoTitle, AddVideoDownloadListener downloadCallBackByFragment);

    /**
     * The downloading list takes a video type; the count can be taken for one type or with no type
     * argument.
     */
    List<DownloadInfoBean> getDownloadingVideoList(int videoType);

    int getDownloadingInfoCount(int videoType);

    int getDownloadingInfoCount();

    /**
     * Stops or starts one task, reporting through the given DownloadActionCallback.
     */
    void stopOrStartDownloadInfoVideo(DownloadInfoBean downloadInfo, DownloadActionCallback downloadActionCallback, int lgid);

    void startAllDownloadingVideo(DownloadActionCallback downloadActionCallback);

    void startAllDownloadingVideo(DownloadActionCallback downloadActionCallback, int lgid);

    void stopAllDownloadingVideo();

    void stopAllDownloadingVideo(int lgid);

    /**
     * Returns an int code rather than a boolean.
     */
    int isDownloadInfoExist(DownloadInfoBean downloadInfo);
    DownloadInfoBean getDownloadInfoByPosition(int position);
    void setVideoDownloadingDelCallback(DelDownloadingCallback delDownloadingCallback);

    SDcardsize getSDcardSize();

    /**
     * Converts from the bean of the same simple name in the video package; the list form converts
     * each element.
     */
    DownloadInfoBean convertDownloadInfo(com.evdanix.video.bean.DownloadInfoBean downloadInfoBean);

    List<DownloadInfoBean> convertDownloadInfoList(List<com.evdanix.video.bean.DownloadInfoBean> downloadInfoBeen);

    List<DownLoadVideo> getDownloadedVideoListByCourseId(int courseId);

    /**
     * Each delete method takes the whole list of items to remove in one call.
     */
    void delDownloadedVideo(List<DownLoadVideo> delDownloadVideos);

    void delDownloadedCourse(List<DownLoadCourse> delDownloadCourses);

    void delDownloadingVideo(List<DownloadInfoBean> delDownloadingVideos);

    /**
     * Finish and deleting callbacks are registered through setters rather than passed per call.
     */
    void setVideoDownloadFinishCallback(DownloadFinishCallback downloadFinishCallback);

    List<DownLoadCourse> getDownloadedCourseByLG(int lgid);

    List<DownLoadVideo> getDownloadedVideoListByChapterId(int courseId, int chapterId);
}
