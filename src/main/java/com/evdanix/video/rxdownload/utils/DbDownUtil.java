/*
 * Keeps the video download queue in a greenDAO table reached through the app's SQLiteHelper, and
 * answers the download list screens' queries on it. Rows with a state below 5 form the unfinished
 * queue and rows at 5 form the finished list. Both lists are read in ascending id order through
 * the shared builders downing() and downed(), which the typed variants narrow by video type. When
 * a download finishes, addDownloadCourse and changeVideoDownloadState write its course and video
 * to the separate downloaded tables.
 */
package com.evdanix.video.rxdownload.utils;

import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.DownloadInfoBeanDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.rxdownload.RxRetrofitApp;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The video download queue's rows (table of {@link DownloadInfoBean}): state 0 waiting, 1
 * downloading, 2 paused, 3 stopped, 4 failed, 5 finished. A finished download is moved to the
 * downloaded course/video tables ({@link #addDownloadCourse}, {@link #changeVideoDownloadState}).
 */
public class DbDownUtil {

    /**
     * Every state filter splits on this value: lt(5) selects states 0 to 4, and eq(5) selects only
     * finished rows.
     */
    private static final int STATE_FINISHED = 5;

    /**
     * Created lazily by getInstance; the class holds no other state, so every call reads the
     * database afresh.
     */
    private static DbDownUtil db;

    public static DbDownUtil getInstance() {
        if (db == null) {
            synchronized (DbDownUtil.class) {
                if (db == null) {
                    db = new DbDownUtil();
                }
            }
        }
        return db;
    }

    /**
     * The DAO is looked up on each call through the application context, so this class keeps no
     * DAO or session of its own.
     */
    private DownloadInfoBeanDao dao() {
        return SQLiteHelper.getHelper(RxRetrofitApp.getApplication()).getDaoSession().getDownloadInfoBeanDao();
    }

    public void save(DownloadInfoBean info) {
        // A row whose key already exists is overwritten; otherwise a new row is added.
        dao().insertOrReplace(info);
    }

    public void update(DownloadInfoBean info) {
        // A null id means the row was never stored, so it is inserted, since an update would match
        // no key.
        if (info.getId() == null) {
            dao().insert(info);
        } else {
            dao().update(info);
        }
    }

    public void deleteDowninfo(DownloadInfoBean info) {
        // A row with a null id was never stored, so there is nothing to delete and the call does
        // nothing.
        if (info.getId() != null) {
            dao().deleteByKey(info.getId());
        }
    }

    /** 1 when the video is not queued yet, 2 when a row for it (same video id) exists. */
    public int queryExist(DownloadInfoBean info) {
        // Counts rows by video id alone, whatever their state, so a video that already finished
        // still counts and the result is 2.
        long count = dao().queryBuilder()
                .where(DownloadInfoBeanDao.Properties.VideoId.eq(info.getVideoId()))
                .count();
        return count > 0 ? 2 : 1;
    }

    public DownloadInfoBean queryDowningByFilepath(String path) {
        // Only unfinished rows (state below 5) match the path; when several match, the first one
        // the query returns is taken, since no order is set.
        List<DownloadInfoBean> list = dao().queryBuilder()
                .where(DownloadInfoBeanDao.Properties.FileSavePath.eq(path),
                        DownloadInfoBeanDao.Properties.StateInte.lt(STATE_FINISHED))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The download in state 1, or null. */
    public DownloadInfoBean queryDowning() {
        // No order is set, so if several rows are in state 1, the first one returned wins.
        List<DownloadInfoBean> list = dao().queryBuilder()
                .where(DownloadInfoBeanDao.Properties.StateInte.eq(1))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DownloadInfoBean> queryDowningAll() {
        return downing().list();
    }

    public List<DownloadInfoBean> queryDowningAll(int videoType) {
        return downing().where(DownloadInfoBeanDao.Properties.VideoType.eq(videoType)).list();
    }

    public List<DownloadInfoBean> queryDowningAll0and2() {
        // Video types 0 and 2 are returned together, in the same id order as the other unfinished
        // lists.
        return downing().where(DownloadInfoBeanDao.Properties.VideoType.in(0, 2)).list();
    }

    public List<DownloadInfoBean> queryDownedAll() {
        return downed().list();
    }

    public List<DownloadInfoBean> queryDownedAll(int videoType) {
        return downed().where(DownloadInfoBeanDao.Properties.VideoType.eq(videoType)).list();
    }

    public List<DownloadInfoBean> queryDownedAll0and2() {
        return downed().where(DownloadInfoBeanDao.Properties.VideoType.in(0, 2)).list();
    }

    public List<DownloadInfoBean> queryDownAll(int videoType) {
        // Returns rows in every state, finished or not, in ascending id order.
        return dao().queryBuilder()
                .where(DownloadInfoBeanDao.Properties.VideoType.eq(videoType))
                .orderAsc(DownloadInfoBeanDao.Properties.Id)
                .list();
    }

    /** Records the course of a finished download among the downloaded courses (once a course). */
    public void addDownloadCourse(DownloadInfoBean info) {
        DownLoadCourse course = new DownLoadCourse();
        // The course id is also used as the row's key, so a second finished video of the same
        // course targets the same row.
        course.setId(info.getCourseId());
        course.setCourseId(info.getCourseId());
        course.setSkuId(info.getSkuId());
        course.setDiccodeId(info.getDiccodeId());
        course.setDiccodeName(info.getDiccodeName());
        course.setPicpath(info.getPicpath());
        DownLoadCourseDao.getInstance().add(course);
    }

    /** Marks the finished download's video as downloaded, with its file length. */
    public void changeVideoDownloadState(DownloadInfoBean info) {
        // Throws NumberFormatException when the stored video id is not a decimal number, before
        // anything is written.
        long videoId = Long.parseLong(info.getVideoId());
        DownLoadVideoDao videoDao = DownLoadVideoDao.getInstance();
        videoDao.changeStateById(videoId, "true");
        videoDao.changeFileLengthById((int) videoId, info.getCountLength());
    }

    private QueryBuilder<DownloadInfoBean> downing() {
        // Each call returns a fresh builder, so one caller's extra where clause never carries over
        // into another query.
        return dao().queryBuilder()
                .where(DownloadInfoBeanDao.Properties.StateInte.lt(STATE_FINISHED))
                .orderAsc(DownloadInfoBeanDao.Properties.Id);
    }

    private QueryBuilder<DownloadInfoBean> downed() {
        return dao().queryBuilder()
                .where(DownloadInfoBeanDao.Properties.StateInte.eq(STATE_FINISHED))
                .orderAsc(DownloadInfoBeanDao.Properties.Id);
    }
}
