/*
 * Receives one download's stream events and the progress interceptor's byte counts, and writes
 * each change into the task through DuiaDownData. The proxy reads the stored subscription to
 * cancel the download.
 */
package download;

import android.annotation.SuppressLint;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import download.progress.ProgressListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

/**
 * 下载观察者
 */
public class DownloadObserver<T> implements Observer<T>, ProgressListener {
        private Disposable disposable;
        private DownTaskEntity task;
        public DownloadObserver(DownTaskEntity task){
                this.task = task;
        }
        public Disposable getDisposable(){return disposable;}
        @Override
        public void onSubscribe(@NonNull Disposable d) {
                disposable = d;
        }

        @Override
        public void onNext(T t) {

        }

        @Override
        public void onError(Throwable e) {
                // Clearing the URL makes the next addDown request a new one before retrying.
                task.setFileUrl("");
                task.setStatus(500);
                DuiaDownData.updateTask(task);
        }

        @Override
        public void onComplete() {
                task.setStatus(400);
                DuiaDownData.updateTask(task);
        }

        @SuppressLint("CheckResult")
        @Override
        public void update(long read, long count, boolean done) {
                // 断点续传时本次响应长度小于总大小，需加上已下载的部分
                if(task.getTotalSize() > count){
                        // On a resumed request, count covers only the remaining bytes. With total
                        // 1000, count 600 and read 100, read becomes 100 + 400 = 500. When the
                        // total is not larger, count becomes the total.
                        read += task.getTotalSize() - count;
                }else{
                        task.setTotalSize(count);
                }
                task.setCurrentSize(read);
                DuiaDownData.updateTask(task);
        }
}
