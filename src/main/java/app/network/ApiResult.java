/*
 * Carries one request's status, message, payload and error code to observers. ApiResultObserver
 * sets status 2 while loading, 1 on success and 0 on error.
 */
package app.network;

public class ApiResult<T>{
    private T data;
    private int status;
    private String message;
    private int errorCode;
    public ApiResult(int status, String message){
        this.status = status;
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
