/*
 * Wraps two LoginService account logins. Each is passed to the base class deploy together with the
 * caller's callbacks. Both send the same argument list and differ only in the service method
 * called.
 */
package app.presenter;

import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.model.UserInfoEntity;

import login.net.LoginService;

/**
 * Requests of the account-and-password login (app.login.PasswordLoginPresenter): plain password
 * login, and the login that may ask for a face check.
 */
public class PasswordLoginModel extends BaseApiModel<LoginService> {

    @Override
    protected LoginService initApi() {
        return ServiceGenerator.getService(LoginService.class);
    }

    public void passwordLogin(String account, String password, int appType, String uniqueId,
                              MVPModelCallbacks<UserInfoEntity> callbacks) {
        // The fixed 0 and 1 are sent as they are, around the password. passwordFaceLogin sends the
        // same values, so keep the two calls in step.
        deploy(getApi().loginByAccount(account, 0, password, appType, uniqueId, 1), callbacks);
    }

    public void passwordFaceLogin(String account, String password, int appType, String uniqueId,
                                  MVPModelCallbacks<UserInfoEntity> callbacks) {
        // Same arguments as passwordLogin; only the endpoint differs, and that endpoint may answer
        // with a request for a face check.
        deploy(getApi().faceLogin(account, 0, password, appType, uniqueId, 1), callbacks);
    }
}
