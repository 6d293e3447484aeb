package app.presenter;

import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.duiaapp.login.core.model.UserInfoEntity;

import login.net.LoginService;

import sms.SendCodeResult;

/**
 * Requests of the new-device verification (app.login.VerifyCodeLoginPresenter): send a code to the
 * account's phone, then log in on this device with it.
 */
public class VerifyCodeLoginModel extends BaseApiModel<LoginService> {

    @Override
    protected LoginService initApi() {
        return ServiceGenerator.getService(LoginService.class);
    }

    public void changeDeviceLogin(String phone, String code, int appType, String uniqueId,
                                  MVPModelCallbacks<UserInfoEntity> callbacks) {
        deploy(getApi().changeLogin(phone, 0, code, appType, uniqueId), callbacks);
    }

    public void sendCode(String phone, int sendType, int verifyCodeType, MVPModelCallbacks<SendCodeResult> callbacks) {
        deploy(getApi().sendCode(phone, sendType, verifyCodeType), callbacks);
    }
}
