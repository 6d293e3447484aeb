/*
 * Singleton that starts one-key phone login for the app. preLogin always requests the
 * privacy-agreement update. When the LoginConstants flag is set, it also asks the server for the
 * one-key login switch. A successful switch reply stores status and supplier in
 * LoginOnlineHelper's static fields, then calls either SYPreLogin or JVPreLogin inside a
 * BindingClickHelper.runInMainThread callback. Each SDK's number pre-fetch result ends up in a
 * static LoginConstants field (onekeyJGResult or onekeySYResult) for later login screens to read.
 */
package duia.duiaapp.login.core.helper;

import android.os.Handler;

import config.AppConfig;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;

import app.event.callback.InitStatusListener;
import app.event.callback.PhoneInfoStatusListener;

import com.evdanix.tool_core.entity.UpdateAgreeEntity;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.AppPrefs;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.core.constant.LoginConstants;
import duia.duiaapp.login.core.model.OnekeyLoginCloseState;

import login.net.LoginService;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

public class LoginCreater {
    private static LoginCreater instance;
    public String api_env = "release";//环境选择
    public int appType = 1;
    public String Channel;//渠道编号
    public String IMEI = "";//设备号,
    private LoginCreater (){}
    /**
     * Lazy singleton; the method-level lock makes concurrent first calls share one instance.
     */
    public static synchronized LoginCreater getInstance(){
        if (instance == null)
            instance = new LoginCreater();
        return instance;
    }
    /**
     * Jiguang path: init, then an environment check, then the number pre-fetch. Init's callback
     * only logs, so the pre-fetch is not held back until init reports a result.
     */
    public void JVPreLogin() {
        try{
            Log.e("一键登录", "JVPreLogin一键登录[init]");
            JVerificationInterface.setDebugMode(AppConfig.isDebug());
            // Start time used only to log how many milliseconds init took before its callback ran.
            final long start = System.currentTimeMillis();
            //初始化
            JVerificationInterface.init(ApplicationHolder.getApplication(),
                    new RequestCallback<String>() {
                        @Override
                        public void onResult(int code, String result) {
                            Log.e("一键登录", "极光一键登录[init] code = " + code + " result = " + result
                                    + " consists = " + (System.currentTimeMillis() - start));
                        }
                    });
            //检查一键登录可用环境
            boolean verifyEnable = JVerificationInterface.checkVerifyEnable(ApplicationHolder.getApplication());

            Log.e("一键登录", "极光一键登录初始化 verifyEnable = " + verifyEnable);
            // An unusable environment returns before the pre-fetch, so
            // LoginConstants.onekeyJGResult keeps whatever value it held before.
            if (!verifyEnable) {
                return;
            }
            JVerificationInterface.preLogin(ApplicationHolder.getApplication(),5000,new PreLoginListener(){
                @Override
                public void onResult(final int code,final String result) {
                    // The store is posted to a Handler created on the callback's thread, so it
                    // runs on a later turn of that thread's looper rather than inside the SDK
                    // callback.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("一键登录", "极光一键登录预取号 code = " + code);
                            // The integer code is kept as its decimal string, so a code of 123 is
                            // stored as "123".
                            LoginConstants.onekeyJGResult=code+"";
                        }
                    });

                }
            });
        }catch (Exception e){
            // Any exception from the setup calls is only logged, so a failing SDK never stops the
            // rest of the preLogin flow.
            Log.e("一键登录", "极光JVPreLogin一键登录[init] 失败" + e.toString());
        }
    }
    /**
     * Shanyan path, reached only from the switch reply when the supplier is not 2. getPhoneInfo is
     * started right after init without waiting for init's status callback.
     */
    private void SYPreLogin() {
        try{
            OneKeyLoginManager.getInstance().setDebug(AppConfig.isDebug());

            OneKeyLoginManager.getInstance().init(ApplicationHolder.getApplication(), LoginConstants.APP_ID, new InitStatusListener() {
                @Override
                public void getInitStatus(int status, String messge) {
                    String res = "初始化步骤：ms" + "\n日志:code=" + status+"result="+messge + "\n";
                    Log.e(  "一键登录", "闪验一键登录init" + res);
                }
            });

            // 预取号
            OneKeyLoginManager.getInstance().getPhoneInfo(new PhoneInfoStatusListener() {
                @Override
                public void getPhoneInfoStatus(int status, String onekeySYResult) {
                    Log.e(  "一键登录", "闪验预取号code=" + status+"result="+onekeySYResult);
                    // Only status 1022 keeps the returned string. Any other status writes "", so a
                    // result from an earlier successful pre-fetch is not left behind.
                    if (status == 1022){
                        LoginConstants.onekeySYResult=  onekeySYResult;
                    }else {
                        LoginConstants.onekeySYResult="";
                    }
                }
            });

        }catch (Exception e){
            Log.e("一键登录", "闪验JVPreLogin一键登录[init] 失败" + e.toString());
        }

    }
    /**
     * Runs the caller's configuration. A null builder is otherwise ignored and only shows a toast
     * in debug builds.
     */
    public void builder(LoginConfigHelper.LoginConfigBuilder loginConfigBuilder){
        if (loginConfigBuilder != null){
            loginConfigBuilder.build();
        }else {
            if (AppConfig.isDebug()){
                ToastUtils.showCenter("登录需要初始化");
            }
        }
    }
    //一键登录
    public void preLogin() {
        // The two requests are independent and run concurrently. The privacy check always runs,
        // while the switch query runs only when LoginConstants.LOING_ONEKEYLOGIN is true.
        doPostPrivacyUpdate();
        if(LoginConstants.LOING_ONEKEYLOGIN){
            dopostVerifyLoginCloseState();
        }
    }
    /**
     * Keeps the newest privacy-agreement record as JSON in AppPrefs. A reply with a zero or
     * negative effective date is ignored.
     */
    private void doPostPrivacyUpdate(){
        ServiceGenerator.getService(LoginService.class)
                .findAppUpdateAgreePop()
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<UpdateAgreeEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }
                    @Override
                    protected void onSuccess(UpdateAgreeEntity model) {
                        if (model != null && model.getEffectiveDate() > 0) {
                            try {
                                String localDataStr = AppPrefs.getLoginPrivateGuideUpdate();
                                // Gson yields null for a missing or empty stored value, which
                                // leads to the save branch below. Malformed JSON lands in the
                                // empty catch and leaves the stored copy untouched.
                                UpdateAgreeEntity localData = new Gson().fromJson(localDataStr, new TypeToken<UpdateAgreeEntity>() {
                                }.getType());
                                if (localData != null) {
                                    // Only a strictly newer date overwrites: stored 100 and server
                                    // 200 saves the reply, while server 100 keeps the stored copy.
                                    if (model.getEffectiveDate() > localData.getEffectiveDate()) {
                                        AppPrefs.setLoginPrivateGuideUpdate(new Gson().toJson(model));
                                    }
                                } else {
                                    AppPrefs.setLoginPrivateGuideUpdate(new Gson().toJson(model));
                                }
                            } catch (Exception e) {

                            }
                        }

                    }
                });
    }

    /**
     * Public, so the switch can also be refreshed without the privacy request.
     */
    public void dopostVerifyLoginCloseState(){
        ServiceGenerator.getParmsService(LoginService.class)
                .getVerifyLoginCloseState(AppConfig.getAppId(), 1)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<OnekeyLoginCloseState>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }
                    @Override
                    protected void onSuccess(OnekeyLoginCloseState model) {
                        if(null != model){
                            Log.e("一键登录", "一键登录开关状态：" + model.toString());
                            // Both values are written before the branch below reads them back
                            // through LoginOnlineHelper.
                            LoginOnlineHelper.getInstance().setOpenOnekeyLoginStatus(model.getStatus());
                            LoginOnlineHelper.getInstance().isSYOrJp(model.getSupplier());
                            BindingClickHelper.runInMainThread(0,i -> {
                                // Example: status 1 with supplier 2 runs JVPreLogin, and status 1
                                // with supplier 1 runs SYPreLogin. Any status other than 1 starts
                                // no pre-fetch.
                                if(LoginOnlineHelper.getInstance().isOpenOnekeyLogin()){
                                    if(LoginOnlineHelper.getInstance().isSYlogin()){
                                        Log.e("一键登录", "一键登录：闪验" );
                                        SYPreLogin();
                                    }else {
                                        Log.e("一键登录", "一键登录：极光" );
                                        JVPreLogin();
                                    }
                                }
                            });
                        }

                    }
                });
    }
}
