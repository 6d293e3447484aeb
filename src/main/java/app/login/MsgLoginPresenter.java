/*
 * Drives SMS verification-code login for a phone number. sendVerifyCode checks the number locally,
 * asks the model to send a code, and echoes the type and channel back to the view. startLogin
 * first records registration statistics parameters, then submits phone, code and device id. The
 * response is routed by state code to the view, a toast or the face-login helper.
 * LoginConstants.FACE_CHECK_IS_OPEN decides both a request value and which states start face
 * login.
 */
package app.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.xntongji.XnTongjiUtils;
import com.google.gson.Gson;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.helper.FaceLoginHelper;
import duia.duiaapp.login.core.helper.LoginConfigHelper;
import duia.duiaapp.login.core.helper.LoginIntentHelper;
import duia.duiaapp.login.core.helper.PerfectWeixinHelper;
import duia.duiaapp.login.core.helper.UmengTJHelper;
import duia.duiaapp.login.core.model.OnekeyUserInfoEntity;
import duia.duiaapp.login.core.model.TongjiParamsEntity;
import duia.duiaapp.login.core.model.UserInfoEntity;

import sms.SendCodeResult;
import app.presenter.MsgLoginModel;
import app.util.CommonUtils2;
import config.AppConfig;

import app.view.MsgLoginView;

public class MsgLoginPresenter extends com.evdanix.tool_core.base.basemvp.BasePresenter<MsgLoginModel, MsgLoginView> {
    public MsgLoginPresenter(MsgLoginView view) {
        super(view);
    }

    /**
     * Phone and code are read from the view at call time, so the view must hold current input when
     * startLogin runs; the request value is 1 when face checking is open and 2 otherwise.
     */
    private void verifyCodeLogin() {
        MsgLoginModel model = getModel();
        model.verifyCodeLogin(getView().getPhone(), getView().getVerifyCode(), LoginConstants.FACE_CHECK_IS_OPEN?1:2, Constants.getAPPTYPE(), LoginConfigHelper.initAndGetUniqueId(),LoginConstants.LOGINTYPE, new MVPModelCallbacks<OnekeyUserInfoEntity>() {
            @Override
            public void onSuccess(OnekeyUserInfoEntity data) {
                // The view gets users before is_register_login is set, so code run synchronously
                // inside onLoginSuccess still sees the flag's earlier value; nothing here resets
                // it to false.
                getView().onLoginSuccess(data.users);

                if(data.resultType==2){
                    LoginConstants.is_register_login = true;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport-level failures show one generic error string rather than any server
                // message, and log the exception text.
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u9a8c\u8bc1\u7801\u767b\u5f55-->LoginMsgPresenter-->verifyCodeLogin-->onError:"+e.getMessage());
            }

            @Override
            public void onException(BaseModel model) {
                // With face checking open, -6 and -5 start face login with that code, -4 goes to
                // the view as an account error, any other state shows the server's message, and
                // every case reaches the log line below.
                if (LoginConstants.FACE_CHECK_IS_OPEN) {
                    if (model.getState() == -6) {
                        // The payload is cast to OnekeyUserInfoEntity and its users taken; a null
                        // users object is passed on as null.
                        UserInfoEntity userInfo = ((OnekeyUserInfoEntity) model.getResInfo()).users;
                        if (userInfo != null) {
                            if (userInfo.getMobile() != null) {
                                // The mobile arrives Base64-encoded without line wraps and is
                                // replaced in place by the decoded text in the platform charset
                                // before the hand-off, e.g. "MTIz" becomes "123".
                                String mobile = new String(Base64.decode(userInfo.getMobile(), Base64.NO_WRAP));
                                userInfo.setMobile(mobile);
                            }
                        }
                        FaceLoginHelper.getInstance().startFaceLogin(-6, userInfo);
                    } else if (model.getState() == -5) {
                        UserInfoEntity userInfo = ((OnekeyUserInfoEntity) model.getResInfo()).users;
                        if (userInfo != null) {
                            if (userInfo.getMobile() != null) {
                                String mobile = new String(Base64.decode(userInfo.getMobile(), Base64.NO_WRAP));
                                userInfo.setMobile(mobile);
                            }
                        }
                        FaceLoginHelper.getInstance().startFaceLogin(-5, userInfo);
                    } else if (model.getState() == -4) {
                        UserInfoEntity userInfo = ((OnekeyUserInfoEntity) model.getResInfo()).users;
                        if (userInfo != null) {
                            if (userInfo.getMobile() != null) {
                                String mobile = new String(Base64.decode(userInfo.getMobile(), Base64.NO_WRAP));
                                userInfo.setMobile(mobile);
                            }
                        }
                        getView().onAccountError(model.getState(), userInfo);
                    } else {
                        ToastUtils.showCenter(model.getStateInfo());
                    }
                    Log.e("login\u6a21\u5757","\u767b\u5f55-->\u4eba\u8138\u9a8c\u8bc1\u7801\u767b\u5f55-->LoginMsgPresenter-->verifyCodeLogin-->onException:"+model.getStateInfo());
                }else {
                    // Without face checking only -4 is special: it reaches onAccountError with the
                    // decoded mobile and returns early, so that case skips the log below; every
                    // other state is toasted and logged.
                    if (model.getState() == -4) {
                        UserInfoEntity userInfo = ((OnekeyUserInfoEntity) model.getResInfo()).users;
                        if (userInfo != null) {
                            if (userInfo.getMobile() != null) {
                                String mobile = new String(Base64.decode(userInfo.getMobile(), Base64.NO_WRAP));
                                userInfo.setMobile(mobile);
                            }
                        }
                        getView().onAccountError(model.getState(), userInfo);
                        return;
                    } else {
                        ToastUtils.showCenter(model.getStateInfo());
                    }
                    Log.e("login\u6a21\u5757","\u767b\u5f55-->\u9a8c\u8bc1\u7801\u767b\u5f55-->LoginMsgPresenter-->verifyCodeLogin-->onException:"+model.getStateInfo());
                }
            }
        });
    }

    @Override
    protected MsgLoginModel createModel() {
        return new MsgLoginModel();
    }

    /**
     * Statistics parameters are set before the request is sent, using the phone as the view holds
     * it at that moment.
     */
    public void startLogin() {
        registerTongji();
        verifyCodeLogin();
    }

    /**
     * 发送验证码
     * @param type 获取验证码类型
     * @param didChannel 渠道
     */
    public void sendVerifyCode(final int  type, final int didChannel) {
        // An invalid number shows a toast and stops here, before any request is made.
        if(!CommonUtils2.isPhoneNumber(getView().getPhone())){
            ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_errophone));
            return;
        }
        MsgLoginModel model = getModel();
        // The final type and didChannel are captured by the callback and handed back unchanged on
        // success, so the view can tell which request finished.
        model.sendCode(getView().getPhone(), type,didChannel, new MVPModelCallbacks<SendCodeResult>() {
            @Override
            public void onSuccess(SendCodeResult data) {
                getView().onSendCodeSuccess(type,didChannel);
            }

            @Override
            public void onError(Throwable e) {
                // Both failure paths record the same login-error statistic; onError shows the
                // generic error string while onException shows the server's stateInfo.
                UmengTJHelper.tjLoginErrorUmg("\u9a8c\u8bc1\u7801\u767b\u5f55\u5931\u8d25");
                ToastUtils.showCenter(ApplicationHolder.getApplication().getResources().getString(R.string.str_duia_d_erroinfo));
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u9a8c\u8bc1\u7801\u767b\u5f55-->LoginMsgPresenter-->sendCode-->onError:"+e.getMessage());
            }

            @Override
            public void onException(BaseModel model1) {
                ToastUtils.showCenter(model1.getStateInfo());
                UmengTJHelper.tjLoginErrorUmg("\u9a8c\u8bc1\u7801\u767b\u5f55\u5931\u8d25");
                Log.e("login\u6a21\u5757","\u767b\u5f55-->\u9a8c\u8bc1\u7801\u767b\u5f55-->LoginMsgPresenter-->sendCode-->onException:"+model1.getStateInfo());
            }
        });
    }
    /**
     * Chooses the statistics source in priority order: the launch bundle when it holds non-empty
     * scene and position, else parameters saved as JSON in AppPrefs, else fixed defaults (sku -1,
     * scene "other", position "r_other", empty chatId and optionIds). Every path passes the view's
     * current phone and PerfectWeixinHelper's serial number.
     */
    public void registerTongji(){
        Bundle bundle = LoginIntentHelper.getInstance().getBundle();
        // Both scene and position must be non-empty; a bundle carrying only one of them falls
        // through to the saved or default parameters.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("scene")) && !TextUtils.isEmpty(bundle.getString("position"))) {
            // Debug builds show a toast and a log naming the chosen scene and position; the toast
            // prefixes 11, 22 and 33 tell which source was used.
            if(AppConfig.isDebug()){
                Toast.makeText(ApplicationHolder.getApplication(), "11>>scene:" + bundle.getString("scene") + ">>position:" + bundle.getString("position"), Toast.LENGTH_LONG).show();
                Log.e("login\u6a21\u5757","\u6ce8\u518c-->\u573a\u666f\u4f4d\u7f6e-->11>>scene:" + bundle.getString("scene") + ">>position:" + bundle.getString("position"));
            }
            //数据统计
            XnTongjiUtils.setRegisterParams(ApplicationHolder.getApplication(),bundle.getInt("sku"),bundle.getString("scene"),bundle.getString("position"), PerfectWeixinHelper.getSerialNumber(),"-1",getView().getPhone(),"-1",-1,bundle.getString("chatId"), bundle.getString("optionIds") );
            Log.e("login\u6a21\u5757","\u6ce8\u518c-->\u7528\u6237\u6ce8\u518c-->RegisterPlanPresenter-->getWX:"+"-1"+",getIsPlan:"+"-1");
        } else {
            if(!TextUtils.isEmpty(AppPrefs.getLoginTongjiParams())){
                // The saved string is parsed with Gson into TongjiParamsEntity, whose getters
                // supply sku, scene, position, chatId and optionIds.
                TongjiParamsEntity tongjiParams = new Gson().fromJson(AppPrefs.getLoginTongjiParams(), TongjiParamsEntity.class);
                XnTongjiUtils.setRegisterParams(ApplicationHolder.getApplication(), tongjiParams.getSku(), tongjiParams.getScene(), tongjiParams.getPosition(), PerfectWeixinHelper.getSerialNumber(), "-1", getView().getPhone(),"-1", -1, tongjiParams.getChatId(), tongjiParams.getOptionIds()  );

                if(AppConfig.isDebug()){
                    Toast.makeText(ApplicationHolder.getApplication(), "22>>scene:"+tongjiParams.getScene()+">>position:"+tongjiParams.getPosition(), Toast.LENGTH_LONG).show();
                    Log.e("login\u6a21\u5757","\u6ce8\u518c-->\u573a\u666f\u4f4d\u7f6e-->22>>scene:"+tongjiParams.getScene()+">>position:"+tongjiParams.getPosition());
                }
            }else{
                //数据统计
                XnTongjiUtils.setRegisterParams(ApplicationHolder.getApplication(), -1, "other", "r_other", PerfectWeixinHelper.getSerialNumber(), "-1", getView().getPhone(), "-1", -1, "", "");
                if(AppConfig.isDebug()){
                    Toast.makeText(ApplicationHolder.getApplication(), "33>>scene:other>>position:r_other", Toast.LENGTH_LONG).show();
                    Log.e("login\u6a21\u5757","\u6ce8\u518c-->\u573a\u666f\u4f4d\u7f6e-->22>>scene:other>>position:r_other");
                }
            }
            // Logged after either fallback, whether saved or default parameters were used.
            Log.e("login\u6a21\u5757","\u6ce8\u518c-->\u7528\u6237\u6ce8\u518c-->RegisterPlanPresenter-->LoginIntentHelper.getInstance().getBundle() \u4e3a\u7a7a");
        }
    }
}
