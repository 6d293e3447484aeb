/*
 * Replay control actions on top of ControlAction: speed, seeking, in-class test, outline,
 * play/pause, and next or back playback. Each takes the replay view interface as its target.
 */
package duia.living.sdk.core.view.control.record;

import duia.living.sdk.core.view.control.ControlAction;

/**
 * 描述：普通录播控制View 动作事件处理接口
 */
public interface RecordControlActionImpl extends ControlAction {

    /**
     * 倍速
     */
    void beiSu(RecordControlViewImpl controlView);

    /**
     * 快进
     */
    void fastForward(RecordControlViewImpl controlView);

    /**
     * 快退
     */
    void fastBack(RecordControlViewImpl controlView);

    /**
     * 随堂考
     * @param controlView
     */
    void onSuiTangKao(RecordControlViewImpl controlView);

    /**
     * 切换大纲
     * @param controlView
     */
    void onDaGang(RecordControlViewImpl controlView);
    /**
     * 播放或者暂停
     * @param controlView
     */
    void playOrPause(RecordControlViewImpl controlView);


    /**
     * RecordControlAction passes this straight to the view's own playNext.
     */
    void playNext(RecordControlViewImpl controlView);


    /**
     * RecordControlAction forwards this to the callback's onPlayOnBack.
     */
    void playOnBack(RecordControlViewImpl controlView);
}
