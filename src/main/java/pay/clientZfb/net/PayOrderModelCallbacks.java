package pay.clientZfb.net;

import io.reactivex.disposables.Disposable;

/** Order model to presenter callback: the order, a transport error, another answer code, and the subscription. */
public interface PayOrderModelCallbacks<T> {

    void onSuccess(T t);

    void onError(Throwable throwable);

    void onException(PayOrderModel payOrderModel);

    void onSubscribe(Disposable disposable);
}
