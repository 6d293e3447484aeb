package app.qbank.network;

import com.evdanix.onlineconfig.retrofit.BaseModle;

import java.net.SocketTimeoutException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of the question bank calls ({@code Observable<BaseModle<T>>}): hands the screen an
 * {@link ApiResponse} first as loading (status 2) when the call starts, then success (status 1, the
 * resInfo of a state-0 answer) or failure (status 0, the server's state as error code and its
 * stateInfo, or the transport error), each once through {@link #onData}, which by default passes it on
 * to {@link #onResult}. Subclasses override {@link #onResult} (or {@link #onData}).
 */
public abstract class ResultCallback<T> implements Observer<BaseModle<T>> {

    public ResultCallback() {
    }

    public void onResult(ApiResponse<T> response) {
    }

    public void onData(ApiResponse<T> response) {
        onResult(response);
    }

    private void deliver(ApiResponse<T> response) {
        onData(response);
    }

    @Override
    public void onSubscribe(Disposable d) {
        deliver(new ApiResponse<T>(ApiResponse.LOADING, "LOADING"));
    }

    @Override
    public void onNext(BaseModle<T> model) {
        if (model != null && model.getState() == 0) {
            ApiResponse<T> response = new ApiResponse<>(ApiResponse.SUCCESS, "SUCCESS");
            response.setData(model.getResInfo());
            deliver(response);
        } else {
            ApiResponse<T> response = new ApiResponse<>(ApiResponse.FAILURE,
                    model == null ? "empty answer" : model.getStateInfo());
            response.setErrorCode(model == null ? -1 : model.getState());
            deliver(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        ApiResponse<T> response = new ApiResponse<>(ApiResponse.FAILURE, "未知的错误！");
        response.setErrorCode(10000);
        if (e instanceof HttpException) {
            response.setErrorCode(((HttpException) e).code());
            response.setMessage(e.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            response.setMessage("服务器响应超时");
        }
        deliver(response);
    }

    @Override
    public void onComplete() {
    }
}
