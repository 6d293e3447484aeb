/*
 * Maps Chapters objects to the CHAPTERS SQLite table through greenDAO, defining the schema, how
 * fields are bound to statements and how cursor rows become objects again. One column order is
 * used throughout: Property ordinals 0 to 7, bind positions 1 to 8 and cursor offsets offset+0 to
 * offset+7. Adding or moving a column therefore means changing createTable, Properties, both
 * bindValues methods and both readEntity methods together. The id column is the primary key and is
 * written back into the entity after insert.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTERS".
 */
public class ChaptersDao extends AbstractDao<Chapters, Long> {

    public static final String TABLENAME = "CHAPTERS";

    /**
     * Properties of entity Chapters.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used for cursor offsets, and only Id has the
         * primary-key flag set to true.
         */
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterOrder = new Property(2, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property LectureNum = new Property(4, String.class, "lectureNum", false, "LECTURE_NUM");
        public final static Property ChapterDesc = new Property(5, String.class, "chapterDesc", false, "CHAPTER_DESC");
        public final static Property Questions = new Property(6, String.class, "questions", false, "QUESTIONS");
        public final static Property Id = new Property(7, long.class, "id", true, "_id");
    }


    public ChaptersDao(DaoConfig config) {
        super(config);
    }

    public ChaptersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Integer columns are NOT NULL while the four text columns accept NULL; _id declared as
        // INTEGER PRIMARY KEY acts as the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTERS\" (" +
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 2: chapterOrder
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"LECTURE_NUM\" TEXT," + // 4: lectureNum
                "\"CHAPTER_DESC\" TEXT," + // 5: chapterDesc
                "\"QUESTIONS\" TEXT," + // 6: questions
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 7: id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Chapters entity) {
        // Clearing first matters because the statement is reused: a null string is never bound,
        // and without the clear it would keep the previous entity's value instead of NULL. For
        // example, a Chapters with chapterName null leaves position 4 NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterOrder());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }

        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(5, lectureNum);
        }

        String chapterDesc = entity.getChapterDesc();
        if (chapterDesc != null) {
            stmt.bindString(6, chapterDesc);
        }

        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(7, questions);
        }
        // The id is always bound as given, so the stored key is the entity's id value, including 0
        // for an entity that was never assigned one.
        stmt.bindLong(8, entity.getId());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Chapters entity) {
        // Same bindings as the SQLiteStatement variant, written against greenDAO's statement
        // wrapper; the two must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterOrder());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }

        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(5, lectureNum);
        }

        String chapterDesc = entity.getChapterDesc();
        if (chapterDesc != null) {
            stmt.bindString(6, chapterDesc);
        }

        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(7, questions);
        }
        stmt.bindLong(8, entity.getId());
    }

    @Override
    public Long getKey(Chapters entity) {
        // Returns null only for a null entity; otherwise the primitive id is boxed, so 0 comes
        // back for an entity whose id was never set.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Chapters entity) {
        // Throws on every call.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Chapters readEntity(Cursor cursor, int offset) {
        // offset is the index of the first CHAPTERS column in the row, so the same code works when
        // these columns follow others; with offset 3, for example, _id is read from column 10.
        // Null text columns become null fields, while integer columns are read directly.
        Chapters entity = new Chapters( //
                cursor.getInt(offset + 0), // dicCodeId
                cursor.getInt(offset + 1), // courseId
                cursor.getInt(offset + 2), // chapterOrder
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lectureNum
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // chapterDesc
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // questions
                cursor.getLong(offset + 7) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Chapters entity, int offset) {
        // Overwrites every persisted field of an existing object in place; lectures is left as it
        // was.
        entity.setDicCodeId(cursor.getInt(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setChapterOrder(cursor.getInt(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLectureNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuestions(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.getLong(offset + 7));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+7 is _id, the last of the eight columns.
        return cursor.getLong(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(Chapters entity, long rowId) {
        // Copies the row id of the insert into the entity so the in-memory object carries the key
        // of the row just written.
        entity.setId(rowId);
        return rowId;
    }

}
