/*
 * Fetches the points activity running now and reports the outcome to the caller's
 * MVPModelCallbacks. The observable from the integral service's RestClassApi goes through
 * RxSchedulers.compose() before subscribing, and a BaseObserver routes a result to onSuccess, a
 * failed BaseModel to onException and a Throwable to onError. The class has no fields, so each
 * load call stands alone.
 */
package model;

import com.evdanix.integral.api.RestClassApi;
import com.evdanix.integral.entity.IntegralExecuteByNowEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

/** Loads the points activity running now (limited-time buy, red packet, points) for the floating badge. */
public class IntegralExecuteByNowModel {

    public void load(final MVPModelCallbacks<IntegralExecuteByNowEntity> callbacks) {
        ServiceGenerator.getIntegralService(RestClassApi.class)
                .getExecuteByNow()
                .compose(RxSchedulers.<IntegralExecuteByNowEntity>compose())
                .subscribe(new BaseObserver<IntegralExecuteByNowEntity>() {
                    @Override
                    protected void onSuccess(IntegralExecuteByNowEntity entity) {
                        callbacks.onSuccess(entity);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        // Here and in onError, the base handling runs first and only then does the
                        // caller's callback hear of the failure.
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
