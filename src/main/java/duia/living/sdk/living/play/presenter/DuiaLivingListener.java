package duia.living.sdk.living.play.presenter;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * 视频播放监听
 */

public interface DuiaLivingListener {
    /**
     * 聊天消息
     *
     * @param duiaChatMessage
     */
    public void onHaveMessage(DuiaChatMessage duiaChatMessage);

    /**
     * 清除所有数据
     */
    public void clearDatas();
}
