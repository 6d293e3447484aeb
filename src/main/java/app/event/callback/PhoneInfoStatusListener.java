package app.event.callback;

/**
 * 手机信息状态回调
 */
public interface PhoneInfoStatusListener {

    /**
     * 手机信息状态回调
     *
     * @param status  错误码
     * @param message 错误信息
     */
    void getPhoneInfoStatus(int status, String message);
}
