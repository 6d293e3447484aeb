package callback;

/** Told when a start/pause action on the video downloads changed their state, or why it could not. */
public interface DownloadActionCallback {

    void onStateChanged();

    void onError(String message);

    /** The download line (node) was switched and the downloads restarted on it. */
    void onUrlChanged();
}
