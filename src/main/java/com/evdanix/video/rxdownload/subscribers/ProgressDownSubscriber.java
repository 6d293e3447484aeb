/*
 * An observer and progress listener for one DownloadInfoBean. onSubscribe stores the disposable
 * and tells the bean's listener that the download started. onNext and onComplete pass on to that
 * listener, and completion and errors are also reported to RxDownManager. update runs with each
 * body read: it turns the response's read count and length into the whole file's read length,
 * total and percent, stores them in the bean, and posts the read length to the main thread for the
 * listener.
 */
package com.evdanix.video.rxdownload.subscribers;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.download.DownLoadListener.DownloadProgressListener;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;
import com.evdanix.video.rxdownload.listener.HttpDownOnNextListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Subscriber of one video download: keeps the download's read/total lengths as the body is read,
 * passes them to the download's listener on the main thread, and tells the queue when the download
 * finished or failed.
 */
public class ProgressDownSubscriber<T> implements Observer<T>, DownloadProgressListener {

    private final DownloadInfoBean downInfo;
    /**
     * Set in onSubscribe and null before it; getDownloaddisposeable returns it.
     */
    private Disposable downloaddisposeable;

    public ProgressDownSubscriber(DownloadInfoBean downInfo) {
        this.downInfo = downInfo;
    }

    public Disposable getDownloaddisposeable() {
        return downloaddisposeable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        downloaddisposeable = d;
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onStart();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(T t) {
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors go only to the manager; the listener's onError is not called here.
        RxDownManager.getInstance().onError(downInfo);
    }

    @Override
    public void onComplete() {
        HttpDownOnNextListener listener = downInfo.getListener();
        if (listener != null) {
            listener.onComplete();
        }
        // The listener hears of completion before the manager is told the task finished.
        RxDownManager.getInstance().onTaskFinish(downInfo);
    }

    @Override
    public void update(long read, long count, boolean done) {
        // On a resumed download the response is the rest of the file: count the bytes read before.
        if (downInfo.getCountLength() > count) {
            // For example, with a stored total of 10,000,000, a resumed response of 4,000,000 and
            // 1,000,000 read so far, the read length becomes 7,000,000.
            read = downInfo.getCountLength() - count + read;
        } else {
            downInfo.setCountLength(count);
        }
        downInfo.setReadLength(read);
        // The check avoids dividing by zero. The integer percent of 7,000,000 of 10,000,000 is 70.
        if (downInfo.getCountLength() > 0) {
            downInfo.setProgress(read * 100 / downInfo.getCountLength());
        }
        if (downInfo.getListener() != null) {
            // update runs on whichever thread reads the body, so the listener call is posted to
            // the main thread.
            Observable.just(read).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long readLength) {
                    HttpDownOnNextListener listener = downInfo.getListener();
                    // Checked again on the main thread, because the listener or state may change
                    // between posting and delivery; state values 2 and 3 skip the update.
                    if (listener == null || downInfo.getStateInte() == 2 || downInfo.getStateInte() == 3) {
                        return;
                    }
                    // Sends the read length as posted, but the total as it stands at delivery.
                    listener.updateProgress(readLength, downInfo.getCountLength());
                }
            });
        }
    }
}
