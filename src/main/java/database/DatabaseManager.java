package database;

import com.evdanix.textdown.dao.DaoMaster;
import com.evdanix.textdown.dao.DaoSession;
import com.evdanix.tool_core.helper.ApplicationHolder;

import org.greenrobot.greendao.database.Database;

/**
 * The one database of the text and courseware downloads (tables TEXT_DOWN_BEAN, DOWN_TASK_ENTITY,
 * TEXT_DOWN_TASK_INFO): one class for every {@code DatabaseManager} import.
 */
public class DatabaseManager {

    public static final String DB_NAME = "text_down.db";

    private static volatile DatabaseManager instance;

    private final Database database;
    private final DaoSession daoSession;

    private DatabaseManager() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(ApplicationHolder.getApplication(), DB_NAME);
        database = helper.getWritableDb();
        daoSession = new DaoMaster(database).newSession();
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public Database getDatabase() {
        return database;
    }

    /** Creates the download tables when they do not exist yet. */
    public static void createCacheTable() {
        DaoMaster.createAllTables(getInstance().database, true);
    }
}
