package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPLOAD_BEAN".
 */
public class UploadBeanDao extends AbstractDao<UploadBean, Long> {

    public static final String TABLENAME = "UPLOAD_BEAN";

    /**
     * Properties of entity UploadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SkuId = new Property(1, int.class, "skuId", false, "SKU_ID");
        public final static Property WatchDate = new Property(2, String.class, "watchDate", false, "WATCH_DATE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property VideoLength = new Property(4, String.class, "videoLength", false, "VIDEO_LENGTH");
        public final static Property Progress = new Property(5, String.class, "progress", false, "PROGRESS");
        public final static Property LectureName = new Property(6, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property ChapterName = new Property(7, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CourseId = new Property(8, int.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterOrder = new Property(9, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property LectureOrder = new Property(10, int.class, "lectureOrder", false, "LECTURE_ORDER");
        public final static Property TimeProgress = new Property(11, String.class, "timeProgress", false, "TIME_PROGRESS");
        public final static Property IsFinish = new Property(12, int.class, "isFinish", false, "IS_FINISH");
        public final static Property IsUpdate = new Property(13, int.class, "isUpdate", false, "IS_UPDATE");
        public final static Property UpdateTime = new Property(14, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property AppType = new Property(15, int.class, "appType", false, "APP_TYPE");
        public final static Property UserId = new Property(16, int.class, "userId", false, "USER_ID");
        public final static Property LectureId = new Property(17, long.class, "lectureId", false, "LECTURE_ID");
    }

    public UploadBeanDao(DaoConfig config) {
        super(config);
    }

    public UploadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPLOAD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SKU_ID\" INTEGER NOT NULL ," + // 1: skuId
                "\"WATCH_DATE\" TEXT ," + // 2: watchDate
                "\"TITLE\" TEXT ," + // 3: title
                "\"VIDEO_LENGTH\" TEXT ," + // 4: videoLength
                "\"PROGRESS\" TEXT ," + // 5: progress
                "\"LECTURE_NAME\" TEXT ," + // 6: lectureName
                "\"CHAPTER_NAME\" TEXT ," + // 7: chapterName
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 8: courseId
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 9: chapterOrder
                "\"LECTURE_ORDER\" INTEGER NOT NULL ," + // 10: lectureOrder
                "\"TIME_PROGRESS\" TEXT ," + // 11: timeProgress
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 12: isFinish
                "\"IS_UPDATE\" INTEGER NOT NULL ," + // 13: isUpdate
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 14: updateTime
                "\"APP_TYPE\" INTEGER NOT NULL ," + // 15: appType
                "\"USER_ID\" INTEGER NOT NULL ," + // 16: userId
                "\"LECTURE_ID\" INTEGER NOT NULL );"); // 17: lectureId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPLOAD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UploadBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSkuId());

        String watchDate = entity.getWatchDate();
        if (watchDate != null) {
            stmt.bindString(3, watchDate);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(5, videoLength);
        }

        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(6, progress);
        }

        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(7, lectureName);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
        stmt.bindLong(9, entity.getCourseId());
        stmt.bindLong(10, entity.getChapterOrder());
        stmt.bindLong(11, entity.getLectureOrder());

        String timeProgress = entity.getTimeProgress();
        if (timeProgress != null) {
            stmt.bindString(12, timeProgress);
        }
        stmt.bindLong(13, entity.getIsFinish());
        stmt.bindLong(14, entity.getIsUpdate());
        stmt.bindLong(15, entity.getUpdateTime());
        stmt.bindLong(16, entity.getAppType());
        stmt.bindLong(17, entity.getUserId());
        stmt.bindLong(18, entity.getLectureId());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UploadBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSkuId());

        String watchDate = entity.getWatchDate();
        if (watchDate != null) {
            stmt.bindString(3, watchDate);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(5, videoLength);
        }

        String progress = entity.getProgress();
        if (progress != null) {
            stmt.bindString(6, progress);
        }

        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(7, lectureName);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(8, chapterName);
        }
        stmt.bindLong(9, entity.getCourseId());
        stmt.bindLong(10, entity.getChapterOrder());
        stmt.bindLong(11, entity.getLectureOrder());

        String timeProgress = entity.getTimeProgress();
        if (timeProgress != null) {
            stmt.bindString(12, timeProgress);
        }
        stmt.bindLong(13, entity.getIsFinish());
        stmt.bindLong(14, entity.getIsUpdate());
        stmt.bindLong(15, entity.getUpdateTime());
        stmt.bindLong(16, entity.getAppType());
        stmt.bindLong(17, entity.getUserId());
        stmt.bindLong(18, entity.getLectureId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadBean readEntity(Cursor cursor, int offset) {
        UploadBean entity = new UploadBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSkuId(cursor.getInt(offset + 1));
        entity.setWatchDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVideoLength(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProgress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLectureName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCourseId(cursor.getInt(offset + 8));
        entity.setChapterOrder(cursor.getInt(offset + 9));
        entity.setLectureOrder(cursor.getInt(offset + 10));
        entity.setTimeProgress(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsFinish(cursor.getInt(offset + 12));
        entity.setIsUpdate(cursor.getInt(offset + 13));
        entity.setUpdateTime(cursor.getLong(offset + 14));
        entity.setAppType(cursor.getInt(offset + 15));
        entity.setUserId(cursor.getInt(offset + 16));
        entity.setLectureId(cursor.getLong(offset + 17));
    }

    @Override
    protected final Long updateKeyAfterInsert(UploadBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UploadBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UploadBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
