package callback;

/** Result of a watch-history upload or download of the video module. */
public interface DownloadCallback {

    void onCompleted(boolean success);

    void onError(Throwable throwable);
}
