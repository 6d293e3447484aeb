/*
 * Runs a zip decompress-and-split of one file on a background thread and reports the outcome
 * through a Listener. The state starts at 10, becomes 11 while working, then 12 after success,
 * once the source file has been deleted, or 13 on failure, with the library's result code and
 * message. Listener callbacks run on the worker thread, not the caller's.
 */
package app.download3;

import com.bokecc.sdk.mobile.live.util.SupZipTool;

import java.io.File;

public class DownloadTask {
    Listener listener;
    File file;
    String password;
    /**
     * Stays 10 until the worker thread overwrites it; setState can also change it from outside.
     */
    int state = 10;
    Thread worker;

    /**
     * Returns the current state code.
     */
    public int getState(){
        return state;
    }

    public DownloadTask(Listener listener, File file, String password) {
        this.listener = listener;
        this.file = file;
        this.password = password;
    }

    public DownloadTask setState(int state) {
        this.state = state;
        return this;
    }

    public void start(){
        // A new thread is created only when none exists or the last one has finished, so calling
        // start() during a run does nothing, while calling it after the run ends repeats the whole
        // job.
        if (worker == null || !worker.isAlive()){
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    state = 11;
                    int result = SupZipTool.decompressZipDecAndSplitFile(file.getAbsolutePath(), password);
                    // Any non-zero result counts as failure, and the same code is used to look up
                    // the message passed to onError.
                    if (result != 0){
                        state = 13;
                        if (listener != null){
                            listener.onError(result, SupZipTool.getResultMessage(result));
                        }
                    } else {
                        // The source file is deleted only on success, before the state turns 12
                        // and onSuccess fires.
                        file.delete();
                        state = 12;
                        if (listener != null){
                            listener.onSuccess();
                        }
                    }
                }
            });
            worker.start();
        }
    }

    public interface Listener{
        void onSuccess();
        void onError(int errorCode, String errorMsg);
    }
}
