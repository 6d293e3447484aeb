package com.evdanix.openlive.http;

import dispatch.MainScheduler;
import functions.ClickConsumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import schedulers.IoScheduler;

/**
 * @ClassName SchedulerTransformer
 */
public class SchedulerTransformer {

    /**
     * subscribe on the io scheduler and observe on the main scheduler.
     *
     * @return transformer
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        // subscribeOn puts the request on the io scheduler, and observeOn moves all downstream
        // callbacks onto the main thread.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(IoScheduler.io())
                        .doOnSubscribe(new ClickConsumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        }).observeOn(MainScheduler.mainThread());
            }
        };
    }
}
