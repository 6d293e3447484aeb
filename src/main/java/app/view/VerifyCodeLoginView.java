package app.view;

import duia.duiaapp.login.core.model.UserInfoEntity;

import mvp.MvpView;

/**
 * The new-device verification screen as its presenter (app.login.VerifyCodeLoginPresenter) drives it.
 */
public interface VerifyCodeLoginView extends MvpView {
    String getPhone();

    String getVerifyCode();

    void onLoginSuccess(UserInfoEntity userInfoEntity);

    void onLoginFailed();

    void onSendCodeSuccess(int type);

    void onSendCodeFailed();
}
