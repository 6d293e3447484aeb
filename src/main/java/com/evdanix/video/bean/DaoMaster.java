/*
 * Sets up the SQLite schema for thirteen entity tables and hands out sessions over it. Static
 * createAllTables and dropAllTables run each DAO's table statement in a fixed order. The
 * constructor registers the same DAO classes, so the inherited config map holds one entry per
 * table, and newSession passes that map to a DaoSession. OpenHelper builds every table when the
 * database file is first created. DevOpenHelper answers a version change by dropping and
 * recreating them all, so an upgrade through it discards every stored row.
 */
package com.evdanix.video.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

/** 
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE for a table that already exists fails; with true,
        // existing tables are left as they are.
        ChaptersDao.createTable(db, ifNotExists);
        ChaptersLectureDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        DownLoadCourseDao.createTable(db, ifNotExists);
        DownLoadVideoDao.createTable(db, ifNotExists);
        DownloadInfoBeanDao.createTable(db, ifNotExists);
        LectureDao.createTable(db, ifNotExists);
        LectureNotesDao.createTable(db, ifNotExists);
        PlayStateChapterByUserDao.createTable(db, ifNotExists);
        PlayStateLectureByUserDao.createTable(db, ifNotExists);
        UploadBeanDao.createTable(db, ifNotExists);
        UserVideoInfoDao.createTable(db, ifNotExists);
        CookieResulteDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true this also runs on a database where some tables were never created;
        // with false, a missing table makes its DROP fail.
        ChaptersDao.dropTable(db, ifExists);
        ChaptersLectureDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        DownLoadCourseDao.dropTable(db, ifExists);
        DownLoadVideoDao.dropTable(db, ifExists);
        DownloadInfoBeanDao.dropTable(db, ifExists);
        LectureDao.dropTable(db, ifExists);
        LectureNotesDao.dropTable(db, ifExists);
        PlayStateChapterByUserDao.dropTable(db, ifExists);
        PlayStateLectureByUserDao.dropTable(db, ifExists);
        UploadBeanDao.dropTable(db, ifExists);
        UserVideoInfoDao.dropTable(db, ifExists);
        CookieResulteDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the named file, creating it and calling onCreate when it has no
        // schema yet, or calling onUpgrade when its stored version is lower than SCHEMA_VERSION.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds a config for that DAO to daoConfigMap. DaoSession looks
        // up every one of these, so a DAO left out here makes session construction fail when it
        // clones a null entry.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChaptersDao.class);
        registerDaoClass(ChaptersLectureDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(DownLoadCourseDao.class);
        registerDaoClass(DownLoadVideoDao.class);
        registerDaoClass(DownloadInfoBeanDao.class);
        registerDaoClass(LectureDao.class);
        registerDaoClass(LectureNotesDao.class);
        registerDaoClass(PlayStateChapterByUserDao.class);
        registerDaoClass(PlayStateLectureByUserDao.class);
        registerDaoClass(UploadBeanDao.class);
        registerDaoClass(UserVideoInfoDao.class);
        registerDaoClass(CookieResulteDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session scope, loading the same key twice in one session returns the same cached
        // object until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the scope, for example IdentityScopeType.None to keep no cache.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}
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
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only for a file with no schema yet, so plain CREATE without IF NOT EXISTS is
            // expected to succeed.
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Example: a file at version 1 opened with SCHEMA_VERSION 2 loses all rows in the
            // thirteen tables and gets empty tables in the current layout.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
