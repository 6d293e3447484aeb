/*
 * Receives the periodic tick from DuiaLivingChatTimerTask on the main thread.
 */
package duia.living.sdk.living.chat.kit;

public interface DuiaLivingChatTimerLister {
    void timerCallBack();
}
