package com.evdanix.video.rxdownload.listener;

/**
 * Listener of one video download: the queue calls it as the download starts, advances, pauses,
 * stops, fails and finishes.
 */
public abstract class HttpDownOnNextListener<T> {

    /** The download finished; {@code t} is what the request produced. */
    public abstract void onNext(T t);

    public abstract void onStart();

    public abstract void onComplete();

    /** Bytes read so far of the whole length (both in bytes). */
    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }

    public void onPuase() {
    }

    public void onStop() {
    }
}
