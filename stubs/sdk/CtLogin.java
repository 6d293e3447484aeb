// Stand-in for the China Telecom one-tap login SDK's token call: no carrier SDK is present, so every
// token request answers not verified (ErrorCodes.TOKEN_FAILED).
package sdk;

import android.content.Context;

import app.error.ErrorCodes;
import auth.token.TokenListener;

public class CtLogin {

    private static final CtLogin INSTANCE = new CtLogin();

    public static CtLogin getInstance(Context context, String appId) {
        return INSTANCE;
    }

    public void getToken(TokenListener listener, int timeout) {
        if (listener != null) {
            listener.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMessage("本机号码校验不可用"));
        }
    }
}
