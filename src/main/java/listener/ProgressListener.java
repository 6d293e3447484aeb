package listener;

import textdownload.DownloadListener;

/**
 * Download listener with a success callback: when the task finishes, {@link #onSuccess(Object)} gets the
 * task and then {@link #onFinish()} runs.
 */
public abstract class ProgressListener extends DownloadListener {

    public void onSuccess(Object o) {
    }

    public void onFinish() {
    }

    @Override
    public void onFinish(Object o) {
        onSuccess(o);
        onFinish();
    }
}
