/*
 * Maps TextDownTaskInfo objects to and from rows of one SQLite table for greenDAO's AbstractDao.
 * The nested Properties list each column with its ordinal, Java type, field name, primary-key flag
 * and column name, and createTable declares the columns in that same order. On writes, bindValues
 * copies entity fields into statement parameters at position ordinal + 1; on reads, readEntity
 * pulls columns from a cursor at offset + ordinal. The boxed Long id is the key: it may be null
 * before insert and is filled from the new row id by updateKeyAfterInsert. Property ordinals, DDL
 * column order, bind positions and cursor offsets must stay aligned, or fields land in the wrong
 * columns.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_DOWN_TASK_INFO".
*/
public class TextDownTaskInfoDao extends AbstractDao<TextDownTaskInfo, Long> {

    /**
     * createTable and dropTable spell this same name out as a literal inside their SQL, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "TEXT_DOWN_TASK_INFO";

    /**
     * Properties of entity TextDownTaskInfo.
     */
    public static class Properties {
        /**
         * Id is the only property whose primary-key flag (fourth argument) is true, and it maps to
         * the "_id" column; its ordinal 0 is read at offset + 0 and bound at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties with a primitive type (long, int) match columns declared NOT NULL in
         * createTable, while String and Long properties match nullable columns.
         */
        public final static Property CourseId = new Property(1, long.class, "courseId", false, "COURSE_ID");
        public final static Property Classtype = new Property(2, int.class, "classtype", false, "CLASSTYPE");
        public final static Property ClassId = new Property(3, int.class, "classId", false, "CLASS_ID");
        public final static Property Classname = new Property(4, String.class, "classname", false, "CLASSNAME");
        public final static Property ClassImg = new Property(5, String.class, "classImg", false, "CLASS_IMG");
        public final static Property DownUrl = new Property(6, String.class, "downUrl", false, "DOWN_URL");
        public final static Property DownType = new Property(7, int.class, "downType", false, "DOWN_TYPE");
        public final static Property ChapterName = new Property(8, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property ChapterOrder = new Property(9, int.class, "chapterOrder", false, "CHAPTER_ORDER");
        public final static Property CourseName = new Property(10, String.class, "courseName", false, "COURSE_NAME");
        /**
         * CourseOrder is stored as TEXT, so sorting on this column compares strings, where "10"
         * comes before "9".
         */
        public final static Property CourseOrder = new Property(11, String.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property Filepath = new Property(12, String.class, "filepath", false, "FILEPATH");
        public final static Property CurrentReadPageNum = new Property(13, int.class, "currentReadPageNum", false, "CURRENT_READ_PAGE_NUM");
        public final static Property Title = new Property(14, String.class, "title", false, "TITLE");
        public final static Property ChiefEditor = new Property(15, String.class, "chiefEditor", false, "CHIEF_EDITOR");
        public final static Property CoverUrl = new Property(16, String.class, "coverUrl", false, "COVER_URL");
        public final static Property CountLength = new Property(17, long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(18, long.class, "readLength", false, "READ_LENGTH");
        public final static Property StateInte = new Property(19, int.class, "stateInte", false, "STATE_INTE");
        /**
         * Unlike CourseId, SkuId is a boxed Long, so it can be null; binding skips it when null
         * and reading turns a NULL column back into null.
         */
        public final static Property SkuId = new Property(20, Long.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(21, String.class, "skuName", false, "SKU_NAME");
        public final static Property CustomJson = new Property(22, String.class, "customJson", false, "CUSTOM_JSON");
    }


    public TextDownTaskInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form also hands the DaoSession to AbstractDao, tying this DAO to that session.
     */
    public TextDownTaskInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running creation against a database that already has the table
        // does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a new id
        // from SQLite, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_TASK_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"CLASSTYPE\" INTEGER NOT NULL ," + // 2: classtype
                "\"CLASS_ID\" INTEGER NOT NULL ," + // 3: classId
                "\"CLASSNAME\" TEXT," + // 4: classname
                "\"CLASS_IMG\" TEXT," + // 5: classImg
                "\"DOWN_URL\" TEXT," + // 6: downUrl
                "\"DOWN_TYPE\" INTEGER NOT NULL ," + // 7: downType
                "\"CHAPTER_NAME\" TEXT," + // 8: chapterName
                "\"CHAPTER_ORDER\" INTEGER NOT NULL ," + // 9: chapterOrder
                "\"COURSE_NAME\" TEXT," + // 10: courseName
                "\"COURSE_ORDER\" TEXT," + // 11: courseOrder
                "\"FILEPATH\" TEXT," + // 12: filepath
                "\"CURRENT_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 13: currentReadPageNum
                "\"TITLE\" TEXT," + // 14: title
                "\"CHIEF_EDITOR\" TEXT," + // 15: chiefEditor
                "\"COVER_URL\" TEXT," + // 16: coverUrl
                "\"COUNT_LENGTH\" INTEGER NOT NULL ," + // 17: countLength
                "\"READ_LENGTH\" INTEGER NOT NULL ," + // 18: readLength
                "\"STATE_INTE\" INTEGER NOT NULL ," + // 19: stateInte
                "\"SKU_ID\" INTEGER," + // 20: skuId
                "\"SKU_NAME\" TEXT," + // 21: skuName
                "\"CUSTOM_JSON\" TEXT);"); // 22: customJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_TASK_INFO\"";
        db.execSQL(sql);
    }

    /**
     * This overload binds through greenDAO's Database wrapper; the overload below does the same
     * for Android's SQLiteStatement, and both must bind identical positions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownTaskInfo entity) {
        // Statements are reused for many entities, and null fields are never bound below; clearing
        // first resets every parameter to NULL so a null field cannot keep the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, letting SQLite assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter position is the property ordinal plus one, e.g. CourseId has ordinal 1 and
        // goes to parameter 2; int getters are widened to long for bindLong.
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClasstype());
        stmt.bindLong(4, entity.getClassId());
 
        // Strings are bound only when non-null; a skipped one stays NULL from clearBindings and so
        // is stored as NULL.
        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(5, classname);
        }
 
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }
        stmt.bindLong(8, entity.getDownType());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getChapterOrder());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(11, courseName);
        }
 
        String courseOrder = entity.getCourseOrder();
        if (courseOrder != null) {
            stmt.bindString(12, courseOrder);
        }
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getCurrentReadPageNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(16, chiefEditor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(17, coverUrl);
        }
        stmt.bindLong(18, entity.getCountLength());
        stmt.bindLong(19, entity.getReadLength());
        stmt.bindLong(20, entity.getStateInte());
 
        // SkuId has ordinal 20, so it binds at parameter 21 and is left NULL when the entity has
        // no value.
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(21, skuId);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(22, skuName);
        }
 
        String customJson = entity.getCustomJson();
        if (customJson != null) {
            // customJson is the last column, ordinal 22, hence parameter 23; a new column appended
            // after it would take parameter 24.
            stmt.bindString(23, customJson);
        }
    }

    /**
     * Mirror of the Database overload for Android's SQLiteStatement; any column change has to be
     * made in both bindValues methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownTaskInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClasstype());
        stmt.bindLong(4, entity.getClassId());
 
        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(5, classname);
        }
 
        String classImg = entity.getClassImg();
        if (classImg != null) {
            stmt.bindString(6, classImg);
        }
 
        String downUrl = entity.getDownUrl();
        if (downUrl != null) {
            stmt.bindString(7, downUrl);
        }
        stmt.bindLong(8, entity.getDownType());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(9, chapterName);
        }
        stmt.bindLong(10, entity.getChapterOrder());
 
        String courseName = entity.getCourseName();
        if (courseName != null) {
            stmt.bindString(11, courseName);
        }
 
        String courseOrder = entity.getCourseOrder();
        if (courseOrder != null) {
            stmt.bindString(12, courseOrder);
        }
 
        String filepath = entity.getFilepath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getCurrentReadPageNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(15, title);
        }
 
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(16, chiefEditor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(17, coverUrl);
        }
        stmt.bindLong(18, entity.getCountLength());
        stmt.bindLong(19, entity.getReadLength());
        stmt.bindLong(20, entity.getStateInte());
 
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(21, skuId);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(22, skuName);
        }
 
        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(23, customJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the row slice that starts at offset; offset lets
        // callers read rows whose columns do not begin at index 0, and a NULL key yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TextDownTaskInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow property order, reading column offset + ordinal; with
        // offset 3, courseId comes from index 4. NOT NULL columns are read directly, while
        // nullable ones are checked with isNull first, so NULL becomes null instead of whatever
        // getLong or getString would produce.
        TextDownTaskInfo entity = new TextDownTaskInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // courseId
            cursor.getInt(offset + 2), // classtype
            cursor.getInt(offset + 3), // classId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // classname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classImg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // downUrl
            cursor.getInt(offset + 7), // downType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // chapterName
            cursor.getInt(offset + 9), // chapterOrder
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // courseName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // courseOrder
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // filepath
            cursor.getInt(offset + 13), // currentReadPageNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // title
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // chiefEditor
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // coverUrl
            cursor.getLong(offset + 17), // countLength
            cursor.getLong(offset + 18), // readLength
            cursor.getInt(offset + 19), // stateInte
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // skuId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // skuName
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // customJson
        );
        // Returns a new instance for each call; the overload below refills an existing object
        // instead.
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place using the same column mapping as the constructor
     * version; every setter is called, so no field keeps its earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, TextDownTaskInfo entity, int offset) {
        // A NULL _id sets the id to null, so hasKey on this entity will then return false.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setClasstype(cursor.getInt(offset + 2));
        entity.setClassId(cursor.getInt(offset + 3));
        entity.setClassname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownType(cursor.getInt(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterOrder(cursor.getInt(offset + 9));
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseOrder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilepath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCurrentReadPageNum(cursor.getInt(offset + 13));
        entity.setTitle(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setChiefEditor(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCoverUrl(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCountLength(cursor.getLong(offset + 17));
        entity.setReadLength(cursor.getLong(offset + 18));
        entity.setStateInte(cursor.getInt(offset + 19));
        // The isNull check keeps "no SKU" as null, distinct from an SKU id of 0.
        entity.setSkuId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setSkuName(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCustomJson(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    /**
     * greenDAO passes the row id SQLite returned for the insert; because _id is INTEGER PRIMARY
     * KEY it is that same row id, so writing it back makes later updates and deletes by key hit
     * the row just inserted. Example: inserting with a null id that gets row 42 leaves
     * entity.getId() equal to 42 and returns 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(TextDownTaskInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TextDownTaskInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TextDownTaskInfo entity) {
        // Unlike getKey, this reads entity directly, so callers must pass a non-null entity; it is
        // false whenever the id is still null, as before an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking TextDownTaskInfo as a mutable entity whose fields, such as the id
        // set in updateKeyAfterInsert, are changed in place.
        return true;
    }
    
}
