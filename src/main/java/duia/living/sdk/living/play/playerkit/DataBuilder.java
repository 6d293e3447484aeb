/*
 * Holds two inputs for a live-room kit: a callback that is told, by a type string, when a
 * function-type request succeeds, and the live configuration entity. Both stay null until their
 * setters run.
 */
package duia.living.sdk.living.play.playerkit;

import duia.living.sdk.core.model.LivingConfigEntity;

public class DataBuilder {
    /**功能型接口监听*/
    private IFuntionRequestSuccess mOnFuntionFequestSuccess;
    /**配置文件实体*/
    private LivingConfigEntity mLivingConfigEntity;
    /**无参构造*/
    public DataBuilder() {
    }

    public IFuntionRequestSuccess getIFuntionRequestSuccess() {
        return mOnFuntionFequestSuccess;
    }

    /**
     * Sets the value that getIFuntionRequestSuccess returns, despite the different name.
     */
    public void setOnFuntionFequestSuccess(IFuntionRequestSuccess mOnFuntionFequestSuccess) {
        this.mOnFuntionFequestSuccess = mOnFuntionFequestSuccess;
    }

    public LivingConfigEntity getLivingConfigEntity() {
        return mLivingConfigEntity;
    }

    public void setLivingConfigEntity(LivingConfigEntity mLivingConfigEntity) {
        this.mLivingConfigEntity = mLivingConfigEntity;
    }

    /**
     * 功能型接口请求成功
     */
    public interface IFuntionRequestSuccess {
        void onFuntionFequestSuccess(String type);
    }

}
