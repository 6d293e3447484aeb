/*
 * Logs in with account and password. login picks passwordFaceLogin when
 * LoginConstants.FACE_CHECK_IS_OPEN is set and passwordLogin otherwise. Both send the view's
 * account and password with app type and device id and report back to the view. Failures end in
 * onLoginFailed plus a login-error statistic, while LoginConstants.Internal_permissions turns some
 * refusal states into a success built from the returned payload.
 */
package app.login;

import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.FaceLoginHelper;
import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.UserInfoEntity;

import app.presenter.PasswordLoginModel;

import app.view.AccountLoginView;

public class PasswordLoginPresenter extends com.evdanix.tool_core.base.basemvp.BasePresenter<PasswordLoginModel, AccountLoginView> {
    public PasswordLoginPresenter(AccountLoginView view) {
        super(view);
    }
    @Override
    protected PasswordLoginModel createModel() {
        return new PasswordLoginModel();
    }

    /**
     * Plain variant: no state other than -4 gets special handling, and there is no face-login
     * hand-off.
     */
    private void passwordLogin() {
        PasswordLoginModel model = getModel();
        model.passwordLogin(getView().getAccount(), getView().getPassword(),Constants.getAPPTYPE(),  LoginConfigHelper.initAndGetUniqueId(), new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                getView().onLoginSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                // The toast comes before onLoginFailed, so the view's failure handling runs with
                // the message already shown.
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_erroinfo));
                getView().onLoginFailed();
                UmengTJHelper.tjLoginErrorUmg("\u5bc6\u7801\u767b\u5f55\u5931\u8d25");
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u5bc6\u7801\u767b\u5f55-->LoginPWPresenter-->passWordLogin-->onError:"+e.getMessage());
            }

            @Override
            public void onException(BaseModel model) {
                // Every onException path ends in onLoginFailed, except a -4 with internal
                // permissions, which reports success only.
                if (model.getState() == -4) {
                    if (LoginConstants.Internal_permissions) {
                        // The payload is cast straight to UserInfoEntity and passed on without any
                        // mobile decoding.
                        getView().onLoginSuccess((UserInfoEntity) model.getResInfo());
                        return;
                    } else
                        getView().onAccountError(model.getState(), (UserInfoEntity) model.getResInfo());
                } else
                    ToastUtils.showCenter(model.getStateInfo());
                getView().onLoginFailed();
                UmengTJHelper.tjLoginErrorUmg("\u5bc6\u7801\u767b\u5f55\u5931\u8d25");
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u5bc6\u7801\u767b\u5f55-->LoginPWPresenter-->passWordLogin-->onException:"+model.getStateInfo());
            }
        });
    }

    /**
     * Public, so it can also be called directly, bypassing the flag check in login.
     */
    public void passwordFaceLogin() {
        PasswordLoginModel model = getModel();
        model.passwordFaceLogin(getView().getAccount(),getView().getPassword(), Constants.getAPPTYPE(), LoginConfigHelper.initAndGetUniqueId(), new MVPModelCallbacks<UserInfoEntity>() {
            @Override
            public void onSuccess(UserInfoEntity data) {
                getView().onLoginSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors show the generic error string, not a server message.
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_erroinfo));
                getView().onLoginFailed();
                UmengTJHelper.tjLoginErrorUmg("\u5bc6\u7801\u767b\u5f55\u5931\u8d25");
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u4eba\u8138\u5bc6\u7801\u767b\u5f55-->LoginPWPresenter-->passWordLogin-->onError:"+e.getMessage());
            }

            @Override
            public void onException(BaseModel model) {
                // States: -4 gives an account error, or success under internal permissions; -6
                // starts face login; -5 gives success under internal permissions, else face login;
                // anything else toasts the server message.
                if (model.getState() == -4) {
                    if (!LoginConstants.Internal_permissions) {
                        getView().onAccountError(model.getState(), (UserInfoEntity) model.getResInfo());
                    } else {
                        getView().onLoginSuccess((UserInfoEntity) model.getResInfo());
                        return;
                    }
                } else if (model.getState() == -6) {
                    // -6 ignores Internal_permissions, so it never becomes a success here.
                    FaceLoginHelper.getInstance().startFaceLogin(-6, (UserInfoEntity) model.getResInfo());
                } else if (model.getState() == -5) {
                    // A success returns early, skipping the failure callback, statistic and log
                    // below.
                    if (LoginConstants.Internal_permissions) {
                        getView().onLoginSuccess((UserInfoEntity) model.getResInfo());
                        return;
                    } else {
                        FaceLoginHelper.getInstance().startFaceLogin(-5, (UserInfoEntity) model.getResInfo());
                    }
                } else {
                    ToastUtils.showCenter(model.getStateInfo());
                }
                // Runs after every branch except the successes above, including the face-login
                // hand-offs.
                getView().onLoginFailed();
                UmengTJHelper.tjLoginErrorUmg("\u5bc6\u7801\u767b\u5f55\u5931\u8d25");
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u4eba\u8138\u5bc6\u7801\u767b\u5f55-->LoginPWPresenter-->passWordLogin-->onException:"+model.getStateInfo());
            }
        });
    }

    /**
     * The flag is read on every call, so a change takes effect on the next login without
     * rebuilding the presenter.
     */
    public void login() {
        if (LoginConstants.FACE_CHECK_IS_OPEN) {
            passwordFaceLogin();
        } else {
            passwordLogin();
        }
    }
}
