/*
 * Sets up the greenDAO schema for the three text-download tables. Each DAO class is registered
 * once so that every session shares one configuration map, tables are created or dropped in a
 * fixed order, and an open helper creates them on a new database file. Sessions made here use the
 * master's database together with that registered map.
 */
package com.evdanix.textdown.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the text-download database (tables TEXT_DOWN_BEAN, TEXT_DOWN_TASK_INFO, DOWN_TASK_ENTITY).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes the platform run onUpgrade on any database
     * stored at a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables (with {@code ifNotExists}, a second call leaves existing rows alone). */
    public static void createAllTables(Database db, boolean ifNotExists) {
        TextDownBeanDao.createTable(db, ifNotExists);
        TextDownTaskInfoDao.createTable(db, ifNotExists);
        DownTaskEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        TextDownBeanDao.dropTable(db, ifExists);
        TextDownTaskInfoDao.dropTable(db, ifExists);
        DownTaskEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase and then registers the DAOs
        // through the other constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(TextDownBeanDao.class);
        registerDaoClass(TextDownTaskInfoDao.class);
        registerDaoClass(DownTaskEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the session identity scope by default, so an entity loaded twice in one session
        // comes back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables when the database file is new; keeps the rows on upgrade (adds missing tables). */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: the tables are created without the if-not-exists guard, which suits a new,
            // empty file.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // With true, only missing tables are created; existing tables keep their columns and
            // rows. For example, raising SCHEMA_VERSION to 2 calls this with 1 and 2 and adds
            // nothing if all three tables already exist.
            createAllTables(db, true);
        }
    }
}
