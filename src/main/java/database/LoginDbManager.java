/*
 * Keeps one SQLiteOpenHelper for the whole process for the login database, built lazily from the
 * application context the first time getInstance is called. Callers take the helper from getHelper
 * and open the database themselves. The helper's onCreate makes the usersLogin table, with one
 * column per user field plus json for the whole user.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * Holder of the login database, whose one table {@code usersLogin} keeps the signed-in user
 * (written by {@code roundcorner.LoginUserTable}, shared by the login provider; {@code json} is the
 * whole user, outside the provider's columns).
 */
public class LoginDbManager {

    /**
     * volatile is needed by the double-checked lock in getInstance: without it, another thread
     * could see a non-null reference before the constructor has finished.
     */
    private static volatile LoginDbManager instance;
    private final LoginDbHelper helper;

    private LoginDbManager(Context context) {
        // Holding the application context keeps this long-lived singleton from pinning whichever
        // context the caller passed.
        helper = new LoginDbHelper(context.getApplicationContext());
    }

    public static LoginDbManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building a helper.
        if (instance == null) {
            synchronized (LoginDbManager.class) {
                if (instance == null) {
                    instance = new LoginDbManager(ApplicationHolder.getApplication());
                }
            }
        }
        return instance;
    }

    public SQLiteOpenHelper getHelper() {
        return helper;
    }

    static class LoginDbHelper extends SQLiteOpenHelper {
        LoginDbHelper(Context context) {
            // Version 1 with the default cursor factory. onCreate runs only when the database file
            // does not exist yet.
            super(context, "duia_login.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS usersLogin ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, userId INTEGER, mobile TEXT, password TEXT,"
                    + " picUrl TEXT, qqNumber TEXT, sex TEXT, name TEXT, email TEXT, registDate INTEGER,"
                    + " VIP INTEGER, profession TEXT, userAddress TEXT, birthday TEXT, studentId INTEGER,"
                    + " studentName TEXT, adminId INTEGER, vipEntity TEXT, user_type INTEGER, login_token TEXT, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
