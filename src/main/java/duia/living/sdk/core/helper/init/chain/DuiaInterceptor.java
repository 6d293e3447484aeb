package duia.living.sdk.core.helper.init.chain;

/**
 * Each interceptor must call chain.proceed() to pass control on; if one never calls it, the chain
 * stops there.
 */
public interface DuiaInterceptor {

    /**
     *  拦截器接口
     * @param chain 包裹着，成员chain和index
     * @param stateMessage
     */
    void intercept(DuiaChain chain,StateMessage stateMessage);

    /**
     * Implementations advance one interceptor per call.
     */
    interface DuiaChain{
        void proceed(StateMessage stateMessage);
    }
}
