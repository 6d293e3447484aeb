package duia.duiaapp.login.core.helper;

import android.app.Activity;

import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mars.xlog.Log;

/**
 * Stand-in for the vendor captcha check that guards repeated login attempts. The captcha service
 * is not available, so a check never passes: the callback is not called and the user is told so.
 */
public class CaptchaValidateHelper {

    /** Called once the captcha is passed. */
    public interface CaptchaCallback {
        void onValidated();
    }

    private static volatile CaptchaValidateHelper instance;

    private CaptchaValidateHelper() {
    }

    public static CaptchaValidateHelper getInstance() {
        if (instance == null) {
            synchronized (CaptchaValidateHelper.class) {
                if (instance == null) {
                    instance = new CaptchaValidateHelper();
                }
            }
        }
        return instance;
    }

    public void captchaValidate(Activity activity, CaptchaCallback callback) {
        Log.e("登录", "captcha not verified");
        ToastUtils.showCenter("验证未通过");
    }
}
