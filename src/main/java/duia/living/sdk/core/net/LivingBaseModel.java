/*
 * Wraps one service reply as a status code, a message and a payload of type T. Every endpoint
 * shares this envelope, and only the payload type changes.
 */
package duia.living.sdk.core.net;

/**
 * Response wrapper of the live-class services: code (200 = success), message and data.
 */
public class LivingBaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, so the log text depends on what T prints.
        return "LivingBaseModel{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
