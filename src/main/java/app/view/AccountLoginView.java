package app.view;

import duia.duiaapp.login.core.model.UserInfoEntity;

import mvp.MvpView;

/**
 * The account-and-password login screen as its presenter (app.login.PasswordLoginPresenter) drives it.
 */
public interface AccountLoginView extends MvpView {
    String getAccount();

    String getPassword();

    void onLoginSuccess(UserInfoEntity userInfoEntity);

    void onLoginFailed();

    void onAccountError(int state, UserInfoEntity userInfoEntity);
}
