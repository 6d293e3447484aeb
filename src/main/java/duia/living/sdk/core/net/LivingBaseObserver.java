/*
 * Base RxJava observer for responses wrapped in LivingBaseModel, split by status code. A code of
 * 200 hands the payload to the subclass's onSuccess; any other code goes to onException, which by
 * default only logs. Exceptions thrown by either handler are caught and logged with their stack
 * trace so they never reach the stream. Stream errors and completion are only logged.
 */
package duia.living.sdk.core.net;

import com.tencent.mars.xlog.Log;

import app.util.AppLog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public abstract class LivingBaseObserver<T> implements Observer<LivingBaseModel<T>> {

    private static final String TAG = "LVSDK";

    protected LivingBaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(LivingBaseModel<T> livingBaseModel) {
        if (200 == livingBaseModel.getCode()){
            T data=livingBaseModel.getData();
            // A 200 response may carry null data; it is logged only when present but still passed
            // on.
            if (data != null) {
                AppLog.error(TAG, "onSuccess:" + data.toString());
            }
            try {
                onSuccess(data);
            } catch (Throwable e) {
                Log.e(TAG,"error:"+data+"---onSuccess崩溃信息："+e.getMessage());
                Log.printErrStackTrace(TAG,e,"接口onSuccess里面的崩溃：");
            }
        }else {
            try {
                onException(livingBaseModel);
            } catch (Throwable e) {
                Log.e(TAG,"error:"+livingBaseModel+"---onException崩溃信息："+e.getMessage());
                Log.printErrStackTrace(TAG,e,"接口onException里的崩溃：");
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG,"onError:"+e.toString());
    }

    @Override
    public void onComplete() {
        AppLog.debug(TAG,"onComplete");
    }

    protected abstract void onSuccess(T t);

    protected void onException(LivingBaseModel livingBaseModel){
        Log.e(TAG,"onException:"+livingBaseModel.toString());
    }

}
