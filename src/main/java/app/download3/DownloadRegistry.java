/*
 * Keeps a process-wide map of CCDownWrapper download tasks keyed by file name, shared by all
 * callers through static methods. addTask builds a DownloadInfo and starts its wrapper at once,
 * while restoreTasks fills the map only when it is empty, from DuiaDownData entries whose download
 * state is 20, and does not start them. stopRunning pauses at most one wrapper reporting state 10,
 * and removeTask calls delete on a wrapper before dropping its entry.
 */
package app.download3;

import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ccdown.CCDownWrapper;

public class DownloadRegistry {
    /**
     * ConcurrentHashMap lets different threads add and remove entries, but it rejects null keys,
     * so a null file name makes put or containsKey throw NullPointerException; a repeated file
     * name replaces the earlier wrapper in the map.
     */
    private static Map<String,CCDownWrapper> tasks = new ConcurrentHashMap<>();

    public static void addTask(String url , String fileName, int state){
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setStatus(state);
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setFileName(fileName);
        CCDownWrapper ccDownWrapper = new CCDownWrapper();
        ccDownWrapper.setDownloadInfo(downloadInfo);
        ccDownWrapper.setMode(200);
        ccDownWrapper.start();
        // The entry is stored only after start(), so the wrapper is already started by the time
        // other callers can see it.
        tasks.put(downloadInfo.getFileName(), ccDownWrapper);
    }

    /**
     * A null entity still yields a non-null DownloadInfo, just with its default field values.
     */
    private static DownloadInfo toDownloadInfo(DownTaskEntity taskEntity){
        DownloadInfo downloadInfo = new DownloadInfo();
        if (taskEntity != null) {
            downloadInfo.setFileName(taskEntity.getFileName());
            downloadInfo.setDownloadUrl(taskEntity.getDownloadUrl());
            downloadInfo.setStatus(taskEntity.getStatus());
            downloadInfo.setEnd(taskEntity.getEnd());
        }
        return downloadInfo;
    }

    // Stops the first task that is currently running
    public static void stopRunning(){
        for(CCDownWrapper task : tasks.values()) {
            // ConcurrentHashMap does not keep insertion order, so the task paused is whichever
            // state-10 wrapper comes first in map iteration; the break stops further pauses.
            if (task.getState() == 10) {
                task.pause();
                break;
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes callers make are seen by every other method
     * here.
     */
    public static Map<String, CCDownWrapper> getTasks() {
        return tasks;
    }

    public static void restoreTasks(){
        // Any existing entry, even one added by addTask, skips the restore completely.
        if (tasks.size() > 0){
            return;
        }
        Collection<DownTaskEntity> downTasks = DuiaDownData.getDownTasks().values();
        if (downTasks != null) {
            for (DownTaskEntity downTask : downTasks) {
                if (downTask.getDownloadState() == 20) {
                    DownloadInfo downloadInfo = toDownloadInfo(downTask);
                    CCDownWrapper wrapper = new CCDownWrapper();
                    wrapper.setDownloadInfo(downloadInfo);
                    // Restored wrappers are registered but not started, unlike those added by
                    // addTask.
                    tasks.put(downloadInfo.getFileName(), wrapper);
                }
            }
        }
    }

    public static void removeTask(String fileName){
        // delete() runs on the wrapper before its entry is removed; unknown names are ignored.
        if (tasks.containsKey(fileName)){
            tasks.get(fileName).delete();
            tasks.remove(fileName);
        }
    }
}
