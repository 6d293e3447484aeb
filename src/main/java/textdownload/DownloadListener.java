package textdownload;

/**
 * Listener of one courseware / textbook file download (set on a
 * {@link com.evdanix.textdown.download.courseware.TextDownTaskInfo}); every callback runs on the main
 * thread. Subclasses override the callbacks they need.
 */
public abstract class DownloadListener {

    public void onStart() {
    }

    /** Bytes written so far and the size of the whole file (0 when unknown). */
    public void onProgress(long doneSize, long totalSize) {
    }

    public void onPause() {
    }

    public void onCancel() {
    }

    /** The task finished; {@code o} is the task. */
    public void onFinish(Object o) {
    }

    public void onError(Throwable error) {
    }
}
