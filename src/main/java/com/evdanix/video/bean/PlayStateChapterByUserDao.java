/*
 * Maps PlayStateChapterByUser objects to the SQLite table PLAY_STATE_CHAPTER_BY_USER through
 * greenDAO. Every column is a NOT NULL integer, so bindValues binds all five values with no null
 * checks, and readEntity reads them back by offset. The key column _id sits fourth, at index 3, so
 * readKey reads offset + 3, which differs from tables whose key is first. The Property ordinals,
 * the CREATE TABLE order, the bind indexes (ordinal + 1) and the cursor offsets must stay aligned.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "PLAY_STATE_CHAPTER_BY_USER".
*/
public class PlayStateChapterByUserDao extends AbstractDao<PlayStateChapterByUser, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAY_STATE_CHAPTER_BY_USER";

    /**
     * Properties of entity PlayStateChapterByUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        /**
         * The key property has ordinal 3, the position readKey reads and the position bindValues
         * fills as parameter 4.
         */
        public final static Property Id = new Property(3, long.class, "id", true, "_id");
        public final static Property IsSeeFinish = new Property(4, int.class, "isSeeFinish", false, "IS_SEE_FINISH");
    }


    public PlayStateChapterByUserDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PlayStateChapterByUserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All five fields are primitives, so every column is INTEGER NOT NULL; _id is the fourth
        // column.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_STATE_CHAPTER_BY_USER\" (" +
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 3: id
                "\"IS_SEE_FINISH\" INTEGER NOT NULL );"); // 4: isSeeFinish
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_STATE_CHAPTER_BY_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayStateChapterByUser entity) {
        // Every parameter is rebound below, so clearing leaves nothing from a previous entity
        // either way.
        stmt.clearBindings();
        // Parameter index is ordinal + 1: dicCodeId (ordinal 0) goes to parameter 1, and id
        // (ordinal 3) goes to parameter 4.
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());
        // The id is always bound, so two new rows left at id 0 share the same primary key and the
        // second insert conflicts.
        stmt.bindLong(4, entity.getId());
        // The int is stored as is, with no range check.
        stmt.bindLong(5, entity.getIsSeeFinish());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayStateChapterByUser entity) {
        // Must bind exactly like the SQLiteStatement overload above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getIsSeeFinish());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the fourth column, so with offset 0 the key comes from column 3, and with offset
        // 5 from column 8.
        return cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public PlayStateChapterByUser readEntity(Cursor cursor, int offset) {
        // Cursor columns offset+0 to offset+4 feed the constructor in its parameter order, the
        // same order as the table columns.
        PlayStateChapterByUser entity = new PlayStateChapterByUser(
            cursor.getInt(offset + 0), // dicCodeId
            cursor.getInt(offset + 1), // courseId
            cursor.getInt(offset + 2), // userId
            cursor.getLong(offset + 3), // id
            cursor.getInt(offset + 4) // isSeeFinish
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayStateChapterByUser entity, int offset) {
        // Refills an existing entity in place using the same column mapping.
        entity.setDicCodeId(cursor.getInt(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setId(cursor.getLong(offset + 3));
        entity.setIsSeeFinish(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayStateChapterByUser entity, long rowId) {
        // Writes the row id from the insert into the entity; since the id itself was bound to the
        // INTEGER PRIMARY KEY, the two are equal.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayStateChapterByUser entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayStateChapterByUser entity) {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
