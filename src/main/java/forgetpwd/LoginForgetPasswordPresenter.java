/*
 * Drives the change-password and reset-password screens through LoginService. sendVerifyCode takes
 * the phone from the view, asks the server for a password-reset code, and on success hands the
 * phone and channel back to the view. updatePassword submits phone, new password and code, and
 * tells the view when the server accepts them. Both calls run through RxSchedulers.compose and a
 * BaseObserver. A server refusal toasts the server's stateInfo, and any other failure toasts the
 * no-network string. The view can be detached while a request is in flight, so each success
 * handler checks getView() again before calling it.
 */
package forgetpwd;

import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import sms.SendCodeResult;
import duia.duiaapp.login.R;
import login.net.LoginService;

/**
 * Change and reset of the password ({@link LoginForgetPasswordView}): sends the verification code to
 * the view's phone and sets the new password with it ({@code users/forgetPassWord}).
 */
public class LoginForgetPasswordPresenter extends BasePresenter<LoginService, LoginForgetPasswordView> {

    /** Code kind of the password reset in {@code phone/sendVerifyCode}. */
    static final int VERIFY_CODE_TYPE_PASSWORD = 2;

    public LoginForgetPasswordPresenter(LoginForgetPasswordView view) {
        super(view);
    }

    @Override
    protected LoginService createModel() {
        return ServiceGenerator.getService(LoginService.class);
    }

    /** Sends a code to the view's phone; {@code sendType} 1 = SMS, 2 = voice. */
    public void sendVerifyCode(final int sendType) {
        // With no view attached there is no phone to read, so nothing is sent.
        if (getView() == null) {
            return;
        }
        // Kept final so the success callback reports the number the code went to, even if the
        // field is edited while the request runs.
        final String phone = getView().getPhone();
        // For example, sendType 2 with VERIFY_CODE_TYPE_PASSWORD asks for a voice code of the
        // reset kind; onCodeSent then gets (phone, 2).
        getModel().sendVerifyCode(phone, 0, sendType, VERIFY_CODE_TYPE_PASSWORD)
                .compose(RxSchedulers.<SendCodeResult>compose())
                .subscribe(new BaseObserver<SendCodeResult>() {
                    @Override
                    protected void onSuccess(SendCodeResult result) {
                        // The screen may have been closed before the answer came.
                        if (getView() != null) {
                            getView().onCodeSent(phone, sendType);
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        // BaseObserver's own handling runs first, then the server's message is
                        // shown as given.
                        ToastUtils.showCenter(model.getStateInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Every error reaching here shows the same no-network toast, whatever the
                        // cause.
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
                    }
                });
    }

    /** Sets {@code password} as the password of {@code phone}, with the code sent to it. */
    public void updatePassword(String phone, String password, String code) {
        // Unlike sendVerifyCode, there is no view check before sending, because all inputs come
        // from the caller; the request goes out even with no view.
        getModel().resetPassword(phone, password, code)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        if (getView() != null) {
                            getView().onPwdUpdated();
                        }
                    }

                    @Override
                    protected void onException(BaseModel model) {
                        super.onException(model);
                        ToastUtils.showCenter(model.getStateInfo());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showCenter(ApplicationHolder.getApplication().getString(R.string.toast_d_login_nonetwork));
                    }
                });
    }
}
