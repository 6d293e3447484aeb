/*
 * Declares one no-argument callback, ScoreCallBackClose, for a listener to implement.
 */
package duia.living.sdk.core.view.control.living;

public interface LivingScoreCallBack {
    void ScoreCallBackClose();
}
