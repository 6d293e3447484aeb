// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.sms.callback.SmsCallback): the answer of an SMS code request.
package cn.jiguang.verifysdk.sms.callback;

public interface SmsCallback {
    void onFailure(int code, String msg);

    void onSuccess(String msg);
}
