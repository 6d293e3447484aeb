package com.evdanix.video.utils;

import android.content.Context;

import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWatchHistory;
import com.evdanix.video.db.VideoListDao;

import java.util.List;
import java.util.Map;

import app.util3.AppContext;
import app.util3.UploadManager;
import callback.DownloadCallback;

/**
 * The one watch-record manager of the player and the video facade: {@link UploadManager}'s work
 * (local watch records, their upload to and download from the server) under the names the player,
 * the lecture pages and {@code VideoHelper} call.
 */
public class UploadServiceManager extends UploadManager {

    private static volatile UploadServiceManager instance;

    private UploadServiceManager(Context context) {
        super(context);
    }

    public static UploadServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadServiceManager.class) {
                if (instance == null) {
                    instance = new UploadServiceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Today's accumulated play time. */
    public long getDayPlayVideoTime(Context context) {
        return getPlayVideoTime(context);
    }

    /** Description of the last watched lecture of a course (chapter, lecture, time). */
    public String getLastVideoInfo(Context context, int courseId) {
        return getLastVideoSummary(context, courseId);
    }

    /** The same description for a course of one sku. */
    public String getLastVideoInfoBySku(Context context, int courseId, int skuId) {
        return getLastVideoSummaryByUser(context, courseId, skuId);
    }

    public UploadBean getLastVideo(Context context, int courseId) {
        return getLastUploadBean(context, courseId);
    }

    public Lecture getLastNewLecture(List<?> chaptersList, int courseId) {
        return getLastLecture(chaptersList, courseId);
    }

    public List<UploadBean> getWatchRecordsByCourse(int userId, int skuId, int courseId) {
        return getUploadBeansBySku(courseId, userId, skuId);
    }

    public List<UploadBean> getWatchRecords(int courseId, int userId) {
        return getUploadBeans(courseId, userId);
    }

    public List<VideoWatchHistory> getWatchHistory(int userId) {
        return getWatchHistories(userId);
    }

    public List<VideoWatchHistory> getWatchHistoryByChapters(List<Integer> ids, int userId) {
        return getWatchHistoriesByIds(ids, userId);
    }

    /** Number of videos watched on the day of the given time. */
    public int getTodayWatchVideo(long time) {
        return getWatchTodayNum(time);
    }

    public int getTodayWatchVideoBySku(long time, int type) {
        return getWatchTodayNumByType(time, type);
    }

    /** Fetches the server's watch records of the user into the local records. */
    public void downloadVideoHistory(int userId, Map<?, Integer> lectureIds) {
        syncDownloadHistory(userId, lectureIds);
    }

    /** Stores the watch record of a lecture at the given position. */
    public void saveWatchRecord(Course course, Lecture lecture, long position, int userId, int skuId) {
        saveUploadData(course, lecture, position, userId, skuId);
    }

    /** Uploads the local watch records of the user. */
    public void uploadRecords(int userId) {
        uploadVideoHistory(userId);
    }

    /** The user changed: the local watch records become the user's. */
    public void uploadPlayRecords(int userId) {
        updateUserId(userId);
    }

    /** Brings the server's records of the user in. */
    public void uploadCacheRecords(int userId) {
        syncDownloadHistory(userId, null);
    }

    /** Uploads the user's records; the callback, if any, hears how it ended. */
    public void startUpload(int userId, DownloadCallback callback) {
        if (callback != null) {
            VideoHelper.getInstance().uploadVideoHistory(userId, callback);
        } else {
            uploadVideoHistory(userId);
        }
    }

    /** Sends the progress of the lecture being played (one tracking event). */
    public void uploadVideoProgress(UserVideoInfo userInfo, Course course, long lectureId, int timeProgress,
                                    int isFinish, int progress, long updateTime, String serialNumber,
                                    int videoType, long videoTime, int beginSign) {
        Chapters chapter = VideoListDao.getInstence(AppContext.getApplication())
                .getChapterByLectureId(AppContext.getApplication(), lectureId);
        long chapterId = chapter != null ? chapter.getId() : 0;
        uploadTrackingEvent(userInfo, chapterId, lectureId, timeProgress, isFinish, progress, updateTime,
                serialNumber, videoType, videoTime, beginSign);
    }
}
