package forgetpwd

import mvp.MvpView

/**
 * Screen of the change-password and reset-password flows (`LoginUpdatePwdActivity`,
 * `LoginForgetPasswordDoneActivity`), driven by [LoginForgetPasswordPresenter]. The two screens name
 * the "code sent" and "password changed" answers differently; the first name passes on to the
 * second, so a screen overrides the one it uses.
 */
interface LoginForgetPasswordView : MvpView {

    /** The mobile number the code goes to ("" when none). */
    val phone: String

    fun onError()

    /** A code went to [phone]; [codeType] 1 = SMS, 2 = voice. */
    fun onCodeSent(phone: String?, codeType: Int) {
        onVerifyCodeSent(phone, codeType)
    }

    fun onVerifyCodeSent(phone: String?, codeType: Int) {
    }

    /** The new password was accepted. */
    fun onPwdUpdated() {
        onPasswordUpdated()
    }

    fun onPasswordUpdated() {
    }
}
