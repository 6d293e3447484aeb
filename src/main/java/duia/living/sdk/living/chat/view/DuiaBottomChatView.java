/*
 * Lets the presenter show a message on the sender's own bottom chat view.
 */
package duia.living.sdk.living.chat.view;

import duia.living.sdk.chat.tools.DuiaChatMessage;

public interface DuiaBottomChatView {
    void onBottomHaveMessage(DuiaChatMessage message);
}
