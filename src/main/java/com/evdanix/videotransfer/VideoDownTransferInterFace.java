/*
 * Lists the download-side operations reached through VideoDownTransferHelper's proxy: querying
 * downloading and cached videos and courses, starting, stopping and deleting downloads, queuing
 * new ones and opening the download screens. When the target is missing or throws, the proxy gives
 * 0 for int results and null for lists and objects.
 */
package com.evdanix.videotransfer;

import com.evdanix.videotransfer.entity.DownLoadCourse;
import com.evdanix.videotransfer.entity.DownLoadVideo;
import com.evdanix.videotransfer.entity.DownloadInfoBean;
import com.evdanix.videotransfer.entity.SDcardsize;

import java.util.List;

import callback.DelDownloadingCallback;
import callback.DownloadActionCallback;
import callback.DownloadFinishCallback;
import callback.AddVideoDownloadListener;

public interface VideoDownTransferInterFace {
    /**
     * Gives 0 through the proxy when no implementation answers, so a caller can't tell a failure
     * from a real zero.
     */
    int getDownloadingInfoCount(int position);

    SDcardsize getSDcardSize();

    /**
     * Through the proxy a failure returns null, not an empty list, so callers must check before
     * iterating.
     */
    List<DownloadInfoBean> getDownloadingVideoList(int id);

    List<DownloadInfoBean> getDownloadingVideoList();

    List<DownLoadCourse> getDownloadedCourseByLG(int lg);

    void setVideoDownloadFinishCallback(DownloadFinishCallback callback);

    void setVideoDownloadingDelCallback(DelDownloadingCallback callback);

    void delDownloadedVideo(List<DownLoadVideo> videos);

    void delDownloadedCourse(List<DownLoadCourse> courses);

    List<DownLoadVideo> getCacheVideo(int id, int type);

    void initDB();

    List<DownLoadVideo> getCacheVideo(int id);

    List<DownLoadVideo> getCacheVideo();

    List<DownLoadCourse> getCacheCourse(int id);

    void stopAllDownloadingVideo(int id);

    void startAllDownloadingVideo(DownloadActionCallback callback, int id);

    void stopAllDownloadingVideo();

    void startAllDownloadingVideo(DownloadActionCallback callback);

    void delDownloadingVideo(List<DownloadInfoBean> infos);

    /**
     * On a failed call through the proxy nothing happens, and the handler never invokes the
     * callback.
     */
    void stopOrStartDownloadInfoVideo(DownloadInfoBean info, DownloadActionCallback callback, int position);

    DownloadInfoBean getDownloadInfoByPosition(int position);

    int getDownloadingInfoCount();

    /**
     * Returns an int rather than a boolean; through the proxy a failure reads as 0.
     */
    int isDownloadInfoExist(DownloadInfoBean info);

    /**
     * The six overloads differ by the leading flag, the extra int and the number of texts; Java
     * picks one at compile time from the argument types, and the proxy forwards that exact
     * interface method.
     */
    void addVideoDownloadList(boolean flag, int firstId, int secondId, int thirdId, String firstText, String secondText, AddVideoDownloadListener listener);

    void addVideoDownloadList(int firstId, int secondId, int thirdId, String firstText, String secondText, String thirdText, String fourthText, int extra, AddVideoDownloadListener listener);

    void addVideoDownloadList(boolean flag, int firstId, int secondId, int thirdId, String firstText, String secondText, String thirdText, String fourthText, AddVideoDownloadListener listener);

    void addVideoDownloadList(boolean flag, int firstId, int secondId, int thirdId, String firstText, String secondText, String thirdText, String fourthText, int extra, AddVideoDownloadListener listener);

    void addVideoDownloadList(int firstId, int secondId, int thirdId, String firstText, String secondText, AddVideoDownloadListener listener);

    void addVideoDownloadList(int firstId, int secondId, int thirdId, String firstText, String secondText, String thirdText, String fourthText, AddVideoDownloadListener listener);

    List<DownLoadCourse> getCacheCourse();

    void goToDownloadActivity();

    void goToHasCacheActivity(int firstId, int secondId, int thirdId);
}
