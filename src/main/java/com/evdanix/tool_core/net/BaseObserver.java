package com.evdanix.tool_core.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Unwraps BaseModel answers: state 0 goes to onSuccess with resInfo (which may be null), every other
 * state goes to onException. Transport errors go to onError. Exceptions thrown by the handlers are
 * logged and swallowed, so the shared handling never throws.
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    private static final String TAG = "BaseObserver";

    public BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (model == null) {
            onError(new NullPointerException("empty answer"));
            return;
        }
        if (model.getState() == BaseModel.STATE_SUCCESS) {
            try {
                onSuccess(model.getResInfo());
            } catch (Throwable e) {
                Log.e(TAG, "onSuccess failed: " + e, e);
            }
        } else {
            try {
                onException(model);
            } catch (Throwable e) {
                Log.e(TAG, "onException failed: " + e, e);
            }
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

    /**
     * Default handling of a state other than 0: logs the answer.
     */
    protected void onException(BaseModel model) {
        Log.e(TAG, "onException: " + model);
    }
}
