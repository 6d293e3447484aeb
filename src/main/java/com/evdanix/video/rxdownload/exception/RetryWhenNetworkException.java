/*
 * A function for RxJava's retryWhen. It pairs each upstream error with an attempt number from 1 to
 * count+1. For each error it answers either with a timer, whose emission makes retryWhen
 * resubscribe, or with that error, which ends the stream.
 */
package com.evdanix.video.rxdownload.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * Retries a download request after a connection failure or time-out, a few times with a pause in
 * between; any other error, or the last failure, goes on to the subscriber.
 */
public class RetryWhenNetworkException implements Function<Observable<? extends Throwable>, ObservableSource<?>> {

    private final int count;
    private final long delay;

    public RetryWhenNetworkException() {
        // By default, 3 retries with a 1000 ms base delay.
        this(3, 1000);
    }

    public RetryWhenNetworkException(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        // The range has one number more than count, so the failure after the last retry still gets
        // an attempt number and is passed on.
        return errors.zipWith(Observable.range(1, count + 1), new BiFunction<Throwable, Integer, Object[]>() {
            @Override
            public Object[] apply(Throwable throwable, Integer attempt) {
                return new Object[]{throwable, attempt};
            }
        }).flatMap(new Function<Object[], ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Object[] pair) {
                Throwable throwable = (Throwable) pair[0];
                int attempt = (Integer) pair[1];
                // Only these three exception types are retried; any other error goes on at once on
                // any attempt.
                boolean network = throwable instanceof ConnectException
                        || throwable instanceof SocketTimeoutException
                        || throwable instanceof TimeoutException;
                // The pause grows with each attempt: with the defaults, 1000, 2000 and then 3000
                // ms. The fourth network failure has attempt 4, which is above 3, so it goes on to
                // the subscriber.
                if (network && attempt <= count) {
                    return Observable.timer(delay * attempt, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
