package com.evdanix.tool_core.base.basemvp;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;

import io.reactivex.Observable;

/** Model that talks to one Retrofit API, made by the subclass in {@link #initApi()} on first use. */
public abstract class BaseApiModel<T> {

    private T api;

    protected abstract T initApi();

    public T getApi() {
        if (api == null) {
            api = initApi();
        }
        return api;
    }

    /** Runs a request of the api (io thread, result on the main thread) and hands its outcome to the callbacks. */
    protected <D> void deploy(Observable<BaseModel<D>> observable, final MVPModelCallbacks<D> callbacks) {
        observable.compose(RxSchedulers.<D>compose())
                .subscribe(new BaseObserver<D>() {
                    @Override
                    protected void onSuccess(D d) {
                        callbacks.onSuccess(d);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callbacks.onException(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callbacks.onError(e);
                    }
                });
    }
}
