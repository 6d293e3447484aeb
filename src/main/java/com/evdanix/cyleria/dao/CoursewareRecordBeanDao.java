/*
 * Maps CoursewareRecordBean objects to rows of COURSEWARE_RECORD_BEAN for greenDAO's AbstractDao,
 * keyed by the Long id in the _id column. Properties, createTable, both bindValues methods and
 * readEntity list the same twelve columns in the same order. Property ordinal n is bind index n +
 * 1 and cursor offset + n, so adding or moving a column means changing all of them together.
 * Nullable Long and String fields are bound only when non-null and are read back through isNull
 * checks. NEED_UPLOAD is stored as 0 or 1. After an insert, the new row id is written back into
 * the entity.
 */
package com.evdanix.cyleria.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.cyleria.entity.CoursewareRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COURSEWARE_RECORD_BEAN" (greenDAO layout: Properties ordinals, column order, bind indexes and
 * cursor offsets describe the same column list).
 */
public class CoursewareRecordBeanDao extends AbstractDao<CoursewareRecordBean, Long> {

    public static final String TABLENAME = "COURSEWARE_RECORD_BEAN";

    /**
     * Column descriptors for greenDAO queries: the ordinal, the Java type, the field name, whether
     * the column is the primary key, and the SQL column name.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentId = new Property(1, int.class, "studentId", false, "STUDENT_ID");
        public final static Property ClassId = new Property(2, int.class, "classId", false, "CLASS_ID");
        public final static Property ClassScheduleCourseId = new Property(3, Long.class, "classScheduleCourseId", false, "CLASS_SCHEDULE_COURSE_ID");
        public final static Property Progress = new Property(4, int.class, "progress", false, "PROGRESS");
        public final static Property TotalLenght = new Property(5, int.class, "totalLenght", false, "TOTAL_LENGHT");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property ClassNo = new Property(8, String.class, "classNo", false, "CLASS_NO");
        public final static Property ChapterName = new Property(9, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property CourseName = new Property(10, String.class, "courseName", false, "COURSE_NAME");
        public final static Property NeedUpload = new Property(11, boolean.class, "needUpload", false, "NEED_UPLOAD");
    }

    public CoursewareRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public CoursewareRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty prefix, CREATE TABLE fails when the table already exists; with IF NOT
        // EXISTS it does nothing instead.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite assigns _id itself when none is bound. Columns of primitive fields are NOT NULL,
        // while those of Long and String fields may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSEWARE_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  +
                "\"STUDENT_ID\" INTEGER NOT NULL,"  +
                "\"CLASS_ID\" INTEGER NOT NULL,"  +
                "\"CLASS_SCHEDULE_COURSE_ID\" INTEGER,"  +
                "\"PROGRESS\" INTEGER NOT NULL,"  +
                "\"TOTAL_LENGHT\" INTEGER NOT NULL,"  +
                "\"UPDATE_TIME\" INTEGER NOT NULL,"  +
                "\"TITLE\" TEXT,"  +
                "\"CLASS_NO\" TEXT,"  +
                "\"CHAPTER_NAME\" TEXT,"  +
                "\"COURSE_NAME\" TEXT,"  +
                "\"NEED_UPLOAD\" INTEGER NOT NULL" +
                ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSEWARE_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoursewareRecordBean entity) {
        // Clearing first matters for a reused statement: a null field then leaves its parameter
        // unbound, which SQLite takes as NULL, rather than keeping the previous entity's value.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id stays unbound, so the inserted row gets a new AUTOINCREMENT key.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());
        Long classScheduleCourseIdValue = entity.getClassScheduleCourseId();
        if (classScheduleCourseIdValue != null) {
            stmt.bindLong(4, classScheduleCourseIdValue);
        }
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getTotalLenght());
        stmt.bindLong(7, entity.getUpdateTime());
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(8, titleValue);
        }
        String classNoValue = entity.getClassNo();
        if (classNoValue != null) {
            stmt.bindString(9, classNoValue);
        }
        String chapterNameValue = entity.getChapterName();
        if (chapterNameValue != null) {
            stmt.bindString(10, chapterNameValue);
        }
        String courseNameValue = entity.getCourseName();
        if (courseNameValue != null) {
            stmt.bindString(11, courseNameValue);
        }
        // The boolean is stored as 1 or 0, and readEntity reads any non-zero value back as true.
        stmt.bindLong(12, entity.getNeedUpload() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoursewareRecordBean entity) {
        // Binds the same values at the same indexes as the DatabaseStatement version above, for
        // the platform SQLiteStatement type.
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());
        Long classScheduleCourseIdValue = entity.getClassScheduleCourseId();
        if (classScheduleCourseIdValue != null) {
            stmt.bindLong(4, classScheduleCourseIdValue);
        }
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getTotalLenght());
        stmt.bindLong(7, entity.getUpdateTime());
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(8, titleValue);
        }
        String classNoValue = entity.getClassNo();
        if (classNoValue != null) {
            stmt.bindString(9, classNoValue);
        }
        String chapterNameValue = entity.getChapterName();
        if (chapterNameValue != null) {
            stmt.bindString(10, chapterNameValue);
        }
        String courseNameValue = entity.getCourseName();
        if (courseNameValue != null) {
            stmt.bindString(11, courseNameValue);
        }
        stmt.bindLong(12, entity.getNeedUpload() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; it is past 0 when the cursor
        // also holds other columns ahead of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CoursewareRecordBean readEntity(Cursor cursor, int offset) {
        CoursewareRecordBean entity = new CoursewareRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoursewareRecordBean entity, int offset) {
        // Each offset here must match its Properties ordinal: for example, offset + 3 is
        // CLASS_SCHEDULE_COURSE_ID, which is read as null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStudentId(cursor.getInt(offset + 1));
        entity.setClassId(cursor.getInt(offset + 2));
        entity.setClassScheduleCourseId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setTotalLenght(cursor.getInt(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClassNo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any non-zero stored value gives true.
        entity.setNeedUpload(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(CoursewareRecordBean entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it in the entity lets later update
        // and delete calls find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CoursewareRecordBean entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CoursewareRecordBean entity) {
        // An entity whose id is null has no key, so greenDAO's save takes it for a new row and
        // inserts it rather than updating.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO's update calls write changed fields of stored entities back to their rows.
        return true;
    }
}
