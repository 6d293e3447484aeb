package support;

import com.evdanix.textdown.dao.TextDownTaskInfoDao;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import database.DatabaseManager;

import java.util.List;

/**
 * The stored queue of file downloads (table TEXT_DOWN_TASK_INFO): tasks survive restarts with their
 * state and byte counts.
 */
public class DownloadDb {

    private static volatile DownloadDb instance;

    public static DownloadDb getInstance() {
        if (instance == null) {
            synchronized (DownloadDb.class) {
                if (instance == null) {
                    instance = new DownloadDb();
                }
            }
        }
        return instance;
    }

    private TextDownTaskInfoDao dao() {
        return DatabaseManager.getInstance().getDaoSession().getTextDownTaskInfoDao();
    }

    /** Every stored task in the order it was queued. */
    public List<TextDownTaskInfo> getAllTasks() {
        return dao().queryBuilder().orderAsc(TextDownTaskInfoDao.Properties.Id).list();
    }

    /** Stored tasks of one download type (courseware, textbook, PDF ...). */
    public List<TextDownTaskInfo> getTasksByType(int type) {
        return dao().queryBuilder().where(TextDownTaskInfoDao.Properties.DownType.eq(type))
                .orderAsc(TextDownTaskInfoDao.Properties.Id).list();
    }

    /** Stores the task: a new task gets its row, a stored one is overwritten. */
    public void update(TextDownTaskInfo task) {
        dao().insertOrReplace(task);
    }

    public void delete(TextDownTaskInfo task) {
        if (task.getId() != null) {
            dao().deleteByKey(task.getId());
        }
    }
}
