package video;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import textdownload.TextDownTool;

/**
 * The download manager's video file tasks (download type 99): added to the download list, started
 * and paused together on the text download queue.
 */
public class AppProvider {

    public static void addVideoTask(DownTaskEntity task) {
        DuiaDownData.addDown(task);
    }

    public static void startAllVideos() {
        for (DownTaskEntity task : DuiaDownData.getDownTasks().values()) {
            if (task.getType() == 99 && task.getStatus() != 400) {
                TextDownTool.addDown(task);
            }
        }
    }

    public static void pauseAllVideos() {
        for (DownTaskEntity task : DuiaDownData.getDownTasks().values()) {
            if (task.getType() == 99 && task.getStatus() != 400) {
                TextDownTool.stopDown(TextDownTool.toVideoTask(task), null);
            }
        }
    }
}
