/*
 * Fetches stored text-download task infos of one type through CacheManager's shared task-info DAO.
 */
package textdown;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.List;

import download.CacheManager;

public class TaskInfoLoader {
    public List<TextDownTaskInfo> getTaskInfos(CacheManager configStore, int taskType ) {
        return CacheManager.taskInfoDao.queryByType(taskType);
    }

}
