/*
 * Opens the app database once through DBUpdateHelper and hands out a single shared DaoSession. The
 * first getInstance call builds the helper, opens a writable database and creates the session, and
 * later calls return the same instance.
 */
package com.evdanix.cyleria.hepler;

import com.evdanix.cyleria.dao.DaoMaster;
import com.evdanix.cyleria.dao.DaoSession;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.greenrobot.greendao.database.Database;

public class DBHelper {
    // 是否加密
    private static final boolean ENCRYPTED = false;
    // 数据库名字
    public static final String DB_NAME = "duia_cyleria.db";
    //数据库密码
    private static final String DB_PASSWORD = "password";
    private static volatile DBHelper mDaoManager = null;
    /**
     * Set only inside getInstance; the private constructor means any instance reached through
     * getInstance already has this session set.
     */
    private static DaoSession mDaoSession = null;

    private DBHelper() {
    }

    public static DBHelper getInstance() {
        if (mDaoManager == null) {
            synchronized (DBHelper.class) {
                if (mDaoManager == null) {
                    // Needs the application from ApplicationHolder at first call; opening the
                    // writable database runs DBUpdateHelper's onCreate, onUpgrade or onDowngrade
                    // as the stored version requires.
                    DBUpdateHelper helper = new DBUpdateHelper(ApplicationHolder.getApplication(), DB_NAME);
                    Database db = helper.getWritableDb();
                    mDaoSession = new DaoMaster(db).newSession();
                    mDaoManager = new DBHelper();
                }
            }
        }
        return mDaoManager;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
