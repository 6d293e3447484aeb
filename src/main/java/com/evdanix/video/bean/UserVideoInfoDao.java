/*
 * Maps UserVideoInfo objects to rows of the USER_VIDEO_INFO SQLite table through greenDAO.
 * Properties fixes the order of the 24 columns, and createTable, both bindValues overloads and
 * both readEntity overloads use that same order, so property n is bound at index n + 1 and read at
 * cursor offset + n. Writes go through bindValues, which stores booleans as 1 or 0 and leaves
 * nullable columns unbound when their value is null. Reads go through readEntity, which turns
 * those integers back into booleans and NULL back into null. The table must exist through
 * createTable before any read or write, and its unique USER_ID column allows at most one row per
 * user id.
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
 * Extends greenDAO's AbstractDao with a Long key type; the base class performs the insert, load,
 * update and query work and calls back into the overrides below for binding, reading and key
 * handling.
 */
public class UserVideoInfoDao extends AbstractDao<UserVideoInfo, Long> {

    /**
     * Table name for greenDAO's generated SQL; it has to match the quoted name used in createTable
     * and dropTable.
     */
    public static final String TABLENAME = "USER_VIDEO_INFO";

    /**
     * Each Property pairs an ordinal, a Java type, a field name, a primary-key flag and a column
     * name. The ordinal is the column's position in every statement and cursor row, so inserting a
     * property in the middle shifts every later bind index and read offset.
     */
    public static class Properties {
        /**
         * The only primary key, stored in the _id column, which createTable declares INTEGER
         * PRIMARY KEY so it is SQLite's row id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property SkuId = new Property(2, int.class, "skuId", false, "SKU_ID");
        public final static Property DicCodeId = new Property(3, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public final static Property CourseId = new Property(4, int.class, "courseId", false, "COURSE_ID");
        public final static Property VipUser = new Property(5, boolean.class, "vipUser", false, "VIP_USER");
        public final static Property ShowChapterName = new Property(6, boolean.class, "showChapterName", false, "SHOW_CHAPTER_NAME");
        public final static Property BroadCastAction = new Property(7, String.class, "broadCastAction", false, "BROAD_CAST_ACTION");
        public final static Property AllowAutoCache = new Property(8, boolean.class, "allowAutoCache", false, "ALLOW_AUTO_CACHE");
        public final static Property LoginOfDownload = new Property(9, boolean.class, "loginOfDownload", false, "LOGIN_OF_DOWNLOAD");
        public final static Property IsAllowDownload = new Property(10, boolean.class, "isAllowDownload", false, "IS_ALLOW_DOWNLOAD");
        public final static Property Allow234GCache = new Property(11, boolean.class, "allow234GCache", false, "ALLOW234_GCACHE");
        public final static Property IsVipCourse = new Property(12, int.class, "isVipCourse", false, "IS_VIP_COURSE");
        public final static Property CachePosition = new Property(13, int.class, "cachePosition", false, "CACHE_POSITION");
        public final static Property IsToListActivity = new Property(14, int.class, "isToListActivity", false, "IS_TO_LIST_ACTIVITY");
        public final static Property DeleteXiaoNeng = new Property(15, boolean.class, "deleteXiaoNeng", false, "DELETE_XIAO_NENG");
        public final static Property DeleteBaoban = new Property(16, boolean.class, "deleteBaoban", false, "DELETE_BAOBAN");
        public final static Property DeleteShare = new Property(17, boolean.class, "deleteShare", false, "DELETE_SHARE");
        public final static Property Checkvip = new Property(18, boolean.class, "checkvip", false, "CHECKVIP");
        public final static Property Password = new Property(19, String.class, "password", false, "PASSWORD");
        public final static Property RskuId = new Property(20, int.class, "rskuId", false, "RSKU_ID");
        public final static Property WebViewType = new Property(21, int.class, "webViewType", false, "WEB_VIEW_TYPE");
        /**
         * Boolean.class rather than boolean.class marks this and the next property as nullable,
         * matching their columns, which lack NOT NULL.
         */
        public final static Property IsAdVipState = new Property(22, Boolean.class, "isAdVipState", false, "IS_AD_VIP_STATE");
        public final static Property IsAdVideoBook = new Property(23, Boolean.class, "isAdVideoBook", false, "IS_AD_VIDEO_BOOK");
    }


    public UserVideoInfoDao(DaoConfig config) {
        super(config);
    }

    public UserVideoInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns follow the Properties order and booleans are stored as INTEGER. USER_ID is
        // UNIQUE, so a second row with the same user id breaks the constraint. Only
        // BROAD_CAST_ACTION, PASSWORD and the two IS_AD_ columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VIDEO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" INTEGER NOT NULL UNIQUE ," + // 1: userId
                "\"SKU_ID\" INTEGER NOT NULL ," + // 2: skuId
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 3: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 4: courseId
                "\"VIP_USER\" INTEGER NOT NULL ," + // 5: vipUser
                "\"SHOW_CHAPTER_NAME\" INTEGER NOT NULL ," + // 6: showChapterName
                "\"BROAD_CAST_ACTION\" TEXT," + // 7: broadCastAction
                "\"ALLOW_AUTO_CACHE\" INTEGER NOT NULL ," + // 8: allowAutoCache
                "\"LOGIN_OF_DOWNLOAD\" INTEGER NOT NULL ," + // 9: loginOfDownload
                "\"IS_ALLOW_DOWNLOAD\" INTEGER NOT NULL ," + // 10: isAllowDownload
                "\"ALLOW234_GCACHE\" INTEGER NOT NULL ," + // 11: allow234GCache
                "\"IS_VIP_COURSE\" INTEGER NOT NULL ," + // 12: isVipCourse
                "\"CACHE_POSITION\" INTEGER NOT NULL ," + // 13: cachePosition
                "\"IS_TO_LIST_ACTIVITY\" INTEGER NOT NULL ," + // 14: isToListActivity
                "\"DELETE_XIAO_NENG\" INTEGER NOT NULL ," + // 15: deleteXiaoNeng
                "\"DELETE_BAOBAN\" INTEGER NOT NULL ," + // 16: deleteBaoban
                "\"DELETE_SHARE\" INTEGER NOT NULL ," + // 17: deleteShare
                "\"CHECKVIP\" INTEGER NOT NULL ," + // 18: checkvip
                "\"PASSWORD\" TEXT," + // 19: password
                "\"RSKU_ID\" INTEGER NOT NULL ," + // 20: rskuId
                "\"WEB_VIEW_TYPE\" INTEGER NOT NULL ," + // 21: webViewType
                "\"IS_AD_VIP_STATE\" INTEGER," + // 22: isAdVipState
                "\"IS_AD_VIDEO_BOOK\" INTEGER);"); // 23: isAdVideoBook
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement adds IF EXISTS, so dropping a table that is not there
        // is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VIDEO_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, with bind index equal to ordinal + 1
     * (id at 1, isAdVideoBook at 24). Booleans become 1 or 0, so vipUser true binds 1.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserVideoInfo entity) {
        // The statement can be reused across entities, and clearing first resets every parameter
        // to NULL. That reset is what stores a null field as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSkuId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getVipUser() ? 1L : 0L);
        stmt.bindLong(7, entity.getShowChapterName() ? 1L : 0L);

        // A null string is not bound at all, so the column relies on the NULL left by
        // clearBindings, and bindString is never called with null.
        String broadCastAction = entity.getBroadCastAction();
        if (broadCastAction != null) {
            stmt.bindString(8, broadCastAction);
        }
        stmt.bindLong(9, entity.getAllowAutoCache() ? 1L : 0L);
        stmt.bindLong(10, entity.getLoginOfDownload() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsAllowDownload() ? 1L : 0L);
        stmt.bindLong(12, entity.getAllow234GCache() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsVipCourse());
        stmt.bindLong(14, entity.getCachePosition());
        stmt.bindLong(15, entity.getIsToListActivity());
        stmt.bindLong(16, entity.getDeleteXiaoNeng() ? 1L : 0L);
        stmt.bindLong(17, entity.getDeleteBaoban() ? 1L : 0L);
        stmt.bindLong(18, entity.getDeleteShare() ? 1L : 0L);
        stmt.bindLong(19, entity.getCheckvip() ? 1L : 0L);

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(20, password);
        }
        stmt.bindLong(21, entity.getRskuId());
        stmt.bindLong(22, entity.getWebViewType());

        // Nullable Boolean: null leaves the column NULL and true or false bind 1 or 0, so all
        // three states survive a round trip through readEntity.
        Boolean isAdVipState = entity.getIsAdVipState();
        if (isAdVipState != null) {
            stmt.bindLong(23, isAdVipState ? 1L : 0L);
        }

        Boolean isAdVideoBook = entity.getIsAdVideoBook();
        if (isAdVideoBook != null) {
            stmt.bindLong(24, isAdVideoBook ? 1L : 0L);
        }
    }

    /**
     * Same binding as the SQLiteStatement overload, for greenDAO's Database statement wrapper. A
     * change to either overload has to be copied to the other, or the two write paths store
     * different rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVideoInfo entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getUserId());
        stmt.bindLong(3, entity.getSkuId());
        stmt.bindLong(4, entity.getDicCodeId());
        stmt.bindLong(5, entity.getCourseId());
        stmt.bindLong(6, entity.getVipUser() ? 1L : 0L);
        stmt.bindLong(7, entity.getShowChapterName() ? 1L : 0L);

        String broadCastAction = entity.getBroadCastAction();
        if (broadCastAction != null) {
            stmt.bindString(8, broadCastAction);
        }
        stmt.bindLong(9, entity.getAllowAutoCache() ? 1L : 0L);
        stmt.bindLong(10, entity.getLoginOfDownload() ? 1L : 0L);
        stmt.bindLong(11, entity.getIsAllowDownload() ? 1L : 0L);
        stmt.bindLong(12, entity.getAllow234GCache() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsVipCourse());
        stmt.bindLong(14, entity.getCachePosition());
        stmt.bindLong(15, entity.getIsToListActivity());
        stmt.bindLong(16, entity.getDeleteXiaoNeng() ? 1L : 0L);
        stmt.bindLong(17, entity.getDeleteBaoban() ? 1L : 0L);
        stmt.bindLong(18, entity.getDeleteShare() ? 1L : 0L);
        stmt.bindLong(19, entity.getCheckvip() ? 1L : 0L);

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(20, password);
        }
        stmt.bindLong(21, entity.getRskuId());
        stmt.bindLong(22, entity.getWebViewType());

        Boolean isAdVipState = entity.getIsAdVipState();
        if (isAdVipState != null) {
            stmt.bindLong(23, isAdVipState ? 1L : 0L);
        }

        Boolean isAdVideoBook = entity.getIsAdVideoBook();
        if (isAdVideoBook != null) {
            stmt.bindLong(24, isAdVideoBook ? 1L : 0L);
        }
    }

    /**
     * The key is at offset + 0 because id has ordinal 0, and offset is where this entity's columns
     * start in the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserVideoInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by reading each column at offset + ordinal. NOT NULL booleans decode
        // as short != 0, so 1 gives true and 0 gives false. Nullable columns check isNull first,
        // so a NULL string or Boolean comes back as null rather than an empty string or false.
        UserVideoInfo entity = new UserVideoInfo(
                cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // userId
                cursor.getInt(offset + 2), // skuId
                cursor.getInt(offset + 3), // dicCodeId
                cursor.getInt(offset + 4), // courseId
                cursor.getShort(offset + 5) != 0, // vipUser
                cursor.getShort(offset + 6) != 0, // showChapterName
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // broadCastAction
                cursor.getShort(offset + 8) != 0, // allowAutoCache
                cursor.getShort(offset + 9) != 0, // loginOfDownload
                cursor.getShort(offset + 10) != 0, // isAllowDownload
                cursor.getShort(offset + 11) != 0, // allow234GCache
                cursor.getInt(offset + 12), // isVipCourse
                cursor.getInt(offset + 13), // cachePosition
                cursor.getInt(offset + 14), // isToListActivity
                cursor.getShort(offset + 15) != 0, // deleteXiaoNeng
                cursor.getShort(offset + 16) != 0, // deleteBaoban
                cursor.getShort(offset + 17) != 0, // deleteShare
                cursor.getShort(offset + 18) != 0, // checkvip
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // password
                cursor.getInt(offset + 20), // rskuId
                cursor.getInt(offset + 21), // webViewType
                cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0, // isAdVipState
                cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0 // isAdVideoBook
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserVideoInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, in the same column order as the
        // constructor-based readEntity, so the base class can refill an object instead of creating
        // a new one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSkuId(cursor.getInt(offset + 2));
        entity.setDicCodeId(cursor.getInt(offset + 3));
        entity.setCourseId(cursor.getInt(offset + 4));
        entity.setVipUser(cursor.getShort(offset + 5) != 0);
        entity.setShowChapterName(cursor.getShort(offset + 6) != 0);
        entity.setBroadCastAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAllowAutoCache(cursor.getShort(offset + 8) != 0);
        entity.setLoginOfDownload(cursor.getShort(offset + 9) != 0);
        entity.setIsAllowDownload(cursor.getShort(offset + 10) != 0);
        entity.setAllow234GCache(cursor.getShort(offset + 11) != 0);
        entity.setIsVipCourse(cursor.getInt(offset + 12));
        entity.setCachePosition(cursor.getInt(offset + 13));
        entity.setIsToListActivity(cursor.getInt(offset + 14));
        entity.setDeleteXiaoNeng(cursor.getShort(offset + 15) != 0);
        entity.setDeleteBaoban(cursor.getShort(offset + 16) != 0);
        entity.setDeleteShare(cursor.getShort(offset + 17) != 0);
        entity.setCheckvip(cursor.getShort(offset + 18) != 0);
        entity.setPassword(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setRskuId(cursor.getInt(offset + 20));
        entity.setWebViewType(cursor.getInt(offset + 21));
        // Same null handling as the constructor path: NULL gives null, 0 gives false and any
        // non-zero value gives true.
        entity.setIsAdVipState(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
        entity.setIsAdVideoBook(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(UserVideoInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity. Because _id is INTEGER PRIMARY KEY,
        // that row id is the key, so after an insert the entity and its row carry the same id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserVideoInfo entity) {
        // Returns the id boxed; it is null only when the entity itself is null, since the id is
        // declared as a primitive long and always has a value.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write keys back into entities and refresh them from
        // their rows.
        return true;
    }

    @Override
    public boolean hasKey(UserVideoInfo entity) {
        // Every call throws, because a primitive id has no null value that could tell a saved
        // entity from an unsaved one.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
