package com.evdanix.tool_core.base.basemvp;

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
}
