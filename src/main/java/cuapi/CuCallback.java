package cuapi;

/**
 * Result callback of a one-tap login (pre-login or login).
 */
public interface CuCallback {
    void onResult(CuResult result);
}
