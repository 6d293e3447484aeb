/*
 * Keeps each student's textbook study progress in the local greenDAO table and exchanges it with
 * the class service. uploadRecord turns a TBookUploadEntity into a TBookRecordEntity and saves it
 * through insertRecordToDB. When the class is known locally, it also posts the entity as JSON
 * through uploadClassRecord. uploadDBClassRecord fetches the last week of records through
 * downLoadClassRecord, whose success handler writes them into the same table. The query methods
 * therefore read back both locally saved and downloaded rows. All callers share the single
 * instance from getInstance, and the helper holds no other state.
 */
package com.evdanix.cyleria.hepler;

import com.evdanix.cyleria.dao.TBookRecordEntityDao;
import com.evdanix.cyleria.entity.TBookRecordEntity;
import com.evdanix.cyleria.entity.TBookUploadEntity;
import com.evdanix.module_frame.cyleria.TormeVelFrameHelper;
import com.evdanix.module_frame.cyleria.ClassListBean;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils2;
import tormevel.net.ClassService;

public class TBookRecordHelper {
    /**
     * Volatile so that the unsynchronized first check in getInstance never sees a partly
     * constructed instance published by another thread.
     */
    private static volatile TBookRecordHelper helper = null;

    public static TBookRecordHelper getInstance() {
        if (helper == null) {
            synchronized (TBookRecordHelper.class) {
                if (helper == null) {
                    helper = new TBookRecordHelper();
                }
            }
        }
        return helper;
    }


    /**
     * Starts the request and returns null at once. The records arrive later and reach callers only
     * through the database, where onSuccess stores them, so callers read them with the query
     * methods below.
     */
    public List<TBookRecordEntity> downLoadClassRecord(int classId, long localUpdateTime) {
        ServiceGenerator.getService(ClassService.class)
                .downloadTbookRecord(classId, localUpdateTime)
                .compose(RxSchedulers.<List<TBookRecordEntity>>compose())
                .subscribe(new BaseObserver<List<TBookRecordEntity>>() {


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

                    @Override
                    protected void onSuccess(List<TBookRecordEntity> records) {
                        //存入数据库：获取对应的record并更新
                        if (CommonUtils2.isListNotEmpty(records)) {
                            DBHelper.getInstance()
                                    .getDaoSession()
                                    .getTBookRecordEntityDao()
                                    .insertOrReplaceInTx(records);
                        }
                    }
                });
        return null;
    }

    /**
     * 根据classId、studyTbookId和studentId，拿出对应的记录
     */
    public TBookRecordEntity getRecordById(int classId, int studyTbookId, int studentId) {
        // All three ids must match. If several rows do, the first one the query returns is used,
        // and null means nothing is stored for that combination.
        List<TBookRecordEntity> tBookRecordEntities = DBHelper.getInstance()
                .getDaoSession()
                .getTBookRecordEntityDao()
                .queryBuilder()
                .where(TBookRecordEntityDao.Properties.ClassId.eq(classId),
                        TBookRecordEntityDao.Properties.StudyTbookId.eq(studyTbookId),
                        TBookRecordEntityDao.Properties.StudentId.eq(studentId))
                .list();
        if (CommonUtils2.isListNotEmpty(tBookRecordEntities)) {
            return tBookRecordEntities.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns null rather than an empty list when the student has no rows for the class, so
     * callers must null-check before iterating.
     */
    public List<TBookRecordEntity> getRecordListByClassId(int classId, int studentId) {
        List<TBookRecordEntity> tBookRecordEntities = DBHelper.getInstance()
                .getDaoSession()
                .getTBookRecordEntityDao()
                .queryBuilder()
                .where(TBookRecordEntityDao.Properties.ClassId.eq(classId),
                        TBookRecordEntityDao.Properties.StudentId.eq(studentId))
                .list();
        if (CommonUtils2.isListNotEmpty(tBookRecordEntities)) {
            return tBookRecordEntities;
        } else {
            return null;
        }
    }


    /**
     * 插入一条数据进数据库
     */
    public void insertRecordToDB(TBookRecordEntity tBookRecordEntity) {
        // insertOrReplace overwrites a row whose key conflicts, so saving progress for the same
        // record again updates it instead of failing.
        DBHelper.getInstance()
                .getDaoSession()
                .getTBookRecordEntityDao()
                .insertOrReplace(tBookRecordEntity);
    }


    /**
     * 上传记录到接口
     */
    public void uploadClassRecord(int classId, String records, final MVPModelCallbacks callbacks) {
        // callbacks may be null, as uploadRecord passes it; the result is then dropped after the
        // BaseObserver handling. Errors and exceptions run the base handling first and are
        // forwarded afterwards.
        ServiceGenerator.getService(ClassService.class)
                .uploadTbookRecord(classId, records)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callbacks != null) {
                            callbacks.onError(e);
                        }
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if (callbacks != null) {
                            callbacks.onException(baseModel);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    protected void onSuccess(String s) {
                        if (callbacks != null) {
                            callbacks.onSuccess(s);
                        }
                    }
                });
    }

    /**
     * 下载最近一周的进度记录
     */
    public void uploadDBClassRecord(int classId) {

        // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week, which still fits in an int. With
        // server time T, the request is sent with localUpdateTime T - 604800000.
        long lastWeekTime = ServerTime.getCurrentTime() - 7 * 24 * 60 * 60 * 1000;
        downLoadClassRecord(classId, lastWeekTime);
    }

    /**
     * 上传进度到接口和插入数据库
     *
     * @param classId      classId
     * @param notifyEntity 进度数据bean
     */
    public void uploadRecord(int classId, TBookUploadEntity notifyEntity) {
        // Writes into the caller's entity, so these values stay set on that object and are also
        // part of the JSON uploaded below.
        notifyEntity.setSource(1);
        notifyEntity.setPlatform(1);

        //进记录库
        TBookRecordEntity updataRecord = new TBookRecordEntity();
        updataRecord.setClassId(notifyEntity.getClassId());
        updataRecord.setProgress(notifyEntity.getProgress());
        updataRecord.setTotalLenght(notifyEntity.getTotalLenght());
        updataRecord.setStudentId(notifyEntity.getStudentId());
        // Boxed to Long because the record stores studyTbookId in that type; getRecordById
        // compares it against an int id.
        updataRecord.setStudyTbookId(new Long(notifyEntity.getStudyTbookId()));
        // Stamped with the device clock, not ServerTime.
        updataRecord.setUpdateTime(System.currentTimeMillis());
        updataRecord.setBookName(notifyEntity.getBookName());

        //加上班级的classNo和title：
        ClassListBean classListBean = TormeVelFrameHelper.findClassById(notifyEntity.getClassId());
        // When the class is not found locally, the progress is saved without classNo and title and
        // nothing is uploaded; only a known class is sent to the server.
        if (classListBean == null) {
            updataRecord.setMaxProgress(notifyEntity.getMaxProgress());
            insertRecordToDB(updataRecord);
        } else {
            updataRecord.setClassNo(classListBean.getClassNo());
            updataRecord.setTitle(classListBean.getClassTypeTitle());
            // Max progress is copied here as well as when the class lookup fails.
            updataRecord.setMaxProgress(notifyEntity.getMaxProgress());
            insertRecordToDB(updataRecord);

            //进接口
            List<TBookUploadEntity> tBookUploadEntities = new ArrayList<>();
            tBookUploadEntities.add(notifyEntity);
            uploadClassRecord(classId, new Gson().toJson(tBookUploadEntities), null);
        }

    }

}
