/*
 * Common contract that lets ChatKitProxy switch between the CC and Gensee chat back ends.
 */
package duia.living.sdk.living.chat.kit;

import duia.living.sdk.chat.tools.DuiaChatMessage;

public interface IChatKitStragety {
    void init();
    String getUserName();
    boolean sendMessage(DuiaChatMessage msg);
}
