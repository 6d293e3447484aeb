// Stand-in for the China Mobile one-tap login SDK's token call: no carrier SDK is present, so every
// token request answers not verified (ErrorCodes.TOKEN_FAILED).
package sdk;

import android.content.Context;

import app.error.ErrorCodes;
import auth.token.TokenListener;

public class CmccLogin {

    private static final CmccLogin INSTANCE = new CmccLogin();

    public static CmccLogin getInstance(Context context) {
        return INSTANCE;
    }

    public void getToken(TokenListener listener, int timeout) {
        if (listener != null) {
            listener.onTokenRequested(ErrorCodes.TOKEN_FAILED.withMessage("本机号码校验不可用"));
        }
    }
}
