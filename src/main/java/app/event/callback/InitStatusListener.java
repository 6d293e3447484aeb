package app.event.callback;

/**
 * 初始化回调
 */
public interface InitStatusListener {

    /**
     * 初始化回调
     *
     * @param status  错误码
     * @param message 错误信息
     */
    void getInitStatus(int status, String message);
}
