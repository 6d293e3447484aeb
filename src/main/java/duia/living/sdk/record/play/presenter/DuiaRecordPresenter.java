/*
 * Coordinates the side tasks of a recorded-lesson playback screen. These are the AI progress
 * polling, a watch-time broadcast every 30 seconds, and an integral timer. The constructor
 * collects widgets from the RecordView's builders and may start the integral timer. setProxy must
 * supply the player kit before init() starts the timers, because AIPolling reads the play position
 * and duration through that kit. onDestroy sends the final poll and stops every task. CC play
 * types skip the timers and the final poll.
 */
package duia.living.sdk.record.play.presenter;

import android.content.Context;

import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.tool_core.helper.ApplicationHolder;
import com.tencent.mars.xlog.Log;

import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.QuestionPostsView;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.living.play.chain.interceptor.LivingPollingInterceptor;
import duia.living.sdk.record.play.playerkit.DuiaRecordCCKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordGenseeKit;
import duia.living.sdk.record.play.playerkit.DuiaRecordKitProxy;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;
import duia.living.sdk.record.play.view.RecordView;

import app.util.PrefsHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.concurrent.TimeUnit;

public class DuiaRecordPresenter {

    /**
     * Handle of the repeating watch-time timer. seeLivingTimer replaces it and onDestroy disposes
     * of it.
     */
    Disposable disposable;
    /**
     * Null until setProxy runs, and in that case AIPolling reports -1 for both position and
     * duration.
     */
    DuiaRecordKitProxy proxy;
    RecordViewBuilder viewBuilder;
    RecordDataBuilder dataBuilder;
    RecordControlView recordControlView;
    LivingSubContainerView livingSubContainerView;
    QuestionPostsView  postsView;
    LivingSideViewPager viewPager;
    Context context;
    LivingBottomPageAdapter adapter;
    RecordView view;
    LivingPollingInterceptor livnigPollingInterceptor;
    long inTime;//进入直播间的时间

    public DuiaRecordPresenter(Context context, RecordView view) {
        this.view = view;
        this.context = context;
        // Widget fields are copied only when ToolUtils.NonNull accepts the view and its builder,
        // so any of them may stay null. onPause and onDestroy dereference recordControlView and
        // viewBuilder without a check.
        if (ToolUtils.NonNull(view,view.getViewBuilder())){
            viewBuilder =view.getViewBuilder();
            if (ToolUtils.NonNull(view.getDataBuilder()) ){
                dataBuilder =view.getDataBuilder();
            }
            if (ToolUtils.NonNull(view.getViewBuilder().getRecordContainerControl())){
                recordControlView = view.getViewBuilder().getRecordContainerControl();
            }
            if (ToolUtils.NonNull(viewBuilder.getRecordSideViewPager())) {
                viewPager = viewBuilder.getRecordSideViewPager();
            }
            if (ToolUtils.NonNull(viewBuilder.getAdapter())) {
                adapter = viewBuilder.getAdapter();
            }
            if (ToolUtils.NonNull(viewBuilder.getRecord_secondaryContain())) {
                livingSubContainerView = viewBuilder.getRecord_secondaryContain();
            }
            if (ToolUtils.NonNull(viewBuilder.getQuestionPostsView())){
                postsView = viewBuilder.getQuestionPostsView();
            }
        }
        // 轮询接口
        livnigPollingInterceptor = new LivingPollingInterceptor();
        // For CC play types the constructor ends here, so the integral timer below is never
        // created for them. An exception from PlayType() is swallowed and falls through to the
        // integral check.
        try {
            switch (PlayTypeUtils.PlayType()){
                case CCOnLine:
                case CCOffLine:
                    return;
                default:
                    break;
            }
        }catch (Exception e){
        }
        //系统回放 开启积分逻辑
        if (PlayTypeUtils.ClassType() != PlayTypeUtils.playType.CCOpenRecordOnLine && PlayTypeUtils.ClassType() != PlayTypeUtils.playType.GenseeOpenRecordOnLine ) {
            // The integral task with argument 13 starts only for system-class recordings that are
            // not one of the two open-record online class types.
            if (PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SystemClass) {
                IntegralAExportHelper.getInstance().createTimerTask(13);
            }
        }
    }

    /**
     * Sends the opening poll (status 0) at once, then repeats with status 1 on each tick of
     * LivingTimePollingUtils. The interval is the configured step scaled by 1000, so a step of 30
     * becomes 30000.
     */
    private void PollingRecoid() {
        try {
            AIPolling(0);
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
     * Disposing of the previous subscription first keeps a second call from leaving two timers
     * broadcasting.
     */
    private void seeLivingTimer() {
        if (disposable != null) {
            disposable.dispose();
        }
        // The initial delay is 0, so the first watch-time broadcast goes out at subscription and
        // then every 30 seconds until disposed.
        Observable
                .interval(0, 30, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        LoggerHelper.e("onNext>>[aLong]>>seeLivingTimer-onNext", "", false,
                                "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        LivingBroadcastElement.sendWatchTimeBroadcast(context, "duia.living.RWATCHTIME");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoggerHelper.e("onError>>[e]>>seeLivingTimer-onError", "", false,
                                "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        LoggerHelper.e("onComplete>>[]>>seeLivingTimer-onComplete", "", false,
                                "直播>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                });
    }

    /**
     * AI 回放
     *
     * @param status 轮询 0 开始 1 轮询 其他值 结束
     */
    public void AIPolling(int status) {
        try {
            long position = 0L;
            long duration = 0L;
            // The position is read only when the proxy holds the kit type that matches the play
            // type. Any other combination leaves both values at 0.
            switch (PlayTypeUtils.PlayType()){
                case CCOnLine:
                case CCOffLine:
                    if (proxy != null && proxy.getIDuiaRecordKit() instanceof DuiaRecordCCKit) {
                        DuiaRecordCCKit ccKit = (DuiaRecordCCKit) proxy.getIDuiaRecordKit();
                        position = ccKit.getCCPlayer().getCurrentPosition();
                        duration = ccKit.getCCPlayer().getDuration();
                    }
                    break;
                case GenseeOnLine:
                case GenseeOffLine:
                    if (proxy != null && proxy.getIDuiaRecordKit() instanceof DuiaRecordGenseeKit) {
                        DuiaRecordGenseeKit ccKit = (DuiaRecordGenseeKit) proxy.getIDuiaRecordKit();
                        position = ccKit.getCurrentPosition();
                        duration = ccKit.getTotalDuration();
                    }
                    break;
            }
            // Whole minutes since init() set inTime, using integer division. For example,
            // 14,460,000 ms elapsed gives 241.
            long dif = (System.currentTimeMillis() - inTime ) / (1000 * 60);
            // Zero or negative readings, including kits that were never read, are sent as -1.
            if (position <= 0) {
                position = -1L;
            }
            if (duration <= 0) {
                duration = -1L;
            }

            if (status == 0 || status == 1) {
                // From 240 minutes (4 hours) on, the duration argument is replaced by the constant
                // 4*60*1000000L = 240,000,000 instead of the kit's duration.
                if (dif >= 4 * 60) {
                    livnigPollingInterceptor.requestVideo(position, 4 * 60 * 1000000L);
                } else {
                    livnigPollingInterceptor.requestVideo(position, duration);
                }
            } else {
                // Any status other than 0 or 1, such as the -1 used by onDestroy, reports the end
                // of viewing.
                livnigPollingInterceptor.finishRequestViedo(position, duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow setProxy so that the polls started here can read the player. RecordPresenter
     * calls them in that order.
     */
    public void init() {
        if (LVDataTransfer.getInstance().getLvData()
                .actionConfig > 0) {
            // Only a positive actionConfig is saved, under key_action in the living_sp
            // preferences. Zero or negative values leave any earlier value in place.
            PrefsHelper prefsHelper = new PrefsHelper(ApplicationHolder.getApplication(), "living_sp");
            prefsHelper.putInt("key_action", LVDataTransfer.getInstance().getLvData()
                    .actionConfig);
        }
        // Set before the timers start because AIPolling measures the elapsed minutes from it.
        inTime = System.currentTimeMillis();
        // CC play types start neither the watch-time timer nor the AI polling.
        switch (PlayTypeUtils.PlayType()){
            case CCOnLine:
            case CCOffLine:
                break;
            default:
                seeLivingTimer();
                PollingRecoid();
        }
    }

    /**
     * Teardown order is: end poll, then the integral timer, the polling interval, and the
     * watch-time timer.
     */
    public void onDestroy() {
        // 移除题目视图
        if (ToolUtils.instanceofQuestionView(viewBuilder.getRecordScoreRl()) && postsView != null) {
            viewBuilder.getRecordScoreRl().removeView(postsView);
        }

        // CC types return here because the constructor and init() started nothing for them to
        // stop.
        try {
            switch (PlayTypeUtils.PlayType()){
                case CCOnLine:
                case CCOffLine:
                    return ;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
         }

        AIPolling(-1);
        IntegralAExportHelper.getInstance().removeTimerTask();
        LivingTimePollingUtils.cancel();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Saves the seek bar's maximum into the shared ForeverData so it survives the pause. current
     * is only logged.
     */
    public void onPause() {
        //保存进度条的最大值
        int current;
        int length;
        if (ScreenUtils.isOrientation()) {
            current = recordControlView.get_L_SeekBarView().getProgress();
            length = recordControlView.get_L_SeekBarView().getMax();
        } else {
            current = recordControlView.get_P_SeekBarView().getProgress();
            length = recordControlView.get_P_SeekBarView().getMax();
        }
        // A progress below 101 on the bar for the current orientation is treated as unusable, so
        // both values are re-read from the other bar. For example, L progress 40 switches to the P
        // bar.
        if (current < 101) {
            if (!ScreenUtils.isOrientation()) {
                current = recordControlView.get_L_SeekBarView().getProgress();
                length = recordControlView.get_L_SeekBarView().getMax();
            } else {
                current = recordControlView.get_P_SeekBarView().getProgress();
                length = recordControlView.get_P_SeekBarView().getMax();
            }
        }
        LVDataTransfer.getInstance().getForeverData().max = length;
        Log.e("RecordActivity2", "(onPause:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") ---> pm=" + length + " pp=" + current);
    }

    public void setProxy(DuiaRecordKitProxy proxy) {
        this.proxy = proxy;
    }
}
