/*
 * Callback for a share result: success with a file path, or error.
 */
package app.report.share;

public interface ShareCallback {
    void onSuccess(String filePath);
    void onError();
}
