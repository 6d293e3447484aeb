/*
 * Adapts a Reactive Streams subscriber to an AbstractDownloader by forwarding each of the four
 * signals to the listener's hook of the same name. With a null listener, every signal is ignored,
 * but items are still requested.
 */
package app.download5;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
public class DownloadSubscriber<T> implements Subscriber<T> {

    private AbstractDownloader listener;

    public DownloadSubscriber(AbstractDownloader listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // The Subscription is not stored; all items are requested up front.
        if (listener!=null)
            listener.onSubscribe();
        // Long.MAX_VALUE asks for an unbounded number of items, so this subscriber never throttles
        // the upstream.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        if (listener!=null)
            listener.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
        if (listener!=null)
            listener.onError(t);
    }

    @Override
    public void onComplete() {
        if (listener!=null)
            listener.onComplete();
    }
}
