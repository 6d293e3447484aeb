/*
 * Callback reporting the network type: WiFi, mobile data or none.
 */
package duia.living.sdk.core.view.control;

/**
 * 描述:直播网络状态返回
 */
public interface NetWorkStatusCallback {
    public enum NetStatus {
        WIFI, MOBILE, NONE
    }

    void netStatus(NetStatus status);
}
