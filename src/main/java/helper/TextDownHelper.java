package helper;

import com.evdanix.textdown.dao.DaoMaster;

import database.DatabaseManager;

/**
 * Start-up of the file download queue: makes sure the text-download tables exist before the queue
 * reads its stored tasks.
 */
public class TextDownHelper {

    public void init() {
        DaoMaster.createAllTables(DatabaseManager.getInstance().getDaoSession().getDatabase(), true);
    }
}
