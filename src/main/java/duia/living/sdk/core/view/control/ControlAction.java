/*
 * Receiver for control-bar clicks. Each method handles one control and gets the ControlView it
 * came from. The ControlCommand classes call these methods from execute.
 */
package duia.living.sdk.core.view.control;

/**
 * 描述:点击事件
 */
public interface ControlAction {

    void share(ControlView controlView);

    void reloadVideo(ControlView controlView);

    void fullScreen(ControlView controlView);

    void toggle(ControlView controlView);

    void danmaku(ControlView controlView);

    void back(ControlView controlView);

    void consult(ControlView controlView);

    void onRatio(ControlView controlView);

    void showFloatWindow(ControlView controlView);

    void onQuiz(ControlView controlView);
}
