/*
 * Opens the greenDAO database under a caller-given name and handles schema version changes.
 * onUpgrade walks each version from oldVersion+1 up to newVersion, and versions 1 and 2 each run
 * MigrationHelper on the UserVideoInfo table. A downgrade is logged and otherwise left to the
 * superclass.
 */
package com.evdanix.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdanix.video.bean.DaoMaster;
import com.evdanix.cyleria.hepler.MigrationHelper;
import com.tencent.mars.xlog.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DBOpenHelper extends DaoMaster.OpenHelper {
    public DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
        Log.e("DBOpenHelper", "db version onDowngrade from " + oldVersion + " to " + newVersion);
        if (oldVersion == 0) {
            return;
        }
        // 降级步骤暂无处理
        for (int from = oldVersion; from > newVersion; from--) {
        }
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("DBOpenHelper", "db version update from " + oldVersion + " to " + newVersion);

        // Example: an upgrade from 0 to 3 visits 1, 2 and 3, so the migration runs twice and
        // version 3 adds nothing.
        for (int from = oldVersion + 1; from <= newVersion; from++) {
            switch (from) {
                case 1:
                case 2:
                    MigrationHelper.migrate(((StandardDatabase) db).getSQLiteDatabase(), com.evdanix.video.bean.UserVideoInfoDao.class);
                    break;
            }
        }
    }
}
