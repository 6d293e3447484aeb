/*
 * Marks the message with state 10 and a data-initialisation text, runs rebuildDatas, then passes
 * the message on when a chain is given.
 */
package duia.living.sdk.core.helper.init.chain.interceptor;

import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;

/**
 * @Description:  直播数据相关初始化
 */
public class DatasInterceptor implements DuiaInterceptor {
    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {
        stateMessage.setState(10);
        stateMessage.setMessage("proceed_直播数据初始化");

        rebuildDatas();

        if (null != chain)
            chain.proceed(stateMessage);
    }


    private void rebuildDatas() {
    }
}
