/*
 * Declares ClickQuestion and skinMode, the latter passing a single boolean flag to the listener.
 */
package duia.living.sdk.core.view.control.living;

public interface RecordPageTransmitClickCallback {
    void ClickQuestion();
    void skinMode(boolean flag);
}
