/*
 * Records how far a student has read a courseware item and keeps those records in a local greenDAO
 * table in step with the server. uploadRecord sends one progress entry and stores it locally once
 * the request ends, flagging it NeedUpload when the request fails or errors. uploadDBClassRecord
 * later gathers the flagged rows and uploads them as one batch. Then, whatever the outcome, it
 * downloads the last seven days of records into the same table. delRecord removes a downloaded
 * file and its row, then reports zeroed progress through uploadRecord, and the query methods read
 * back what these flows store.
 */
package com.evdanix.cyleria.hepler;

import android.util.Log;

import session.UserSession;

import com.evdanix.cyleria.dao.CoursewareRecordBeanDao;
import com.evdanix.cyleria.entity.CoursewareRecordBean;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.module_frame.cyleria.CoursewareUploadEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;

import tormevel.net.ClassService;

import app.util.AppStorage;
import app.util.CommonUtils2;
import app.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

import io.reactivex.schedulers.Schedulers;

import database.DatabaseManager;

/**
 * pdf 图片播放记录上传
 */

public class CourseWareRecordHelper {
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile CourseWareRecordHelper courseWareRecordHelper;

    /**
     * Only the first TextDownBean whose path matches is removed; the zeroed progress upload below
     * runs even when no row matches.
     */
    public static void delRecord(String filePath, int classId, int courseId, String chapterName, String courseName) {
        AbstractDao textDownBeanDao = DatabaseManager.getInstance().getDaoSession().getTextDownBeanDao();
        List<TextDownBean> textDownBeans = textDownBeanDao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(filePath)).build().list();
        if (textDownBeans != null && !textDownBeans.isEmpty()) {
            TextDownBean textDownBean = textDownBeans.get(0);
            // File deletion errors are logged and swallowed so the database row is still deleted
            // below.
            try {
                AppStorage.deleteFileByPath(textDownBean.getFilePath());
                // Also deletes the companion file whose path FileUtil derives from the same file
                // path.
                AppStorage.deleteFileByPath(FileUtil.buildSuffixedPath(textDownBean.getFilePath()));
            } catch (Throwable t) {
                Log.e("LG", "文件下载问题" + t.getMessage());
            }
            textDownBeanDao.delete(textDownBean);
        }

        // Progress, total length and finish flag are all 0, so this item is reported as not
        // started.
        CoursewareUploadEntity courseWareRecordBean = new CoursewareUploadEntity();
        courseWareRecordBean.setClassId(classId);
        courseWareRecordBean.setClassScheduleCourseId(courseId);
        courseWareRecordBean.setProgress(0);
        // Session ids are cast to int to fit the upload entity.
        courseWareRecordBean.setStudentId((int) UserSession.getStudentId());
        courseWareRecordBean.setTotalLenght(0);
        courseWareRecordBean.setIsFinish(0);
        uploadRecord((int) UserSession.getUserId(), courseWareRecordBean, chapterName, courseName);
    }

    public static final int DEFAULT_VALUE = 0;

    /**
     * Rows with NeedUpload true are those whose request failed in uploadRecord and still wait for
     * uploadDBClassRecord.
     */
    private List<CoursewareRecordBean> getCoursewareRecordBeans(){
        return DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao().queryBuilder().where(CoursewareRecordBeanDao.Properties.NeedUpload.eq(true)).list();

    }
    /**
     * The second null check inside the lock stops two threads that both saw null from building two
     * instances.
     */
    public static CourseWareRecordHelper getInstance() {
        if (courseWareRecordHelper == null) {
            synchronized (CourseWareRecordHelper.class) {
                if (courseWareRecordHelper == null) {
                    courseWareRecordHelper = new CourseWareRecordHelper();
                }
            }
        }
        return courseWareRecordHelper;
    }

    /**
     * Serialises the record found by getRecordById with Gson, or returns null when none matches.
     */
    public static String getPdfRecordById(int classId, int courseId, int studentId) {
        CoursewareRecordBean coursewareRecordBean = getRecordById(classId, courseId, studentId);
        if (coursewareRecordBean != null) {
            return new Gson().toJson(coursewareRecordBean);
        }
        return null;

    }

    /**
     * When several rows match the class, course and student, the first in the database's return
     * order is used, since the query sets no ordering.
     */
    public static CoursewareRecordBean getRecordById(int classId, int courseId, int studentId) {
        List<CoursewareRecordBean> coursewareRecordBeans = DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao()
                .queryBuilder()
                .where(CoursewareRecordBeanDao.Properties.ClassId.eq(classId),
                        CoursewareRecordBeanDao.Properties.ClassScheduleCourseId.eq(courseId),
                        CoursewareRecordBeanDao.Properties.StudentId.eq(studentId)).list();
        if (CommonUtils2.isListNotEmpty(coursewareRecordBeans)) {
            return coursewareRecordBeans.get(0);
        }
        return null;

    }

    /**
     * insertOrReplace overwrites an existing row with the same key instead of failing, so saving
     * the same record again updates it.
     */
    public static void insertRecordToDB(CoursewareRecordBean coursewareRecordBean) {
        DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao().insertOrReplace(coursewareRecordBean);

    }


    /**
     * Sends an already serialised JSON batch and forwards each outcome to callbacks, which must
     * not be null since no handler checks it.
     */
    public static void uploadClassRecord(int userId, String courseRecordBean, final MVPModelCallbacks callbacks) {
        ServiceGenerator.getService(ClassService.class).uploadCoursewareRecord(userId, courseRecordBean)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {


                    // The base observer handles the error first, then the caller is told.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callbacks.onException(model);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        callbacks.onSuccess(result);
                    }


                });

    }

    /**
     * Always returns null; downloaded records land in the local table and callers learn of
     * completion only through callbacks, which may be null.
     */
    public List<CoursewareRecordBean> downLoadClassRecord(int studentId, long timeTicket, final MVPModelCallbacks callbacks) {
        ServiceGenerator.getService(ClassService.class).downloadCoursewareRecord(studentId, timeTicket)
                .compose(RxSchedulers.compose()).subscribe(new BaseObserver<List<CoursewareRecordBean>>() {


            // Failures are reported as onSuccess(null) too, so a caller gets the same signal
            // whether the download worked or not.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callbacks != null) {
                    callbacks.onSuccess(null);
                }
            }

            @Override
            protected void onException(BaseModel model) {
                super.onException(model);
                if (callbacks != null) {
                    callbacks.onSuccess(null);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            protected void onSuccess(List<CoursewareRecordBean> records) {
                // A null or empty result leaves the table as it is; otherwise each record replaces
                // any stored row with the same key in one transaction.
                if (CommonUtils2.isListNotEmpty(records)) {
                    DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao().insertOrReplaceInTx(records);
                }
                if (callbacks != null) {
                    callbacks.onSuccess(null);
                }
            }


        });
        return null;
    }

    /**
     * Keys the student's records for one class by classScheduleCourseId; returns null, not an
     * empty map, when no rows match or the query throws. If two rows share a course id, the later
     * one in the list wins.
     */
    public Map<Integer, CoursewareRecordBean> getClassRecordFromDB(int classId, int studentId) {
        Map<Integer, CoursewareRecordBean> coursewareRecordBeanMap = null;
        try{
            List<CoursewareRecordBean> coursewareRecordBeans =
                    DBHelper.getInstance().getDaoSession().getCoursewareRecordBeanDao().queryBuilder().
                            where(CoursewareRecordBeanDao.Properties.ClassId.eq(classId),
                                    CoursewareRecordBeanDao.Properties.StudentId.eq(studentId)).list();
            if (CommonUtils2.isListNotEmpty(coursewareRecordBeans)) {
                coursewareRecordBeanMap = new HashMap<>();
                for (CoursewareRecordBean coursewareRecordBean : coursewareRecordBeans) {
                    coursewareRecordBeanMap.put(coursewareRecordBean.getClassScheduleCourseId().intValue(), coursewareRecordBean);
                }
            }
        }catch (Exception e){

        }
        return coursewareRecordBeanMap;
    }

    /**
     * Observable.just takes an already computed value, so the query in getCoursewareRecordBeans
     * runs on the calling thread; only the onNext work runs on the io scheduler.
     */
    public void uploadDBClassRecord(final int userId, final int studentId,final MVPModelCallbacks callbacks) {
        Observable.just(getCoursewareRecordBeans())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<List<CoursewareRecordBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<CoursewareRecordBean> coursewareRecordBeans) {
                if (CommonUtils2.isListNotEmpty(coursewareRecordBeans)) {
                    List<CoursewareUploadEntity> coursewareRecordBeanArrayList = new ArrayList<>();
                    for (CoursewareRecordBean coursewareRecordBean : coursewareRecordBeans) {
                        CoursewareUploadEntity coursewareRecordBean1 = new CoursewareUploadEntity();
                        // A record counts as finished when progress is within 2 of total length:
                        // total 30 with progress 28 gives 1, progress 27 gives 0.
                        if (Math.abs(coursewareRecordBean.getTotalLenght() - coursewareRecordBean.getProgress()) <= 2) {
                            coursewareRecordBean1.setIsFinish(1);
                        } else {
                            coursewareRecordBean1.setIsFinish(0);
                        }

                        coursewareRecordBean1.setTotalLenght(coursewareRecordBean.getTotalLenght());
                        coursewareRecordBean1.setStudentId(coursewareRecordBean.getStudentId());
                        coursewareRecordBean1.setProgress(coursewareRecordBean.getProgress());
                        coursewareRecordBean1.setClassScheduleCourseId(coursewareRecordBean.getClassScheduleCourseId().intValue());
                        coursewareRecordBean1.setClassId(coursewareRecordBean.getClassId());
                        coursewareRecordBean1.setPlatform(1);
                        coursewareRecordBean1.setSource(1);
                        coursewareRecordBeanArrayList.add(coursewareRecordBean1);
                    }
                    Gson gson = new Gson();
                    String json =  gson.toJson(coursewareRecordBeanArrayList);
                    // Every upload outcome leads to the same download, so the local table is
                    // refreshed even when the batch upload fails.
                    uploadClassRecord(userId, json, new MVPModelCallbacks() {
                        @Override
                        public void onError(Throwable e) {
                            // The time is seven days back: 7*24*60*60*1000 = 604,800,000 ms before
                            // now.
                            downLoadClassRecord(studentId,System.currentTimeMillis() - ((long) 7 * 24 * 60 * 60 * 1000), callbacks);
                        }

                        @Override
                        public void onException(BaseModel model) {
                            downLoadClassRecord(studentId,System.currentTimeMillis() - ((long) 7 * 24 * 60 * 60 * 1000), callbacks);
                        }

                        @Override
                        public void onSuccess(Object result) {
                            downLoadClassRecord(studentId,System.currentTimeMillis() - ((long) 7 * 24 * 60 * 60 * 1000), callbacks);
                        }
                    });

                } else {
                    // Nothing pending, so go straight to the download.
                    downLoadClassRecord(studentId,System.currentTimeMillis() - ((long) 7 * 24 * 60 * 60 * 1000), callbacks);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(callbacks!=null){
                    callbacks.onSuccess(null);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Sets source and platform to 1 on the caller's entity before it is serialised.
     */
    public static void uploadRecord(int userId, CoursewareUploadEntity entity, String chapterName, String courseName) {
        entity.setSource(1);
        entity.setPlatform(1);
        final CoursewareRecordBean coursewareRecordBean = new CoursewareRecordBean();
        coursewareRecordBean.setClassId(entity.getClassId());
        coursewareRecordBean.setClassScheduleCourseId(new Long(entity.getClassScheduleCourseId()));
        coursewareRecordBean.setProgress(entity.getProgress());
        coursewareRecordBean.setTotalLenght(entity.getTotalLenght());
        coursewareRecordBean.setStudentId(entity.getStudentId());
        coursewareRecordBean.setChapterName(chapterName);
        coursewareRecordBean.setCourseName(courseName);
        // The update time is stamped before the request is sent, not when the row is saved.
        coursewareRecordBean.setUpdateTime(System.currentTimeMillis());
        // When the class is not found, the record is stored with NeedUpload false and no request
        // is made, so uploadDBClassRecord will not send it either.
        ClassListBean classListBean = TormeVelFrameHelper.findClassById(entity.getClassId());
        if (classListBean == null) {
            coursewareRecordBean.setNeedUpload(false);
            insertRecordToDB(coursewareRecordBean);
            return;
        }
        coursewareRecordBean.setClassNo(classListBean.getClassNo());
        coursewareRecordBean.setTitle(classListBean.getClassTypeTitle());
        List<CoursewareUploadEntity> coursewareRecordBeanArrayList = new ArrayList<>();
        coursewareRecordBeanArrayList.add(entity);
        Gson gson = new Gson();
        String json = gson.toJson(coursewareRecordBeanArrayList);
        // The local row is written only once the request finishes: a failure or server exception
        // flags it for the batch upload in uploadDBClassRecord, and a success clears the flag.
        ServiceGenerator.getService(ClassService.class).uploadCoursewareRecord(userId, json)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<String>() {


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        coursewareRecordBean.setNeedUpload(true);
                        insertRecordToDB(coursewareRecordBean);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        coursewareRecordBean.setNeedUpload(true);
                        insertRecordToDB(coursewareRecordBean);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String result) {
                        coursewareRecordBean.setNeedUpload(false);
                        insertRecordToDB(coursewareRecordBean);
                    }


                });

    }
}
