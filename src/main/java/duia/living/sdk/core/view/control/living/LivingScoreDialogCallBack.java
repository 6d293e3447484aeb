/*
 * Declares ScoreDialogClose, which passes a tag string and an integer score, and the no-argument
 * ScoreCancel.
 */
package duia.living.sdk.core.view.control.living;

/**
 * 直播评分回调
 */
public interface LivingScoreDialogCallBack {
    void ScoreDialogClose(String tagStr, int score);
    void ScoreCancel();
}
