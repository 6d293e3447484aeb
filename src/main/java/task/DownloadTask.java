package task;

import android.os.Handler;
import android.os.Looper;

import com.evdanix.textdown.download.courseware.TextDownTaskInfo;

import app.textdown.TextDownManager;
import download.progress.ProgressListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * One running file download of {@link TextDownManager}: receives the byte count from the progress
 * interceptor (on the network thread) and the end of the transfer (on the main thread), keeps the
 * task's counters and tells the task's listener.
 *
 * @param <T> the download task type
 */
public class DownloadTask<T extends TextDownTaskInfo> implements Observer<Object>, ProgressListener {

    private final T task;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Disposable disposable;
    /** Bytes the file already had when this transfer started (a resumed download). */
    private final long startLength;

    public DownloadTask(T task) {
        this.task = task;
        this.startLength = task.getReadLength();
    }

    public Disposable getDisposable() {
        return disposable;
    }

    public T getTask() {
        return task;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
        if (task.getListener() != null) {
            task.getListener().onStart();
        }
    }

    @Override
    public void update(long bytesRead, long contentLength, boolean done) {
        final long doneSize = startLength + bytesRead;
        if (contentLength > 0 && task.getCountLength() < startLength + contentLength) {
            task.setCountLength(startLength + contentLength);
        }
        task.setReadLength(doneSize);
        final long total = task.getCountLength();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (task.getListener() != null) {
                    task.getListener().onProgress(doneSize, total);
                }
            }
        });
    }

    @Override
    public void onNext(Object o) {
        if (task.getListener() != null) {
            task.getListener().onFinish(o);
        }
        TextDownManager.getInstance().completeTask(task);
    }

    @Override
    public void onError(Throwable e) {
        if (task.getListener() != null) {
            task.getListener().onError(e);
        }
        TextDownManager.getInstance().pauseTask(task);
    }

    @Override
    public void onComplete() {
    }
}
