/*
 * Callback that hands a listener the current count of unread messages.
 */
package duia.living.sdk.chat.tools;

public interface UnReadMessageListener {
    void OnUnRead(int unReadCount);
}
