/*
 * Maps LectureNotes objects to the SQLite table LECTURE_NOTES through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, bindValues copies an entity into statement
 * parameters 1 to 9, and readEntity and readKey turn a cursor row back into an entity or its key.
 * The Property ordinals, the CREATE TABLE column order, the bind indexes (ordinal + 1) and the
 * cursor offsets all describe the same layout, so a change to one must be made in all of them. The
 * key is the primitive id at column 0, so every entity carries a key value even before it is
 * inserted.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "LECTURE_NOTES".
*/
public class LectureNotesDao extends AbstractDao<LectureNotes, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LECTURE_NOTES";

    /**
     * Properties of entity LectureNotes.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is this column's cursor position relative to offset; this is the only property
         * flagged as the primary key and maps to the _id column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property Chapterid = new Property(2, int.class, "chapterid", false, "CHAPTERID");
        public final static Property LectureName = new Property(3, String.class, "lectureName", false, "LECTURE_NAME");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property CachPath = new Property(5, String.class, "cachPath", false, "CACH_PATH");
        public final static Property SavePath = new Property(6, String.class, "savePath", false, "SAVE_PATH");
        public final static Property IsCache = new Property(7, boolean.class, "isCache", false, "IS_CACHE");
        public final static Property IsSave = new Property(8, boolean.class, "isSave", false, "IS_SAVE");
    }


    public LectureNotesDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LectureNotesDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL, while the four string columns accept
        // NULL; the two booleans are stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"LECTURE_NOTES\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"CHAPTERID\" INTEGER NOT NULL ," + // 2: chapterid
                "\"LECTURE_NAME\" TEXT," + // 3: lectureName
                "\"URL\" TEXT," + // 4: url
                "\"CACH_PATH\" TEXT," + // 5: cachPath
                "\"SAVE_PATH\" TEXT," + // 6: savePath
                "\"IS_CACHE\" INTEGER NOT NULL ," + // 7: isCache
                "\"IS_SAVE\" INTEGER NOT NULL );"); // 8: isSave
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE_NOTES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LectureNotes entity) {
        // Clearing first matters because null strings are skipped below: if the statement is
        // reused, a skipped parameter is left NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        // The id is always bound explicitly; since _id is an INTEGER PRIMARY KEY, inserting two
        // entities that both hold id 0 makes the second insert conflict, so callers must set
        // distinct ids.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterid());
 
        // A null name is left unbound, which stores NULL; readEntity turns that NULL back into
        // null.
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(4, lectureName);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String cachPath = entity.getCachPath();
        if (cachPath != null) {
            stmt.bindString(6, cachPath);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(7, savePath);
        }
        // true is stored as 1 and false as 0, matching the getShort(...) != 0 reads in readEntity.
        stmt.bindLong(8, entity.getIsCache() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsSave() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LectureNotes entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's DatabaseStatement wrapper;
        // the two must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getChapterid());
 
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(4, lectureName);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        String cachPath = entity.getCachPath();
        if (cachPath != null) {
            stmt.bindString(6, cachPath);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(7, savePath);
        }
        stmt.bindLong(8, entity.getIsCache() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsSave() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LectureNotes readEntity(Cursor cursor, int offset) {
        // offset lets the entity's nine columns start at any position in the row; with offset 3,
        // for example, the id is read from column 3 and isSave from column 11.
        LectureNotes entity = new LectureNotes(
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // courseId
            cursor.getInt(offset + 2), // chapterid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lectureName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cachPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // savePath
            cursor.getShort(offset + 7) != 0, // isCache
            cursor.getShort(offset + 8) != 0 // isSave
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LectureNotes entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setChapterid(cursor.getInt(offset + 2));
        entity.setLectureName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCachPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSavePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsCache(cursor.getShort(offset + 7) != 0);
        entity.setIsSave(cursor.getShort(offset + 8) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LectureNotes entity, long rowId) {
        // Copies the row id from the insert into the entity; because _id is an INTEGER PRIMARY KEY
        // and the id is bound explicitly, rowId equals the id that was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LectureNotes entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LectureNotes entity) {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
