package app.download2;

/**
 * Progress of a download: total and read bytes, and whether it ended; returning false stops it.
 */
public interface DownloadProgressCallback {

    boolean onProgress(long totalLength, long readLength, boolean finished);
}
