/*
 * Turns the view's carrier token into a login: an empty token skips the request and falls back to
 * the normal login, and otherwise users/verifyLogin runs and its outcome picks a path. Success
 * hands the user to the view. State -4 with an OnekeyUserInfoEntity sends the user, mobile
 * Base64-decoded, to identity verification, and every other failure toasts and falls back. Every
 * path that reaches the view ends with onDismiss, and a callback that finds the view detached does
 * nothing.
 */
package presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import contract.LoginCallback;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;
import login.net.LoginService;

/**
 * Logs in with the carrier token of the one-tap login (users/verifyLogin). State -4 means the
 * account must first be verified on this device.
 */
public class OneKeyLoginPresenter extends BasePresenter<OneKeyLoginPresenter.Model, LoginCallback> {

    public OneKeyLoginPresenter(LoginCallback view) {
        super(view);
    }

    @Override
    protected Model createModel() {
        return new Model();
    }

    public void login() {
        String token = getView().getLoginToken();
        // Covers null and empty: no request goes out, and the view falls back and closes at once.
        if (TextUtils.isEmpty(token)) {
            getView().onFallbackToLogin();
            getView().onDismiss();
            return;
        }
        getModel().verifyLogin(token, getView().getLoginMode(), new MVPModelCallbacks<OnekeyUserInfoEntity>() {
            @Override
            public void onSuccess(OnekeyUserInfoEntity data) {
                if (!isViewAttached()) {
                    return;
                }
                // resultType 2 sets the shared static flag; nothing here sets it back to false.
                if (data != null && data.resultType == 2) {
                    LoginConstants.is_register_login = true;
                }
                // A null body still counts as success and passes a null user.
                getView().onLoginSuccess(data != null ? data.users : null);
                getView().onDismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                if (!isViewAttached()) {
                    return;
                }
                ToastUtils.showCenter("一键登录失败，请使用验证码登录");
                getView().onFallbackToLogin();
                getView().onDismiss();
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (!isViewAttached()) {
                    return;
                }
                // Both checks matter: state -4 with any other resInfo type takes the generic
                // failure path, and the instanceof keeps the cast below from throwing.
                if (baseModel != null && baseModel.getState() == -4 && baseModel.getResInfo() instanceof OnekeyUserInfoEntity) {
                    UserInfoEntity userInfo = ((OnekeyUserInfoEntity) baseModel.getResInfo()).users;
                    if (userInfo != null && userInfo.getMobile() != null) {
                        // Decodes the mobile in place, so the entity itself now holds plain text;
                        // new String uses the platform's default charset.
                        userInfo.setMobile(new String(Base64.decode(userInfo.getMobile(), Base64.NO_WRAP)));
                    }
                    getView().onIdentityVerify(-4, userInfo);
                } else {
                    ToastUtils.showCenter(baseModel != null && !TextUtils.isEmpty(baseModel.getStateInfo())
                            ? baseModel.getStateInfo() : "一键登录失败");
                    getView().onFallbackToLogin();
                }
                getView().onDismiss();
            }
        });
    }

    /** The token login request. */
    public static class Model extends BaseApiModel<LoginService> {
        @Override
        protected LoginService initApi() {
            return ServiceGenerator.getService(LoginService.class);
        }

        /**
         * @param loginMode 1 or 2: which carrier SDK gave the token
         */
        void verifyLogin(String token, int loginMode, MVPModelCallbacks<OnekeyUserInfoEntity> callbacks) {
            // LOGINTYPE goes as decimal text, and the unique id is fetched on each request.
            deploy(getApi().verifyLogin(token, loginMode, 1, String.valueOf(LoginConstants.LOGINTYPE),
                    LoginConfigHelper.initAndGetUniqueId(), 1), callbacks);
        }
    }
}
