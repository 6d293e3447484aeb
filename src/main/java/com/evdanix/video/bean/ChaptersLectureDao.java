/*
 * Maps ChaptersLecture objects to rows of the CHAPTERS_LECTURE table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, the two bindValues overloads copy an
 * entity's eleven fields into statement parameters 1 to 11, and the readEntity pair copies cursor
 * columns offset+0 to offset+10 back into an entity. All of these places use the same order, the
 * order of the Properties ordinals, so a column that is added or moved must be changed in all of
 * them together. The key is the last column, _id, which the entity holds as a primitive long.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTERS_LECTURE".
 */
public class ChaptersLectureDao extends AbstractDao<ChaptersLecture, Long> {

    /**
     * Must match the table name written literally in the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "CHAPTERS_LECTURE";

    /**
     * Properties of entity ChaptersLecture.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity; bindValues uses ordinal plus one, because statement parameters start at 1.
         */
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property Lectures = new Property(1, String.class, "lectures", false, "LECTURES");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property ChapterOrder = new Property(3, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property ChapterName = new Property(4, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property PptUrl = new Property(5, String.class, "pptUrl", false, "PPT_URL");
        public final static Property LectureNum = new Property(6, String.class, "lectureNum", false, "LECTURE_NUM");
        public final static Property ChapterDesc = new Property(7, String.class, "chapterDesc", false, "CHAPTER_DESC");
        public final static Property Questions = new Property(8, String.class, "questions", false, "QUESTIONS");
        public final static Property IsDownloadFinish = new Property(9, boolean.class, "isDownloadFinish", false, "IS_DOWNLOAD_FINISH");
        /**
         * The only property with the primary-key flag set; it comes last, at ordinal 10, so the
         * key is read from offset+10.
         */
        public final static Property Id = new Property(10, long.class, "id", true, "_id");
    }

    public ChaptersLectureDao(DaoConfig config) {
        super(config);
    }

    public ChaptersLectureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, the SQL reads CREATE TABLE IF NOT EXISTS, so a second call does nothing; with
        // false, SQLite reports an error if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite stores whatever id is bound
        // as the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTERS_LECTURE\" (" + //
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"LECTURES\" TEXT ," + // 1: lectures
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 2: courseId
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 3: chapterOrder
                "\"CHAPTER_NAME\" TEXT ," + // 4: chapterName
                "\"PPT_URL\" TEXT ," + // 5: pptUrl
                "\"LECTURE_NUM\" TEXT ," + // 6: lectureNum
                "\"CHAPTER_DESC\" TEXT ," + // 7: chapterDesc
                "\"QUESTIONS\" TEXT ," + // 8: questions
                "\"IS_DOWNLOAD_FINISH\" INTEGER NOT NULL ," + // 9: isDownloadFinish
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 10: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table deletes every stored row along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTERS_LECTURE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChaptersLecture entity) {
        // Bindings survive on a reused statement until cleared; without this, a null text field
        // would keep the previous entity's string in its slot instead of becoming NULL.
        stmt.clearBindings();
        // Example of the index rule: dicCodeId has ordinal 0 and is bound to parameter 1, and
        // lectures has ordinal 1 and is bound to parameter 2.
        stmt.bindLong(1, entity.getDicCodeId());

        // Text columns are bound only when non-null; skipping the bind leaves the cleared
        // parameter as SQL NULL.
        String lectures = entity.getLectures();
        if (lectures != null) {
            stmt.bindString(2, lectures);
        }
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getChapterOrder());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(5, chapterName);
        }

        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(6, pptUrl);
        }

        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(7, lectureNum);
        }

        String chapterDesc = entity.getChapterDesc();
        if (chapterDesc != null) {
            stmt.bindString(8, chapterDesc);
        }

        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(9, questions);
        }
        // The boolean is stored as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(10, entity.getIsDownloadFinish() ? 1L : 0L);
        // The id is always bound, including the default 0, so a row takes the entity's id as _id,
        // and two entities with the same id meet on the primary key.
        stmt.bindLong(11, entity.getId());
    }

    /**
     * Mirrors the SQLiteStatement overload index for index; a change to one must be made to the
     * other.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChaptersLecture entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());

        String lectures = entity.getLectures();
        if (lectures != null) {
            stmt.bindString(2, lectures);
        }
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getChapterOrder());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(5, chapterName);
        }

        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(6, pptUrl);
        }

        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(7, lectureNum);
        }

        String chapterDesc = entity.getChapterDesc();
        if (chapterDesc != null) {
            stmt.bindString(8, chapterDesc);
        }

        String questions = entity.getQuestions();
        if (questions != null) {
            stmt.bindString(9, questions);
        }
        stmt.bindLong(10, entity.getIsDownloadFinish() ? 1L : 0L);
        stmt.bindLong(11, entity.getId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 10);
    }

    @Override
    public ChaptersLecture readEntity(Cursor cursor, int offset) {
        ChaptersLecture entity = new ChaptersLecture();
        // Delegates to the filling overload, so the column-to-field mapping exists in only one
        // place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChaptersLecture entity, int offset) {
        // offset is added to every index, so the entity's columns are read from positions offset
        // to offset+10 of the current row.
        entity.setDicCodeId(cursor.getInt(offset + 0));
        // The isNull checks keep SQL NULL as a Java null; the int columns are declared NOT NULL
        // and are read directly.
        entity.setLectures(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setChapterOrder(cursor.getInt(offset + 3));
        entity.setChapterName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPptUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLectureNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapterDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQuestions(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsDownloadFinish(cursor.getShort(offset + 9) != 0);
        entity.setId(cursor.getLong(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChaptersLecture entity, long rowId) {
        // Stores the rowid SQLite reports after an insert, so the entity's id matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChaptersLecture entity) {
        // Returns null only for a null entity; otherwise the primitive id is boxed, so the result
        // is never null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChaptersLecture entity) {
        // Every call throws; the id is a primitive long, so there is no absent-key state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
