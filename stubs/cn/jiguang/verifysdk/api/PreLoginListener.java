// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.api.PreLoginListener).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
