/*
 * Declares two no-argument click callbacks, ClickQuestion and ClickScore.
 */
package duia.living.sdk.core.view.control.living;

/**
 * 直播问题、评分回调
 */
public interface LivingPageTransmitClickCallback {
    void ClickQuestion();
    void ClickScore();
}
