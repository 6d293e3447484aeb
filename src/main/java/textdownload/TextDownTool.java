package textdownload;

import android.content.Context;

import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import download.CacheManager;

/**
 * Runs the download manager's file tasks (download type 99) on the text download queue
 * ({@link CacheManager}): a task is queued, paused, resumed and removed there under its file path;
 * removing it deletes its file.
 */
public class TextDownTool {

    /** The queue task of a download-manager task (same URL, path, name and type). */
    public static TextDownTaskInfo toVideoTask(DownTaskEntity entity) {
        TextDownTaskInfo task = CacheManager.getInstance().findTask(entity.getFilePath());
        if (task != null) {
            return task;
        }
        task = new TextDownTaskInfo();
        task.setDownUrl(entity.getDownUrl() != null ? entity.getDownUrl() : entity.getDownloadUrl());
        task.setFilePath(entity.getFilePath());
        task.setFileName(entity.getFileName());
        task.setTitle(entity.getTitle());
        task.setDownType(entity.getDownType());
        task.setState(0);
        return task;
    }

    public static void addDown(DownTaskEntity entity) {
        TextDownTaskInfo task = CacheManager.getInstance().findTask(entity.getFilePath());
        if (task == null) {
            CacheManager.enqueue(toVideoTask(entity));
        } else {
            CacheManager.getInstance().start(task);
        }
    }

    public static void stopDown(TextDownTaskInfo task, DownloadListener listener) {
        if (task != null) {
            CacheManager.getInstance().pause(task);
        }
    }

    /** 100/200 queue or resume the task, 300 pauses it. */
    public static void changeStatus(DownTaskEntity entity, int status) {
        entity.setStatus(status);
        if (status == 300) {
            stopDown(CacheManager.getInstance().findTask(entity.getFilePath()), null);
        } else if (status == 100 || status == 200) {
            addDown(entity);
        }
    }

    /** A tap on the task: pauses it when it runs, else starts it. */
    public static void clickAction(Context context, DownTaskEntity entity) {
        TextDownTaskInfo task = CacheManager.getInstance().findTask(entity.getFilePath());
        if (task == null) {
            addDown(entity);
        } else {
            CacheManager.getInstance().toggleTask(task);
        }
    }

    public static void delete(DownTaskEntity entity) {
        TextDownTaskInfo task = CacheManager.getInstance().findTask(entity.getFilePath());
        if (task != null) {
            CacheManager.getInstance().cancelTask(task);
        }
        if (entity.getFilePath() != null) {
            new java.io.File(entity.getFilePath()).delete();
        }
    }
}
