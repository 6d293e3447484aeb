package contract;

import duia.duiaapp.login.core.model.UserInfoEntity;

import mvp.MvpView;

/**
 * The one-tap login screen (OneKeyLoginActivity) as its presenter (presenter.OneKeyLoginPresenter)
 * drives it: the carrier token to log in with, and where the login goes next.
 */
public interface LoginCallback extends MvpView {
    /** The carrier token of the number to log in with. */
    String getLoginToken();

    /** 1 one-tap login through the first carrier SDK, 2 through the second. */
    int getLoginMode();

    void onLoginSuccess(UserInfoEntity userInfoEntity);

    /** The account must be verified on this device first (state -4). */
    void onIdentityVerify(int type, UserInfoEntity userInfoEntity);

    /** One-tap login failed: go on with the SMS-code login screen. */
    void onFallbackToLogin();

    /** The request is over. */
    void onDismiss();
}
