package app.error;

/**
 * An error of the one-tap login flow: a code and a message (unchecked, so it can be thrown from
 * response handlers). The constants are in {@link ErrorCodes}; {@link #withMessage} gives a copy with
 * another message.
 */
public class AppException extends RuntimeException {

    private final int code;
    private final String msg;

    public AppException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AppException withMessage(String message) {
        return new AppException(code, message);
    }

    public AppException withMsg(String message) {
        return withMessage(message);
    }

    public AppException toAppException(String message) {
        return withMessage(message);
    }

    @Override
    public String toString() {
        return "AppException{code=" + code + ", msg='" + msg + "'}";
    }
}
