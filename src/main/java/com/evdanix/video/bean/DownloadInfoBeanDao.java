/*
 * Maps DownloadInfoBean to the SQLite table DOWNLOAD_INFO_BEAN for greenDAO. It creates and drops
 * the table, binds a bean's fields to statement parameters on insert and update, and rebuilds
 * beans from cursor rows. One fixed column order ties these parts together. Properties ordinals,
 * the CREATE TABLE column list and cursor offsets all run from 0 to 22, while bind indexes are the
 * same positions plus one because SQLite parameters count from 1. After an insert, greenDAO hands
 * the new row id to updateKeyAfterInsert, which stores it in the bean, and getKey and hasKey then
 * read that id back.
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
 * DAO for table "DOWNLOAD_INFO_BEAN".
*/
public class DownloadInfoBeanDao extends AbstractDao<DownloadInfoBean, Long> {

    /**
     * The same name appears literally in the SQL of createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "DOWNLOAD_INFO_BEAN";

    /**
     * Properties of entity DownloadInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only primary key and maps the id field to the column _id. Each later
         * ordinal equals the column's place in createTable and its cursor offset in readEntity.
         * For example, CountLength at 6 is read from offset + 6 and bound at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DownloadUrl = new Property(1, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property VideoSize = new Property(2, String.class, "videoSize", false, "VIDEO_SIZE");
        public final static Property FileName = new Property(3, String.class, "fileName", false, "FILE_NAME");
        public final static Property FileSavePath = new Property(4, String.class, "fileSavePath", false, "FILE_SAVE_PATH");
        public final static Property VideoId = new Property(5, String.class, "videoId", false, "VIDEO_ID");
        public final static Property CountLength = new Property(6, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(7, long.class, "readLength", false, "READ_LENGTH");
        public final static Property VideoSubject = new Property(8, String.class, "videoSubject", false, "VIDEO_SUBJECT");
        public final static Property Progress = new Property(9, long.class, "progress", false, "PROGRESS");
        public final static Property FileLength = new Property(10, long.class, "fileLength", false, "FILE_LENGTH");
        /**
         * Booleans are stored as integers: bindValues writes 1 or 0, and readEntity treats any
         * nonzero value as true.
         */
        public final static Property AutoResume = new Property(11, boolean.class, "autoResume", false, "AUTO_RESUME");
        public final static Property AutoRename = new Property(12, boolean.class, "autoRename", false, "AUTO_RENAME");
        public final static Property SkuId = new Property(13, int.class, "skuId", false, "SKU_ID");
        public final static Property DiccodeId = new Property(14, int.class, "diccodeId", false, "DICCODE_ID");
        public final static Property DiccodeName = new Property(15, String.class, "diccodeName", false, "DICCODE_NAME");
        public final static Property Picpath = new Property(16, String.class, "picpath", false, "PICPATH");
        public final static Property CourseId = new Property(17, int.class, "courseId", false, "COURSE_ID");
        public final static Property BakUrl = new Property(18, String.class, "bakUrl", false, "BAK_URL");
        public final static Property IsSwitchNode = new Property(19, int.class, "isSwitchNode", false, "IS_SWITCH_NODE");
        public final static Property CurrentNode = new Property(20, int.class, "currentNode", false, "CURRENT_NODE");
        public final static Property VideoType = new Property(21, int.class, "videoType", false, "VIDEO_TYPE");
        public final static Property StateInte = new Property(22, int.class, "stateInte", false, "STATE_INTE");
    }


    /**
     * Both constructors only pass their arguments on to AbstractDao.
     */
    public DownloadInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bindValues indexes minus one
        // and the readEntity offsets. String columns allow NULL, and every primitive field gets a
        // NOT NULL integer column. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite
        // assigns an id when none is bound, always larger than any it has given out for this
        // table, so ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DOWNLOAD_URL\" TEXT," + // 1: downloadUrl
                "\"VIDEO_SIZE\" TEXT," + // 2: videoSize
                "\"FILE_NAME\" TEXT," + // 3: fileName
                "\"FILE_SAVE_PATH\" TEXT," + // 4: fileSavePath
                "\"VIDEO_ID\" TEXT," + // 5: videoId
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 6: countLength
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 7: readLength
                "\"VIDEO_SUBJECT\" TEXT," + // 8: videoSubject
                "\"PROGRESS\" INTEGER NOT NULL ," + // 9: progress
                "\"FILE_LENGTH\" INTEGER NOT NULL ," + // 10: fileLength
                "\"AUTO_RESUME\" INTEGER NOT NULL ," + // 11: autoResume
                "\"AUTO_RENAME\" INTEGER NOT NULL ," + // 12: autoRename
                "\"SKU_ID\" INTEGER NOT NULL ," + // 13: skuId
                "\"DICCODE_ID\" INTEGER NOT NULL ," + // 14: diccodeId
                "\"DICCODE_NAME\" TEXT," + // 15: diccodeName
                "\"PICPATH\" TEXT," + // 16: picpath
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 17: courseId
                "\"BAK_URL\" TEXT," + // 18: bakUrl
                "\"IS_SWITCH_NODE\" INTEGER NOT NULL ," + // 19: isSwitchNode
                "\"CURRENT_NODE\" INTEGER NOT NULL ," + // 20: currentNode
                "\"VIDEO_TYPE\" INTEGER NOT NULL ," + // 21: videoType
                "\"STATE_INTE\" INTEGER NOT NULL );"); // 22: stateInte
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error; with true it
        // is a no-op. Either way every stored download row is removed along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_INFO_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from one bean, using bind index = column position + 1.
     * For example, fileName at column 3 is bound at index 4.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadInfoBean entity) {
        // Clears values left from any earlier use of the statement. A null id and null strings are
        // skipped below rather than bound, so without this step they would keep the previous
        // bean's values instead of being NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and on insert SQLite then picks the row id for the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(3, videoSize);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(5, fileSavePath);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(6, videoId);
        }
        // Primitive fields are bound with no null check, which matches their NOT NULL columns.
        stmt.bindLong(7, entity.getCountLength());
        stmt.bindLong(8, entity.getReadLength());
 
        String videoSubject = entity.getVideoSubject();
        if (videoSubject != null) {
            stmt.bindString(9, videoSubject);
        }
        stmt.bindLong(10, entity.getProgress());
        stmt.bindLong(11, entity.getFileLength());
        // true becomes 1 and false becomes 0, the encoding that readEntity decodes with != 0.
        stmt.bindLong(12, entity.getAutoResume() ? 1L: 0L);
        stmt.bindLong(13, entity.getAutoRename() ? 1L: 0L);
        // int values widen to long for bindLong with no loss.
        stmt.bindLong(14, entity.getSkuId());
        stmt.bindLong(15, entity.getDiccodeId());
 
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(16, diccodeName);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(17, picpath);
        }
        stmt.bindLong(18, entity.getCourseId());
 
        String bakUrl = entity.getBakUrl();
        if (bakUrl != null) {
            stmt.bindString(19, bakUrl);
        }
        stmt.bindLong(20, entity.getIsSwitchNode());
        stmt.bindLong(21, entity.getCurrentNode());
        stmt.bindLong(22, entity.getVideoType());
        // The last index, 23, is column 22, stateInte. A new column needs a new index here, in the
        // other bindValues and in both readEntity methods.
        stmt.bindLong(23, entity.getStateInte());
    }

    /**
     * Same bindings as the SQLiteStatement overload, but through greenDAO's Database statement
     * type. The two must stay identical so a row comes out the same whichever path writes it.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadInfoBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(2, downloadUrl);
        }
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(3, videoSize);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(4, fileName);
        }
 
        String fileSavePath = entity.getFileSavePath();
        if (fileSavePath != null) {
            stmt.bindString(5, fileSavePath);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(6, videoId);
        }
        stmt.bindLong(7, entity.getCountLength());
        stmt.bindLong(8, entity.getReadLength());
 
        String videoSubject = entity.getVideoSubject();
        if (videoSubject != null) {
            stmt.bindString(9, videoSubject);
        }
        stmt.bindLong(10, entity.getProgress());
        stmt.bindLong(11, entity.getFileLength());
        stmt.bindLong(12, entity.getAutoResume() ? 1L: 0L);
        stmt.bindLong(13, entity.getAutoRename() ? 1L: 0L);
        stmt.bindLong(14, entity.getSkuId());
        stmt.bindLong(15, entity.getDiccodeId());
 
        String diccodeName = entity.getDiccodeName();
        if (diccodeName != null) {
            stmt.bindString(16, diccodeName);
        }
 
        String picpath = entity.getPicpath();
        if (picpath != null) {
            stmt.bindString(17, picpath);
        }
        stmt.bindLong(18, entity.getCourseId());
 
        String bakUrl = entity.getBakUrl();
        if (bakUrl != null) {
            stmt.bindString(19, bakUrl);
        }
        stmt.bindLong(20, entity.getIsSwitchNode());
        stmt.bindLong(21, entity.getCurrentNode());
        stmt.bindLong(22, entity.getVideoType());
        stmt.bindLong(23, entity.getStateInte());
    }

    /**
     * Reads only the _id column at offset, so a key can be taken without building the whole bean;
     * a NULL _id gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DownloadInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean through the all-fields constructor, passing columns by position from
        // offset to offset + 22. The offset lets this entity's columns sit after others in a row:
        // with offset 5, id comes from cursor column 5 and stateInte from column 27. _id and the
        // nullable string columns are checked with isNull, while the NOT NULL primitive columns
        // are read directly.
        DownloadInfoBean entity = new DownloadInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // downloadUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoSize
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fileSavePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoId
            cursor.getLong(offset + 6), // countLength
            cursor.getLong(offset + 7), // readLength
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoSubject
            cursor.getLong(offset + 9), // progress
            cursor.getLong(offset + 10), // fileLength
            cursor.getShort(offset + 11) != 0, // autoResume
            cursor.getShort(offset + 12) != 0, // autoRename
            cursor.getInt(offset + 13), // skuId
            cursor.getInt(offset + 14), // diccodeId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // diccodeName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // picpath
            cursor.getInt(offset + 17), // courseId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bakUrl
            cursor.getInt(offset + 19), // isSwitchNode
            cursor.getInt(offset + 20), // currentNode
            cursor.getInt(offset + 21), // videoType
            cursor.getInt(offset + 22) // stateInte
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadInfoBean entity, int offset) {
        // Overwrites every stored field of an existing bean from the row, in the same offset order
        // as the constructor form, and leaves listener and selected as they were. A possibly null
        // Long here selects the boxed setId overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDownloadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoSize(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFileSavePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCountLength(cursor.getLong(offset + 6));
        entity.setReadLength(cursor.getLong(offset + 7));
        entity.setVideoSubject(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setProgress(cursor.getLong(offset + 9));
        entity.setFileLength(cursor.getLong(offset + 10));
        // Any nonzero stored value reads as true; only 0 gives false.
        entity.setAutoResume(cursor.getShort(offset + 11) != 0);
        entity.setAutoRename(cursor.getShort(offset + 12) != 0);
        entity.setSkuId(cursor.getInt(offset + 13));
        entity.setDiccodeId(cursor.getInt(offset + 14));
        entity.setDiccodeName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPicpath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCourseId(cursor.getInt(offset + 17));
        entity.setBakUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsSwitchNode(cursor.getInt(offset + 19));
        entity.setCurrentNode(cursor.getInt(offset + 20));
        entity.setVideoType(cursor.getInt(offset + 21));
        entity.setStateInte(cursor.getInt(offset + 22));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DownloadInfoBean entity, long rowId) {
        // greenDAO calls this after an insert with the SQLite row id. setId(long) stores it, so
        // the bean now has a key and its hashCode changes. For example, the first insert into a
        // table that has never held rows gets row id 1, and getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadInfoBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadInfoBean entity) {
        // Unlike getKey, this reads from entity directly, so it needs a non-null bean. It is true
        // exactly when an id has been assigned or set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true since the bean is mutable, so updateKeyAfterInsert and the three-argument
        // readEntity can write into existing instances.
        return true;
    }
    
}
