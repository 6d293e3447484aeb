package api;

/**
 * Told once whether the one-tap login is ready (its config fetched), with a message.
 */
public interface InitCallback {
    void onInit(boolean success, String message);
}
