/*
 * The caller's three arguments are sent as given together with the session's user id, and the
 * single answer is relayed to MVPModelCallbacks without change. No state is kept, so each call is
 * a new request.
 */
package otherclass;

import com.evdanix.cyleria.entity.OtherClassListBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import session.UserSession;
import tormevel.net.ClassService;

/**
 * Loads the sit-in classes of the logged-in user (classes/getSitInOnClasses) and hands the answer
 * to the callback: the result on success, the error or the server's failure answer otherwise.
 */
public class OtherClassRepositoryImpl implements OtherClassRepository {

    @Override
    public void getOtherClassList(int classTypeId, int classId, long startDate, final MVPModelCallbacks<OtherClassListBean> callback) {
        // The user id comes from UserSession at call time, not from the caller, so the listing is
        // for the session's current user.
        ServiceGenerator.getService(ClassService.class)
                .getSitInOnClasses(classTypeId, classId, startDate, UserSession.getUserId())
                .compose(RxSchedulers.<OtherClassListBean>compose())
                .subscribe(new BaseObserver<OtherClassListBean>() {
                    @Override
                    protected void onSuccess(OtherClassListBean bean) {
                        // Passed on unchecked, so a null body reaches the callback as null.
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseObserver handles the failure first, then the callback hears it.
                        super.onError(e);
                        callback.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        callback.onException(model);
                    }
                });
    }
}
