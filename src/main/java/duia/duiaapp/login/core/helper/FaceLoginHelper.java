package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.helper.ToastUtils;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.core.model.UserInfoEntity;

/**
 * Face check asked for by the server during login (states -5 and -6). The face check runs through
 * the vendor liveness SDK, which is a stand-in that never verifies, so the check answers not
 * verified and the login does not go on.
 */
public class FaceLoginHelper {

    private static volatile FaceLoginHelper instance;

    private FaceLoginHelper() {
    }

    public static FaceLoginHelper getInstance() {
        if (instance == null) {
            synchronized (FaceLoginHelper.class) {
                if (instance == null) {
                    instance = new FaceLoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param state -6: face check required, -5: face check on a new device
     */
    public void startFaceLogin(int state, UserInfoEntity userInfoEntity) {
        Log.e("登录", "face check state " + state + ": not verified");
        ToastUtils.showCenter("人脸验证未通过");
    }
}
