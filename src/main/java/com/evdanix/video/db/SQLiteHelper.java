package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.DaoMaster;
import com.evdanix.video.bean.DaoSession;

/**
 * Opens the video module's greenDAO database once per process (through {@link DBOpenHelper}, which
 * migrates older schemas) and hands out its session.
 */
public class SQLiteHelper {

    public static final String DB_NAME = "duia_video.db";

    private static SQLiteHelper helper;

    private final DaoSession daoSession;

    private SQLiteHelper(Context context) {
        DBOpenHelper openHelper = new DBOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(openHelper.getWritableDb()).newSession();
    }

    public static synchronized SQLiteHelper getHelper(Context context) {
        if (helper == null) {
            helper = new SQLiteHelper(context);
        }
        return helper;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
