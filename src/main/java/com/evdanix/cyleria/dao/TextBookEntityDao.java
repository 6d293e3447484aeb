/*
 * Maps TextBookEntity objects to an eleven-column table using the same positional scheme:
 * Properties ordinals, CREATE order, 1-based bind indexes and cursor offsets all describe one
 * column list. Unlike the record table, the key is a primitive long that is always bound. Every
 * insert writes the entity's own id, 0 if it was never set, and hasKey treats every entity as
 * keyed. Callers therefore supply the ids, and a plain insert of an id already in the table breaks
 * primary-key uniqueness.
 */
package com.evdanix.cyleria.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.evdanix.cyleria.entity.TextBookEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TEXT_BOOK_ENTITY" (greenDAO layout: Properties ordinals, column order, bind indexes and
 * cursor offsets describe the same column list).
 */
public class TextBookEntityDao extends AbstractDao<TextBookEntity, Long> {

    public static final String TABLENAME = "TEXT_BOOK_ENTITY";

    public static class Properties {
        /**
         * The id is a primitive long, so an entity can never be without a key; an unset id is 0.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Most fields are stored as TEXT, including FILE_LENGTH and COURSE_UNLOCK. Only PACK_ID
         * and READ_STATUS are numeric, and both are NOT NULL.
         */
        public final static Property ClassesTypeId = new Property(1, String.class, "classesTypeId", false, "CLASSES_TYPE_ID");
        public final static Property SkuId = new Property(2, String.class, "skuId", false, "SKU_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property ChiefEditor = new Property(4, String.class, "chiefEditor", false, "CHIEF_EDITOR");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        public final static Property FileUrl = new Property(6, String.class, "fileUrl", false, "FILE_URL");
        public final static Property FileLength = new Property(7, String.class, "fileLength", false, "FILE_LENGTH");
        public final static Property PackId = new Property(8, int.class, "packId", false, "PACK_ID");
        public final static Property CourseUnlock = new Property(9, String.class, "courseUnlock", false, "COURSE_UNLOCK");
        public final static Property ReadStatus = new Property(10, int.class, "readStatus", false, "READ_STATUS");
    }

    public TextBookEntityDao(DaoConfig config) {
        super(config);
    }

    public TextBookEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY is SQLite's row id alias and has no AUTOINCREMENT. An explicit
        // id is stored as given, and inserting an id already present fails with a constraint error
        // unless a replacing insert such as insertOrReplace is used.
        db.execSQL("CREATE TABLE " + constraint + "\"TEXT_BOOK_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL,"  +
                "\"CLASSES_TYPE_ID\" TEXT,"  +
                "\"SKU_ID\" TEXT,"  +
                "\"TITLE\" TEXT,"  +
                "\"CHIEF_EDITOR\" TEXT,"  +
                "\"COVER_URL\" TEXT,"  +
                "\"FILE_URL\" TEXT,"  +
                "\"FILE_LENGTH\" TEXT,"  +
                "\"PACK_ID\" INTEGER NOT NULL,"  +
                "\"COURSE_UNLOCK\" TEXT,"  +
                "\"READ_STATUS\" INTEGER NOT NULL" +
                ");");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEXT_BOOK_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TextBookEntity entity) {
        // Clearing first matters because this statement is reused. A null string is left unbound
        // and so stored as NULL, instead of carrying over the previous entity's value.
        stmt.clearBindings();
        // The id is always bound, so an entity whose id was never set is stored under id 0, not
        // given a generated one.
        stmt.bindLong(1, entity.getId());
        String classesTypeIdValue = entity.getClassesTypeId();
        if (classesTypeIdValue != null) {
            stmt.bindString(2, classesTypeIdValue);
        }
        String skuIdValue = entity.getSkuId();
        if (skuIdValue != null) {
            stmt.bindString(3, skuIdValue);
        }
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(4, titleValue);
        }
        String chiefEditorValue = entity.getChiefEditor();
        if (chiefEditorValue != null) {
            stmt.bindString(5, chiefEditorValue);
        }
        String coverUrlValue = entity.getCoverUrl();
        if (coverUrlValue != null) {
            stmt.bindString(6, coverUrlValue);
        }
        String fileUrlValue = entity.getFileUrl();
        if (fileUrlValue != null) {
            stmt.bindString(7, fileUrlValue);
        }
        String fileLengthValue = entity.getFileLength();
        if (fileLengthValue != null) {
            stmt.bindString(8, fileLengthValue);
        }
        // PACK_ID has ordinal 8, so it binds at index 9; getPackId returns an int, which is
        // widened to long for bindLong.
        stmt.bindLong(9, entity.getPackId());
        String courseUnlockValue = entity.getCourseUnlock();
        if (courseUnlockValue != null) {
            stmt.bindString(10, courseUnlockValue);
        }
        // READ_STATUS is the last column, with ordinal 10 and bind index 11.
        stmt.bindLong(11, entity.getReadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TextBookEntity entity) {
        // Raw Android statement version; it must bind exactly as the DatabaseStatement overload
        // above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String classesTypeIdValue = entity.getClassesTypeId();
        if (classesTypeIdValue != null) {
            stmt.bindString(2, classesTypeIdValue);
        }
        String skuIdValue = entity.getSkuId();
        if (skuIdValue != null) {
            stmt.bindString(3, skuIdValue);
        }
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(4, titleValue);
        }
        String chiefEditorValue = entity.getChiefEditor();
        if (chiefEditorValue != null) {
            stmt.bindString(5, chiefEditorValue);
        }
        String coverUrlValue = entity.getCoverUrl();
        if (coverUrlValue != null) {
            stmt.bindString(6, coverUrlValue);
        }
        String fileUrlValue = entity.getFileUrl();
        if (fileUrlValue != null) {
            stmt.bindString(7, fileUrlValue);
        }
        String fileLengthValue = entity.getFileLength();
        if (fileLengthValue != null) {
            stmt.bindString(8, fileLengthValue);
        }
        stmt.bindLong(9, entity.getPackId());
        String courseUnlockValue = entity.getCourseUnlock();
        if (courseUnlockValue != null) {
            stmt.bindString(10, courseUnlockValue);
        }
        stmt.bindLong(11, entity.getReadStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because "_id" is NOT NULL; the key is the first of this table's
        // columns at offset + 0.
        return cursor.getLong(offset + 0);
    }

    @Override
    public TextBookEntity readEntity(Cursor cursor, int offset) {
        TextBookEntity entity = new TextBookEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TextBookEntity entity, int offset) {
        // Columns are read at offset + ordinal, so READ_STATUS is read at offset + 10. Nullable
        // TEXT columns go through isNull so NULL stays null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setClassesTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSkuId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChiefEditor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileLength(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // PACK_ID and READ_STATUS are NOT NULL, so they are read directly as ints.
        entity.setPackId(cursor.getInt(offset + 8));
        entity.setCourseUnlock(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setReadStatus(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(TextBookEntity entity, long rowId) {
        // For a row id alias column, the row id equals the id that was bound, so this leaves the
        // entity's id matching its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TextBookEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(TextBookEntity entity) {
        // Always true, even for an entity whose id was never set. Update and delete on such an
        // entity therefore target the row with id 0.
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
