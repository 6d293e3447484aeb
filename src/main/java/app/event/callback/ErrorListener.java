package app.event.callback;

/**
 * 错误码监听者
 */
public interface ErrorListener {

    /**
     * 错误码
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    void onError(int code, String msg);

}
