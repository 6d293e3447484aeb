package download;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import java.util.ArrayList;
import java.util.List;

import app.textdown.TextDownManager;
import support.DownloadDb;

/**
 * The courseware and textbook download queue (one class for every {@code CacheManager} import of the
 * text-download role), over {@link TextDownManager} and its table. Task states: 0 waiting,
 * 1 downloading, 2 paused. The video cache role is {@code app.video.download.VideoCacheManager}.
 */
public class CacheManager {

    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;

    public static final CacheManager instance = new CacheManager();

    /** Loads the tasks of a download type. */
    public static final TaskStore taskStore = new TaskStore();
    /** Deletes tasks with their files. */
    public static final DeleteUtil deleteUtil = new DeleteUtil();
    /** The task table by download type. */
    public static final TaskStore taskInfoDao = taskStore;

    public static final class TaskStore {
        public List<TextDownTaskInfo> loadTasks(int type) {
            return DownloadDb.getInstance().getTasksByType(type);
        }

        public List<TextDownTaskInfo> queryByType(int type) {
            return loadTasks(type);
        }
    }

    public static final class DeleteUtil {
        public void deleteTasks(List<TextDownTaskInfo> tasks) {
            manager().deleteTasks(tasks);
        }
    }

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    private static TextDownManager manager() {
        return TextDownManager.getInstance();
    }

    // ---- queue ----
    public static void addTask(TextDownTaskInfo info) {
        manager().addTask(info);
    }

    public static void enqueue(TextDownTaskInfo info) {
        addTask(info);
    }

    public void addWaitingTask(TextDownTaskInfo info) {
        addTask(info);
    }

    public void startTask(TextDownTaskInfo info) {
        manager().restartTask(info);
    }

    public void resumeTask(TextDownTaskInfo info) {
        startTask(info);
    }

    public void start(TextDownTaskInfo info) {
        startTask(info);
    }

    public void pauseTask(TextDownTaskInfo info) {
        manager().pauseTask(info);
    }

    public void pause(TextDownTaskInfo info) {
        pauseTask(info);
    }

    public void cancelTask(TextDownTaskInfo info) {
        manager().cancelTask(info);
    }

    /** Pauses a downloading task, starts any other. */
    public void toggleTask(TextDownTaskInfo info) {
        if (info.getState() == STATE_DOWNLOADING) {
            pauseTask(info);
        } else {
            startTask(info);
        }
    }

    /** The task of that file, or null. */
    public TextDownTaskInfo findTask(String filePath) {
        if (filePath == null) {
            return null;
        }
        for (TextDownTaskInfo t : DownloadDb.getInstance().getAllTasks()) {
            if (filePath.equals(t.getFilePath())) {
                return t;
            }
        }
        return null;
    }

    /** The task whose file path or address is the key, or null. */
    public TextDownTaskInfo getTaskInfo(String taskKey) {
        if (taskKey == null) {
            return null;
        }
        for (TextDownTaskInfo t : DownloadDb.getInstance().getAllTasks()) {
            if (taskKey.equals(t.getFilePath()) || taskKey.equals(t.getDownUrl())) {
                return t;
            }
        }
        return null;
    }

    // ---- by download type ----
    public void startDownload(int type) {
        manager().resumeByType(type);
    }

    public void pauseDownload(int type) {
        manager().pauseByType(type);
    }

    /** true when a task of that type is downloading. */
    public boolean isPlaying(int type) {
        for (TextDownTaskInfo t : taskStore.loadTasks(type)) {
            if (t.getState() == STATE_DOWNLOADING) {
                return true;
            }
        }
        return false;
    }

    // ---- lifecycle ----
    /** Reloads the tasks from the table. */
    public static void refreshTasks() {
        manager().reload();
    }

    public void refresh() {
        refreshTasks();
    }

    /** Drops the screens' listeners. */
    public void release() {
        manager().clearListeners();
    }

    /** Makes sure the download tables exist and reloads the tasks kept in them. */
    public static void cloneCacheData() {
        database.DatabaseManager.createCacheTable();
        refreshTasks();
    }

    /** All tasks. */
    public List<TextDownTaskInfo> getAllTasks() {
        return new ArrayList<>(DownloadDb.getInstance().getAllTasks());
    }
}
