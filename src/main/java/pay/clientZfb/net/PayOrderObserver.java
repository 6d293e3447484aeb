/*
 * Subclasses supply onSuccess and may override onError or onException, whose defaults only log.
 */
package pay.clientZfb.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps order-service answers: code 0 goes to onSuccess with the data, every other code to
 * onException; transport errors go to onError.
 */
public abstract class PayOrderObserver<T> implements Observer<PayOrderModel<T>> {

    private static final String TAG = "PayOrderObserver";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(PayOrderModel<T> model) {
        // A null answer is turned into an error, so it reaches onError rather than onSuccess with
        // null data.
        if (model == null) {
            onError(new NullPointerException("empty answer"));
            return;
        }
        // Only code 0 counts as success: code 1 or -1, for example, goes to onException with its
        // msg.
        if (model.getCode() == PayOrderModel.CODE_SUCCESS) {
            onSuccess(model.getData());
        } else {
            onException(model);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError: " + e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T t);

    protected void onException(PayOrderModel payOrderModel) {
        Log.e(TAG, "onException: " + payOrderModel.getMsg());
    }
}
