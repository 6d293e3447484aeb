/*
 * Runs the two steps of the deletion code on the view's phone number: sendCode asks the server to
 * send a code by text or voice, then verifyCode checks what the user typed. Both pass
 * verifyCodeType 8 through the nested Model. Send failures only tell the view, with a toast when
 * the server gave a message. Check failures always toast, and a passed check hands the view the
 * access token with the phone and code that were checked.
 */
package presenter;

import android.text.TextUtils;

import com.evdanix.tool_core.base.basemvp.BaseApiModel;
import com.evdanix.tool_core.base.basemvp.BasePresenter;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import contract.LogoutCodeView;
import login.net.LoginService;
import sms.SendCodeResult;

/**
 * Sends the account-deletion SMS code to the user's phone and checks the code the user typed.
 */
public class LogoutCodePresenter extends BasePresenter<LogoutCodePresenter.Model, LogoutCodeView> {

    /** verifyCodeType of the account-deletion code. */
    public static final int VERIFY_CODE_TYPE_LOGOUT = 8;

    public LogoutCodePresenter(LogoutCodeView view) {
        super(view);
    }

    @Override
    protected Model createModel() {
        return new Model();
    }

    /**
     * @param sendType 1 text message, 2 voice call
     */
    public void sendCode(final int sendType) {
        // sendType is final so the callback can pass it back, letting the view tell a text code
        // from a voice call.
        getModel().sendCode(getView().getPhone(), sendType, new MVPModelCallbacks<SendCodeResult>() {
            @Override
            public void onSuccess(SendCodeResult result) {
                if (isViewAttached()) {
                    getView().onSendCodeSuccess(sendType);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A transport error gives no toast, unlike onException below.
                if (isViewAttached()) {
                    getView().onSendCodeFail();
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                if (baseModel != null && !TextUtils.isEmpty(baseModel.getStateInfo())) {
                    ToastUtils.showCenter(baseModel.getStateInfo());
                }
                if (isViewAttached()) {
                    getView().onSendCodeFail();
                }
            }
        });
    }

    public void verifyCode() {
        // Phone and code are read before the request and captured, so onVerifyCodeSuccess reports
        // the values actually checked even if the fields change meanwhile.
        final String phone = getView().getPhone();
        final String code = getView().getVerifyCode();
        getModel().checkVerifyCode(phone, code, new MVPModelCallbacks<String>() {
            @Override
            public void onSuccess(String accessToken) {
                if (isViewAttached()) {
                    getView().onVerifyCodeSuccess(accessToken, phone, code);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A transport error says 验证失败, while a server rejection without its own text says
                // 验证码错误.
                ToastUtils.showCenter("验证失败");
                if (isViewAttached()) {
                    getView().onVerifyCodeFail();
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                ToastUtils.showCenter(baseModel != null && !TextUtils.isEmpty(baseModel.getStateInfo())
                        ? baseModel.getStateInfo() : "验证码错误");
                if (isViewAttached()) {
                    getView().onVerifyCodeFail();
                }
            }
        });
    }

    /** The code requests. */
    public static class Model extends BaseApiModel<LoginService> {
        @Override
        protected LoginService initApi() {
            return ServiceGenerator.getService(LoginService.class);
        }

        void sendCode(String phone, int sendType, MVPModelCallbacks<SendCodeResult> callbacks) {
            // Both requests use the same type constant, so the check refers to the same kind of
            // code that was sent.
            deploy(getApi().sendCode(phone, sendType, VERIFY_CODE_TYPE_LOGOUT), callbacks);
        }

        void checkVerifyCode(String phone, String code, MVPModelCallbacks<String> callbacks) {
            deploy(getApi().checkVerifyCode(phone, code, VERIFY_CODE_TYPE_LOGOUT), callbacks);
        }
    }
}
