/*
 * Tracks replay watching. The constructor starts repeating reports, registers an integral timer
 * task only for system replays, and records the player and the entry time. Each report goes
 * through AIPolling, which reads position and duration from the player and picks a progress or a
 * finish report by its type argument. Polling ticks pass 1, entry passes 0 and onDestroy passes
 * -1. As in the live presenter, the polling schedule is held by the static LivingTimePollingUtils,
 * and seeLivingTimer runs an independent 30-second broadcast timer.
 */
package duia.living.sdk.living.play.presenter;

import com.bokecc.sdk.mobile.live.replay.DWReplayPlayer;
import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.living.play.chain.interceptor.LivingPollingInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 录播
 */

public class RecordTongjiPresenter {

    LivingPollingInterceptor pollingInterceptor;
    DWReplayPlayer player;
    long inTime;
    public RecordTongjiPresenter(DWReplayPlayer player) {
        PollingRecoid();

        // Timer task 13 is registered only when the class type is neither open online record type
        // and the recorded-work type is SystemClass; other replays get no task.
        if (PlayTypeUtils.ClassType() != PlayTypeUtils.playType.CCOpenRecordOnLine
                && PlayTypeUtils.ClassType() != PlayTypeUtils.playType.GenseeOpenRecordOnLine
                && PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SystemClass) {// 系统回放
            IntegralAExportHelper.getInstance().createTimerTask(13);

        }
        this.player=player;
        inTime=System.currentTimeMillis();
    }

    /**
     * 开启时间轴上传视频时间
     */
    private void PollingRecoid() {
        try {
            // Cancels any existing schedule, then reports every step times 1000 through
            // AIPolling(1).
            LivingTimePollingUtils.cancel();
            pollingInterceptor = new LivingPollingInterceptor();
            LivingTimePollingUtils.interval(LVDataTransfer.getInstance().getLvData().step * 1000, new LivingTimePollingUtils.IRxNext() {
                @Override
                public void doNext(long number) {
                    AIPolling(1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 观看超过240分钟后上报的视频时长
     */
    private final long max_interval=240000000;


    /**
     * 上传视频时间
     * @param type
     */
    public void AIPolling(int type){
        // Failures, including a null interceptor after onDestroy, are caught and printed.
        try {
            long videoLong=player.getCurrentPosition();
            long videoMax=player.getDuration();
            // Minutes since construction. For example, 250 minutes elapsed is 15,000,000 ms, and
            // 15,000,000 / 1000 / 60 = 250.
            Long inviteTime=(System.currentTimeMillis() - inTime)/ 1000/60;

            // Non-positive values become -1, so a position of 0 before playback starts is reported
            // as -1.
            videoLong=videoLong<=0? -1:videoLong;
            videoMax=videoMax<=0? -1:videoMax;
            if (type==0 || type==1){
                // Once 240 minutes have passed, the real duration is replaced by max_interval, so
                // the 250-minute example sends (position, 240000000).
                if (inviteTime>=240){
                    pollingInterceptor.requestVideo(videoLong,max_interval);

                }else{
                    pollingInterceptor.requestVideo(videoLong,videoMax);
                }
            }else{
                // Any type other than 0 or 1, such as -1 from onDestroy, sends the finish report.
                pollingInterceptor.finishRequestViedo(videoLong, videoMax);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 进入回放间上传视频上课
     */
    public void commingRecordRequestVideo() {
        try {
            AIPolling(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 销毁
     */
    public void onDestroy() {
        // The finish report is sent first, while the interceptor is still set; the interceptor is
        // cleared at the end.
        AIPolling(-1);
        IntegralAExportHelper.getInstance().removeTimerTask();
        LivingTimePollingUtils.cancel();
        if (disposable != null) {
            disposable.dispose();
        }

        pollingInterceptor = null;
    }

    Disposable disposable;
    /**
     * 开启统计时间
     */
    public void seeLivingTimer() {
        if (disposable != null) {
            disposable.dispose();
        }
        // Uses the same 30-second timer as the live presenter, but only broadcasts the replay
        // watch-time action and records nothing through ToolUtils.
        Observable.interval(0, 30, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                LoggerHelper.e("onNext>>[aLong]>>seeLivingTimer-onNext", "", false,
                        "\u76f4\u64ad>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                LivingBroadcastElement.sendWatchTimeBroadcast(ApplicationHolder.getApplication(), "duia.living.RWATCHTIME");
            }

            @Override
            public void onError(Throwable e) {
                LoggerHelper.e("onError>>[e]>>seeLivingTimer-onError", "", false,
                        "\u76f4\u64ad>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                LoggerHelper.e("onComplete>>[]>>seeLivingTimer-onComplete", "", false,
                        "\u76f4\u64ad>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }
}
