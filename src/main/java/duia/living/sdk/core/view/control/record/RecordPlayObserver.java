/*
 * Keeps the replay controls in step with playback. update writes progress, maximum and time texts
 * into the portrait or landscape widgets by current orientation, and switches to the finished
 * state near the end. seekBarChangePos decides after a seek whether to finish or resume. Both
 * paths cast to RecordControlView and RecordControlCallBack.
 */
package duia.living.sdk.core.view.control.record;

import com.evdanix.tool_core.helper.ApplicationHolder;

/**
 * 描述：根据播放进度刷新回放控制View
 */

public class RecordPlayObserver implements RecordObserver{


    @Override
    public void update(RecordControlViewImpl controlView, int progress, int max,String curTime,String duration) {
        // The position goes to the view before the orientation branch, so both layouts get it.
        controlView.setRecordPlayPos(progress, max);
        // Configuration orientation 1 is portrait; any other value takes the landscape branch.
        if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == 1) {


            // 竖屏
            controlView.get_P_SeekBarView().setProgress(progress);
            controlView.get_P_SeekBarView().setMax(max);
            controlView.get_P_SumTimeView().setText(duration);
            controlView.get_P_CurrentTimeView().setText(curTime);
            // Counts as finished when 0 < max - progress < 1000, or when progress equals max. For
            // example, with max 60000, progress 59500 ends and 59000 does not; max and progress
            // both 0 also count as ended.
            if((max>0&&max-progress<1000&&max-progress>0)||(max==progress)){ //距结束不到一秒时按播放结束处理
                RecordControlView controlV=(RecordControlView) controlView;
                // Skipped when the state already reads "pause", so a paused view neither shows the
                // end view nor gets another onPause.
                if(controlV.getCurrentPlayState().equals("pause"))
                    return;
                controlView.showRecordPlayEndView();
                ((RecordControlCallBack) controlView.getActionCallBack()).onPause();//停止
                controlV.setPlayStateIcon("pause");
            }

        } else {
            // 横屏
            controlView.get_L_SeekBarView().setProgress(progress);
            controlView.get_L_SeekBarView().setMax(max);
            // Landscape shows one combined text: current time, a slash, then the duration.
            controlView.get_l_CurrentOrSumTimeView().setText(curTime + "/" + duration);

            if((max>0&&max-progress<1000&&max-progress>0)||(max==progress)){ //距结束不到一秒时按播放结束处理
                RecordControlView controlV=(RecordControlView) controlView;
                if(controlV.getCurrentPlayState().equals("pause"))
                    return;
                controlView.showRecordPlayEndView();
                ((RecordControlCallBack) controlView.getActionCallBack()).onPause();//停止
                controlV.setPlayStateIcon("pause");
            }
        }
    }

    @Override
    public void seekBarChangePos(RecordControlViewImpl controlView, int progress) {
        //当seekbar的位置和结束的位置差值小于1秒的时候，点击不能播放，只需要显示结束暂停的按钮，否则就是播放的按钮
        if (ApplicationHolder.getApplication().getResources().getConfiguration().orientation == 1) {

            // Here the window includes 0 and has no positive-max guard: 0 <= max - progress <
            // 1000, so max 60000 with progress 60000 finishes. Any earlier position resumes with
            // onPlay and the play icon, even if the view was paused.
            if(controlView.get_P_SeekBarView().getMax()-progress<1000&&controlView.get_P_SeekBarView().getMax()-progress>=0){
                //未暂停时显示播放结束并停止播放
                RecordControlView controlV=(RecordControlView) controlView;
                if(controlV.getCurrentPlayState().equals("pause"))
                    return;
                controlView.showRecordPlayEndView();
                ((RecordControlCallBack) controlView.getActionCallBack()).onPause();//停止
                controlV.setPlayStateIcon("pause");
            }else {
                ((RecordControlCallBack) controlView.getActionCallBack()).onPlay();//播放
                ((RecordControlView) controlView).setPlayStateIcon("play");
            }


        } else {


            // Same rule, checked against the landscape seek bar's max.
            if(controlView.get_L_SeekBarView().getMax()-progress<1000&&controlView.get_L_SeekBarView().getMax()-progress>=0){
                //未暂停时显示播放结束并停止播放
                RecordControlView controlV=(RecordControlView) controlView;
                if(controlV.getCurrentPlayState().equals("pause"))
                    return;
                controlView.showRecordPlayEndView();
                ((RecordControlCallBack) controlView.getActionCallBack()).onPause();//停止
                controlV.setPlayStateIcon("pause");
            }else {
                ((RecordControlCallBack) controlView.getActionCallBack()).onPlay();//播放
                ((RecordControlView) controlView).setPlayStateIcon("play");
            }

        }
    }
}
