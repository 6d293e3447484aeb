package app.presenter;

import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.util.CommonUtils2;

import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;

import login.net.LoginService;

import sms.SendCodeResult;

/**
 * Requests of the SMS-code login (app.login.MsgLoginPresenter): send a code, log in with it.
 */
public class MsgLoginModel extends BaseApiModel<LoginService> {

    @Override
    protected LoginService initApi() {
        return ServiceGenerator.getService(LoginService.class);
    }

    /**
     * @param faceType 1 when the face check is open, else 2
     */
    public void verifyCodeLogin(String phone, String code, int faceType, int appType, String uniqueId,
                                int loginType, MVPModelCallbacks<OnekeyUserInfoEntity> callbacks) {
        deploy(getApi().loginByFaceV2(phone, code, appType, loginType,
                CommonUtils2.getAppVersionName(ApplicationHolder.getApplication()), uniqueId, faceType), callbacks);
    }

    /**
     * @param sendType       1 text message, 2 voice call
     * @param verifyCodeType what the code is for
     */
    public void sendCode(String phone, int sendType, int verifyCodeType, MVPModelCallbacks<SendCodeResult> callbacks) {
        deploy(getApi().sendCode(phone, sendType, verifyCodeType), callbacks);
    }
}
