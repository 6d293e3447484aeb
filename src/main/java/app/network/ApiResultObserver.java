/*
 * Adapts an RxJava stream of BaseModle responses into ApiResult updates delivered through the
 * abstract deliver method. A single ApiResult is reused for the loading, success and error phases,
 * so subclasses get the same object each time. Server state 0 means success; any other state, an
 * HTTP error or another throwable becomes an error result whose message joins two parts with
 * "---".
 */
package app.network;

import com.evdanix.onlineconfig.retrofit.BaseModle;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

/**
 * One ApiResult instance is created per observer and mutated for every phase.
 */
public abstract class ApiResultObserver<T> implements Observer<BaseModle<T>> {
    ApiResult<T> result;
    private int errorCode = 10000;
    private String errorMessage = "未知的错误！";

    public ApiResultObserver(){
        // deliver runs inside this constructor, before the subclass's field initializers and
        // constructor body, so an override must not rely on subclass fields.
        result = new ApiResult<>(2,"LOADING");
        result.setData(null);
        deliver(result);
    }

    @Override
    public final void onSubscribe(Disposable d) {

    }

    @Override
    public final void onNext(BaseModle<T> model) {
        if (model != null && model.getState() == 0){
            // 接口请求成功
            result.setStatus(1);
            result.setMessage("SUCCESS");
            result.setData(model.getResInfo());
            deliver(result);
        } else{
            publishError(model.getState(), model.getStateInfo(), model.getStateInfo(), null);
        }
    }

    public abstract void deliver(ApiResult<T> result);


    @Override
    public final void onError(Throwable e) {
        // The HTTP code and message are set first, then replaced by the server's error body when
        // it parses.
        if (e instanceof HttpException){        // 服务器返回了异常
            HttpException exception = (HttpException) e;
            errorCode = exception.code();
            errorMessage = exception.getMessage();
            parseHttpError(exception);
        } else if (e instanceof SocketTimeoutException){   // 请求超时
            errorMessage = "服务器响应超时";
        }
        // An empty resInfo means the message ends in "---", for example "服务器响应超时---" for a
        // timeout.
        publishError(errorCode, errorMessage, "", null);
    }

    @Override
    public void onComplete() {
    }

    /**
     * If the body cannot be read it falls back to an empty string, which Gson turns into null,
     * giving code 500 with the request-failed message.
     */
    private final void parseHttpError(HttpException exception){
        String resInfo = null;
        try {
            resInfo = exception.response().errorBody().string();
        } catch (IOException e) {
            e.printStackTrace();
            resInfo = "";
        }
        try{
            BaseModle model = new Gson().fromJson(resInfo,BaseModle.class);
            if (model != null){
                errorCode = model.getState();
                errorMessage = model.getStateInfo();
            }else{
                errorCode = 500;
                errorMessage = "HttpObserver:请求失败";
            }
        }catch (Exception e){
            errorCode = 500;
            errorMessage = "HttpObserver:Json信息异常";
            e.printStackTrace();
        }
    }

    private void publishError(int code, String errorMesg, String resInfo, T t){
        result.setData(t);
        result.setStatus(0);
        result.setMessage(errorMesg + "---" + resInfo);
        result.setErrorCode(code);
        deliver(result);
    }

}
