/*
 * Carries the non-view inputs a replay kit receives through bind: the live config entity, the chat
 * binder and the function-success callback. Each one is stored and returned by plain accessors,
 * with no copying or checks, and stays null until it is set.
 */
package duia.living.sdk.record.play.playerkit;

import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.record.chat.contract.ChatContract;

public class RecordDataBuilder {
    public LivingConfigEntity mConfigEntity;
    public ChatContract.ChatImpl chatBinder;
    /**
     * Package-private, so kits in this package can read it directly as well as through
     * getIFuntionRequestSuccess. It is set only by setOnRecordFuntionSuccess.
     */
    IRecordFuntionSuccess mOnFuntionFequestSuccess;
    public LivingConfigEntity getConfigEntity() {
        return mConfigEntity;
    }

    public ChatContract.ChatImpl getChatBinder() {
        return chatBinder;
    }

    public IRecordFuntionSuccess getIFuntionRequestSuccess(){
       return mOnFuntionFequestSuccess;
    }

    public void setConfigEntity(LivingConfigEntity livingConfigEntity) {
        this.mConfigEntity = livingConfigEntity;
    }

    /**
     * Stores the binder that getChatBinder returns; the public chatBinder field can also be
     * assigned directly.
     */
    public void setChatNoty(ChatContract.ChatImpl chat) {
        chatBinder = chat;
    }
    public void setOnRecordFuntionSuccess(IRecordFuntionSuccess onRecordFuntionSuccess){
        mOnFuntionFequestSuccess=onRecordFuntionSuccess;
    }

    /**
     * 功能请求成功的回调
     */
    public interface IRecordFuntionSuccess{
       /**
        * @param function the function list of the replay's live config
        */
       void onRecordFuntionSuccess(String function);
    }
}
