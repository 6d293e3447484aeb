/*
 * Sets up greenDAO's entry point for five tables. The static helpers create or drop every table in
 * one pass. The constructor registers each DAO class so the base class builds its config, and
 * newSession hands those configs to a new DaoSession. OpenHelper is abstract, so the app must
 * subclass it; it opens the database at SCHEMA_VERSION and runs createAllTables when the file is
 * first created.
 */
package com.evdanix.cyleria.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the part's DAOs (schema version 11, the last step DBUpdateHelper migrates to).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * This value is passed both to the base class and to OpenHelper. Raising it makes
     * SQLiteOpenHelper treat existing databases opened through the helper as needing an upgrade.
     */
    public static final int SCHEMA_VERSION = 11;

    /**
     * With ifNotExists true, each CREATE gets IF NOT EXISTS, so a table that already exists is
     * skipped instead of raising an SQL error.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CourseBeanDao.createTable(db, ifNotExists);
        CoursewareRecordBeanDao.createTable(db, ifNotExists);
        TBookRecordEntityDao.createTable(db, ifNotExists);
        TextBookEntityDao.createTable(db, ifNotExists);
        VideoRecordingBeanDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists false, a missing table makes its DROP throw, and the tables after it in this
     * list are then left in place.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        CourseBeanDao.dropTable(db, ifExists);
        CoursewareRecordBeanDao.dropTable(db, ifExists);
        TBookRecordEntityDao.dropTable(db, ifExists);
        TextBookEntityDao.dropTable(db, ifExists);
        VideoRecordingBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android handle in greenDAO's Database adapter so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call lets the base class put a DaoConfig with the table and column
        // metadata into daoConfigMap. DaoSession's constructor looks up every one of these five by
        // DAO class.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CourseBeanDao.class);
        registerDaoClass(CoursewareRecordBeanDao.class);
        registerDaoClass(TBookRecordEntityDao.class);
        registerDaoClass(TextBookEntityDao.class);
        registerDaoClass(VideoRecordingBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so loading the same row twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Opens the database at SCHEMA_VERSION and creates the tables on first open.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is used because on first creation no table exists yet, so plain CREATE TABLE
            // is enough.
            createAllTables(db, false);
        }
    }
}
