package duia.living.sdk.skin.listener;

/**
 * Progress of loading a skin.
 */
public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
