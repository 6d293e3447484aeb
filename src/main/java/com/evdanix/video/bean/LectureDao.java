/*
 * Maps Lecture objects to rows of the SQLite table LECTURE through greenDAO's AbstractDao, keyed
 * by a long id stored in the _id column. The Properties table, the CREATE TABLE statement, the
 * bindValues overloads and the readEntity methods all use one column order, where property ordinal
 * n is cursor column offset+n and statement parameter n+1. Writes go entity to bound statement,
 * reads go cursor to a new or reused entity, and inserts copy the SQLite row id back into the
 * entity. Adding, removing or reordering a field means changing all of these places together.
 */
package com.evdanix.video.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "LECTURE".
 */
public class LectureDao extends AbstractDao<Lecture, Long> {

    /**
     * Table name shared with the literal "LECTURE" used in createTable and dropTable, so renaming
     * it needs all three changed.
     */
    public static final String TABLENAME = "LECTURE";

    /**
     * Column metadata used by greenDAO queries; the first constructor argument is the ordinal,
     * which must equal the column's position in createTable and its cursor offset in readEntity.
     */
    public static class Properties {
        /**
         * Primitive int properties like this one map to INTEGER NOT NULL columns, so they can
         * never read back as null.
         */
        public static final Property DicCodeId = new Property(0, int.class, "dicCodeId", false, "DIC_CODE_ID");
        public static final Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public static final Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public static final Property PublishState = new Property(3, int.class, "publishState", false, "PUBLISH_STATE");
        public static final Property ChapterId = new Property(4, int.class, "chapterId", false, "CHAPTER_ID");
        /**
         * String properties map to nullable TEXT columns; a null Java value is stored as SQL NULL
         * and read back as null.
         */
        public static final Property LectureName = new Property(5, String.class, "lectureName", false, "LECTURE_NAME");
        public static final Property VideoId = new Property(6, String.class, "videoId", false, "VIDEO_ID");
        public static final Property PptUrl = new Property(7, String.class, "pptUrl", false, "PPT_URL");
        public static final Property StudyState = new Property(8, int.class, "studyState", false, "STUDY_STATE");
        public static final Property VideoUrl = new Property(9, String.class, "videoUrl", false, "VIDEO_URL");
        public static final Property VideoLength = new Property(10, String.class, "videoLength", false, "VIDEO_LENGTH");
        public static final Property LecturePptUrl = new Property(11, String.class, "lecturePptUrl", false, "LECTURE_PPT_URL");
        public static final Property ConverFailNum = new Property(12, String.class, "converFailNum", false, "CONVER_FAIL_NUM");
        public static final Property LectureType = new Property(13, int.class, "lectureType", false, "LECTURE_TYPE");
        public static final Property LectureOrder = new Property(14, int.class, "lectureOrder", false, "LECTURE_ORDER");
        public static final Property StudyNum = new Property(15, int.class, "studyNum", false, "STUDY_NUM");
        public static final Property VideoSize = new Property(16, String.class, "videoSize", false, "VIDEO_SIZE");
        public static final Property CostType = new Property(17, int.class, "costType", false, "COST_TYPE");
        public static final Property LectureContentType = new Property(18, int.class, "lectureContentType", false, "LECTURE_CONTENT_TYPE");
        public static final Property LectureDesc = new Property(19, String.class, "lectureDesc", false, "LECTURE_DESC");
        public static final Property LectureMaterialUrl = new Property(20, String.class, "lectureMaterialUrl", false, "LECTURE_MATERIAL_URL");
        public static final Property LectureVideoUrl = new Property(21, String.class, "lectureVideoUrl", false, "LECTURE_VIDEO_URL");
        public static final Property LecturePptPagenum = new Property(22, String.class, "lecturePptPagenum", false, "LECTURE_PPT_PAGENUM");
        public static final Property VideoOtherUrl = new Property(23, String.class, "videoOtherUrl", false, "VIDEO_OTHER_URL");
        public static final Property QuizNum = new Property(24, String.class, "quizNum", false, "QUIZ_NUM");
        /**
         * Stored as a long, not an int, unlike the other numeric fields; readEntity uses getLong
         * at offset 25 to match.
         */
        public static final Property VideoPosition = new Property(25, long.class, "videoPosition", false, "VIDEO_POSITION");
        public static final Property FileTitle = new Property(26, String.class, "fileTitle", false, "FILE_TITLE");
        public static final Property LectureConverswfUrl = new Property(27, String.class, "lectureConverswfUrl", false, "LECTURE_CONVERSWF_URL");
        public static final Property ConverTime = new Property(28, String.class, "converTime", false, "CONVER_TIME");
        public static final Property PublishDate = new Property(29, String.class, "publishDate", false, "PUBLISH_DATE");
        public static final Property LsVideoId = new Property(30, String.class, "lsVideoId", false, "LS_VIDEO_ID");
        public static final Property LsUuId = new Property(31, String.class, "lsUuId", false, "LS_UU_ID");
        /**
         * The only property flagged as primary key (true); it maps to the _id column at ordinal
         * 32, which is why readKey reads offset + 32.
         */
        public static final Property Id = new Property(32, long.class, "id", true, "_id");
        public static final Property Type = new Property(33, int.class, "type", false, "TYPE");
        public static final Property LectureHandoutsUrl = new Property(34, String.class, "lectureHandoutsUrl", false, "LECTURE_HANDOUTS_URL");
        public static final Property Progress = new Property(35, int.class, "progress", false, "PROGRESS");
        public static final Property CcVideoId = new Property(36, String.class, "ccVideoId", false, "CC_VIDEO_ID");
    }


    /**
     * Builds the DAO without a session, from a DaoConfig that holds table and property metadata.
     */
    public LectureDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Same as above but attached to a DaoSession, which greenDAO uses to share identity scope and
     * related DAOs.
     */
    public LectureDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Each primitive field gets INTEGER NOT NULL and each String field nullable TEXT; _id is
        // INTEGER PRIMARY KEY, so in SQLite it is the row id itself and the value returned by an
        // insert.
        db.execSQL("CREATE TABLE " + constraint + "\"LECTURE\" (" +
                "\"DIC_CODE_ID\" INTEGER NOT NULL ," + // 0: dicCodeId
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"PUBLISH_STATE\" INTEGER NOT NULL ," + // 3: publishState
                "\"CHAPTER_ID\" INTEGER NOT NULL ," + // 4: chapterId
                "\"LECTURE_NAME\" TEXT," + // 5: lectureName
                "\"VIDEO_ID\" TEXT," + // 6: videoId
                "\"PPT_URL\" TEXT," + // 7: pptUrl
                "\"STUDY_STATE\" INTEGER NOT NULL ," + // 8: studyState
                "\"VIDEO_URL\" TEXT," + // 9: videoUrl
                "\"VIDEO_LENGTH\" TEXT," + // 10: videoLength
                "\"LECTURE_PPT_URL\" TEXT," + // 11: lecturePptUrl
                "\"CONVER_FAIL_NUM\" TEXT," + // 12: converFailNum
                "\"LECTURE_TYPE\" INTEGER NOT NULL ," + // 13: lectureType
                "\"LECTURE_ORDER\" INTEGER NOT NULL ," + // 14: lectureOrder
                "\"STUDY_NUM\" INTEGER NOT NULL ," + // 15: studyNum
                "\"VIDEO_SIZE\" TEXT," + // 16: videoSize
                "\"COST_TYPE\" INTEGER NOT NULL ," + // 17: costType
                "\"LECTURE_CONTENT_TYPE\" INTEGER NOT NULL ," + // 18: lectureContentType
                "\"LECTURE_DESC\" TEXT," + // 19: lectureDesc
                "\"LECTURE_MATERIAL_URL\" TEXT," + // 20: lectureMaterialUrl
                "\"LECTURE_VIDEO_URL\" TEXT," + // 21: lectureVideoUrl
                "\"LECTURE_PPT_PAGENUM\" TEXT," + // 22: lecturePptPagenum
                "\"VIDEO_OTHER_URL\" TEXT," + // 23: videoOtherUrl
                "\"QUIZ_NUM\" TEXT," + // 24: quizNum
                "\"VIDEO_POSITION\" INTEGER NOT NULL ," + // 25: videoPosition
                "\"FILE_TITLE\" TEXT," + // 26: fileTitle
                "\"LECTURE_CONVERSWF_URL\" TEXT," + // 27: lectureConverswfUrl
                "\"CONVER_TIME\" TEXT," + // 28: converTime
                "\"PUBLISH_DATE\" TEXT," + // 29: publishDate
                "\"LS_VIDEO_ID\" TEXT," + // 30: lsVideoId
                "\"LS_UU_ID\" TEXT," + // 31: lsUuId
                "\"_id\" INTEGER PRIMARY KEY NOT NULL UNIQUE ," + // 32: id
                "\"TYPE\" INTEGER NOT NULL ," + // 33: type
                "\"LECTURE_HANDOUTS_URL\" TEXT," + // 34: lectureHandoutsUrl
                "\"PROGRESS\" INTEGER NOT NULL ," + // 35: progress
                "\"CC_VIDEO_ID\" TEXT);"); // 36: ccVideoId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is silently skipped; with false, dropping a missing
        // table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LECTURE\"";
        // Runs the DROP directly; any Lecture rows are lost, so callers normally pair this with
        // createTable on schema upgrade.
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity using greenDAO's Database abstraction;
     * it must stay identical to the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Lecture entity) {
        // Statements are reused between calls, so old bindings are cleared first; otherwise a null
        // String field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
        // SQLite parameters are 1-based, so each field binds at ordinal + 1; dicCodeId, ordinal 0,
        // binds at 1.
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getPublishState());
        stmt.bindLong(5, entity.getChapterId());
 
        // Null Strings are skipped rather than bound; after clearBindings an unbound parameter is
        // NULL, which the nullable TEXT column accepts.
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(6, lectureName);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(7, videoId);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(8, pptUrl);
        }
        // studyState is primitive and NOT NULL in the schema, so it is bound without a null check.
        stmt.bindLong(9, entity.getStudyState());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(10, videoUrl);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(11, videoLength);
        }
 
        String lecturePptUrl = entity.getLecturePptUrl();
        if (lecturePptUrl != null) {
            stmt.bindString(12, lecturePptUrl);
        }
 
        String converFailNum = entity.getConverFailNum();
        if (converFailNum != null) {
            stmt.bindString(13, converFailNum);
        }
        stmt.bindLong(14, entity.getLectureType());
        stmt.bindLong(15, entity.getLectureOrder());
        stmt.bindLong(16, entity.getStudyNum());
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(17, videoSize);
        }
        stmt.bindLong(18, entity.getCostType());
        stmt.bindLong(19, entity.getLectureContentType());
 
        String lectureDesc = entity.getLectureDesc();
        if (lectureDesc != null) {
            stmt.bindString(20, lectureDesc);
        }
 
        String lectureMaterialUrl = entity.getLectureMaterialUrl();
        if (lectureMaterialUrl != null) {
            stmt.bindString(21, lectureMaterialUrl);
        }
 
        String lectureVideoUrl = entity.getLectureVideoUrl();
        if (lectureVideoUrl != null) {
            stmt.bindString(22, lectureVideoUrl);
        }
 
        String lecturePptPagenum = entity.getLecturePptPagenum();
        if (lecturePptPagenum != null) {
            stmt.bindString(23, lecturePptPagenum);
        }
 
        String videoOtherUrl = entity.getVideoOtherUrl();
        if (videoOtherUrl != null) {
            stmt.bindString(24, videoOtherUrl);
        }
 
        String quizNum = entity.getQuizNum();
        if (quizNum != null) {
            stmt.bindString(25, quizNum);
        }
        // videoPosition is bound as a long, matching its long property type.
        stmt.bindLong(26, entity.getVideoPosition());
 
        String fileTitle = entity.getFileTitle();
        if (fileTitle != null) {
            stmt.bindString(27, fileTitle);
        }
 
        String lectureConverswfUrl = entity.getLectureConverswfUrl();
        if (lectureConverswfUrl != null) {
            stmt.bindString(28, lectureConverswfUrl);
        }
 
        String converTime = entity.getConverTime();
        if (converTime != null) {
            stmt.bindString(29, converTime);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(30, publishDate);
        }
 
        String lsVideoId = entity.getLsVideoId();
        if (lsVideoId != null) {
            stmt.bindString(31, lsVideoId);
        }
 
        String lsUuId = entity.getLsUuId();
        if (lsUuId != null) {
            stmt.bindString(32, lsUuId);
        }
        // The primitive id is always bound, so a new row takes the entity's id as its _id instead
        // of one SQLite picks; a plain insert of two entities with the same id hits the unique
        // primary key.
        stmt.bindLong(33, entity.getId());
        stmt.bindLong(34, entity.getType());
 
        String lectureHandoutsUrl = entity.getLectureHandoutsUrl();
        if (lectureHandoutsUrl != null) {
            stmt.bindString(35, lectureHandoutsUrl);
        }
        // progress, ordinal 35, binds at 36; the last field, ccVideoId at ordinal 36, binds at 37.
        stmt.bindLong(36, entity.getProgress());
 
        String ccVideoId = entity.getCcVideoId();
        if (ccVideoId != null) {
            stmt.bindString(37, ccVideoId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but on Android's SQLiteStatement directly;
     * any change to the column order must be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Lecture entity) {
        // Clears leftovers from the previous use of this statement so skipped null fields end up
        // NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDicCodeId());
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getPublishState());
        stmt.bindLong(5, entity.getChapterId());
 
        String lectureName = entity.getLectureName();
        if (lectureName != null) {
            stmt.bindString(6, lectureName);
        }
 
        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(7, videoId);
        }
 
        String pptUrl = entity.getPptUrl();
        if (pptUrl != null) {
            stmt.bindString(8, pptUrl);
        }
        stmt.bindLong(9, entity.getStudyState());
 
        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(10, videoUrl);
        }
 
        String videoLength = entity.getVideoLength();
        if (videoLength != null) {
            stmt.bindString(11, videoLength);
        }
 
        String lecturePptUrl = entity.getLecturePptUrl();
        if (lecturePptUrl != null) {
            stmt.bindString(12, lecturePptUrl);
        }
 
        String converFailNum = entity.getConverFailNum();
        if (converFailNum != null) {
            stmt.bindString(13, converFailNum);
        }
        stmt.bindLong(14, entity.getLectureType());
        stmt.bindLong(15, entity.getLectureOrder());
        stmt.bindLong(16, entity.getStudyNum());
 
        String videoSize = entity.getVideoSize();
        if (videoSize != null) {
            stmt.bindString(17, videoSize);
        }
        stmt.bindLong(18, entity.getCostType());
        stmt.bindLong(19, entity.getLectureContentType());
 
        String lectureDesc = entity.getLectureDesc();
        if (lectureDesc != null) {
            stmt.bindString(20, lectureDesc);
        }
 
        String lectureMaterialUrl = entity.getLectureMaterialUrl();
        if (lectureMaterialUrl != null) {
            stmt.bindString(21, lectureMaterialUrl);
        }
 
        String lectureVideoUrl = entity.getLectureVideoUrl();
        if (lectureVideoUrl != null) {
            stmt.bindString(22, lectureVideoUrl);
        }
 
        String lecturePptPagenum = entity.getLecturePptPagenum();
        if (lecturePptPagenum != null) {
            stmt.bindString(23, lecturePptPagenum);
        }
 
        String videoOtherUrl = entity.getVideoOtherUrl();
        if (videoOtherUrl != null) {
            stmt.bindString(24, videoOtherUrl);
        }
 
        String quizNum = entity.getQuizNum();
        if (quizNum != null) {
            stmt.bindString(25, quizNum);
        }
        stmt.bindLong(26, entity.getVideoPosition());
 
        String fileTitle = entity.getFileTitle();
        if (fileTitle != null) {
            stmt.bindString(27, fileTitle);
        }
 
        String lectureConverswfUrl = entity.getLectureConverswfUrl();
        if (lectureConverswfUrl != null) {
            stmt.bindString(28, lectureConverswfUrl);
        }
 
        String converTime = entity.getConverTime();
        if (converTime != null) {
            stmt.bindString(29, converTime);
        }
 
        String publishDate = entity.getPublishDate();
        if (publishDate != null) {
            stmt.bindString(30, publishDate);
        }
 
        String lsVideoId = entity.getLsVideoId();
        if (lsVideoId != null) {
            stmt.bindString(31, lsVideoId);
        }
 
        String lsUuId = entity.getLsUuId();
        if (lsUuId != null) {
            stmt.bindString(32, lsUuId);
        }
        // id at parameter 33 and type at 34 follow the _id and TYPE column positions in
        // createTable.
        stmt.bindLong(33, entity.getId());
        stmt.bindLong(34, entity.getType());
 
        String lectureHandoutsUrl = entity.getLectureHandoutsUrl();
        if (lectureHandoutsUrl != null) {
            stmt.bindString(35, lectureHandoutsUrl);
        }
        stmt.bindLong(36, entity.getProgress());
 
        String ccVideoId = entity.getCcVideoId();
        if (ccVideoId != null) {
            stmt.bindString(37, ccVideoId);
        }
    }

    /**
     * Reads only the key column; offset is where LECTURE's columns start in the cursor, so with
     * offset 0 this reads column 32, the _id.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The primitive long is boxed into a Long on return.
        return cursor.getLong(offset + 32);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Lecture readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor; its argument order must match
        // both the constructor's parameters and the column order, or values land in the wrong
        // fields with no error for same-typed columns.
        Lecture entity = new Lecture( //
                cursor.getInt(offset + 0), // dicCodeId
                cursor.getInt(offset + 1), // courseId
                cursor.getInt(offset + 2), // userId
                cursor.getInt(offset + 3), // publishState
                cursor.getInt(offset + 4), // chapterId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lectureName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // pptUrl
                cursor.getInt(offset + 8), // studyState
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoUrl
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoLength
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // lecturePptUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // converFailNum
                cursor.getInt(offset + 13), // lectureType
                cursor.getInt(offset + 14), // lectureOrder
                cursor.getInt(offset + 15), // studyNum
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // videoSize
                cursor.getInt(offset + 17), // costType
                cursor.getInt(offset + 18), // lectureContentType
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lectureDesc
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // lectureMaterialUrl
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // lectureVideoUrl
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // lecturePptPagenum
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // videoOtherUrl
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // quizNum
                cursor.getLong(offset + 25), // videoPosition
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // fileTitle
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // lectureConverswfUrl
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // converTime
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // publishDate
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // lsVideoId
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // lsUuId
                cursor.getLong(offset + 32), // id
                cursor.getInt(offset + 33), // type
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // lectureHandoutsUrl
                cursor.getInt(offset + 35), // progress
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36) // ccVideoId
        );
        // The new entity is handed back to AbstractDao, which may cache it by key.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Lecture entity, int offset) {
        // Overwrites every field of an existing entity in place from the cursor, for refreshing an
        // object already held in memory; column offsets are the same as in the constructor-based
        // readEntity.
        entity.setDicCodeId(cursor.getInt(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setPublishState(cursor.getInt(offset + 3));
        entity.setChapterId(cursor.getInt(offset + 4));
        // Nullable text columns keep null as null, so a field cleared in the database is cleared
        // in the entity too.
        entity.setLectureName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPptUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStudyState(cursor.getInt(offset + 8));
        entity.setVideoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoLength(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLecturePptUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setConverFailNum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLectureType(cursor.getInt(offset + 13));
        entity.setLectureOrder(cursor.getInt(offset + 14));
        entity.setStudyNum(cursor.getInt(offset + 15));
        entity.setVideoSize(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCostType(cursor.getInt(offset + 17));
        entity.setLectureContentType(cursor.getInt(offset + 18));
        entity.setLectureDesc(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setLectureMaterialUrl(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLectureVideoUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLecturePptPagenum(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setVideoOtherUrl(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setQuizNum(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // getLong keeps the full range of videoPosition; getInt would truncate values beyond the
        // int range.
        entity.setVideoPosition(cursor.getLong(offset + 25));
        entity.setFileTitle(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLectureConverswfUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setConverTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setPublishDate(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLsVideoId(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setLsUuId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        // Overwrites the entity's id as well, so after a refresh it matches the row's _id.
        entity.setId(cursor.getLong(offset + 32));
        entity.setType(cursor.getInt(offset + 33));
        entity.setLectureHandoutsUrl(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setProgress(cursor.getInt(offset + 35));
        entity.setCcVideoId(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(Lecture entity, long rowId) {
        // Copies the row id SQLite returned into the entity; because _id is INTEGER PRIMARY KEY,
        // the row id and _id are the same value, e.g. rowId 7 gives id 7.
        entity.setId(rowId);
        // Returned boxed so AbstractDao can use it as the key, for example in its identity scope.
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Lecture entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if (entity != null) {
            // id is a primitive long, so for any non-null entity the key is never null; an unsaved
            // entity reports whatever id it holds, 0 if unset.
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Lecture entity) {
        // Every call throws UnsupportedOperationException, so any greenDAO path that asks whether
        // a Lecture has a key fails for this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update and refresh existing Lecture rows and entities
        // through the update and readEntity-into-entity paths.
        return true;
    }

}
