/*
 * Runs its interceptors in order through re-entrant calls. init adds ConfigsInterceptor and then
 * GiftNumInterceptor. Each proceed call hands control to the next unused interceptor, and both
 * interceptors call proceed before doing their own work. So one outer proceed triggers both, and
 * only then does each start its own requests. The index is never reset, so further proceed calls
 * on the same instance only log. Calling proceed before init runs nothing, and calling init twice
 * queues duplicates.
 */
package duia.living.sdk.living.play.chain;

import androidx.annotation.Nullable;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.living.play.chain.interceptor.ConfigsInterceptor;
import duia.living.sdk.living.play.chain.interceptor.GiftNumInterceptor;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class LivingDataChain implements DuiaInterceptor.DuiaChain{

    private final List<DuiaInterceptor> interceptors=new ArrayList<>();
    /**
     * Position of the next interceptor to run; it only grows, from 0 up to the list size.
     */
    private int index;

    public LivingDataChain(){
    }


    public void init(ViewBuilder viewBuilder, DataBuilder dataBuilder){
        interceptors.add(new ConfigsInterceptor(viewBuilder,dataBuilder));
        interceptors.add(new GiftNumInterceptor(viewBuilder));
    }

    @Override public void proceed(@Nullable StateMessage stateMessage) {
        if(null==stateMessage){
            stateMessage=new StateMessage();
        }
        LoggerHelper.e("proceed>>[stateMessage]>>"+stateMessage.toString(), "", false,
                "\u76f4\u64adLivingDataChain>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (index < interceptors.size()) {
            // The index advances before intercept is called, because the interceptor calls proceed
            // back on this chain. That nested call must find the next interceptor; otherwise the
            // same one would be dispatched again and again.
            interceptors.get(index++).intercept(this,stateMessage);
        }
    }
}
