package app.view;

import duia.duiaapp.login.core.model.UserInfoEntity;

import mvp.MvpView;

/**
 * A screen of the SMS-code login as its presenter (app.login.MsgLoginPresenter) drives it.
 */
public interface MsgLoginView extends MvpView {
    String getPhone();

    String getVerifyCode();

    void onLoginSuccess(UserInfoEntity userInfoEntity);

    void onAccountError(int state, UserInfoEntity userInfoEntity);

    void onSendCodeSuccess(int type, int didChannel);
}
