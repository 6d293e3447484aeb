package app.qbank.network;

/**
 * The state of a question bank request as the screens see it: status 2 loading, 1 success (with the
 * data), 0 failure (with the message and the server's error code). {@code code}, {@code status} and
 * {@code state} are three names of the same value.
 */
public class ApiResponse<T> {

    public static final int LOADING = 2;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;

    private int status;
    private String message;
    private T data;
    private int errorCode;

    public ApiResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return status;
    }

    public void setCode(int code) {
        this.status = code;
    }

    /** The same as {@link #getState()}, for callers that read the state as a call. */
    public int state() {
        return getState();
    }

    public int getState() {
        return status;
    }

    public void setState(int state) {
        this.status = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The same as {@link #getData()}, for callers that read the data as a call. */
    public T data() {
        return getData();
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ApiResponse{status=" + status + ", message='" + message + "', errorCode=" + errorCode + ", data=" + data + "}";
    }
}
