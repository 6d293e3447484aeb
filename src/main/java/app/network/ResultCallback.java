/*
 * Splits Retrofit callbacks into success and failure. Success requires a raw HTTP code of 200, a
 * non-null body and a body state of 0. Every other response, and every transport failure, goes to
 * onRequestFailure.
 */
package app.network;

import com.evdanix.onlineconfig.retrofit.BaseModle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * retrofit 网络请求结果的回调对象
 */
public abstract class ResultCallback<T extends BaseModle> implements Callback<T> {

    public abstract void onRequestSuccess(Call<T> call, Response<T> response);

    public abstract void onRequestFailure(Call<T> call, Throwable t);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onRequestFailure(call,t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // For example, a 200 whose state is 3 fails with the server's stateInfo, a 404 with no
        // body fails with a message containing 404, and even a 201 counts as failure.
        if (response.raw().code() == 200 && response.body() != null && response.body().getState() == 0){
            onRequestSuccess(call,response);
        } else {
            onRequestFailure(call,
                    response.body() == null
                            ? new Throwable("请求结果异常,错误码:"+ response.raw().code())
                            : new Throwable(response.body().getStateInfo())
            );
        }
    }

}
