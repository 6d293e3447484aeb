package com.evdanix.video.rxdownload.download.DownLoadListener;

/** Told how far the body of a download has been read. */
public interface DownloadProgressListener {

    /**
     * @param read  bytes read of this response so far
     * @param count length of this response's body (-1 when unknown)
     * @param done  the body has been read to its end
     */
    void update(long read, long count, boolean done);
}
