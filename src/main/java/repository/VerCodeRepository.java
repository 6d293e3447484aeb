/*
 * Requests the SMS code for a wallet withdrawal from the user-balance service. The result is
 * passed to the caller's callbacks after RxSchedulers has applied its threading.
 */
package repository;

import com.evdanix.integral.api.UserBalanceApi;
import com.evdanix.integral.entity.IntegralVerCodeEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

/**
 * The SMS code of a wallet withdrawal, asked from the wallet service with the ticket of the
 * withdrawal check.
 */
public class VerCodeRepository {

    /**
     * The ticket must come from the preceding withdrawal check and is sent with the phone number
     * unchanged.
     */
    public void requestVerifyCode(String phone, String validateTicket, final MVPModelCallbacks<IntegralVerCodeEntity> callbacks) {
        ServiceGenerator.getUserBalanceService(UserBalanceApi.class)
                .sendVerifyCode(phone, validateTicket)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<IntegralVerCodeEntity>() {
                    @Override
                    protected void onSuccess(IntegralVerCodeEntity entity) {
                        // The entity is forwarded as received, even when it is null.
                        callbacks.onSuccess(entity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer handles the failure first, then the caller is told;
                        // onException below follows the same order.
                        super.onError(e);
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callbacks.onException(model);
                    }
                });
    }
}
