// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.auth.provider.AuthListener): the answer of a carrier provider.
package cn.jiguang.verifysdk.auth.provider;

public interface AuthListener {
    void onResult(String providerType, String logInfo, int code, String status, int resultCode, String msg,
                  String accessCode, String phoneNumber, String payload, Object extra);
}
