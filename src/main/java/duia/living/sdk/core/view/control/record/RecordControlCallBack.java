/*
 * Business callbacks for the replay controls. RecordControlAction and RecordPlayObserver cast the
 * view's action callback to this type to send play, pause, replay, reload, seek and panel events.
 */
package duia.living.sdk.core.view.control.record;

import duia.living.sdk.core.view.control.ContorlActionCallBack;

/**
 * 回放控制View 自定义业务回调处理
 */
public interface RecordControlCallBack extends ContorlActionCallBack {

    /**
     * 选择集数
     */
    void onChangeProgress(int progress);

    /**
     * 选择集数后准备播放
     */
    void onPlay();
    /**
     * 播放完成后重新播放
     */
    void onReplay();
    /**
     * 重新加载视频
     */
    void onReloadVideo();
    /**
     * 拖动滑动条停止时触发事件
     */
    void onSeekBarStopTouch(int progress);
    /**
     * 大纲
     */
    void onDaGang();

    /**
     * 随堂考
     */
    void onSuiTangKao();

    /**
     * Redeclares the inherited onQuiz, which RecordControlAction calls after casting to this type.
     */
    @Override
    void onQuiz();
    /**
     * 暂停播放
     */
    void onPause();

    /**
     * 倍速的回调
     * @param beisu
     */
    void changeBeisu(float beisu);

    /**
     * 快进
     */
    void fastForward();

    /**
     * 快退
     */
    void fastBack();

    void playNext();

    /**
     * 播放完成后
     */
    void onPlayOnBack();
}
