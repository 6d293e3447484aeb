/*
 * Keyboard show and hide notices, where showKB carries a vertical scroll amount.
 */
package duia.living.sdk.living.chat.view;

public interface DuiaKeyBordLisenter {
    void showKB(float scrollYNum);
    void hideKB();
}
