/*
 * Wraps view clicks, text changes, main-thread hops and delays in RxJava 2 streams built with
 * RxBinding. The click binders all go through throttleClick (1000 ms window) or throttleSlowClick
 * (1500 ms window), which pass the first click of each window to the listener along with the view.
 * bindClickWithNetworkCheck adds a connectivity check before the listener. Each error consumer
 * logs through xlog. Only runDelayed hands its Disposable to the caller; the other subscriptions
 * keep running until their stream ends.
 */
package com.evdanix.tool_core.helper;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;

import java.util.concurrent.TimeUnit;

import app.util.NetworkUtils2;
import config.AppConfig;
import com.evdanix.tool_core.base.ClickListener;
import com.evdanix.tool_core.base.DelayCallback;
import com.evdanix.tool_core.base.MessageShower;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import com.jakewharton.rxbinding2.widget.RxTextView;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class BindingClickHelper {

    public static void bindClick(View view,ClickListener clickListener){
        // One-second window; see throttleClick.
        throttleClick(view,clickListener);
    }

    /**
     * 不能连续点击
     *
     * @param view          view
     * @param clickListener listener
     */
    public static void bindClickWithNetworkCheck(final View view, final ClickListener clickListener) {
        // The network check runs on each click; when offline the click only shows a toast.
        throttleClick(view, new ClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs inside the throttle, so an offline click still uses up the
                // one-second window.
                if (!NetworkUtils2.isNetworkConnected()) {
                    ToastUtils.showCenter("网络不给力，请检查网络设置");
                } else if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 不能连续点击
     *
     * @param view          view
     * @param clickListener listener
     */
    public static void bindSlowClick(View view, ClickListener clickListener) {
        throttleSlowClick(view, clickListener);
    }


    public static void bindTextWatch(TextView view, MessageShower messageShower) {
        bindTextChanges(view, messageShower);
    }

    /**
     * textView输入事件
     * @param view view
     * @param messageShower messageShower
     */
    public static void bindTextChanges(TextView view, final MessageShower messageShower) {
        // RxBinding emits the view's current text on subscribe, so messageShower receives the
        // existing text once straight away, then each change.
        RxTextView.textChanges(view).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (messageShower != null) {
                    messageShower.showMessage(charSequence);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged. After one, the stream has ended and later edits are not
                // delivered.
                Log.printErrStackTrace("BindingClickHelper>textChanges", throwable, "UTF-8", "");
            }
        });
    }

    /**
     * 调转主线程
     * @param state
     * @param mainThreadCallback
     */
    public static void runInMainThread(int state, final MainThreadCallback mainThreadCallback) {
        // subscribeOn schedules the subscription, and so the synchronous emission of just(state),
        // on the main looper. Even a main-thread caller therefore gets the callback after this
        // method returns. The state is boxed to Integer and unboxed at the callback.
        Observable.just(state).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (mainThreadCallback != null) {
                    mainThreadCallback.mianThreadCallBack(integer);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (AppConfig.isDebug()) {
                    ToastUtils.showPosted(throwable.toString());
                }
                throwable.printStackTrace();
                Log.printErrStackTrace("BindingClickHelper>runInMainThread", throwable, "UTF-8", "");
            }
        });
    }

    /**
     * Receives the state passed to runInMainThread, on the main thread.
     */
    public interface MainThreadCallback{
        void mianThreadCallBack(int state);
    }

    public static void throttleClick(final View view,final ClickListener clickListener){
        // throttleFirst passes a click and drops the others for the next 1000 ms. Clicks at 0, 400
        // and 1100 ms reach the listener at 0 and 1100.
        RxView
                .clicks(view)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)//1000毫秒内频繁点击只响应第一次
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        if (clickListener != null) {
                            // The listener gets the bound view, not the emitted object. If it
                            // throws, the exception goes to the error consumer below and the
                            // subscription ends, so later clicks on that view are no longer
                            // delivered.
                            clickListener.onClick(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (AppConfig.isDebug()) {
                            ToastUtils.showPosted(throwable.toString());
                        }
                        Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
                    }
                });
    }

    public static void throttleSlowClick(final View view,final ClickListener clickListener){
        // Works like throttleClick with a 1500 ms window: clicks at 0, 1200 and 1600 ms pass at 0
        // and 1600.
        RxView
                .clicks(view)
                .throttleFirst(1500, TimeUnit.MILLISECONDS)//1500毫秒内频繁点击只响应第一次
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (clickListener != null) {
                            clickListener.onClick(view);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (AppConfig.isDebug()) {
                            ToastUtils.showPosted(throwable.toString());
                        }
                        Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
                    }
                });
    }
    /**
     * 执行延时方法
     * @param timeUnit timeUnit
     * @param time time
     */
    public static void runDelayed(TimeUnit timeUnit, long time, @Nullable final DisposableCallback disposableCallback, final DelayCallback delayCallback) {
        // timer emits a single 0L after the delay on RxJava's computation scheduler. observeOn
        // moves it to the main thread, so onDelay receives 0 there.
        Observable
                .timer(time, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (delayCallback != null) {
                            delayCallback.onDelay(aLong);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.printErrStackTrace("BindingClickHelper>doSomeThingDelay", throwable, "UTF-8", "");
                    }
                }, new Action() {
                    // Completion needs no work. The Action is there only because this subscribe
                    // overload also takes the onSubscribe consumer.
                    @Override
                    public void run() throws Exception {

                    }
                }, new Consumer<Disposable>() {
                    // Runs synchronously during subscribe, before the delay starts. If the caller
                    // disposes the Disposable before the timer fires, onDelay is never called.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (disposableCallback != null) {
                            disposableCallback.getDisposable(disposable);
                        }
                    }
                });
    }
    /**
     * 可销毁
     */
    public interface DisposableCallback{
        void getDisposable(Disposable disposable);

    }


    /** Same as {@link #bindClick}: the text view's clicks, throttled to one a second. */
    public static void bindTextClick(TextView view, ClickListener clickListener) {
        throttleClick(view, clickListener);
    }

    /** Same as {@link #bindClick}. */
    public static void setOnClick(View view, ClickListener clickListener) {
        throttleClick(view, clickListener);
    }

    /** Same as {@link #bindClick}. */
    public static void setOnClickListener(View view, ClickListener clickListener) {
        throttleClick(view, clickListener);
    }

    /** Same as {@link #runDelayed}. */
    public static void delay(TimeUnit timeUnit, long time, @Nullable DisposableCallback disposableCallback, DelayCallback delayCallback) {
        runDelayed(timeUnit, time, disposableCallback, delayCallback);
    }
}
