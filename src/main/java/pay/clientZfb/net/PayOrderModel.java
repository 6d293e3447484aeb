package pay.clientZfb.net;

/**
 * Answer of the order service: {@code code} 0 with the order in {@code data}, any other code with
 * the reason in {@code msg}.
 */
public class PayOrderModel<T> {

    public static final int CODE_SUCCESS = 0;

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
}
