/*
 * Maps VideoRecordingBean objects to and from rows of the VIDEO_RECORDING_BEAN SQLite table
 * through greenDAO's AbstractDao. Properties gives each field an ordinal, type and column.
 * createTable lays the columns out in that same order, bindValues writes field N to statement
 * position N+1, and both readEntity methods read column offset+N, so all four must keep one order.
 * The row key is classScheduleCourseId, stored in the "_id" INTEGER PRIMARY KEY column rather than
 * the separate ID column, and getKey, hasKey, readKey and updateKeyAfterInsert all use it. Null
 * Long and String fields are left unbound or read back as null, while primitive fields are always
 * written.
 */
package com.evdanix.cyleria.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.cyleria.entity.VideoRecordingBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "VIDEO_RECORDING_BEAN".
 */
public class VideoRecordingBeanDao extends AbstractDao<VideoRecordingBean, Long> {

    public static final String TABLENAME = "VIDEO_RECORDING_BEAN";

    /**
     * Properties of entity VideoRecordingBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Id is a nullable Long in a plain ID INTEGER column; its primary-key flag is false, so it
         * is ordinary data and not the row key.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "ID");

        public final static Property StudentId = new Property(1, int.class, "studentId", false,
                "STUDENT_ID");
        public final static Property ClassId = new Property(2, int.class, "classId", false,
                "CLASS_ID");
        /**
         * The only property flagged as primary key, mapped to the "_id" column, so
         * classScheduleCourseId is the key greenDAO uses for lookups, updates and deletes.
         */
        public final static Property ClassScheduleCourseId = new Property(3, Long.class,
                "classScheduleCourseId", true, "_id");
        public final static Property Progress = new Property(4, int.class, "progress", false,
                "PROGRESS");
        public final static Property VideoLength = new Property(5, int.class, "videoLength",
                false,
                "VIDEO_LENGTH");
        public final static Property MaxProgress = new Property(6, int.class, "maxProgress",
                false,
                "MAX_PROGRESS");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime",
                false,
                "UPDATE_TIME");
        public final static Property Title = new Property(8, String.class, "title", false,
                "TITLE");
        public final static Property ClassNo = new Property(9, String.class, "classNo", false,
                "CLASS_NO");
        public final static Property ChapterName = new Property(10, String.class, "chapterName",
                false, "CHAPTER_NAME");
        public final static Property CourseName = new Property(11, String.class, "courseName",
                false, "COURSE_NAME");
        /**
         * The boolean is stored as an INTEGER holding 1 or 0, written in bindValues and decoded
         * with a nonzero test in readEntity.
         */
        public final static Property NeedUpload = new Property(12, boolean.class, "needUpload",
                false, "NEED_UPLOAD");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession.
     */
    public VideoRecordingBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public VideoRecordingBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals and the readEntity offsets. In
        // SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so "_id" gets a new
        // rowid when it is inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_RECORDING_BEAN\" (" +
                "\"ID\" INTEGER," + // 0: id
                "\"STUDENT_ID\" INTEGER NOT NULL ," + // 1: studentId
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 2: classId
                "\"_id\" INTEGER PRIMARY KEY ," + // 3: classScheduleCourseId
                "\"PROGRESS\" INTEGER NOT NULL ," + // 4: progress
                "\"VIDEO_LENGTH\" INTEGER NOT NULL ," + // 5: videoLength
                "\"MAX_PROGRESS\" INTEGER NOT NULL ," + // 6: maxProgress
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"TITLE\" TEXT," + // 8: title
                "\"CLASS_NO\" TEXT," + // 9: classNo
                "\"CHAPTER_NAME\" TEXT," + // 10: chapterName
                "\"COURSE_NAME\" TEXT," + // 11: courseName
                "\"NEED_UPLOAD\" INTEGER NOT NULL ," + // 12: needUpload
                "\"TYPE\" INTEGER NOT NULL );"); // 13: type
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error; dropping it discards every stored
        // row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_RECORDING_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoRecordingBean entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's values, so
        // each null field skipped below is bound as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement positions are one-based: the field with ordinal 0 goes to position 1, and
            // so on up to type at 14.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());

        Long classScheduleCourseId = entity.getClassScheduleCourseId();
        if (classScheduleCourseId != null) {
            // Leaving the key unbound inserts NULL into "_id", which SQLite replaces with a new
            // rowid; updateKeyAfterInsert then copies that value back into the entity.
            stmt.bindLong(4, classScheduleCourseId);
        }
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getVideoLength());
        stmt.bindLong(7, entity.getMaxProgress());
        stmt.bindLong(8, entity.getUpdateTime());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(10, classNo);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(11, chapterName);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(12, courseName);
        }
        // true is written as 1 and false as 0.
        stmt.bindLong(13, entity.getNeedUpload() ? 1L : 0L);
        stmt.bindLong(14, entity.getType());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoRecordingBean entity) {
        // Same bindings as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper;
        // any column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());

        Long classScheduleCourseId = entity.getClassScheduleCourseId();
        if (classScheduleCourseId != null) {
            stmt.bindLong(4, classScheduleCourseId);
        }
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getVideoLength());
        stmt.bindLong(7, entity.getMaxProgress());
        stmt.bindLong(8, entity.getUpdateTime());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }

        String classNo = entity.getClassNo();
        if (classNo != null) {
            stmt.bindString(10, classNo);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(11, chapterName);
        }

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(12, courseName);
        }
        stmt.bindLong(13, entity.getNeedUpload() ? 1L : 0L);
        stmt.bindLong(14, entity.getType());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(VideoRecordingBean entity) {
        if (entity != null) {
            // The key is classScheduleCourseId, not getId, which matches the "_id" primary-key
            // column.
            return entity.getClassScheduleCourseId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(VideoRecordingBean entity) {
        // An entity counts as keyed only when classScheduleCourseId is set; whether id is null
        // makes no difference.
        return entity.getClassScheduleCourseId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public VideoRecordingBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so column N is read at
        // offset+N; with offset 5, for example, type is read from column 18.
        VideoRecordingBean entity = new VideoRecordingBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // studentId
                cursor.getInt(offset + 2), // classId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // classScheduleCourseId
                cursor.getInt(offset + 4), // progress
                cursor.getInt(offset + 5), // videoLength
                cursor.getInt(offset + 6), // maxProgress
                cursor.getLong(offset + 7), // updateTime
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // classNo
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // chapterName
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // courseName
                cursor.getShort(offset + 12) != 0, // needUpload
                cursor.getInt(offset + 13) // type
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, VideoRecordingBean entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null checks as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentId(cursor.getInt(offset + 1));
        entity.setClassId(cursor.getInt(offset + 2));
        entity.setClassScheduleCourseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setVideoLength(cursor.getInt(offset + 5));
        entity.setMaxProgress(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClassNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChapterName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNeedUpload(cursor.getShort(offset + 12) != 0);
        entity.setType(cursor.getInt(offset + 13));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoRecordingBean entity, long rowId) {
        // The insert's rowId becomes classScheduleCourseId, because "_id" is the rowid alias; the
        // id field is left unchanged. For example, a row inserted with a null key that SQLite
        // numbers 42 ends with classScheduleCourseId 42.
        entity.setClassScheduleCourseId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset+3, which matches the ClassScheduleCourseId ordinal.
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }
}
