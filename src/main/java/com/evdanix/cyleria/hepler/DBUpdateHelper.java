/*
 * Creates and migrates the schema of the greenDAO database that DBHelper opens. A fresh database
 * gets every table dropped and recreated. An upgrade or downgrade walks one version at a time and,
 * for each step with a case, passes the affected DAO classes to MigrationHelper. Steps without a
 * case, such as version 4, migrate nothing.
 */
package com.evdanix.cyleria.hepler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.cyleria.dao.CourseBeanDao;
import com.evdanix.cyleria.dao.CoursewareRecordBeanDao;
import com.evdanix.cyleria.dao.DaoMaster;
import com.evdanix.cyleria.dao.TBookRecordEntityDao;
import com.evdanix.cyleria.dao.TextBookEntityDao;
import com.evdanix.cyleria.dao.VideoRecordingBeanDao;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DBUpdateHelper extends DaoMaster.OpenHelper {
    public DBUpdateHelper(Context context, String name) {

        super(context, name);
    }

    @Override
    public void onCreate(Database db) {
        // Drops with the if-exists flag so absent tables don't fail, then creates without
        // if-not-exists, which works because every table was just dropped.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
        Log.d("LG", "MyOpenHelper,onCreate");
    }

    /**
     * 数据库升级
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Applies each step above the old version in turn: from 4 to 6, step 5 migrates five DAOs
        // and step 6 migrates CourseBeanDao. Case order in the switch doesn't matter since each
        // value matches once.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            switch (i) {
                case 11:
                    // Unwraps greenDAO's StandardDatabase to the platform SQLiteDatabase that
                    // MigrationHelper takes.
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class);
                    break;
                case 10:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class);
                    break;
                case 2:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class);
                    break;
                case 3:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CoursewareRecordBeanDao.class, TextBookEntityDao.class,
                            VideoRecordingBeanDao.class);
                    break;
                case 5:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class, TBookRecordEntityDao.class,
                            CoursewareRecordBeanDao.class, TextBookEntityDao.class,
                            VideoRecordingBeanDao.class);
                    break;
                case 6:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class);
                    break;
                case 7:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class);
                    break;
                case 8:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class, TBookRecordEntityDao.class);
                    break;
                case 9:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), CourseBeanDao.class, TBookRecordEntityDao.class);
                    break;
            }

        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Android calls this when the stored version is above the app's; an old version of 0
        // returns at once with nothing migrated.
        if (oldVersion == 0) {
            return;
        }
        // Walks down from the old version to one above the new: from 6 to 4, steps 6 and 5 run.
        for (int i = oldVersion; i > newVersion; i--) {
            switch (i) {
                case 11:
                    MigrationHelper.migrate(db, CourseBeanDao.class);
                    break;
                case 10:
                    MigrationHelper.migrate(db, CourseBeanDao.class);
                    break;
                case 2:
                    MigrationHelper.migrate(db, CourseBeanDao.class);
                    break;
                case 3:
                    MigrationHelper.migrate(db, CoursewareRecordBeanDao.class, TextBookEntityDao.class,
                            VideoRecordingBeanDao.class);
                    break;
                case 5:
                    MigrationHelper.migrate(db, CourseBeanDao.class, TBookRecordEntityDao.class,
                            TextBookEntityDao.class,
                            CoursewareRecordBeanDao.class,
                            VideoRecordingBeanDao.class);
                    break;
                case 6:
                    MigrationHelper.migrate(db, CourseBeanDao.class);
                    break;
                case 7:
                    MigrationHelper.migrate(db, CourseBeanDao.class);
                    break;
                case 8:
                    MigrationHelper.migrate(db, CourseBeanDao.class, TBookRecordEntityDao.class);
                    break;
                case 9:
                    MigrationHelper.migrate(db, CourseBeanDao.class, TBookRecordEntityDao.class);
                    break;
            }

        }

    }
}
