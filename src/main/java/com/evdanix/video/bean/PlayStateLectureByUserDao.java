/*
 * Maps PlayStateLectureByUser objects to the SQLite table PLAY_STATE_LECTURE_BY_USER through
 * greenDAO. All six columns are NOT NULL integers, so bindValues binds every value without null
 * checks and readEntity reads each one back by offset. The key column _id is second, at index 1,
 * so readKey reads offset + 1 and bindValues binds the id as parameter 2. The Property ordinals,
 * the CREATE TABLE order, the bind indexes (ordinal + 1) and the cursor offsets describe one
 * layout and must change together.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "PLAY_STATE_LECTURE_BY_USER".
*/
public class PlayStateLectureByUserDao extends AbstractDao<PlayStateLectureByUser, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAY_STATE_LECTURE_BY_USER";

    /**
     * Properties of entity PlayStateLectureByUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property UserId = new Property(0, int.class, "userId", false, "USER_ID");
        /**
         * The key property has ordinal 1, the column readKey reads and the position bindValues
         * fills as parameter 2.
         */
        public final static Property Id = new Property(1, long.class, "id", true, "_id");
        public final static Property ChapterId = new Property(2, int.class, "chapterId", false, "CHAPTER_ID");
        public final static Property DicCodeId = new Property(3, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(4, int.class, "courseId", false, "COURSE_ID");
        public final static Property IsSeeFinish = new Property(5, int.class, "isSeeFinish", false, "IS_SEE_FINISH");
    }


    public PlayStateLectureByUserDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PlayStateLectureByUserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every field is a primitive, so all six columns are INTEGER NOT NULL; _id is the second
        // column.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAY_STATE_LECTURE_BY_USER\" (" +
                "\"USER_ID\" INTEGER NOT NULL ," + // 0: userId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 1: id
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 2: chapterId
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 3: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 4: courseId
                "\"IS_SEE_FINISH\" INTEGER NOT NULL );"); // 5: isSeeFinish
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false the drop fails if the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAY_STATE_LECTURE_BY_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayStateLectureByUser entity) {
        // All six parameters are rebound below, so nothing from a previous entity survives either
        // way.
        stmt.clearBindings();
        // Parameter index is ordinal + 1: userId (ordinal 0) goes to 1, id (ordinal 1) to 2, and
        // isSeeFinish (ordinal 5) to 6.
        stmt.bindLong(1, entity.getUserId());
        // The id is always bound, so every new row needs its own id; two rows both left at 0
        // collide on the primary key.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getIsSeeFinish());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayStateLectureByUser entity) {
        // Must bind exactly like the SQLiteStatement overload above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getChapterId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getIsSeeFinish());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the second column, so with offset 0 the key comes from column 1, and with offset
        // 4 from column 5.
        return cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public PlayStateLectureByUser readEntity(Cursor cursor, int offset) {
        // Columns offset+0 to offset+5 are passed in constructor order, which equals the table's
        // column order.
        PlayStateLectureByUser entity = new PlayStateLectureByUser(
            cursor.getInt(offset + 0), // userId
            cursor.getLong(offset + 1), // id
            cursor.getInt(offset + 2), // chapterId
            cursor.getInt(offset + 3), // dicCodeId
            cursor.getInt(offset + 4), // courseId
            cursor.getInt(offset + 5) // isSeeFinish
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PlayStateLectureByUser entity, int offset) {
        // Refills an existing entity in place with the same column mapping.
        entity.setUserId(cursor.getInt(offset + 0));
        entity.setId(cursor.getLong(offset + 1));
        entity.setChapterId(cursor.getInt(offset + 2));
        entity.setDicCodeId(cursor.getInt(offset + 3));
        entity.setCourseId(cursor.getInt(offset + 4));
        entity.setIsSeeFinish(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PlayStateLectureByUser entity, long rowId) {
        // Copies the row id from the insert back into the entity; because the id was bound to the
        // INTEGER PRIMARY KEY, rowId equals it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PlayStateLectureByUser entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayStateLectureByUser entity) {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
