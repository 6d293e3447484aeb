package duia.duiaapp.login.core.helper;

import android.app.Application;

import com.evdanix.tool_core.helper.ApplicationHolder;

import app.util.CommonUtils2;
import duia.duiaapp.login.core.constant.Constants;
import duia.duiaapp.login.core.constant.LoginConstants;

/**
 * The login module's configuration, set once by the app at start-up
 * ({@code LoginCreater.getInstance().builder(LoginConfigHelper.builder()...)}): app type and
 * environment, the main screen, the login type, one-key login and WeChat ids, and the listener told
 * which login screen showed and what the user tapped there.
 */
public class LoginConfigHelper {

    /** Which login screen showed, or that the user chose to look around without logging in. */
    public enum ShowCallBackType {
        ONEKEYLOGIN_SHOW, CUSTOMLOGIN_SHOW, LOOK_LOOK
    }

    /** What the user tapped on a login screen. */
    public enum ClickedType {
        ONEKEY_LOGIN_CLICK, COMMON_LOGIN_CLICK
    }

    /** Told which login screen showed and what was tapped. */
    public interface SJJFastLoginShowCallBack {
        void callBack(ShowCallBackType status);

        void clickDown(ClickedType status);
    }

    /** The app's listener (null until the app sets one). */
    public static SJJFastLoginShowCallBack showCallBack;

    /** Registration source sent with a new account. */
    public static String registerSource = "";

    /** Class name of the main screen opened after login. */
    public static String mainActivity = "";

    public static boolean isNeedRegisterEndView;
    public static boolean isNeedQQ;
    public static boolean isNeedWeixin;

    public static String oneKeyLoginAppSecret = "";

    /** The application whose screens the login module watches. */
    public static Application application;

    private LoginConfigHelper() {
    }

    public static LoginConfigBuilder builder() {
        return new LoginConfigBuilder();
    }

    /** The device id sent with logins ("device verification" knows the device by it). */
    public static String initAndGetUniqueId() {
        return CommonUtils2.getUniqueId(ApplicationHolder.getApplication());
    }

    public static class LoginConfigBuilder {
        private int appType = Constants.APPTYPE;
        private String apiEnv = LoginConfig.api_env;
        private String registerSource = "";
        private Application application;
        private String mainActivity = "";
        private int loginType = LoginConstants.LOGINTYPE;
        private boolean needRegisterEndView;
        private boolean oneKeyLogin;
        private String oneKeyAppId = "";
        private String oneKeyAppSecret = "";
        private String wxOpenId = "";
        private boolean needQQ;
        private boolean needWeixin;
        private SJJFastLoginShowCallBack showCallBack;

        public LoginConfigBuilder setAppType(int appType) {
            this.appType = appType;
            return this;
        }

        public LoginConfigBuilder setApi_env(String apiEnv) {
            this.apiEnv = apiEnv;
            return this;
        }

        public LoginConfigBuilder setRegisterSource(String registerSource) {
            this.registerSource = registerSource;
            return this;
        }

        public LoginConfigBuilder setLifecycle(Application application) {
            this.application = application;
            return this;
        }

        public LoginConfigBuilder setMainActivity(String mainActivity) {
            this.mainActivity = mainActivity;
            return this;
        }

        public LoginConfigBuilder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public LoginConfigBuilder setIsNeedRegisterEndView(boolean need) {
            this.needRegisterEndView = need;
            return this;
        }

        public LoginConfigBuilder setOnekeyLogin(boolean oneKeyLogin, String appId, String appSecret) {
            this.oneKeyLogin = oneKeyLogin;
            this.oneKeyAppId = appId;
            this.oneKeyAppSecret = appSecret;
            return this;
        }

        public LoginConfigBuilder setWXOpenId(String wxOpenId) {
            this.wxOpenId = wxOpenId;
            return this;
        }

        public LoginConfigBuilder setIsNeedQQ(boolean needQQ) {
            this.needQQ = needQQ;
            return this;
        }

        public LoginConfigBuilder setIsNeedWeixin(boolean needWeixin) {
            this.needWeixin = needWeixin;
            return this;
        }

        public LoginConfigBuilder setSJJFastLogin(SJJFastLoginShowCallBack showCallBack) {
            this.showCallBack = showCallBack;
            return this;
        }

        /** Applies the configuration to the login module. */
        public void build() {
            Constants.APPTYPE = appType;
            if (apiEnv != null) {
                LoginConfig.api_env = apiEnv;
            }
            LoginConstants.LOGINTYPE = loginType;
            LoginConstants.LOING_ONEKEYLOGIN = oneKeyLogin;
            LoginConstants.APP_ID = oneKeyAppId == null ? "" : oneKeyAppId;
            LoginConstants.WXOPENID = wxOpenId == null ? "" : wxOpenId;
            LoginConfigHelper.oneKeyLoginAppSecret = oneKeyAppSecret == null ? "" : oneKeyAppSecret;
            LoginConfigHelper.registerSource = registerSource == null ? "" : registerSource;
            LoginConfigHelper.mainActivity = mainActivity == null ? "" : mainActivity;
            LoginConfigHelper.isNeedRegisterEndView = needRegisterEndView;
            LoginConfigHelper.isNeedQQ = needQQ;
            LoginConfigHelper.isNeedWeixin = needWeixin;
            LoginConfigHelper.showCallBack = showCallBack;
            if (application != null) {
                LoginConfigHelper.application = application;
            }
        }
    }
}
