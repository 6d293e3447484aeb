// Stand-in for the China Unicom one-tap login SDK's result callback (cucccallback.CuccCallback).
package cucccallback;

public interface CuccCallback<T> {

    void onFailed(int code, int status, String msg, String seq);

    void onSuccess(int code, String msg, int status, T response, String seq);
}
