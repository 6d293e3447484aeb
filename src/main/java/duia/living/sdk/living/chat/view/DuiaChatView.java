/*
 * Chat display contract: add a message, clear all messages and expose the room's ViewBuilder.
 */
package duia.living.sdk.living.chat.view;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

public interface DuiaChatView {
    void onHaveMessage(DuiaChatMessage message);

    void clearDatas();

    ViewBuilder getViewBuilder();

}
