/*
 * Maps TextDownBean objects to and from rows of the SQLite table TEXT_DOWN_BEAN through greenDAO's
 * AbstractDao, keyed by a nullable Long row id. Writing goes through one of the two bindValues
 * overloads, which put each field into a prepared statement at a one-based slot. Reading goes the
 * other way: readEntity pulls columns from a cursor at offset plus a zero-based ordinal. The
 * column order in Properties, the CREATE TABLE statement, both bindValues methods and both
 * readEntity methods must stay in lockstep, so table column n is Property ordinal n, bind slot n+1
 * and cursor index offset+n. After an insert without an id, updateKeyAfterInsert copies the
 * generated row id back into the entity.
 */
package com.evdanix.textdown.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.textdown.TextDownBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_DOWN_BEAN".
*/
public class TextDownBeanDao extends AbstractDao<TextDownBean, Long> {

    /**
     * Table name used by greenDAO; the SQL in createTable and dropTable spells the same name out
     * literally rather than reading this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "TEXT_DOWN_BEAN";

    /**
     * Properties of entity TextDownBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes an ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the column's position in the table and in the cursor, one less than its
         * bind slot. Id is the only property flagged as primary key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties with primitive types (long or int) map to NOT NULL columns and are always
         * bound; String and Long properties map to nullable columns.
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
         * CourseOrder is a String stored as TEXT, so an ORDER BY on it compares text: "10" sorts
         * before "9".
         */
        public final static Property CourseOrder = new Property(11, String.class, "courseOrder", false, "COURSE_ORDER");
        public final static Property Filepath = new Property(12, String.class, "filepath", false, "FILEPATH");
        public final static Property MaxReadPageNum = new Property(13, int.class, "maxReadPageNum", false, "MAX_READ_PAGE_NUM");
        public final static Property LastReadPageNum = new Property(14, int.class, "lastReadPageNum", false, "LAST_READ_PAGE_NUM");
        public final static Property TotalPageNum = new Property(15, int.class, "totalPageNum", false, "TOTAL_PAGE_NUM");
        public final static Property Title = new Property(16, String.class, "title", false, "TITLE");
        public final static Property ChiefEditor = new Property(17, String.class, "chiefEditor", false, "CHIEF_EDITOR");
        public final static Property CoverUrl = new Property(18, String.class, "coverUrl", false, "COVER_URL");
        public final static Property OnCheck = new Property(19, int.class, "onCheck", false, "ON_CHECK");
        public final static Property DownState = new Property(20, int.class, "downState", false, "DOWN_STATE");
        public final static Property PackId = new Property(21, int.class, "packId", false, "PACK_ID");
        /**
         * CountLength, ReadLength and SkuId are boxed Long, so unlike the int and long properties
         * they can hold null and are read back behind an isNull check.
         */
        public final static Property CountLength = new Property(22, Long.class, "countLength", false, "COUNT_LENGTH");
        public final static Property ReadLength = new Property(23, Long.class, "readLength", false, "READ_LENGTH");
        public final static Property SkuId = new Property(24, Long.class, "skuId", false, "SKU_ID");
        public final static Property SkuName = new Property(25, String.class, "skuName", false, "SKU_NAME");
        public final static Property CustomJson = new Property(26, String.class, "customJson", false, "CUSTOM_JSON");
    }


    /**
     * Builds the DAO from a DaoConfig alone, passing no session to the base class.
     */
    public TextDownBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Used when the DAO belongs to a session; both arguments go straight to AbstractDao.
     */
    public TextDownBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the prefix turns the statement into a no-op when the table already
        // exists; with false, creating an existing table makes SQLite report an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes ordinals 0 to 26 used by readEntity and bindValues. _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so leaving it NULL on insert lets SQLite pick the
        // next id without reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_DOWN_BEAN\" (" + //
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
                "\"MAX_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 13: maxReadPageNum
                "\"LAST_READ_PAGE_NUM\" INTEGER NOT NULL ," + // 14: lastReadPageNum
                "\"TOTAL_PAGE_NUM\" INTEGER NOT NULL ," + // 15: totalPageNum
                "\"TITLE\" TEXT," + // 16: title
                "\"CHIEF_EDITOR\" TEXT," + // 17: chiefEditor
                "\"COVER_URL\" TEXT," + // 18: coverUrl
                "\"ON_CHECK\" INTEGER NOT NULL ," + // 19: onCheck
                "\"DOWN_STATE\" INTEGER NOT NULL ," + // 20: downState
                "\"PACK_ID\" INTEGER NOT NULL ," + // 21: packId
                "\"COUNT_LENGTH\" INTEGER," + // 22: countLength
                "\"READ_LENGTH\" INTEGER," + // 23: readLength
                "\"SKU_ID\" INTEGER," + // 24: skuId
                "\"SKU_NAME\" TEXT," + // 25: skuName
                "\"CUSTOM_JSON\" TEXT);"); // 26: customJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_DOWN_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Binds every field of entity to the Android SQLiteStatement at slot ordinal+1, because
     * statement parameters are one-based while Property ordinals start at 0. The DatabaseStatement
     * overload below must bind the same values at the same slots.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TextDownBean entity) {
        // Clearing first matters because null fields are skipped rather than bound; a skipped slot
        // only reads as NULL if no value from an earlier use of this statement is still attached.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 empty so SQLite generates the key on insert; inserting a new
        // bean with no id yields a fresh row id that updateKeyAfterInsert then stores on the bean.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive getters cannot return null, so these NOT NULL columns are bound
        // unconditionally.
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getClassId());
 
        String classname = entity.getClassName();
        // String and Long fields all follow this pattern: bind only when non-null, otherwise the
        // cleared slot writes NULL.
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
 
        // getFilePath feeds the FILEPATH column, ordinal 12, hence slot 13.
        String filepath = entity.getFilePath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getMaxReadPageNum());
        stmt.bindLong(15, entity.getLastReadPageNum());
        stmt.bindLong(16, entity.getTotalPageNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
 
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(18, chiefEditor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(19, coverUrl);
        }
        stmt.bindLong(20, entity.getOnCheck());
        stmt.bindLong(21, entity.getDownState());
        stmt.bindLong(22, entity.getPackId());
 
        // A null countLength, readLength or skuId leaves its INTEGER column NULL, which readEntity
        // turns back into null.
        Long countLength = entity.getCountLength();
        if (countLength != null) {
            stmt.bindLong(23, countLength);
        }
 
        Long readLength = entity.getReadLength();
        if (readLength != null) {
            stmt.bindLong(24, readLength);
        }
 
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(25, skuId);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(26, skuName);
        }
 
        // customJson is the last column, ordinal 26, bound at slot 27, the highest index these
        // statements use.
        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(27, customJson);
        }
    }

    /**
     * Same mapping as the SQLiteStatement overload, written against greenDAO's DatabaseStatement
     * wrapper; a column that is added or moved must change both overloads the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TextDownBean entity) {
        // Cleared for the same reason as above, so skipped null fields cannot keep a value from a
        // previous bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getClassType());
        stmt.bindLong(4, entity.getClassId());
 
        String classname = entity.getClassName();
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
 
        String filepath = entity.getFilePath();
        if (filepath != null) {
            stmt.bindString(13, filepath);
        }
        stmt.bindLong(14, entity.getMaxReadPageNum());
        stmt.bindLong(15, entity.getLastReadPageNum());
        stmt.bindLong(16, entity.getTotalPageNum());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
 
        String chiefEditor = entity.getChiefEditor();
        if (chiefEditor != null) {
            stmt.bindString(18, chiefEditor);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(19, coverUrl);
        }
        stmt.bindLong(20, entity.getOnCheck());
        stmt.bindLong(21, entity.getDownState());
        // packId is the last primitive column; everything after it is nullable and bound only when
        // set.
        stmt.bindLong(22, entity.getPackId());
 
        Long countLength = entity.getCountLength();
        if (countLength != null) {
            stmt.bindLong(23, countLength);
        }
 
        Long readLength = entity.getReadLength();
        if (readLength != null) {
            stmt.bindLong(24, readLength);
        }
 
        Long skuId = entity.getSkuId();
        if (skuId != null) {
            stmt.bindLong(25, skuId);
        }
 
        String skuName = entity.getSkuName();
        if (skuName != null) {
            stmt.bindString(26, skuName);
        }
 
        String customJson = entity.getCustomJson();
        if (customJson != null) {
            stmt.bindString(27, customJson);
        }
    }

    /**
     * Reads only the primary key at offset + 0 and returns null when _id is NULL. offset is where
     * this table's columns begin in the cursor, for example 0 for a plain query on this table
     * alone.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TextDownBean readEntity(Cursor cursor, int offset) {
        // The constructor's parameter order must equal the column order, since argument n comes
        // from cursor index offset + n; with offset 5, courseId is read from column 6 and
        // customJson from column 31. Nullable columns pass through isNull so they become null,
        // while NOT NULL columns are read directly with getInt or getLong.
        TextDownBean entity = new TextDownBean( //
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
            cursor.getInt(offset + 13), // maxReadPageNum
            cursor.getInt(offset + 14), // lastReadPageNum
            cursor.getInt(offset + 15), // totalPageNum
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // title
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // chiefEditor
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // coverUrl
            cursor.getInt(offset + 19), // onCheck
            cursor.getInt(offset + 20), // downState
            cursor.getInt(offset + 21), // packId
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // countLength
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // readLength
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // skuId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // skuName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // customJson
        );
        // Each call returns a newly constructed bean; this method does not look up or reuse an
        // existing instance.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TextDownBean entity, int offset) {
        // Overwrites every field of an existing bean in place, id included, from the same columns
        // and offsets as the constructing overload, so afterwards the bean mirrors the row at the
        // cursor's current position.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getLong(offset + 1));
        entity.setClassType(cursor.getInt(offset + 2));
        entity.setClassId(cursor.getInt(offset + 3));
        entity.setClassName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDownUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDownType(cursor.getInt(offset + 7));
        entity.setChapterName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setChapterOrder(cursor.getInt(offset + 9));
        entity.setCourseName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseOrder(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFilePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMaxReadPageNum(cursor.getInt(offset + 13));
        entity.setLastReadPageNum(cursor.getInt(offset + 14));
        entity.setTotalPageNum(cursor.getInt(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChiefEditor(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoverUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOnCheck(cursor.getInt(offset + 19));
        entity.setDownState(cursor.getInt(offset + 20));
        entity.setPackId(cursor.getInt(offset + 21));
        // The isNull check sets null on the bean for a NULL column instead of whatever getLong
        // would return for NULL.
        entity.setCountLength(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setReadLength(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setSkuId(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setSkuName(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCustomJson(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TextDownBean entity, long rowId) {
        // Stores the row id SQLite produced on the bean, so later key-based operations find the
        // row; rowId 42 sets id 42 and returns 42 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TextDownBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TextDownBean entity) {
        // Unlike getKey, this calls entity.getId() without a null check, so null input throws
        // NullPointerException; an unsaved bean whose id is still null reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that beans of this type may be updated and refreshed in
        // place, which is the job of the three-argument readEntity.
        return true;
    }
    
}
