/*
 * Declares two no-argument callbacks and emjoyKey, which hands the listener the isOpenEmjoy and
 * isOpenKey flags together.
 */
package duia.living.sdk.core.view.control.living;

public interface EmjoyStatusCallBack {
    void OpenEmjoyOrKey();
    void CloseEmjoyAndKey();
    void emjoyKey(boolean isOpenEmjoy, boolean isOpenKey);
}
