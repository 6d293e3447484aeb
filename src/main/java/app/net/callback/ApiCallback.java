/*
 * Adapts Retrofit's callback to three outcomes. A transport failure becomes onNetworkError. A null
 * body, or a ValueHolder whose index differs from SUCCESS_INDEX, becomes onServerError, and any
 * other body goes to onSuccess.
 */
package app.net.callback;

import android.content.Context;

import com.tencent.mars.xlog.Log;

import app.holder.ValueHolder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T> {

    private Context context;

    public ApiCallback(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(T obj);

    public abstract void onNetworkError();

    public abstract void onServerError(ValueHolder valueHolder);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e("ApiCallBack", t.toString());
        onNetworkError();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T obj = response.body();
        if (obj == null) {
            try {
                // A missing body is reported with a null holder, and any NullPointerException
                // thrown by the handler is swallowed here.
                onServerError(null);
            } catch (NullPointerException ignored) {
            }
            return;
        }

        // The body is cast to ValueHolder, so T must be a ValueHolder type or this throws
        // ClassCastException.
        ValueHolder valueHolder = (ValueHolder) response.body();
        if (valueHolder.getIndex() != ValueHolder.SUCCESS_INDEX) {
            //给外界返回异常提示
            onServerError(valueHolder);
            return;
        }

        onSuccess(response.body());
    }
}
