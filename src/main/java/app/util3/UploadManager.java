/*
 * Stores per-lecture watch records (UploadBean) in a local database and syncs them with a server.
 * saveUploadData writes a record marked LOACAL and raises the "isUpdateUpload" preference flag.
 * uploadVideoHistory reads that flag, posts the pending records as JSON and marks them UPLOADED on
 * success. syncDownloadHistory pulls server records page by page into the same table. The read
 * methods join these records with course, chapter and lecture rows to build history lists and
 * "last watched" summaries. AppConfig.serverType chooses between two HTTP APIs throughout. Each Rx
 * subscription is registered in RxBus under a key so that release can dispose of them all.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWatchHistory;
import com.evdanix.video.db.PlayStateDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.utils.VideoHelper;

import app.download5.RxBus;
import app.video.http.VideoHttpClient;
import config.AppConfig;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.util.DateUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据处理业务层
 */

public class UploadManager {
    private Context context;
    /**
     * Ordinals are what the database stores in the isUpdate column: DOWNLOAD 0, LOACAL 1, UPLOADED
     * 2. Reordering or inserting constants changes the meaning of rows already saved.
     */
    private enum SyncStatus {
        DOWNLOAD,  //服务器同步到本地，不需上传状态
        LOACAL,    //本地,需要上传状态
        UPLOADED   //已经同步到服务器，不许上传状态
    }

    public UploadManager(Context context) {
        this.context = context;
    }

    /**
     * Filled by uploadVideoHistory and read again in its success callback; a second upload started
     * before the first answers replaces this list.
     */
    private List<UploadBean> pendingUploads; // 上传的数据
    /**
     * Update timestamp sent to the secondary API. It starts at 1 and is replaced by the database
     * value once "isUpdateDown" is set.
     */
    private long downloadUpdateTime = 1;

    /**
     * Converts records into display rows. A size of 0, or one larger than the list, means the
     * whole list. Records whose course or lecture is not found locally are dropped, so the result
     * can be shorter than size. A missing chapter only leaves the chapter fields and chart title
     * unset.
     */
    private List<VideoWatchHistory> buildWatchHistories(List<UploadBean> uploadBeanList, int size) {
        List<VideoWatchHistory> histories = new ArrayList<>();
        if (size == 0 || size > uploadBeanList.size()) {
            size = uploadBeanList.size();
        }
        UploadBean uploadBean;
        VideoWatchHistory history;
        Course course;
        for (int i = 0; i < size; i++) {
            uploadBean = uploadBeanList.get(i);
            Log.e("UploadManager", "str1:" + uploadBean.getLectureId() + " courseId" + uploadBean.getCourseId());
            course = VideoListDao.getInstence(AppContext.getApplication()).getCourseById(AppContext.getApplication(), -1, uploadBean.getCourseId());
            if (course != null) {
                Log.e("UploadManager", "str1:" + course.getTitle() + " courseId" + course.getId());
                history = new VideoWatchHistory();
                history.setCoverUrl(course.getImage());
                history.setTitle(course.getTitle());
                history.setCourseId(course.getId());
                Lecture lecture = VideoListDao.getInstence(AppContext.getApplication()).getLectureByLectureId(AppContext.getApplication(), uploadBean.getLectureId());
                Chapters chapter = VideoListDao.getInstence(AppContext.getApplication()).getChapterByLectureId(AppContext.getApplication(), uploadBean.getLectureId());
                if (lecture != null) {
                    if (chapter != null) {
                        history.setChartTitle("第" + chapter.getChapterOrder() + "部分/讲座" + lecture.getLectureOrder() + ":" + lecture.getLectureName());
                        history.setChapterOrder(chapter.getChapterOrder());
                        history.setChapterName(chapter.getChapterName());
                    }
                    history.setChapterId(lecture.getChapterId());
                    history.setLectureId(lecture.getId());
                    history.setLectureName(lecture.getLectureName());
                    history.setLectureOrder(lecture.getLectureOrder());
                    // Position in milliseconds; divided by 1000 for formatting, so 125000 ms is
                    // passed as 125 seconds.
                    int watchTime = VideoManager.getInstance().getLecturePlayPosition(lecture, uploadBean);
                    history.setDuration(watchTime);
                    // A progress string of exactly "100" shows the completed text instead of the
                    // time; getProgress must not be null here.
                    String strInfo = uploadBean.getProgress().equals("100") ? "已学习完成" : DateUtils.formatSeconds(watchTime / 1000);
                    history.setWatchTime(strInfo);
                    histories.add(history);
                }
            }
        }
        return histories;
    }

    /**
     * 获取更新的下载数据
     */
    public void syncDownloadHistory(final int userId, final Map<?, Integer> lectureIds) {
        // Only the map's values are sent, each followed by a comma, e.g. values 5 and 9 give
        // "5,9,". An empty or null map yields "".
        StringBuilder stringBuilder = new StringBuilder();
        if (lectureIds != null) {
            Iterator iterator = lectureIds.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<?, Integer> entry = (Map.Entry<?, Integer>) iterator.next();
                Integer key = entry.getValue();
                stringBuilder.append(key);
                stringBuilder.append(",");
            }
        }
        // Per-user high-water mark saved after each page; used only by the primary API.
        long updatetime = SpUtils.getLong(AppContext.getApplication(), "updatedowntime" + userId, 1);
        Observable<BaseModle<List<UploadBean>>> observable = null;
        com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory  updateTime:" + downloadUpdateTime + " type:" + 3);
        try {
            if (1 == AppConfig.serverType) {
                observable = VideoHttpClient.getPrimaryApi(AppContext.getApplication()).downloadTakingHistory(
                        userId, updatetime, VideoManager.getInstance().getAppType());
            } else {
                // Type 4 is requested until a download has returned data at least once; after
                // that, type 3 is used with the latest DOWNLOAD-status update time from the
                // database.
                int type = 4;
                if (SpUtils.getBoolean(AppContext.getApplication(), "isUpdateDown", false)) {
                    downloadUpdateTime = UploadBeanDao.getInstance().getUploadUpdateTime(AppContext.getApplication(), SyncStatus.DOWNLOAD.ordinal(), userId);
                    type = 3;
                }
                observable = VideoHttpClient.getSecondaryApi(AppContext.getApplication()).downloadVideoHistory(stringBuilder.toString(),
                        userId, downloadUpdateTime, type);
            }
        } catch (Exception e) {
            // If building the request fails, observable stays null and nothing is subscribed, so
            // VideoHelper receives no completion or error callback.
            e.printStackTrace();
        }

        Observer<BaseModle<List<UploadBean>>> observer = new Observer<BaseModle<List<UploadBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                RxBus.getInstance().addSubscription("dowload", d);
            }

            @Override
            public void onNext(@NonNull BaseModle<List<UploadBean>> request) {
                // States other than -1 and 0 are ignored and produce no VideoHelper callback.
                switch (request.getState()) {
                    case -1:
                        if (!TextUtils.isEmpty(request.getStateInfo()))
                            com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory server exception:" + request.getStateInfo());
                        VideoHelper.getInstance().onCompletedDownload(false);
                        break;
                    case 0:
                        List<UploadBean> uploadBeanList = request.getResInfo();
                        if (uploadBeanList != null && uploadBeanList.size() > 0) {
                            SpUtils.putBoolean(AppContext.getApplication(), "isUpdateDown", true);
                            for (UploadBean bean : uploadBeanList) {
                                if (2 == AppConfig.serverType) {
                                    // For the secondary server, downloaded records start with a
                                    // time progress of "0".
                                    bean.setTimeProgress("0");
                                }
                                bean.setUserId(userId);
                            }
                            UploadBeanDao.getInstance().saveData(AppContext.getApplication(), uploadBeanList);
                            // The last bean's update time becomes the next request's starting
                            // point, which assumes the server returns records in ascending update
                            // order.
                            SpUtils.putLong(AppContext.getApplication(), "updatedowntime" + userId,
                                    uploadBeanList.get(uploadBeanList.size() - 1).getUpdateTime());
                        }
                        // A page of 100 or more records is taken to mean more remain, so the same
                        // request is issued again with the stored starting point.
                        // onCompletedDownload(true) is still reported for every page.
                        if (uploadBeanList != null && uploadBeanList.size() >= 100) {
                            syncDownloadHistory(userId, lectureIds);
                        }
                        VideoHelper.getInstance().onCompletedDownload(true);
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                VideoHelper.getInstance().onErrorDownload(e);
                com.tencent.mars.xlog.Log.e("UploadManager", "downloadVideoHistory onError:" + e.toString());
            }

            @Override
            public void onComplete() {

            }
        };
        if (observable != null) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 获取当日累计视频时长
     */
    public long getPlayVideoTime(Context context) {
        long playVideoTime = 0;
        try {
            // The stored total counts only if its saved date is today; on any other day, or if
            // reading throws, the result is 0.
            if (CommonUtils2.isToday(SpUtils.getLong(context, "playvideoDate", 0))) {
                playVideoTime = SpUtils.getLong(AppContext.getApplication(), "playVideoTime", 0);
            }
        } catch (Exception e) {
        }
        return playVideoTime;
    }

    /**
     * 获取上次观看的lecture
     */
    public Lecture getLastLecture(List<?> chaptersList, int courseId) {
        // Null when no chapter list is given, or when there is no record for the course or its
        // lecture row is missing.
        if (chaptersList != null) {
            final UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(AppContext.getApplication(), chaptersList, courseId);
            Lecture lecture = null;
            if (uploadBean != null) {
                lecture = VideoListDao.getInstence(AppContext.getApplication()).getLectureByLectureId(AppContext.getApplication(), uploadBean.getLectureId());
            }
            return lecture;
        }
        return null;
    }

    /**
     * 获取某课程最后一次观看的章节及播放时间描述
     */
    public String getLastVideoSummary(final Context context, int courseId) {
        final UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(AppContext.getApplication(), courseId);
        String str1 = null;
        if (uploadBean != null) {
            // A record that carries its own video length and a lecture order above 0 is described
            // from its stored chapter and lecture orders. Otherwise the title comes from the
            // lecture table. The result is null if no record or lecture is found.
            if (!TextUtils.isEmpty(uploadBean.videoLength) && uploadBean.getLectureOrder() > 0) {
                String strInfo = DateUtils.formatSeconds(VideoManager.getInstance().getUploadPlayPosition(uploadBean) / 1000);
                str1 = "第" + uploadBean.getChapterOrder() + "章第" + uploadBean.getLectureOrder() + "节" + strInfo;
            } else {
                Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(AppContext.getApplication(), uploadBean.getLectureId());
                if (lecture != null) {
                    //当前的播放时间
                    String strInfo = DateUtils.formatSeconds(VideoManager.getInstance().getLecturePlayPosition(lecture, uploadBean) / 1000);
                    String lectureTitle = VideoListDao.getInstence(AppContext.getApplication()).getChapterLectureTitle(context, lecture.getId());
                    str1 = lectureTitle + strInfo;
                }
            }
        }
        return str1;
    }

    public String getLastVideoSummaryByUser(final Context context, int courseId,int userId) {
        // Same as getLastVideoSummary, but the last record is looked up for the given user only.
        final UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(AppContext.getApplication(), courseId,userId);
        String str1 = null;
        if (uploadBean != null) {
            com.tencent.mars.xlog.Log.e("UploadMannager","getLastVideoInfobyCoureseId courseId:"+courseId+" userId:"+userId);
            if (!TextUtils.isEmpty(uploadBean.getVideoLength()) && uploadBean.getLectureOrder() > 0) {
                String strInfo = DateUtils.formatSeconds(VideoManager.getInstance().getUploadPlayPosition(uploadBean) / 1000);
                str1 = "第" + uploadBean.getChapterOrder() + "章第" + uploadBean.getLectureOrder() + "节" + strInfo;
            } else {
                Lecture lecture = VideoListDao.getInstence(context).getLectureByLectureId(AppContext.getApplication(), uploadBean.getLectureId());
                if (lecture != null) {
                    com.tencent.mars.xlog.Log.e("UploadMannager","getLastVideoInfobyCoureseId courseId:"+courseId+" userId:"+userId);
                    //当前的播放时间
                    String strInfo = DateUtils.formatSeconds(VideoManager.getInstance().getLecturePlayPosition(lecture, uploadBean) / 1000);
                    String lectureTitle = VideoListDao.getInstence(context).getChapterLectureTitle(context, lecture.getId());
                    str1 = lectureTitle + strInfo;
                }
            }
        }
        return str1;
    }

    public UploadBean getLastUploadBean(Context context, int courseId) {
        return UploadBeanDao.getInstance().findLastOneByCourseId(context, courseId);
    }

    /**
     * 今日已学习视频数
     */
    public int getWatchTodayNum(long timestamp) {
        // The day string from formatDate is matched against the watchDate that saveUploadData
        // stores after two minutes of playback.
        final String watchDate = CommonUtils2.formatDate(timestamp);
        return UploadBeanDao.getInstance().getWatchTodayVideoNum(AppContext.getApplication(), watchDate);
    }

    /**
     * 今日已学习视频数
     */
    public int getWatchTodayNumByType(long timestamp, int type) {
        final String watchDate = CommonUtils2.formatDate(timestamp);
        return UploadBeanDao.getInstance().getWatchTodayVideoNum(AppContext.getApplication(), watchDate, type);
    }

    /**
     * 构建最近观看历史记录
     */
    public List<VideoWatchHistory> getWatchHistories(int userId) {
        List<VideoWatchHistory> histories;
        // Returns null, not an empty list, when the user has no records.
        final List<UploadBean> uploadBeanList = UploadBeanDao.getInstance().findAllUploadBean(AppContext.getApplication(), userId);
        if (uploadBeanList != null && uploadBeanList.size() > 0) {
            histories = buildWatchHistories(uploadBeanList, 0);
            return histories;
        }
        return null;
    }

    /**
     * 构建最近课程观看记录
     */
    public List<UploadBean> getUploadBeans(int courseId,int userId) {
        // A userId of 0 queries the course without filtering by user.
        if(userId == 0){
            return UploadBeanDao.getInstance().findListUploadBean(AppContext.getApplication(), courseId);
        }else {
            return UploadBeanDao.getInstance().findListUploadBean(AppContext.getApplication(), courseId,userId);
        }
    }

    /**
     * 构建最近课程观看记录
     */
    public List<UploadBean> getUploadBeansBySku(int courseId, int userId, int skuId) {

        // As in getUploadBeans, a userId of 0 drops the user filter; the sku filter always
        // applies.
        if(userId == 0){
            return  UploadBeanDao.getInstance().findListUploadBeanBySkuId(AppContext.getApplication(), courseId ,skuId);
        }else {
            return UploadBeanDao.getInstance().findListUploadBeanBySkuId(AppContext.getApplication(), courseId,userId, skuId);
        }

    }

    /**
     * 构建最近观看历史记录
     */
    public List<VideoWatchHistory> getWatchHistoriesByIds(List<Integer> ids, int userId) {
        List<VideoWatchHistory> histories = null;
        // Unlike getWatchHistories, an empty result is also returned as null.
        final List<UploadBean> uploadBeanList = UploadBeanDao.getInstance().findAllUploadBean(AppContext.getApplication(), ids, userId);
        if (uploadBeanList != null && uploadBeanList.size() > 0) {
            histories = buildWatchHistories(uploadBeanList, 0);
            return histories;
        }
        return histories;
    }

    /**
     * 存储播放记录
     */
    public void saveUploadData(final Course course, final Lecture lecture, final long timeProgress, final int userId, final int skuId) {
        // Emits the lecture once; all database work is done inside onNext, on the thread that
        // calls subscribe below.
        Observable observable = Observable.create(new ObservableOnSubscribe<Lecture>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Lecture> emitter) throws Exception {
                emitter.onNext(lecture);
            }
        });
        observable.observeOn(AndroidSchedulers.mainThread());
        Observer<Lecture> observer = new Observer<Lecture>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                RxBus.getInstance().addSubscription("savedate", d);
            }

            @Override
            public void onNext(@NonNull Lecture lecture) {
                // Lecture position and progress are written first, so the lecture table is updated
                // even if the record steps below fail.
                VideoListDao.getInstence(AppContext.getApplication()).updateLectureVideoPosition(lecture.videoPosition, lecture.getId(), AppContext.getApplication());
                VideoListDao.getInstence(AppContext.getApplication()).updateLectureProgress(lecture.progress, lecture.getId(), AppContext.getApplication());
                UploadBean uploadBean;
                Chapters chapters = VideoListDao.getInstence(AppContext.getApplication()).getChapterByLectureId(AppContext.getApplication(), lecture.getId());
                uploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(lecture.getId(), userId, AppContext.getApplication());
                // A new record gets its identity fields and a time progress built from
                // timeProgress. An existing record keeps its identity, and its progress, time
                // progress and update time are overwritten. In both cases a progress of 100 sets
                // isFinish to 1, and nothing here resets it.
                if (uploadBean == null) {
                    uploadBean = new UploadBean();
                    uploadBean.setAppType(VideoManager.getInstance().getAppType());
                    uploadBean.setLectureId(lecture.getId());
                    uploadBean.setUserId(userId);
                    uploadBean.setTimeProgress(String.valueOf(TextUtils.isEmpty(uploadBean.getTimeProgress()) ? timeProgress :
                            timeProgress + Long.parseLong(uploadBean.getTimeProgress())));
                    uploadBean.setUpdateTime(System.currentTimeMillis());
                    uploadBean.setProgress(String.valueOf(lecture.progress));
                    if (lecture.progress == 100) {
                        uploadBean.setIsFinish(1);
                    }
                } else {
                    uploadBean.setProgress(String.valueOf(lecture.progress));
                    uploadBean.setTimeProgress(String.valueOf(timeProgress));
                    uploadBean.setUpdateTime(System.currentTimeMillis());
                    if (lecture.progress == 100) {
                        uploadBean.setIsFinish(1);
                    }
                }
                // Descriptive fields are filled only while the record has no title, so they are
                // copied once from the course, chapter and lecture.
                if (TextUtils.isEmpty(uploadBean.getTitle())) {
                    if (chapters != null) {
                        uploadBean.setChapterName(chapters.getChapterName());
                        uploadBean.setChapterOrder(chapters.getChapterOrder());
                    }
                    uploadBean.setLectureOrder(lecture.getLectureOrder());
                    if (course != null) {
                        uploadBean.setTitle(course.getTitle());
                    }
                    uploadBean.setVideoLength(lecture.getVideoLength());
                    uploadBean.setLectureName(lecture.getLectureName());
                }
                uploadBean.setSkuId(skuId);
                com.tencent.mars.xlog.Log.e("UploadManager", " onCreate watchtime： " + lecture.videoPosition);
                // The watch date is set the first time the position reaches 120 * 1000 ms (two
                // minutes) and is never changed afterwards; getWatchTodayNum counts by it.
                if (lecture.videoPosition >= 120 * 1000 && uploadBean.getWatchDate() == null) {
                    uploadBean.setWatchDate(CommonUtils2.formatDate(System.currentTimeMillis()));
                }
                uploadBean.setCourseId(lecture.getCourseId());
                // Raising the flag and marking the record LOACAL together make uploadVideoHistory
                // pick this record up on its next run.
                SpUtils.putBoolean(AppContext.getApplication(), "isUpdateUpload", true);
                uploadBean.setIsUpdate(SyncStatus.LOACAL.ordinal());
                UploadBeanDao.getInstance().add(AppContext.getApplication(), uploadBean);

                PlayStateDao.getInstence().saveData(AppContext.getApplication(), lecture, userId);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                com.tencent.mars.xlog.Log.e("UploadManager", "saveUploadData onError " + e.toString());
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribe(observer);
    }

    public void release() {
        if (context != null) {
            context = null;
        }
        // Disposes of the subscriptions registered under the "dowload", "savedate" and "upload"
        // keys.
        RxBus.getInstance().clearSubscriptions();//解绑
    }

    /**
     * 用户改变
     */
    public void updateUserId(int userId) {
        // Applies the new user id to stored records in the database.
        UploadBeanDao.getInstance().updateUploadBeanUserId(userId, AppContext.getApplication());
    }

    /**
     * 上传观看历史记录
     */
    public void uploadVideoHistory(final int userId) {
        // Does nothing unless saveUploadData has raised the flag since the last successful upload.
        if (SpUtils.getBoolean(AppContext.getApplication(), "isUpdateUpload", false)) {
            pendingUploads = UploadBeanDao.getInstance().findAllUpdateData(AppContext.getApplication(), SyncStatus.LOACAL.ordinal());
            // 构建播放记录数据
            JSONArray recordJsonArray = new JSONArray();
            for (UploadBean uploadBean : pendingUploads) {
                try {
                    // Records whose progress is "0" are not sent; a record with a null progress
                    // throws here, and that exception is swallowed so only that record is skipped.
                    if (!uploadBean.getProgress().equals("0")) {
                        JSONObject object = new JSONObject();
                        object.put("userId", uploadBean.getUserId());
                        object.put("courseId", uploadBean.getCourseId());
                        object.put("lectureId", uploadBean.getLectureId());
                        object.put("appType", VideoManager.getInstance().getAppType());
                        object.put("timeProgress", uploadBean.getTimeProgress());
                        object.put("progress", uploadBean.getProgress());
                        object.put("isFinish", uploadBean.getIsFinish());
                        object.put("updateDate", uploadBean.getUpdateTime());
                        object.put("skuId", uploadBean.getSkuId());
                        object.put("dataType", 0);
                        recordJsonArray.put(object);
                    }
                } catch (Exception e) {

                }
            }
            final int defineStep = VideoManager.getInstance().getLivingStep(AppContext.getApplication());
            if (TextUtils.isEmpty(recordJsonArray.toString())) {
                return;
            }
            // 开始提交
            Observable observable = null;
            // The primary API also receives the channel from preferences, the living step and the
            // app version name; the secondary API receives only the user and the JSON.
            if (1 == AppConfig.serverType) {
                observable = VideoHttpClient.getPrimaryApi(
                        AppContext.getApplication()).uploadVideoHistory(userId, recordJsonArray.toString(),
                        SpUtils.getString(AppContext.getApplication(), "videoChannel", "acme"),
                        defineStep,
                        CommonUtils2.getVersionName(AppContext.getApplication()),
                        1);
            } else {
                observable = VideoHttpClient.getSecondaryApi(AppContext.getApplication()).uploadHistory(
                        userId, recordJsonArray.toString());
            }
            Observer<BaseModle<Object>> observer = new Observer<BaseModle<Object>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    RxBus.getInstance().addSubscription("upload", d);
                }

                @Override
                public void onNext(@NonNull BaseModle<Object> request) {
                    switch (request.getState()) {
                        case -1:
                            if (!TextUtils.isEmpty(request.getStateInfo())) {
                                com.tencent.mars.xlog.Log.e("UploadManager", "uploadVideoHistory  server exception:" + request.getStateInfo());
                            }
                            VideoHelper.getInstance().onCompletedUpload(false);
                            break;
                        case 0:
                            // On success, the flag is cleared and every record in pendingUploads
                            // is marked UPLOADED, including those skipped for progress "0". A
                            // failure leaves them LOACAL and the flag set, so the next call
                            // retries them.
                            SpUtils.putBoolean(AppContext.getApplication(), "isUpdateUpload", false);
                            for (UploadBean bean : pendingUploads) {
                                UploadBeanDao.getInstance().updateUploadBean(bean.getLectureId(), userId, SyncStatus.UPLOADED.ordinal(), AppContext.getApplication());
                            }
                            VideoHelper.getInstance().onCompletedUpload(true);
                            break;
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    e.printStackTrace();
                    VideoHelper.getInstance().onErrorUpload(e);
                    com.tencent.mars.xlog.Log.e("UploadManager", "uploadVideoHistory  onError:" + e.toString());
                }

                @Override
                public void onComplete() {
                }
            };
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 上传事件
     */
    public void uploadTrackingEvent(UserVideoInfo videoInfo, long chapterId, long lectureId, int timeProgress, int isFinish, int progress, long updateTime, String currentTime, int videoType, long videoTime,int beginSign) {

        try {
            // Sends one tracking record with dataType 1, while history uploads use 0. It always
            // goes to the primary API whatever serverType is, and any exception while building or
            // sending is swallowed.
            JSONArray recordJsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("userId", videoInfo.getUserId());
            object.put("courseId", videoInfo.getCourseId());
            object.put("chapterId", chapterId);
            object.put("lectureId", lectureId);
            object.put("appType", VideoManager.getInstance().getAppType());
            object.put("timeProgress", timeProgress);
            object.put("isFinish", isFinish);
            object.put("progress", progress);
            object.put("updateDate", updateTime);
            object.put("dataType", 1);
            object.put("serialNumber", currentTime);
            // The course type is derived: an isVipCourse value of 0 is sent as 1, and 1 as 2.
            object.put("courseType", videoInfo.getIsVipCourse() + 1);
            object.put("skuId", videoInfo.getRskuId());
            object.put("playType", 2);
            object.put("videoType", videoType);
            object.put("videoTime", videoTime);
            object.put("beginSign", beginSign);

            recordJsonArray.put(object);

            final int defineStep = VideoManager.getInstance().getLivingStep(AppContext.getApplication());
            Observable observable = null;
            observable = VideoHttpClient.getPrimaryApi(AppContext.getApplication()).uploadVideoHistory(videoInfo.userId, recordJsonArray.toString(),
                    SpUtils.getString(AppContext.getApplication(), "videoChannel", "debug"),
                    defineStep,
                    CommonUtils2.getVersionName(AppContext.getApplication()),
                    1);
            // Nothing is registered in RxBus here, so release does not cancel this request; the
            // response is only logged.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModle<Object>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseModle<Object> request) {
                    com.tencent.mars.xlog.Log.e("UploadManager", "uploadVideoHistoryTj:" + request.getStateInfo());
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        } catch (Exception e) {

        }
    }
}
