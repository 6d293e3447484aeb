/*
 * Requests the professional certificates for the signed-in user and reports the outcome through a
 * DataCallback. The request runs through the shared Rx scheduler transformer. The observer maps
 * each outcome to one callback: a failure or a server-side exception goes to noNetCallBack, a null
 * or empty list goes to noDataCallBack, and a non-empty list goes to successCallBack. Every
 * callback gets 0 and false as its extra arguments.
 */
package app.ai.certificate2;

import session.UserSession;

import com.evdanix.cyleria.ui.mycertificate.bean.CertificateEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import tormevel.net.ClassService;
import app.ai.certificate.CertificatePresenter;
import app.callback.DataCallback;

import java.util.List;

/**
 * 获取证书列表
 */
public class CertificateLoader implements CertificatePresenter {

    @Override
    public void attachView(final DataCallback callback) {
        // The user id is narrowed to int before the request. Nothing is stored between calls, so
        // each call to attachView starts a new request.
        ServiceGenerator.getService(ClassService.class).getProfessionalCertificates((int) UserSession.getUserId())
                .compose(RxSchedulers.<List<CertificateEntity>>compose())//切换线程
                .subscribe(new BaseObserver<List<CertificateEntity>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.noNetCallBack(0, false);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.noNetCallBack(0, false);
                    }

                    @Override
                    protected void onSuccess(List<CertificateEntity> baseModel) {
                        if (baseModel != null && baseModel.size() > 0) {
                            callback.successCallBack(baseModel, 0, false);
                        } else {
                            callback.noDataCallBack(0, false);
                        }
                    }
                });
    }
}
