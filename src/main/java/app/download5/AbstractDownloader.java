/*
 * Base for a download listener that forwards subscriber callbacks to abstract hooks, writes a
 * response body to a file, and passes progress events from the shared RxBus to onProgress. The
 * constructor subscribes to progress at once. Each instance then receives every DownloadProgress
 * event on the bus until saveFile finishes or fails and calls unsubscribe.
 */
package app.download5;

import com.tencent.mars.xlog.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class AbstractDownloader<T> {
    private String directory;
    private String fileName;

    /**
     * Progress registration happens here, so each new instance is on the bus before any download
     * starts.
     */
    public AbstractDownloader(String path, String name){
        directory = path;
        fileName = name;
        subscribeProgress();
    }

    public abstract void onSubscribe();

    public abstract void onNext(T t);

    public abstract void onError(Throwable t);

    public abstract void onComplete();

    /**
     * 进度回调
     * @param done 当前已开始写入多少字节
     * @param total 写入字节总长度
     */
    public abstract void onProgress(long done, long total);

    /**
     * Overwrites any file of the same name. IO errors are printed and passed to onError.
     */
    public void saveFile(ResponseBody body){
        // Copies the stream in 2048-byte chunks; read returns -1 at end of stream, and a read of
        // zero bytes writes nothing.
        byte[] buffer = new byte[2048];
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = body.byteStream();
            File dir = new File(directory);
            // mkdirs also creates missing parent directories; its result is not checked, so a
            // directory that cannot be created shows up as a FileNotFoundException when the output
            // stream is opened.
            if (!dir.exists())
                dir.mkdirs();
            File downloadFile = new File(dir, fileName);
            outputStream = new FileOutputStream(downloadFile);
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            // Progress events stop after a full write or on an exception.
            unsubscribe();
        } catch (FileNotFoundException fe){
            fe.printStackTrace();
            unsubscribe();
            onError(fe);
        } catch (IOException e) {
            e.printStackTrace();
            unsubscribe();
            onError(e);
        } finally {
            // Closing runs on success and on failure alike; errors while closing are only logged
            // and never reach onError.
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e1) {
                Log.e("saveFile",e1.getMessage());
            }
        }
    }

    /**
     * Events are subscribed on an IO thread and delivered on the Android main thread, so
     * onProgress runs on the main thread; errors in the event stream are only logged.
     */
    public void subscribeProgress(){
        Disposable disposable = RxBus.getInstance()
                .subscribe(DownloadProgress.class, new Consumer<DownloadProgress>() {
                    @Override
                    public void accept(@NonNull DownloadProgress progress) throws Exception {
                        onProgress(progress.getDone(), progress.getTotal());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("NewlecturePager","progress: " + throwable.toString());
                    }
                });
        // Registered under this object's class name and identity hash, so each instance has its
        // own entry.
        RxBus.getInstance().addSubscription(this, disposable);
    }

    public void unsubscribe(){
        // Disposes only the subscriptions stored under this instance's key.
        RxBus.getInstance().removeSubscription(this);
    }
}
