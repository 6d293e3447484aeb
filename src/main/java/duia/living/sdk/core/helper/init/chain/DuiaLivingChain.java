/*
 * Drives a chain of interceptors: each proceed call logs the message and hands it to the next
 * interceptor in list order, which continues the chain by calling proceed again.
 */
package duia.living.sdk.core.helper.init.chain;

import androidx.annotation.Nullable;

import duia.living.sdk.core.helper.common.LoggerHelper;

import java.util.ArrayList;
import java.util.List;

public class DuiaLivingChain implements DuiaInterceptor.DuiaChain {
    //拦截器集合
    private final List<DuiaInterceptor> interceptors = new ArrayList<>();
    //位置索引
    private int index;

    public DuiaLivingChain() {

    }

    public void init(){
    }


    @Override
    public void proceed(@Nullable StateMessage stateMessage) {
        if(stateMessage == null){
            stateMessage = new StateMessage();
        }
        //log记录数据流程
        LoggerHelper.e("proceed>>[stateMessage]>>"+stateMessage.toString(),"", false,
                "直播DuiaLivingChain>>"+"行数:"+Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The index only grows, so each interceptor runs at most once per chain object; past the
        // end, or with an empty list, proceed only logs.
        if (index < interceptors.size()) {
            final DuiaInterceptor interceptor = interceptors.get(index++);
            interceptor.intercept(this,stateMessage);
        }
    }


}
