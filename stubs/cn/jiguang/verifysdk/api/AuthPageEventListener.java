// Stand-in for the one-tap login SDK (cn.jiguang.verifysdk.api.AuthPageEventListener): events of the carrier's authorization page.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
