/*
 * Process-wide event bus. A single serialized publish processor carries events, subscribers filter
 * them by class, and the disposables they get back are grouped per owner object so that they can
 * be disposed together. getInstance builds the single instance lazily with double-checked locking.
 * A publish processor delivers an item only to subscribers present when it is emitted.
 */
package app.download5;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
public class RxBus {

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * synchronized block.
     */
    private static volatile RxBus instance;
    /**
     * Keyed by subscriber class name and identity hash, created lazily, not synchronized: add and remove calls must
     * come from one thread.
     */
    private HashMap<String, CompositeDisposable> subscriptions;

    private RxBus() {
    }

    /**
     * 单例模式
     */
    public static RxBus getInstance() {
        if (null == instance) {
            synchronized (RxBus.class) {
                if (null == instance) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    /**
     * toSerialized lets several threads emit into the processor without their calls overlapping.
     */
    private io.reactivex.processors.FlowableProcessor<Object> subject = io.reactivex.processors.PublishProcessor.create().toSerialized();

    /**
     * 添加订阅者
     */
    public void addSubscription(Object subscriber, Disposable disposable) {
        if (subscriptions == null) {
            subscriptions = new HashMap<>();
        }
        // Example: an instance of a class p.Foo whose identity hash is 255 gets the key
        // "p.Foo@ff"; removeSubscription builds the same string to find it again.
        String key = subscriber.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(subscriber));
        if (subscriptions.get(key) != null) {
            subscriptions.get(key).add(disposable);
        } else {
            CompositeDisposable disposableList = new CompositeDisposable();
            disposableList.add(disposable);
            subscriptions.put(key, disposableList);
        }
    }

    public <T> Disposable subscribe(Class<T> eventType, Consumer<T> onNext, Consumer<Throwable> onError) {
        // onBackpressureBuffer holds events that arrive faster than the main thread consumes them;
        // subscribeOn puts the subscription on the IO scheduler and observeOn moves delivery to
        // the main thread.
        return toFlowable(eventType)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    /**
     * 转换Flowable
     */
    public <T> Flowable<T> toFlowable(Class<T> eventType) {
        return subject.ofType(eventType);
    }

    /**
     * 取消所有订阅
     */
    public void clearSubscriptions() {
        if (subscriptions == null) {
            return;
        }
        for (Map.Entry<String, CompositeDisposable> entry : subscriptions.entrySet()) {
            //取消订阅
            entry.getValue().dispose();
        }
        // Each composite is disposed first, which ends its subscriptions; clearing then drops the
        // keys, so later addSubscription calls create fresh composites.
        subscriptions.clear();
    }

    /**
     * 取消指定的订阅
     */
    public void removeSubscription(Object subscriber) {
        if (subscriptions == null) {
            return;
        }
        String key = subscriber.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(subscriber));
        if (!subscriptions.containsKey(key)) {
            return;
        }

        if (subscriptions.get(key) != null) {
            subscriptions.get(key).dispose();
        }
        subscriptions.remove(key);
    }

}
