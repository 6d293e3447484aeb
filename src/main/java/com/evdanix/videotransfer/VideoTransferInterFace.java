/*
 * Declares the video module operations reached through VideoTransferHelper's proxy: watch history
 * upload and download with their result hooks, playback and cache navigation, statistics
 * callbacks, settings flags and login state. When the target is missing or throws, the proxy
 * returns 0 for numbers, "" for strings, false for booleans and null for lists and objects.
 */
package com.evdanix.videotransfer;

import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;
import com.evdanix.videotransfer.entity.VideoWatchHistory;

import java.util.List;
import java.util.Map;

import callback.ClassVideoTongjiCallback;
import callback.DownloadCallback;

public interface VideoTransferInterFace {
    Lecture getLastNewLecture(List<?> lectures, int id);

    /**
     * The result is a long, so the proxy default is 0L rather than an Integer.
     */
    long getDayPlayVideotime();

    void onCompletedUpload(boolean success);

    void onCompletedDownload(boolean success);

    void gotoVideoCache(boolean firstFlag, boolean secondFlag, int firstId, int secondId, int thirdId, int fourthId, int fifthId);

    void onErrorUpload(Throwable error);

    void onErrorDownload(Throwable error);

    /**
     * Through the proxy a failure reads as false.
     */
    boolean updateVideoSqlData();

    /**
     * The map's value type is fixed to Integer, while its key type is left open.
     */
    void downloadVideoHistory(int id, Map<?, Integer> params);

    void downloadVideoHistory(int id, Map<?, Integer> params, DownloadCallback callback);

    void onTongjiV1Listener(int firstId, int secondId, long firstTime, long secondTime, int type, boolean flag);

    void uploadVideoHistory(int id);

    void uploadVideoHistory(int id, DownloadCallback callback);

    /**
     * This spelling and getLastVideoInfobyCourseId are separate methods, each dispatched on its
     * own; through the proxy a failure returns an empty string, not null.
     */
    String getLastVideoInfobyCoureseId(int courseId, int id);

    String getLastVideoInfobyCoureseId(int courseId);

    String getLastVideoInfobyCourseId(int courseId, int id);

    void initApiUrl(String firstUrl, String secondUrl, String thirdUrl, String fourthUrl);

    void init(int id, boolean firstFlag, String firstText, String secondText, boolean secondFlag);

    int getVideposition(String firstKey, String secondKey);

    List<UploadBean> getVideoWatchInfo(int firstId, int secondId, int thirdId);

    List<UploadBean> getVideoWatchInfo(int firstId, int secondId);

    /**
     * Shares its name with the other getVideoWatchInfo overloads but returns VideoWatchHistory
     * items; the overload is chosen by argument types at compile time.
     */
    List<VideoWatchHistory> getVideoWatchInfo(List<Integer> ids, int id);

    int getTodayWatchVideo(long time, int id);

    int getTodayWatchVideo(long time);

    void setAllowCacheAuto(boolean allow);

    void setAllow234GCache(boolean allow);

    void setFocusOnLearningPlanner(boolean focus);

    List<VideoWatchHistory> getVideoWatchInfo(int id);

    UploadBean getLastVideobyCoureseId(int courseId);

    void gotoVideoPlay(boolean firstFlag, boolean secondFlag, int firstId, int secondId, int thirdId, int fourthId, int fifthId, String text);

    void videoCacheStartOrPause();

    void gotoVideoPlay(boolean firstFlag, boolean secondFlag, int firstId, int secondId, int thirdId, int fourthId, int fifthId, boolean thirdFlag, boolean fourthFlag);

    void gotoVideoPlay(boolean firstFlag, boolean secondFlag, int firstId, int secondId, int thirdId, int fourthId, int fifthId);

    void gotoVideoPlay(boolean firstFlag, boolean secondFlag, int firstId, int secondId, int thirdId, int fourthId, int fifthId, String text, boolean thirdFlag, boolean fourthFlag);

    void setClassVideoTongjiCallback(int id, ClassVideoTongjiCallback callback);

    void login(boolean flag);

    void quitLogin();
}
