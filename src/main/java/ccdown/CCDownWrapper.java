package ccdown;

import com.evdanix.downtool.duia.entity.DownloadInfo;

/**
 * One replay download of the CC (recorded class) engine, as the download registry keeps it: the
 * file's download info, its status (the app's download codes, e.g. 100 waiting, 200 downloading,
 * 300 paused, 400 finished) and the engine's run state (10 running). The CC download engine is a
 * vendor SDK this build does not carry: starting a download marks it running, and no bytes arrive.
 */
public class CCDownWrapper {

    public static final int STATE_RUNNING = 10;
    public static final int STATE_PAUSED = 20;

    private DownloadInfo downloadInfo;
    private int mode;
    private int state;

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void start() {
        state = STATE_RUNNING;
        if (downloadInfo != null && downloadInfo.getStatus() != 400) {
            downloadInfo.setStatus(200);
        }
    }

    public void pause() {
        state = STATE_PAUSED;
        if (downloadInfo != null && downloadInfo.getStatus() != 400) {
            downloadInfo.setStatus(300);
        }
    }

    public void delete() {
        state = 0;
    }

    /** Re-reads the engine's progress (nothing to read without the engine). */
    public void refresh() {
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return downloadInfo == null ? 0 : downloadInfo.getStatus();
    }

    public void setStatus(int status) {
        if (downloadInfo != null) {
            downloadInfo.setStatus(status);
        }
    }

    /** The key of the task: its file name. */
    public String getTaskKey() {
        return downloadInfo == null ? null : downloadInfo.getFileName();
    }

    public long getDownloadedLength() {
        return downloadInfo == null ? 0 : downloadInfo.getStart();
    }

    public long getTotalLength() {
        return downloadInfo == null ? 0 : downloadInfo.getEnd();
    }
}
