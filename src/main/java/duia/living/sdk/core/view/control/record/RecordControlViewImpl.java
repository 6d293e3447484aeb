/*
 * Replay control view contract. RecordPlayObserver picks widgets by orientation, using accessors
 * with P in the name in portrait and those with L otherwise. Landscape shows current and total
 * time in one text view.
 */
package duia.living.sdk.core.view.control.record;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import duia.living.sdk.core.view.control.ControlView;

/**
 * 描述：普通回放View接口定义
 */
public interface RecordControlViewImpl extends ControlView {

    SeekBar get_P_SeekBarView();

    SeekBar get_L_SeekBarView();

    TextView get_P_CurrentTimeView();

    TextView get_P_SumTimeView();

    TextView get_l_CurrentOrSumTimeView();

    ImageView get_L_PlayOrPauseView();

    ImageView get_P_PlayOrPauseView();

    ImageView getBeisuView();

    void playNext();
    /**
     *显示当前课程的播放进度
     */
    void setRecordPlayPos(int progress, int max);

    void showBeisu();

    void resetBeisu();
    /**
     * 显示播放完成的View
     */
    void showRecordPlayEndView();

    void hideRecordPlayEndView();

}
