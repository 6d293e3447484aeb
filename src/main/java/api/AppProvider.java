package api;

import com.evdanix.integral.api.RestClassApi;
import com.evdanix.integral.entity.CompleteTaskEntity;
import com.evdanix.integral.entity.IntegralVerCodeEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import io.reactivex.Observable;
import session.UserSession;

/**
 * The points module's requests made by its dialogs and task helper: register reward, withdrawal
 * code, task completion. Each answer goes to the given callback.
 */
public class AppProvider {

    private static RestClassApi api() {
        return ServiceGenerator.getIntegralService(RestClassApi.class);
    }

    /** Points that registering gives. */
    public void getRegisterIntegral(MVPModelCallbacks<String> callbacks) {
        deliver(api().getRegisterIntegral(), callbacks);
    }

    /** Sends the logged-in user the SMS code of a withdrawal, after the captcha check {@code validateTicket}. */
    public void sendVerCode(String validateTicket, MVPModelCallbacks<IntegralVerCodeEntity> callbacks) {
        deliver(api().sendVerCode(UserSession.getUserId(), validateTicket), callbacks);
    }

    /** Reports task {@code taskId} done by {@code userId}. */
    public void completeTask(long userId, int taskId, MVPModelCallbacks<CompleteTaskEntity> callbacks) {
        deliver(api().completeTask(userId, taskId), callbacks);
    }

    private static <T> void deliver(Observable<BaseModel<T>> request, final MVPModelCallbacks<T> callbacks) {
        request.compose(RxSchedulers.<T>compose())
                .subscribe(new BaseObserver<T>() {
                    @Override
                    protected void onSuccess(T t) {
                        if (callbacks != null) {
                            callbacks.onSuccess(t);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        if (callbacks != null) {
                            callbacks.onException(model);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callbacks != null) {
                            callbacks.onError(e);
                        }
                    }
                });
    }
}
