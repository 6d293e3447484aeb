/*
 * Base RxJava observer for BaseModle replies that routes each outcome to the subclass or to an
 * optional ResultCallback. onNext passes the payload of a state-0 reply, possibly null, to
 * onSuccess; any other state goes through handleServerException to onFailure(0). onError sends
 * connection failures to onNetworkUnavailable and every other error to onFailure(0). With the
 * no-argument constructor the callback is null, so only onSuccess reports anything.
 */
package com.evdanix.openlive.http;

import android.text.TextUtils;

import com.evdanix.openlive.bean.BaseModle;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResultObserver<T> implements Observer<BaseModle<T>> {
    private ResultCallback<T> callback;

    protected ResultObserver(){}

    protected ResultObserver(ResultCallback<T> callback){
        this.callback = callback;
    }

    protected abstract void onSuccess(T t);



    protected void handleNetworkUnavailable() {
        Log.e("OPENLIVE", "onNetworkNotConnected");
        if (callback != null){
            callback.onNetworkUnavailable();
        }
    }

    protected void handleException(Throwable e){
        try {
            if (callback != null){
                // This path passes resCode 0, as handleServerException does, so the callback
                // cannot tell the two apart. Any exception from the callback is swallowed.
                callback.onFailure(0);
            }
            Log.e("OPENLIVE", "onException:" + e.getMessage());
        } catch (Exception e1) {
        }
    }

    protected void handleServerException(BaseModle e){
        Log.e("OPENLIVE", "onServerException:" + e.toString());
        if (callback != null){
            callback.onFailure(0);
        }
    }

    /**
     * The Disposable is not stored, so this observer cannot cancel the request itself.
     */
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onComplete() {
        Log.d("OPENLIVE", "onComplete");
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            String msg = e.getMessage();
            // Messages such as "Failed to connect to host/..." or one containing "No address" mean
            // no connection was made. These are reported as network unavailable and are not passed
            // to handleException.
            if (!TextUtils.isEmpty(msg) && (msg.contains("No address") || msg.contains("Failed to connect to"))) {
                handleNetworkUnavailable();
                return;
            }
        }

        Log.e("OPENLIVE", "onError:" + e.toString());
        handleException(e);
    }

    @Override
    public void onNext(BaseModle<T> TBaseModle) {
        // The state is compared only with STATE_SUCCESS (0), so 1, -1 or any other code takes the
        // server-exception branch.
        if (TBaseModle.getState() == BaseModle.STATE_SUCCESS) {
                T t = TBaseModle.getResInfo();

            if (t != null) {
                Log.e("OPENLIVE", "onSuccess:" + t.toString());
            }
            // A throw from subclass code is caught here and only logged, so it never escapes
            // onNext and the callback hears nothing of it.
            try {
                onSuccess(t);
            } catch (Throwable exception) {
                Log.e("OPENLIVE", "error:" + t + "---onSuccess崩溃信息：" + exception.getMessage());
                Log.printErrStackTrace("OPENLIVE", exception, "接口onSuccess里面的崩溃：");
            }
        } else {
            try {
                handleServerException(TBaseModle);
            } catch (Throwable exception) {
                Log.e("OPENLIVE", "error:" + TBaseModle + "---onException崩溃信息：" + exception.getMessage());
                Log.printErrStackTrace("OPENLIVE", exception, "接口onException里的崩溃：");
            }
        }
    }

}
