/*
 * Runs the record-playback setup steps as a chain of interceptors. init must be called first: it
 * adds the config step, then the STK step unless the data type is 2, then the data step. Each
 * proceed call hands the next interceptor this chain and the message, and moves a shared index
 * forward. So each interceptor runs at most once, and the chain moves on only when an interceptor
 * calls proceed again. Once the index passes the end, proceed only logs.
 */
package duia.living.sdk.record.play.chain;

import androidx.annotation.Nullable;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.record.play.chain.interceptor.RecordConfigsInterceptor;
import duia.living.sdk.record.play.chain.interceptor.RecordDataInterceptor;
import duia.living.sdk.record.play.chain.interceptor.RecordSTKInterceptor;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

import java.util.ArrayList;
import java.util.List;

public class RecordDataChain implements DuiaInterceptor.DuiaChain {

    private final List<DuiaInterceptor> interceptors = new ArrayList<>();
    /**
     * Position of the next interceptor to run. It only ever grows.
     */
    private int index;

    public void init(RecordViewBuilder viewBuilder, RecordDataBuilder builder) {
        interceptors.add(new RecordConfigsInterceptor(viewBuilder, builder));
        // type 2: open class
        if (LVDataTransfer.getInstance().getLvData().type != 2) {
            interceptors.add(new RecordSTKInterceptor(viewBuilder));
        }

        interceptors.add(new RecordDataInterceptor(viewBuilder));


    }


    @Override
    public void proceed(@Nullable StateMessage message) {
        if (message == null) {
            // A null message is replaced, so interceptors always receive a non-null message from
            // here.
            message = new StateMessage();
        }
        // Stack element 2 is the method that called proceed, so the log shows where the chain was
        // advanced from.
        LoggerHelper.e("proceed>>[stateMessage]>>" + message.toString(), "", false,
                "回放" + "LivingDataChain>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (index < interceptors.size()) {
            // The index is bumped before intercept runs. A proceed call made from inside intercept
            // then reaches the following interceptor instead of repeating this one.
            DuiaInterceptor interceptor = interceptors.get(index++);
            interceptor.intercept(this, message);
        }
    }
}
