package net;

import android.util.Log;

import com.evdanix.onlineconfig.retrofit.BaseModle;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of the recite requests ({@code Observable<BaseModle<T>>}): state 0 → {@link #onSuccess}
 * with resInfo; another state → {@link #onError} with the state, stateInfo and resInfo as text; a
 * transport error → {@link #onError} with the HTTP code (or -1) and the message.
 */
public abstract class HttpCallback<T> implements Observer<BaseModle<T>> {

    private static final String TAG = "HttpCallback";

    /** The screen the request is for; private, so that callbacks declared inside a presenter read the presenter's own {@code view}. */
    private final Object view;

    public HttpCallback() {
        this(null);
    }

    public HttpCallback(Object view) {
        this.view = view;
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message, String data) {
        Log.e(TAG, "onError " + code + ": " + message);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModle<T> model) {
        if (model != null && model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else if (model == null) {
            onError(-1, "empty answer", null);
        } else {
            onError(model.getState(), model.getStateInfo(),
                    model.getResInfo() == null ? null : String.valueOf(model.getResInfo()));
        }
    }

    @Override
    public void onError(Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        onError(code, String.valueOf(e.getMessage()), null);
    }

    @Override
    public void onComplete() {
    }
}
