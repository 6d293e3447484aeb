/*
 * Handles login from a new device by phone and verification code. sendIdentityCode checks the
 * number, requests a code on channel 3 and tells the view whether it was sent. changeDeviceLogin
 * then submits phone, code, app type and device id. Every failure path calls the matching view
 * failure callback.
 */
package app.login;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import sms.SendCodeResult;
import app.presenter.VerifyCodeLoginModel;
import app.util.CommonUtils2;

import app.view.VerifyCodeLoginView;

public class VerifyCodeLoginPresenter extends com.evdanix.tool_core.base.basemvp.BasePresenter<VerifyCodeLoginModel, VerifyCodeLoginView> {
    @Override
    protected VerifyCodeLoginModel createModel() {
        return new VerifyCodeLoginModel();
    }

    public VerifyCodeLoginPresenter(VerifyCodeLoginView view) {
        super(view);
    }

    public void changeDeviceLogin() {
        VerifyCodeLoginModel model = getModel();
        // No state code is treated specially: every server-side refusal shows stateInfo, then
        // onLoginFailed, a statistic and a log.
        model.changeDeviceLogin(getView().getPhone(),getView().getVerifyCode(), Constants.getAPPTYPE(), LoginConfigHelper.initAndGetUniqueId(), new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                getView().onLoginSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                // onLoginFailed runs before the toast here, the reverse of the order in
                // onException.
                getView().onLoginFailed();
                UmengTJHelper.tjLoginErrorUmg("\u9a8c\u8bc1\u7801\u767b\u5f55\u5931\u8d25");
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u6362\u8bbe\u5907\u767b\u5f55-->LoginVerifyCodePresenter-->changeLogin-->onError:"+e.getMessage());
            }

            @Override
            public void onException(BaseModel model) {
                ToastUtils.showCenter(model.getStateInfo());
                getView().onLoginFailed();
                UmengTJHelper.tjLoginErrorUmg("\u9a8c\u8bc1\u7801\u767b\u5f55\u5931\u8d25");
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u6362\u8bbe\u5907\u767b\u5f55-->LoginVerifyCodePresenter-->changeLogin-->onException:"+model.getStateInfo());
            }
        });
    }

    public void sendIdentityCode(final int type) {
        // An invalid number shows a toast and calls onSendCodeFailed, and no request is sent.
        if(!CommonUtils2.isPhoneNumber(getView().getPhone())){
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_errophone));
            getView().onSendCodeFailed();
            return;
        }
        VerifyCodeLoginModel model = getModel();
        // The channel argument is fixed at 3; only type comes from the caller, and it is echoed
        // back through onSendCodeSuccess.
        model.sendCode(getView().getPhone(), type, 3, new MVPModelCallbacks<SendCodeResult>() {
            @Override
            public void onSuccess(SendCodeResult data) {
                getView().onSendCodeSuccess(type);
            }

            @Override
            public void onError(Throwable e) {
                // Both failure paths call onSendCodeFailed before showing a message, and neither
                // records a login-error statistic.
                getView().onSendCodeFailed();
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u8eab\u4efd\u9a8c\u8bc1-->LoginIdentityVerifyPresenter-->sendCode-->onError:"+e.getMessage());
            }

            @Override
            public void onException(BaseModel model1) {
                getView().onSendCodeFailed();
                ToastUtils.showCenter(model1.getStateInfo());
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u8eab\u4efd\u9a8c\u8bc1-->LoginIdentityVerifyPresenter-->sendCode-->onException:"+model1.getStateInfo());
            }
        });
    }
}
