// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.auth.provider.AuthBase): a carrier provider of the SDK
// (the providers themselves are in the tree).
package cn.jiguang.verifysdk.auth.provider;

import android.os.Bundle;

public abstract class AuthBase {

    public static final String TYPE_CM = "CM";
    public static final String TYPE_CU = "CU";
    public static final String TYPE_CT = "CT";
    public static final String TYPE_CUCC = "CUCC";

    public abstract void init(String appId, String appKey, int timeout, Bundle options);

    public boolean isAvailable() {
        return false;
    }

    public abstract String getType();

    public abstract void requestToken(AuthListener listener);

    public abstract void initPreGetPhone(String appId, String appKey, int timeout, Bundle options);

    public abstract void requestPreGetPhoneInfo(AuthListener listener);

    public abstract void consumeAccessCode(AuthListener listener);
}
