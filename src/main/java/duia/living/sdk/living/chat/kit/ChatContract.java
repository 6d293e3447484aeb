/*
 * Holds the callback contract for reporting the outcome of sending a chat message.
 */
package duia.living.sdk.living.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;

public class ChatContract {
    public interface ChatSendCallBack {
        void sendMsgCallBack(DuiaChatMessage msg, boolean b, boolean verify);
    }
}
