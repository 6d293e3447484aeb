package contract;

import mvp.MvpView;

/**
 * A screen of the account deletion by SMS code (LogoutActivity, LogoutVerifyCodeActivity) as its
 * presenter (presenter.LogoutCodePresenter) drives it.
 */
public interface LogoutCodeView extends MvpView {
    String getPhone();

    String getVerifyCode();

    void onSendCodeSuccess(int sendType);

    void onSendCodeFail();

    void onVerifyCodeSuccess(String accessToken, String phone, String verifyCode);

    void onVerifyCodeFail();
}
