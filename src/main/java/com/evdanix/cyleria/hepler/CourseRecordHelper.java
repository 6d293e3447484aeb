/*
 * Keeps students' video watch records in a local greenDAO table and syncs them with the server.
 * uploadRecord saves a record flagged NeedUpload. uploadDBClassRecord sends all flagged rows as
 * one JSON batch, then downLoadClassRecord fetches rows newer than the latest synced UpdateTime
 * and merges them in with insertOrReplace. Each getCourseRecordRefresh overload runs that sync
 * when a network is up, then reads up to 50 recent records and passes them to the caller's
 * callback. The single shared instance also holds the chapter list set by the caller, which
 * getNextPlayName searches for the next playable course, and registers a PlayNextCourseListener
 * through APPReflect.
 */
package com.evdanix.cyleria.hepler;

import com.evdanix.cyleria.dao.CourseBeanDao;
import com.evdanix.cyleria.dao.VideoRecordingBeanDao;
import com.evdanix.cyleria.entity.ChapterBean;
import com.evdanix.cyleria.entity.CourseBean;
import com.evdanix.cyleria.entity.RecordUploadEntity;
import com.evdanix.cyleria.entity.VideoRecordingBean;
import com.evdanix.cyleria.event.EventRecordRefreshMsg;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.living.APPReflect;
import com.evdanix.module_frame.living.PlayTheNextListener;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;

import tormevel.net.ClassService;

import app.util.CommonUtils2;

import session.UserSession;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.greendao.query.QueryBuilder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程播放记录
 */

public class CourseRecordHelper {

    int classStudentId;
    int classTypeId;
    /**
     * Declared volatile for the double-checked locking in getInstance, so a thread that reads a
     * non-null reference also sees a fully built object.
     */
    private static volatile CourseRecordHelper courseRecordHelper;
    /**
     * Stays null until setChapters is called; getNextPlayName searches this list and skips the
     * search while it is null or empty.
     */
    private List<ChapterBean> chapters = null;
    /**
     * 记录下一堂课程
     */
    CourseBean nextCourse;

    /**
     * 播放时，自动播放回调
     */
    private PlayTheNextListener playTheNextListener;

    /**
     * Reads recent records for every valid class of the student. It first builds the class filter,
     * then queries rows with non-empty chapter and course names, newest UpdateTime first. It then
     * filters each row in memory and caps the result at 50.
     */
    private List<VideoRecordingBean> getFiftyRecentlyRecord(int studentId) {
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        List<Integer> validClassId = TormeVelFrameHelper.getInstance().getValidClassId();
        List<Integer> integerList = new ArrayList<>();
        if (validClassId != null && validClassId.size() > 0) {
            for (int classId : validClassId) {
                // Ids that findClassById cannot resolve are dropped here, so the IN filter only
                // names classes the frame helper knows.
                if (TormeVelFrameHelper.findClassById(classId) != null) {
                    integerList.add(classId);
                }
            }
        }
        // If no valid id remains, the query falls back to all of the student's classes, and the
        // per-row class lookup below becomes the only class check.
        if (CommonUtils2.isListNotEmpty(integerList)) {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""),
                    VideoRecordingBeanDao.Properties.ClassId.in(integerList));
        } else {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        }
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        // Loads every matching row, because the 50 cap is applied after filtering. Example: 60
        // rows with 15 removed below gives 45 results, not 50.
        List<VideoRecordingBean> videoRecordingBeans = queryBuilder.list();
        //在限制数量之前需要判断videoRecordingBeans内的数据是不是焦点访直播课,如果是需要移除，拿不到记录的真实长度
        List<VideoRecordingBean> videoRecordingBeans1 = new ArrayList<>();
        if (CommonUtils2.isListNotEmpty(videoRecordingBeans)) {
            for (VideoRecordingBean videoRecordingBean : videoRecordingBeans) {
                // Only rows of type 0 or 1 go on to the class checks; any other type is skipped.
                if (videoRecordingBean.getType() != 0 && videoRecordingBean.getType() != 1) {
                    continue;
                }
                // A row is kept only when its class resolves, it has a valid classNo (which
                // insertRecordToDB fills from the class list) and its classCourseType is not 11.
                ClassListBean classListBean = TormeVelFrameHelper.findClassById(videoRecordingBean.getClassId());
                //焦点访直播课拿不到正确的记录长度
                if (null != classListBean) {
                    if (CommonUtils2.isValidString(videoRecordingBean.getClassNo())) {
                        if (classListBean.getClassCourseType() != 11) {
                            videoRecordingBeans1.add(videoRecordingBean);
                        }
                    }
                }
            }
        }
        //只需要前50个最近播放记录
        if (CommonUtils2.isListNotEmpty(videoRecordingBeans1) && videoRecordingBeans1.size() > 50) {
            // subList returns a view backed by videoRecordingBeans1, not a separate list.
            return videoRecordingBeans1.subList(0, 50);
        }
        return videoRecordingBeans1;
    }

    /**
     * Variant for an explicit set of class ids. Unlike the other overload, it filters classes only
     * when building the IN list; rows are then filtered by type alone, with no per-row class
     * lookup or classNo check.
     */
    private List<VideoRecordingBean> getFiftyRecentlyRecord(int studentId, List<Integer> classIds) {
        List<Integer> integerList = new ArrayList<>();
        if (classIds != null && classIds.size() > 0) {
            for (int classid : classIds) {
                ClassListBean bean = TormeVelFrameHelper.findClassById(classid);
                // Ids that findClassById cannot resolve are kept. Only resolved classes whose
                // classCourseType is 11 are removed.
                if (bean != null) {
                    //过滤焦点访
                    if (bean.getClassCourseType() == 11) {
                        continue;
                    }
                }
                integerList.add(classid);
            }
        }

        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        // An empty list means no class filter at all. Example: classIds [7], where class 7 has
        // classCourseType 11, leaves integerList empty, so records from all of the student's
        // classes come back.
        if (CommonUtils2.isListNotEmpty(integerList)) {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""),
                    VideoRecordingBeanDao.Properties.ClassId.in(integerList));
        } else {
            queryBuilder.where(VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                    VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                    VideoRecordingBeanDao.Properties.CourseName.notEq(""));
        }
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeans = queryBuilder.list();
        List<VideoRecordingBean> videoRecordingBeans1 = new ArrayList<>();
        if (CommonUtils2.isListNotEmpty(videoRecordingBeans)) {
            for (VideoRecordingBean videoRecordingBean : videoRecordingBeans) {
                // The same type rule as the other overload: only types 0 and 1 are kept before the
                // 50 cap.
                if (videoRecordingBean.getType() == 0 || videoRecordingBean.getType() == 1) {
                    videoRecordingBeans1.add(videoRecordingBean);
                }
            }
        }
        //只需要前50个最近播放记录
        if (CommonUtils2.isListNotEmpty(videoRecordingBeans1) && videoRecordingBeans1.size() > 50) {
            return videoRecordingBeans1.subList(0, 50);
        }
        return videoRecordingBeans1;
    }

    /**
     * Lazy singleton. The unsynchronized first check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads from both creating one.
     */
    public static CourseRecordHelper getInstance() {
        if (courseRecordHelper == null) {
            synchronized (CourseRecordHelper.class) {
                if (courseRecordHelper == null) {
                    courseRecordHelper = new CourseRecordHelper();
                }
            }
        }
        return courseRecordHelper;
    }

    /**
     * Returns the UpdateTime of the current student's newest record that is already synced
     * (NeedUpload false) and has chapter and course names. Returns 0 when no such row exists.
     * uploadDBClassRecord passes this value to downLoadClassRecord as the since-time.
     */
    private long getLastWatchTime() {
        // The session id is narrowed to int, which is the type the queries in this class use for
        // student ids.
        int studentId = (int) UserSession.getStudentId();
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        queryBuilder.where(VideoRecordingBeanDao.Properties.NeedUpload.eq(false),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                VideoRecordingBeanDao.Properties.ChapterName.notEq(""),
                VideoRecordingBeanDao.Properties.CourseName.notEq("")
                ).orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);

        List<VideoRecordingBean> videoRecordingBeans = queryBuilder.list();
        if (CommonUtils2.isListNotEmpty(videoRecordingBeans)) {
            return videoRecordingBeans.get(0).getUpdateTime();
        }
        return 0;
    }

    /**
     * Pending rows for every student, because there is no student filter. uploadDBClassRecord
     * uploads all of them under the given userId.
     */
    private List<VideoRecordingBean> getVideoRecordingBeans() {
        return DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder()
                .where(VideoRecordingBeanDao.Properties.NeedUpload.eq(true)
                ).list();
    }

    /**
     * Reads the all-classes recent list and passes it to callbacks on the Android main thread.
     * onError is empty, so a failure produces no callback.
     */
    private void reControlBJRecentData(final MVPModelCallbacks<List<VideoRecordingBean>> callbacks, final int studentId) {
        Observable.just(getFiftyRecentlyRecord(studentId)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<VideoRecordingBean> videoRecordingBeans) {
                        // Callers may pass null callbacks; the result is then dropped.
                        if (null != callbacks) {
                            callbacks.onSuccess(videoRecordingBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same delivery as reControlBJRecentData, but reads through the class-id overload of
     * getFiftyRecentlyRecord.
     */
    private void reControlDTBGRecentData(final MVPModelCallbacks<List<VideoRecordingBean>> callbacks, final List<Integer> classIds, final int studentId) {
        Observable.just(getFiftyRecentlyRecord(studentId, classIds)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoRecordingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<VideoRecordingBean> videoRecordingBeans) {
                        if (null != callbacks) {
                            callbacks.onSuccess(videoRecordingBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Releases the APPReflect registration only when this helper set one, and clears the field, so
     * a second call does nothing.
     */
    public void destoryListener() {
        if (playTheNextListener != null) {
            APPReflect.releasePlayTheNextListener();
            playTheNextListener = null;
        }
    }

    /**
     * 下载时间大于上一次的大班回放记录
     */
    public List<VideoRecordingBean> downLoadClassRecord(int studentId, long updateTime, final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        // Fetches the student's records newer than updateTime and writes them in one transaction.
        // Rows with a matching key are replaced. Every outcome, whether data, an empty list, an
        // error or a server exception, ends in callbacks.onSuccess(null), so chained callers
        // always continue. Results reach callers only through the database.
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), ClassService.class).downloadClassRecord(studentId, updateTime)
                .compose(RxSchedulers.<List<VideoRecordingBean>>compose())
                .subscribe(new BaseObserver<List<VideoRecordingBean>>() {
                    @Override
                    protected void onSuccess(List<VideoRecordingBean> videoRecordingBeans) {
                        if (CommonUtils2.isListNotEmpty(videoRecordingBeans)) {
                            DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().insertOrReplaceInTx(videoRecordingBeans);
                            if (null != callbacks) {
                                callbacks.onSuccess(null);
                            }
                        } else {
                            if (null != callbacks) {
                                callbacks.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The super call runs first, so BaseObserver's own error handling happens
                        // before the caller is told.
                        super.onError(e);
                        if (callbacks != null) {
                            callbacks.onSuccess(null);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callbacks != null) {
                            callbacks.onSuccess(null);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
        // Always null; the request runs asynchronously and its data is written to the database,
        // not returned.
        return null;
    }

    public List<ChapterBean> getChapters() {
        return chapters;
    }

    /**
     * Maps each ClassScheduleCourseId to one record for the given class and student, built from
     * the list getVideoRecordingList returns.
     */
    public Map<Integer, VideoRecordingBean> getClassRecordFromDB(int classId, int studentId) {
        Map<Integer, VideoRecordingBean> tormeVelRecordBeanHashMap = new HashMap<>();
        try {
            List<VideoRecordingBean> videoRecordingBeans = getVideoRecordingList(classId, studentId);
            for (VideoRecordingBean videoRecordingBean : videoRecordingBeans) {
                // Only the first row per course id is kept, so for each course the map keeps the
                // newest row in UpdateTime sort order.
                if (!tormeVelRecordBeanHashMap.containsKey(videoRecordingBean.getClassScheduleCourseId().intValue())) {
                    tormeVelRecordBeanHashMap.put(videoRecordingBean.getClassScheduleCourseId().intValue(), videoRecordingBean);
                }
            }
        } catch (Exception e) {
            // Any exception discards the partial map. Example: a row whose ClassScheduleCourseId
            // is null throws on intValue, and the caller gets an empty map.
            return new HashMap<>();
        }
        return tormeVelRecordBeanHashMap;
    }

    /**
     * When online, this syncs first (upload pending rows, then download newer ones) and reads the
     * recent list afterwards. All three sync outcomes lead to the same read, so local data is
     * still shown if the sync fails. When offline, it reads straight away.
     */
    public void getCourseRecordRefresh(final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        final int studentId = (int) UserSession.getStudentId();
        int userId = (int) UserSession.getUserId();
        if (NetworkUtils2.isNetworkConnected(ApplicationHolder.getApplication())) {
            uploadDBClassRecord(userId, studentId, new MVPModelCallbacks<List<VideoRecordingBean>>() {
                @Override
                public void onSuccess(List<VideoRecordingBean> videoRecordingBeans) {
                    reControlBJRecentData(callbacks, studentId);
                }

                @Override
                public void onError(Throwable ex) {
                    reControlBJRecentData(callbacks, studentId);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    reControlBJRecentData(callbacks, studentId);
                }
            });
        } else {
            reControlBJRecentData(callbacks, studentId);
        }
    }

    /**
     * Like the single-argument overload, but restricts the read to classId, and only when that id
     * appears in TormeVelFrameHelper's class list.
     */
    public void getCourseRecordRefresh(final MVPModelCallbacks<List<VideoRecordingBean>> callbacks, int classId) {
        final int studentId = (int) UserSession.getStudentId();
        int userId = (int) UserSession.getUserId();
        final List<Integer> classsIds = new ArrayList<>();
        List<ClassListBean> classListBeans = TormeVelFrameHelper.getClassList();
        if (CommonUtils2.isListNotEmpty(classListBeans)) {
            for (ClassListBean classListBean : classListBeans) {
                // If classId is not in the class list, classsIds stays empty, and
                // getFiftyRecentlyRecord then returns records of all the student's classes instead
                // of none.
                if (classListBean.getClassId() == classId) {
                    classsIds.add(classListBean.getClassId());
                }
            }
        }
        if (NetworkUtils2.isNetworkConnected(ApplicationHolder.getApplication())) {
            uploadDBClassRecord(userId, studentId, new MVPModelCallbacks<List<VideoRecordingBean>>() {
                @Override
                public void onSuccess(List<VideoRecordingBean> videoRecordingBeans) {
                    reControlDTBGRecentData(callbacks, classsIds, studentId);
                }

                @Override
                public void onError(Throwable ex) {
                    reControlDTBGRecentData(callbacks, classsIds, studentId);
                }

                @Override
                public void onException(BaseModel baseModel) {
                    reControlDTBGRecentData(callbacks, classsIds, studentId);
                }
            });
        } else {
            reControlDTBGRecentData(callbacks, classsIds, studentId);
        }
    }

    /**
     * 返回最后的观看记录
     */
    public VideoRecordingBean getLastVideoRecord(int classId, int studentId) {
        // Newest record for the class and student, excluding rows of type 3, or null when none
        // match.
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        // Sort order and conditions can be added in any order, because greenDAO builds the query
        // only when list() runs.
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeans = queryBuilder.where(
                VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                VideoRecordingBeanDao.Properties.Type.notEq(3))
                .list();
        if (!CommonUtils2.isListNotEmpty(videoRecordingBeans)) {
            return null;
        }
        return videoRecordingBeans.get(0);
    }

    /**
     * 获取下次播放的课
     */
    public String getNextPlayName(int sourceCourseId) {
        // Walks the chapters in order. After the course matching sourceCourseId, it takes the
        // first later course, possibly in a later chapter, that passes the unlock, purchase and
        // play-type checks below. The result is stored in nextCourse for getNextCourse, and its
        // name is returned.
        boolean findNext = false;
        if (CommonUtils2.isListNotEmpty(chapters)) {
            // nextCourse is reset only when chapters has entries. With no chapters, the name from
            // the previous search is returned again.
            nextCourse = null;
            all:
            for (ChapterBean chapterBean : chapters) {
                if (CommonUtils2.isListNotEmpty(chapterBean.getCourseList())) {
                    for (CourseBean courseBean : chapterBean.getCourseList()) {
                        // If sourceCourseId matches no course, findNext never turns true, nothing
                        // is picked and null is returned.
                        if (courseBean.getCourseId() == sourceCourseId) {
                            findNext = true;
                            // This skips the source course itself. findNext stays true for all
                            // following courses and chapters.
                            continue;
                        }
                        if (!findNext)
                            continue;
                        // Passes when courseUnlock is missing or is anything other than "1".
                        // Courses whose value is exactly "1" are never picked.
                        if (!CommonUtils2.isValidString(courseBean.getCourseUnlock()) || !"1".equals(courseBean.getCourseUnlock())) {
                            if (courseBean.getCourseIsBuy()) {
                                // && binds tighter than ||, so this reads (playType 3, or playType
                                // 1 with courseStatus 3) and type 1. Example: playType 1,
                                // courseStatus 2, type 1 is not picked.
                                if ((courseBean.getPlayType() == 3  //去回放
                                        || courseBean.getPlayType() == 1 && courseBean.getCourseStatus() == 3) //课程转回放
                                        && courseBean.getType() == 1) {
                                    nextCourse = courseBean;
                                    // The labeled break leaves both loops at the first match, so
                                    // later candidates are never considered.
                                    break all;
                                }
                            }
                        }

                    }
                }
            }
        }
        if (nextCourse != null) {
            return nextCourse.getCourseName();
        } else {
            return null;
        }
    }

    /**
     * Holds the course chosen by the most recent getNextPlayName call, or null if it found none.
     */
    public CourseBean getNextCourse() {
        return nextCourse;
    }

    public void setChapters(List<ChapterBean> chapters) {
        this.chapters = chapters;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    /**
     * Builds a listener around this helper and the given class context and hands it to APPReflect.
     * A later call replaces the stored listener; destoryListener releases it.
     */
    public void setPlayTheNextListener(boolean isAudit, int auditClassId, int classId, String className, String groupId, boolean ableChat, int skuId) {
        playTheNextListener = new PlayNextCourseListener(this, isAudit, auditClassId, classId, className, groupId, ableChat, skuId);
        APPReflect.setPlayTheNextListener(playTheNextListener);
    }

    /**
     * 大班录播上传
     */
    public void uploadClassRecord(final int userId, String s, final MVPModelCallbacks callbacks) {
        // Posts the JSON batch s for userId and passes each outcome through to callbacks.
        // callbacks is used without a null check, so callers must pass one.
        ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), ClassService.class).uploadClassRecord(userId, s)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String doneRecords) {
                        callbacks.onSuccess(doneRecords);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callbacks.onException(baseModel);
                    }
                });
    }

    /**
     * 大班录播上传
     */
    public void uploadDBClassRecord(final int userId, final int studentId, final MVPModelCallbacks<List<VideoRecordingBean>> callbacks) {
        // Reads all pending rows on an io thread and turns each into a RecordUploadEntity. They
        // are uploaded as one JSON array, and then downLoadClassRecord runs whatever the upload
        // result. With nothing pending, it goes straight to the download. Either way, callbacks
        // ends up with onSuccess(null).
        Observable.just(getVideoRecordingBeans()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<List<VideoRecordingBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<VideoRecordingBean> videoRecordingBeans) {
                if (CommonUtils2.isListNotEmpty(videoRecordingBeans)) {
                    List<RecordUploadEntity> recordUploadEntities = new ArrayList<>();
                    for (VideoRecordingBean videoRecordingBean : videoRecordingBeans) {
                        RecordUploadEntity recordUploadEntity = new RecordUploadEntity();
                        // Every entity is sent with id 0; the row is identified by the student,
                        // class and course fields set below.
                        recordUploadEntity.setId(0);
                        recordUploadEntity.setStudentId(videoRecordingBean.getStudentId());
                        recordUploadEntity.setClassId(videoRecordingBean.getClassId());
                        recordUploadEntity.setClassScheduleCourseId(videoRecordingBean.getClassScheduleCourseId().intValue());
                        recordUploadEntity.setWatchProgress(videoRecordingBean.getProgress());
                        recordUploadEntity.setMaxProgress(videoRecordingBean.getMaxProgress());
                        recordUploadEntity.setVideoLength(videoRecordingBean.getVideoLength());
                        recordUploadEntity.setUpdateTime(videoRecordingBean.getUpdateTime());
                        // Counts as finished only when maxProgress equals videoLength exactly.
                        // Example: maxProgress 120 with length 120 gives 1; 119 gives 0.
                        if (videoRecordingBean.getMaxProgress() == videoRecordingBean.getVideoLength()) {
                            recordUploadEntity.setIsFinish(1);
                        } else {
                            recordUploadEntity.setIsFinish(0);
                        }

                        recordUploadEntity.setSource(1);
                        recordUploadEntity.setPlatform(1);
                        // type is copied through unchanged, so the server receives the same 0/1
                        // values the recent-list filters check.
                        recordUploadEntity.setType(videoRecordingBean.getType());
                        recordUploadEntities.add(recordUploadEntity);
                    }
                    final Gson gson = new Gson();
                    String s = gson.toJson(recordUploadEntities);
                    uploadClassRecord(userId, s, new MVPModelCallbacks() {
                        @Override
                        public void onSuccess(Object o) {
                            // getLastWatchTime is read when the upload ends, so the since-time
                            // comes from rows already marked synced at that moment.
                            downLoadClassRecord(studentId, getLastWatchTime(), callbacks);
                        }

                        @Override
                        public void onError(Throwable ex) {
                            downLoadClassRecord(studentId, getLastWatchTime(), callbacks);
                        }

                        @Override
                        public void onException(BaseModel baseModel) {
                            downLoadClassRecord(studentId, getLastWatchTime(), callbacks);
                        }
                    });
                } else {
                    downLoadClassRecord(studentId, getLastWatchTime(), callbacks);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failure to read the pending rows is still reported as onSuccess(null), so the
                // refresh chain goes on to the local read.
                if (callbacks != null) {
                    callbacks.onSuccess(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Completes the record, then saves it. Missing chapter or course names are copied from the
     * first CourseBean with the same class and course id. classNo falls back to the class type
     * title when the class has no valid number, and title is taken from the class list. The passed
     * bean is changed in place. Any exception returns false and nothing is written.
     */
    public boolean insertRecordToDB(VideoRecordingBean videoRecordingBean) {
        try {
            if (!CommonUtils2.isValidString(videoRecordingBean.getChapterName())
                    || !CommonUtils2.isValidString(videoRecordingBean.getCourseName())) {
                QueryBuilder<CourseBean> queryBuilder = DBHelper.getInstance().getDaoSession().getCourseBeanDao().queryBuilder();
                queryBuilder.where(CourseBeanDao.Properties.ClassId.eq(videoRecordingBean.getClassId()),
                        CourseBeanDao.Properties.CourseId.eq(videoRecordingBean.getClassScheduleCourseId().intValue()));
                List<CourseBean> courseBeans = queryBuilder.list();
                if (CommonUtils2.isListNotEmpty(courseBeans)) {
                    CourseBean courseBean = courseBeans.get(0);
                    videoRecordingBean.setCourseName(courseBean.getCourseName());
                    videoRecordingBean.setChapterName(courseBean.getChapterName());
                }
            }
            ClassListBean classListBean = TormeVelFrameHelper.findClassById(videoRecordingBean.getClassId());
            if (classListBean != null) {
                //自动修改编号，为了最近播放里面统一
                videoRecordingBean.setClassNo(!CommonUtils2.isValidString(classListBean.getClassNo()) ? classListBean.getClassTypeTitle() : classListBean.getClassNo());
                videoRecordingBean.setTitle(classListBean.getClassTypeTitle());
            }
            DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().insertOrReplace(videoRecordingBean);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void insertRecordToDBNewThread(final VideoRecordingBean videoRecordingBean,
                                          final InsertDBCallBack insertDBCallBack) {
        // The insert result is passed to insertDBCallBack on the Android main thread; a null
        // callback just drops it.
        Observable.just(insertRecordToDB(videoRecordingBean)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (insertDBCallBack != null) {
                    insertDBCallBack.insertDBOK(aBoolean);
                }
            }
        });
    }

    /**
     * Newest record of any type for one class, student and course, or null when none exists.
     */
    public VideoRecordingBean getVideoRecordingById(int classId, int studentId, int courseId) {
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeans = queryBuilder.where(
                VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId))
                .list();
        if (!CommonUtils2.isListNotEmpty(videoRecordingBeans)) {
            return null;
        }
        return videoRecordingBeans.get(0);
    }

    /**
     * No sort order is set, so when several rows match (for example, rows of different types),
     * which one comes first is up to the database.
     */
    public VideoRecordingBean getRecordById(int classId, long courseId, int studentId) {
        List<VideoRecordingBean> records = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder()
                .where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                        VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId),
                        VideoRecordingBeanDao.Properties.StudentId.eq(studentId)).list();
        if (CommonUtils2.isListNotEmpty(records)) {
            return records.get(0);
        }
        return null;
    }

    /**
     * Same lookup, narrowed by type, so at most the rows of that one type are candidates.
     */
    public VideoRecordingBean getRecordById(int classId, long courseId, int studentId, int type) {
        List<VideoRecordingBean> records = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder()
                .where(VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                        VideoRecordingBeanDao.Properties.ClassScheduleCourseId.eq(courseId),
                        VideoRecordingBeanDao.Properties.StudentId.eq(studentId),
                        VideoRecordingBeanDao.Properties.Type.eq(type)).list();
        if (CommonUtils2.isListNotEmpty(records)) {
            return records.get(0);
        }
        return null;
    }

    /**
     * Every record for the class and student, newest UpdateTime first. Never returns null; an
     * empty result becomes a new empty list.
     */
    public List<VideoRecordingBean> getVideoRecordingList(int classId, int studentId) {
        QueryBuilder<VideoRecordingBean> queryBuilder = DBHelper.getInstance().getDaoSession().getVideoRecordingBeanDao().queryBuilder();
        queryBuilder.orderDesc(VideoRecordingBeanDao.Properties.UpdateTime);
        List<VideoRecordingBean> videoRecordingBeans = queryBuilder.where(
                VideoRecordingBeanDao.Properties.ClassId.eq(classId),
                VideoRecordingBeanDao.Properties.StudentId.eq(studentId)
        )
                .list();
        if (!CommonUtils2.isListNotEmpty(videoRecordingBeans)) {
            return new ArrayList<>();
        }
        return videoRecordingBeans;
    }

    /**
     * Stamps the entity with platform, source and the current time, and builds a local bean marked
     * NeedUpload. The bean is saved, and EventRecordRefreshMsg is posted if the save succeeds.
     * When the class is not in TormeVelFrameHelper's list, the single record is also uploaded at
     * once, and after a successful upload it is saved again with NeedUpload false.
     */
    public void uploadRecord(int userId, final RecordUploadEntity recordUploadEntity, final String courseName, final String chapterName) {
        recordUploadEntity.setPlatform(1);
        recordUploadEntity.setSource(1);
        recordUploadEntity.setUpdateTime(System.currentTimeMillis());
        final VideoRecordingBean videoRecordingBean = new VideoRecordingBean();
        videoRecordingBean.setClassId(recordUploadEntity.getClassId());
        videoRecordingBean.setClassScheduleCourseId(new Long(recordUploadEntity.getClassScheduleCourseId()));
        // Progress, length and max progress are stored as absolute values. Example: a watch
        // progress of -30 is saved as 30.
        videoRecordingBean.setProgress(Math.abs(recordUploadEntity.getWatchProgress()));
        videoRecordingBean.setStudentId(recordUploadEntity.getStudentId());
        videoRecordingBean.setVideoLength(Math.abs(recordUploadEntity.getVideoLength()));
        videoRecordingBean.setMaxProgress(Math.abs(recordUploadEntity.getMaxProgress()));
        videoRecordingBean.setUpdateTime(System.currentTimeMillis());
        videoRecordingBean.setNeedUpload(true);
        videoRecordingBean.setChapterName(chapterName);
        videoRecordingBean.setCourseName(courseName);
        videoRecordingBean.setType(recordUploadEntity.getType());
        // A course id or student id of zero or below stops here, before anything is saved, posted
        // or uploaded.
        if (videoRecordingBean.getClassScheduleCourseId() <= 0 || videoRecordingBean.getStudentId() <= 0) {
            return;
        }
        insertRecordToDBNewThread(videoRecordingBean, new InsertDBCallBack() {
            @Override
            public void insertDBOK(boolean isSuccess) {
                if (isSuccess) {
                    // The refresh event carries the class id and chapter name and is posted only
                    // when insertRecordToDB returned true.
                    EventBusHelper.post(new EventRecordRefreshMsg(recordUploadEntity.getClassId(), chapterName));
                }
            }
        });
        ClassListBean classListBean = TormeVelFrameHelper.findClassById(videoRecordingBean.getClassId());
        if (classListBean != null) {
            videoRecordingBean.setNeedUpload(false);
        } else {
            // Wrapped in a one-element list, so the JSON has the same array form that
            // uploadDBClassRecord sends for a batch.
            List<RecordUploadEntity> recordUploadEntities = new ArrayList<>();
            recordUploadEntities.add(recordUploadEntity);
            final Gson gson = new Gson();
            String s = gson.toJson(recordUploadEntities);
            ServiceGenerator.getCustomService(UrlHostHelper.apiURL(), ClassService.class).uploadClassRecord(userId, s)
                    .compose(RxSchedulers.<String>compose())
                    .subscribe(new BaseObserver<String>() {
                        @Override
                        protected void onSuccess(String doneRecords) {
                            videoRecordingBean.setNeedUpload(false);
                            // Saves the same bean again with NeedUpload false; no callback is
                            // passed, so the refresh event is not posted a second time.
                            insertRecordToDBNewThread(videoRecordingBean, null);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        protected void onException(BaseModel baseModel) {
                            super.onException(baseModel);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                        }
                    });
        }
    }

    /**
     * Receives the boolean that insertRecordToDB returned: true once insertOrReplace has run,
     * false if any exception occurred.
     */
    interface InsertDBCallBack {
        public void insertDBOK(boolean isSuccess);
    }
}
