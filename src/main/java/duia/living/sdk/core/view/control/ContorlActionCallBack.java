/*
 * Callbacks from the control bar to its host screen: floating window, quiz, definition change,
 * video switch, control-bar tap, data.
 */
package duia.living.sdk.core.view.control;

/**
 * 描述:控制栏activity方法
 */
public interface ContorlActionCallBack {

    void showFloatWindow();

    void onQuiz();

    /**
     * 清晰度跳转
     */
    void onRatio(int type);

    /**
     * 切换视频
     */
    void onToggle();

    /**
     * 点击控制栏
     */
    void onClickContorl(boolean isShow);

    void onData();
}
