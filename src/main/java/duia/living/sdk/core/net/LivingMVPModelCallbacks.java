/*
 * Receives a model-layer outcome: data, a thrown error, or a non-success response.
 */
package duia.living.sdk.core.net;

/**
 * mvp Model层返回数据处理
 *
 */
public interface LivingMVPModelCallbacks<T> {

    void onSuccess(T t);

    void onError(Throwable throwable);

    void onException(LivingBaseModel livingBaseModel);
}
