package callback;

/** Result of adding a video to the download list: 1 added (with its file path), 2 already there, 3 not added. */
public interface AddVideoDownloadListener {

    void onResult(int result, String filePath);
}
