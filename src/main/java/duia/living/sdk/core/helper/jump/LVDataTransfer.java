/*
 * Process-wide holder, reached through getInstance, that lets components share the chat data bean,
 * the video bean, the share and statistics listeners and a small persistent state object. The
 * getters for the data bean and the persistent state create them on first use. resetLVData drops
 * the data bean and video bean but keeps the listeners and the persistent state.
 */
package duia.living.sdk.core.helper.jump;

import android.graphics.drawable.Drawable;

import com.evdanix.module_frame.living.LivingShareListener;
import com.evdanix.module_frame.living.LivingTJListener;

import java.io.Serializable;
import java.util.Map;

/**
 * @Description: 直播在多组件间传递静态数据和接口的对象
 */
public class LVDataTransfer implements Serializable {

    private LivingDataBean dataBean;
    private static LVDataTransfer lvDataTransfer;

    /**
     * 创建app要传生活直播的数据实体对象
     */
    private LivingVodBean lb;

    /* 分享的监听 */
    LivingShareListener shareListener;

    /* 统计的监听 */
    LivingTJListener tjListener;

    private LiveForeverData foreverData;


    /**
     * 创建单例对象
     *
     * @return ：对象
     */
    public static LVDataTransfer getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (lvDataTransfer == null) {
            lvDataTransfer = new LVDataTransfer();
        }
        return lvDataTransfer;
    }

    /**
     * 获取全局数据的bean
     *
     * @return
     */
    public LivingDataBean getDataBean() {
        if (null == dataBean) {
            dataBean = new LivingDataBean();
        }
        return dataBean;
    }

    public LiveForeverData getForeverData() {
        if (foreverData == null) {
            foreverData = new LiveForeverData();
        }
        return foreverData;
    }

    /**
     * 获取直播视频数据
     *
     * @return
     */
    public LivingVodBean getLvData() {
        if (lb == null) {
            // With no bean set, each call returns a new empty LivingVodBean that is not stored, so
            // changes made to it are not seen by later calls.
            return new LivingVodBean();
        }
        return lb;
    }


    public LivingShareListener getShareListener() {
        return shareListener;
    }

    public LivingTJListener getTjListener() {
        return tjListener;
    }

    public void resetLVData() {
        if (null != dataBean) {
            // The view reference and drawable map are cleared before the bean is dropped, so
            // anything still holding the old bean no longer reaches them; the next getDataBean
            // builds a fresh bean.
            dataBean.chatInputView = null;
            if (null != dataBean.levelDrawable)
                dataBean.levelDrawable.clear();
            dataBean = null;
        }
        lb = null;
        dataBean = null;
    }

    public void setDataBean(LivingDataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setLivingShareListener(LivingShareListener livingShareListener) {
        shareListener = livingShareListener;
    }

    public void setLivingTJListener(LivingTJListener livingTJListener) {
        tjListener = livingTJListener;
    }

    public void setLvData(LivingVodBean livingVodBean) {
        lb = livingVodBean;
    }
}
