/*
 * Supplies a transformer, applied with compose(), that runs the upstream subscription, and so the
 * network call, on the io pool and delivers results on the Android main thread. Each call returns
 * a new transformer, generic over T. The doOnSubscribe consumer has an empty body.
 */
package com.evdanix.openlive.http;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Because observeOn comes after subscribeOn, onNext, onError and onComplete reach
                // a ResultObserver on the main thread, where views can be updated.
                return upstream.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {

                            }
                        }).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
