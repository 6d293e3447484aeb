package download;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import app.textdown.TextDownManager;
import support.DownloadDb;

import java.util.List;

/**
 * The courseware / textbook / PDF download queue as the screens use it: one class for every
 * {@code CacheManager} import of the text downloads. The work is done by {@link TextDownManager}
 * (transfers, states, events) over the stored queue {@link DownloadDb}.
 */
public class CacheManager {

    /** The queue; {@code instance.refresh()} reloads it from the database, {@code release()} detaches the listeners. */
    public static final CacheManager instance = new CacheManager();

    /** Stored tasks by download type. */
    public static final TaskStore taskStore = new TaskStore();
    /** Same store under the name the loaders use ({@code queryByType}). */
    public static final TaskStore taskInfoDao = taskStore;
    /** Deletes tasks (and stops them when running). */
    public static final TaskStore deleteUtil = taskStore;

    public static CacheManager getInstance() {
        return instance;
    }

    private static TextDownManager manager() {
        return TextDownManager.getInstance();
    }

    /** Queues a new task (stored at once) unless a task for the same file is queued already. */
    public static void addTask(TextDownTaskInfo info) {
        if (info == null) {
            return;
        }
        // The queue loads the stored tasks when it is first made: make it before this task is stored,
        // so the task is not in its list twice.
        TextDownManager queue = manager();
        TextDownTaskInfo old = getInstance().findTask(info.getFilePath());
        if (old != null) {
            return;
        }
        DownloadDb.getInstance().update(info);
        queue.addTask(info);
    }

    public static void enqueue(TextDownTaskInfo info) {
        addTask(info);
    }

    /** Reloads the queue from the database and starts what is waiting. */
    public static void refreshTasks() {
        manager().reload();
    }

    /** Brings the stored queue into memory (at start-up). */
    public static void cloneCacheData() {
        manager();
    }

    public void refresh() {
        refreshTasks();
    }

    public void release() {
        manager().clearListeners();
    }

    public void addWaitingTask(TextDownTaskInfo info) {
        info.setState(0);
        addTask(info);
    }

    public void start(TextDownTaskInfo info) {
        startTask(info);
    }

    public void startTask(TextDownTaskInfo info) {
        if (findTask(info.getFilePath()) == null) {
            addWaitingTask(info);
        } else {
            manager().restartTask(info);
        }
    }

    public void resumeTask(TextDownTaskInfo info) {
        startTask(info);
    }

    public void pause(TextDownTaskInfo info) {
        pauseTask(info);
    }

    public void pauseTask(TextDownTaskInfo info) {
        manager().pauseTask(info);
    }

    public void cancelTask(TextDownTaskInfo info) {
        manager().cancelTask(info);
    }

    /** Pauses a running task, starts any other. */
    public void toggleTask(TextDownTaskInfo info) {
        if (info.getState() == 1) {
            pauseTask(info);
        } else {
            startTask(info);
        }
    }

    /** The queued task of a file, null when there is none. */
    public TextDownTaskInfo findTask(String filePath) {
        if (filePath == null) {
            return null;
        }
        for (TextDownTaskInfo task : DownloadDb.getInstance().getAllTasks()) {
            if (filePath.equals(task.getFilePath())) {
                return task;
            }
        }
        return null;
    }

    /** The queued task of a file path (the name the offline cache lists use for {@link #findTask}). */
    public TextDownTaskInfo getCacheByPath(String filePath) {
        return findTask(filePath);
    }

    /** The queued task of a file path (the name the mock exam screen uses for {@link #findTask}). */
    public TextDownTaskInfo findTaskByPath(String filePath) {
        return findTask(filePath);
    }

    /** The queued task of a key (the file path). */
    public TextDownTaskInfo getTaskInfo(String taskKey) {
        return findTask(taskKey);
    }

    /** Starts every task of one download type. */
    public void startDownload(int type) {
        manager().resumeByType(type);
    }

    /** Pauses every task of one download type. */
    public void pauseDownload(int type) {
        manager().pauseByType(type);
    }

    /** Whether a task of the type is downloading. */
    public boolean isPlaying(int type) {
        for (TextDownTaskInfo task : DownloadDb.getInstance().getTasksByType(type)) {
            if (task.getState() == 1) {
                return true;
            }
        }
        return false;
    }

    /** The stored tasks, by download type. */
    public static class TaskStore {

        public List<TextDownTaskInfo> loadTasks(int type) {
            return DownloadDb.getInstance().getTasksByType(type);
        }

        public List<TextDownTaskInfo> queryByType(int type) {
            return loadTasks(type);
        }

        public void deleteTasks(List<TextDownTaskInfo> tasks) {
            manager().deleteTasks(tasks);
        }
    }
}
