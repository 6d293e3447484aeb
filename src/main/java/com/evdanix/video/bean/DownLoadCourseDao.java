/*
 * Maps DownLoadCourse objects to rows of the DOWN_LOAD_COURSE table. Properties fixes each field's
 * ordinal and column name. bindValues writes fields into statement slots in that order, and both
 * readEntity methods read cursor columns from a given offset in the same order, so all three must
 * change together. The key is the row's _id, read from the first column and written back onto the
 * entity after an insert.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "DOWN_LOAD_COURSE".
*/
public class DownLoadCourseDao extends AbstractDao<DownLoadCourse, Long> {

    public static final String TABLENAME = "DOWN_LOAD_COURSE";

    /**
     * Properties of entity DownLoadCourse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It is the cursor offset in readEntity and,
         * plus one, the bind slot in bindValues; true marks the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SkuId = new Property(1, int.class, "skuId", false, "SKU_ID");
        public final static Property CourseId = new Property(2, int.class, "courseId", false, "COURSE_ID");
        public final static Property DiccodeId = new Property(3, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property DiccodeName = new Property(4, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property Picpath = new Property(5, String.class, "picpath", false, "PICPATH");
        public final static Property Hasrestore = new Property(6, boolean.class, "hasrestore", false, "HASRESTORE");
    }


    public DownLoadCourseDao(DaoConfig config) {
        super(config);
    }
    
    public DownLoadCourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so CREATE then fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // COURSE_ID is UNIQUE, so inserting a second row with the same courseId fails with a
        // constraint error, while an insert-or-replace deletes the older row first.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_LOAD_COURSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SKU_ID\" INTEGER NOT NULL ," + // 1: skuId
                "\"COURSE_ID\" INTEGER NOT NULL UNIQUE ," + // 2: courseId
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 3: diccodeId
                "\"DICCODE_NAME\" TEXT," + // 4: diccodeName
                "\"PICPATH\" TEXT," + // 5: picpath
                "\"HASRESTORE\" INTEGER NOT NULL );"); // 6: hasrestore
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_COURSE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownLoadCourse entity) {
        // Clearing first makes the slots skipped below read as NULL instead of keeping the
        // previous entity's values when the statement is reused.
        stmt.clearBindings();
        // Bind slots are 1-based, one above the property ordinal: id at ordinal 0 goes to slot 1,
        // and hasrestore at ordinal 6 goes to slot 7.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSkuId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getDiccodeId());
 
        String diccodeName = entity.getDiccodeName();
        // A null name is left unbound and so is stored as NULL.
        if (diccodeName != null) {
            stmt.bindString(5, diccodeName);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(6, picpath);
        }
        // true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getHasrestore() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownLoadCourse entity) {
        // Same bindings as the method above, for the platform statement type; keep both in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSkuId());
        stmt.bindLong(3, entity.getCourseId());
        stmt.bindLong(4, entity.getDiccodeId());
 
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(5, diccodeName);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(6, picpath);
        }
        stmt.bindLong(7, entity.getHasrestore() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so with offset 0 it is column 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownLoadCourse readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; for example, with offset 7 diccodeName comes
        // from column 11. NULL text columns give null fields, and any nonzero hasrestore value
        // reads back as true.
        DownLoadCourse entity = new DownLoadCourse( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // skuId
            cursor.getInt(offset + 2), // courseId
            cursor.getInt(offset + 3), // diccodeId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // diccodeName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // picpath
            cursor.getShort(offset + 6) != 0 // hasrestore
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownLoadCourse entity, int offset) {
        // Fills an existing object instead of creating one, using the same column layout as the
        // method above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSkuId(cursor.getInt(offset + 1));
        entity.setCourseId(cursor.getInt(offset + 2));
        entity.setDiccodeId(cursor.getInt(offset + 3));
        entity.setDiccodeName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPicpath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasrestore(cursor.getShort(offset + 6) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadCourse entity, long rowId) {
        // Copies the SQLite row id into the entity so it carries the key its row was stored under,
        // and returns that key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DownLoadCourse entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DownLoadCourse entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true allows rows of this table to be changed through update calls.
        return true;
    }
    
}
