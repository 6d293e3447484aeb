/*
 * Callback pair: one hands over a chat message, the other resets the UI and clears data.
 */
package duia.living.sdk.living.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * function:处理聊天消息的回调
 */

public interface LivingChatHandlerMsgCallback {
    void startNoty(DuiaChatMessage msg);
    void resetuiCleanData();
}
