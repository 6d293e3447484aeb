package com.evdanix.tool_core.net;

/**
 * Model to presenter callback: the payload of a state-0 answer, a transport error, or the whole
 * answer of any other state.
 */
public interface MVPModelCallbacks<T> {

    void onSuccess(T t);

    void onError(Throwable throwable);

    void onException(BaseModel baseModel);
}
