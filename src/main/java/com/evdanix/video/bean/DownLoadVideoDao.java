/*
 * Translates DownLoadVideo objects to and from rows of the DOWN_LOAD_VIDEO SQLite table for
 * greenDAO's AbstractDao, which calls these overrides when it writes or loads entities. Writing
 * goes through bindValues, which fills a prepared statement's parameters from the entity's
 * getters. Reading goes through readEntity and readKey, which pull columns from a Cursor starting
 * at a given offset. The long _id column is the key: getKey exposes it, and updateKeyAfterInsert
 * copies the row id from an insert back into the entity. createTable and dropTable create and
 * remove the table itself.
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
 * Maps DownLoadVideo to the DOWN_LOAD_VIDEO table. Each property's ordinal is used three ways: as
 * the column position in createTable, as bind index ordinal + 1 in bindValues, and as cursor
 * offset + ordinal in readEntity. Adding, removing or reordering a column means changing all
 * four places together.
 */
public class DownLoadVideoDao extends AbstractDao<DownLoadVideo, Long> {
    /**
     * Matches the quoted table name in the CREATE and DROP statements below; renaming one without
     * the others makes them refer to different tables.
     */
    public static final String TABLENAME = "DOWN_LOAD_VIDEO";

    /**
     * Each Property gives the ordinal, Java type, field name, primary-key flag and column name. Id
     * is the only one flagged as the key, and it maps to _id rather than an upper-case name.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.TYPE, "id", true, "_id");
        public static final Property DuiaId = new Property(1, Long.TYPE, "duiaId", false, "DUIA_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property SkuId = new Property(3, Integer.TYPE, "skuId", false, "SKU_ID");
        public static final Property ChapterId = new Property(4, Long.TYPE, "chapterId", false, "CHAPTER_ID");
        public static final Property MyChapterId = new Property(5, Integer.TYPE, "myChapterId", false, "MY_CHAPTER_ID");
        public static final Property ChapterName = new Property(6, String.class, "chapterName", false, "CHAPTER_NAME");
        public static final Property DiccodeId = new Property(7, Integer.TYPE, "diccodeId", false, "DICCODE_ID");
        public static final Property CourseId = new Property(8, Integer.TYPE, "courseId", false, "COURSE_ID");
        public static final Property VideoSize = new Property(9, String.class, "videoSize", false, "VIDEO_SIZE");
        public static final Property VideoPath = new Property(10, String.class, "videoPath", false, "VIDEO_PATH");
        public static final Property LecturePath = new Property(11, String.class, "lecturePath", false, "LECTURE_PATH");
        public static final Property DownloadState = new Property(12, String.class, "downloadState", false, "DOWNLOAD_STATE");
        public static final Property UserId = new Property(13, Integer.TYPE, "userId", false, "USER_ID");
        /**
         * Declared as Boolean here but kept in an INTEGER NOT NULL column as 1 or 0.
         */
        public static final Property IsSavedSD = new Property(14, Boolean.TYPE, "isSavedSD", false, "IS_SAVED_SD");
        public static final Property FilePath = new Property(15, String.class, "filePath", false, "FILE_PATH");
        public static final Property CoursePicPath = new Property(16, String.class, "coursePicPath", false, "COURSE_PIC_PATH");
        public static final Property Uu = new Property(17, String.class, "uu", false, "UU");
        public static final Property Vu = new Property(18, String.class, "vu", false, "VU");
        public static final Property DiccodeName = new Property(19, String.class, "diccodeName", false, "DICCODE_NAME");
        public static final Property VideoLength = new Property(20, String.class, "videoLength", false, "VIDEO_LENGTH");
        public static final Property StudyNum = new Property(21, Integer.TYPE, "studyNum", false, "STUDY_NUM");
        public static final Property VideoType = new Property(22, Integer.TYPE, "videoType", false, "VIDEO_TYPE");
        public static final Property FileLength = new Property(23, Long.TYPE, "fileLength", false, "FILE_LENGTH");
        public static final Property LectureOrder = new Property(24, Integer.TYPE, "lectureOrder", false, "LECTURE_ORDER");
    }

    /**
     * Creates the DAO without a session; the second constructor also links it to a DaoSession.
     */
    public DownLoadVideoDao(DaoConfig config) {
        super(config);
    }

    public DownLoadVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * When ifNotExists is true, "IF NOT EXISTS" is added, so calling this on a database that already has the
     * table does nothing. When ifNotExists is false, calling it a second time fails.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // DUIA_ID is UNIQUE, so a second row with the same duiaId is rejected with a constraint
        // error. Every column backed by a Java primitive is NOT NULL, and every String column is
        // plain TEXT that accepts NULL. Because _id is an INTEGER PRIMARY KEY, SQLite uses it as
        // the table's rowid.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DOWN_LOAD_VIDEO\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"DUIA_ID\" INTEGER NOT NULL UNIQUE ,\"TITLE\" TEXT,\"SKU_ID\" INTEGER NOT NULL ,\"CHAPTER_ID\" INTEGER NOT NULL ,\"MY_CHAPTER_ID\" INTEGER NOT NULL ,\"CHAPTER_NAME\" TEXT,\"DICCODE_ID\" INTEGER NOT NULL ,\"COURSE_ID\" INTEGER NOT NULL ,\"VIDEO_SIZE\" TEXT,\"VIDEO_PATH\" TEXT,\"LECTURE_PATH\" TEXT,\"DOWNLOAD_STATE\" TEXT,\"USER_ID\" INTEGER NOT NULL ,\"IS_SAVED_SD\" INTEGER NOT NULL ,\"FILE_PATH\" TEXT,\"COURSE_PIC_PATH\" TEXT,\"UU\" TEXT,\"VU\" TEXT,\"DICCODE_NAME\" TEXT,\"VIDEO_LENGTH\" TEXT,\"STUDY_NUM\" INTEGER NOT NULL ,\"VIDEO_TYPE\" INTEGER NOT NULL ,\"FILE_LENGTH\" INTEGER NOT NULL ,\"LECTURE_ORDER\" INTEGER NOT NULL );");
    }

    /**
     * When ifExists is true, "IF EXISTS" is added, so dropping a table that is absent is not an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored row along with the table; a later createTable call brings
        // it back empty.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWN_LOAD_VIDEO\"");
    }

    /**
     * Binds for an Android SQLiteStatement. It must bind the same values at the same indexes as
     * the DatabaseStatement version below, because AbstractDao may call either one.
     */
    @Override
    protected final void bindValues(SQLiteStatement sQLiteStatement, DownLoadVideo downLoadVideo) {
        // Bindings stay on a statement until they are cleared, and the statement is reused from
        // row to row. This reset is why a skipped null string is stored as SQL NULL and not as the
        // previous entity's value.
        sQLiteStatement.clearBindings();
        // The bind index is the ordinal plus one: Id at ordinal 0 binds to 1, Title at ordinal 2
        // binds to 3, and LectureOrder at ordinal 24 binds to 25. The id is bound every time, so
        // _id receives whatever the entity holds, including 0 if it was never set.
        sQLiteStatement.bindLong(1, downLoadVideo.getId());
        sQLiteStatement.bindLong(2, downLoadVideo.getDuiaId());
        String title = downLoadVideo.getTitle();
        // A null string is not bound at all. After clearBindings the parameter stays NULL, which
        // the TEXT column accepts.
        if (title != null) {
            sQLiteStatement.bindString(3, title);
        }
        sQLiteStatement.bindLong(4, downLoadVideo.getSkuId());
        sQLiteStatement.bindLong(5, downLoadVideo.getChapterId());
        sQLiteStatement.bindLong(6, downLoadVideo.getMyChapterId());
        String chapterName = downLoadVideo.getChapterName();
        if (chapterName != null) {
            sQLiteStatement.bindString(7, chapterName);
        }
        sQLiteStatement.bindLong(8, downLoadVideo.getDiccodeId());
        sQLiteStatement.bindLong(9, downLoadVideo.getCourseId());
        String videoSize = downLoadVideo.getVideoSize();
        if (videoSize != null) {
            sQLiteStatement.bindString(10, videoSize);
        }
        String videoPath = downLoadVideo.getVideoPath();
        if (videoPath != null) {
            sQLiteStatement.bindString(11, videoPath);
        }
        String lecturePath = downLoadVideo.getLecturePath();
        if (lecturePath != null) {
            sQLiteStatement.bindString(12, lecturePath);
        }
        String downloadState = downLoadVideo.getDownloadState();
        if (downloadState != null) {
            sQLiteStatement.bindString(13, downloadState);
        }
        sQLiteStatement.bindLong(14, downLoadVideo.getUserId());
        // Turns the boolean into 1 or 0 for the INTEGER column; readEntity turns it back with
        // getShort(...) != 0.
        sQLiteStatement.bindLong(15, downLoadVideo.getIsSavedSD() ? 1L : 0L);
        String filePath = downLoadVideo.getFilePath();
        if (filePath != null) {
            sQLiteStatement.bindString(16, filePath);
        }
        String coursePicPath = downLoadVideo.getCoursePicPath();
        if (coursePicPath != null) {
            sQLiteStatement.bindString(17, coursePicPath);
        }
        String uu = downLoadVideo.getUu();
        if (uu != null) {
            sQLiteStatement.bindString(18, uu);
        }
        String vu = downLoadVideo.getVu();
        if (vu != null) {
            sQLiteStatement.bindString(19, vu);
        }
        String diccodeName = downLoadVideo.getDiccodeName();
        if (diccodeName != null) {
            sQLiteStatement.bindString(20, diccodeName);
        }
        String videoLength = downLoadVideo.getVideoLength();
        if (videoLength != null) {
            sQLiteStatement.bindString(21, videoLength);
        }
        // These four public fields are read through their getters, so a value written directly to
        // the field is what gets stored.
        sQLiteStatement.bindLong(22, downLoadVideo.getStudyNum());
        sQLiteStatement.bindLong(23, downLoadVideo.getVideoType());
        sQLiteStatement.bindLong(24, downLoadVideo.getFileLength());
        sQLiteStatement.bindLong(25, downLoadVideo.getLectureOrder());
    }

    @Override
    protected final void bindValues(DatabaseStatement statement, DownLoadVideo downLoadVideo) {
        // The same reset as in the SQLiteStatement version, for the same reason: a reused
        // statement would otherwise keep old string bindings.
        statement.clearBindings();
        // The same index layout as above, from 1 for _id to 25 for LECTURE_ORDER. Any change to
        // one bindValues has to be copied to the other.
        statement.bindLong(1, downLoadVideo.getId());
        statement.bindLong(2, downLoadVideo.getDuiaId());
        String title = downLoadVideo.getTitle();
        if (title != null) {
            statement.bindString(3, title);
        }
        statement.bindLong(4, downLoadVideo.getSkuId());
        statement.bindLong(5, downLoadVideo.getChapterId());
        statement.bindLong(6, downLoadVideo.getMyChapterId());
        String chapterName = downLoadVideo.getChapterName();
        if (chapterName != null) {
            statement.bindString(7, chapterName);
        }
        statement.bindLong(8, downLoadVideo.getDiccodeId());
        statement.bindLong(9, downLoadVideo.getCourseId());
        String videoSize = downLoadVideo.getVideoSize();
        if (videoSize != null) {
            statement.bindString(10, videoSize);
        }
        String videoPath = downLoadVideo.getVideoPath();
        if (videoPath != null) {
            statement.bindString(11, videoPath);
        }
        String lecturePath = downLoadVideo.getLecturePath();
        if (lecturePath != null) {
            statement.bindString(12, lecturePath);
        }
        String downloadState = downLoadVideo.getDownloadState();
        if (downloadState != null) {
            statement.bindString(13, downloadState);
        }
        statement.bindLong(14, downLoadVideo.getUserId());
        // The same 1 or 0 encoding as in the SQLiteStatement version, so both write paths store
        // identical values.
        statement.bindLong(15, downLoadVideo.getIsSavedSD() ? 1L : 0L);
        String filePath = downLoadVideo.getFilePath();
        if (filePath != null) {
            statement.bindString(16, filePath);
        }
        String coursePicPath = downLoadVideo.getCoursePicPath();
        if (coursePicPath != null) {
            statement.bindString(17, coursePicPath);
        }
        String uu = downLoadVideo.getUu();
        if (uu != null) {
            statement.bindString(18, uu);
        }
        String vu = downLoadVideo.getVu();
        if (vu != null) {
            statement.bindString(19, vu);
        }
        String diccodeName = downLoadVideo.getDiccodeName();
        if (diccodeName != null) {
            statement.bindString(20, diccodeName);
        }
        String videoLength = downLoadVideo.getVideoLength();
        if (videoLength != null) {
            statement.bindString(21, videoLength);
        }
        statement.bindLong(22, downLoadVideo.getStudyNum());
        statement.bindLong(23, downLoadVideo.getVideoType());
        statement.bindLong(24, downLoadVideo.getFileLength());
        statement.bindLong(25, downLoadVideo.getLectureOrder());
    }

    /**
     * Returns null only when the entity itself is null. Otherwise it boxes the primitive id, so an
     * unsaved instance gives 0L, not null.
     */
    @Override
    public Long getKey(DownLoadVideo downLoadVideo) {
        if (downLoadVideo != null) {
            return downLoadVideo.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(DownLoadVideo downLoadVideo) {
        // Throws for every argument, including null. The key is a primitive long with no null
        // state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets AbstractDao change the entity itself, as updateKeyAfterInsert does when
     * it writes the new row id into it.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds an entity from the row that starts at column offset. Primitive columns are read
     * without an isNull check, which relies on their NOT NULL constraint. TEXT columns map SQL
     * NULL back to a Java null.
     */
    @Override
    public DownLoadVideo readEntity(Cursor cursor, int offset) {
        // Column k of this entity is read at offset + k. With offset 0 the title comes from column
        // 2. If this entity's columns start at 25 in a wider result row, the title comes from
        // column 27 and LECTURE_ORDER from column 49. The argument order must match the
        // DownLoadVideo constructor parameters one for one.
        return new DownLoadVideo(cursor.getLong(offset + 0), cursor.getLong(offset + 1), cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), cursor.getInt(offset + 3), cursor.getLong(offset + 4), cursor.getInt(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.getInt(offset + 7), cursor.getInt(offset + 8), cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), cursor.getInt(offset + 13), cursor.getShort(offset + 14) != 0, cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), cursor.getInt(offset + 21), cursor.getInt(offset + 22), cursor.getLong(offset + 23), cursor.getInt(offset + 24));
    }

    /**
     * Refills an existing instance from the row at offset, with the same null and boolean
     * handling as the constructor-based read above.
     */
    @Override
    public void readEntity(Cursor cursor, DownLoadVideo downLoadVideo, int offset) {
        // Every field is assigned, so no value from the instance's earlier state survives,
        // including its id.
        downLoadVideo.setId(cursor.getLong(offset + 0));
        downLoadVideo.setDuiaId(cursor.getLong(offset + 1));
        downLoadVideo.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        downLoadVideo.setSkuId(cursor.getInt(offset + 3));
        downLoadVideo.setChapterId(cursor.getLong(offset + 4));
        downLoadVideo.setMyChapterId(cursor.getInt(offset + 5));
        downLoadVideo.setChapterName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        downLoadVideo.setDiccodeId(cursor.getInt(offset + 7));
        downLoadVideo.setCourseId(cursor.getInt(offset + 8));
        downLoadVideo.setVideoSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        downLoadVideo.setVideoPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        downLoadVideo.setLecturePath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        downLoadVideo.setDownloadState(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        downLoadVideo.setUserId(cursor.getInt(offset + 13));
        // Any non-zero value reads as true, while bindValues only ever writes 1 or 0.
        downLoadVideo.setIsSavedSD(cursor.getShort(offset + 14) != 0);
        downLoadVideo.setFilePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        downLoadVideo.setCoursePicPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        downLoadVideo.setUu(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        downLoadVideo.setVu(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        downLoadVideo.setDiccodeName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        downLoadVideo.setVideoLength(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        downLoadVideo.setStudyNum(cursor.getInt(offset + 21));
        downLoadVideo.setVideoType(cursor.getInt(offset + 22));
        downLoadVideo.setFileLength(cursor.getLong(offset + 23));
        downLoadVideo.setLectureOrder(cursor.getInt(offset + 24));
    }

    /**
     * The key sits at ordinal 0, so it is the first column of the row at offset.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // cursor.getLong returns a primitive, so the boxed Long is never null, and the column is
        // declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /**
     * rowId is the SQLite rowid of the new row. Since _id is an INTEGER PRIMARY KEY, it equals the
     * stored _id, so copying it into the entity keeps the object and the row in step.
     */
    @Override
    protected final Long updateKeyAfterInsert(DownLoadVideo downLoadVideo, long rowId) {
        downLoadVideo.setId(rowId);
        return rowId;
    }
}
