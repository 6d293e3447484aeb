/*
 * Starts chat data loading by building a RecordDataChain from the given view and data builders,
 * initializing it, and running it from its start with no input.
 */
package duia.living.sdk.record.chat.presenter;

import duia.living.sdk.record.play.chain.RecordDataChain;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

public class RecordChatPresenter {

    /**
     * 初始化
     *
     * @param viewBuilder
     * @param dataBuilder
     */
    public void init(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder) {
        RecordDataChain recordDataChain = new RecordDataChain();
        recordDataChain.init(viewBuilder, dataBuilder);
        recordDataChain.proceed(null);//执行数据获取链
    }
}
