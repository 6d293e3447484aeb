/*
 * Two callbacks: one takes a single DuiaChatMessage, the other takes nothing.
 */
package duia.living.sdk.record.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;

public interface RecordChatHandlerMsgCallback {
    void doPlayDanmu(DuiaChatMessage messageNow);
    void resetuiBySeek();
}
