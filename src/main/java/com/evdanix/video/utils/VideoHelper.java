/*
 * Implements VideoTransferInterFace as a singleton facade for the host app. Each method forwards
 * to VideoManager or UploadServiceManager, and results are converted from the
 * com.evdanix.video.bean types into the com.evdanix.videotransfer.entity types the interface
 * declares. Setup runs through the nested Initializer, which fills VideoEnv, VideoManager,
 * preferences and the stored UserVideoInfo. Three static callbacks are shared state: statistics,
 * upload and download. Each is replaced by the latest registering call and invoked later by the
 * matching listener or onCompleted/onError method. Play and cache requests build a fresh
 * UserVideoInfo per call, carrying the current user id from UserSession.
 */
package com.evdanix.video.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import config.AppConfig;
import session.UserSession;

import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWatchHistory;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.videotransfer.VideoTransferInterFace;
import com.evdanix.videotransfer.entity.Lecture;
import com.evdanix.videotransfer.entity.UploadBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.util3.AppContext;
import app.util3.SpUtils;
import app.util3.VideoEnvConfig;
import app.util3.VideoManager;

import videoenv.VideoEnv;

import callback.ClassVideoTongjiCallback;
import callback.DownloadCallback;

/**
 * 视频模块对外接口初始化
 */
public class VideoHelper implements VideoTransferInterFace {
    /**
     * Created on the first getInstance() call under a class lock; later calls return the same
     * object.
     */
    private static VideoHelper mInstance;

    public static VideoHelper getInstance() {
        if (mInstance == null) {
            synchronized (VideoHelper.class) {
                if (mInstance == null) {
                    mInstance = new VideoHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置初始化
     *
     * @param appType            类型
     * @param share_icon         分享图标
     * @param BroadCastAction    广播action
     */
    @Override
    public void init(int appType, boolean isDev, String share_icon, String BroadCastAction, boolean LoginOfDownload) {
        // A new Initializer is built on every call, so calling init again re-runs every setup step
        // and rewrites the stored user record.
        new Initializer().configure(appType, isDev,share_icon,BroadCastAction,LoginOfDownload);
    }

    @Override
    public void setClassVideoTongjiCallback(int tongjiStep,ClassVideoTongjiCallback vTjcallback) {
        // Kept static so that onTongjiV1Listener reports to whichever callback was registered
        // last; tongjiStep goes separately to VideoManager.
        videoTjcallback = vTjcallback;
        VideoManager.getInstance().setTongjiStep(tongjiStep);
    }
    //统计
    private static ClassVideoTongjiCallback videoTjcallback;
    @Override
    public void onTongjiV1Listener(int techerId, int courseId, long cusTime, long videoTime, int studyNum, boolean isAdVip) {
        // Without a registered callback the statistics event is dropped.
        if(videoTjcallback != null){
            videoTjcallback.onTongjiV1Listener(techerId, courseId, cusTime, videoTime, studyNum, isAdVip);
        }
    }

    @Override
    public void initApiUrl(String netUrl, String loginUrl, String videoUrl, String videoBfUrl) {
        VideoManager.getInstance().saveApiUrls(netUrl, loginUrl, videoUrl, videoBfUrl);

    }

    @Override
    public void login(boolean vipXn) {
        // The vipXn flag is passed on to refreshUpload; nothing else happens on login here.
        VideoManager.getInstance().refreshUpload(vipXn);
    }

    @Override
    public void quitLogin() {
        VideoManager.getInstance().clearUser();
    }

    @Override
    public void setFocusOnLearningPlanner(boolean boo) {
        VideoManager.getInstance().setLpFocused(boo);
    }

    @Override
    public boolean updateVideoSqlData() {
        // Returns VideoManager's isVideoEnabled flag; this method performs no update itself.
        return VideoManager.getInstance().isVideoEnabled();
    }

    public boolean isAlreadyFocusOn(){
        return VideoManager.getInstance().isAlreadyFocusOnLp();
    }

    @Override
    public void videoCacheStartOrPause() {
        VideoManager.getInstance().restoreDownloads();
    }

    @Override
    public void setAllowCacheAuto(boolean allow) {
        VideoManager.getInstance().setAllowAutoCache(allow);
    }

    @Override
    public void setAllow234GCache(boolean allow) {
        VideoManager.getInstance().setStartedCache234(allow);
    }

    @Override
    public long getDayPlayVideotime() {
        // Both the manager lookup and the query use the application context from AppContext.
        return UploadServiceManager.getInstance(AppContext.getApplication()).getDayPlayVideoTime(AppContext.getApplication());
    }

    @Override
    public  int getVideposition(String currentTime, String totalTime) {
        // Both times are handed over as strings, and VideoManager turns them into the position.
        return VideoManager.getInstance().getPlayPosition(currentTime,totalTime);
    }

    @Override
    public String getLastVideoInfobyCoureseId(int CourseId, int skuid) {
        return UploadServiceManager.getInstance(AppContext.getApplication()).getLastVideoInfoBySku(AppContext.getApplication(), CourseId, skuid);
    }

    @Override
    public UploadBean getLastVideobyCoureseId(int CourseId) {
        com.evdanix.video.bean.UploadBean uploadBean = UploadServiceManager.getInstance(AppContext.getApplication()).getLastVideo(AppContext.getApplication(), CourseId);
        // A missing record gives null. Chapter name, watch date, video length and time progress
        // are normalised so that null or empty becomes "", while the other fields are copied as
        // they are.
        if (uploadBean != null) {
            UploadBean duiaVideoBean = new UploadBean();
            try {
                duiaVideoBean.setChapterOrder(uploadBean.getChapterOrder());
                duiaVideoBean.setLectureOrder(uploadBean.getLectureOrder());
                duiaVideoBean.setSkuId(uploadBean.getSkuId());
                duiaVideoBean.setAppType(uploadBean.getAppType());
                duiaVideoBean.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName()) ? "" : uploadBean.getChapterName());
                duiaVideoBean.setCourseId(uploadBean.getCourseId());
                duiaVideoBean.setIsFinish(uploadBean.getIsFinish());
                duiaVideoBean.setLectureName(uploadBean.getLectureName());
                duiaVideoBean.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate()) ? "" : uploadBean.getWatchDate());
                duiaVideoBean.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength()) ? "" : uploadBean.getVideoLength());
                duiaVideoBean.setUpdateTime(uploadBean.getUpdateTime());
                duiaVideoBean.setTitle(uploadBean.getTitle());
                duiaVideoBean.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress()) ? "" : uploadBean.getTimeProgress());
                duiaVideoBean.setProgress(uploadBean.getProgress());
                duiaVideoBean.setLectureId(uploadBean.getLectureId());
                return duiaVideoBean;
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        }


        return null;
    }

    @Override
    public Lecture getLastNewLecture(List<?> lecturesList, int courseId) {
        // The list is passed through untyped, and the choice of lecture is made inside
        // UploadServiceManager.
        com.evdanix.video.bean.Lecture lecture =  UploadServiceManager.getInstance(AppContext.getApplication()).getLastNewLecture(lecturesList, courseId);
        if(lecture != null){
            Lecture lecture1 =  null;
            try {
                lecture1 = new Lecture();
                // chapterId, courseId and videoId are read as fields and the rest through getters;
                // if copying throws, the trace is printed and control falls through to return
                // null.
                lecture1.setChapterId(lecture.chapterId);
                lecture1.setCourseId(lecture.courseId);
                lecture1.setVideoId(lecture.videoId);
                lecture1.setId(lecture.getId());
                lecture1.setLectureName(lecture.getLectureName());
                lecture1.setLectureOrder(lecture.getLectureOrder());
                lecture1.setProgress(lecture.getProgress());
                lecture1.setCcVideoId(lecture.getCcVideoId());
                lecture1.setUserId(lecture.getUserId());
                lecture1.setVideoSize(lecture.getVideoSize());
                lecture1.setVideoPosition(lecture.getVideoPosition());
                lecture1.setVideoLength(lecture.getVideoLength());
                lecture1.setType(lecture.getType());
                lecture1.setStudyNum(lecture.getStudyNum());
                return lecture1;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<UploadBean> getVideoWatchInfo(int userId, int skuId, int courseID) {
        List<com.evdanix.video.bean.UploadBean> listuploadBeans = UploadServiceManager.getInstance(AppContext.getApplication()).getWatchRecordsByCourse(userId, skuId, courseID);
        // Null and empty results both yield null, not an empty list, so callers must check for
        // null.
        if (listuploadBeans != null && listuploadBeans.size() > 0) {
            try {
                List<UploadBean> listVideoHistory = new ArrayList<>();
                UploadBean duiaVideoBean;
                // Each record maps one to one, with the same "" normalisation as
                // getLastVideobyCoureseId; an exception anywhere discards the whole list and
                // returns null.
                for (com.evdanix.video.bean.UploadBean uploadBean : listuploadBeans) {
                    duiaVideoBean = new UploadBean();
                    duiaVideoBean.setChapterOrder(uploadBean.getChapterOrder());
                    duiaVideoBean.setLectureOrder(uploadBean.getLectureOrder());
                    duiaVideoBean.setSkuId(uploadBean.getSkuId());
                    duiaVideoBean.setAppType(uploadBean.getAppType());
                    duiaVideoBean.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName()) ? "" : uploadBean.getChapterName());
                    duiaVideoBean.setCourseId(uploadBean.getCourseId());
                    duiaVideoBean.setIsFinish(uploadBean.getIsFinish());
                    duiaVideoBean.setLectureName(uploadBean.getLectureName());
                    duiaVideoBean.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate()) ? "" : uploadBean.getWatchDate());
                    duiaVideoBean.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength()) ? "" : uploadBean.getVideoLength());
                    duiaVideoBean.setUpdateTime(uploadBean.getUpdateTime());
                    duiaVideoBean.setTitle(uploadBean.getTitle());
                    duiaVideoBean.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress()) ? "" : uploadBean.getTimeProgress());
                    duiaVideoBean.setProgress(uploadBean.getProgress());
                    duiaVideoBean.setLectureId(uploadBean.getLectureId());
                    listVideoHistory.add(duiaVideoBean);
                }
                return listVideoHistory;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public List<com.evdanix.videotransfer.entity.VideoWatchHistory> getVideoWatchInfo(int courseId) {
        List<VideoWatchHistory> watchList = UploadServiceManager.getInstance(AppContext.getApplication()).getWatchHistory(courseId);
        if (watchList != null && watchList.size() > 0) {
            // Conversion errors are swallowed without logging, and the method returns null.
            try {
                return getVideoWatchList(watchList);
            } catch (Exception e) {

            }
        }
        return null;
    }

    @Override
    public List<com.evdanix.videotransfer.entity.VideoWatchHistory> getVideoWatchInfo(List<Integer> chapterIds, int skuId) {
        // Uses the same conversion as the courseId overload but selects history by chapter ids and
        // skuId; exceptions are printed before null is returned.
        List<VideoWatchHistory> watchList = UploadServiceManager.getInstance(AppContext.getApplication()).getWatchHistoryByChapters(chapterIds, skuId);
        if (watchList != null && watchList.size() > 0) {
            try {
                return getVideoWatchList(watchList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int getTodayWatchVideo(long userId) {
        return UploadServiceManager.getInstance(AppContext.getApplication()).getTodayWatchVideo(userId);
    }

    @Override
    public List<UploadBean> getVideoWatchInfo(int skuId, int courseId) {
        List<com.evdanix.video.bean.UploadBean> listuploadBeans = UploadServiceManager.getInstance(AppContext.getApplication()).getWatchRecords(skuId, courseId);
        if (listuploadBeans != null && listuploadBeans.size() > 0) {
            try {
                List<UploadBean> listVideoHistory = new ArrayList<>();
                UploadBean duiaVideoBean;
                for (com.evdanix.video.bean.UploadBean uploadBean : listuploadBeans) {
                    duiaVideoBean = new UploadBean();
                    duiaVideoBean.setChapterOrder(uploadBean.getChapterOrder());
                    duiaVideoBean.setLectureOrder(uploadBean.getLectureOrder());
                    duiaVideoBean.setSkuId(uploadBean.getSkuId());
                    duiaVideoBean.setAppType(uploadBean.getAppType());
                    duiaVideoBean.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName()) ? "" : uploadBean.getChapterName());
                    duiaVideoBean.setCourseId(uploadBean.getCourseId());
                    duiaVideoBean.setIsFinish(uploadBean.getIsFinish());
                    duiaVideoBean.setLectureName(uploadBean.getLectureName());
                    duiaVideoBean.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate()) ? "" : uploadBean.getWatchDate());
                    duiaVideoBean.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength()) ? "" : uploadBean.getVideoLength());
                    duiaVideoBean.setUpdateTime(uploadBean.getUpdateTime());
                    duiaVideoBean.setTitle(uploadBean.getTitle());
                    duiaVideoBean.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress()) ? "" : uploadBean.getTimeProgress());
                    duiaVideoBean.setProgress(uploadBean.getProgress());
                    duiaVideoBean.setLectureId(uploadBean.getLectureId());
                    // Only records with both a chapter name and a title are kept. Three records
                    // where one has an empty title give a list of two, and if every record fails
                    // the check the result is an empty list rather than null.
                    if (!TextUtils.isEmpty(uploadBean.getChapterName()) && !TextUtils.isEmpty(uploadBean.getTitle()))
                        listVideoHistory.add(duiaVideoBean);
                }
                return listVideoHistory;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;

    }

    @Override
    public int getTodayWatchVideo(long userId, int skuId) {
        return UploadServiceManager.getInstance(AppContext.getApplication()).getTodayWatchVideoBySku(userId, skuId);
    }

    @Override
    public String getLastVideoInfobyCoureseId(int CourseId) {
        return UploadServiceManager.getInstance(AppContext.getApplication()).getLastVideoInfo(AppContext.getApplication(), CourseId);
    }

    @Override
    public void uploadVideoHistory(int loginState) {
        UploadServiceManager.getInstance(AppContext.getApplication()).uploadVideoHistory(loginState);
    }

    @Override
    public void uploadVideoHistory(int login, DownloadCallback callback) {
        // The callback is stored before the upload starts, so that onCompletedUpload or
        // onErrorUpload can reach it when they are called; a later registration replaces it.
        videoUploadCallback  = callback;
        UploadServiceManager.getInstance(AppContext.getApplication()).uploadVideoHistory(login);
    }
    @Override
    public void downloadVideoHistory(int userId, Map<?, Integer> map) {
    }

    @Override
    public void downloadVideoHistory(int userId, Map<?, Integer> caheBeanMap, DownloadCallback callback) {
        // Stored before the download starts so that onCompletedDownload and onErrorDownload can
        // reach it; the next registration overwrites it.
        videoDownloadCallback = callback;
        UploadServiceManager.getInstance(AppContext.getApplication()).downloadVideoHistory(userId, caheBeanMap);
    }

    @Override
    public void onCompletedUpload(boolean upload) {
        // Does nothing until uploadVideoHistory(int, DownloadCallback) has stored a callback; the
        // one-argument upload overload leaves any earlier callback in place.
        if (videoUploadCallback != null) {
            videoUploadCallback.onCompleted(upload);
        }
    }

    @Override
    public void onErrorUpload(Throwable throwable) {
        if (videoUploadCallback != null) {
            videoUploadCallback.onError(throwable);
        }
    }

    @Override
    public void onCompletedDownload(boolean upload) {
        // Passes the outcome of downloadVideoHistory to the stored callback; the parameter named
        // upload is only the success flag being forwarded.
        if (videoDownloadCallback != null) {
            videoDownloadCallback.onCompleted(upload);
        }
    }

    @Override
    public void onErrorDownload(Throwable throwable) {
        if (videoDownloadCallback != null) {
            videoDownloadCallback.onError(throwable);
        }
    }

    @Override
    public void gotoVideoPlay(boolean checked, boolean canDown, int isvip, int typepage, int skuid, int courseId, int webViewtype, String kefuPhoneNumber, boolean isAdvip, boolean isShowAdVideoBook) {
        // Parameters are mapped as written: typepage becomes the info's courseId and courseId
        // becomes its skuId, while skuid goes separately to playVideo together with the service
        // phone number.
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(checked);
        userVideoInfo.setIsAllowDownload(canDown);
        userVideoInfo.setIsVipCourse(isvip);
        userVideoInfo.setCourseId(typepage);
        userVideoInfo.setSkuId(courseId);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        userVideoInfo.setWebViewType(webViewtype);
        userVideoInfo.setIsAdVipState(isAdvip);
        userVideoInfo.setIsAdVideoBook(isShowAdVideoBook);
        VideoManager.getInstance().playVideo(userVideoInfo, skuid, kefuPhoneNumber);
    }

    @Override
    public void gotoVideoPlay(boolean checked, boolean canDown, int isvip, int typepage, int skuid, int courseId, int webViewtype, String kefuPhoneNumber) {
        // Same as the variant above but without the ad flags, which stay at UserVideoInfo's
        // defaults.
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(checked);
        userVideoInfo.setIsAllowDownload(canDown);
        userVideoInfo.setIsVipCourse(isvip);
        userVideoInfo.setCourseId(typepage);
        userVideoInfo.setSkuId(courseId);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        userVideoInfo.setWebViewType(webViewtype);
        VideoManager.getInstance().playVideo(userVideoInfo, skuid, kefuPhoneNumber);
    }

    @Override
    public void gotoVideoPlay(boolean checked, boolean canDown, int isvip, int typepage, int skuid, int courseId, int webViewtype, boolean isAdvip, boolean isShowAdVideoBook) {
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(checked);
        userVideoInfo.setIsAllowDownload(canDown);
        userVideoInfo.setIsVipCourse(isvip);
        userVideoInfo.setCourseId(typepage);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        userVideoInfo.setSkuId(courseId);
        userVideoInfo.setWebViewType(webViewtype);
        userVideoInfo.setIsAdVipState(isAdvip);
        userVideoInfo.setIsAdVideoBook(isShowAdVideoBook);
        // The variants without a phone number start playback through playLecture instead of
        // playVideo, using the same field mapping.
        VideoManager.getInstance().playLecture(userVideoInfo, skuid);
    }

    @Override
    public void gotoVideoPlay(boolean checked, boolean canDown, int isvip, int typepage, int skuid, int courseId, int webViewtype) {
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(checked);
        userVideoInfo.setIsAllowDownload(canDown);
        userVideoInfo.setIsVipCourse(isvip);
        userVideoInfo.setCourseId(typepage);
        userVideoInfo.setSkuId(courseId);
        userVideoInfo.setWebViewType(webViewtype);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        VideoManager.getInstance().playLecture(userVideoInfo, skuid);
    }


    @Override
    public void gotoVideoCache(boolean checked, boolean canDown, int isvip, int typepage, int userId, int courseId, int webViewtype) {
        // As in the play variants, the stored user id comes from UserSession; the built info opens
        // the cache view through openCache.
        UserVideoInfo userVideoInfo = new UserVideoInfo();
        userVideoInfo.setShowChapterName(checked);
        userVideoInfo.setIsAllowDownload(canDown);
        userVideoInfo.setIsVipCourse(isvip);
        userVideoInfo.setCourseId(typepage);
        userVideoInfo.setSkuId(courseId);
        userVideoInfo.setUserId((int) UserSession.getUserId());
        userVideoInfo.setWebViewType(webViewtype);
        VideoManager.getInstance().openCache(userVideoInfo);
    }

    /**
     * Static, so that registrations and the later completion and error events meet on any
     * instance; each field holds one callback at a time.
     */
    private static DownloadCallback videoDownloadCallback;
    private static DownloadCallback videoUploadCallback;

    /**
     * Groups the setup steps that init performs; each public step can also be called on its own.
     */
    public static class Initializer {
        public void configure(
                int appType,
                boolean isDev,
                String share_icon,
                String broadCastAction,
                boolean loginOfDownload) {
            // Runs the setup steps in a fixed order and then updates the stored user record; isDev
            // is what reaches setLoginState and, through it, VideoManager.setVipXn.
            setAppType(appType);
            setEnvironment();
            setAppIds();
            setVideoChannel();
            setLoginState(isDev);
            setShareIcon(share_icon);
            UserVideoInfo ui = UserVideoInfoDao.getInstence().getUser(AppContext.getApplication());
            // If no user is stored, a new record with id 1 is created, so the broadcast action and
            // the download-login flag are saved in both cases.
            if (ui == null) {
                ui = new UserVideoInfo();
                ui.setId(1L);
            }
            ui.setBroadCastAction(broadCastAction);
            ui.setLoginOfDownload(loginOfDownload);
            UserVideoInfoDao.getInstence().setUser(AppContext.getApplication(), ui);
        }

        // 环境码 258546 -> 1，193010 -> 2，其余 -> 3
        public void setEnvironment() {
            // The mapped value is stored in VideoEnv.appEnv and then pushed to VideoManager as the
            // video version and to a new VideoEnvConfig, so all three hold the same code.
            VideoEnv.appEnv = AppConfig.getEnvCode() == 258546 ? 1 : AppConfig.getEnvCode() == 193010 ? 2 : 3;
            Log.e("VideoHelper", "setAppEnv:" + VideoEnv.appEnv);
            VideoManager.getInstance().setVideoVersion(VideoEnv.appEnv);
            new VideoEnvConfig().setEnv(VideoEnv.appEnv);
        }

        public void setAppIds() {
            // The same AppConfig app type is used for both the video app type and the book app
            // type.
            VideoManager.getInstance().setAppType(AppConfig.getAppType());
            VideoManager.getInstance().setBookAppType(AppConfig.getAppType());
        }

        public void setAppType(int type) {
            VideoEnv.appType = type;
        }

        public void setVideoChannel() {
            // A null or empty channel is saved as "debug" under the videoChannel preference key.
            String channel = TextUtils.isEmpty(AppConfig.getChannel()) ? "debug" : AppConfig.getChannel();
            SpUtils.putString(AppContext.getApplication(), "videoChannel", channel);
        }

        public void setLoginState(boolean login) {
            VideoManager.getInstance().setVipXn(login);
        }

        public void setShareIcon(String icon) {
            // Saved under the share_icon preference key, where other parts of the module can read
            // it.
            SpUtils.putString(AppContext.getApplication(), "share_icon", icon);
        }
    }


    @Override
    public String getLastVideoInfobyCourseId(int CourseId, int skuid) {
        // Same lookup as getLastVideoInfobyCoureseId(int, int); both interface spellings return
        // the same result.
        return UploadServiceManager.getInstance(AppContext.getApplication()).getLastVideoInfoBySku(AppContext.getApplication(), CourseId, skuid);
    }

    @NonNull
    private static List<com.evdanix.videotransfer.entity.VideoWatchHistory> getVideoWatchList(List<VideoWatchHistory> watchList)  throws JSONException {
        List<com.evdanix.videotransfer.entity.VideoWatchHistory> listVideoHistory = new ArrayList<>();
        com.evdanix.videotransfer.entity.VideoWatchHistory vwHistory;
        for (VideoWatchHistory videoWatchHistory : watchList) {
            vwHistory = new com.evdanix.videotransfer.entity.VideoWatchHistory();
            vwHistory.setCoverUrl(videoWatchHistory.coverUrl);
            vwHistory.setTitle(videoWatchHistory.title);
            vwHistory.setChapterId(videoWatchHistory.getChapterId());
            vwHistory.setChapterName(videoWatchHistory.getChapterName());
            vwHistory.setChapterOrder(videoWatchHistory.getChapterOrder());
            vwHistory.setWatchTime(videoWatchHistory.getWatchTime());
            vwHistory.setLectureOrder(videoWatchHistory.getLectureOrder());
            vwHistory.setLectureName(videoWatchHistory.getLectureName());
            vwHistory.setLectureId(videoWatchHistory.getLectureId());
            vwHistory.setDuration(videoWatchHistory.getDuration());
            vwHistory.setCourseId(videoWatchHistory.getCourseId());
            vwHistory.setChartTitle(videoWatchHistory.getChartTitle());
            listVideoHistory.add(vwHistory);
        }
        return listVideoHistory;
    }

}
