/*
 * Maps DownTaskEntity objects to rows of the DOWN_TASK_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls these methods when it inserts, updates, loads and keys entities. Writes
 * go from the entity through bindValues into a prepared statement, with the field at ordinal n
 * bound to parameter n + 1. Reads go from a cursor through readEntity, with the field at ordinal n
 * taken from column offset + n. The Properties ordinals, the column list in createTable, the bind
 * indexes and the cursor offsets all describe one fixed order of 27 columns, so adding, removing
 * or moving a field means changing all four together. The Long id is the primary key: it stays
 * null until the row is inserted, and then updateKeyAfterInsert copies the new row id into the
 * entity.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.DownTaskEntity;

import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

/**
 * DAO for table "DOWN_TASK_ENTITY".
 */
public class DownTaskEntityDao extends AbstractDao<DownTaskEntity, Long> {

    /**
     * createTable and dropTable spell out this same quoted name instead of using the constant, so
     * renaming the table means changing all three.
     */
    public static final String TABLENAME = "DOWN_TASK_ENTITY";

    /**
     * Properties of entity DownTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name. The ordinal is the column's position: readEntity adds
         * it to the cursor offset, and it is one less than the bind index. Only Id is marked as
         * the key and maps to _id. Each field typed long or int here has a NOT NULL column in
         * createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SkuId = new Property(1, String.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(2, String.class, "skuName", false, "SKU_NAME");
        public final static Property ClassID = new Property(3, String.class, "classID", false, "CLASS_ID");
        public final static Property ClassName = new Property(4, String.class, "className", false, "CLASS_NAME");
        public final static Property ClassImg = new Property(5, String.class, "classImg", false, "CLASS_IMG");
        public final static Property RoomId = new Property(6, String.class, "roomId", false, "ROOM_ID");
        public final static Property VideoId = new Property(7, String.class, "videoId", false, "VIDEO_ID");
        public final static Property ChapterId = new Property(8, long.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterName = new Property(9, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(10, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property CourseId = new Property(11, long.class, "courseId", false, "COURSE_ID");
        public final static Property CourseName = new Property(12, String.class, "courseName", false, "COURSE_NAME");
        public final static Property CourseOrder = new Property(13, int.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property DownType = new Property(14, int.class, "downType", false, "DOWN_TYPE");
        public final static Property Status = new Property(15, int.class, "status", false, "STATUS");
        public final static Property DownUrl = new Property(16, String.class, "downUrl", false, "DOWN_URL");
        public final static Property FileName = new Property(17, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(18, String.class, "filePath", false, "FILE_PATH");
        public final static Property Start = new Property(19, long.class, "start", false, "START");
        public final static Property End = new Property(20, long.class, "end", false, "END");
        public final static Property Video_videoLength = new Property(21, String.class, "video_videoLength", false, "VIDEO_VIDEO_LENGTH");
        public final static Property Video_player_type = new Property(22, String.class, "video_player_type", false, "VIDEO_PLAYER_TYPE");
        public final static Property ClassArg1 = new Property(23, int.class, "classArg1", false, "CLASS_ARG1");
        public final static Property Column1 = new Property(24, String.class, "column1", false, "COLUMN1");
        public final static Property Column2 = new Property(25, String.class, "column2", false, "COLUMN2");
        /**
         * This is the last ordinal, 26, so the table has 27 columns and readEntity's highest
         * offset is offset + 26.
         */
        public final static Property CustomJson = new Property(26, String.class, "customJson", false, "CUSTOM_JSON");
    }


    /**
     * Both constructors pass their arguments up to AbstractDao. The second also hands it the
     * DaoSession.
     */
    public DownTaskEntityDao(DaoConfig config) {
        super(config);
    }

    public DownTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must match the Properties ordinals shown in the trailing comments.
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves _id NULL gets a fresh
        // row id that SQLite does not reuse, even after deletes. Each primitive field has a NOT
        // NULL column, and each String or Long field has a nullable one.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWN_TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SKU_ID\" TEXT," + // 1: skuId
                "\"SKU_NAME\" TEXT," + // 2: skuName
                "\"CLASS_ID\" TEXT," + // 3: classID
                "\"CLASS_NAME\" TEXT," + // 4: className
                "\"CLASS_IMG\" TEXT," + // 5: classImg
                "\"ROOM_ID\" TEXT," + // 6: roomId
                "\"VIDEO_ID\" TEXT," + // 7: videoId
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 8: chapterId
                "\"CHAPTER_NAME\" TEXT," + // 9: chapterName
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 10: chapterOrder
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 11: courseId
                "\"COURSE_NAME\" TEXT," + // 12: courseName
                "\"COURSE_ORDER\" INTEGER NOT NULL ," + // 13: courseOrder
                "\"DOWN_TYPE\" INTEGER NOT NULL ," + // 14: downType
                "\"STATUS\" INTEGER NOT NULL ," + // 15: status
                "\"DOWN_URL\" TEXT," + // 16: downUrl
                "\"FILE_NAME\" TEXT," + // 17: fileName
                "\"FILE_PATH\" TEXT," + // 18: filePath
                "\"START\" INTEGER NOT NULL ," + // 19: start
                "\"END\" INTEGER NOT NULL ," + // 20: end
                "\"VIDEO_VIDEO_LENGTH\" TEXT," + // 21: video_videoLength
                "\"VIDEO_PLAYER_TYPE\" TEXT," + // 22: video_player_type
                "\"CLASS_ARG1\" INTEGER NOT NULL ," + // 23: classArg1
                "\"COLUMN1\" TEXT," + // 24: column1
                "\"COLUMN2\" TEXT," + // 25: column2
                "\"CUSTOM_JSON\" TEXT);"); // 26: customJson
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail, while true
        // turns that case into a no-op. Either way every stored row of the table is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_TASK_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Copies one entity into a prepared Android SQLiteStatement. Parameter indexes are 1-based,
     * one above each Property ordinal: chapterId has ordinal 8 and binds at 9. The
     * DatabaseStatement overload below must keep exactly the same indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownTaskEntity entity) {
        // A null String field is simply not bound, so every parameter is reset to NULL first.
        // Without this, a statement last bound for another entity would keep that entity's value
        // in the skipped slot and write it into this row.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so an insert lets SQLite assign the key. A non-null
        // id writes exactly that key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(2, skuId);
        }

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(3, skuName);
        }

        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(4, classID);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(5, className);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(7, roomId);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(8, videoId);
        }
        // Primitive getters are bound with no null check, matching the NOT NULL columns. Every
        // remaining int and long field follows the same pattern.
        stmt.bindLong(9, entity.getChapterId());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(10, chapterName);
        }
        stmt.bindLong(11, entity.getChapterOrder());
        stmt.bindLong(12, entity.getCourseId());

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(13, courseName);
        }
        stmt.bindLong(14, entity.getCourseOrder());
        stmt.bindLong(15, entity.getDownType());
        stmt.bindLong(16, entity.getStatus());
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(17, downUrl);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(18, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(19, filePath);
        }
        stmt.bindLong(20, entity.getStart());
        stmt.bindLong(21, entity.getEnd());
 
        String video_videoLength = entity.getVideo_videoLength();
        if (video_videoLength != null) {
            stmt.bindString(22, video_videoLength);
        }

        String video_player_type = entity.getVideo_player_type();
        if (video_player_type != null) {
            stmt.bindString(23, video_player_type);
        }
        stmt.bindLong(24, entity.getClassArg1());

        String column1 = entity.getColumn1();
        if (column1 != null) {
            stmt.bindString(25, column1);
        }

        String column2 = entity.getColumn2();
        if (column2 != null) {
            stmt.bindString(26, column2);
        }

        String customJson = entity.getCustomJson();
        if (customJson != null) {
            // Index 27 is the last parameter and belongs to CUSTOM_JSON, ordinal 26.
            stmt.bindString(27, customJson);
        }
    }

    /**
     * Makes the same bindings as the SQLiteStatement overload, through greenDAO's
     * DatabaseStatement. A change to either overload must be mirrored in the other, or rows
     * written through the two statement types will differ.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownTaskEntity entity) {
        // Cleared first for the same reason as in the other overload: every skipped null field
        // must end up NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindString(2, skuId);
        }

        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(3, skuName);
        }

        String classID = entity.getClassID();
        if (classID != null) {
            stmt.bindString(4, classID);
        }

        String className = entity.getClassName();
        if (className != null) {
            stmt.bindString(5, className);
        }

        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(7, roomId);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(8, videoId);
        }
        stmt.bindLong(9, entity.getChapterId());

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(10, chapterName);
        }
        stmt.bindLong(11, entity.getChapterOrder());
        stmt.bindLong(12, entity.getCourseId());

        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(13, courseName);
        }
        stmt.bindLong(14, entity.getCourseOrder());
        stmt.bindLong(15, entity.getDownType());
        stmt.bindLong(16, entity.getStatus());
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(17, downUrl);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(18, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(19, filePath);
        }
        stmt.bindLong(20, entity.getStart());
        stmt.bindLong(21, entity.getEnd());
 
        String video_videoLength = entity.getVideo_videoLength();
        if (video_videoLength != null) {
            stmt.bindString(22, video_videoLength);
        }

        String video_player_type = entity.getVideo_player_type();
        if (video_player_type != null) {
            stmt.bindString(23, video_player_type);
        }
        stmt.bindLong(24, entity.getClassArg1());

        String column1 = entity.getColumn1();
        if (column1 != null) {
            stmt.bindString(25, column1);
        }

        String column2 = entity.getColumn2();
        if (column2 != null) {
            stmt.bindString(26, column2);
        }

        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(27, customJson);
        }
    }

    /**
     * Returns null for a null entity instead of throwing. It also returns null for an entity whose
     * id has not been set yet.
     */
    @Override
    public Long getKey(DownTaskEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls entity.getId() directly, so the entity must be non-null. It
     * returns false while the entity has no key, for example before its first insert.
     */
    @Override
    public boolean hasKey(DownTaskEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that entities of this type can be written in place. The
     * in-place readEntity and updateKeyAfterInsert both rely on this, since they call setters on
     * an existing entity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from one cursor row, reading column offset + ordinal for each field. The
     * offset is nonzero when this table's columns start partway through a wider row: with offset
     * 5, id comes from column 5 and customJson from column 31. Nullable columns are checked with
     * isNull so that SQL NULL becomes Java null, while NOT NULL columns are read directly.
     */
    @Override
    public DownTaskEntity readEntity(Cursor cursor, int offset) {
        // The argument order must match the DownTaskEntity constructor exactly. Swapping two
        // arguments of the same type, such as two Strings, would still compile but would put data
        // in the wrong fields.
        DownTaskEntity entity = new DownTaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // skuId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // skuName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // className
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classImg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // roomId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // videoId
            cursor.getLong(offset + 8), // chapterId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // chapterName
            cursor.getInt(offset + 10), // chapterOrder
            cursor.getLong(offset + 11), // courseId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // courseName
            cursor.getInt(offset + 13), // courseOrder
            cursor.getInt(offset + 14), // downType
            cursor.getInt(offset + 15), // status
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // downUrl
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // fileName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // filePath
            cursor.getLong(offset + 19), // start
            cursor.getLong(offset + 20), // end
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // video_videoLength
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // video_player_type
            cursor.getInt(offset + 23), // classArg1
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // column1
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // column2
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // customJson
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from a cursor row, using the same offsets and
     * null rules as the readEntity that builds a new entity. The caller therefore keeps the same
     * object instead of receiving a new one.
     */
    @Override
    public void readEntity(Cursor cursor, DownTaskEntity entity, int offset) {
        // The id is replaced as well, so afterwards the entity's key is the one from the row read,
        // whatever id it held before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSkuId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSkuName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setClassName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRoomId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVideoId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check is needed here because CHAPTER_ID is NOT NULL, and the primitive setter
        // could not accept null anyway.
        entity.setChapterId(cursor.getLong(offset + 8));
        entity.setChapterName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChapterOrder(cursor.getInt(offset + 10));
        entity.setCourseId(cursor.getLong(offset + 11));
        entity.setCourseName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCourseOrder(cursor.getInt(offset + 13));
        entity.setDownType(cursor.getInt(offset + 14));
        entity.setStatus(cursor.getInt(offset + 15));
        entity.setDownUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFileName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFilePath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setStart(cursor.getLong(offset + 19));
        entity.setEnd(cursor.getLong(offset + 20));
        entity.setVideo_videoLength(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVideo_player_type(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setClassArg1(cursor.getInt(offset + 23));
        entity.setColumn1(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setColumn2(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCustomJson(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }

    /**
     * Reads only the _id column at the given offset and returns null when it is NULL, so the key
     * can be had without building the rest of the entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /**
     * Receives the row id SQLite produced for the insert, stores it in the entity and returns it
     * as the key. For example, the first insert into an empty table gives rowId 1, so id becomes 1
     * and later calls to getKey and hasKey see it.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownTaskEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}
