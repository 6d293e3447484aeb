package genseedown;

import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Gensee (live-class replay) downloads of the process, keyed by task key (file name): their
 * URL, status and byte range.
 */
public class GenseeDownCache {

    private static final Map<String, DownloadInfo> tasks = new ConcurrentHashMap<>();

    public static void addTask(String url, String key, int status) {
        DownloadInfo info = new DownloadInfo();
        info.setDownloadUrl(url);
        info.setFileName(key);
        info.setStatus(status);
        tasks.put(key, info);
    }

    public static Map<String, DownloadInfo> getTasks() {
        return tasks;
    }

    /** The same records as {@link #getTasks()} (the name the status refresh uses). */
    public static Map<String, DownloadInfo> getDownloads() {
        return tasks;
    }

    /** Brings back the Gensee tasks (download type 10) of the stored download list, once. */
    public static void restoreTasks() {
        if (!tasks.isEmpty()) {
            return;
        }
        Collection<DownTaskEntity> downTasks = DuiaDownData.getDownTasks().values();
        for (DownTaskEntity task : downTasks) {
            if (task.getDownType() == 10 && task.getFileName() != null) {
                DownloadInfo info = new DownloadInfo();
                info.setDownloadUrl(task.getDownloadUrl());
                info.setFileName(task.getFileName());
                info.setStatus(task.getStatus());
                info.setEnd(task.getEnd());
                tasks.put(task.getFileName(), info);
            }
        }
    }
}
