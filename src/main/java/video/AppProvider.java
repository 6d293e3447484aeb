package video;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.videotransfer.VideoDownTransferHelper;

/**
 * The download manager's video file tasks (download type 99): added to the download list; starting
 * or pausing all of them reaches the video module's downloads too.
 */
public class AppProvider {

    public static void addVideoTask(DownTaskEntity task) {
        DuiaDownData.addDown(task);
    }

    /** Starts the video module's unfinished downloads (the manager's own tasks are started by it). */
    public static void startAllVideos() {
        VideoDownTransferHelper.getInstance().startAllDownloadingVideo(null);
    }

    /** Pauses the video module's downloads (the manager's own tasks are paused by it). */
    public static void pauseAllVideos() {
        VideoDownTransferHelper.getInstance().stopAllDownloadingVideo();
    }
}
