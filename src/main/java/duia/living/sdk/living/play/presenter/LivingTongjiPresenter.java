/*
 * Tracks time spent in a live class. The constructor starts a repeating report through a polling
 * interceptor and registers an integral timer task whose argument depends on the play type.
 * seeLivingTimer separately runs a 30-second RxJava timer that records watch time and broadcasts
 * it. Every live report sends -1 for both position and duration. The polling schedule is held by
 * the static LivingTimePollingUtils, so starting one here cancels any other presenter's polling,
 * and onDestroy stops both timers and drops the interceptor.
 */
package duia.living.sdk.living.play.presenter;

import com.evdanix.module_frame.integral.IntegralAExportHelper;
import com.evdanix.tool_core.helper.ApplicationHolder;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.utils.PlayTypeUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.core.utils.tongji.LivingTimePollingUtils;
import duia.living.sdk.living.play.chain.interceptor.LivingPollingInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 直播
 */

public class LivingTongjiPresenter {

    LivingPollingInterceptor pollingInterceptor;

    public LivingTongjiPresenter() {
        pollingLiving();
        // The argument is 9 when the class type is either open online live type or the
        // recorded-work type is SpecialClass, and 12 otherwise.
        if (PlayTypeUtils.ClassType() == PlayTypeUtils.playType.CCOpenLivingOnLine
                || PlayTypeUtils.ClassType() == PlayTypeUtils.playType.GenseeOpenLivingOnLine
                || PlayTypeUtils.RecordWorkClass() == PlayTypeUtils.playType.SpecialClass) {//在线直播
            IntegralAExportHelper.getInstance().createTimerTask(9);

        } else {//系统直播
            IntegralAExportHelper.getInstance().createTimerTask(12);

        }
    }

    /**
     * 开启时间轴上传视频时间
     */
    public void pollingLiving() {
        try {
            // Any earlier schedule is cancelled first, so only one polling stream reports at a
            // time.
            LivingTimePollingUtils.cancel();
            pollingInterceptor = new LivingPollingInterceptor();
            // The period passed is the configured step times 1000, so a step of 30 gives 30000. If
            // reading the configuration throws, the exception is printed and nothing is scheduled.
            LivingTimePollingUtils.interval(LVDataTransfer.getInstance().getLvData().step * 1000, new LivingTimePollingUtils.IRxNext() {
                @Override
                public void doNext(long number) {
                    /**
                     * 到时间就上报
                     */
                    pollingInterceptor.requestVideo(-1, -1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入直播间上传视频上课
     */
    public void commingLivingRequestVideo() {
        try {
            // Sends one report at once on entry instead of waiting for the first tick. After
            // onDestroy the interceptor is null, and the resulting exception is only printed.
            pollingInterceptor.requestVideo(-1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出直播间上传视频下课
     */
    public void dofinishRequestViedo() {
        // Call this before onDestroy, which clears the interceptor and turns this into a no-op.
        if (pollingInterceptor != null)
            pollingInterceptor.finishRequestViedo(-1, -1);
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        IntegralAExportHelper.getInstance().removeTimerTask();
        if (disposable != null) {
            disposable.dispose();
        }
        LivingTimePollingUtils.cancel();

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
        // Emits at once and then every 30 seconds. onSubscribe keeps the Disposable so that a
        // later call or onDestroy can stop it, and the earlier one is disposed above, so an
        // instance runs one timer at a time.
        Observable.interval(0, 30, TimeUnit.SECONDS).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                LoggerHelper.e("onNext>>[aLong]>>seeLivingTimer-onNext", "", false,
                        "\u76f4\u64ad>>\u884c\u6570:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                ToolUtils.seeLivingTime(ApplicationHolder.getApplication());
                LivingBroadcastElement.sendWatchTimeBroadcast(ApplicationHolder.getApplication(), "duia.living.LWATCHTIME");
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
