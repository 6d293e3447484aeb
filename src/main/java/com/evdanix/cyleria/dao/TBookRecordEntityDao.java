/*
 * Maps TBookRecordEntity objects to rows of an eleven-column table. createTable and dropTable
 * manage the schema. bindValues copies the fields into insert and update statements by position,
 * and readEntity fills an entity from a cursor using the same positions. The key is a nullable
 * Long in an AUTOINCREMENT "_id" column, so an entity inserted without an id gets the new row id
 * written back by updateKeyAfterInsert. The Properties ordinals, the CREATE column order, both
 * bindValues overloads and readEntity must change together, since adding a column in only one
 * place shifts every later position.
 */
package com.evdanix.cyleria.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.cyleria.entity.TBookRecordEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TBOOK_RECORD_ENTITY" (greenDAO layout: Properties ordinals, column order, bind indexes and
 * cursor offsets describe the same column list).
 */
public class TBookRecordEntityDao extends AbstractDao<TBookRecordEntity, Long> {

    public static final String TABLENAME = "TBOOK_RECORD_ENTITY";

    /**
     * The first argument is the column's position and the last is the SQL column name; only Id is
     * flagged as primary key. Callers use these for queries, for example
     * Properties.StudentId.eq(id), keeping names as spelled such as TotalLenght.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StudentId = new Property(1, int.class, "studentId", false, "STUDENT_ID");
        public final static Property ClassId = new Property(2, int.class, "classId", false, "CLASS_ID");
        public final static Property StudyTbookId = new Property(3, Long.class, "studyTbookId", false, "STUDY_TBOOK_ID");
        public final static Property Progress = new Property(4, int.class, "progress", false, "PROGRESS");
        public final static Property MaxProgress = new Property(5, String.class, "maxProgress", false, "MAX_PROGRESS");
        public final static Property TotalLenght = new Property(6, int.class, "totalLenght", false, "TOTAL_LENGHT");
        public final static Property UpdateTime = new Property(7, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property ClassNo = new Property(9, String.class, "classNo", false, "CLASS_NO");
        public final static Property BookName = new Property(10, String.class, "bookName", false, "BOOK_NAME");
    }

    public TBookRecordEntityDao(DaoConfig config) {
        super(config);
    }

    public TBookRecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns declared NOT NULL back primitive fields, while STUDY_TBOOK_ID, MAX_PROGRESS,
        // TITLE, CLASS_NO and BOOK_NAME back boxed Long or String fields and may hold NULL.
        // AUTOINCREMENT stops SQLite from handing out the row id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"TBOOK_RECORD_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"  +
                "\"STUDENT_ID\" INTEGER NOT NULL,"  +
                "\"CLASS_ID\" INTEGER NOT NULL,"  +
                "\"STUDY_TBOOK_ID\" INTEGER,"  +
                "\"PROGRESS\" INTEGER NOT NULL,"  +
                "\"MAX_PROGRESS\" TEXT,"  +
                "\"TOTAL_LENGHT\" INTEGER NOT NULL,"  +
                "\"UPDATE_TIME\" INTEGER NOT NULL,"  +
                "\"TITLE\" TEXT,"  +
                "\"CLASS_NO\" TEXT,"  +
                "\"BOOK_NAME\" TEXT" +
                ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TBOOK_RECORD_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TBookRecordEntity entity) {
        // Statements are reused across entities, so bindings are cleared first. Without this, a
        // null field left unbound would keep the value from the previous entity instead of
        // becoming NULL.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id leaves index 1 unbound, which is NULL, so SQLite assigns the next row id on
        // insert.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // Bind indexes are 1-based, one more than the Property ordinal: STUDENT_ID has ordinal 1
        // and binds at 2, BOOK_NAME has ordinal 10 and binds at 11.
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());
        Long studyTbookIdValue = entity.getStudyTbookId();
        if (studyTbookIdValue != null) {
            stmt.bindLong(4, studyTbookIdValue);
        }
        stmt.bindLong(5, entity.getProgress());
        String maxProgressValue = entity.getMaxProgress();
        if (maxProgressValue != null) {
            stmt.bindString(6, maxProgressValue);
        }
        stmt.bindLong(7, entity.getTotalLenght());
        stmt.bindLong(8, entity.getUpdateTime());
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(9, titleValue);
        }
        String classNoValue = entity.getClassNo();
        if (classNoValue != null) {
            stmt.bindString(10, classNoValue);
        }
        String bookNameValue = entity.getBookName();
        if (bookNameValue != null) {
            stmt.bindString(11, bookNameValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TBookRecordEntity entity) {
        stmt.clearBindings();
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        stmt.bindLong(2, entity.getStudentId());
        stmt.bindLong(3, entity.getClassId());
        Long studyTbookIdValue = entity.getStudyTbookId();
        if (studyTbookIdValue != null) {
            stmt.bindLong(4, studyTbookIdValue);
        }
        stmt.bindLong(5, entity.getProgress());
        String maxProgressValue = entity.getMaxProgress();
        if (maxProgressValue != null) {
            stmt.bindString(6, maxProgressValue);
        }
        stmt.bindLong(7, entity.getTotalLenght());
        stmt.bindLong(8, entity.getUpdateTime());
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(9, titleValue);
        }
        String classNoValue = entity.getClassNo();
        if (classNoValue != null) {
            stmt.bindString(10, classNoValue);
        }
        String bookNameValue = entity.getBookName();
        if (bookNameValue != null) {
            stmt.bindString(11, bookNameValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this table's first column, which is nonzero when these
        // columns come after others in a joined query. The key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TBookRecordEntity readEntity(Cursor cursor, int offset) {
        TBookRecordEntity entity = new TBookRecordEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TBookRecordEntity entity, int offset) {
        // Each column is read at offset + ordinal, so with offset 0 TITLE is read at 8. The isNull
        // checks keep NULL as null, because getLong on a NULL column would give 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // NOT NULL columns are read straight into the primitive setters.
        entity.setStudentId(cursor.getInt(offset + 1));
        entity.setClassId(cursor.getInt(offset + 2));
        entity.setStudyTbookId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProgress(cursor.getInt(offset + 4));
        entity.setMaxProgress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTotalLenght(cursor.getInt(offset + 6));
        entity.setUpdateTime(cursor.getLong(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setClassNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBookName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(TBookRecordEntity entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so later update or delete
        // calls can find the row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TBookRecordEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TBookRecordEntity entity) {
        // An entity that has not been inserted and has no id set reports false; the entity itself
        // must be non-null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO this entity type takes its key back after insert,
        // which updateKeyAfterInsert does.
        return true;
    }
}
