/*
 * Declares one no-argument callback, QuestionPostsClose, for a listener to implement.
 */
package duia.living.sdk.core.view.control.living;

/**
 * 直播提问关闭结点回调
 */
public interface LivingQuestionCloseCallBack {
    void QuestionPostsClose();
}
