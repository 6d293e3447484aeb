/*
 * Maps Course objects to rows of the COURSE SQLite table through greenDAO's AbstractDao, keyed by
 * a Long read from the _id column. Properties lists the 47 columns in ordinal order, and
 * createTable issues the matching DDL. Both bindValues overloads write an entity into statement
 * parameters at ordinal + 1, and the two readEntity methods read cursor columns at offset +
 * ordinal. These four places must keep the same column order, because nothing here looks columns
 * up by name. After an insert, updateKeyAfterInsert copies the new row id into the entity so that
 * later updates and key lookups address that row.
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
 * DAO for table "COURSE".
*/
public class CourseDao extends AbstractDao<Course, Long> {

    /**
     * The table name is quoted literally again in createTable and dropTable, so renaming the table
     * means changing all three strings together.
     */
    public static final String TABLENAME = "COURSE";

    /**
     * Properties of entity Course, one per column.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, which fixes both its cursor column
         * (offset + ordinal) and its bind slot (ordinal + 1). The boolean argument marks the
         * primary key, which is true only for Id. The last argument is the SQL column name used in
         * the DDL.
         */
        public final static Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        /**
         * Boolean properties are stored as INTEGER 1 or 0 and are turned back into booleans by
         * testing for a nonzero value when read.
         */
        public final static Property LoginOfDownload = new Property(1, boolean.class, "loginOfDownload", false, "LOGIN_OF_DOWNLOAD");
        public final static Property IsAllowDownLoad = new Property(2, boolean.class, "isAllowDownLoad", false, "IS_ALLOW_DOWN_LOAD");
        /**
         * The Java name and the column name both keep this spelling, and the getter and setter
         * pairs use it too. Correcting it in only one place would break the mapping with rows
         * already on disk.
         */
        public final static Property CoverUrlDownlaod = new Property(3, String.class, "coverUrlDownlaod", false, "COVER_URL_DOWNLAOD");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property DicCode = new Property(5, int.class, "dicCode", false, "DIC_CODE");
        public final static Property Level = new Property(6, int.class, "level", false, "LEVEL");
        public final static Property Price = new Property(7, String.class, "price", false, "PRICE");
        public final static Property Category = new Property(8, int.class, "category", false, "CATEGORY");
        public final static Property CategoryName = new Property(9, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property DicName = new Property(11, String.class, "dicName", false, "DIC_NAME");
        public final static Property AuthorName = new Property(12, String.class, "authorName", false, "AUTHOR_NAME");
        /**
         * tempPrice is a float in Java but a REAL column in SQLite. It is written with bindDouble
         * and read back with getFloat, so it passes through double precision on the way in.
         */
        public final static Property TempPrice = new Property(13, float.class, "tempPrice", false, "TEMP_PRICE");
        public final static Property PublishState = new Property(14, int.class, "publishState", false, "PUBLISH_STATE");
        public final static Property CoverUrl = new Property(15, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Summary = new Property(16, String.class, "summary", false, "SUMMARY");
        public final static Property Userid = new Property(17, int.class, "userid", false, "USERID");
        public final static Property StudentsNum = new Property(18, int.class, "studentsNum", false, "STUDENTS_NUM");
        public final static Property QqKey = new Property(19, String.class, "qqKey", false, "QQ_KEY");
        public final static Property Series = new Property(20, int.class, "series", false, "SERIES");
        public final static Property DicShort = new Property(21, String.class, "dicShort", false, "DIC_SHORT");
        /**
         * videoId is stored as TEXT, unlike the numeric ids around it, so it is bound with
         * bindString and read with getString rather than as a long.
         */
        public final static Property VideoId = new Property(22, String.class, "videoId", false, "VIDEO_ID");
        public final static Property Score = new Property(23, int.class, "score", false, "SCORE");
        public final static Property AuthorHeadline = new Property(24, String.class, "authorHeadline", false, "AUTHOR_HEADLINE");
        public final static Property AuthorPic = new Property(25, String.class, "authorPic", false, "AUTHOR_PIC");
        public final static Property PublishTime = new Property(26, String.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property VideoUrl = new Property(27, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property ScoreNum = new Property(28, int.class, "scoreNum", false, "SCORE_NUM");
        public final static Property UpdateDate = new Property(29, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property LectureNum = new Property(30, String.class, "lectureNum", false, "LECTURE_NUM");
        public final static Property Lectureid = new Property(31, String.class, "lectureid", false, "LECTUREID");
        public final static Property AdHref = new Property(32, String.class, "adHref", false, "AD_HREF");
        public final static Property AdPicture = new Property(33, String.class, "adPicture", false, "AD_PICTURE");
        public final static Property Subtitle = new Property(34, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Keywords = new Property(35, String.class, "keywords", false, "KEYWORDS");
        public final static Property OrderIndex = new Property(36, String.class, "orderIndex", false, "ORDER_INDEX");
        public final static Property PublishCancelTime = new Property(37, String.class, "publishCancelTime", false, "PUBLISH_CANCEL_TIME");
        public final static Property CreateDate = new Property(38, String.class, "createDate", false, "CREATE_DATE");
        public final static Property QqTitle = new Property(39, String.class, "qqTitle", false, "QQ_TITLE");
        public final static Property QqImgUrl = new Property(40, String.class, "qqImgUrl", false, "QQ_IMG_URL");
        public final static Property QqDescribe = new Property(41, String.class, "qqDescribe", false, "QQ_DESCRIBE");
        public final static Property WeixinImgUrl = new Property(42, String.class, "weixinImgUrl", false, "WEIXIN_IMG_URL");
        public final static Property IsSelect = new Property(43, String.class, "isSelect", false, "IS_SELECT");
        public final static Property SortSummary = new Property(44, String.class, "sortSummary", false, "SORT_SUMMARY");
        public final static Property Image = new Property(45, String.class, "image", false, "IMAGE");
        /**
         * Id is the last column, at ordinal 46, even though it is the key. readKey, readEntity and
         * bind slot 47 all depend on that position. It maps to SQLite's conventional "_id" name,
         * and its type is primitive long, so it is never null.
         */
        public final static Property Id = new Property(46, long.class, "id", true, "_id");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no session attached.
     */
    public CourseDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes a DaoSession to the base class along with the config, so that this DAO belongs to
     * that session.
     */
    public CourseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this against a database that already has the table does
        // nothing instead of failing. With false, a second call throws an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields get NOT NULL columns and String fields get nullable TEXT columns. This
        // matches the null checks in bindValues and the isNull checks in readEntity. _id is
        // INTEGER PRIMARY KEY, which SQLite treats as the rowid, so an insert returns that value
        // as its row id.
        db.execSQL("CREATE TABLE " + constraint + "\"COURSE\" (" +
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"LOGIN_OF_DOWNLOAD\" INTEGER NOT NULL ," + // 1: loginOfDownload
                "\"IS_ALLOW_DOWN_LOAD\" INTEGER NOT NULL ," + // 2: isAllowDownLoad
                "\"COVER_URL_DOWNLAOD\" TEXT," + // 3: coverUrlDownlaod
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"DIC_CODE\" INTEGER NOT NULL ," + // 5: dicCode
                "\"LEVEL\" INTEGER NOT NULL ," + // 6: level
                "\"PRICE\" TEXT," + // 7: price
                "\"CATEGORY\" INTEGER NOT NULL ," + // 8: category
                "\"CATEGORY_NAME\" TEXT," + // 9: categoryName
                "\"TITLE\" TEXT," + // 10: title
                "\"DIC_NAME\" TEXT," + // 11: dicName
                "\"AUTHOR_NAME\" TEXT," + // 12: authorName
                "\"TEMP_PRICE\" REAL NOT NULL ," + // 13: tempPrice
                "\"PUBLISH_STATE\" INTEGER NOT NULL ," + // 14: publishState
                "\"COVER_URL\" TEXT," + // 15: coverUrl
                "\"SUMMARY\" TEXT," + // 16: summary
                "\"USERID\" INTEGER NOT NULL ," + // 17: userid
                "\"STUDENTS_NUM\" INTEGER NOT NULL ," + // 18: studentsNum
                "\"QQ_KEY\" TEXT," + // 19: qqKey
                "\"SERIES\" INTEGER NOT NULL ," + // 20: series
                "\"DIC_SHORT\" TEXT," + // 21: dicShort
                "\"VIDEO_ID\" TEXT," + // 22: videoId
                "\"SCORE\" INTEGER NOT NULL ," + // 23: score
                "\"AUTHOR_HEADLINE\" TEXT," + // 24: authorHeadline
                "\"AUTHOR_PIC\" TEXT," + // 25: authorPic
                "\"PUBLISH_TIME\" TEXT," + // 26: publishTime
                "\"VIDEO_URL\" TEXT," + // 27: videoUrl
                "\"SCORE_NUM\" INTEGER NOT NULL ," + // 28: scoreNum
                "\"UPDATE_DATE\" TEXT," + // 29: updateDate
                "\"LECTURE_NUM\" TEXT," + // 30: lectureNum
                "\"LECTUREID\" TEXT," + // 31: lectureid
                "\"AD_HREF\" TEXT," + // 32: adHref
                "\"AD_PICTURE\" TEXT," + // 33: adPicture
                "\"SUBTITLE\" TEXT," + // 34: subtitle
                "\"KEYWORDS\" TEXT," + // 35: keywords
                "\"ORDER_INDEX\" TEXT," + // 36: orderIndex
                "\"PUBLISH_CANCEL_TIME\" TEXT," + // 37: publishCancelTime
                "\"CREATE_DATE\" TEXT," + // 38: createDate
                "\"QQ_TITLE\" TEXT," + // 39: qqTitle
                "\"QQ_IMG_URL\" TEXT," + // 40: qqImgUrl
                "\"QQ_DESCRIBE\" TEXT," + // 41: qqDescribe
                "\"WEIXIN_IMG_URL\" TEXT," + // 42: weixinImgUrl
                "\"IS_SELECT\" TEXT," + // 43: isSelect
                "\"SORT_SUMMARY\" TEXT," + // 44: sortSummary
                "\"IMAGE\" TEXT," + // 45: image
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE );"); // 46: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error. With true, the
        // call succeeds quietly, which suits upgrade paths that drop and then recreate the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COURSE\"";
        db.execSQL(sql);
    }

    /**
     * Fills an Android SQLiteStatement with one entity's values, in the same slot order as the
     * column list in createTable. Slot n holds the property with ordinal n - 1; for example, title
     * has ordinal 10 and goes to slot 11.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Course entity) {
        // Clearing first is what makes a skipped null string store SQL NULL. Without it, a
        // statement reused for several entities would keep the previous entity's value in that
        // slot.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        // True is stored as 1 and false as 0, which readEntity reverses with a nonzero test.
        stmt.bindLong(2, entity.getLoginOfDownload() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsAllowDownLoad() ? 1L: 0L);
 
        // String properties are bound only when they are non-null. A null value leaves the slot
        // cleared, and SQLite stores NULL, which the TEXT column allows.
        String coverUrlDownlaod = entity.getCoverUrlDownlaod();
        if (coverUrlDownlaod != null) {
            stmt.bindString(4, coverUrlDownlaod);
        }
        // int properties are widened to long by bindLong. They come back through getInt, so values
        // stay within int range both ways.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getDicCode());
        stmt.bindLong(7, entity.getLevel());
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, price);
        }
        stmt.bindLong(9, entity.getCategory());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(10, categoryName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String dicName = entity.getDicName();
        if (dicName != null) {
            stmt.bindString(12, dicName);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(13, authorName);
        }
        // The float is widened to double for the REAL column. For example, 9.9f is bound as about
        // 9.8999996 and then narrowed back to 9.9f by getFloat.
        stmt.bindDouble(14, entity.getTempPrice());
        stmt.bindLong(15, entity.getPublishState());
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(16, coverUrl);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(17, summary);
        }
        stmt.bindLong(18, entity.getUserid());
        stmt.bindLong(19, entity.getStudentsNum());
 
        String qqKey = entity.getQqKey();
        if (qqKey != null) {
            stmt.bindString(20, qqKey);
        }
        stmt.bindLong(21, entity.getSeries());
 
        String dicShort = entity.getDicShort();
        if (dicShort != null) {
            stmt.bindString(22, dicShort);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(23, videoId);
        }
        stmt.bindLong(24, entity.getScore());
 
        String authorHeadline = entity.getAuthorHeadline();
        if (authorHeadline != null) {
            stmt.bindString(25, authorHeadline);
        }
 
        String authorPic = entity.getAuthorPic();
        if (authorPic != null) {
            stmt.bindString(26, authorPic);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(27, publishTime);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(28, videoUrl);
        }
        stmt.bindLong(29, entity.getScoreNum());
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(30, updateDate);
        }
 
        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(31, lectureNum);
        }
 
        String lectureid = entity.getLectureid();
        if (lectureid != null) {
            stmt.bindString(32, lectureid);
        }
 
        String adHref = entity.getAdHref();
        if (adHref != null) {
            stmt.bindString(33, adHref);
        }
 
        String adPicture = entity.getAdPicture();
        if (adPicture != null) {
            stmt.bindString(34, adPicture);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(35, subtitle);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(36, keywords);
        }
 
        String orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindString(37, orderIndex);
        }
 
        String publishCancelTime = entity.getPublishCancelTime();
        if (publishCancelTime != null) {
            stmt.bindString(38, publishCancelTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(39, createDate);
        }
 
        String qqTitle = entity.getQqTitle();
        if (qqTitle != null) {
            stmt.bindString(40, qqTitle);
        }
 
        String qqImgUrl = entity.getQqImgUrl();
        if (qqImgUrl != null) {
            stmt.bindString(41, qqImgUrl);
        }
 
        String qqDescribe = entity.getQqDescribe();
        if (qqDescribe != null) {
            stmt.bindString(42, qqDescribe);
        }
 
        String weixinImgUrl = entity.getWeixinImgUrl();
        if (weixinImgUrl != null) {
            stmt.bindString(43, weixinImgUrl);
        }
 
        String isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindString(44, isSelect);
        }
 
        String sortSummary = entity.getSortSummary();
        if (sortSummary != null) {
            stmt.bindString(45, sortSummary);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(46, image);
        }
        // The primitive id is always bound, even for a new entity, so an insert writes whatever id
        // the entity currently holds. For example, an entity with id 5 produces a row whose _id is
        // 5, and inserting a second entity with id 5 violates the UNIQUE key.
        stmt.bindLong(47, entity.getId());
    }

    /**
     * Does the same job as the SQLiteStatement overload but through greenDAO's DatabaseStatement
     * abstraction. The two bodies must be changed together, or inserts would write different
     * columns depending on which statement type the base class uses.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Course entity) {
        // The reason is the same as in the other overload: cleared slots become SQL NULL for null
        // strings instead of holding values left over from an earlier bind.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getLoginOfDownload() ? 1L: 0L);
        stmt.bindLong(3, entity.getIsAllowDownLoad() ? 1L: 0L);
 
        String coverUrlDownlaod = entity.getCoverUrlDownlaod();
        if (coverUrlDownlaod != null) {
            stmt.bindString(4, coverUrlDownlaod);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getDicCode());
        stmt.bindLong(7, entity.getLevel());
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, price);
        }
        stmt.bindLong(9, entity.getCategory());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(10, categoryName);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String dicName = entity.getDicName();
        if (dicName != null) {
            stmt.bindString(12, dicName);
        }
 
        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(13, authorName);
        }
        stmt.bindDouble(14, entity.getTempPrice());
        stmt.bindLong(15, entity.getPublishState());
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(16, coverUrl);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(17, summary);
        }
        stmt.bindLong(18, entity.getUserid());
        stmt.bindLong(19, entity.getStudentsNum());
 
        String qqKey = entity.getQqKey();
        if (qqKey != null) {
            stmt.bindString(20, qqKey);
        }
        stmt.bindLong(21, entity.getSeries());
 
        String dicShort = entity.getDicShort();
        if (dicShort != null) {
            stmt.bindString(22, dicShort);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(23, videoId);
        }
        stmt.bindLong(24, entity.getScore());
 
        String authorHeadline = entity.getAuthorHeadline();
        if (authorHeadline != null) {
            stmt.bindString(25, authorHeadline);
        }
 
        String authorPic = entity.getAuthorPic();
        if (authorPic != null) {
            stmt.bindString(26, authorPic);
        }
 
        String publishTime = entity.getPublishTime();
        if (publishTime != null) {
            stmt.bindString(27, publishTime);
        }
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(28, videoUrl);
        }
        stmt.bindLong(29, entity.getScoreNum());
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(30, updateDate);
        }
 
        String lectureNum = entity.getLectureNum();
        if (lectureNum != null) {
            stmt.bindString(31, lectureNum);
        }
 
        String lectureid = entity.getLectureid();
        if (lectureid != null) {
            stmt.bindString(32, lectureid);
        }
 
        String adHref = entity.getAdHref();
        if (adHref != null) {
            stmt.bindString(33, adHref);
        }
 
        String adPicture = entity.getAdPicture();
        if (adPicture != null) {
            stmt.bindString(34, adPicture);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(35, subtitle);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(36, keywords);
        }
 
        String orderIndex = entity.getOrderIndex();
        if (orderIndex != null) {
            stmt.bindString(37, orderIndex);
        }
 
        String publishCancelTime = entity.getPublishCancelTime();
        if (publishCancelTime != null) {
            stmt.bindString(38, publishCancelTime);
        }
 
        String createDate = entity.getCreateDate();
        if (createDate != null) {
            stmt.bindString(39, createDate);
        }
 
        String qqTitle = entity.getQqTitle();
        if (qqTitle != null) {
            stmt.bindString(40, qqTitle);
        }
 
        String qqImgUrl = entity.getQqImgUrl();
        if (qqImgUrl != null) {
            stmt.bindString(41, qqImgUrl);
        }
 
        String qqDescribe = entity.getQqDescribe();
        if (qqDescribe != null) {
            stmt.bindString(42, qqDescribe);
        }
 
        String weixinImgUrl = entity.getWeixinImgUrl();
        if (weixinImgUrl != null) {
            stmt.bindString(43, weixinImgUrl);
        }
 
        String isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindString(44, isSelect);
        }
 
        String sortSummary = entity.getSortSummary();
        if (sortSummary != null) {
            stmt.bindString(45, sortSummary);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(46, image);
        }
        // This is slot 47, the last one, because Id has ordinal 46. It has to stay last for as
        // long as createTable lists _id last.
        stmt.bindLong(47, entity.getId());
    }

    /**
     * Reads only the key column, so the base class can identify a row without building a whole
     * Course.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor. It is zero for a plain select,
        // but larger when these columns follow other columns in a joined query. The id is then
        // found 46 columns further on.
        return cursor.getLong(offset + 46);
    }    

    /**
     * Builds a new Course by passing every column, in ordinal order, to its constructor. Argument
     * order must match the constructor's parameter order exactly, because many neighbouring
     * parameters share a type and would swap silently.
     */
    @Override
    public Course readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull so that SQL NULL becomes a Java null.
        // Numeric columns are read directly, which is sound only because the DDL declares them NOT
        // NULL.
        Course entity = new Course(
            cursor.getInt(offset + 0), // dicCodeId
            cursor.getShort(offset + 1) != 0, // loginOfDownload
            cursor.getShort(offset + 2) != 0, // isAllowDownLoad
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUrlDownlaod
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // dicCode
            cursor.getInt(offset + 6), // level
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // price
            cursor.getInt(offset + 8), // category
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // categoryName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // dicName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // authorName
            cursor.getFloat(offset + 13), // tempPrice
            cursor.getInt(offset + 14), // publishState
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // coverUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // summary
            cursor.getInt(offset + 17), // userid
            cursor.getInt(offset + 18), // studentsNum
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // qqKey
            cursor.getInt(offset + 20), // series
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // dicShort
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // videoId
            cursor.getInt(offset + 23), // score
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // authorHeadline
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // authorPic
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // publishTime
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // videoUrl
            cursor.getInt(offset + 28), // scoreNum
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // updateDate
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // lectureNum
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // lectureid
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // adHref
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // adPicture
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // subtitle
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // keywords
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // orderIndex
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // publishCancelTime
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // createDate
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // qqTitle
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // qqImgUrl
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // qqDescribe
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // weixinImgUrl
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // isSelect
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // sortSummary
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // image
            cursor.getLong(offset + 46) // id
        );
        // The entity is returned without attaching it to any session or cache here. The base class
        // handles that around this call.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Course from the cursor row, including its id. After
     * this call the object mirrors the row completely and no field keeps its earlier value.
     */
    @Override
    public void readEntity(Cursor cursor, Course entity, int offset) {
        // Each setter uses the same offset + ordinal column as the constructor path. For example,
        // title is read from offset + 10 in both methods.
        entity.setDicCodeId(cursor.getInt(offset + 0));
        entity.setLoginOfDownload(cursor.getShort(offset + 1) != 0);
        entity.setIsAllowDownLoad(cursor.getShort(offset + 2) != 0);
        entity.setCoverUrlDownlaod(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setDicCode(cursor.getInt(offset + 5));
        entity.setLevel(cursor.getInt(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCategory(cursor.getInt(offset + 8));
        entity.setCategoryName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDicName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAuthorName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // This reads the REAL column back as a float, narrowing from double just as the
        // constructor path does.
        entity.setTempPrice(cursor.getFloat(offset + 13));
        entity.setPublishState(cursor.getInt(offset + 14));
        entity.setCoverUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSummary(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setUserid(cursor.getInt(offset + 17));
        entity.setStudentsNum(cursor.getInt(offset + 18));
        entity.setQqKey(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSeries(cursor.getInt(offset + 20));
        entity.setDicShort(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setVideoId(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setScore(cursor.getInt(offset + 23));
        entity.setAuthorHeadline(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAuthorPic(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setPublishTime(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVideoUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setScoreNum(cursor.getInt(offset + 28));
        entity.setUpdateDate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLectureNum(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLectureid(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setAdHref(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setAdPicture(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setSubtitle(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setKeywords(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setOrderIndex(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setPublishCancelTime(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setCreateDate(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setQqTitle(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setQqImgUrl(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setQqDescribe(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setWeixinImgUrl(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setIsSelect(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setSortSummary(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setImage(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        // This step replaces the id as well, so refreshing an entity from a row with another _id
        // moves it to that key.
        entity.setId(cursor.getLong(offset + 46));
     }
    
    /**
     * Runs after an insert with the row id SQLite returned. Because _id is the rowid, this is the
     * new row's key, and writing it into the entity lets later updates and key lookups find that
     * row.
     */
    @Override
    protected final Long updateKeyAfterInsert(Course entity, long rowId) {
        // Any id the entity carried before the insert is replaced. If a nonzero id was bound,
        // SQLite returns that same value, so the result is unchanged.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id boxed as a Long. The result is null only when the entity itself is
     * null, because the id field is a primitive.
     */
    @Override
    public Long getKey(Course entity) {
        // A null entity yields a null key instead of throwing, so callers can look up keys for
        // entities that might be absent.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Course entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true tells the base class that Course rows may be updated in place through this
     * DAO.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
